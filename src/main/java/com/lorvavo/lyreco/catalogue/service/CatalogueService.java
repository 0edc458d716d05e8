package com.lorvavo.lyreco.catalogue.service;

import android.content.Context;

import com.lorvavo.lyreco.catalogue.entity.CategorieEntity;
import com.lorvavo.lyreco.catalogue.entity.ProductListParameterRequestEntity;
import com.lorvavo.lyreco.catalogue.entity.UomListEntity;
import com.lorvavo.lyreco.catalogue.entity.WsDetailProductResponseEntity;
import com.lorvavo.lyreco.catalogue.entity.WsSearchListProductResponseEntity;
import com.lorvavo.lyreco.catalogue.entity.WsUomListResponseEntity;
import com.lorvavo.lyreco.catalogue.webservice.ICatalogueApi;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.service.ServiceGenerator;

/**
 * Reads categories from the in-memory registry and calls the catalogue web service. Web service
 * errors propagate to the caller.
 */
public class CatalogueService {
    private static final String TAG = CatalogueService.class.getName();

    protected Context mContext;

	public CatalogueService(Context context) {
		mContext = context;
	}
	
	/** From the Registry in memory, find the category by code.
	 * 
	 * @param categorieCode : the code we are looking for
	 * 
	 * @return the category matching with the code, else null
	 */
	public CategorieEntity getCategorieByCode(String categorieCode) {
		// The registry must already hold a catalogue. A null array would fail in the for-each of
		// findCategorieInList.
		CategorieEntity[] catalogueEntity = Registry.getInstance(mContext.getApplicationContext()).getCurrentCatalogue();
		CategorieEntity resultCategory = findCategorieInList(categorieCode, catalogueEntity);	
		
		return resultCategory;
	}
	
	/** Browse the list of category in parameter, recursing into the children
	 * of categories whose code is shorter than the searched one.
	 * 
	 * @param categorieCode : the code we are looking for
	 * @param categorieList : where we are looking for.
	 * 
	 * @return the category matching with the code, else null
	 */
	protected CategorieEntity findCategorieInList(String categorieCode, CategorieEntity[] categorieList) {
		// Depth-first and in array order: a match in an earlier branch wins over any later one. An
		// empty array returns null.
		for (CategorieEntity tmpCategorie: categorieList) {
			if (categorieCode.equals(tmpCategorie.getCode())) {
				return tmpCategorie;
			} else {
				// Descends only into nodes whose code is strictly shorter than the searched one. A
				// 4-character search goes into 2-character nodes but never into 4-character ones.
				// The check is on length only, not on prefix.
				if (tmpCategorie.getChildrens() != null && categorieCode.length() > tmpCategorie.getCode().length()) {
					CategorieEntity correspondingCategory = findCategorieInList(categorieCode, tmpCategorie.getChildrens());
					// Null here only means "not in this branch"; keep scanning siblings.
					if (correspondingCategory != null) {
						return correspondingCategory;
					}
				}
			}
		}
		
		return null;
	}
	
	public WsSearchListProductResponseEntity getProductListForCategorieCode(ProductListParameterRequestEntity productListParameterRequestEntity) {
        // A new authenticated client is built on every call; nothing is cached in this service.
        ICatalogueApi catalogueAPI = ServiceGenerator.createAuthenticatedService(ICatalogueApi.class, mContext);
		// The account number comes from the address currently selected in the registry, so one
		// must be selected.
		WsSearchListProductResponseEntity result =  catalogueAPI.getSearchListProduct(Registry.getInstance(mContext.getApplicationContext()).getCurrentAdresse().getAccountNumber(),
						productListParameterRequestEntity.getCodeSub2Category(),
						productListParameterRequestEntity.getIdCharacteristic(),
						productListParameterRequestEntity.getKeyword(),
						productListParameterRequestEntity.getNbPagination(),
						productListParameterRequestEntity.getIdSort(),
						productListParameterRequestEntity.getNameSort()
				);
		
		return result;
	}

	public WsUomListResponseEntity getUomsOfProduct(UomListEntity uomListRequest) {
        ICatalogueApi catalogueAPI = ServiceGenerator.createAuthenticatedService(ICatalogueApi.class, mContext);
		WsUomListResponseEntity result =  catalogueAPI.getUomsOfProduct(uomListRequest.getProductCode(), uomListRequest.getUomCode());
		return result;
	}
	
	public WsDetailProductResponseEntity getProductDetail(String productCode, String uomCode) {
		ICatalogueApi catalogueAPI = ServiceGenerator.createAuthenticatedService(ICatalogueApi.class, mContext);
		WsDetailProductResponseEntity result =  catalogueAPI.getProductDetails(productCode, uomCode);
		return result;
	}
}
