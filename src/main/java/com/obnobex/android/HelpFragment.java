/*
 * Fragment that only inflates the help layout; TAG gives callers a name to find it by.
 */
package com.obnobex.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the app's help text.
 */
public class HelpFragment extends Fragment {

    public static final String TAG = HelpFragment.class.getSimpleName();

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_help, container, false);
    }
}
