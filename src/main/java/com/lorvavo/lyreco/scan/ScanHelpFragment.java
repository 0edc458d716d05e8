/*
 * Help screen for scanning: inflates fragment_help_scan and wires its close button to set
 * RESULT_OK on the host activity and finish it, which returns to whichever screen started it for a
 * result.
 */
package com.lorvavo.lyreco.scan;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorvavo.lyreco.R;

public class ScanHelpFragment extends Fragment {
    View.OnClickListener closeButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View pV) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    };

    /**
     * Android needs a public no-argument constructor to recreate the fragment after a
     * configuration change or a process restart.
     */
    public ScanHelpFragment(){}

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {

        super.onCreate(pSavedInstanceState);

        RelativeLayout lScanHelpContainer = (RelativeLayout) pInflater.inflate(R.layout.fragment_help_scan, pContainer, false);

        lScanHelpContainer.findViewById(R.id.btn_scan_help_close).setOnClickListener(closeButtonListener);

        return lScanHelpContainer;
    }
}
