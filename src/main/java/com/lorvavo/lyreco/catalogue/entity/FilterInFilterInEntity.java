/*
 * Holds the nested part of the search filter: one sub-category code and an array of characteristic
 * ids, stored without checks.
 */
package com.lorvavo.lyreco.catalogue.entity;

import java.io.Serializable;

public class FilterInFilterInEntity implements Serializable {
  private static final long serialVersionUID = 2528192475432136029L;
  protected String codeSub2Category;
  /**
   * Null, not empty, until set; callers iterating it must check.
   */
  protected String[] idCharacteristic;

  public String[] getIdCharacteristic() {
    return idCharacteristic;
  }

  public void setIdCharacteristic(String[] idCharacteristic) {
    this.idCharacteristic = idCharacteristic;
  }

  public String getCodeSub2Category() {
    return codeSub2Category;
  }

  public void setCodeSub2Category(String codeSub2Category) {
    this.codeSub2Category = codeSub2Category;
  }

}
