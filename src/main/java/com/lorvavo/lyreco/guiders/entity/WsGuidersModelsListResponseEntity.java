/*
 * The web-service envelope for the call that lists one brand's models.
 * GuidersService.getModelsListService returns it, and the model list is wrapped in the
 * ModelsListResponseEntity held by result.
 */
package com.lorvavo.lyreco.guiders.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsGuidersModelsListResponseEntity extends AbstractWsResponseEntity {

    public static final String INFO_CODE_NO_REF = "INFO_100";

    protected ModelsListResponseEntity result;

    public ModelsListResponseEntity getResult() {
        return result;
    }

    public void setResult(ModelsListResponseEntity result) {
        this.result = result;
    }
}
