package com.layar.sdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.layar.sdk.data.Action;
import com.layar.sdk.data.Layer;
import com.layar.sdk.data.Poi;

import java.io.File;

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

    /** A page recognised in scan mode: its action goes to the client, as the SDK hands it. */
    public boolean recognise(String actionUri) {
        return mSdkClient.shouldTriggerAction(new Layer(), new Poi(), new Action(actionUri));
    }

    /** A picture taken in scan mode that matches no page. */
    public boolean recogniseNothing(File picture) {
        return mSdkClient.shouldShowNoResultsFound(picture);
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
