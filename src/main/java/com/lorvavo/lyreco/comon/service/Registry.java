/*
 * A process-wide holder for session data, mirrored into a private SharedPreferences file. Each
 * setter serializes object values to JSON with Gson and commits synchronously. Getters return the
 * in-memory copy; when that is null, they decode it from the stored string, or leave it null if
 * nothing is stored. The principal-account flag is reread from storage on every call, while the
 * pending-order and isNavarra flags exist only in memory. getInstance must be called with a
 * Context before any accessor, since it supplies the preferences.
 */
package com.lorvavo.lyreco.comon.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.lorvavo.lyreco.catalogue.entity.CategorieEntity;
import com.lorvavo.lyreco.login.entity.AddressEntity;
import com.lorvavo.lyreco.login.entity.LoginResultEntity;

/**
 * Application Registry
 * 
 * Use this class to hold the shared and persistent datas of the application
 * 
 */
public class Registry {
	protected static final String PREF_FILE = "registry_file";
	protected static final String LOGIN_ENTITY_PREF = "loginEntity";
	/**
	 * Stored values are found only under this exact key, spelling included, so changing it loses
	 * data already saved.
	 */
	protected static final String CURRENT_ADDRESS_PREF = "currrentAddress";
	protected static final String CURRENT_CATALOGUE_PREF = "currentCatalogue";
	protected static final String SELECTED_CATALOGUE_ENTITY_PREF = "selectedCatalogueEntity";
	protected static final String IS_PRINCIPAL_ADDRESS_PREF = "isPrincipalAccount";
	protected static final String IS_MODIFYING_PENDING_ORDER = "isModifyingPendingOrder";
	
	protected static Registry _instance;
	protected AddressEntity currentAdresse;
	protected CategorieEntity[] currentCatalogue;
	protected CategorieEntity selectedCatalogueEntity;
	protected LoginResultEntity loginEntity;
	/**
	 * Starts true, matching the default isPrincipalAccount() uses when nothing is stored.
	 */
	protected boolean isPrincipalAccount = true;
	protected boolean isModifyingPendingOrder = false;
	protected boolean isNavarra = false;
	
	protected SharedPreferences sharedPref;
	
	
	/**
	 * Will create the instance of the registry if not present and will instanciate the shared preferences
	 * 
	 * @return the registry instance
	 */
	public static Registry getInstance(Context context) {
		if (_instance == null) {
			_instance = new Registry();
		}
		// The preferences are attached on the first call that finds them missing; Contexts passed
		// later are ignored.
		if(_instance.sharedPref == null){
			_instance.sharedPref = context.getSharedPreferences(
					PREF_FILE, Context.MODE_PRIVATE);		
		}
		
		return _instance;
	}

	public LoginResultEntity getLoginEntity() {
		// The cached value wins once set, so a stored string is decoded at most once per null
		// cache.
		if(loginEntity == null){
			String loginEntityString = sharedPref.getString(LOGIN_ENTITY_PREF, "");
			
			Gson gson = new Gson();
			// An empty string means the key was never written or was cleared, and the result stays
			// null.
			if(!"".equals(loginEntityString)){
				loginEntity = gson.fromJson(loginEntityString, LoginResultEntity.class);
				Log.w("singleton", "get it from shared preferences");
			}			
		}
		return loginEntity;
	}

	public void setLoginEntity(LoginResultEntity loginEntity) {
		this.loginEntity = loginEntity;
		Gson gson = new Gson();
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(LOGIN_ENTITY_PREF, gson.toJson(loginEntity));		
		// commit writes synchronously, so the value is on disk before the setter returns.
		editor.commit();
	}

	public AddressEntity getCurrentAdresse() {
		if(currentAdresse == null){
			String currentAdresseString = sharedPref.getString(CURRENT_ADDRESS_PREF, "");
			
			Gson gson = new Gson();
			if(!"".equals(currentAdresseString)){
				currentAdresse = gson.fromJson(currentAdresseString, AddressEntity.class);
				Log.w("singleton", "get it from shared preferences");
			}			
		}
		return currentAdresse;
	}

	public void setCurrentAdresse(AddressEntity currentAdresse) {
		this.currentAdresse = currentAdresse;
		Gson gson = new Gson();
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(CURRENT_ADDRESS_PREF, gson.toJson(currentAdresse));		
		editor.commit();
	}
	
	public CategorieEntity[] getCurrentCatalogue() {
		if(currentCatalogue == null){
			String currentCatalogueString = sharedPref.getString(CURRENT_CATALOGUE_PREF, "");
			
			Gson gson = new Gson();
			if(!"".equals(currentCatalogueString)){
				currentCatalogue = gson.fromJson(currentCatalogueString, CategorieEntity[].class);
				Log.w("singleton", "get it from shared preferences");
			}			
		}
		return currentCatalogue;
	}

	public void setCurrentCatalogue(CategorieEntity[] currentCatalogue) {
		this.currentCatalogue = currentCatalogue;
		Gson gson = new Gson();
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(CURRENT_CATALOGUE_PREF, gson.toJson(currentCatalogue));		
		editor.commit();
	}
	
	public CategorieEntity getSelectedCatalogueEntity(){
		if(selectedCatalogueEntity == null){
			String selectedCatalogueEntityString = sharedPref.getString(SELECTED_CATALOGUE_ENTITY_PREF, "");
			
			Gson gson = new Gson();
			if(!"".equals(selectedCatalogueEntityString)){
				selectedCatalogueEntity = gson.fromJson(selectedCatalogueEntityString, CategorieEntity.class);
				Log.w("singleton", "get it from shared preferences");
			}
		}
		return selectedCatalogueEntity;
	}
	
	public void setSelectedCatalogueEntity(CategorieEntity selectedCatalogueEntity) {
		this.selectedCatalogueEntity = selectedCatalogueEntity;
		Gson gson = new Gson();
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(SELECTED_CATALOGUE_ENTITY_PREF, gson.toJson(selectedCatalogueEntity));		
		editor.commit();
	}

	public boolean isPrincipalAccount() {
		// Storage is read on every call and overwrites the field, so a value set in memory alone
		// would not survive here.
		isPrincipalAccount = sharedPref.getBoolean(IS_PRINCIPAL_ADDRESS_PREF, true);
		return isPrincipalAccount;
	}

	public void setPrincipalAccount(boolean isPrincipalAccount) {
		this.isPrincipalAccount = isPrincipalAccount;
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(IS_PRINCIPAL_ADDRESS_PREF, isPrincipalAccount);		
		editor.commit();
	}
	
	/**
	 * Not persisted: this flag resets to false whenever a new instance is created.
	 */
	public boolean isModifyingPendingOrder() {
		return isModifyingPendingOrder;
	}

	public void setModifyingPendingOrder(boolean isModifyingPendingOrder) {
		this.isModifyingPendingOrder = isModifyingPendingOrder;
	}

	public boolean isNavarra() {
		return isNavarra;
	}

	public void setNavarra(boolean isNavarra) {
		this.isNavarra = isNavarra;
	}
	
	/**
	 * Only the stored file is cleared. The in-memory fields keep their values, so getters still
	 * return them until they are set again. isPrincipalAccount() returns true afterward, since it
	 * rereads storage.
	 */
	public void clearPersistantDatas() {
		SharedPreferences.Editor editor = sharedPref.edit();				
		editor.clear();
		editor.commit();
	}	
}
