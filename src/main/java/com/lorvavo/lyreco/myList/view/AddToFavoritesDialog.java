/*
 * Shows a dialog that either adds a product to one of the user's existing lists or creates a new
 * list, with a name, a note and a sharing level, and adds the product to it. The constructor
 * inflates the layout and reads the root view's tag to choose between a ListView and a Spinner for
 * the existing lists. It also hides the team and everyone sharing rows when preferences deny
 * shared lists. Picking a list stores listIdAddPoduct and listName, which are handed to the
 * IAddToFavoritesDialog callback. The three sharing rows toggle pairs of checked and unchecked
 * icons, and the create button reads those icons back to encode the sharing level.
 */
package com.lorvavo.lyreco.myList.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.interfaces.IFavoritesListsController;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.myList.adapter.MyListSpinnerAdapter;
import com.lorvavo.lyreco.myList.entity.AddAndCreateListRequestEntity;
import com.lorvavo.lyreco.myList.entity.MyListDetailListResponseEntity;
import com.lorvavo.lyreco.myList.interfaces.IAddToFavoritesDialog;

import java.util.List;

/**
 * Receives a replacement entity list from controllers through
 * setMyFavoritesListsFilteredResponseEntities.
 */
public class AddToFavoritesDialog extends Dialog implements IFavoritesListsController {

    protected EditText mName;
    protected EditText mNote;
    protected ListView mList;
    protected Button mValidate;
    protected TextView mCreateAndAdd;
    protected TextView mTitleAddProduct;
    protected Context mContext;
    protected MyListSpinnerAdapter myListSpinnerAdapter;
    protected IAddToFavoritesDialog addToFavoritesDialog;
    protected List<MyListDetailListResponseEntity> myListDetailListResponseEntities;
    protected TextView mPrivateShare;
    protected TextView mPrivateShareCheck;
    protected TextView mTeamShare;
    protected TextView mTeamShareCheck;
    protected TextView mEveryoneShare;
    protected TextView mEveryoneShareCheck;
    protected LinearLayout mNoShare;
    protected LinearLayout mShareTeam;
    protected LinearLayout mShareEveryone;
    protected String listId;
    protected String listName;
    protected ImageView mPictoNoShareNC;
    protected ImageView mPictoShareWithTeamNC;
    protected ImageView mPictoShareWithEveryoneNC;
    protected ImageView mPictoNoShareC;
    protected ImageView mPictoShareWithTeamC;
    protected ImageView mPictoShareWithEveryoneC;
    protected View mClose;
    /**
     * Id of the list the product goes into; it is set by myList or myListClickListener and stays
     * null until one of them runs.
     */
    protected String listIdAddPoduct;
    protected LinearLayout mAddToFavoritesNoList;
    protected LinearLayout mOr;
    /**
     * Set to true only when the layout's root view carries the tag "big_size"; it selects ListView
     * mode over Spinner mode.
     */
    protected boolean big_size = false;
    protected CheckBox mShare;
    protected Spinner mListName;
    private View separator1;
    private View separator2;


