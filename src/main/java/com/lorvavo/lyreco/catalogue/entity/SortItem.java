/*
 * Describes one sort option by id and display name, flagged when it is the current sort.
 */
package com.lorvavo.lyreco.catalogue.entity;

import java.io.Serializable;

public class SortItem implements Serializable {

  private static final long serialVersionUID = 70156548778006537L;
  /**
   * Primitive, so it is false when not supplied; nothing here keeps only one item in an array
   * flagged.
   */
  protected boolean currentSort;
  protected String idSort;
  protected String nameSort;

  public boolean isCurrentSort() {
    return currentSort;
  }

  public void setCurrentSort(boolean currentSort) {
    this.currentSort = currentSort;
  }

  public String getIdSort() {
    return idSort;
  }

  public void setIdSort(String idSort) {
    this.idSort = idSort;
  }

  public String getNameSort() {
    return nameSort;
  }

  public void setNameSort(String nameSort) {
    this.nameSort = nameSort;
  }

}
