package alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import app.service.ChimeService;

/** Rings the chimes due at the alarm's time and sets the next alarm; the "on" alarm turns chimes back on. */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        boolean on = "on".equals(intent.getAction());
        if (on) {
            PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("b", false).putLong("bx", 0).commit();
        } else {
            for (long id : AlarmScheduler.dueChimes(ctx, intent.getLongExtra("t", -1)))
                ctx.startService(new Intent(ctx, ChimeService.class).putExtra("chimeId", id));
        }
        AlarmScheduler.scheduleAlarms(ctx);
        if (on) ctx.startService(new Intent(ctx, ChimeService.class));
    }
}
