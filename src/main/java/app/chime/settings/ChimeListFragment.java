/*
 * Lists the chimes of categoryId. The list loads on loader id 1, showing progress meanwhile, and
 * computes each chime's next time in memory only. onLoaded rebuilds the rows. A click on a row
 * opens ChimeEditFragment for that chime; a click on the untagged add button opens it in create
 * mode. reload can be called again after categoryId changes.
 */
package app.chime.settings;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.R;
import app.base.BaseActivity;
import com.drabedex.android.app.BaseFragmentChanger;
import database.DatabaseHelper;
import loading.Loaders;
import model.Chime;
import res.Ids;
import time.DateTimeFormat;

import java.util.ArrayList;
import java.util.List;

/** The chimes of one category, listed in the category editor. */
public class ChimeListFragment extends Fragment implements Loaders.Callbacks<List<Chime>>, View.OnClickListener {
    /**
     * Public so the category copy can point the list at the new category before calling reload.
     */
    public long categoryId;
    private Context ctx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key gives 0, which blocks adding chimes in onClick.
        categoryId = getArguments().getLong("Extra_ChimeCategoryId");
        // The application context is held so the background load does not keep the activity.
        ctx = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The add button lives in the activity's view tree and has no tag, which is how onClick
        // tells it apart from rows.
        container.getRootView().findViewById(Ids.toglfCzjfxqdm_nesAbcCehcf).setOnClickListener(this);
        // During onCreateView getView() is still null, so the progress toggle is skipped and only
        // the load starts. The layout's own visibilities apply until onLoaded.
        reload();
        return inflater.inflate(R.layout.chime_list, container, false);
    }

    public void reload() {
        showListContent(false, false);
        Bundle args = new Bundle(1);
        args.putLong("Key_ChimeCategoryId", categoryId);
        // The loader reads the category id from args, not from the field.
        Loaders.of(this).restart(1, args, this);
    }

    /**
     * shown = true shows the list and hides the progress view, and false does the opposite;
     * animate adds a fade on both.
     */
    public void showListContent(boolean shown, boolean animate) {
        View v = getView();
        // Before the view exists or after it is destroyed, nothing is changed.
        if (v == null) return;
        View list = v.findViewById(R.id.chime_list_content), progress = v.findViewById(R.id.chime_list_progress);
        View in = shown ? list : progress, out = shown ? progress : list;
        if (animate) {
            in.startAnimation(AnimationUtils.loadAnimation(ctx, android.R.anim.fade_in));
            out.startAnimation(AnimationUtils.loadAnimation(ctx, android.R.anim.fade_out));
        }
        in.setVisibility(View.VISIBLE);
        out.setVisibility(View.GONE);
    }

    @Override
    public List<Chime> load(int id, Bundle args) {
        DatabaseHelper db = new DatabaseHelper(ctx);
        // Every chime of the category is loaded, disabled ones included. Next times are calculated
        // without being written back, unlike scheduleAlarms.
        Cursor c = db.getReadableDatabase().rawQuery(Chime.SELECT + " WHERE chime._categoryid = ?",
                new String[] {Long.toString(args.getLong("Key_ChimeCategoryId"))});
        List<Chime> chimes = new ArrayList<>();
        while (c.moveToNext()) {
            Chime chime = new Chime(c, ctx);
            chime.calculateNextTime(ctx);
            chimes.add(chime);
        }
        c.close();
        db.close();
        return chimes;
    }

    @Override
    public void onLoaded(int id, List<Chime> chimes) {
        View v = getView();
        // A result that arrives after the view is gone is dropped.
        if (v == null) return;
        ViewGroup items = v.findViewById(R.id.chime_list_items);
        // Old rows are cleared so repeated reloads do not duplicate them.
        items.removeAllViews();
        for (Chime chime : chimes) {
            // The second line shows the off text when flag bit 1 is clear, the next time when it
            // is set and nextTime is positive, and otherwise the on text. A chime that is on with
            // nextTime -1 reads as on.
            View row = LayoutInflater.from(v.getContext()).inflate(android.R.layout.simple_list_item_2, items, false);
            ((TextView) row.findViewById(android.R.id.text1)).setText(chime.name);
            ((TextView) row.findViewById(android.R.id.text2)).setText(!chime.flags.has(1) ? ctx.getString(R.string.chime_list_off)
                    : chime.nextTime > 0 ? ctx.getString(R.string.chime_list_next, DateTimeFormat.formatDateTime(chime.nextTime, ctx))
                    : ctx.getString(R.string.chime_list_on));
            // The tag holds the chime id as a Long, which onClick casts back.
            row.setTag(chime.id);
            row.setOnClickListener(this);
            items.addView(row);
        }
        v.findViewById(R.id.chime_list_empty).setVisibility(chimes.isEmpty() ? View.VISIBLE : View.GONE);
        showListContent(true, true);
    }

    /** A row opens its chime; the add button (no tag) opens a new one once the category is saved. */
    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putLong("Key_ChimeCategoryId", categoryId);
        // A row edits its chime. The untagged button creates one only when categoryId is positive,
        // for example after the category is saved; otherwise the click does nothing.
        if (v.getTag() != null)
            args.putLong("Key_ChimeId", (Long) v.getTag());
        else if (categoryId > 0)
            args.putBoolean("Key_IsInCreateMode", true);
        else
            return;
        // The activity must be a BaseActivity whose presenter is a NavigationHost, or the casts
        // throw.
        BaseFragmentChanger nav = ((app.navigation.NavigationHost) ((BaseActivity) getActivity()).presenter).navigator;
        nav.showFragmentDeferred(nav.fragmentManager, new ChimeEditFragment(), args);
    }
}
