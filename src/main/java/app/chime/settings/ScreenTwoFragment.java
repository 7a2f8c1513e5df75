package app.chime.settings;

import app.screens.PlainScreenFragment;
import base.FragmentId;

/** Screen 2 of FragmentFactory. */
@FragmentId(2)
public class ScreenTwoFragment extends PlainScreenFragment {
}
