/*
 * Response wrapper whose result holds a search answer.
 */
package com.lorvavo.lyreco.catalogue.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsSearchListProductResponseEntity extends AbstractWsResponseEntity {

  /**
   * Public error code constant, named for the no-result case of a search.
   */
  public static final String NO_RESULT_ERROR_CODE = "ERR_231";

  protected SearchListProductResultEntity result;

  public SearchListProductResultEntity getResult() {
    return result;
  }

  public void setResult(SearchListProductResultEntity result) {
    this.result = result;
  }

}
