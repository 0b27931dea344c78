/*
 * Checks that ProductControlActivity turns button taps into SMS intents with the expected bodies
 * and that power and temperature settings are remembered. It also checks that the numbers screen
 * sends only complete pairs and that out-of-range values passed to CommandsManager are refused
 * before any SMS starts. Products are stored through ProductsManager and passed in the intent
 * under KEY_PRODUCT. assertSms then reads the next started activity.
 */
package com.obnobex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.obnobex.android.commands.CommandsManager;
import com.obnobex.android.database.Product;
import com.obnobex.android.exceptions.WrongDataException;
import com.obnobex.android.products.NumbersFragment;
import com.obnobex.android.products.ProductControlActivity;
import com.obnobex.android.products.ProductControlFragment;
import com.obnobex.android.products.ProductsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.Collections;

public class ProductControlTest extends AppTestBase {

    /**
     * The stored prefix and number joined with a leading plus, which is the address each SMS is
     * expected to use.
     */
    private static final String WATER_SIM = "+393331234567";
    private static final String AIR_SIM = "+447700900123";

    private ActivityController<ProductControlActivity> mController;
    private ProductControlActivity mActivity;

    private Product product(Product.PRODUCT_TYPE type) throws Exception {
        ProductsManager manager = ProductsManager.getInstance(RuntimeEnvironment.getApplication());
        // Saving "39" with "3331234567" gives WATER_SIM, "+393331234567", so the plus is added to
        // the prefix on save.
        return type == Product.PRODUCT_TYPE.WATER
                ? manager.saveProduct("39", "3331234567", type, "Kitchen")
                : manager.saveProduct("44", "7700900123", type, "Hall");
    }

