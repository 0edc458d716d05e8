/*
 * Models one product as shown in lists: codes, name, picture, prices with their formatted text,
 * units of measure, stock, authorization, cart permission, messages, promotions and list
 * membership. Gson SerializedName annotations map fields to JSON keys where the two differ.
 * DetailProductEntity extends it with page-level detail. Numbers and their display strings are
 * stored side by side and never derived from each other here.
 */
package com.lorvavo.lyreco.catalogue.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.lyreco.myList.entity.MyListEntity;
import com.lorvavo.lyreco.vistex.entity.VistexPromoDefaultEntity;
import com.lorvavo.lyreco.vistex.entity.VistexPromoEntity;
import com.lorvavo.lyreco.vistex.entity.VistexPromoReinsuranceEntity;

import java.io.Serializable;

public class SmallProductEntity implements Serializable {
  /**
   * Left at 1; changing it breaks reading copies serialized earlier.
   */
  private static final long serialVersionUID = 1L;

  public static final String NOT_IN_STOCK = "NOT_IN_STOCK";

  protected String custRef;
  protected String productCode;
  /**
   * The JSON key productName maps to this field; renaming the Java field keeps the mapping, while
   * removing the annotation makes Gson expect nameProduct.
   */
  @SerializedName("productName")
  protected String nameProduct;
  protected String urlPicture;
  protected Integer numberProduct;
  /**
   * Promotion arrays stay null when the JSON has no such key; readers must check before iterating.
   */
  protected VistexPromoReinsuranceEntity[] promotionsReinsurances;
  protected VistexPromoDefaultEntity[] vistexDataDefault;
  public VistexPromoReinsuranceEntity[] getPromotionsReinsurances() {
    return promotionsReinsurances;
  }

  public void setPromotionsReinsurances(
      VistexPromoReinsuranceEntity[] promotionsReinsurances) {
    this.promotionsReinsurances = promotionsReinsurances;
  }

  protected VistexPromoEntity[] vistexData;
  public VistexPromoEntity[] getVistexData() {
    return vistexData;
  }

  public void setVistexData(VistexPromoEntity[] vistexData) {
    this.vistexData = vistexData;
  }

  protected String[] urlPictograms;
  /**
   * JSON unitPrice lands in price, and lineTotalEcoTax in ecotaxePrice; both are Float and stay
   * null when missing, so unboxing needs a null check.
   */
  @SerializedName("unitPrice")
  protected Float price;
  @SerializedName("lineTotalEcoTax")
  protected Float ecotaxePrice;

  /**
   * Numeric levy and its display text are set separately; setting one never updates the other.
   */
  protected Float lineTotalPrivateCopyLevy;

  protected String formattedLineTotalPrivateCopyLevy;

  public Float getLineTotalPrivateCopyLevy() {
    return lineTotalPrivateCopyLevy;
  }

  public void setLineTotalPrivateCopyLevy(Float lineTotalPrivateCopyLevy) {
    this.lineTotalPrivateCopyLevy = lineTotalPrivateCopyLevy;
  }

  public String getFormattedLineTotalPrivateCopyLevy() {
    return formattedLineTotalPrivateCopyLevy;
  }

  public void setFormattedLineTotalPrivateCopyLevy(String formattedLineTotalPrivateCopyLevy) {
    this.formattedLineTotalPrivateCopyLevy = formattedLineTotalPrivateCopyLevy;
  }

  /**
   * JSON key uom fills the default unit; the uoms array is filled independently, and nothing here
   * checks that the default is among them.
   */
  @SerializedName("uom")
  protected UomEntity defaultUom;
  protected UomEntity[] uoms;
  /**
   * Primitive, so it reads false when the JSON omits it; it is not derived from the size of uoms.
   */
  protected boolean multiUom;
  protected String stockCode;
  protected String stockLabel;

  /**
   * Integer code paired with a separate label; neither is checked against the other.
   */
  protected Integer typeAutorizedProduct;
  protected String authorizedProductLabel;
  protected boolean discountSticker;
  /**
   * Display strings for the unit price and eco tax, stored as received and not computed from price
   * or ecotaxePrice.
   */
  protected String formattedUnitPrice;
  protected String formattedLineTotalEcoTax;

  /**
   * Primitive, so a missing value reads as false, not null.
   */
  protected boolean canAddToCart;

  /**
   * Gson maps fields, not accessors, so the JSON key comes from the field name messageProduit even
   * though the accessors say MessageProduct.
   */
  protected String[] messageProduit;
  protected String messageIntervalQty;

