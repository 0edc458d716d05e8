/*
 * Holds request parameters for a product list as strings, each getter turning an unset or null
 * value into an empty string so callers can concatenate or send them without null checks.
 */
package com.lorvavo.lyreco.catalogue.entity;

public class ProductListParameterRequestEntity {

  /**
   * Leaves every field null; until a setter runs, each getter returns an empty string.
   */
  public ProductListParameterRequestEntity() {

  }

  protected String accountNumber;
  protected String codeSub2Category;
  protected String idCharacteristic;
  protected String keyword;
  /**
   * Page number kept as text, unlike the Integer in FilterInEntity; no parsing or range check
   * happens.
   */
  protected String nbPagination;
  protected String idSort;
  protected String nameSort;

  /**
   * Example: setAccountNumber(null) then getAccountNumber() yields an empty string, never null.
   */
  public String getAccountNumber() {
    return accountNumber == null ? "" : accountNumber;
  }

  public void setAccountNumber(String accountNumber) {
    this.accountNumber = accountNumber;
  }

  public String getCodeSub2Category() {
    return codeSub2Category == null ? "" : codeSub2Category;
  }

  public void setCodeSub2Category(String codeSub2Category) {
    this.codeSub2Category = codeSub2Category;
  }

  public String getIdCharacteristic() {
    return idCharacteristic == null ? "" : idCharacteristic;
  }

  public void setIdCharacteristic(String idCharacteristic) {
    this.idCharacteristic = idCharacteristic;
  }

  public String getKeyword() {
    return keyword == null ? "" : keyword;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public String getNbPagination() {
    return nbPagination == null ? "" : nbPagination;
  }

  public void setNbPagination(String nbPagination) {
    this.nbPagination = nbPagination;
  }

  public String getIdSort() {
    return idSort == null ? "" : idSort;
  }

  public void setIdSort(String idSort) {
    this.idSort = idSort;
  }

  public String getNameSort() {
    return nameSort == null ? "" : nameSort;
  }

  public void setNameSort(String nameSort) {
    this.nameSort = nameSort;
  }

}
