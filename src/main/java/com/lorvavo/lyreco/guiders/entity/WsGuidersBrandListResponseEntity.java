/*
 * The web-service envelope for the brand list call. GuidersService.getBrandListService returns it,
 * and the brands sit in the BrandsListResponseEntity held by result.
 */
package com.lorvavo.lyreco.guiders.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsGuidersBrandListResponseEntity extends AbstractWsResponseEntity {

    public static final String INFO_CODE_NO_REF = "INFO_100";

    protected BrandsListResponseEntity result;

    public BrandsListResponseEntity getResult() {
        return result;
    }

    public void setResult(BrandsListResponseEntity result) {
        this.result = result;
    }
}