  /**
   * Same rule: these two derive their JSON keys from the field names mFormattedRemainingQty and
   * mMyLists, whatever the accessor names.
   */
  protected String mFormattedRemainingQty;

  protected MyListEntity[] mMyLists;

  public Integer getNumberProduct() {
    return numberProduct;
  }

  public void setNumberProduct(Integer numberProduct) {
    this.numberProduct = numberProduct;
  }

  public String getUrlPicture() {
    return urlPicture;
  }

  public void setUrlPicture(String urlPicture) {
    this.urlPicture = urlPicture;
  }

  public String getNameProduct() {
    return nameProduct;
  }

  public void setNameProduct(String nameProduct) {
    this.nameProduct = nameProduct;
  }

  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public String getCustRef() {
    return custRef;
  }

  public void setCustRef(String custRef) {
    this.custRef = custRef;
  }

  public String[] getUrlPictograms() {
    return urlPictograms;
  }

  public void setUrlPictograms(String[] urlPictograms) {
    this.urlPictograms = urlPictograms;
  }

  public Float getPrice() {
    return price;
  }

  public void setPrice(Float price) {
    this.price = price;
  }

  public Float getEcotaxePrice() {
    return ecotaxePrice;
  }

  public void setEcotaxePrice(Float ecotaxePrice) {
    this.ecotaxePrice = ecotaxePrice;
  }

  public UomEntity getDefaultUom() {
    return defaultUom;
  }

  public void setDefaultUom(UomEntity defaultUom) {
    this.defaultUom = defaultUom;
  }

  public UomEntity[] getUoms() {
    return uoms;
  }

  public void setUoms(UomEntity[] uoms) {
    this.uoms = uoms;
  }

  public boolean isMultiUom() {
    return multiUom;
  }

  public void setMultiUom(boolean multiUom) {
    this.multiUom = multiUom;
  }

  public String getStockCode() {
    return stockCode;
  }

  public void setStockCode(String stockCode) {
    this.stockCode = stockCode;
  }

  public Integer getTypeAutorizedProduct() {
    return typeAutorizedProduct;
  }

  public void setTypeAutorizedProduct(Integer typeAutorizedProduct) {
    this.typeAutorizedProduct = typeAutorizedProduct;
  }

  public String getAuthorizedProductLabel() {
    return authorizedProductLabel;
  }

  public void setAuthorizedProductLabel(String authorizedProductLabel) {
    this.authorizedProductLabel = authorizedProductLabel;
  }

  public boolean isDiscountSticker() {
    return discountSticker;
  }

  public void setDiscountSticker(boolean discountSticker) {
    this.discountSticker = discountSticker;
  }

  public String getStockLabel() {
    return stockLabel;
  }

  public void setStockLabel(String stockLabel) {
    this.stockLabel = stockLabel;
  }

  public String getFormattedUnitPrice() {
    return formattedUnitPrice;
  }

  public void setFormattedUnitPrice(String formattedUnitPrice) {
    this.formattedUnitPrice = formattedUnitPrice;
  }

  public String getFormattedLineTotalEcoTax() {
    return formattedLineTotalEcoTax;
  }

  public void setFormattedLineTotalEcoTax(String formattedLineTotalEcoTax) {
    this.formattedLineTotalEcoTax = formattedLineTotalEcoTax;
  }

  public boolean isCanAddToCart() {
    return canAddToCart;
  }

  public void setCanAddToCart(boolean canAddToCart) {
    this.canAddToCart = canAddToCart;
  }

  /**
   * Returns the stored array itself, so edits by the caller show up in this entity.
   */
  public String[] getMessageProduct() {
    return messageProduit;
  }

  public void setMessageProduct(String[] messageProduct) {
    this.messageProduit = messageProduct;
  }

  public String getMessageIntervalQty() {
    return messageIntervalQty;
  }

  public void setMessageIntervalQty(String messageIntervalQty) {
    this.messageIntervalQty = messageIntervalQty;
  }

  public String getmFormattedRemainingQty() {
    return mFormattedRemainingQty;
  }

  public void setmFormattedRemainingQty(String mFormattedRemainingQty) {
    this.mFormattedRemainingQty = mFormattedRemainingQty;
  }

  public MyListEntity[] getmMyLists() {
    return mMyLists;
  }

  public void setmMyLists(MyListEntity[] mMyLists) {
    this.mMyLists = mMyLists;
  }

  public VistexPromoDefaultEntity[] getVistexDataDefault() {
    return vistexDataDefault;
  }

  public void setVistexDataDefault(VistexPromoDefaultEntity[] vistexDataDefault) {
    this.vistexDataDefault = vistexDataDefault;
  }
}
