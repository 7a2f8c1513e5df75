/*
 * A Parcelable that can also write its fields under a ParcelContext shared with enclosing objects.
 */
package com.drabedex.utils.system.android.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import parcelstate.ParcelContext;

public interface SmartParcelable extends Parcelable
{
	void writeFields(Parcel out, ParcelContext context);
}
