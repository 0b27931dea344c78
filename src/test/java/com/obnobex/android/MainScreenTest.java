package com.obnobex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.obnobex.android.products.ProductsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startShowsProductsInContainer() throws Exception {
        ObnobexApplication app = (ObnobexApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        Fragment section = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        System.out.println("Started " + app.getClass().getSimpleName() + " and " + launcher.getSimpleName()
                + ", showing " + section.getClass().getSimpleName());
        assertTrue(section instanceof ProductsFragment);
        assertEquals(activity.findViewById(R.id.toolbar), ((MainActivity) activity).findViewById(R.id.toolbar));
    }
}
