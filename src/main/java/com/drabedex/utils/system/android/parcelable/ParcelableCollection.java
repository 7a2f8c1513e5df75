package com.drabedex.utils.system.android.parcelable;

import java.util.Collection;

/** A collection that parcels as a SmartParcelable. */
public interface ParcelableCollection<E> extends SmartParcelable, Collection<E> {
}
