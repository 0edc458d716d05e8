/*
 * Shows a form for naming a new list, adding a note and picking one of three share options, then
 * sends it to the server through MyListCreateListAsyncTask. The chosen option is not kept in a
 * field: the share listeners toggle pairs of checked and not-checked pictos, and the create
 * listener reads back which checked picto is visible. The task reports through the
 * BindedController callbacks, where onTaskResult hands the response to treatWsMyListResponse,
 * which shows an error or copies the returned list names. Each path through that method ends by
 * stopping the loading indicator that the create listener or getMyList started.
 */
package com.lorvavo.lyreco.myList;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.myList.adapter.MyListAdapter;
import com.lorvavo.lyreco.myList.entity.CreateMyListEntity;
import com.lorvavo.lyreco.myList.entity.MyListDetailListResponseEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListResponseEntity;
import com.lorvavo.lyreco.myList.task.MyListAsyncTask;
import com.lorvavo.lyreco.myList.task.MyListCreateListAsyncTask;

import java.util.List;

public class AddMyListFragment extends Fragment implements BindedController {

	/**
	 * Task id handed to MyListCreateListAsyncTask and MyListAsyncTask. onTaskResult handles only
	 * this id and ignores any other.
	 */
	protected static final int MY_LIST_REQUEST_CODE = 100;
	/**
	 * Names from the last successful response, in response order, rebuilt whole on each success.
	 */
	private String[] mMyListList;
	private MyListAdapter myListAdapter;
	EditText mMyListName;
	EditText mMyListNote;
	LinearLayout mNoShare;
	LinearLayout mShareTeam;
	LinearLayout mShareEveryone;
	/**
	 * Each share option has a not-checked (NC) and a checked (C) picto. Each share listener shows
	 * exactly one C picto and hides the other two, so the visible C picto is the current
	 * selection.
	 */
	ImageView mPictoNoShareNC;
	ImageView mPictoShareWithTeamNC;
	ImageView mPictoShareWithEveryoneNC;
	ImageView mPictoNoShareC;
	ImageView mPictoShareWithTeamC;
	ImageView mPictoShareWithEveryoneC;
	TextView mCreate;

	View.OnClickListener createClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Built fresh on each click from the current field texts, so an empty field is sent as
			// an empty string.
			CreateMyListEntity createMyListEntity = new CreateMyListEntity();

			createMyListEntity.setListName(mMyListName.getText().toString());
			createMyListEntity.setListNote(mMyListNote.getText().toString());
			// Share mode as CreateMyListFragment reads it: 2 = private, 1 = team, 0 = everyone
			if (mPictoNoShareC.getVisibility() == View.VISIBLE) {
				// Only private (2) and team (1) are set here. When neither of those checked pictos
				// is visible, setShare is not called and the entity keeps its starting share
				// value.
				createMyListEntity.setShare(2);
			} else if (mPictoShareWithTeamC.getVisibility() == View.VISIBLE) {
				createMyListEntity.setShare(1);
			}

