/*
 * Holds one product row for OrmLite and carries it between screens as a Parcelable. writeToParcel
 * and CREATOR must handle the same fields in the same order: id, prefix, number, description, then
 * type as its enum name.
 */
package com.obnobex.android.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A stored heating product. SIM prefix and number together are unique, so a second product with
 * the same pair fails on insert.
 */
@DatabaseTable(tableName = "products")
public class Product implements Parcelable {

    /**
     * Null until OrmLite inserts the row and fills in the generated value.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "simPrefix", uniqueCombo = true)
    private String simPrefix;

    @DatabaseField(columnName = "simNumber", uniqueCombo = true)
    private String simNumber;

    @DatabaseField
    private String description;

    @DatabaseField
    private PRODUCT_TYPE type;

    public String getSimPrefix() {
        return simPrefix;
    }

    public void setSimPrefix(String simPrefix) {
        this.simPrefix = simPrefix;
    }

    public String getSimNumber() {
        return simNumber;
    }

    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public PRODUCT_TYPE getType() {
        return type;
    }

    public void setType(PRODUCT_TYPE type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // 0 because nothing written is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id travels too, so an edited product updates its own row.
        dest.writeValue(id);
        dest.writeString(simPrefix);
        dest.writeString(simNumber);
        dest.writeString(description);
        // The enum is sent by name, and null is kept as null so an unset type survives the trip.
        dest.writeString(type == null ? null : type.name());
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            Product product = new Product();
            // readValue with Integer's class loader returns the boxed id, or null for a product
            // never stored.
            product.id = (Integer) in.readValue(Integer.class.getClassLoader());
            product.simPrefix = in.readString();
            product.simNumber = in.readString();
            product.description = in.readString();
            String type = in.readString();
            // valueOf throws IllegalArgumentException for a name that is not a current constant.
            product.type = type == null ? null : PRODUCT_TYPE.valueOf(type);
            return product;
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    public enum PRODUCT_TYPE {
        WATER,
        AIR
    }
}
