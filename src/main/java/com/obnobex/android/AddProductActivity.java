/*
 * Shows a form of SIM prefix, SIM number, description and a water or air choice. When a product is
 * passed under "key_product_edit", the form is filled from it. On save, the form either stores a
 * new product through ProductsManager or changes the passed one, and it closes only when that
 * worked. A DuplicateSimNumberException keeps the form open and shows a toast.
 */
package com.obnobex.android;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.obnobex.android.database.Product;
import com.obnobex.android.exceptions.DuplicateSimNumberException;
import com.obnobex.android.products.ProductsManager;

/**
 * Form for a new product or, with a Product under "key_product_edit", for editing that one.
 */
public class AddProductActivity extends ActionBarActivity {

    /**
     * Null for a new product; otherwise the product being edited, which the save click changes and
     * hands to the manager.
     */
    private Product mProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);

        final EditText simPrefix = (EditText) findViewById(R.id.sim_prefix);
        final EditText simNumber = (EditText) findViewById(R.id.sim_number);
        final EditText description = (EditText) findViewById(R.id.description);
        final RadioGroup type = (RadioGroup) findViewById(R.id.product_type);

        // Null when the intent has no such extra, which is how the form is opened to add a
        // product.
        mProduct = getIntent().getParcelableExtra("key_product_edit");
        if (mProduct != null) {
            simPrefix.setText(mProduct.getSimPrefix());
            simNumber.setText(mProduct.getSimNumber());
            description.setText(mProduct.getDescription());
            // A null or WATER type checks the water button; only AIR checks the air one.
            type.check(mProduct.getType() == Product.PRODUCT_TYPE.AIR ? R.id.type_air : R.id.type_water);
        }

        findViewById(R.id.save_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any checked id other than the air button, including none at all, gives WATER.
                Product.PRODUCT_TYPE productType = type.getCheckedRadioButtonId() == R.id.type_air
                        ? Product.PRODUCT_TYPE.AIR : Product.PRODUCT_TYPE.WATER;
                ProductsManager productsManager = ProductsManager.getInstance(AddProductActivity.this);
                try {
                    if (mProduct == null) {
                        productsManager.saveProduct(simPrefix.getText().toString(),
                                simNumber.getText().toString(), productType,
                                description.getText().toString());
                    } else {
                        // The type is set on the same object that both edit calls then receive.
                        mProduct.setType(productType);
                        productsManager.editDescription(mProduct, description.getText().toString());
                        productsManager.editSimNumber(mProduct, simPrefix.getText().toString(),
                                simNumber.getText().toString());
                    }
                    // Reached only when no DuplicateSimNumberException was thrown, so a refused
                    // number leaves the typed values on screen for correction.
                    finish();
                } catch (DuplicateSimNumberException e) {
                    Toast.makeText(AddProductActivity.this, R.string.duplicate_sim_number,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
