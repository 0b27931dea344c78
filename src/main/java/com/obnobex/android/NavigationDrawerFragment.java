/*
 * Builds the drawer's menu from a layout and turns a tap on any of its entries into a call on the
 * host activity through NavigationDrawerCallbacks. The fragment keeps no state; all navigation
 * decisions are made by the activity that implements the interface.
 */
package com.obnobex.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Navigation drawer class with the 5 entry options
 */
public class NavigationDrawerFragment extends Fragment {

    /* TAG */
    private static final String TAG = NavigationDrawerFragment.class.getSimpleName();

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        // Each lookup expects its ID in fragment_navigation_drawer; a missing view makes the
        // setOnClickListener call below throw.
        View products = root.findViewById(R.id.products_drawer);
        View warnings = root.findViewById(R.id.warnings_drawer);
        View changeLang = root.findViewById(R.id.change_language_drawer);
        View credits = root.findViewById(R.id.credits_drawer);
        View help = root.findViewById(R.id.help_drawer);

        // Each listener fetches and casts the activity at click time, so a host that does not
        // implement NavigationDrawerCallbacks fails with ClassCastException on the first tap, not
        // when the fragment is attached.
        products.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((NavigationDrawerCallbacks) getActivity()).onProductsClicked();
            }
        });

        warnings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((NavigationDrawerCallbacks) getActivity()).onWarningsClicked();
            }
        });

        changeLang.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((NavigationDrawerCallbacks) getActivity()).onChangeLanguageClicked();
            }
        });

        credits.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((NavigationDrawerCallbacks) getActivity()).onCreditsClicked();
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((NavigationDrawerCallbacks) getActivity()).onHelpClicked();
            }
        });
        return root;
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Each method matches one drawer entry; the host decides what the container shows.
         */
        void onProductsClicked();

        void onWarningsClicked();

        void onChangeLanguageClicked();

        void onCreditsClicked();

        void onHelpClicked();
    }
}
