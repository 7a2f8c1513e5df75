package app.chime.settings;

import app.screens.PlainScreenFragment;
import base.FragmentId;

/** Screen 16 of FragmentFactory. */
@FragmentId(16)
public class ScreenSixteenFragment extends PlainScreenFragment {
}
