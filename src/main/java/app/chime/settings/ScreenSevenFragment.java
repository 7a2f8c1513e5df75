package app.chime.settings;

import app.screens.PlainScreenFragment;
import base.FragmentId;

/** Screen 7 of FragmentFactory. */
@FragmentId(7)
public class ScreenSevenFragment extends PlainScreenFragment {
}