			((AbstractNavigationActivity) getActivity()).startLoading();
			// The task reports to this fragment under MY_LIST_REQUEST_CODE, so its reply arrives
			// in onTaskResult. The loading indicator started just before is stopped in onException
			// or at the end of treatWsMyListResponse.
			new MyListCreateListAsyncTask(AddMyListFragment.this, MY_LIST_REQUEST_CODE,
					getActivity().getApplicationContext()).execute(createMyListEntity);

		}
	};

	View.OnClickListener mEveryoneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Selects everyone: its checked picto shows, and the other two options fall back to
			// their not-checked picto.
			mPictoNoShareNC.setVisibility(View.VISIBLE);
			mPictoNoShareC.setVisibility(View.GONE);
			mPictoShareWithEveryoneNC.setVisibility(View.GONE);
			mPictoShareWithEveryoneC.setVisibility(View.VISIBLE);
			mPictoShareWithTeamNC.setVisibility(View.VISIBLE);
			mPictoShareWithTeamC.setVisibility(View.GONE);
		}
	};

	View.OnClickListener mTeamClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Selects team, following the same one-checked, two-unchecked pattern.
			mPictoNoShareC.setVisibility(View.GONE);
			mPictoNoShareNC.setVisibility(View.VISIBLE);
			mPictoShareWithEveryoneNC.setVisibility(View.VISIBLE);
			mPictoShareWithEveryoneC.setVisibility(View.GONE);
			mPictoShareWithTeamNC.setVisibility(View.GONE);
			mPictoShareWithTeamC.setVisibility(View.VISIBLE);
		}
	};

	View.OnClickListener mNoShareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Selects private, which createClickListener then sends as share 2.
			mPictoNoShareC.setVisibility(View.VISIBLE);
			mPictoNoShareNC.setVisibility(View.GONE);
			mPictoShareWithEveryoneNC.setVisibility(View.VISIBLE);
			mPictoShareWithEveryoneC.setVisibility(View.GONE);
			mPictoShareWithTeamNC.setVisibility(View.VISIBLE);
			mPictoShareWithTeamC.setVisibility(View.GONE);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same layout as CreateMyListFragment, but only the fields, share rows, pictos and create
		// button are wired here.
		View view = inflater.inflate(R.layout.fragment_create_my_list, null);

		mMyListName = (EditText) view.findViewById(R.id.my_list_create_name);
		mMyListNote = (EditText) view.findViewById(R.id.my_list_create_note);
		mNoShare = (LinearLayout) view.findViewById(R.id.no_share);
		mShareTeam = (LinearLayout) view.findViewById(R.id.share_with_team);
		mShareEveryone = (LinearLayout) view
				.findViewById(R.id.share_with_everyone);

		// The listeners are attached before the pictos are looked up. This works because they read
		// the picto fields only when clicked, after onCreateView has assigned them.
		mNoShare.setOnClickListener(mNoShareClickListener);
		mShareTeam.setOnClickListener(mTeamClickListener);
		mShareEveryone.setOnClickListener(mEveryoneClickListener);

		mPictoNoShareNC = (ImageView) view
				.findViewById(R.id.picto_no_share_not_checked);
		mPictoShareWithTeamNC = (ImageView) view
				.findViewById(R.id.picto_share_with_team_not_checked);
		mPictoShareWithEveryoneNC = (ImageView) view
				.findViewById(R.id.picto_share_with_everyone_not_checked);
		mPictoNoShareC = (ImageView) view
				.findViewById(R.id.picto_no_share_checked);
		mPictoShareWithTeamC = (ImageView) view
				.findViewById(R.id.picto_share_with_team_checked);
		mPictoShareWithEveryoneC = (ImageView) view
				.findViewById(R.id.picto_share_with_everyone_checked);
		mCreate = (TextView) view.findViewById(R.id.create_button);
		mCreate.setOnClickListener(createClickListener);

		return view;
	}

	@Override
	public void onTaskProgressUpdate(int taskId) {
		// Update progress bar if necessary
	}

	/**
	 * Called when a task fails outright. It stops the loading indicator and shows the generic web
	 * service error instead of a server message.
	 */
	@Override
	public void onException(Throwable e) {
		((AbstractActionBarActivity) getActivity()).stopLoading();
		((AbstractActionBarActivity) getActivity())
				.showErrorMessage(getActivity().getString(
						R.string.Webservice_error));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onTaskResult(int idTask, Object result) {
		// The task can finish after the fragment is detached or while its activity is closing. In
		// that case the result is dropped, and the loading indicator is not stopped here.
		if ((getActivity() == null) || (getActivity().isFinishing())) {
			// NOTHING TO DO
		} else {
			switch (idTask) {
			// Both the create task and getMyList's task use this id, so their replies share one
			// handler, and the create reply is read as a WsMyListResponseEntity.
			case MY_LIST_REQUEST_CODE:
				treatWsMyListResponse((AsyncTaskResult<WsMyListResponseEntity>) result);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Thread to get MyList data.
	 */
	public void getMyList() {
		((AbstractNavigationActivity) getActivity()).startLoading();

		// Runs with no arguments, unlike the create task, and reports through the same id and
		// handler.
		MyListAsyncTask myListAsyncTask = new MyListAsyncTask(this,
				MY_LIST_REQUEST_CODE, getActivity().getApplicationContext());

		myListAsyncTask.execute();
	}

	/**
	 * Manage the WebService MyList response, to show the correct result.
	 * 
	 * @param result
	 *            the result obtained in the WebService.
	 */
	protected void treatWsMyListResponse(
			AsyncTaskResult<WsMyListResponseEntity> result) {
		// getError() is set when the call itself failed, so no response entity can be read.
		if (result.getError() != null) {
			((AbstractActionBarActivity) getActivity())
					.showErrorMessage(getActivity().getString(
							R.string.Webservice_error));
		} else {
			WsMyListResponseEntity myListResponseEntity = result.getResult();
			// Check response type
			if ("ERROR"
					.equals(myListResponseEntity.getType())) {

				// When checkCommonWsError returns false, the server's description is shown. When
				// it returns true, nothing more is shown here.
				if (!((AbstractNavigationActivity) getActivity())
						.checkCommonWsError(myListResponseEntity)) {
					((AbstractActionBarActivity) getActivity())
							.showErrorMessage(myListResponseEntity
									.getDescription());
				}
			} else if (!"INFO_00".equals(myListResponseEntity.getCode())) {
				// A list not created, for example under a name in use, comes with its reason.
				((AbstractActionBarActivity) getActivity())
						.showErrorMessage(myListResponseEntity.getDescription());
			} else {
				// Reached only for a reply whose type is not ERROR and whose code is INFO_00.
				useResult(myListResponseEntity);
			}
		}

		((AbstractActionBarActivity) getActivity()).stopLoading();

	}

	/**
	 * Use the WebService MyList result, to show the correct result.
	 */
	protected void useResult(WsMyListResponseEntity wsMyListResponseEntity) {

		// Generate the string array data
		generateMyListNumber(wsMyListResponseEntity.getResult().getMyList());

		// This form holds no list view, so it may have no adapter to fill.
		if (myListAdapter != null) {
			myListAdapter.setmMyListDetailListResponseEntity(wsMyListResponseEntity
					.getResult().getMyList());
		}

	}

	/**
	 * Copies each entry's name into mMyListList, replacing the previous array. For example, three
	 * entries give a three-slot array with the names at indexes 0, 1 and 2, and an empty list
	 * gives an empty array.
	 */
	private void generateMyListNumber(List<MyListDetailListResponseEntity> myList) {

		// Generate the quantity to show in the list
		int mMyListNumber = myList.size();
		// Generate the list of names to show

		mMyListList = new String[mMyListNumber];
		for (int i = 0; i < mMyListNumber; i++) {
			mMyListList[i] = myList.get(i).getmName();
		}
	}

}
