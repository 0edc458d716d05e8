/*
 * Loads gift choice blocks from a web service when the view is created, shows them in a ListView
 * through GiftAdapter, sends each quantity the user picks back to the service, and then opens the
 * order checkout. onCreateView builds the list with its header and footer and calls
 * getGiftsChoiceBlock. Each async task reports back through onTaskResult, which uses the request
 * code to pick a treat method. On success that method refills the adapter from
 * mGiftsChoiceBlocksEntityList, which this class shares with hasElementSelected. In the big_size
 * layout the footer is part of the fragment's own view and shows basket totals, budgets and
 * messages read from the activity's "currentBasket" intent extra.
 */
package com.lorvavo.lyreco.vistex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.entity.BasketEntity;
import com.lorvavo.lyreco.checkout.StepOrderActivity;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.TCDialog;
import com.lorvavo.lyreco.vistex.adapter.GiftAdapter;
import com.lorvavo.lyreco.vistex.entity.CheckGiftsResponseEntity;
import com.lorvavo.lyreco.vistex.entity.GiftsChoiceBlocksEntity;
import com.lorvavo.lyreco.vistex.entity.SubmitGiftChoiceRequestEntity;
import com.lorvavo.lyreco.vistex.entity.WsCheckGiftsResponseEntity;
import com.lorvavo.lyreco.vistex.entity.WsSubmitGiftsResponseEntity;
import com.lorvavo.lyreco.vistex.interfaces.IVistexController;
import com.lorvavo.lyreco.vistex.task.GetGiftsChoiceBlocksAsyncTask;
import com.lorvavo.lyreco.vistex.task.SubmitGiftChoiceAsyncTask;

/**
 * Implements BindedController so the async tasks can return results here, and IVistexController so
 * GiftAdapter, which gets this fragment as its controller, can report quantity changes back to it.
 */
public class VistexGiftChoiceFragment extends Fragment implements BindedController, IVistexController {

	/**
	 * Both async tasks report to the same onTaskResult, so these two codes must stay distinct for
	 * each response to reach the right treat method.
	 */
	protected static final int GET_GIFTS_CHOICE_BLOCK_REQUEST_CODE = 100;
	protected static final int SUBMIT_GIFTS_CHOICE_BLOCK_REQUEST_CODE = 200;

	protected ListView mListChoiceGifts;

	/**
	 * Stays null until the first fetch succeeds. After a submit, the same array is handed back to
	 * the adapter, so any selection changes must already be stored in these entities.
	 */
	protected GiftsChoiceBlocksEntity[] mGiftsChoiceBlocksEntityList;
	protected GiftAdapter mGiftAdapter;

	/**
	 * Becomes true only when the inflated root view carries the tag "big_size". It decides whether
	 * the footer is a separate list footer or the fragment's own layout.
	 */
	protected boolean big_size = false;
	
	//footer
	protected View mFooter;
	/**
	 * Starts GONE and is shown either after the gift list loads or by setBasketData in the big
	 * layout.
	 */
	protected View mValidateGifts;
	protected View mBackToOrder;
	/**
	 * Only looked up and wired in the big layout; it stays null otherwise.
	 */
	protected View mBackGift;
	
	//header
	protected View mHeader;
	
	//footer
	protected RelativeLayout mFooterPart;
	protected View mBudgetContener;
	protected View mBudgetTitle;
	protected ImageView mBudgetTitleArrow;
	protected TextView mSpentBudget;
	protected TextView mGlobalBudget;
	protected TextView mAlertBudget;
	protected RelativeLayout mBasketAlertBudgetContener;
	/**
	 * Only set in the big layout, by setBasketData, from the activity intent. The message methods
	 * read it, so they depend on initBigSizeFooter having run first.
	 */
	protected BasketEntity mCurentBasket;
	protected TextView mBasketTotalHt;
	protected TextView mBasketTotalTaxe;
	protected TextView mBasketTotalLivraison;
	protected TextView mBasketTotalTtc;
	protected TextView mBasketTotalEcotaxe;
	protected TextView mBasketTotalPrivateCopyLevy;
	protected View mBasketTotalEcotaxeLine;
	protected View mBasketTotalPrivateCopyLevyLine;
	protected View mBasketTotalTaxeLine;
	protected View mBasketTotalLivraisonLine;
	protected TextView mShippingMessage;
	protected View mPeriodicBudgetTitle;
	protected View mPeriodicBudgetContener;
	protected ImageView mPeriodicBudgetTitleArrow;
	protected TextView mPeriodicSpentBudget;
	protected TextView mPeriodicGlobalBudget;
	protected TextView mPeriodicAlertBudget;
	protected RelativeLayout mTotalAssemblyChargesContainerBigSize;
	protected TextView mTotalAssemblyChargesLabel;
	protected TextView mTotalAssemblyChargesValue;
	