    public AddToFavoritesDialog(Context context, List<MyListDetailListResponseEntity> myListDetailListResponseEntityList, IAddToFavoritesDialog addToFavoritesDialog, MyListSpinnerAdapter myListSpinnerAdapter) {
        super(context);
        mContext = context;
        // Inflates a separate copy of the layout only to read its root tag, because the resource
        // variant the system resolves decides the tag; setContentView below inflates the copy that
        // becomes the dialog content.
        View protoView = View.inflate(getContext(), R.layout.dialog_add_to_favorites, null);
        if (null != protoView.getTag() && "big_size".equals(protoView.getTag().toString())) {
            this.big_size = true;
        }
        this.myListDetailListResponseEntities = myListDetailListResponseEntityList;
        this.addToFavoritesDialog = addToFavoritesDialog;
        // Must come before setContentView, since Android rejects window features requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_to_favorites);

        mName = (EditText) findViewById(R.id.my_list_create_name);
        mNote = (EditText) findViewById(R.id.my_list_create_note);

        this.myListSpinnerAdapter = myListSpinnerAdapter;
        mAddToFavoritesNoList = (LinearLayout) findViewById(R.id.add_to_favorites_no_list);

        mOr = (LinearLayout) findViewById(R.id.OR);
        // The existing-lists section and the OR separator appear only when there is at least one
        // list; a null or empty list hides both and leaves just the create form.
        if (null != this.myListDetailListResponseEntities && ! this.myListDetailListResponseEntities.isEmpty()) {
            this.mAddToFavoritesNoList.setVisibility(View.VISIBLE);
            this.mOr.setVisibility(View.VISIBLE);
        } else {
            this.mAddToFavoritesNoList.setVisibility(View.GONE);
            this.mOr.setVisibility(View.GONE);
        }
        this.myListDetailListResponseEntities = myListDetailListResponseEntityList;
        mTitleAddProduct = (TextView) findViewById(R.id.title_add) ;
        mValidate = (Button) findViewById(R.id.create_validate_button);
        mValidate.setOnClickListener(mAddProductToList);
        mCreateAndAdd = (TextView) findViewById(R.id.create_button);
        mCreateAndAdd.setOnClickListener(mCreateAndAddList);

        // In ListView mode a tap adds the product at once and closes the dialog; in Spinner mode a
        // selection only records the choice, and the validate button commits it.
        if (this.big_size) {
            this.mList = (ListView) findViewById(R.id.list);
            this.mList.setAdapter(myListSpinnerAdapter);
            this.mList.setOnItemClickListener(myListClickListener);
        } else {
            this.mListName = (Spinner) findViewById(R.id.spinner);
            this.mListName.setAdapter(myListSpinnerAdapter);
            this.mListName.setOnItemSelectedListener(myList);
        }

        mPrivateShare = (TextView) findViewById(R.id.private_share);
        mPrivateShareCheck = (TextView) findViewById(R.id.private_share_check);
        mTeamShare = (TextView) findViewById(R.id.team_share);
        mTeamShareCheck = (TextView) findViewById(R.id.team_share_check);
        mEveryoneShare = (TextView) findViewById(R.id.everyone_share);
        mEveryoneShareCheck = (TextView) findViewById(R.id.everyone_share_check);
        mNoShare = (LinearLayout) findViewById(R.id.no_share);
        mShareTeam = (LinearLayout) findViewById(R.id.share_with_team);
        mShareEveryone = (LinearLayout) findViewById(R.id.share_with_everyone);
        mNoShare.setOnClickListener(mNoShareClickListener);
        mShareTeam.setOnClickListener(mTeamClickListener);
        mShareEveryone.setOnClickListener(mEveryoneClickListener);

        mPictoNoShareNC = (ImageView) findViewById(R.id.picto_no_share_not_checked);
        mPictoShareWithTeamNC = (ImageView) findViewById(R.id.picto_share_with_team_not_checked);
        mPictoShareWithEveryoneNC = (ImageView) findViewById(R.id.picto_share_with_everyone_not_checked);

        separator1 = findViewById(R.id.separator_1);
        separator2 = findViewById(R.id.separator_2);

        mPictoNoShareC = (ImageView) findViewById(R.id.picto_no_share_checked);
        mPictoShareWithTeamC = (ImageView) findViewById(R.id.picto_share_with_team_checked);
        mPictoShareWithEveryoneC = (ImageView) findViewById(R.id.picto_share_with_everyone_checked);

        // Without the shared-lists permission, only the no-share row and its controls stay
        // visible, and the separators are hidden as well; the create button still reads whichever
        // checked icon is visible.
        SharedPreferencesService service = new SharedPreferencesService(this.getContext());
        if (!service.getCanCreateSharedLists()){

            mShareTeam.setVisibility(View.GONE);
            mShareEveryone.setVisibility(View.GONE);
            separator1.setVisibility(View.GONE);
            separator2.setVisibility(View.GONE);

            mNoShare.setVisibility(View.VISIBLE);
        }else {

            mShareTeam.setVisibility(View.VISIBLE);
            mShareEveryone.setVisibility(View.VISIBLE);
            separator1.setVisibility(View.VISIBLE);
            separator2.setVisibility(View.VISIBLE);
        }

        mClose = (View) findViewById(R.id.dialog_close);
        mClose.setOnClickListener(mcloseClickListener);

    }

