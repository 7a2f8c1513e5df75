package com.drabedex.android.app;

import java.util.HashMap;

import tags.Tag;

/** The parked show and queued results of one changer, kept per tag for the whole process. */
public class PendingState {
    public static final HashMap<Tag, PendingState> states = new HashMap<>();

    public BaseFragmentChanger.PendingFragment pendingFragment;
    public final HashMap<Tag, BaseFragmentChanger.PendingResult> results = new HashMap<>();
}
