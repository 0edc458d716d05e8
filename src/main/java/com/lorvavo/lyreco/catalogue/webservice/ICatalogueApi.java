/*
 * Declares the catalogue web-service calls as a Retrofit interface. Each method issues an HTTP GET
 * to a services path, sends its String arguments as the named query parameters, and parses the
 * reply into a response entity. The methods return their entity directly instead of taking a
 * callback, so in Retrofit 1 each call blocks the calling thread until the response is parsed.
 */
package com.lorvavo.lyreco.catalogue.webservice;

import com.lorvavo.lyreco.catalogue.entity.WsDetailProductResponseEntity;
import com.lorvavo.lyreco.catalogue.entity.WsSearchListProductResponseEntity;
import com.lorvavo.lyreco.catalogue.entity.WsUomListResponseEntity;

import retrofit.http.GET;
import retrofit.http.Query;

public interface ICatalogueApi {
	
	/**
	 * All filter, paging and sort values go out as Strings under their dotted query keys; Retrofit
	 * leaves out a query parameter whose argument is null.
	 */
	@GET("/services/WS_SearchListProduct{param}")
	WsSearchListProductResponseEntity getSearchListProduct(
			@Query("accountNumber") String numeroCompte,
			@Query("filterIn.codeSub2Category") String codeSouSousCategorie,
			@Query("filterIn.idCharacteristic") String characteristiques,
			@Query("keyword") String recherche,
			@Query("nbPagination") String nbPagination,
			@Query("sort.idSort") String indexTri,
			@Query("sort.nameSort") String typeTri);
	
	
	@GET("/services/WS_ListUom{param}")
	WsUomListResponseEntity getUomsOfProduct(
			@Query("productCode") String productCode,
			@Query("uomCode") String uomCode);
	
	
	@GET("/services/WS_DetailProduct{param}")
	WsDetailProductResponseEntity getProductDetails(
			@Query("productCode") String productCode,
			@Query("uomCode") String uomCode);

	
	
}
