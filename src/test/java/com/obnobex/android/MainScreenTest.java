/*
 * Drives MainActivity through Robolectric to check the navigation drawer, the alarm search,
 * language switching, and the credits and help sections. Each drawer entry is expected to replace
 * the fragment in R.id.container, which section() reads back. open() waits for the drawer to close
 * before returning. The language tests call ObnobexApplication.onCreate again by hand to repeat
 * the start-up language choice under a different device locale.
 */
package com.obnobex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnobex.android.alarms.AlarmsFragment;
import com.obnobex.android.language.LanguageFragment;
import com.obnobex.android.products.ProductsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MainScreenTest extends AppTestBase {

    /**
     * Kept so a test can recreate the activity and check which fragment survives.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    private Fragment section() {
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens the drawer, taps an entry and returns the section shown. */
    private Fragment open(int entry) {
        DrawerLayout drawer = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);
        // Opening without animation makes the drawer open at once, so the entry can be clicked
        // immediately.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(mActivity.findViewById(entry).performClick());
        assertClosed(drawer);
        return section();
    }

    /** Runs the drawer's close animation, which Robolectric does not draw, until it settles. */
    private static void assertClosed(DrawerLayout drawer) {
        // At most 200 steps of 16 ms, about 3.2 seconds; computeScroll moves the drawer one step
        // each time, and the final assert fails if it never closed.
        for (int i = 0; i < 200 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    private void startMain() {
        // setup takes the activity through create, start, resume and becoming visible.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
    }

    @Test
    public void startShowsProductsInContainer() throws Exception {
        ObnobexApplication app = (ObnobexApplication) RuntimeEnvironment.getApplication();
        // The launcher activity is read from the manifest, so the cast below also checks that the
        // app launches into MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        mActivity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + app.getClass().getSimpleName() + " and " + launcher.getSimpleName()
                + ", showing " + section().getClass().getSimpleName());
        assertTrue(section() instanceof ProductsFragment);
        assertTrue(mActivity.findViewById(R.id.toolbar).isShown());
    }

    @Test
    public void drawerEntriesSwapSectionsAndBackClosesDrawerFirst() {
        startMain();
        DrawerLayout drawer = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);
        // Each tap must swap the container's fragment, ending back on the product list.
        assertTrue(open(R.id.warnings_drawer) instanceof AlarmsFragment);
        assertTrue(open(R.id.change_language_drawer) instanceof LanguageFragment);
        assertTrue(open(R.id.credits_drawer) instanceof CreditsFragment);
        assertTrue(open(R.id.help_drawer) instanceof HelpFragment);
        assertTrue(open(R.id.products_drawer) instanceof ProductsFragment);

        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it; the second back, with the drawer closed,
        // finishes the activity.
        mActivity.onBackPressed();
        assertFalse(mActivity.isFinishing());
        assertClosed(drawer);
        mActivity.onBackPressed();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void alarmSearchShowsLongestMatchOrNotFound() {
        startMain();
        View root = open(R.id.warnings_drawer).getView();
        EditText text = (EditText) root.findViewById(R.id.alarm_edit_text);
        TextView description = (TextView) root.findViewById(R.id.alarm_description);
        // The description area stays hidden until a search has run.
        assertEquals(View.GONE, root.findViewById(R.id.description).getVisibility());

        // The typed text spans two lines, and the shown entry must begin with "Alarm (8) number
        // 10".
        text.setText("ALARM (8)\nNUM. 10 stove 2");
        root.findViewById(R.id.search_warning).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.description).getVisibility());
        assertTrue(description.getText().toString().startsWith("Alarm (8) number 10"));

        text.setText("NOTHING LIKE IT");
        root.findViewById(R.id.search_warning).performClick();
        // Text matching no entry shows the not-found string in the same view.
        assertEquals(mActivity.getString(R.string.no_alarm_found), description.getText().toString());
    }

    @Test
    public void languageTapSwitchesKeepsAndRestarts() {
        startMain();
        ListView list = (ListView) open(R.id.change_language_drawer).getView().findViewById(R.id.languages_list);
        // Seventeen languages are listed; with English current, its row shows the radio button and
        // Italian's row hides it.
        assertEquals(17, list.getAdapter().getCount());
        View english = list.getAdapter().getView(1, null, list);
        View italian = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, english.findViewById(R.id.language_radio_button).getVisibility());
        assertEquals(View.GONE, italian.findViewById(R.id.language_radio_button).getVisibility());

        // Tapping Italian must store "it", set the default locale, finish the activity and start
        // MainActivity again.
        list.performItemClick(italian, 0, 0);
        ObnobexApplication app = (ObnobexApplication) RuntimeEnvironment.getApplication();
        assertEquals("it", app.getLanguage());
        assertEquals("it", Locale.getDefault().getLanguage());
        assertTrue(mActivity.isFinishing());
        Intent restart = nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("it", restarted.getResources().getConfiguration().locale.getLanguage());

        Locale.setDefault(Locale.ENGLISH);
        // A repeated start with an English device locale still gives "it", because the stored
        // choice is read before the device language.
        app.onCreate();
        assertEquals("it", app.getLanguage());
    }

    @Test
    public void startUsesSupportedDeviceLanguageElseEnglish() {
        ObnobexApplication app = (ObnobexApplication) RuntimeEnvironment.getApplication();
        // With no stored choice, a supported device language is kept and an unsupported one falls
        // back to "en".
        Locale.setDefault(Locale.FRENCH);
        app.onCreate();
        assertEquals("fr", app.getLanguage());

        Locale.setDefault(Locale.JAPANESE);
        app.onCreate();
        assertEquals("en", app.getLanguage());
    }

    @Test
    public void creditsShowVersionAndHelpShowsText() {
        startMain();
        View credits = open(R.id.credits_drawer).getView();
        assertEquals("version " + BuildConfig.VERSION_NAME,
                ((TextView) credits.findViewById(R.id.version)).getText().toString());
        assertTrue(((TextView) credits.findViewById(R.id.web_site)).getText().toString().startsWith("Web site"));
        // After recreate the credits section is still shown, so the restored fragment is not
        // replaced by the product list.
        mActivity = mController.recreate().get();
        assertTrue(section() instanceof CreditsFragment);

        TextView help = (TextView) open(R.id.help_drawer).getView().findViewById(R.id.help_text);
        assertEquals(mActivity.getString(R.string.help_text), help.getText().toString());
    }
}
