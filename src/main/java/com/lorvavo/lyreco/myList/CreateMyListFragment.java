/*
 * Shows the new-list form, sends it through MyListCreateListAsyncTask, and on success opens
 * MyListActivity. Each share option is drawn with a pair of pictos and a pair of labels. A share
 * listener shows the checked member of its own pairs and the unchecked member of the other two,
 * and the create listener turns whichever checked picto is visible into the share code.
 * getSharedLists, run once the views are found, hides the team and everyone rows when the stored
 * preference forbids shared lists. The task replies through onTaskResult into
 * treatWsMyListResponse, which shows a dialog for errors, shows an inline message when the list is
 * not created, or moves on to MyListActivity.
 */
package com.lorvavo.lyreco.myList;

import android.content.Intent;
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
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.myList.entity.CreateMyListEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListResponseEntity;
import com.lorvavo.lyreco.myList.task.MyListCreateListAsyncTask;

public class CreateMyListFragment extends Fragment implements BindedController {

    protected static final int MY_LIST_REQUEST_CODE = 100;
    private EditText mMyListName;
    private EditText mMyListNote;
    /**
     * Hidden until a non-ERROR reply carries a code other than INFO_00. It then shows that reply's
     * description, and nothing in this class hides it again.
     */
    private TextView mIsNotCreated;
    private LinearLayout mNoShare;
    private LinearLayout mShareTeam;
    private LinearLayout mShareEveryone;
    private ImageView mPictoNoShareNC;
    private ImageView mPictoShareWithTeamNC;
    private ImageView mPictoShareWithEveryoneNC;
    private ImageView mPictoNoShareC;
    private ImageView mPictoShareWithTeamC;
    private ImageView mPictoShareWithEveryoneC;
    private TextView mCreate;
    /**
     * Each share option has a plain label and a check label. The share listeners keep exactly one
     * check label visible, matching the checked picto.
     */
    private TextView mPrivateShare;
    private TextView mTeamShare;
    private TextView mEveryoneShare;
    private TextView mPrivateShareCheck;
    private TextView mTeamShareCheck;
    private TextView mEveryoneShareCheck;
    /**
     * Divider views between the share rows, hidden together with the team and everyone rows by
     * getSharedLists.
     */
    private View separator1;
    private View separator2;


    View.OnClickListener createClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            CreateMyListEntity createMyListEntity = new CreateMyListEntity();

            // Field texts are read at click time, so an empty field is sent as an empty string.
            createMyListEntity.setListName(mMyListName.getText().toString());
            createMyListEntity.setListNote(mMyListNote.getText().toString());


            // Share mode: 2 = private, 1 = team, 0 = everyone
            if (mPictoNoShareC.getVisibility() == View.VISIBLE) {
                createMyListEntity.setShare(2);
            } else if (mPictoShareWithTeamC.getVisibility() == View.VISIBLE) {
                createMyListEntity.setShare(1);
            } else {
                // This branch also covers the case where no checked picto is visible, so a form
                // with nothing selected is sent as share 0.
                createMyListEntity.setShare(0);
            }

