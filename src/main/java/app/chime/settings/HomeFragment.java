package app.chime.settings;

import app.screens.PlainScreenFragment;
import base.FragmentId;

/** Screen 6 of FragmentFactory. */
@FragmentId(6)
public class HomeFragment extends PlainScreenFragment {
}
