package com.lorvavo.lyreco.catalogue.entity;

import java.io.Serializable;

/**
 * Node of the catalogue tree: a universe, a category or a sub-category. The code grows by three
 * digits per level ("001", "001002", "001002003") and must parse as an int.
 */
public class CategorieEntity implements Serializable {

  private static final long serialVersionUID = 1L;
  protected String code;
  protected String description;
  protected int numberCategoryProduct;
  protected CategorieEntity[] childrens;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public int getNumberCategoryProduct() {
    return numberCategoryProduct;
  }

  public void setNumberCategoryProduct(int numberCategoryProduct) {
    this.numberCategoryProduct = numberCategoryProduct;
  }

  public CategorieEntity[] getChildrens() {
    return childrens;
  }

  public void setChildrens(CategorieEntity[] childrens) {
    this.childrens = childrens;
  }

}
