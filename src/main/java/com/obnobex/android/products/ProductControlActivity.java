/*
 * Hosts the controls for one Product passed in the launching intent under KEY_PRODUCT. It shows
 * the product's description and SIM number in its header and places ProductControlFragment in the
 * container, handing the same product on in the fragment arguments. showNumbersFragment swaps in
 * NumbersFragment on the back stack, and the Up button walks that back stack before closing the
 * activity.
 */
package com.obnobex.android.products;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obnobex.android.R;
import com.obnobex.android.database.Product;

public class ProductControlActivity extends ActionBarActivity {

    private static final String TAG = ProductControlActivity.class.getSimpleName();

    /**
     * Key shared by the intent extra and both fragments' argument bundles for the Parcelable
     * product.
     */
    public static final String KEY_PRODUCT = "KEY_PRODUCT";

    private Product mProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_control);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if(toolbar != null) {
            setSupportActionBar(toolbar);
        }

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Requires the launching intent to carry a Product under this key; it is kept so
        // showNumbersFragment can pass it on.
        mProduct = getIntent().getParcelableExtra(KEY_PRODUCT);

        final TextView productName = (TextView) findViewById(R.id.product_name);
        TextView productSimNumber = (TextView) findViewById(R.id.product_sim_number);

        productName.setText(mProduct.getDescription());
        // The header shows the string resource, then the stored prefix, then the number, joined
        // with no separator.
        productSimNumber.setText(getString(R.string.product_adapter_sim_prefix) + mProduct.getSimPrefix() + mProduct.getSimNumber());

        Fragment fragment = new ProductControlFragment();
        Bundle params = new Bundle();
        params.putParcelable(KEY_PRODUCT, mProduct);
        fragment.setArguments(params);

        // A restored activity keeps the fragments and back stack that it had.
        if(savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment, ProductControlFragment.TAG)
                    .commit();
        }
    }

    /**
     * Called by ProductControlFragment's contacts button; replacing with addToBackStack lets Back
     * or Up return to the control fragment.
     */
    public void showNumbersFragment() {
        Fragment fragment = new NumbersFragment();
        Bundle params = new Bundle();
        params.putParcelable(KEY_PRODUCT, mProduct);
        fragment.setArguments(params);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, NumbersFragment.TAG)
                .addToBackStack(null)
                .commit();

        final ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Moves the scroll view back to the top so the new fragment is shown from its start.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {

            case android.R.id.home:
                // Up first undoes a stacked fragment transaction, such as the NumbersFragment
                // swap, and finishes the activity only when the back stack is empty.
                int entries = getSupportFragmentManager().getBackStackEntryCount();
                if(entries > 0) {
                    getSupportFragmentManager().popBackStackImmediate();
                }
                else {
                    finish();
                }

                result = true;
                break;

            default:
                result = false;
                break;
        }

        return result;
    }
}
