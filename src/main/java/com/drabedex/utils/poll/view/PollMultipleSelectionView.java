/*
 * Shows a poll question with one checkbox per option, adding an option's position to the inherited
 * chosen collection when it is checked and removing it when it is unchecked. The constructor
 * inflates the layout into this view, and populateView fills that layout from the inherited
 * question and options.
 */
package com.drabedex.utils.poll.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import pollres.PollIds;
import pollres.PollLayouts;

import pollview.BasePollView;

public class PollMultipleSelectionView extends BasePollView
{
  public PollMultipleSelectionView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(PollLayouts.cxpoll_view_poll_multiple, this);
  }

  @Override
  public final void populateView()
  {
    TextView txtQuestion = (TextView) findViewById(PollIds.poll_txtQuestion);
    txtQuestion.setText(question);
    LinearLayout container = (LinearLayout) findViewById(PollIds.poll_options);
    // Clearing first means a second call to populateView rebuilds the list instead of appending a
    // second set of boxes.
    container.removeAllViews();
    for (int i = 0; i < options.length; i++) {
      final int index = i;
      CheckBox box = new CheckBox(getContext());
      box.setText(options[i]);
      box.setOnCheckedChangeListener((b, checked) -> { if (checked) chosen.add(index); else chosen.remove(index); });
      container.addView(box);
    }
  }
}
