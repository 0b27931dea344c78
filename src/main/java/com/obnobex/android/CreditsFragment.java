/*
 * Shows the credits screen by inflating its layout and filling two text views, one with a web site
 * string rendered from HTML and one with the app's version name.
 */
package com.obnobex.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

public class CreditsFragment extends Fragment {

    /* TAG */
    public static final String TAG = CreditsFragment.class.getSimpleName();
    private WebView mWebView;

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_credits, container, false);

        TextView webSite = (TextView) root.findViewById(R.id.web_site);
        // The web_site string is parsed as HTML, so markup in the resource shows as styled text.
        webSite.setText(Html.fromHtml(getString(R.string.web_site)));

        TextView version = (TextView) root.findViewById(R.id.version);
        // version_prefix is a format string whose placeholder is filled with
        // BuildConfig.VERSION_NAME.
        version.setText(getString(R.string.version_prefix, BuildConfig.VERSION_NAME));
        return root;
    }
}
