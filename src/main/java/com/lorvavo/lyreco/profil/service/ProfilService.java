/*
 * Sends the buyer-profile web calls and returns their response entities. Each method builds a
 * fresh authenticated IProfilApi from the stored Context and calls it synchronously.
 * changeCustomerInformations flattens the customer entity into form fields: booleans become
 * "true"/"false" strings, and the email languages become one comma-joined string. Both tasks in
 * this package call these methods inside doInBackground, because the calls block.
 */
package com.lorvavo.lyreco.profil.service;

import android.content.Context;

import com.lorvavo.lyreco.comon.service.ServiceGenerator;
import com.lorvavo.lyreco.profil.entity.CustomerInformationsEntity;
import com.lorvavo.lyreco.profil.entity.EmailLanguageEntity;
import com.lorvavo.lyreco.profil.entity.WsCustomerInformationResponseEntity;
import com.lorvavo.lyreco.profil.webservice.IProfilApi;

/**
 * Service de gestion du profil
 *
 */
public class ProfilService {

	private static final String TAG = ProfilService.class.getName();

	protected Context mContext;

	public ProfilService(Context context) {
		mContext = context;
	}

	/**
	 * 
	 * @return les informations de l'acheteur.
	 */
	public WsCustomerInformationResponseEntity getCustomerInformations() {

		IProfilApi profilApi = ServiceGenerator.createAuthenticatedService(IProfilApi.class, mContext);
		return profilApi.getCustomerInformations();
	}

	/**
	 * Envoie le formulaire de modification de l'acheteur
	 */
	public WsCustomerInformationResponseEntity changeCustomerInformations(CustomerInformationsEntity customerInformationsEntity) {

		IProfilApi profilApi = ServiceGenerator.createAuthenticatedService(IProfilApi.class, mContext);
		
		// Stays empty when languages are not displayed, or the list is null or empty, so the field
		// is always sent.
		String emailLanguage = "";
		// On vérifie si il y a des langues de mails associées à l'acheteur
		if (customerInformationsEntity.isDisplayEmailLanguages() && customerInformationsEntity.getEmailLanguages() != null && !customerInformationsEntity.getEmailLanguages().isEmpty()) {
			StringBuilder emailLanguageBuilder = new StringBuilder();
			for (EmailLanguageEntity language : customerInformationsEntity.getEmailLanguages()) {
				emailLanguageBuilder.append(language.getLanguageCountry() + ",");
			}
			emailLanguage = emailLanguageBuilder.toString();
			// Drops the trailing comma the loop leaves, so "a" and "b" give "a,b," and then "a,b".
			// The guard above ensures at least one element, so the string is never empty here.
			emailLanguage = emailLanguage.substring(0, emailLanguage.length()-1);
		}

		// Arguments are positional, so their order must match the parameter order of
		// IProfilApi.changeCustomerInformations.
		return profilApi.changeCustomerInformations(
				customerInformationsEntity.getContactName(), 
				customerInformationsEntity.getPassword(),
				customerInformationsEntity.getPasswordConfirmation(), 
				customerInformationsEntity.getContactPhoneNumber(), 
				customerInformationsEntity.getEmail(), 
				customerInformationsEntity.getEmailApprover(),
				customerInformationsEntity.getEmailFinalApprover(), 
				customerInformationsEntity.getPonumber(), 
				String.valueOf(customerInformationsEntity.isPonumberMandatory()), 
				String.valueOf(customerInformationsEntity.isSendByDefault()),
				String.valueOf(customerInformationsEntity.isHidePromoMail()), 
				emailLanguage);
	}

}