    private ProductControlActivity open(Product product) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductControlActivity.class);
        intent.putExtra(ProductControlActivity.KEY_PRODUCT, product);
        // A new activity is built on each call, so calling open again shows what was remembered
        // from the last one.
        mController = Robolectric.buildActivity(ProductControlActivity.class, intent).setup();
        mActivity = mController.get();
        return mActivity;
    }

    private void tap(int id) {
        assertTrue(mActivity.findViewById(id).performClick());
        // Idling runs anything the click posted before the test checks its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private Fragment shown() {
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void onOffStatusAndFirmwareSendTheirCommands() throws Exception {
        open(product(Product.PRODUCT_TYPE.WATER));
        tap(R.id.turn_on);
        assertSms(WATER_SIM, "ON");
        tap(R.id.turn_off);
        assertSms(WATER_SIM, "OFF");
        tap(R.id.request_status);
        assertSms(WATER_SIM, "STATE");
        tap(R.id.request_firmware);
        assertSms(WATER_SIM, "VERSF");
    }

    @Test
    public void powerIsSentAndRemembered() throws Exception {
        Product product = product(Product.PRODUCT_TYPE.WATER);
        open(product);
        // Power starts at 5; two increments and one decrement give 6, sent as "SETP6".
        assertEquals("Power: 5", text(R.id.power_value));
        tap(R.id.power_plus_one);
        tap(R.id.power_plus_one);
        tap(R.id.power_minus_one);
        assertEquals("Power: 6", text(R.id.power_value));
        tap(R.id.send_power);
        assertSms(WATER_SIM, "SETP6");

        // Reopening the same product must show 6, the value chosen before.
        open(product);
        assertEquals("Power: 6", text(R.id.power_value));
    }

    @Test
    public void temperatureUsesTypeRangeAndIsRememberedPerType() throws Exception {
        Product water = product(Product.PRODUCT_TYPE.WATER);
        Product air = product(Product.PRODUCT_TYPE.AIR);
        open(water);
        assertEquals("Set water temperature", text(R.id.set_temperature_label));
        // Water starts at 55 °C and sends "SETH2O" plus the value, 56 after one increment; air
        // starts at 20 °C and sends "SETAMB", 19 after one decrement.
        assertEquals("Temperature: 55 °C", text(R.id.temperature_value));
        tap(R.id.temperature_plus_one);
        tap(R.id.send_temperature);
        assertSms(WATER_SIM, "SETH2O56");

        open(air);
        assertEquals("Set room temperature", text(R.id.set_temperature_label));
        assertEquals("Temperature: 20 °C", text(R.id.temperature_value));
        tap(R.id.temperature_minus_one);
        tap(R.id.send_temperature);
        assertSms(AIR_SIM, "SETAMB19");

        // Each type keeps its own value: water shows 56 and air shows 19 when reopened.
        open(water);
        assertEquals("Temperature: 56 °C", text(R.id.temperature_value));
        open(air);
        assertEquals("Temperature: 19 °C", text(R.id.temperature_value));
    }

    @Test
    public void numbersScreenRequestsAndSendsCompletePairs() throws Exception {
        open(product(Product.PRODUCT_TYPE.WATER));
        tap(R.id.contacts_number_inserted);
        assertTrue(shown() instanceof NumbersFragment);

        tap(R.id.contacts_number_inserted_requested);
        assertSms(WATER_SIM, "PHONELIST");

        // The send button stays off until at least one pair has both a prefix and a number; the
        // second pair's prefix alone is not enough.
        assertFalse(mActivity.findViewById(R.id.send_numbers).isEnabled());
        ((EditText) mActivity.findViewById(R.id.second_sim_number_prefix)).setText("39");
        assertFalse(mActivity.findViewById(R.id.send_numbers).isEnabled());
        ((EditText) mActivity.findViewById(R.id.second_sim_number)).setText("3330000001");
        assertTrue(mActivity.findViewById(R.id.send_numbers).isEnabled());
        ((EditText) mActivity.findViewById(R.id.fourth_sim_number)).setText("3330000004");
        ((EditText) mActivity.findViewById(R.id.fifth_sim_number_prefix)).setText("41");
        ((EditText) mActivity.findViewById(R.id.fifth_sim_number)).setText("790000005");
        // The fourth number has no prefix and is left out; the second and fifth pairs are sent in
        // field order, each as "+", prefix and number appended to "Number".
        tap(R.id.send_numbers);
        assertSms(WATER_SIM, "Number+393330000001+41790000005");

        mActivity = mController.recreate().get();
        // The numbers screen survives recreation; home first returns to the control fragment, and
        // only a second home finishes the activity.
        assertTrue(shown() instanceof NumbersFragment);
        MenuItem home = new RoboMenuItem(android.R.id.home);
        assertTrue(mActivity.onOptionsItemSelected(home));
        assertTrue(shown() instanceof ProductControlFragment);
        assertFalse(mActivity.isFinishing());
        assertTrue(mActivity.onOptionsItemSelected(home));
        assertTrue(mActivity.isFinishing());
    }

    /**
     * Lets the lambdas below throw the checked WrongDataException.
     */
    private interface Refused {
        void send() throws WrongDataException;
    }

    @Test
    public void commandsOutOfRangeAreRefusedAndNotSent() throws Exception {
        CommandsManager commands = CommandsManager.getInstance(RuntimeEnvironment.getApplication());
        Product water = product(Product.PRODUCT_TYPE.WATER);
        Product air = product(Product.PRODUCT_TYPE.AIR);
        String[] six = {"+1", "+2", "+3", "+4", "+5", "+6"};
        // Each call is refused: power 11, water temperature 81, air temperature 4, an empty number
        // list and a list of six.
        Refused[] refused = {
            () -> commands.setPower(water, 11),
            () -> commands.setTemperature(water, 81),
            () -> commands.setTemperature(air, 4),
            () -> commands.setNumbers(water, Collections.<String>emptyList()),
            () -> commands.setNumbers(water, Arrays.asList(six)),
        };
        for (Refused command : refused) {
            try {
                command.send();
                fail("out of range command accepted");
            } catch (WrongDataException expected) {
            }
        }
        // No SMS was started, so refusal happens before any intent is sent.
        assertNull(nextStarted());
    }
}
