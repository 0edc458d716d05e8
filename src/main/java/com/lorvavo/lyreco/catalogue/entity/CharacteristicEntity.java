/*
 * Holds one search facet: a characteristic's id and name, with the number of products that have
 * it.
 */
package com.lorvavo.lyreco.catalogue.entity;

import java.io.Serializable;

/**
 * Search facet: a characteristic with the number of matching products.
 */
public class CharacteristicEntity implements Serializable {

  /**
   * The explicit version id means Java serialization does not compute one from the class shape.
   */
  private static final long serialVersionUID = 1L;
  protected String idCharacteristic;
  protected String nameCharacteristic;
  protected int numberCharacteristicProduct;

  public String getIdCharacteristic() {
    return idCharacteristic;
  }

  public void setIdCharacteristic(String idCharacteristic) {
    this.idCharacteristic = idCharacteristic;
  }

  public String getNameCharacteristic() {
    return nameCharacteristic;
  }

  public int getNumberCharacteristicProduct() {
    return numberCharacteristicProduct;
  }

}
