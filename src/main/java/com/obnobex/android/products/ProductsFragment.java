/*
 * Shows every stored product in a list and reloads it through ProductsLoader each time the
 * fragment resumes. Row taps and each row's edit button call back into the hosting MainActivity.
 * The add button starts AddProductActivity with no extra, which the form takes as a new product.
 * The adapter is the shared state: onLoadFinished refills it and onLoaderReset empties it.
 */
package com.obnobex.android.products;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnobex.android.AddProductActivity;
import com.obnobex.android.Constants;
import com.obnobex.android.MainActivity;
import com.obnobex.android.R;
import com.obnobex.android.database.Product;

import java.util.List;

/**
 * Lists the stored products; a row opens its controls, its edit button opens the form.
 */
public class ProductsFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Product>> {

    public static final String TAG = ProductsFragment.class.getSimpleName();

    /**
     * Created in onCreateView, which runs before onResume starts the first load.
     */
    private ArrayAdapter<Product> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_products, container, false);

        mAdapter = new ArrayAdapter<Product>(getActivity(), R.layout.products_adapter) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled row is reused as it is; only a null one is inflated.
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.products_adapter, parent, false);
                }
                final Product product = getItem(position);
                ((TextView) view.findViewById(R.id.product_description)).setText(product.getDescription());
                ((TextView) view.findViewById(R.id.product_sim)).setText(getString(R.string.product_adapter_sim_prefix)
                        + product.getSimPrefix() + product.getSimNumber());
                // The listener is set again on every bind because a recycled row would otherwise
                // still edit the product it showed before.
                view.findViewById(R.id.edit_product).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getActivity()).editProduct(product);
                    }
                });
                return view;
            }
        };

        ListView list = (ListView) root.findViewById(R.id.products_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MainActivity) getActivity()).onProductChosen(mAdapter.getItem(position));
            }
        });

        root.findViewById(R.id.add_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extra is put, so the form opens empty and saves a new product.
                startActivity(new Intent(getActivity(), AddProductActivity.class));
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so an add or edit made in the form shows at once.
        getLoaderManager().restartLoader(Constants.PERSONAL_PRODUCTS_LOADER, null, this).forceLoad();
    }

    @Override
    public Loader<List<Product>> onCreateLoader(int id, Bundle args) {
        return new ProductsLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<Product>> loader, List<Product> products) {
        // Clearing first makes the list match the loaded result instead of adding to the rows
        // already shown.
        mAdapter.clear();
        mAdapter.addAll(products);
    }

    @Override
    public void onLoaderReset(Loader<List<Product>> loader) {
        // The loader's data is no longer valid, so rows referring to it are dropped.
        mAdapter.clear();
    }
}
