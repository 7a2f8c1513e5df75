// Stand-in for androidx.core.widget.NestedScrollView: a ScrollView reporting vertical scrolls to its listener.
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Unlike AndroidX, where it extends FrameLayout, this subclasses the platform ScrollView.
 */
public class NestedScrollView extends ScrollView {
    OnScrollChangeListener listener;

    public interface OnScrollChangeListener {
        void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener l) {
        listener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) listener.onScrollChange(this, l, t, oldl, oldt);
    }
}
