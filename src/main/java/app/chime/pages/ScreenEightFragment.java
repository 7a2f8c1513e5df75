package app.chime.pages;

import app.screens.PlainScreenFragment;
import base.FragmentId;

/** Screen 8 of FragmentFactory. */
@FragmentId(8)
public class ScreenEightFragment extends PlainScreenFragment {
}
