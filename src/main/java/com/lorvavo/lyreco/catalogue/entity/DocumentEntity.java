/*
 * Describes one document of a product, a display text and the document's address, as referenced
 * from DetailProductEntity's documentation array; both are unchecked strings.
 */
package com.lorvavo.lyreco.catalogue.entity;

public class DocumentEntity {
  protected String description;
  protected String urldocumentation;

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getUrldocumentation() {
    return urldocumentation;
  }

  public void setUrldocumentation(String urldocumentation) {
    this.urldocumentation = urldocumentation;
  }

}
