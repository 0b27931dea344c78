/*
 * The app's single host screen: a toolbar, a navigation drawer and a container that shows one
 * fragment at a time. It implements NavigationDrawerCallbacks, so each drawer entry lands in a
 * method here that closes the drawer and swaps the container's fragment. The drawer toggle is
 * created in onCreate and then fed lifecycle and configuration events so its indicator follows the
 * drawer. Product actions start other activities and pass the Product as an intent extra.
 */
package com.obnobex.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;

import com.obnobex.android.alarms.AlarmsFragment;
import com.obnobex.android.database.Product;
import com.obnobex.android.language.LanguageFragment;
import com.obnobex.android.products.ProductControlActivity;
import com.obnobex.android.products.ProductsFragment;

public class MainActivity extends ActionBarActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Both are set in onCreate and used by the lifecycle, back and navigation methods below.
     */
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The layout may have no toolbar; only a found one becomes the support action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }


        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's indicator, with app_name used as both the open and the
        // close description. As the drawer listener, the toggle keeps the indicator in step while
        // the drawer slides.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Only on a fresh start; after recreation the fragment manager restores the fragment that
        // was in the container, so the last screen chosen from the drawer stays shown.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    new ProductsFragment(), ProductsFragment.TAG).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the drawer indicator is enabled, every menu item is reported as handled and none
        // reaches the superclass.
        if (mDrawerToggle.isDrawerIndicatorEnabled()) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called here because the drawer's saved open or closed state is restored after onCreate,
        // and the indicator must match it.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle has to be told about configuration changes so its indicator is laid out
        // again.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it leave the screen.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The application context must be a ObnobexApplication. Starting a new MainActivity and
     * finishing this one rebuilds the screen under the new language and drops the old instance
     * from the back stack.
     */
    public void changeLanguage(String newLanguage) {
        ((ObnobexApplication) getApplicationContext()).changeLang(newLanguage);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void editProduct(Product product) {
        Intent intent = new Intent(this, AddProductActivity.class);
        // The product goes in as an extra under key_product_edit, so Product must be Parcelable or
        // Serializable; 0 is the request code.
        intent.putExtra("key_product_edit", product);
        startActivityForResult(intent, 0);
    }

    public void onProductChosen(Product product) {
        Intent intent = new Intent(this, ProductControlActivity.class);
        // Passed under ProductControlActivity.KEY_PRODUCT, the key that activity defines.
        intent.putExtra(ProductControlActivity.KEY_PRODUCT, product);
        startActivity(intent);
    }

    @Override
    public void onProductsClicked() {
        // Each drawer callback closes the drawer, then replaces the container's fragment without
        // adding it to the back stack, so Back leaves the activity instead of going back to the
        // previous screen.
        mDrawerLayout.closeDrawer(Gravity.START);
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                new ProductsFragment(), ProductsFragment.TAG).commit();
    }

    @Override
    public void onChangeLanguageClicked() {
        mDrawerLayout.closeDrawer(Gravity.START);
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                new LanguageFragment(), LanguageFragment.TAG).commit();
    }

    @Override
    public void onWarningsClicked() {
        mDrawerLayout.closeDrawer(Gravity.START);
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                new AlarmsFragment(), AlarmsFragment.TAG).commit();
    }

    @Override
    public void onCreditsClicked() {
        mDrawerLayout.closeDrawer(Gravity.START);
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                new CreditsFragment(), CreditsFragment.TAG).commit();
    }

    @Override
    public void onHelpClicked() {
        mDrawerLayout.closeDrawer(Gravity.START);
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                new HelpFragment(), HelpFragment.TAG).commit();
    }
}
