/*
 * Shows a lookup screen where the user types an alarm message and presses a button to get its
 * description. On each press loadAlarms builds a sorted list of name and description pairs from
 * string resources. The typed text and each name are normalized the same way, and every alarm
 * whose normalized name is a prefix of the text is collected. Of these, the one with the longest
 * raw name is shown, so a longer code wins over a shorter code it extends; with no match a
 * not-found message appears instead.
 */
package com.obnobex.android.alarms;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnobex.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class AlarmsFragment extends Fragment {


    /* TAG */
    public static final String TAG = AlarmsFragment.class.getSimpleName();
    private Spinner mAlarmSpinner;
    /**
     * Assigned at the end of onCreateView; the click listener reads it only when pressed, so it is
     * set by then.
     */
    private TextView mAlarmDescription;

    public AlarmsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_alarm_warnings, container, false);

        final View searchWarning = root.findViewById(R.id.search_warning);
        final EditText alarmText = (EditText)root.findViewById(R.id.alarm_edit_text);
        searchWarning.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Rebuilt on every press from the activity's string resources, so the fragment
                // must be attached when the button is pressed.
                List<Alarm> alarms = loadAlarms();
                String warning = alarmText.getText().toString();

                // Hides the soft keyboard, using the text field's window token, so the result is
                // not covered.
                final InputMethodManager imm = (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(alarmText.getWindowToken(), 0);

                // Uppercases with a fixed US locale, so the result does not depend on the device
                // language, then drops all spaces and newlines; for example "alarm (8)\nnum. 12"
                // becomes "ALARM(8)NUM.12". The names below go through the same steps, so both
                // sides compare alike.
                warning = warning.toUpperCase(Locale.US).trim().replace(" ",
                        "").replace("\n", "");
                // The description area is shown on the first search whether or not anything
                // matches.
                root.findViewById(R.id.description).setVisibility(View.VISIBLE);

                List<Alarm> matches = new ArrayList<>();
                // A name matches when its normalized form is a prefix of the typed text. Extra
                // text after the code is allowed, but the whole name, including a parenthesised
                // suffix such as "(No pellets)", must be typed. Empty input matches nothing
                // because no name is empty.
                for (Alarm a : alarms) {
                    if (warning.startsWith(a.getAlarmName().toUpperCase(Locale.US).trim().replace(" ",
                            "").replace("\n", ""))) {
                        matches.add(a);
                    }
                }

                if (matches.isEmpty()) {
                    mAlarmDescription.setText(getString(R.string.no_alarm_found));
                } else {
                    // Starts from an empty-named placeholder, so any real match replaces it. Raw
                    // name lengths are compared: for "ALARM(8)NUM.12", both "ALARM (8)\nNUM. 1"
                    // (16 chars) and "ALARM (8)\nNUM. 12" (17 chars) match, and the longer one
                    // wins. With >=, a tie goes to the later match in sorted order.
                    Alarm longestMatch = new Alarm("", "");
                    for (Alarm a : matches) {
                        if (a.getAlarmName().length() >= longestMatch.getAlarmName().length()) {
                            longestMatch = a;
                        }
                    }
                    // Descriptions are parsed as HTML, so markup in the string resources is
                    // rendered.
                    mAlarmDescription.setText(Html.fromHtml(longestMatch.getAlarmDescription()));
                }
            }
        });
        mAlarmDescription = (TextView) root.findViewById(R.id.alarm_description);
        return root;
    }

    /**
     * Builds the fixed catalogue: numbered alarms 1 to 18 for each of the groups (8) and (9), then
     * command replies and ON and OFF states. Each name is paired with its localized description
     * read through getActivity().
     */
    private List<Alarm> loadAlarms() {
        List<Alarm> alarmList = new ArrayList<Alarm>();
        alarmList.add(new Alarm("ALARM (8)\nNUM. 1", getActivity().getString(R.string.alarm_01)));
        alarmList.add(new Alarm("ALARM (8)\nNUM. 2", getActivity().getString(R.string.alarm_02)));
        alarmList.add(new Alarm("ALARM (8)\nNUM. 3", getActivity().getString(R.string.alarm_03)));
        alarmList.add(new Alarm("ALARM (8)\nNUM. 4 (lightning fail)",
                getActivity().getString(R.string.alarm_04)));
        alarmList.add(new Alarm("ALARM (8)\nNUM. 5 (No pellets)",
                getActivity().getString(R.string.alarm_05)));
        alarmList.add(new Alarm("ALARM (8)\nNUM. 6", getActivity().getString(R.string.alarm_06)));
        alarmList.add(new Alarm("ALARM (8)\nNUM. 7", getActivity().getString(R.string.alarm_07)));
        alarmList.add(new Alarm("ALARM (8)\nNUM. 8", getActivity().getString(R.string.alarm_08)));
        alarmList.add(new Alarm("ALARM (8)\nNUM. 9 (black out)",
                getActivity().getString(R.string.alarm_09)));
        alarmList.add(new Alarm("ALARM (8)\nNUM. 10", getActivity().getString(R.string.alarm_10)));
        alarmList.add(new Alarm("ALARM (8)\nNUM. 11", getActivity().getString(R.string.alarm_11)));
        alarmList.add(new Alarm("ALARM (8)\nNUM. 12", getActivity().getString(R.string.alarm_12)));
        alarmList.add(new Alarm("ALARM (8)\nNUM. 13", getActivity().getString(R.string.alarm_13)));
        alarmList.add(new Alarm("ALARM (8)\nNUM. 14", getActivity().getString(R.string.alarm_14)));
        alarmList.add(new Alarm("ALARM (8)\nNUM. 15", getActivity().getString(R.string.alarm_15)));
        alarmList.add(new Alarm("ALARM (8)\nNUM. 16", getActivity().getString(R.string.alarm_16)));
        alarmList.add(new Alarm("ALARM (8)\nNUM. 17", getActivity().getString(R.string.alarm_17)));
        alarmList.add(new Alarm("ALARM (8)\nNUM. 18", getActivity().getString(R.string.alarm_18)));

        alarmList.add(new Alarm("ALARM (9)\nNUM. 1", getActivity().getString(R.string.alarm_9_01)));
        alarmList.add(new Alarm("ALARM (9)\nNUM. 2", getActivity().getString(R.string.alarm_9_02)));
        alarmList.add(new Alarm("ALARM (9)\nNUM. 3", getActivity().getString(R.string.alarm_9_03)));
        alarmList.add(new Alarm("ALARM (9)\nNUM. 4 (lightning fail)",
                getActivity().getString(R.string.alarm_9_04)));
        alarmList.add(new Alarm("ALARM (9)\nNUM. 5 (No pellets)",
                getActivity().getString(R.string.alarm_9_05)));
        alarmList.add(new Alarm("ALARM (9)\nNUM. 6", getActivity().getString(R.string.alarm_9_06)));
        alarmList.add(new Alarm("ALARM (9)\nNUM. 7", getActivity().getString(R.string.alarm_9_07)));
        alarmList.add(new Alarm("ALARM (9)\nNUM. 8", getActivity().getString(R.string.alarm_9_08)));
        alarmList.add(new Alarm("ALARM (9)\nNUM. 9 (black out)",
                getActivity().getString(R.string.alarm_9_09)));
        alarmList.add(new Alarm("ALARM (9)\nNUM. 10", getActivity().getString(R.string.alarm_9_10)));
        alarmList.add(new Alarm("ALARM (9)\nNUM. 11", getActivity().getString(R.string.alarm_9_11)));
        alarmList.add(new Alarm("ALARM (9)\nNUM. 12", getActivity().getString(R.string.alarm_9_12)));
        alarmList.add(new Alarm("ALARM (9)\nNUM. 13", getActivity().getString(R.string.alarm_9_13)));
        alarmList.add(new Alarm("ALARM (9)\nNUM. 14", getActivity().getString(R.string.alarm_9_14)));
        alarmList.add(new Alarm("ALARM (9)\nNUM. 15", getActivity().getString(R.string.alarm_9_15)));
        alarmList.add(new Alarm("ALARM (9)\nNUM. 16", getActivity().getString(R.string.alarm_9_16)));
        alarmList.add(new Alarm("ALARM (9)\nNUM. 17", getActivity().getString(R.string.alarm_9_17)));
        alarmList.add(new Alarm("ALARM (9)\nNUM. 18", getActivity().getString(R.string.alarm_9_18)));

        alarmList.add(new Alarm("LIMITS ERROR", getActivity().getString(R.string.limits_error)));
        alarmList.add(new Alarm("NUMBER NOT ENABLED",
                getActivity().getString(R.string.number_not_enabled)));
        alarmList.add(new Alarm("GPRS BUSY", getActivity().getString(R.string.gprs_busy)));
        alarmList.add(new Alarm("UNKNOWN COMMAND", getActivity().getString(R.string.unknown_command)));
        alarmList.add(new Alarm("COMMAND FAIL - RETRY ",
                getActivity().getString(R.string.command_fail)));
        alarmList.add(new Alarm("COMMAND NOT EXECUTED",
                getActivity().getString(R.string.command_not_executed)));
        alarmList.add(new Alarm("UNK ERROR\u2010RETRY",
                getActivity().getString(R.string.unknown_error_retry)));
        alarmList.add(new Alarm("OFF(0)", getActivity().getString(R.string.off_0)));
        alarmList.add(new Alarm("ON(1)", getActivity().getString(R.string.on_1)));
        alarmList.add(new Alarm("ON(2)", getActivity().getString(R.string.on_2)));
        alarmList.add(new Alarm("ON(3)", getActivity().getString(R.string.on_3)));
        alarmList.add(new Alarm("ON(4)", getActivity().getString(R.string.on_4)));
        alarmList.add(new Alarm("ON(5)", getActivity().getString(R.string.on_5)));
        alarmList.add(new Alarm("ON(6)", getActivity().getString(R.string.on_6)));
        alarmList.add(new Alarm("ON(7)", getActivity().getString(R.string.on_7)));

        // String.compareTo orders by character code, so "NUM. 10" falls right after "NUM. 1" and
        // before "NUM. 2". This order also sets the order of matches, which decides ties in the
        // longest-name pick.
        Collections.sort(alarmList, new Comparator<Alarm>() {
            public int compare(final Alarm alarm, final Alarm alarm2) {
                return alarm.getAlarmName().compareTo(alarm2.getAlarmName());
            }
        });
        return alarmList;
    }
}
