/*
 * Shows a list of basket messages. On creation it inflates a layout holding a count text view and
 * a list view. Once the activity exists, it reads three message collections from the activity's
 * launching intent and hands them to a MessagesAdapter. A screen view is reported to analytics on
 * each resume.
 */
package com.lorvavo.lyreco.basket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.adapter.MessagesAdapter;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to display messages.
 *
 *
 */
public class MessagesFragment extends Fragment {

	protected TextView 		mMessagesCount;
	protected ListView 		mMessagesList;
	protected String[] 		mInfoMessages;
	protected String[] 		mWarningMessages;
	protected List<String> 	mErrorMessages;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_messages, container, false);
		
        mMessagesCount 	= (TextView) view.findViewById(R.id.messages_count);
        mMessagesList 	= (ListView) view.findViewById(R.id.messages_list);
        
        return view;
	}

    @Override
    public void onResume() {
        // Sends the screen name from resources each time the fragment becomes visible again, not
        // only on its first display.
        new GoogleAnalyticsService(getActivity().getApplicationContext()).sendScreen(this.getString(R.string.google_tags_basket_message));

        super.onResume();
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// Reads the three collections from the launching intent's extras under the keys
		// infoMessages, codeCategorie and searchTerms. The extras bundle itself must exist,
		// because getExtras() is dereferenced directly.
		mInfoMessages 		= getActivity().getIntent().getExtras().getStringArray("infoMessages");
		mWarningMessages 	= getActivity().getIntent().getExtras().getStringArray("codeCategorie");
		mErrorMessages 		= getActivity().getIntent().getExtras().getStringArrayList("searchTerms");
		
		// A missing array or list becomes an empty one, so the adapter's count and offset
		// arithmetic work on zero-length collections instead of null.
		if (mInfoMessages == null) {
			mInfoMessages = new String[0];
		}
		if (mWarningMessages == null) {
			mWarningMessages = new String[0];
		}
		if (mErrorMessages == null) {
			mErrorMessages = new ArrayList<String>();
		}
		
		// Runs here rather than in onCreateView because it needs both the activity's intent and
		// the list view found during view creation.
		mMessagesList.setAdapter(new MessagesAdapter(getActivity(), mInfoMessages, mWarningMessages, mErrorMessages));
		
		super.onActivityCreated(savedInstanceState);
	}

}
