/*
 * Describes one unit of measure a product can be sold in: code, description, default unit count,
 * prices with their display strings, stock, and three integer quantity settings with a message.
 * Values are stored as set, and no price or string is computed from another.
 */
package com.lorvavo.lyreco.catalogue.entity;

import java.io.Serializable;

public class UomEntity implements Serializable {
  /**
   * Changing this value stops earlier serialized copies from deserializing.
   */
  private static final long serialVersionUID = 1L;
  protected String description;
  protected String code;
  /**
   * Integer and Float fields are null when unset, so callers unboxing them must check first.
   */
  protected Integer defaultNumberOfUnits;
  protected Float price;
  protected Float ecoTaxePrice;
  /**
   * Numeric levy and its formatted text are separate fields; setting one leaves the other as it
   * was.
   */
  protected Float privateCopyLevyPrice;
  protected String formattedPrivateCopyLevyPrice;
  /**
   * Stock code and label here belong to this unit and are separate from the fields of the same
   * name on SmallProductEntity.
   */
  protected String stockCode;
  protected String stockLabel;
  /**
   * These three ints default to 0 when not supplied, so zero cannot be told apart from a missing
   * value.
   */
  protected int intervalQty;
  protected int quantiteIdeale;
  protected int quantiteAberrante;
  /**
   * Private, unlike the other fields, so subclasses reach it only through getMessageIntervalQty
   * and setMessageIntervalQty.
   */
  private String messageIntervalQty;

  public int getIntervalQty() {
    return intervalQty;
  }

  public void setIntervalQty(int intervalQty) {
    this.intervalQty = intervalQty;
  }

  public Float getPrivateCopyLevyPrice() {
    return privateCopyLevyPrice;
  }

  public void setPrivateCopyLevyPrice(Float privateCopyLevyPrice) {
    this.privateCopyLevyPrice = privateCopyLevyPrice;
  }

  public String getFormattedPrivateCopyLevyPrice() {
    return formattedPrivateCopyLevyPrice;
  }

  public void setFormattedPrivateCopyLevyPrice(String formattedPrivateCopyLevyPrice) {
    this.formattedPrivateCopyLevyPrice = formattedPrivateCopyLevyPrice;
  }

  /**
   * Display strings matching price and ecoTaxePrice, filled independently of those numbers.
   */
  protected String formattedPrice;
  protected String formattedEcoTaxePrice;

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

  public Integer getDefaultNumberOfUnits() {
    return defaultNumberOfUnits;
  }

  public void setDefaultNumberOfUnits(Integer defaultNumberOfUnits) {
    this.defaultNumberOfUnits = defaultNumberOfUnits;
  }

  public Float getPrice() {
    return price;
  }

  public void setPrice(Float price) {
    this.price = price;
  }

  public Float getEcoTaxePrice() {
    return ecoTaxePrice;
  }

  public void setEcoTaxePrice(Float ecoTaxePrice) {
    this.ecoTaxePrice = ecoTaxePrice;
  }

  public String getStockCode() {
    return stockCode;
  }

  public void setStockCode(String stockCode) {
    this.stockCode = stockCode;
  }

  public String getStockLabel() {
    return stockLabel;
  }

  public void setStockLabel(String stockLabel) {
    this.stockLabel = stockLabel;
  }

  public String getFormattedPrice() {
    return formattedPrice;
  }

  public void setFormattedPrice(String formattedPrice) {
    this.formattedPrice = formattedPrice;
  }

  public String getFormattedEcoTaxePrice() {
    return formattedEcoTaxePrice;
  }

  public void setFormattedEcoTaxePrice(String formattedEcoTaxePrice) {
    this.formattedEcoTaxePrice = formattedEcoTaxePrice;
  }

  public int getQuantiteIdeale() {
    return quantiteIdeale;
  }

  public void setQuantiteIdeale(int quantiteIdeale) {
    this.quantiteIdeale = quantiteIdeale;
  }

  public int getQuantiteAberrante() {
    return quantiteAberrante;
  }

  public void setQuantiteAberrante(int quantiteAberrante) {
    this.quantiteAberrante = quantiteAberrante;
  }

  public String getMessageIntervalQty() {
    return messageIntervalQty;
  }

  public void setMessageIntervalQty(String messageIntervalQty) {
    this.messageIntervalQty = messageIntervalQty;
  }

}
