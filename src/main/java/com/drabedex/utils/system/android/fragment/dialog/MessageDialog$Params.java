/*
 * Parcelable with no fields of its own, written through BaseParcelable.
 */
package com.drabedex.utils.system.android.fragment.dialog;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;

public class MessageDialog$Params extends BaseParcelable
{
}
