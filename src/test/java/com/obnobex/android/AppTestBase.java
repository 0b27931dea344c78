/*
 * After each test, this base closes the database helper and clears the static instance field of
 * each class listed in resetSingletons, so the next test rebuilds them. It also offers helpers to
 * poll for asynchronous results and to read the activities a test started.
 */
package com.obnobex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obnobex.android.commands.CommandsManager;
import com.obnobex.android.database.DatabaseHelper;
import com.obnobex.android.language.LanguageManager;
import com.obnobex.android.products.ProductsManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Runs each test in a fresh app: the app's singletons would otherwise outlive its context. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void resetSingletons() throws Exception {
        // Closed before the reference is dropped so the old connection is released rather than
        // left open.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).close();
        for (Class<?> type : new Class<?>[] {DatabaseHelper.class, ProductsManager.class,
                CommandsManager.class, LanguageManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                // A field whose type is its own class is taken as the singleton instance;
                // set(null, null) clears it as a static field.
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Idles the main looper until the condition holds, for loaders on a background thread. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 300 rounds of 10 ms, about three seconds, each idling the main looper so posted
        // loader results are delivered.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * Returns null when no activity was started since the last call.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Asserts that the next started activity is the SMS composer for that SIM with that body. */
    static void assertSms(String sim, String body) {
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:" + sim, sms.getDataString());
        assertEquals(body, sms.getStringExtra("sms_body"));
    }
}
