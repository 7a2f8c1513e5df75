package app.chime.pages;

import app.screens.PlainScreenFragment;
import base.FragmentId;

/** Screen 9 of FragmentFactory. */
@FragmentId(9)
public class ScreenNineFragment extends PlainScreenFragment {
}