            // createMyList starts the loading indicator, which treatWsMyListResponse or
            // onException stops.
            createMyList(createMyListEntity);

        }
    };

    View.OnClickListener mEveryoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Selects everyone: its picto and label switch to their checked forms, while the
            // private and team options switch back to unchecked.
            mPictoShareWithEveryoneNC.setVisibility(View.GONE);
            mPictoShareWithEveryoneC.setVisibility(View.VISIBLE);

            mPictoNoShareNC.setVisibility(View.VISIBLE);
            mPictoNoShareC.setVisibility(View.GONE);

            mPictoShareWithTeamNC.setVisibility(View.VISIBLE);
            mPictoShareWithTeamC.setVisibility(View.GONE);

                mEveryoneShare.setVisibility(View.GONE);
                mEveryoneShareCheck.setVisibility(View.VISIBLE);

            mPrivateShare.setVisibility(View.VISIBLE);
            mPrivateShareCheck.setVisibility(View.GONE);

            mTeamShare.setVisibility(View.VISIBLE);
            mTeamShareCheck.setVisibility(View.GONE);
        }
    };

    View.OnClickListener mTeamClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Selects team with the same pattern, so only the team pair ends in its checked form.
            mPictoNoShareC.setVisibility(View.GONE);
            mPictoNoShareNC.setVisibility(View.VISIBLE);

            mPictoShareWithEveryoneNC.setVisibility(View.VISIBLE);
            mPictoShareWithEveryoneC.setVisibility(View.GONE);

            mPictoShareWithTeamNC.setVisibility(View.GONE);
            mPictoShareWithTeamC.setVisibility(View.VISIBLE);

            mEveryoneShare.setVisibility(View.VISIBLE);
            mEveryoneShareCheck.setVisibility(View.GONE);

            mPrivateShare.setVisibility(View.VISIBLE);
            mPrivateShareCheck.setVisibility(View.GONE);

            mTeamShare.setVisibility(View.GONE);
            mTeamShareCheck.setVisibility(View.VISIBLE);
        }
    };

    View.OnClickListener mNoShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Selects private; with this selection, createClickListener sends share 2.
            mPictoNoShareC.setVisibility(View.VISIBLE);
            mPictoNoShareNC.setVisibility(View.GONE);

            mPictoShareWithEveryoneNC.setVisibility(View.VISIBLE);
            mPictoShareWithEveryoneC.setVisibility(View.GONE);

            mPictoShareWithTeamNC.setVisibility(View.VISIBLE);
            mPictoShareWithTeamC.setVisibility(View.GONE);

            mEveryoneShare.setVisibility(View.VISIBLE);
            mEveryoneShareCheck.setVisibility(View.GONE);

            mPrivateShare.setVisibility(View.GONE);
            mPrivateShareCheck.setVisibility(View.VISIBLE);

            mTeamShare.setVisibility(View.VISIBLE);
            mTeamShareCheck.setVisibility(View.GONE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as AddMyListFragment; this class additionally wires the labels, separators
        // and the not-created message.
        View view = inflater.inflate(R.layout.fragment_create_my_list, null);

        mMyListName = (EditText) view.findViewById(R.id.my_list_create_name);
        mMyListNote = (EditText) view.findViewById(R.id.my_list_create_note);

        mPrivateShare = (TextView) view.findViewById(R.id.private_share);
        mPrivateShareCheck = (TextView) view.findViewById(R.id.private_share_check);
        mTeamShare = (TextView) view.findViewById(R.id.team_share);
        mTeamShareCheck = (TextView) view.findViewById(R.id.team_share_check);
        mEveryoneShare = (TextView) view.findViewById(R.id.everyone_share);
        mEveryoneShareCheck = (TextView) view.findViewById(R.id.everyone_share_check);

        mNoShare = (LinearLayout) view.findViewById(R.id.no_share);
        mShareTeam = (LinearLayout) view.findViewById(R.id.share_with_team);
        mShareEveryone = (LinearLayout) view
                .findViewById(R.id.share_with_everyone);

        // Listeners are attached before the picto and label fields are assigned. This works
        // because they read those fields only when clicked.
        mNoShare.setOnClickListener(mNoShareClickListener);
        mShareTeam.setOnClickListener(mTeamClickListener);
        mShareEveryone.setOnClickListener(mEveryoneClickListener);

        separator1 = view.findViewById(R.id.separator_1);
        separator2 = view.findViewById(R.id.separator_2);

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

        mIsNotCreated = (TextView) view.findViewById(R.id.my_list_is_not_created);
        
        // Must run after every findViewById above, since it changes the share rows, the separators
        // and the private checked picto.
        getSharedLists();

        return view;
    }

    @Override
    public void onTaskProgressUpdate(int taskId) {
        // Update progress bar if necessary
    }

    /**
     * Check whether the user can create shared lists, to show or hide the sharing options.
     */
    public void getSharedLists() {

        // getContext() is called here during onCreateView, while the fragment is attached, and a
        // new service is built on each call.
        SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getContext());

        // When shared lists are not allowed, only the private row stays. Showing its checked picto
        // makes createClickListener send share 2 even if the user never taps it.
        if (!sharedPreferencesService.getCanCreateSharedLists()) {
            mShareTeam.setVisibility(View.GONE);
            mShareEveryone.setVisibility(View.GONE);
            separator1.setVisibility(View.GONE);
            separator2.setVisibility(View.GONE);
            mPictoNoShareC.setVisibility(View.VISIBLE);
        } else {
            // No picto is changed in this branch, so the starting selection is whatever the layout
            // shows.
            mShareTeam.setVisibility(View.VISIBLE);
            mShareEveryone.setVisibility(View.VISIBLE);
            separator1.setVisibility(View.VISIBLE);
            separator2.setVisibility(View.VISIBLE);
        }
    }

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
        // A reply that arrives after the activity is gone or finishing is dropped without touching
        // any view.
        if ((getActivity() == null) || (getActivity().isFinishing())) {
            // NOTHING TO DO
        } else {
            switch (idTask) {
                // Only the create task is started under this id in this class.
                case MY_LIST_REQUEST_CODE:
                    treatWsMyListResponse((AsyncTaskResult<WsMyListResponseEntity>) result);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Thread to create a new list
     */
    public void createMyList(CreateMyListEntity createMyListEntity) {
        ((AbstractNavigationActivity) getActivity()).startLoading();

        // The task gets the application context to work with, while this fragment receives the
        // callbacks.
        MyListCreateListAsyncTask myListAsyncTask = new MyListCreateListAsyncTask(this, MY_LIST_REQUEST_CODE, getActivity().getApplicationContext());

        myListAsyncTask.execute(createMyListEntity);
    }

    /**
     * Manage the WebService MyList response, to show the correct result.
     *
     * @param result
     *            the result obtained in the WebService.
     */
    protected void treatWsMyListResponse(
            AsyncTaskResult<WsMyListResponseEntity> result) {
        // An error here means the call failed before a response entity could be read, so the
        // generic message is shown.
        if (result.getError() != null) {
            ((AbstractActionBarActivity) getActivity())
                    .showErrorMessage(getActivity().getString(
                            R.string.Webservice_error));
        } else {
            WsMyListResponseEntity myListResponseEntity = result.getResult();
            // Check response type
            if ("ERROR".equals(myListResponseEntity
                    .getType())) {

                // If checkCommonWsError returns false, the server's description is shown as a
                // dialog. If it returns true, nothing more is shown here.
                if (!((AbstractNavigationActivity) getActivity())
                        .checkCommonWsError(myListResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity())
                            .showErrorMessage(myListResponseEntity
                                    .getDescription());
                }
            } else {
                // Any code other than INFO_00 in a non-ERROR reply has its description shown
                // inline in mIsNotCreated rather than in a dialog.
                if ("INFO_00".equals(myListResponseEntity.getCode()))
                    getMyList();
                else {
                    mIsNotCreated.setVisibility(View.VISIBLE);
                    mIsNotCreated.setText(myListResponseEntity.getDescription());
                }
            }
        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * Starts the loading indicator and opens MyListActivity with request code 0. On the success
     * path, treatWsMyListResponse calls stopLoading right after this returns.
     */
    protected void getMyList() {
        ((AbstractActionBarActivity) getActivity()).startLoading();
        Intent intent = new Intent(getActivity(), MyListActivity.class);
        startActivityForResult(intent, 0);
    }
}
