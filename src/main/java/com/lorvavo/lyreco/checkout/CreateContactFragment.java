/*
 * Collects a first name, last name and title for a new contact, sends them to a web service
 * through a background task, and hands the created contact back to the screen that opened it.
 * Titles come from a parcelable list in the host activity's intent and fill the spinner in
 * onActivityCreated. The validate button builds the request and starts the task, and onTaskResult
 * routes the result by its request code to the response handler. The host activity is cast to
 * AbstractActionBarActivity for the loading indicator and messages, and to
 * AbstractNavigationActivity for common error checks, so it must be both.
 */
package com.lorvavo.lyreco.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.checkout.adapter.TitlesAdapter;
import com.lorvavo.lyreco.checkout.entity.ContactEntity;
import com.lorvavo.lyreco.checkout.entity.CreateContactRequestEntity;
import com.lorvavo.lyreco.checkout.entity.TitleEntity;
import com.lorvavo.lyreco.checkout.entity.WsCreateContactResponseEntity;
import com.lorvavo.lyreco.checkout.task.CreateContactTask;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

import java.util.List;

public class CreateContactFragment extends Fragment implements BindedController {

	/**
	 * internal properties
	 */
	protected EditText mFirstNameEditText;
	protected EditText mLastNameEditText;
	protected TitlesAdapter mTitlesAdapter;
	protected List<TitleEntity> mTitles;
	protected Spinner mTitleSpinner;
	
	/**
	 * Request code given to CreateContactTask and returned in onTaskResult, where it selects
	 * treatWsCreateContactResponse.
	 */
	protected static final int CREATE_CONTACT_CODE = 100;

	/**
	 * Extras
	 */
	public static final String CREATED_CONTACT_EXTRA = "createdContact";

	/* 
	 * Fragment lifecycle callbacks
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Create view
		View view = inflater.inflate(R.layout.fragment_create_contact, container, false);

		// Get views
		mFirstNameEditText = (EditText) view.findViewById(R.id.shipping_step_create_contact_firstname);
		mLastNameEditText = (EditText) view.findViewById(R.id.shipping_step_create_contact_lastname);
		// The adapter starts empty; it only gets its titles in onActivityCreated, after this view
		// exists.
		mTitlesAdapter = new TitlesAdapter(getActivity());
		mTitleSpinner = (Spinner) view.findViewById(R.id.shipping_step_titles_spinner);
		mTitleSpinner.setAdapter(mTitlesAdapter);
		
		// To validate the createcontact
		view.findViewById(R.id.create_contact_validate).setOnClickListener(validateClickListener);
		
		return view;		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		// Reads the titles stored under the "listTitleEntity" key of the launching intent; if that
		// extra is absent, mTitles is null.
		mTitles = getActivity().getIntent().getParcelableArrayListExtra("listTitleEntity");

		// Display received data
		displayFormData();

		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Display received data
	 */
	public void displayFormData() {

		// Runs from onActivityCreated rather than onCreateView because mTitles is only read from
		// the intent there.
		mTitlesAdapter.setTitlesList(mTitles);
	}

	/**
	 * Click listener on the create contact validate button.
	 */
	View.OnClickListener validateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			submitContact();
		}
	};
	
	/**
	 * Validate new contact
	 */
	public void submitContact() {

		// Start loading sequence
		((AbstractActionBarActivity) getActivity()).startLoading();

		CreateContactRequestEntity requestEntity = new CreateContactRequestEntity();
		requestEntity.setFirstName(mFirstNameEditText.getText().toString());
		requestEntity.setLastName(mLastNameEditText.getText().toString());
		// Only the selected title's code is sent, not its label.
		requestEntity.setIdTitle(((TitleEntity) mTitleSpinner.getSelectedItem()).getCode());

		// The fragment itself receives the result as the BindedController, tagged with
		// CREATE_CONTACT_CODE, and the task gets the application context rather than the activity.
		CreateContactTask ajaxTask = new CreateContactTask(this, CREATE_CONTACT_CODE, getActivity().getApplicationContext());
		ajaxTask.execute(requestEntity);
	}
	
	/*
	 * BindedController methods
	 * @see com.lorvavo.lyreco.comon.task.BindedController#onTaskResult(int, java.lang.Object)
	 */
	@Override
	public void onTaskResult(int id, Object taskResult) {
		
		// The task can finish after the activity is gone or closing; returning here keeps the
		// casts and calls below from running against a null or finishing activity.
		if (getActivity() == null || getActivity().isFinishing()) return;
		
		// Stop loading sequence
		((AbstractActionBarActivity) getActivity()).stopLoading();

		// Only CREATE_CONTACT_CODE is handled; any other id is ignored.
		switch (id){
		
		case CREATE_CONTACT_CODE :
			treatWsCreateContactResponse((AsyncTaskResult<WsCreateContactResponseEntity>) taskResult);
			break;	
		}		
	}
	
	/**
	 * Handles the response of the create contact web service.
	 * @param result
	 */
	protected void treatWsCreateContactResponse(AsyncTaskResult<WsCreateContactResponseEntity> result) {
		
		// Si erreur de communication
		if(result.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
		}
		else {
			// Reached only when the task reported no communication error.
			WsCreateContactResponseEntity responseEntity = result.getResult();
			
			// Si le contact n'a pas ete cree
			if("ERROR".equals(responseEntity.getType()))  {
				// Si le service retourne une erreur ERR_01, on affiche un message a l'utilisateur
				if(responseEntity.getCode().equals("ERR_01")) {
					((AbstractActionBarActivity) getActivity()).showErrorMessage(responseEntity.getDescription());
				}
				// Sinon, on affiche une erreur webservice
				else {
					// When checkCommonWsError returns false, the service's own description is
					// shown here instead.
					if(!((AbstractNavigationActivity)getActivity()).checkCommonWsError(responseEntity)) {
						((AbstractActionBarActivity) getActivity()).showErrorMessage(responseEntity.getDescription());	
					}					
				}				
			}
			// Sinon, nous retournons les donnees du contact creee a la vue precedente
			else {
				// On success, the created contact is returned as the CREATED_CONTACT_EXTRA extra
				// with RESULT_OK, and finishing the activity closes the form.
				ContactEntity createdContact = responseEntity.getResult();
				
				Intent returnIntent = new Intent();
				returnIntent.putExtra(CREATED_CONTACT_EXTRA, createdContact);
				getActivity().setResult(Activity.RESULT_OK, returnIntent);
				getActivity().finish();
			}
		}
	}	

	/**
	 * Left empty: nothing is done with an exception passed here.
	 */
	@Override
	public void onException(Throwable ex) {

	}
	
	@Override
	public void onTaskProgressUpdate(int progress) {

	}
}
