/*
 * Lets the user turn chimes off now or until a chosen date and time, and turn them back on.
 * onCreateView wires a date picker and a time picker. Their combined value, from
 * getSelectedTimeMillis, labels the schedule button and is passed to setChimesEnabled; the toggle
 * button flips the current off state with no turn-on time. setChimesEnabled writes the state to
 * default shared preferences, cancels or reschedules alarms, and stops or starts the chime
 * service. It then notifies the host activity and the main view model.
 */
package app.chime.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.main.ChimesStatusListener;

import alarms.AlarmScheduler;
import app.base.BaseActivity;
import base.FragmentId;
import com.drabedex.hourlychime.application.ChimeApplication;
import com.drabedex.preference.DatePreferenceV2;
import com.drabedex.preference.TimePreferenceV2;
import com.google.android.material.button.MaterialButton;
import prefs.ChimesOffPreferences;
import res.Ids;
import res.Layouts;
import res.Strings;
import time.DateTimeFormat;
import util.AppUtils;

import java.util.Calendar;

@FragmentId(17)
public class TurnOffChimesFragment extends ChimeBaseFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public DatePreferenceV2 datePreference;
    public TimePreferenceV2 timePreference;
    public MaterialButton toggleButton;
    public MaterialButton scheduleButton;

    @Override
    public String getScreenName() {
        return "TurnOffChimesFragment";
    }

    /**
     * The label is a localized prefix plus the formatted selected time; it is set on view creation
     * and whenever the date or time key changes.
     */
    public void updateTimeText(){
        scheduleButton.setText(getLocalizedString(Strings.toglf_skseOrtCpmdlq_urqdOwhUbgqp) +": "+
                               DateTimeFormat.formatDateTime(getSelectedTimeMillis(), getContext()));
    }

    /**
     * Takes the day from datePreference and the hour and minute from timePreference in the default
     * time zone, zeroing seconds and milliseconds so the result falls on a whole minute.
     */
    public long getSelectedTimeMillis()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(datePreference.getDate());
        calendar.set(Calendar.HOUR_OF_DAY, timePreference.getHour());
        calendar.set(Calendar.MINUTE, timePreference.getMinutes());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(Layouts.toglf_ehbxoqbg_xlylngcbxjdge, container, false);

        // The selectable range runs from 24 hours before now up to one month ahead.
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.MONTH, 1);

        datePreference = view.findViewById(Ids.toglf_skseOrtCpmdlq_qoeDbkg);
        datePreference.setKey("bu");
        datePreference.setTitle(AppUtils.getString(getContext(), Strings.toglf_cquv));
        datePreference.setMinMaxDates(Calendar.getInstance().getTimeInMillis() - 24*60*60*1000,
                                      maxDate.getTimeInMillis());
        datePreference.setMinSelectionDate(
                Calendar.getInstance().getTimeInMillis() - 24*60*60*1000);

        timePreference= view.findViewById(Ids.toglf_skseOrtCpmdlq_qoeTjdg);
        timePreference.setKey("bw");
        timePreference.setTitle(AppUtils.getString(getContext(), Strings.toglf_synv));
        // A stored turn-on time of 0 counts as none set; the pickers then default to five minutes
        // from now, e.g. 14:58 shows 15:03.
        if (ChimesOffPreferences.getTurnOnTime(getActivity()) != 0) {
            datePreference.setDate(ChimesOffPreferences.getTurnOnTime(getActivity()));
            timePreference.setHourAndMinutes(ChimesOffPreferences.getTurnOnTime(getActivity()));
        } else {
            Calendar settingCalendar = Calendar.getInstance();
            settingCalendar.add(Calendar.MINUTE, 5);
            datePreference.setDate(settingCalendar.getTimeInMillis());
            timePreference.setHourAndMinutes(settingCalendar.getTimeInMillis());
        }

        toggleButton = view.findViewById(Ids.toglf_skseOrtCpmdlq_cqmTvipOts);
        TextView infoTextView =  view.findViewById(
                Ids.toglf_skseOrtCpmdlq_uusTvipOtsIrwv);

        // The button label and the info text visibility follow the current off state.
        if(ChimesOffPreferences.isChimesOff(getContext())) {
            toggleButton.setText(getLocalizedString(Strings.toglf_skseOrtCpmdlq_urqdOe));
            infoTextView.setVisibility(View.GONE);
        } else {
            toggleButton.setText(getLocalizedString(Strings.toglf_skseOrtCpmdlq_urqdOwh));
            infoTextView.setVisibility(View.VISIBLE);
        }

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Passes the negated state: when chimes are off this sends false, which turns them
                // back on; otherwise it sends true with turn-on time 0.
                setChimesEnabled(TurnOffChimesFragment.this, !ChimesOffPreferences.isChimesOff(getContext()), 0);
            }
        });

        scheduleButton = view.findViewById(Ids.toglf_skseOrtCpmdlq_cqmTvipOtsUrkpj);
        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always turns chimes off, storing the selected date and time as the turn-on time.
                setChimesEnabled(TurnOffChimesFragment.this, true, getSelectedTimeMillis());
            }
        });

        datePreference.setOnPreferenceChangedListener(this);
        timePreference.setOnPreferenceChangedListener(this);

        updateTimeText();

        return view;
    }

    /**
     * True stores "b" as true and turnOnTime under "bx", then cancels alarms and stops the chime
     * service. False stores 0 under "bx", schedules alarms and starts the service. Each write uses
     * commit, so the values are persisted before the alarm calls.
     */
    public static void setChimesEnabled(TurnOffChimesFragment fragment, boolean enabled,
                                         long turnOnTime) {
        PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit()
                .putBoolean("b", enabled).commit();
        AppUtils.onChimeSettingsChanged(fragment.getContext());

        if(enabled) {
            PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit()
                    .putLong("bx", turnOnTime).commit();
            AlarmScheduler.cancelAlarms(fragment.getContext());
            Intent intent = new Intent(fragment.getContext(), ChimeApplication.instance.config.chimeServiceClass);
            fragment.getContext().getApplicationContext().stopService(intent);
        } else {
            PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit()
                    .putLong("bx", 0).commit();
            AlarmScheduler.scheduleAlarms(fragment.getContext());
            Intent intent = new Intent(fragment.getContext(), ChimeApplication.instance.config.chimeServiceClass);
            fragment.getContext().getApplicationContext().startService(intent);
        }

        // Only a host implementing ChimesStatusListener is told to refresh its status display.
        if(fragment.getContext() instanceof ChimesStatusListener) {
            ChimesStatusListener activity = (ChimesStatusListener) fragment.getContext();
            activity.refreshChimesStatus();
        }

        fragment.getMainViewModel().chimesStateChanged.setValue(null);
    }

    @Override
    public void onResume()    {
        super.onResume();

        String title = getLocalizedString(Strings.dllt_TthoOpOtsClztcr);
        BaseActivity activity = (BaseActivity) getActivity();

        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(title);
        }

        // Rebuilds the options menu for this screen after the title is set.
        invalidateOptionsMenu();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A change to either picker recomputes the schedule button label; other keys are ignored.
        if(datePreference.getKey().equals(key)) {
            updateTimeText();
        } else if(timePreference.getKey().equals(key)) {
            updateTimeText();
        }
    }

}
