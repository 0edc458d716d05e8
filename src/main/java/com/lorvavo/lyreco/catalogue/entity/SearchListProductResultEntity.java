/*
 * Bundles one search answer: the product array, the sort options, an input filter and an output
 * filter, a page count and two message strings. It only stores what it is given, and every field
 * is null until set.
 */
package com.lorvavo.lyreco.catalogue.entity;

import java.io.Serializable;

public class SearchListProductResultEntity implements Serializable {

  private static final long serialVersionUID = -4078767714682259590L;
  protected FilterOutEntity filterOut;
  protected SmallProductEntity[] products;
  /**
   * Integer, so it is null when unset; nothing here ties it to the products array length or to
   * FilterInEntity's page number.
   */
  protected Integer maxPagination;
  protected String replaceWord;
  /**
   * Each SortItem carries its own currentSort flag; this array does not record which one is
   * selected.
   */
  protected SortItem[] sorts;
  protected FilterInEntity filterIn;
  protected String searchInformationMessage;

  public FilterOutEntity getFilterOut() {
    return filterOut;
  }

  public void setFilterOut(FilterOutEntity filterOut) {
    this.filterOut = filterOut;
  }

  public SmallProductEntity[] getProducts() {
    return products;
  }

  public void setProducts(SmallProductEntity[] products) {
    this.products = products;
  }

  public Integer getMaxPagination() {
    return maxPagination;
  }

  public void setMaxPagination(Integer maxPagination) {
    this.maxPagination = maxPagination;
  }

  public String getReplaceWord() {
    return replaceWord;
  }

  public void setReplaceWord(String replaceWord) {
    this.replaceWord = replaceWord;
  }

  public SortItem[] getSorts() {
    return sorts;
  }

  public void setSorts(SortItem[] sorts) {
    this.sorts = sorts;
  }

  public FilterInEntity getFilterIn() {
    return filterIn;
  }

  public void setFilterIn(FilterInEntity filterIn) {
    this.filterIn = filterIn;
  }

  public String getSearchInformationMessage() {
    return searchInformationMessage;
  }

  public void setSearchInformationMessage(String searchInformationMessage) {
    this.searchInformationMessage = searchInformationMessage;
  }

}