    /**
     * Calls dismiss directly instead of the default back handling, which would go through cancel
     * and run any cancel listener.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Each of the three sharing listeners puts all six icons and six labels into one state: the
     * tapped row shows its checked icon and checked label, and the other two rows show their
     * unchecked ones. The checked icons are what mCreateAndAddList later reads.
     */
    View.OnClickListener mEveryoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mPictoNoShareNC.setVisibility(View.VISIBLE);
            mPictoNoShareC.setVisibility(View.GONE);
            mPictoShareWithEveryoneNC.setVisibility(View.GONE);
            mPictoShareWithEveryoneC.setVisibility(View.VISIBLE);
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
        public void onClick(View view) {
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

    /**
     * Replaces only the stored list reference; the adapter and the visibility of the no-list and
     * OR sections, set in the constructor, are not recomputed here.
     */
    @Override
    public void setMyFavoritesListsFilteredResponseEntities(List<MyListDetailListResponseEntity> myFavoritesListsFilteredResponseEntities){
        this.myListDetailListResponseEntities = myFavoritesListsFilteredResponseEntities;
    }

    View.OnClickListener mcloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AddToFavoritesDialog.this.dismiss();
        }
    };

    /**
     * Commits the list recorded by the spinner listener; if no selection event has fired, the id
     * and name passed on are still null.
     */
    View.OnClickListener mAddProductToList = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AddToFavoritesDialog.this.addToFavoritesDialog.addProductToMyList(listIdAddPoduct, listName);
            AddToFavoritesDialog.this.dismiss();
        }
    };

    View.OnClickListener mCreateAndAddList = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AddAndCreateListRequestEntity addAndCreateListRequestEntity = new AddAndCreateListRequestEntity();
            // Encodes the sharing level from which checked icon is visible: no share gives 2, team
            // gives 1, and anything else gives 0, including everyone. For example, after tapping
            // the team row, mPictoNoShareC is GONE and mPictoShareWithTeamC is VISIBLE, so share
            // is 1.
            if (mPictoNoShareC.getVisibility() == View.VISIBLE) {
                addAndCreateListRequestEntity.setShare(2);
            }
            else if (mPictoShareWithTeamC.getVisibility() == View.VISIBLE) {
                addAndCreateListRequestEntity.setShare(1);
            }
            else {
                addAndCreateListRequestEntity.setShare(0);
            }
            // Both name and note become plain strings, so an empty field gives an empty string;
            // the name is also passed separately to createAndAddToMyList.
            addAndCreateListRequestEntity.setListName(String.valueOf(mName.getText()));
            addAndCreateListRequestEntity.setListNote("" + mNote.getText());
            AddToFavoritesDialog.this.addToFavoritesDialog.createAndAddToMyList(addAndCreateListRequestEntity, String.valueOf(mName.getText()));
            AddToFavoritesDialog.this.dismiss();
        }
    };

    AdapterView.OnItemSelectedListener myList = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Reads the spinner's selected item rather than the position and casts it to
            // MyListDetailListResponseEntity; the name comes from the item's toString, whereas the
            // ListView path uses getmName.
            AddToFavoritesDialog.this.listIdAddPoduct = ((MyListDetailListResponseEntity) mListName.getSelectedItem()).getmId();
            AddToFavoritesDialog.this.listName = mListName.getSelectedItem().toString();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemClickListener myListClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Looks up the tapped row by position in the adapter's getmMyFavorites list, not in
            // myListDetailListResponseEntities, so the position must index the adapter's list. It
            // then adds the product and dismisses in a single tap.
            AddToFavoritesDialog.this.listIdAddPoduct = ((MyListDetailListResponseEntity) AddToFavoritesDialog.this.myListSpinnerAdapter.getmMyFavorites().get(position)).getmId();
            AddToFavoritesDialog.this.listName = ((MyListDetailListResponseEntity) AddToFavoritesDialog.this.myListSpinnerAdapter.getmMyFavorites().get(position)).getmName();
            AddToFavoritesDialog.this.addToFavoritesDialog.addProductToMyList(listIdAddPoduct, listName);
            AddToFavoritesDialog.this.dismiss();
        }
    };
}
