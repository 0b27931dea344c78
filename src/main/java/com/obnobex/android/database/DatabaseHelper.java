/*
 * Opens the SQLite database through OrmLite as one helper for the whole process. It creates the
 * products table when the database is first created and hands out a single cached DAO for Product.
 */
package com.obnobex.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's database, shared by one helper on the application context.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "obnobex.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Set once by getInstance and kept for the life of the process.
     */
    private static DatabaseHelper mDatabaseHelper;

    private Dao<Product, Integer> mProductsDao;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (mDatabaseHelper == null) {
            // The application context is kept so the helper does not hold on to whichever activity
            // asked first.
            mDatabaseHelper = new DatabaseHelper(context.getApplicationContext());
        }
        return mDatabaseHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Product.class);
        } catch (SQLException e) {
            // onCreate cannot throw SQLException, so a failed table creation surfaces as an
            // unchecked exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
    }

    public synchronized Dao<Product, Integer> getProductsDao() throws SQLException {
        if (mProductsDao == null) {
            // Created on first use and reused after; the method is synchronized so concurrent
            // callers share one DAO.
            mProductsDao = getDao(Product.class);
        }
        return mProductsDao;
    }
}
