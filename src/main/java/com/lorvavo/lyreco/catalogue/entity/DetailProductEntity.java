/*
 * Extends the compact product record with the fields of a full product page: descriptions,
 * discount text, picture, logo and pictogram addresses, sticker flags, a line id and attached
 * documents. All of it is plain storage, with no checks or derived values.
 */
package com.lorvavo.lyreco.catalogue.entity;

public class DetailProductEntity extends SmallProductEntity {
  protected String productDescription;
  protected String discountMessage;
  protected String[] urlPictures;
  protected String[] urlBrandLogos;
  protected String[] urlAllPictograms;
  protected String htmlDescription;
  /**
   * Boolean wrappers stay null when unset, which is distinct from false; unboxing one in a
   * condition throws a NullPointerException.
   */
  protected Boolean newSticker;
  protected Boolean goodValueSticker;
  /**
   * Being a Long, it reads null when no line id was set, not zero.
   */
  protected Long idLigne;

  /**
   * Array getters hand back the stored reference itself, so changing an element changes this
   * entity.
   */
  protected DocumentEntity[] documentation;

  public String getProductDescription() {
    return productDescription;
  }

  public void setProductDescription(String productDescription) {
    this.productDescription = productDescription;
  }

  public String getDiscountMessage() {
    return discountMessage;
  }

  /**
   * The argument is stored as the discount message, the value getDiscountMessage returns.
   */
  public void setDiscountMessage(String discontinuedMessage) {
    this.discountMessage = discontinuedMessage;
  }

  public String[] getUrlPictures() {
    return urlPictures;
  }

  public void setUrlPictures(String[] urlPictures) {
    this.urlPictures = urlPictures;
  }

  public String[] getUrlBrandLogos() {
    return urlBrandLogos;
  }

  public void setUrlBrandLogos(String[] urlBrandLogos) {
    this.urlBrandLogos = urlBrandLogos;
  }

  public String[] getUrlAllPictograms() {
    return urlAllPictograms;
  }

  public void setUrlAllPictograms(String[] urlAllPictograms) {
    this.urlAllPictograms = urlAllPictograms;
  }

  public String getHtmlDescription() {
    return htmlDescription;
  }

  public void setHtmlDescription(String htmlDescription) {
    this.htmlDescription = htmlDescription;
  }

  public Boolean getNewSticker() {
    return newSticker;
  }

  public void setNewSticker(Boolean newSticker) {
    this.newSticker = newSticker;
  }

  public Boolean getGoodValueSticker() {
    return goodValueSticker;
  }

  public void setGoodValueSticker(Boolean goodValueSticker) {
    this.goodValueSticker = goodValueSticker;
  }

  public DocumentEntity[] getDocumentation() {
    return documentation;
  }

  public void setDocumentation(DocumentEntity[] documentation) {
    this.documentation = documentation;
  }

  public Long getIdLigne() {
    return idLigne;
  }

  public void setIdLigne(Long idLigne) {
    this.idLigne = idLigne;
  }

}