	//messages
	protected RelativeLayout mMessagePart;
	protected View mMessagesContener;
	protected TextView mMessageCount;
	protected RelativeLayout mBasket_messages_return;
	protected LinearLayout mInfoMsgBlock;
	protected LinearLayout mWarningMsgBlock;
	protected LinearLayout mErrorMsgBlock;
	protected TextView mInfoMsg;	
	protected TextView mWarningMsg;
	protected TextView mErrorMsg;
	protected TCDialog tcDialog;
	
	/**
	 * These three views form the confirmation shown when the user validates without picking any
	 * gift: "yes" goes on to checkout and "no" closes the popup.
	 */
	protected View mNoGiftYes;
	protected View mNoGiftNo;
	protected View mNoGiftPopup;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_vistex_gifts, container, false);
		
		// The null check comes first because views without a tag return null, and calling toString
		// on null would throw.
		if((view.getTag() != null) && ("big_size".equals(view.getTag().toString())))
			big_size = true;
		
		mNoGiftPopup = view.findViewById(R.id.no_gift_popup);
		// Hidden at start. onResume hides it again, so it never stays open when the user comes
		// back from checkout.
		mNoGiftPopup.setVisibility(View.GONE);
		
		mNoGiftYes = view.findViewById(R.id.no_gift_yes);
		mNoGiftYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirms going on without a gift, so it skips the hasElementSelected check that
				// the validate button makes.
				switchToCheckout();
			}
		});
		
		mNoGiftNo = view.findViewById(R.id.no_gift_no);
		mNoGiftNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNoGiftPopup.setVisibility(View.GONE);
			}
		});
		
		// In the small layout the footer is inflated on its own and added to the list. In the big
		// layout the root view stands in for the footer, so every later mFooter.findViewById
		// searches the whole fragment layout.
		mListChoiceGifts = (ListView) view.findViewById(R.id.choiceGiftList);
		// Footer
		if(!big_size)
			mFooter = View.inflate(getActivity(), R.layout.footer_vistex_gifts, null);
		else
			mFooter = view;
		// Header
		mHeader = View.inflate(getActivity(), R.layout.header_vistex_gifts, null);
		
		mValidateGifts = mFooter.findViewById(R.id.footer_vistex_validate_gift);
		// Kept hidden until there is data to validate against.
		mValidateGifts.setVisibility(View.GONE);
		mValidateGifts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes straight to checkout if any product has a quantity above zero; otherwise it
				// asks the user to confirm going on with no gift.
				if(hasElementSelected())
					switchToCheckout();
				else {
					mNoGiftPopup.setVisibility(View.VISIBLE);
				}
			}
		});

		mBackToOrder = mFooter.findViewById(R.id.footer_vistex_back_gift);
		mBackToOrder.setOnClickListener(backGiftClickListener);
		mBackToOrder.setVisibility(View.GONE);

		// The header and footer are added before setAdapter is called, because on older Android
		// versions adding them after the adapter is set throws.
		mListChoiceGifts.addHeaderView(mHeader);
		if(!big_size)
			mListChoiceGifts.addFooterView(mFooter);
		else {
			mBackGift = view.findViewById(R.id.backGift);
			mBackGift.setOnClickListener(backGiftClickListener);

			// Must run after mValidateGifts and mBackToOrder are assigned, because setBasketData
			// at its end makes both visible.
			initBigSizeFooter();
		}
		
		
		
		// The adapter gets this fragment as its IVistexController and the layout flag, so it can
		// call submitGiftsChoiceBlock and pick its row style.
		mGiftAdapter = new GiftAdapter(getActivity(), this, big_size);
		mListChoiceGifts.setAdapter(mGiftAdapter);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Starts the first fetch. The list fills in later, when
		// GET_GIFTS_CHOICE_BLOCK_REQUEST_CODE comes back through onTaskResult.
		getGiftsChoiceBlock();
		return view;
	}

	/**
	 * Shared by the back buttons of both layouts. Finishing the host activity returns to the
	 * screen that launched it.
	 */
	View.OnClickListener backGiftClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getActivity().finish();
		}
	};

	/**
	 * Binds every basket and message view of the big layout to a field, hooks up the toggle
	 * between totals and messages, then fills the views through setBasketData.
	 */
	private void initBigSizeFooter() {
		mFooterPart = (RelativeLayout) mFooter.findViewById(R.id.footerPart);
		mMessagePart = (RelativeLayout) mFooter.findViewById(R.id.messagePart);
		mBasketTotalHt = (TextView) mFooter.findViewById(R.id.basket_total_ht);
		mBasketTotalEcotaxe = (TextView) mFooter.findViewById(R.id.basket_total_ecotaxe);
		mBasketTotalPrivateCopyLevy = (TextView) mFooter.findViewById(R.id.basket_total_private_copy_levy);
		mBasketTotalEcotaxeLine = mFooter.findViewById(R.id.basket_total_ecotaxe_line);
		mBasketTotalPrivateCopyLevyLine = mFooter.findViewById(R.id.basket_total_private_copy_levy_line);
		mBasketTotalTaxe = (TextView) mFooter.findViewById(R.id.basket_total_taxe);
		mBasketTotalTaxeLine = (View) mFooter.findViewById(R.id.basket_total_tva_line);
		mBasketTotalLivraison = (TextView) mFooter.findViewById(R.id.basket_total_livraison);
		mBasketTotalLivraisonLine = mFooter.findViewById(R.id.basket_total_livraison_line);
		mBasketTotalTtc = (TextView) mFooter.findViewById(R.id.basket_total_ttc);
		mShippingMessage = (TextView) mFooter.findViewById(R.id.footer_basket_shipping_message);
		mBudgetContener = (View) mFooter.findViewById(R.id.basket_budget_contener);
		mBudgetTitle = (View) mFooter.findViewById(R.id.basket_budget_title);
		mBudgetTitleArrow = (ImageView) mFooter.findViewById(R.id.basket_budget_title_arrow);
		mSpentBudget = (TextView) mFooter.findViewById(R.id.basket_spent_budget);
		mGlobalBudget = (TextView) mFooter.findViewById(R.id.basket_global_budget);
		mAlertBudget = (TextView) mFooter.findViewById(R.id.basket_alert_budget);
		mPeriodicBudgetContener = (View) mFooter.findViewById(R.id.basket_periodic_budget_contener);
		mPeriodicBudgetTitle = (View) mFooter.findViewById(R.id.basket_periodic_budget_title);
		mPeriodicBudgetTitleArrow = (ImageView) mFooter.findViewById(R.id.basket_periodic_budget_title_arrow);
		mPeriodicSpentBudget = (TextView) mFooter.findViewById(R.id.basket_periodic_spent_budget);
		mPeriodicGlobalBudget = (TextView) mFooter.findViewById(R.id.basket_periodic_global_budget);
		mPeriodicAlertBudget = (TextView) mFooter.findViewById(R.id.basket_periodic_alert_budget);
		mTotalAssemblyChargesContainerBigSize = (RelativeLayout) mFooter.findViewById(R.id.basket_total_assembly_charges_container_big_size);
		mTotalAssemblyChargesLabel = (TextView) mFooter.findViewById(R.id.basket_total_assembly_charges_label);
		mTotalAssemblyChargesValue = (TextView) mFooter.findViewById(R.id.basket_total_assembly_charges_value);
		mBasketAlertBudgetContener = (RelativeLayout) mFooter.findViewById(R.id.basket_alert_budget_contener);
		//messages
		mInfoMsg = (TextView) mFooter.findViewById(R.id.infoMsg);
		mInfoMsgBlock = (LinearLayout) mFooter.findViewById(R.id.infoMsgBlock);
		mWarningMsgBlock = (LinearLayout) mFooter.findViewById(R.id.warningMsgBlock);
		mErrorMsgBlock = (LinearLayout) mFooter.findViewById(R.id.errorMsgBlock);
		mWarningMsg = (TextView) mFooter.findViewById(R.id.warningMsg);
		mErrorMsg = (TextView) mFooter.findViewById(R.id.errorMsg);
		mBasket_messages_return = (RelativeLayout) mFooter.findViewById(R.id.basket_messages_return);
		mBasket_messages_return.setOnClickListener(messageReturnClickLitener);
		mMessagesContener = mFooter.findViewById(R.id.header_basket_messages_contener);
		mMessagesContener.setOnClickListener(messageClickLitener);
		mMessageCount = (TextView) mFooter.findViewById(R.id.header_basket_messages_count);

		setBasketData();

	}
	
	/**
	 * Field initializers run before onCreateView, so these listeners already exist when
	 * initBigSizeFooter attaches them.
	 */
	View.OnClickListener messageClickLitener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switchToMessages();
		}
	};	
	
	View.OnClickListener messageReturnClickLitener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideMessages();
		}
	};
	
	/**
	 * All three blocks are hidden again so that the next switchToMessages shows only the blocks
	 * that have content at that moment.
	 */
	protected void hideMessages(){
		mMessagePart.setVisibility(View.GONE);
		mInfoMsgBlock.setVisibility(View.GONE);
		mWarningMsgBlock.setVisibility(View.GONE);
		mErrorMsgBlock.setVisibility(View.GONE);
		mFooterPart.setVisibility(View.VISIBLE);
	}	
	
	/**
	 * Joins each non-empty message list into one text with a blank line after every entry; for
	 * example ["A","B"] becomes "A\n\nB\n\n". Error messages come as a collection, read through
	 * size(), while info and warning messages are arrays. It then swaps the totals part for the
	 * message part.
	 */
	protected void switchToMessages() {
		if(mCurentBasket.getInformationMessages() != null && mCurentBasket.getInformationMessages().length > 0) {
			StringBuilder messageBuilder = new StringBuilder();
			for (String message: mCurentBasket.getInformationMessages()) {
				messageBuilder.append(message);
				messageBuilder.append("\n\n");
			}
			mInfoMsg.setText(messageBuilder.toString());
			mInfoMsgBlock.setVisibility(View.VISIBLE);
		}
		if(mCurentBasket.getWarningMessages() != null && mCurentBasket.getWarningMessages().length > 0) {
			StringBuilder messageBuilder = new StringBuilder();
			for (String message: mCurentBasket.getWarningMessages()) {
				messageBuilder.append(message);
				messageBuilder.append("\n\n");
			}
			mWarningMsg.setText(messageBuilder.toString());
			mWarningMsgBlock.setVisibility(View.VISIBLE);
		}
		if(mCurentBasket.getErrorMessages() != null && mCurentBasket.getErrorMessages().size() > 0) {
			StringBuilder messageBuilder = new StringBuilder();
			for (String message: mCurentBasket.getErrorMessages()) {
				messageBuilder.append(message);
				messageBuilder.append("\n\n");
			}
			mErrorMsg.setText(messageBuilder.toString());
			mErrorMsgBlock.setVisibility(View.VISIBLE);
		}
		mFooterPart.setVisibility(View.GONE);
		mMessagePart.setVisibility(View.VISIBLE);
	}	

	private void setBasketData() {
		// The cast expects a BasketEntity to have been put under "currentBasket" in the intent
		// that started the host activity.
		mCurentBasket = (BasketEntity) getActivity().getIntent().getSerializableExtra("currentBasket");

		mBasketTotalHt.setText(mCurentBasket.getFormattedTotalOrderAmountHT());
		mBasketTotalEcotaxe.setText(mCurentBasket.getFormattedTotalEcoTaxeAmount());
		mBasketTotalPrivateCopyLevy.setText(mCurentBasket.getFormattedTotalPrivateCopyLevy());
		mBasketTotalTaxe.setText(mCurentBasket.getFormattedTotalVATAmount());
		mBasketTotalLivraison.setText(mCurentBasket.getFormattedDeliveryCost());
		mBasketTotalTtc.setText(mCurentBasket.getFormattedTotalOrderAmount());
		
		mSpentBudget.setText(mCurentBasket.getFormattedTotalOperatingExpenses());
		mGlobalBudget.setText(mCurentBasket.getFormattedGlobalExpenses());
		mAlertBudget.setText(mCurentBasket.getFormattedWarningLevel());
		
		mPeriodicSpentBudget.setText(mCurentBasket.getFormattedPeriodicTotalOperatingExpenses());
		mPeriodicGlobalBudget.setText(mCurentBasket.getFormattedPeriodicGlobalExpenses());
		mPeriodicAlertBudget.setText(mCurentBasket.getFormattedPeriodicWarningLevel());
		
		// The global-expenses check below runs after this one and sets the same container. So its
		// final state follows global expenses alone: a warning level of 5 with global expenses of
		// 0 ends GONE.
		if(mCurentBasket.getWarningLevel() == 0) {
			mBasketAlertBudgetContener.setVisibility(View.GONE);
		} else {
			mBasketAlertBudgetContener.setVisibility(View.VISIBLE);			
		}
		
		if(mCurentBasket.getGlobalExpenses() == 0) {
			mBasketAlertBudgetContener.setVisibility(View.GONE);
		} else {
			mBasketAlertBudgetContener.setVisibility(View.VISIBLE);			
		}
		
		if(!mCurentBasket.isDisplayAnnualBudget()) {
			mBudgetContener.setVisibility(View.GONE);
			mBudgetTitle.setVisibility(View.GONE);
		} else {
			mBudgetContener.setVisibility(View.VISIBLE);
			mBudgetTitle.setVisibility(View.VISIBLE);
		}
		
		if(!mCurentBasket.isDisplayPeriodicBudget()) {
			mPeriodicBudgetContener.setVisibility(View.GONE);
			mPeriodicBudgetTitle.setVisibility(View.GONE);
		} else {
			mPeriodicBudgetContener.setVisibility(View.VISIBLE);
			mPeriodicBudgetTitle.setVisibility(View.VISIBLE);
		}
		
		// Each charge line is shown only for amounts above zero, so a zero or negative amount
		// hides the line.
		if(mCurentBasket.getTotalVATAmount() > 0) {
			mBasketTotalTaxeLine.setVisibility(View.VISIBLE);
		} else {
			mBasketTotalTaxeLine.setVisibility(View.GONE);
		}
		
		if(mCurentBasket.getTotalEcoTaxeAmount() > 0) {
			mBasketTotalEcotaxeLine.setVisibility(View.VISIBLE);
		} else {
			mBasketTotalEcotaxeLine.setVisibility(View.GONE);
		}
		
		if(mCurentBasket.getTotalPrivateCopyLevy() > 0) {
			mBasketTotalPrivateCopyLevyLine.setVisibility(View.VISIBLE);
		} else {
			mBasketTotalPrivateCopyLevyLine.setVisibility(View.GONE);
		}
		
		if(mCurentBasket.getDeliveryCost() > 0) {
			mBasketTotalLivraisonLine.setVisibility(View.VISIBLE);
		} else {
			mBasketTotalLivraisonLine.setVisibility(View.GONE);
		}
		
		// The shipping message is shown only when it is neither null nor an empty string.
		if(mCurentBasket.getInformationDeliveryMessage() != null && !("".equals(mCurentBasket.getInformationDeliveryMessage()))) {
			mShippingMessage.setText(mCurentBasket.getInformationDeliveryMessage());
			mShippingMessage.setVisibility(View.VISIBLE);
		} else {
			mShippingMessage.setVisibility(View.GONE);
			
		}
		
		// && binds tighter than ||, so each null check guards only its own size test. The entry
		// point is shown if any of the three lists has an entry.
		if(mCurentBasket.getErrorMessages() != null && mCurentBasket.getErrorMessages().size() > 0
				|| mCurentBasket.getWarningMessages() != null && mCurentBasket.getWarningMessages().length > 0
				|| mCurentBasket.getInformationMessages() != null && mCurentBasket.getInformationMessages().length > 0) {
			mMessagesContener.setVisibility(View.VISIBLE);
		} else {
			mMessagesContener.setVisibility(View.GONE);
		}
		
		updateMessagesCount();
				
		// The assembly charge row needs both a label and a value that are non-null and non-empty.
		// If the test passes, its visibility is left as the layout sets it; otherwise the row is
		// hidden.
		if(mCurentBasket.getTotalAssemblyCharge() != null && mCurentBasket.getLibelleTotalAssemblyCharge() != null && !("".equals(mCurentBasket.getTotalAssemblyCharge())) && !("".equals(mCurentBasket.getLibelleTotalAssemblyCharge()))) {
			mTotalAssemblyChargesLabel.setText(mCurentBasket.getLibelleTotalAssemblyCharge());
			mTotalAssemblyChargesValue.setText(mCurentBasket.getTotalAssemblyCharge());
		} else {
			mTotalAssemblyChargesContainerBigSize.setVisibility(View.GONE);
		}
		
		// Shows the action buttons once the totals are filled, even before the gift list arrives.
		mValidateGifts.setVisibility(View.VISIBLE);		
		mBackToOrder.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Adds up the sizes of the three lists, and a null list adds nothing. For example, 2 info
	 * messages, 1 warning and null errors give 3, which is put into the basket_message_count
	 * string.
	 */
	private void updateMessagesCount() {
		int messageCount = 0;
		if(mCurentBasket.getInformationMessages() != null) {
			messageCount += mCurentBasket.getInformationMessages().length;
		}
		if(mCurentBasket.getWarningMessages() != null) {
			messageCount += mCurentBasket.getWarningMessages().length;
		}
		if(mCurentBasket.getErrorMessages() != null) {
			messageCount += mCurentBasket.getErrorMessages().size();
		}
		mMessageCount.setText(getString(R.string.basket_message_count, messageCount));
	}

	/**
	 * Walks every product of every block and returns true at the first quantity above zero. It
	 * returns false when there are no blocks or every quantity is zero.
	 */
	private boolean hasElementSelected() {
		for(int i=0;i<mGiftsChoiceBlocksEntityList.length; i++) {
			GiftsChoiceBlocksEntity mGiftsChoiceBlocksEntity = mGiftsChoiceBlocksEntityList[i];
			for(int j=0; j<mGiftsChoiceBlocksEntity.getProducts().length; j++) {
				if(mGiftsChoiceBlocksEntity.getProducts()[j].getSelectedQuantity() > 0)
					return true;
			}
		}
				
				
				
		return false;
	}

	/**
	 * Request code 0 is passed, and this class does not override onActivityResult.
	 */
	protected void switchToCheckout() {
		Intent intent = new Intent(getActivity(), StepOrderActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * Builds a new dialog on each call and keeps it in tcDialog so that tcCloseListener can
	 * dismiss that same one.
	 */
	@Override
	public void displayTC(String message) {
		tcDialog = new TCDialog(getActivity());
    	tcDialog.setMessage(message);
    	tcDialog.setConfirmClickListener(tcCloseListener);
    	tcDialog.show();
	}
	
	protected View.OnClickListener tcCloseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			tcDialog.dismiss();
		}
	};

	@Override
	public void onResume() {
		// Clears the no-gift popup before the screen shows again, for example when returning from
		// StepOrderActivity.
		mNoGiftPopup.setVisibility(View.GONE);
		super.onResume();
	}

	/**
	 * Turns on the host activity's loading state; the matching stopLoading runs at the end of
	 * treatWsGetGiftsChoiceBlockResponse. The host activity must be an AbstractActionBarActivity
	 * or the cast throws.
	 */
	protected void getGiftsChoiceBlock() {
		((AbstractActionBarActivity) getActivity()).startLoading();
		GetGiftsChoiceBlocksAsyncTask getGiftsChoiceBlocksAsyncTask = new GetGiftsChoiceBlocksAsyncTask(this, GET_GIFTS_CHOICE_BLOCK_REQUEST_CODE,
				getActivity().getApplicationContext());
		getGiftsChoiceBlocksAsyncTask.execute();
	}

	@Override
	public void submitGiftsChoiceBlock(Integer uniqueIdBlock, Integer uniqueId, Integer selectedQuantity) {
		((AbstractActionBarActivity) getActivity()).startLoading();
		// Carries the block id, product id and chosen quantity for one change; each change is its
		// own request.
		SubmitGiftChoiceRequestEntity submitGiftChoiceRequestEntity = new SubmitGiftChoiceRequestEntity(uniqueIdBlock, uniqueId, selectedQuantity);

		SubmitGiftChoiceAsyncTask submitGiftChoiceAsyncTask = new SubmitGiftChoiceAsyncTask(this, SUBMIT_GIFTS_CHOICE_BLOCK_REQUEST_CODE,
				getActivity().getApplicationContext());
		submitGiftChoiceAsyncTask.execute(submitGiftChoiceRequestEntity);
	}

	@Override
	public void onTaskProgressUpdate(int arg0) {}

	@Override
	public void onTaskResult(int codeRequest, Object result) {
		// Results can arrive after the fragment is detached or the activity is closing. Returning
		// early then avoids calling getActivity-based methods on null or on a closing activity.
		if(getActivity() == null || getActivity().isFinishing())
			return;

		switch (codeRequest) {
		case GET_GIFTS_CHOICE_BLOCK_REQUEST_CODE:
			// These unchecked casts hold only because each request code is used by exactly one
			// task type, in getGiftsChoiceBlock and submitGiftsChoiceBlock.
			treatWsGetGiftsChoiceBlockResponse((AsyncTaskResult<WsCheckGiftsResponseEntity>) result);
			break;
		case SUBMIT_GIFTS_CHOICE_BLOCK_REQUEST_CODE:
			treatWsSubmitGiftsChoiceBlockResponse((AsyncTaskResult<WsSubmitGiftsResponseEntity>) result);
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(Throwable arg0) {}

	/**
	 * There are three outcomes. If the task failed, the activity's common handler gets the first
	 * try and a generic web service error is shown otherwise. If the response type is "ERROR", the
	 * common handler goes first and the server's description is shown otherwise. Any other
	 * response fills the list. stopLoading runs on every path.
	 */
	protected void treatWsGetGiftsChoiceBlockResponse(AsyncTaskResult<WsCheckGiftsResponseEntity> asyncTaskResult) {
		if (asyncTaskResult.getError() != null) {
			if (!(((AbstractNavigationActivity) getActivity()).checkCommonWsError(asyncTaskResult.getResult()))) {
				((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
			}
		} else {
			WsCheckGiftsResponseEntity wsGiftsChoiceBlocksResponseEntity = asyncTaskResult.getResult();
			if ("ERROR".equals(wsGiftsChoiceBlocksResponseEntity.getType())) {
				if (!(((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsGiftsChoiceBlocksResponseEntity))) {
					((AbstractActionBarActivity) getActivity()).showErrorMessage(wsGiftsChoiceBlocksResponseEntity.getDescription());
				}
			} else {
				// The nested getResult reads the CheckGiftsResponseEntity held inside the web
				// service response.
				generateGisftChoiceList(asyncTaskResult.getResult().getResult());				
			}
		}
		((AbstractActionBarActivity) getActivity()).stopLoading();
	}

	/**
	 * Uses the same three-way error handling as the fetch response. On success it only redraws the
	 * list; no new block list is fetched.
	 */
	protected void treatWsSubmitGiftsChoiceBlockResponse(AsyncTaskResult<WsSubmitGiftsResponseEntity> asyncTaskResult) {
		if (asyncTaskResult.getError() != null) {
			if (!(((AbstractNavigationActivity) getActivity()).checkCommonWsError(asyncTaskResult.getResult()))) {
				((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
			}
		} else {
			WsSubmitGiftsResponseEntity wsSubmitGiftsResponseEntity = asyncTaskResult.getResult();
			if ("ERROR".equals(wsSubmitGiftsResponseEntity.getType())) {
				if (!(((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsSubmitGiftsResponseEntity))) {
					((AbstractActionBarActivity) getActivity()).showErrorMessage(wsSubmitGiftsResponseEntity.getDescription());
				}
			} else {

				// Passes the same local array back with the list's current measured width, which
				// is 0 if the list has not been laid out yet.
				mGiftAdapter.mGiftsChoiceBlocksResponseEntityList(mGiftsChoiceBlocksEntityList, mListChoiceGifts.getMeasuredWidth());
			}
		}
		((AbstractActionBarActivity) getActivity()).stopLoading();
	}

	/**
	 * Stores the array first, so hasElementSelected and later submits use it, then gives it to the
	 * adapter and shows the validate button.
	 */
	protected void generateGisftChoiceList(CheckGiftsResponseEntity checkGiftsEntity) {
		mGiftsChoiceBlocksEntityList = checkGiftsEntity.getmGiftsChoiceBlocks();
		mGiftAdapter.mGiftsChoiceBlocksResponseEntityList(checkGiftsEntity.getmGiftsChoiceBlocks(), mListChoiceGifts.getMeasuredWidth());
		mValidateGifts.setVisibility(View.VISIBLE);
	}
}
