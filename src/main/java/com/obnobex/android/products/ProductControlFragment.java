/*
 * Builds the control panel for one product: a power seek bar and a temperature seek bar, each with
 * minus and plus buttons and a value label. It also wires buttons that send on, off, power,
 * temperature, firmware-version and status requests through CommandsManager, and one that opens
 * the numbers screen in the host activity. Each bar's progress runs from zero to max minus min of
 * its range, and the shown or sent value is min plus progress. After a successful send the
 * progress is saved in default shared preferences. onActivityCreated, which runs after
 * onCreateView, fetches the manager and moves the bars to any saved progress, overriding the
 * midpoint default set while building the view.
 */
package com.obnobex.android.products;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obnobex.android.R;
import com.obnobex.android.commands.CommandsManager;
import com.obnobex.android.database.Product;
import com.obnobex.android.exceptions.WrongDataException;

public class ProductControlFragment extends Fragment {

    /**
     * These keys hold bar progress, not actual values. The keys are not tied to a product, so one
     * saved power progress is shared by every product, and each temperature progress by every
     * product of that type.
     */
    private static final String KEY_LAST_POWER_SET = "key_last_piower";
    private static final String KEY_LAST_WATER_TEMPERATURE_SET = "key_last_water_temp";
    private static final String KEY_LAST_AIR_TEMPERATURE_SET = "key_last_air_temp";

    public static final String TAG = ProductControlFragment.class.getSimpleName();

    private CommandsManager mCommandsManager;
    private SeekBar mPowerBar;
    private SeekBar mTemperatureBar;

