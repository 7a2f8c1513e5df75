package com.drabedex.hourlychime.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drabedex.preference.EditTextPreference;

import countdown.CountdownSoundProvider;
import model.Chime;

/** The spoken text of one hour (or of sunrise/sunset), shown under the title; a tap edits it. */
public class TtsSoundSelector extends EditTextPreference {
    public Chime chime;
    public CountdownSoundProvider countdownSoundProvider;

    public TtsSoundSelector(Context context) { this(context, null); }

    public TtsSoundSelector(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setChime(Chime chime) { this.chime = chime; }

    public void setCountdownSoundProvider(CountdownSoundProvider provider) { countdownSoundProvider = provider; }
}
