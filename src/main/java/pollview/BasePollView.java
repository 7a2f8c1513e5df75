package pollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Set;
import java.util.TreeSet;

/** A vertical view that shows one poll and keeps the chosen options (their indexes, ascending). */
public abstract class BasePollView extends LinearLayout {
    public String question;
    public String[] options = {};
    public final Set<Integer> chosen = new TreeSet<>();

    public BasePollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPoll(String question, String... options) {
        this.question = question;
        this.options = options;
        chosen.clear();
        populateView();
    }

    public abstract void populateView();
}
