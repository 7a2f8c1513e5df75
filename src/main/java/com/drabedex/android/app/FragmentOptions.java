/*
 * Parcelable options for showFragment; pushToStack starts true, and popFragment sets it to false
 * to avoid pushing the screen it replaces.
 */
package com.drabedex.android.app;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;

import smartparcel.ParcelProperty;
import smartparcel.AnnotatedCreator;

public class FragmentOptions extends BaseParcelable {
    @ParcelProperty
    public boolean pushToStack;

    public FragmentOptions() {
        pushToStack = true;
    }

    public static final AnnotatedCreator CREATOR = new AnnotatedCreator(FragmentOptions.class);
}
