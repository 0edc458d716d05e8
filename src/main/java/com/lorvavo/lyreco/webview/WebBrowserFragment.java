package com.lorvavo.lyreco.webview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page whose URL the hosting activity received in the extra "urlToLoad". Links open in
 * the same view.
 */
public class WebBrowserFragment extends Fragment {

    /** Tag for log. **/
    private static final String TAG = WebBrowserFragment.class.getName();

    public static final String URL_TO_LOAD = "urlToLoad";

    protected WebView mWebView;

    /**
     * Public no-argument constructor so the framework can recreate the fragment.
     */
    public WebBrowserFragment() {}

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        mWebView = new WebView(getActivity());
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getActivity().getIntent().getStringExtra(URL_TO_LOAD));
        return mWebView;
    }
}
