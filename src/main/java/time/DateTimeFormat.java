package time;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/** Date and time in the user's locale and 12/24-hour setting. */
public class DateTimeFormat {
    public static String formatDateTime(long millis, Context ctx) {
        Date d = new Date(millis);
        return DateFormat.getDateFormat(ctx).format(d) + " " + DateFormat.getTimeFormat(ctx).format(d);
    }
}
