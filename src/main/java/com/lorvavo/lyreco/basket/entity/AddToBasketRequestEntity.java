package com.lorvavo.lyreco.basket.entity;

/**
 * An entity representing a request to add a product to the basket.
 *
 *
 */
public class AddToBasketRequestEntity {

    /**
     * The promotion could be canceled with different behaviors
     * Set true by the client to activate error messages
     */
    protected Boolean forceWarning;
    /**
     * These Boolean and Long fields stay null until set, while quantity defaults to 0.
     */
    protected  Boolean ignoreSubstitution;
    protected String productCode;
    protected String uomCode;
    protected int quantity;
    protected String comentary;
    protected Long idLigne;
    protected Long idBasket;
    protected Boolean getBasket;

    /**
     * Leaves every field unset: all references null, quantity 0.
     */
    public AddToBasketRequestEntity() {};

    /* *
     Used to map our product line entity to an add to basket request
     */
    public AddToBasketRequestEntity(ProductLineEntity productLineEntity, final Long basketId, final boolean getBasketActionParam) {
        // forceWarning and ignoreSubstitution are not set here and stay null.
        productCode = productLineEntity.getProductCode();
        // getDefaultUom() must be non-null or this throws NullPointerException.
        uomCode = productLineEntity.getDefaultUom().getCode();
        quantity = productLineEntity.getQuantity();
        comentary = productLineEntity.getComment();
        idLigne = productLineEntity.getIdLigne();
        // basketId may be null; getBasket is autoboxed from a primitive, so it is never null
        // through this constructor.
        this.idBasket = basketId;
        getBasket = getBasketActionParam;
    }

    /**
     * The product code.
     *
     * @return the product code.
     */
    public String getProductCode() {
        return productCode;
    }

    /**
     * Sets the product code.
     *
     * @param productCode
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * The default UOM code.
     *
     * @return The default UOM code
     *
     */
    public String getUomCode() {
        return uomCode;
    }

    /**
     * Set the default UOM.
     *
     * @param uomCode
     *
     */
    public void setUomCode(String uomCode) {
        this.uomCode = uomCode;
    }

    /**
     * The quantity ordered.
     *
     * @return the quantity
     */
    public int getQuantity() {
        return quantity;
    }

    /**
     * Set the quantity ordered.
     *
     * @param quantity
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * The line comment.
     *
     * @return the comment
     *
     */
    public String getComentary() {
        return comentary;
    }

    /**
     * Set the line comment.
     *
     * @param comentary
     *
     */
    public void setComentary(String comentary) {
        this.comentary = comentary;
    }

    /**
     * The promotion could be canceled with different behaviors
     * Set true by the client to activate error messages
     *
     * @return the forceWarning
     */
    public Boolean getForceWarning() {
        return forceWarning;
    }

    /**
     * The promotion could be canceled with different behaviors
     * Set true by the client to activate error messages
     *
     * @param forceWarning the forceWarning to set
     */
    public void setForceWarning(Boolean forceWarning) {
        this.forceWarning = forceWarning;
    }

    public Long getIdLigne() {
        return idLigne;
    }

    public void setIdLigne(Long idLigne) {
        this.idLigne = idLigne;
    }

    public Long getIdBasket() {
        return idBasket;
    }

    public void setIdBasket(Long idBasket) {
        this.idBasket = idBasket;
    }

    public Boolean getIgnoreSubstitution() {
        return ignoreSubstitution;
    }

    public void setIgnoreSubstitution(Boolean ignoreSubstitution) {
        this.ignoreSubstitution = ignoreSubstitution;
    }

    /**
     * Accessor names follow the field name getBasket, hence getGetBasket and setGetBasket.
     */
    public Boolean getGetBasket() {
        return getBasket;
    }

    public void setGetBasket(Boolean getBasket) {
        this.getBasket = getBasket;
    }
}
