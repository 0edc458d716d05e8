package com.lorvavo.lyreco.home.service;

import android.content.Context;

import com.lorvavo.lyreco.comon.service.ServiceGenerator;
import com.lorvavo.lyreco.home.entity.SpecialNoticeRequestEntity;
import com.lorvavo.lyreco.home.entity.WSSpecialNoticeResponseEntity;
import com.lorvavo.lyreco.home.webservice.ISpecialNoticeApi;

/**
 * A new authenticated API client is built on every call.
 */
public class SpecialNoticeService  {
	
	/**
	 * TAG log utilisé pour le Logcat
	 */
    private static final String TAG = SpecialNoticeService.class.getName();
	
	/**
	 * Contexte d'appel du service
	 */
	protected Context mContext;
	
	/** 
	 * Constructeur du service
	 * @param context
	 * 				contexte de l'application
	 */
	public SpecialNoticeService(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Cette méthode permet d'appeler sur le WS d'affichage de l'avis important
	 * @param mSpecialNoticeRequestEntity
	 * 				L'entity de requête pour l'appel du WS
	 * @return response entity of display special notification request
	 */
	public WSSpecialNoticeResponseEntity displaySpecialNotice(SpecialNoticeRequestEntity mSpecialNoticeRequestEntity) {
		
		// On récupère l'écouteur à l'API
		ISpecialNoticeApi api =
			ServiceGenerator.createAuthenticatedService(ISpecialNoticeApi.class, mContext);
		
		// The flag is sent as the string "true" or "false". Exceptions from the call are not
		// caught here; SpecialNoticeTask turns them into an error result. A null request entity
		// throws here.
		return api.diplaySpecialNotice(String.valueOf(mSpecialNoticeRequestEntity.isNoDisplay()));
		
	}

}
