package com.drabedex.android.app;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;

import parcel.ParcelField;
import parcel.ReflectiveCreator;

public class FragmentOptions extends BaseParcelable {
    @ParcelField
    public boolean pushToStack;

    /**
     * Pushing is the default, so restore paths must turn it off explicitly.
     */
    public FragmentOptions() {
        pushToStack = true;
    }

    public static final ReflectiveCreator CREATOR = new ReflectiveCreator(FragmentOptions.class);
}
