package com.drabedex.utils.poll.view;

import android.widget.CheckBox;
import android.widget.TextView;
import android.view.ViewGroup;

import app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PollMultipleSelectionViewTest {
    PollMultipleSelectionView v = new PollMultipleSelectionView(RuntimeEnvironment.getApplication(), null);
    ViewGroup boxes = v.findViewById(R.id.poll_options);

    String question() {
        return ((TextView) v.findViewById(R.id.poll_txtQuestion)).getText().toString();
    }

    @Test // question and three unchecked boxes; ticking the first and third reports them, unticking drops one
    public void choose() {
        v.setPoll("Q?", "a", "b", "c");
        assertEquals("Q?", question());
        assertEquals(3, boxes.getChildCount());
        for (int i = 0; i < 3; i++) assertFalse(((CheckBox) boxes.getChildAt(i)).isChecked());
        boxes.getChildAt(0).performClick();
        boxes.getChildAt(2).performClick();
        assertEquals("[0, 2]", v.chosen.toString());
        boxes.getChildAt(0).performClick();
        assertEquals("[2]", v.chosen.toString());
    }

    @Test // a poll without options, set after one with options, shows its question alone and nothing chosen
    public void noOptions() {
        v.setPoll("Q?", "a", "b");
        boxes.getChildAt(1).performClick();
        v.setPoll("Only");
        assertEquals("Only", question());
        assertEquals(0, boxes.getChildCount());
        assertTrue(v.chosen.isEmpty());
    }
}
