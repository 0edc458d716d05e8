/*
 * Pairs one category entity with the list of views created for it, letting a caller keep a
 * category and its child views together.
 */
package com.lorvavo.lyreco.catalogue.entity;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CategorieViewHolder {
  protected CategorieEntity categorie;
  protected List<View> subviews;

  public List<View> getSubviews() {
    return subviews;
  }

  public void setSubviews(List<View> subviews) {
    this.subviews = subviews;
  }

  /**
   * Creates the list on first use, so no prior setSubviews call is needed.
   */
  public void addSubview(View menu) {
    if (subviews == null) {
      subviews = new ArrayList<View>();
    }
    subviews.add(menu);
  }

  public CategorieEntity getCategorie() {
    return categorie;
  }

  public void setCategorie(CategorieEntity categorie) {
    this.categorie = categorie;
  }

}
