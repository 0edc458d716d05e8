package com.lorvavo.lyreco.catalogue.entity;

/**
 * Units of measure of a product. Sent as the request (product and default UOM codes) and read back
 * as the result of WsUomListResponseEntity with the uoms filled.
 */
public class UomListEntity {

  protected String productCode;
  protected String uomCode;
  protected UomEntity[] uoms;

  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public String getUomCode() {
    return uomCode;
  }

  public void setUomCode(String uomCode) {
    this.uomCode = uomCode;
  }

  public UomEntity[] getUoms() {
    return uoms;
  }

  public void setUoms(UomEntity[] uoms) {
    this.uoms = uoms;
  }

}
