/*
 * Covers the product list and form end to end: adding, refusing a duplicate SIM, editing, opening
 * a product's controls and the form's fonts. It also tests ProductsManager directly on the
 * database. The list fills through a loader off the main thread, so assertRows polls with waitFor.
 * The main activity is paused before the form is used and resumed after, so its onResume reload
 * picks up the change. submit builds AddProductActivity from an intent and reports whether saving
 * closed it.
 */
package com.obnobex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obnobex.android.database.Product;
import com.obnobex.android.exceptions.DuplicateSimNumberException;
import com.obnobex.android.products.ProductControlActivity;
import com.obnobex.android.products.ProductControlFragment;
import com.obnobex.android.products.ProductsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ProductsTest extends AppTestBase {

    private ProductsManager manager() {
        return ProductsManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private ListView productsList(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.products_list);
    }

    /** Waits until the listed rows' texts are the expected ones. */
    private void assertRows(MainActivity activity, String expected) throws Exception {
        // rows rebuilds the text on every poll, so the wait ends as soon as the adapter holds the
        // expected products in order.
        waitFor(() -> expected.equals(rows(productsList(activity))));
    }

    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            // Each row becomes description, a space, the SIM text and a semicolon, as in "Kitchen
            // SIM: +393331234567;".
            rows.append(((TextView) row.findViewById(R.id.product_description)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.product_sim)).getText()).append(';');
        }
        return rows.toString();
    }

    /** Fills the form and taps save; returns whether the form closed. */
    private boolean submit(Intent form, String prefix, String number, String description, boolean air) {
        AddProductActivity activity = Robolectric.buildActivity(AddProductActivity.class, form).setup().get();
        ((EditText) activity.findViewById(R.id.sim_prefix)).setText(prefix);
        ((EditText) activity.findViewById(R.id.sim_number)).setText(number);
        ((EditText) activity.findViewById(R.id.description)).setText(description);
        ((RadioButton) activity.findViewById(air ? R.id.type_air : R.id.type_water)).setChecked(true);
        activity.findViewById(R.id.save_product).performClick();
        // finish is called only after a save that did not throw, so false means the form refused
        // the input.
        return activity.isFinishing();
    }

    @Test
    public void addedProductsAreListedAndDuplicateIsRefused() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.add_product).performClick();
        Intent form = nextStarted();
        assertEquals(AddProductActivity.class.getName(), form.getComponent().getClassName());
        // No extras means the form treats the save as a new product.
        assertNull(form.getExtras());

        // Pausing here lets the resume below run the fragment's reload after all three saves.
        main.pause();
        assertTrue(submit(form, "39", "3331234567", "Kitchen", false));
        assertTrue(submit(form, "+44", "7700900123", "Hall", true));
        // "+39" with the first number is refused as a duplicate of "39", because the prefix is
        // stored with its plus.
        assertFalse(submit(form, "+39", "3331234567", "Copy", false));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.duplicate_sim_number),
                ShadowToast.getTextOfLatestToast());
        main.resume();

        // Only the two accepted products are listed, in this order, both with a plus before the
        // prefix.
        assertRows(main.get(), "Kitchen SIM: +393331234567;Hall SIM: +447700900123;");
        assertEquals(Product.PRODUCT_TYPE.AIR, manager().getProduct("44", "7700900123").getType());
    }

    @Test
    public void editedProductIsStoredAndListed() throws Exception {
        manager().saveProduct("39", "3331234567", Product.PRODUCT_TYPE.WATER, "Kitchen");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = productsList(main.get());
        assertRows(main.get(), "Kitchen SIM: +393331234567;");
        list.getAdapter().getView(0, null, list).findViewById(R.id.edit_product).performClick();
        Intent form = nextStarted();
        // The edit button sends the product itself under "key_product_edit", read back here from
        // the parcel.
        Product edited = form.getParcelableExtra("key_product_edit");
        assertEquals("3331234567", edited.getSimNumber());

        AddProductActivity shown = Robolectric.buildActivity(AddProductActivity.class, form).setup().get();
        assertEquals("Kitchen", ((EditText) shown.findViewById(R.id.description)).getText().toString());
        // The prefix field shows the stored "+39", not the "39" first typed.
        assertEquals("+39", ((EditText) shown.findViewById(R.id.sim_prefix)).getText().toString());

        main.pause();
        // Submitting the same intent edits that product. The list then has one row with the new
        // values rather than a second row, because the parcelled id names the stored row.
        assertTrue(submit(form, "+39", "3339999999", "Cellar", false));
        main.resume();
        assertRows(main.get(), "Cellar SIM: +393339999999;");
    }

    @Test
    public void tappedProductOpensItsControls() throws Exception {
        manager().saveProduct("39", "3331234567", Product.PRODUCT_TYPE.WATER, "Kitchen");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertRows(main, "Kitchen SIM: +393331234567;");
        ListView list = productsList(main);
        // A row tap must open ProductControlActivity for that product, showing its description,
        // its SIM and the control fragment first.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = nextStarted();
        assertEquals(ProductControlActivity.class.getName(), open.getComponent().getClassName());

        ProductControlActivity control = Robolectric.buildActivity(ProductControlActivity.class, open).setup().get();
        assertEquals("Kitchen", ((TextView) control.findViewById(R.id.product_name)).getText().toString());
        assertEquals("SIM: +393331234567",
                ((TextView) control.findViewById(R.id.product_sim_number)).getText().toString());
        assertTrue(control.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProductControlFragment);
    }

    @Test
    public void radioButtonsUseTheirFontAttributeElseCustomFont() {
        AddProductActivity form = Robolectric.buildActivity(AddProductActivity.class).setup().get();
        // assertSame holds because Typefaces returns the cached instance for the custom font path.
        assertSame(Typefaces.get(form, form.getString(R.string.custom_font)),
                ((RadioButton) form.findViewById(R.id.type_water)).getTypeface());
        try {
            // A customFont attribute naming a missing asset must make the button fail to load it,
            // which shows the attribute's path is used instead of the default font.
            new FontRadioButton(form, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.customFont, "fonts/Missing.ttf").build());
            fail("the attribute's font was not the one loaded");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Font asset not found"));
        }
    }

    @Test
    public void productsManagerWorksOnTheDatabase() throws Exception {
        ProductsManager manager = manager();
        Product kitchen = manager.saveProduct("39", "3331234567", Product.PRODUCT_TYPE.WATER, "Kitchen");
        manager.saveProduct("+44", "7700900123", Product.PRODUCT_TYPE.AIR, "Hall");
        // The prefix is stored with a plus, and lookups match with or without it; an unknown
        // number gives null.
        assertEquals("+39", kitchen.getSimPrefix());
        assertEquals(2, manager.getAllProducts().size());
        assertEquals("Kitchen", manager.getProduct("+39", "3331234567").getDescription());
        assertEquals("Kitchen", manager.getProduct("39", "3331234567").getDescription());
        assertNull(manager.getProduct("39", "0000"));

        // Editing the description keeps the product count at two.
        manager.editDescription(manager.getProduct("39", "3331234567"), "Cellar");
        assertEquals("Cellar", manager.getProduct("39", "3331234567").getDescription());
        assertEquals(2, manager.getAllProducts().size());

        manager.editSimNumber(manager.getProduct("39", "3331234567"), "39", "3339999999");
        // editSimNumber moves the product: the old number finds nothing, and the new one finds the
        // same description.
        assertNull(manager.getProduct("39", "3331234567"));
        assertEquals("Cellar", manager.getProduct("39", "3339999999").getDescription());

        // A duplicate pair is refused both on save and when editing to another product's number.
        try {
            manager.saveProduct("44", "7700900123", Product.PRODUCT_TYPE.WATER, "Copy");
            fail("duplicate stored");
        } catch (DuplicateSimNumberException expected) {
        }
        try {
            manager.editSimNumber(manager.getProduct("39", "3339999999"), "44", "7700900123");
            fail("edited to a stored number");
        } catch (DuplicateSimNumberException expected) {
        }
        // The refused edit left the product under its own number with its description.
        assertEquals("Cellar", manager.getProduct("39", "3339999999").getDescription());
        // deleteProduct is keyed by prefix and number, leaving only the edited product.
        manager.deleteProduct("44", "7700900123");
        List<Product> left = manager.getAllProducts();
        assertEquals(1, left.size());
        assertEquals("3339999999", left.get(0).getSimNumber());
    }
}
