/*
 * Carries search facets: arrays of categories and characteristics, a total hit count and a sort.
 */
package com.lorvavo.lyreco.catalogue.entity;

import java.io.Serializable;

public class FilterOutEntity implements Serializable {

  /**
   * Changing this value makes copies serialized before the change fail to deserialize.
   */
  private static final long serialVersionUID = 4258854423665329392L;
  protected CategorieEntity[] categories;
  protected CharacteristicEntity[] characteristics;
  /**
   * Integer, so it can be null when the count was not set; it is separate from the length of any
   * array here.
   */
  protected Integer totalHits;
  protected SortItem sort;

  public SortItem getSort() {
    return sort;
  }

  public void setSort(SortItem sort) {
    this.sort = sort;
  }

  public Integer getTotalHits() {
    return totalHits;
  }

  public void setTotalHits(Integer totalHits) {
    this.totalHits = totalHits;
  }

  public CharacteristicEntity[] getCharacteristics() {
    return characteristics;
  }

  public void setCharacteristics(CharacteristicEntity[] characteristics) {
    this.characteristics = characteristics;
  }

  public CategorieEntity[] getCategories() {
    return categories;
  }

  public void setCategories(CategorieEntity[] categories) {
    this.categories = categories;
  }

}
