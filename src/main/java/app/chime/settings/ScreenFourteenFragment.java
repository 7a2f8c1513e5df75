package app.chime.settings;

import app.screens.PlainScreenFragment;
import base.FragmentId;

/** Screen 14 of FragmentFactory. */
@FragmentId(14)
public class ScreenFourteenFragment extends PlainScreenFragment {
}
