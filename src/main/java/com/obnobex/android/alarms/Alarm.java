/*
 * Immutable pair of an alarm name and its description; AlarmsFragment matches typed text against
 * the name and shows the description.
 */
package com.obnobex.android.alarms;

public class Alarm {

    private static final String TAG = Alarm.class.getSimpleName();
    private final String mAlarmName, mAlarmDescription;

    public Alarm(String alarmName, String alarmDescription) {
        mAlarmName = alarmName;
        mAlarmDescription = alarmDescription;
    }

    public String getAlarmName() {
        return mAlarmName;
    }

    public String getAlarmDescription() {
        return mAlarmDescription;
    }
}
