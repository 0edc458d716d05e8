package com.lorvavo.lyreco.basket.entity;

/**
 * An entity representing the result of adding a product to basket.
 *
 *
 */
public class AddToBasketResponseEntity {

    /**
     * Nothing here requires substitutedProduct to be set alongside principalProduct; either may be
     * null.
     */
    protected ProductLineEntity principalProduct;
    protected ProductLineEntity substitutedProduct;
    //To substituted level
    protected Boolean substitutedLevel;
    //To substituted message
    protected String substitutedMessage;
    /**
     * quantityBasket defaults to 0 when never set, while the boxed fields below default to null.
     */
    protected int quantityBasket;
    /**
     * Each amount comes as a raw Float and a formatted String; they are set independently, so
     * nothing here keeps them in step.
     */
    protected Float totalOrderAmount;
    protected String formattedTotalOrderAmount;
    protected Float lineTotalPrivateCopyLevy;
    protected String formattedLineTotalPrivateCopyLevy;
    /**
     * Null when never set, since the id is a Long.
     */
    protected Long idLigne;
    protected String warnDifUom;
    protected BasketEntity mShoppingBasket;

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
     * The line id.
     *
     * @return the line id.
     */
    public Long getIdLigne() {
        return idLigne;
    }

    public void setIdLigne(Long idLigne) {
        this.idLigne = idLigne;
    }

    /**
     * The principal product.
     *
     * @return the principal product.
     */
    public ProductLineEntity getPrincipalProduct() {
        return principalProduct;
    }

    public void setPrincipalProduct(ProductLineEntity principalProduct) {
        this.principalProduct = principalProduct;
    }

    public ProductLineEntity getSubstitutedProduct() {
        return substitutedProduct;
    }

    public void setSubstitutedProduct(ProductLineEntity substitutedProduct) {
        this.substitutedProduct = substitutedProduct;
    }

    /**
     * Boolean, so callers unboxing it must handle null.
     */
    public Boolean getSubstitutedLevel() {
        return substitutedLevel;
    }

    public void setSubstitutedLevel(Boolean substitutedLevel) {
        this.substitutedLevel = substitutedLevel;
    }

    /**
     * The product message.
     *
     * @return the product message.
     */
    public String getSubstitutedMessage() {
        return substitutedMessage;
    }

    public void setSubstitutedMessage(String substitutedMessage) {
        this.substitutedMessage = substitutedMessage;
    }

    /**
     * The quantity ordered By basket.
     *
     * @return the quantity ordered By basket.
     */
    public int getQuantityBasket() {
        return quantityBasket;
    }

    public void setQuantityBasket(int quantityBasket) {
        this.quantityBasket = quantityBasket;
    }

    /**
     * The total shopping basket amount to pay.
     *
     * @return the totalOrderAmount.
     */
    public Float getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public void setTotalOrderAmount(Float totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    /**
     * The localized formatted total shopping basket amount to pay.
     *
     * @return the formattedTotalOrderAmount.
     */
    public String getFormattedTotalOrderAmount() {
        return formattedTotalOrderAmount;
    }

    public void setFormattedTotalOrderAmount(String formattedTotalOrderAmount) {
        this.formattedTotalOrderAmount = formattedTotalOrderAmount;
    }

    /**
     * The uom difference warning
     *
     * @return the warnDifUom.
     */
    public String getWarnDifUom() {
        return warnDifUom;
    }

    public void setWarnDifUom(String warnDifUom) {
        this.warnDifUom = warnDifUom;
    }

    /**
     * Accessor names keep the field's "m" prefix: getmShoppingBasket and setmShoppingBasket.
     */
    public BasketEntity getmShoppingBasket() {
        return mShoppingBasket;
    }

    public void setmShoppingBasket(BasketEntity mShoppingBasket) {
        this.mShoppingBasket = mShoppingBasket;
    }

}
