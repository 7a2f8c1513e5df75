package app.chime.settings;

import app.screens.PlainScreenFragment;
import base.FragmentId;

/** Screen 15 of FragmentFactory. */
@FragmentId(15)
public class ScreenFifteenFragment extends PlainScreenFragment {
}
