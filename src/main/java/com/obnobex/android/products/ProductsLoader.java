/*
 * Loads every stored product on a background thread for a support-library loader, returning an
 * empty list instead of failing when the DAO query throws SQLException.
 */
package com.obnobex.android.products;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.obnobex.android.database.DatabaseHelper;
import com.obnobex.android.database.Product;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProductsLoader extends AsyncTaskLoader<List<Product>> {

    private static final String TAG = ProductsLoader.class.getSimpleName();

    public ProductsLoader(Context context) {
        super(context);
    }

    @Override
    public List<Product> loadInBackground() {
        List<Product> products;

        try {
            products = DatabaseHelper.getInstance(getContext()).getProductsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            products = new ArrayList<>();
        }

        return products;
    }
}
