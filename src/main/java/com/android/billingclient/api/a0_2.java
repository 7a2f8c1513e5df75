package com.android.billingclient.api;

import android.content.Context;
import android.provider.Settings;

/** The device's Android id. */
public class a0_2 {
    public static String a(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
