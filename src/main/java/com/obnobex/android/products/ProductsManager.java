/*
 * Wraps the products DAO for creating, finding, editing and deleting products, identifying each
 * one by its SIM prefix and number. Each method that takes a prefix adds a leading "+" when it is
 * missing, so lookups and deletes match the form saveProduct stores. SQL failures are printed and
 * turned into null, empty or no-op results, except that a constraint violation on insert becomes
 * DuplicateSimNumberException. editSimNumber puts the old row back whenever the new one is not
 * saved.
 */
package com.obnobex.android.products;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.obnobex.android.database.DatabaseHelper;
import com.obnobex.android.database.Product;
import com.obnobex.android.exceptions.DuplicateSimNumberException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProductsManager {

    private static final String TAG = ProductsManager.class.getSimpleName();

    /**
     * Cached instance built by getInstance with the application context, so it does not hold an
     * activity; the public constructor bypasses this cache.
     */
    private static ProductsManager mProductsManager;

    private Context mContext;

    public ProductsManager(Context context) {
        mContext = context;
    }

    public static ProductsManager getInstance(Context context) {

        if(mProductsManager ==  null) {
            mProductsManager = new ProductsManager(context.getApplicationContext());
        }

        return mProductsManager;
    }

    public List<Product> getAllProducts() {
        List<Product> productList = new ArrayList<>();

        try {
            // On SQLException the empty list created above is returned.
            productList = DatabaseHelper.getInstance(mContext).getProductsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return productList;
    }

    public Product getProduct(String simPrefix, String simNumber) {

        // saveProduct stores prefixes with a leading "+", so "39" and "+39" find the same product.
        if(!simPrefix.startsWith("+")) {
            simPrefix = "+" + simPrefix;
        }

        try {
            List<Product> products = DatabaseHelper.getInstance(mContext).getProductsDao().queryBuilder().where().eq("simNumber", simNumber).and().eq("simPrefix", simPrefix).query();

            // If several rows match, the first one the query returns is used; no match or a query
            // error gives null.
            if((products != null) && (!products.isEmpty())) {
                return products.get(0);
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void editDescription(Product product, String newDescription) {
        // The description changes on the passed object before the write, so a failed write still
        // leaves the caller's object altered.
        product.setDescription(newDescription);
        try {
            DatabaseHelper.getInstance(mContext).getProductsDao().createOrUpdate(product);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Product editSimNumber(Product product, String newSimPrefix, String newSimNumber) throws DuplicateSimNumberException {
        // The old row is removed before the new one is inserted, so keeping the same prefix and
        // number doesn't collide with itself; it is stored again when the new row can't be.
        deleteProduct(product.getSimPrefix(), product.getSimNumber());
        Product edited = null;
        try {
            edited = saveProduct(newSimPrefix, newSimNumber, product.getType(), product.getDescription());
        } finally {
            // If the new save throws or returns null, the original values are saved again. The
            // original exception still propagates, and the method returns null when the save
            // failed without throwing.
            if(edited == null) {
                saveProduct(product.getSimPrefix(), product.getSimNumber(), product.getType(), product.getDescription());
            }
        }
        return edited;
    }

    public void deleteProduct(String simPrefix, String simNumber) {

        if(!simPrefix.startsWith("+")) {
            simPrefix = "+" + simPrefix;
        }

        try {
            DeleteBuilder<Product, Integer> deleteBuilder = DatabaseHelper.getInstance(mContext).getProductsDao().deleteBuilder();
            deleteBuilder.where().eq("simNumber", simNumber).and().eq("simPrefix", simPrefix);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the new product after insertion, or null when an SQLException is not a constraint
     * violation.
     */
    public Product saveProduct(String simPrefix, String productSim, Product.PRODUCT_TYPE type, String description) throws DuplicateSimNumberException {

        try {
            final Product product = new Product();

            if(simPrefix.startsWith("+")) {
                product.setSimPrefix(simPrefix);
            }
            else {
                product.setSimPrefix("+" + simPrefix);
            }

            product.setSimNumber(productSim);
            product.setDescription(description);
            product.setType(type);

            DatabaseHelper.getInstance(mContext).getProductsDao().create(product);

            return product;

        } catch (SQLException e) {

            e.printStackTrace();
            // a constraint violation two levels down means the sim number is already stored
            if((e.getCause() != null) && (e.getCause().getCause() instanceof SQLiteConstraintException)) {
                throw new DuplicateSimNumberException();
            }
        }

        return null;
    }

}
