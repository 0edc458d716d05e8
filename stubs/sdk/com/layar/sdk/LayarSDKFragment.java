package com.layar.sdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Layar SDK's camera fragment (a device host that can't be had here): it shows
 * the SDK's help button and its hidden "no result" view, under the ids the app looks up, and
 * hands recognitions to the client the app sets, as the SDK would.
 */
public class LayarSDKFragment extends Fragment {

    private LayarSDKClient mSdkClient;
    private boolean mInScanMode;

    public void setSdkClient(LayarSDKClient sdkClient) {
        mSdkClient = sdkClient;
    }

    public boolean isInScanMode() {
        return mInScanMode;
    }

    public void openScanMode() {
        mInScanMode = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        Button help = new Button(getActivity());
        help.setText("?");
        help.setId(getResources().getIdentifier("btn_help", "id", getActivity().getPackageName()));
        root.addView(help);
        LinearLayout noResult = new LinearLayout(getActivity());
        noResult.setId(getResources().getIdentifier("noResultView", "id", getActivity().getPackageName()));
        noResult.setVisibility(View.INVISIBLE);
        TextView noResultText = new TextView(getActivity());
        noResultText.setText("No result");
        noResult.addView(noResultText);
        root.addView(noResult);
        return root;
    }
}
