/*
 * Response wrapper whose result field holds one product detail, added to the shared response base
 * class.
 */
package com.lorvavo.lyreco.catalogue.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsDetailProductResponseEntity extends AbstractWsResponseEntity {

  protected DetailProductEntity result;

  public DetailProductEntity getResult() {
    return result;
  }

  public void setResult(DetailProductEntity result) {
    this.result = result;
  }

}
