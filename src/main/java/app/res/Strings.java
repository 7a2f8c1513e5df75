/*
 * Each constant equals the app.R.string id of the same name. Code that reads its texts through
 * this class follows any change made here, so editing a value redirects every user of that
 * constant.
 */
package app.res;

/** Aliases of app.R.string. */
public final class Strings {
    /**
     * The title and message pair of the back dialog.
     */
    public static final int back_dialog_message = app.R.string.back_dialog_message;
    public static final int back_dialog_title = app.R.string.back_dialog_title;
    /**
     * The message text about battery optimizations.
     */
    public static final int battery_optimizations_message = app.R.string.battery_optimizations_message;
    /**
     * The button, message and warning texts of the killActivities dialog.
     */
    public static final int killActivities_btnGoToDeveloperSettings = app.R.string.killActivities_btnGoToDeveloperSettings;
    public static final int killActivities_dialogMessage = app.R.string.killActivities_dialogMessage;
    public static final int killActivities_dialogWarning = app.R.string.killActivities_dialogWarning;
    /**
     * Log texts named for the create, destroy, pause and resume callbacks.
     */
    public static final int log_on_create = app.R.string.log_on_create;
    public static final int log_on_destroy = app.R.string.log_on_destroy;
    public static final int log_on_pause = app.R.string.log_on_pause;
    public static final int log_on_resume = app.R.string.log_on_resume;
    /**
     * The default key text for remote config.
     */
    public static final int remote_config_default_key = app.R.string.remote_config_default_key;
    /**
     * The status text, in a plain form and in a form with a time.
     */
    public static final int status_text = app.R.string.status_text;
    public static final int status_text_with_time = app.R.string.status_text_with_time;
    /**
     * The version URL texts: the plain one, the alarm-clock variant and the base.
     */
    public static final int version_url = app.R.string.version_url;
    public static final int version_url_alarm_clock = app.R.string.version_url_alarm_clock;
    public static final int version_url_base = app.R.string.version_url_base;
    /**
     * Purchase labels, including per-period texts for a month, three months, six months and a
     * year.
     */
    public static final int buy_label = app.R.string.buy_label;
    public static final int manage_subscription_label = app.R.string.manage_subscription_label;
    public static final int one_time_trial_label = app.R.string.one_time_trial_label;
    public static final int per_month = app.R.string.per_month;
    public static final int per_six_months = app.R.string.per_six_months;
    public static final int per_three_months = app.R.string.per_three_months;
    public static final int per_year = app.R.string.per_year;
    public static final int subscribe_label = app.R.string.subscribe_label;
    public static final int subscription_trial_label = app.R.string.subscription_trial_label;
}
