/*
 * Response wrapper whose result field holds a UomListEntity, added to the fields of the shared
 * response base class.
 */
package com.lorvavo.lyreco.catalogue.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsUomListResponseEntity extends AbstractWsResponseEntity {


  protected UomListEntity result;

  public UomListEntity getResult() {
    return result;
  }

  public void setResult(UomListEntity result) {
    this.result = result;
  }

}
