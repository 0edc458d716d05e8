/*
 * Groups the search input: page number, keyword, chosen sort and a nested category and
 * characteristic filter.
 */
package com.lorvavo.lyreco.catalogue.entity;

import java.io.Serializable;

public class FilterInEntity implements Serializable {

  /**
   * Keep this value when changing fields so previously serialized instances still deserialize.
   */
  private static final long serialVersionUID = -5439655670920815699L;

  /**
   * An Integer, so it is null until set; unboxing it unchecked throws.
   */
  protected Integer nbPagination;
  protected String keyword;
  protected SortItem sort;
  protected FilterInFilterInEntity filterIn;

  public Integer getNbPagination() {
    return nbPagination;
  }

  public void setNbPagination(Integer nbPagination) {
    this.nbPagination = nbPagination;
  }

  public String getKeyword() {
    return keyword;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public SortItem getSort() {
    return sort;
  }

  public void setSort(SortItem sort) {
    this.sort = sort;
  }

  public FilterInFilterInEntity getFilterIn() {
    return filterIn;
  }

  public void setFilterIn(FilterInFilterInEntity filterIn) {
    this.filterIn = filterIn;
  }

}
