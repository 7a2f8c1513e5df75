package app.chime.settings;

import app.screens.PlainScreenFragment;
import base.FragmentId;

/** Screen 3 of FragmentFactory. */
@FragmentId(3)
public class ScreenThreeFragment extends PlainScreenFragment {
}