    private Product mProduct;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_product_control, container, false);

        // Both temperature ranges are read up front so the listeners can pick one by product type
        // at event time.
        final int airTempMinimum = getResources().getInteger(R.integer.air_min_temperature);
        final int airTempMaximum= getResources().getInteger(R.integer.air_max_temperature);
        final int waterTempMinimum = getResources().getInteger(R.integer.water_min_temperature);
        final int waterTempMaximum = getResources().getInteger(R.integer.water_max_temperature);

        mProduct = getArguments().getParcelable(ProductControlActivity.KEY_PRODUCT);

        final TextView powerValue = (TextView) rootView.findViewById(R.id.power_value);
        mPowerBar = (SeekBar) rootView.findViewById(R.id.power_seek);
        // Progress is an offset from min_power: with a minimum of 1 and a maximum of 10 the bar
        // runs 0 to 9, and progress 4 means power 5.
        mPowerBar.setMax(getResources().getInteger(R.integer.max_power) - getResources().getInteger(R.integer.min_power));

        TextView powerMinus = (TextView) rootView.findViewById(R.id.power_minus_one);
        TextView powerPlus = (TextView) rootView.findViewById(R.id.power_plus_one);

        mPowerBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags, for the plus and minus buttons and for the restore in
                // onActivityCreated, keeping the label in step with every progress change.
                int actualValue = (getResources().getInteger(R.integer.min_power)) + progress;
                powerValue.setText(getString(R.string.power_value, String.valueOf(actualValue)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        powerMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SeekBar clamps progress to the range 0 to max, so pressing minus at 0 or plus at
                // max leaves the value unchanged.
                mPowerBar.setProgress(mPowerBar.getProgress() - 1);
            }
        });

        powerPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPowerBar.setProgress(mPowerBar.getProgress() + 1);
            }
        });

        // Starts at the midpoint by integer division, so a max of 9 gives progress 4. The label is
        // also set directly, since the listener runs only when progress actually changes.
        mPowerBar.setProgress(mPowerBar.getMax() / 2);
        int actualValue = (getResources().getInteger(R.integer.min_power)) + mPowerBar.getProgress();
        powerValue.setText(getString(R.string.power_value, String.valueOf(actualValue)));

        TextView setTemperature = (TextView) rootView.findViewById(R.id.set_temperature_label);
        final TextView temperatureValue = (TextView) rootView.findViewById(R.id.temperature_value);
        mTemperatureBar = (SeekBar) rootView.findViewById(R.id.temperature_seek);

        TextView temperatureMinus = (TextView) rootView.findViewById(R.id.temperature_minus_one);
        TextView temperaturePlus = (TextView) rootView.findViewById(R.id.temperature_plus_one);

        // Only WATER and AIR set a range here; for any other type the bar keeps the max it already
        // has and the value computed below stays 0.
        switch (mProduct.getType()) {
            case WATER:
                setTemperature.setText(getString(R.string.set_water_temperature));
                mTemperatureBar.setMax(waterTempMaximum - waterTempMinimum);
                break;

            case AIR:
                setTemperature.setText(getString(R.string.set_air_temperature));
                mTemperatureBar.setMax(airTempMaximum - airTempMinimum);
                break;
        }

        mTemperatureBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int actualValue = 0;
                // The type is read on each change so the same offset maps onto the water or the
                // air minimum; for example, an air minimum of 16 and progress 5 show 21.
                switch (mProduct.getType()) {
                    case WATER:
                        actualValue = waterTempMinimum + progress;
                        break;

                    case AIR:
                        actualValue = airTempMinimum + progress;
                        break;
                }
                temperatureValue.setText(getString(R.string.temperature_value, String.valueOf(actualValue)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        temperatureMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTemperatureBar.setProgress(mTemperatureBar.getProgress() - 1);
            }
        });

        temperaturePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTemperatureBar.setProgress(mTemperatureBar.getProgress() + 1);
            }
        });

        // Same midpoint start as power, with the value computed by the same type switch as the
        // listener.
        mTemperatureBar.setProgress(mTemperatureBar.getMax() / 2);
        int tempValue = 0;
        switch (mProduct.getType()) {
            case WATER:
                tempValue =  waterTempMinimum + mTemperatureBar.getProgress();
                break;

            case AIR:
                tempValue =  airTempMinimum + mTemperatureBar.getProgress();
                break;
        }
        temperatureValue.setText(getString(R.string.temperature_value, String.valueOf(tempValue)));

        View turnOn = rootView.findViewById(R.id.turn_on);
        View turnOff = rootView.findViewById(R.id.turn_off);

        View sendPower = rootView.findViewById(R.id.send_power);
        final View sendTemperature = rootView.findViewById(R.id.send_temperature);

        View firmwareRequest = rootView.findViewById(R.id.request_firmware);
        View requestStatus = rootView.findViewById(R.id.request_status);

        turnOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommandsManager.turnOn(mProduct);
            }
        });

        turnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommandsManager.turnOff(mProduct);
            }
        });

        sendPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts progress back to a power level with the same offset used for the label,
                // so the sent value matches what is shown.
                int powerLevel = mPowerBar.getProgress() + getResources().getInteger(R.integer.min_power);
                try {
                    mCommandsManager.setPower(mProduct, powerLevel);

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = preferences.edit();
                    // Saved only after setPower returns without WrongDataException; the raw
                    // progress is stored so onActivityCreated can put the bar back exactly.
                    editor.putInt(KEY_LAST_POWER_SET, mPowerBar.getProgress());
                    editor.commit();
                } catch (WrongDataException e) {
                    e.printStackTrace();
                }
            }
        });

        sendTemperature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temperatureLevel = 0;

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // Edits are staged in the switch but committed only after setTemperature succeeds,
                // so a rejected value leaves the previously saved progress in place.
                SharedPreferences.Editor editor = preferences.edit();

                switch (mProduct.getType()) {
                    case WATER:
                        temperatureLevel = mTemperatureBar.getProgress() + waterTempMinimum;
                        editor.putInt(KEY_LAST_WATER_TEMPERATURE_SET, mTemperatureBar.getProgress());
                        break;

                    case AIR:
                        temperatureLevel = mTemperatureBar.getProgress() + airTempMinimum;
                        editor.putInt(KEY_LAST_AIR_TEMPERATURE_SET, mTemperatureBar.getProgress());
                        break;
                }
                try {
                    mCommandsManager.setTemperature(mProduct, temperatureLevel);
                    editor.commit();
                } catch (WrongDataException e) {
                    // A rejection only prints the stack trace; the bar keeps the rejected value on
                    // screen.
                    e.printStackTrace();
                }
            }
        });

        firmwareRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommandsManager.requestForFirmwareVersion(mProduct);
            }
        });

        requestStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommandsManager.requestStatus(mProduct);
            }
        });

        // The cast requires the host to be ProductControlActivity, which replaces this fragment
        // with NumbersFragment on the back stack.
        rootView.findViewById(R.id.contacts_number_inserted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProductControlActivity)getActivity()).showNumbersFragment();
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assigned here, after onCreateView, so the click listeners find it set by the time a user
        // can press them.
        mCommandsManager = CommandsManager.getInstance(getActivity());

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // -1 means no power has been sent yet and leaves the midpoint default; a saved value goes
        // through the bar listener and updates the label.
        int powerProgress = preferences.getInt(KEY_LAST_POWER_SET, -1);
        if(powerProgress != -1) {
            mPowerBar.setProgress(powerProgress);
        }

        // The key follows the product type, so water and air products each restore their own last
        // temperature; other types keep -1 and the midpoint.
        int temperatureProgress = -1;
        switch (mProduct.getType()) {
            case WATER:
                temperatureProgress = preferences.getInt(KEY_LAST_WATER_TEMPERATURE_SET, -1);
                break;

            case AIR:
                temperatureProgress = preferences.getInt(KEY_LAST_AIR_TEMPERATURE_SET, -1);
                break;
        }

        if(temperatureProgress != -1) {
            mTemperatureBar.setProgress(temperatureProgress);
        }
    }
}
