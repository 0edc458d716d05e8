/*
 * The web-service envelope shared by both guider searches, by reference and by brand and model.
 * Its result carries the matching product lines.
 */
package com.lorvavo.lyreco.guiders.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsSearchGuidersResponseEntity extends AbstractWsResponseEntity {

    /**
     * This field is public, so it can be read or assigned without the accessors.
     */
    public GuidersSearchReferenceEntity result;


    public GuidersSearchReferenceEntity getResult() {
        return result;
    }

    public void setResult(GuidersSearchReferenceEntity result) {
        this.result = result;
    }
}
