package app.chime.pages;

import app.screens.PlainScreenFragment;
import base.FragmentId;

/** Screen 11 of FragmentFactory. */
@FragmentId(11)
public class ScreenElevenFragment extends PlainScreenFragment {
}
