package com.lorvavo.lyreco.checkout.entity;

import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.login.entity.AddressEntity;
import com.lorvavo.lyreco.promo.entity.VoucherEntity;
import com.lorvavo.lyreco.vistex.entity.VistexPromoReinsuranceEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Inject order entity.
 */
public class InjectOrderEntity implements Serializable {

    /** Serializable. */
    private static final long   serialVersionUID = 1L;

    /**
     * Warning message.
     */
    protected String warningMessage;

    /**
     * Approver name
     */
    protected String              approver;

    /**
     * Media name
     */
    protected String              media;

    /**
     * Order number message.
     */
    protected String  numeroCommandeMessage;


    /**
     * Cost center number
     */
    protected String              costCenter;

    /**
     * The total order amount.
     */
    protected Double            totalOrderAmount;

    /**
     * Formatted total order amount.
     */
    protected String              formattedTotalOrderAmount;

    /**
     * The other amounts are Double and may be null, but the levy is a primitive float that reads
     * 0.0f when never set.
     */
    protected float totalPrivateCopyLevy;

    /**
     * Formatted levy text, set independently of totalPrivateCopyLevy; neither setter updates the
     * other.
     */
    protected String formattedTotalPrivateCopyLevy;

    /**
     * The total eco tax amount.
     */
    protected Double            totalEcoTaxAmount;

    /**
     * The formatted eco tax amount
     */
    protected String            formattedTotalEcoTaxAmount;

    /**
     * The TVA amount
     */
    protected Double            tvaAmount;

    /**
     * The formatted TVA amount
     */
    protected String            formattedTvaAmount;

    /**
     * The delivery cost.
     */
    protected Double            deliveryCost;

    /**
     * Long wrapper, so the new basket id stays null when none was assigned, rather than reading 0.
     */
    protected Long              newIdBasket;

    /**
     * The delivery cost formatted.
     */
    protected String              formattedDeliveryCost;

    /**
     * The delivery date.
     */
    protected String            deliveryDate;

    /**
     * The billing address.
     */
    protected AddressEntity     billingAddress;

    /**
     * The delivery address.
     */
    protected AddressEntity     deliveryAddress;

    /**
     * The confirmation message.
     */
    protected String            confirmationMessage;

    /**
     * The gift message
     */
    protected String            giftMessage;

    /**
     * The user name
     */
    protected String            userName;

    /**
     * The discount message.
     */
    protected String            discountMessage;

    /**
     * The order date.
     */
    protected String            orderDate;

    /**
     * The order account name.
     */
    protected String            orderAccountName;

    /**
     * The order number.
     */
    protected String            orderNumber;

    /**
     * The product list.
     */
    protected ProductLineEntity[]            productList;

    /**
     * The billing account number.
     */
    protected String            billingAccountNumber;
       /**
     * The number of pending orders.
     */
    protected int nbPendingOrder;

    /**
     * Getter for numeroCommandeMessage.
     * @return the numeroCommandeMessage
     */
    public String getNumeroCommandeMessage() {
        return numeroCommandeMessage;
    }

    /**
     * Setter for numeroCommandeMessage.
     * @param numeroCommandeMessage the numeroCommandeMessage to set
     */
    public void setNumeroCommandeMessage(String numeroCommandeMessage) {
        this.numeroCommandeMessage = numeroCommandeMessage;
    }

    /**
     * Getter for formattedTotalOrderAmountHT.
     * @return the formattedTotalOrderAmountHT
     */
    public String getFormattedTotalOrderAmountHT() {
        // The field read here is declared further down the class; Java allows methods to use
        // fields declared after them.
        return formattedTotalOrderAmountHT;
    }

    /**
     * Setter for formattedTotalOrderAmountHT.
     * @param formattedTotalOrderAmountHT the formattedTotalOrderAmountHT to set
     */
    public void setFormattedTotalOrderAmountHT(String formattedTotalOrderAmountHT) {
        // Only the formatted HT total exists, so there is no numeric HT amount to keep in step
        // with it.
        this.formattedTotalOrderAmountHT = formattedTotalOrderAmountHT;
    }

    /**
     * Formatted total order amount HT.
     */
    protected String              formattedTotalOrderAmountHT;
    
    /**
     * The purchase order number.
     */
    protected String purchaseOrderNumber;
    
    /**
     * The ship-to account number.
     */
    protected String shipToAccountNumber;
    
    /**
     * The ship-to name.
     */
    protected String shipToName;

    /**
     * To the attention of.
     */
    protected String              attentionOf;
    
    /**
     * Boolean indicating if the order needs to be validated by an approval level
     */
    protected boolean needValidation;
    
    /**
     * Boolean indicating if products in the bag contain any promo
     */
    protected boolean hasPromo;
    
    /**
     * list of reinsurance gifts received for the current order.
     */
    protected List<VistexPromoReinsuranceEntity[]> promotionsReinsurances;

    /**
     * Voucher selected if it exists
     */
    protected VoucherEntity voucher;

    /**
     * @return the needValidation
     */
    public boolean isNeedValidation() {
        // Defaults to false, so an order needs no validation unless the flag is set.
        return needValidation;
    }

    /**
     * @param needValidation
     *            the needValidation to set
     */
    public void setNeedValidation(boolean needValidation) {
        // Nothing here requires approver to be set when needValidation is true.
        this.needValidation = needValidation;
    }

    /**
     * Getter for hasPromo.
     * @return the hasPromo
     */
    public boolean isHasPromo() {
        // Follows the is-prefix bean naming, which gives isHasPromo; bean introspection sees the
        // property as hasPromo.
        return hasPromo;
    }

    /**
     * Setter for hasPromo.
     * @param hasPromo the hasPromo to set
     */
    public void setHasPromo(boolean hasPromo) {
        this.hasPromo = hasPromo;
    }

    /**
     * Get the formattedTotalPrivateCopyLevy property.
     * 
     * @return the formattedTotalPrivateCopyLevy
     */
    public String getFormattedTotalPrivateCopyLevy() {
        return formattedTotalPrivateCopyLevy;
    }

    /**
     * Set
     * 
     * @param formattedTotalPrivateCopyLevy
     *            the formattedTotalPrivateCopyLevy to set
     */
    public void setFormattedTotalPrivateCopyLevy(String formattedTotalPrivateCopyLevy) {
        this.formattedTotalPrivateCopyLevy = formattedTotalPrivateCopyLevy;
    }

    /**
     * Get the totalPrivateCopyLevy property.
     * 
     * @return the totalPrivateCopyLevy
     */
    public float getTotalPrivateCopyLevy() {
        return totalPrivateCopyLevy;
    }

    /**
     * Set the total private copy levy for the whole order.
     * 
     * @param totalPrivateCopyLevy
     *            the PCL to set
     */
    public void setTotalPrivateCopyLevy(float totalPrivateCopyLevy) {
        this.totalPrivateCopyLevy = totalPrivateCopyLevy;
    }

    /**
     * Getter for warningMessage.
     * @return the warningMessage
     */
    public String getWarningMessage() {
        return warningMessage;
    }

    /**
     * Setter for warningMessage.
     * @param warningMessage the warningMessage to set
     */
    public void setWarningMessage(String warningMessage) {
        this.warningMessage = warningMessage;
    }

    /**
     * @return the order date
     */
    public String getOrderDate() {
        return orderDate;
    }

    /**
     * @param orderDate
     *            the orderDate to set
     */
    public void setOrderDate(String orderDate) {
        // Dates are plain strings here; no format is checked or parsed.
        this.orderDate = orderDate;
    }

    /**
     * @return the orderAccountName
     */
    public String getOrderAccountName() {
        return orderAccountName;
    }

    /**
     * @param orderAccountName
     *            the orderAccountName to set
     */
    public void setOrderAccountName(String orderAccountName) {
        this.orderAccountName = orderAccountName;
    }

    /**
     * @return the orderNumber
     */
    public String getOrderNumber() {
        return orderNumber;
    }

    /**
     * @param orderNumber
     *            the orderNumber to set
     */
    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName
     *            the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return the Total Order Amount
     */
    public Double getTotalOrderAmount() {
        // May return null when no total was set, and unboxing that into a double throws
        // NullPointerException.
        return totalOrderAmount;
    }

    /**
     * @param totalOrderAmount
     *            the totalOrderAmount to set
     */
    public void setTotalOrderAmount(Double totalOrderAmount) {
        // Accepts null, which the getter then returns as is.
        this.totalOrderAmount = totalOrderAmount;
    }

    /**
     * @return the TotalEcoTaxAmount
     */
    public Double getTotalEcoTaxAmount() {
        return totalEcoTaxAmount;
    }

    /**
     * @param totalEcoTaxAmount
     *            the TotalEcoTaxAmount to set
     */
    public void setTotalEcoTaxAmount(Double totalEcoTaxAmount) {
        this.totalEcoTaxAmount = totalEcoTaxAmount;
    }

    /**
     * @return the approver
     */
    public String getApprover() {
        return approver;
    }

    /**
     * @param approver
     *            the approver to set
     */
    public void setApprover(String approver) {
        this.approver = approver;
    }

    /**
     * @return the media
     */
    public String getMedia() {
        return media;
    }

    /**
     * @param media
     *            the media to set
     */
    public void setMedia(String media) {
        this.media = media;
    }

    /**
     * @return the costCenter
     */
    public String getCostCenter() {
        return costCenter;
    }

    /**
     * @param costCenter
     *            the costCenter to set
     */
    public void setCostCenter(String costCenter) {
        this.costCenter = costCenter;
    }

    /**
     * @return the TvaAmount
     */
    public Double getTvaAmount() {
        // Same null rule as the other Double amounts: check before unboxing.
        return tvaAmount;
    }

    /**
     * @param tvaAmount
     *            the tvaAmount to set
     */
    public void setTvaAmount(Double tvaAmount) {
        this.tvaAmount = tvaAmount;
    }

    /**
     * @return the DeliveryCost
     */
    public Double getDeliveryCost() {
        return deliveryCost;
    }

    /**
     * @param deliveryCost
     *            the deliveryCost to set
     */
    public void setDeliveryCost(Double deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    /**
     * @return the billingAddress
     */
    public AddressEntity getBillingAddress() {
        return billingAddress;
    }

    /**
     * @param billingAddress
     *            the billingAddress to set
     */
    public void setBillingAddress(AddressEntity billingAddress) {
        this.billingAddress = billingAddress;
    }

    /**
     * @return the deliveryAddress
     */
    public AddressEntity getDeliveryAddress() {
        return deliveryAddress;
    }

    /**
     * @param deliveryAddress
     *            the deliveryAddress to set
     */
    public void setDeliveryAddress(AddressEntity deliveryAddress) {
        // Billing and delivery are separate fields. Passing the same AddressEntity to both makes
        // them share one object.
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * @return deliveryDate
     */
    public String getDeliveryDate() {
        return deliveryDate;
    }

    /**
     * @param deliveryDate
     *            the deliveryDate to set
     */
    public void setDeliveryDate(String deliveryDate) {
        // The delivery date is a String here, while the shipping step carries a
        // DeliveryDateEntity; this class does no conversion between them.
        this.deliveryDate = deliveryDate;
    }

    /**
     * @return the productList
     */
    public ProductLineEntity[] getProductList() {
        // Returns the stored array itself, so changing its elements changes this entity's product
        // list.
        return productList;
    }

    /**
     * @param productList
     *            the productList to set
     */
    public void setProductList(ProductLineEntity[] productList) {
        // Keeps the caller's array by reference, so a later edit by the caller is seen here too.
        this.productList = productList;
    }

    /**
     * @return the ConfirmationMessage
     */
    public String getConfirmationMessage() {
        return confirmationMessage;
    }

    /**
     * @param confirmationMessage
     *            the ConfirmationMessage to set
     */
    public void setConfirmationMessage(String confirmationMessage) {
        this.confirmationMessage = confirmationMessage;
    }

    /**
     * @return the purchaseOrderNumber
     */
    public String getPurchaseOrderNumber() {
        return purchaseOrderNumber;
    }

    /**
     * @param purchaseOderNumber
     *            the purchaseOderNumber to set
     */
    public void setPurchaseOrderNumber(String purchaseOderNumber) {
        this.purchaseOrderNumber = purchaseOderNumber;
    }

    /**
     * @return the billingAccountNumber
     */
    public String getBillingAccountNumber() {
        return billingAccountNumber;
    }

    /**
     * @param billingAccountNumber
     *            the billingAccountNumber to set
     */
    public void setBillingAccountNumber(String billingAccountNumber) {
        this.billingAccountNumber = billingAccountNumber;
    }

    /**
     * @return the shipToName
     */
    public String getShipToName() {
        return shipToName;
    }

    /**
     * @param shipToName
     *            the shipToName to set
     */
    public void setShipToName(String shipToName) {
        this.shipToName = shipToName;
    }

    /**
     * @return the shipToAccountNumber
     */
    public String getShipToAccountNumber() {
        return shipToAccountNumber;
    }

    /**
     * @param shipToAccountNumber
     *            the shipToAccountNumber to set
     */
    public void setShipToAccountNumber(String shipToAccountNumber) {
        this.shipToAccountNumber = shipToAccountNumber;
    }

    /**
     * @return giftMessage
     */
    public String getGiftMessage() {
        return giftMessage;
    }

    /**
     * @param giftMessage
     *            the giftMessage to set
     */
    public void setGiftMessage(String giftMessage) {
        this.giftMessage = giftMessage;
    }

    /**
     * @return discountMessage
     */
    public String getDiscountMessage() {
        return discountMessage;
    }

    /**
     * @param discountMessage
     *            the discountMessage to set
     */
    public void setDiscountMessage(String discountMessage) {
        this.discountMessage = discountMessage;
    }

    /**
     * 
     * @return the newIdBasket
     */
    public Long getNewIdBasket() {
        // Null means no new basket id was given, so callers must check before unboxing to long.
        return newIdBasket;
    }

    /**
     * Stores the id as given, including null.
     */
    public void setNewIdBasket(Long newIdBasket) {
        this.newIdBasket = newIdBasket;
    }

    /**
     * @return formattedTotalOrderAmount
     */
    public String getFormattedTotalOrderAmount() {
        return formattedTotalOrderAmount;
    }

    /**
     * @param formattedTotalOrderAmount
     *            the formattedTotalOrderAmount to set
     */
    public void setFormattedTotalOrderAmount(String formattedTotalOrderAmount) {
        // Like the other formatted texts, this is not derived from totalOrderAmount, so set both
        // together.
        this.formattedTotalOrderAmount = formattedTotalOrderAmount;
    }

    /**
     * @return formattedTotalEcoTaxAmount
     */
    public String getFormattedTotalEcoTaxAmount() {
        return formattedTotalEcoTaxAmount;
    }

    /**
     * @param formattedTotalEcoTaxAmount
     *            the formattedTotalEcoTaxAmount to set
     */
    public void setFormattedTotalEcoTaxAmount(String formattedTotalEcoTaxAmount) {
        this.formattedTotalEcoTaxAmount = formattedTotalEcoTaxAmount;
    }

    /**
     * @return formattedTvaAmount
     */
    public String getFormattedTvaAmount() {
        return formattedTvaAmount;
    }

    /**
     * @param formattedTvaAmount
     *            the formattedTvaAmount to set
     */
    public void setFormattedTvaAmount(String formattedTvaAmount) {
        this.formattedTvaAmount = formattedTvaAmount;
    }

    /**
     * Changing serialVersionUID makes previously serialized instances fail to deserialize with
     * InvalidClassException. Each non-transient field that holds an object, including addresses,
     * product lines, voucher and promotion arrays, must itself be serializable for writing to
     * succeed.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * @return formattedDeliveryCost
     */
    public String getFormattedDeliveryCost() {
        return formattedDeliveryCost;
    }

    /**
     * @param formattedDeliveryCost
     *            the formattedDeliveryCost to set
     */
    public void setFormattedDeliveryCost(String formattedDeliveryCost) {
        this.formattedDeliveryCost = formattedDeliveryCost;
    }

    /**
     * Getter for nbPendingOrder.
     * @return the nbPendingOrder
     */
    public int getNbPendingOrder() {
        // Defaults to 0 when never set; an int cannot mark the count as unknown.
        return nbPendingOrder;
    }

    /**
     * Setter for nbPendingOrder.
     * @param nbPendingOrder the nbPendingOrder to set
     */
    public void setNbPendingOrder(int nbPendingOrder) {
        this.nbPendingOrder = nbPendingOrder;
    }

    /**
     * Getter for attentionOf.
     * @return the attentionOf
     */
    public String getAttentionOf() {
        return attentionOf;
    }

    /**
     * Setter for attentionOf.
     * @param attentionOf the attentionOf to set
     */
    public void setAttentionOf(String attentionOf) {
        this.attentionOf = attentionOf;
    }

    /**
     * Getter for promotionsReinsurances.
     * @return the promotionsReinsurances
     */
    public List<VistexPromoReinsuranceEntity[]> getPromotionsReinsurances() {
        // Each list element is an array of reinsurance entries, so both the list and the arrays
        // inside it are shared with the caller.
        return promotionsReinsurances;
    }

    /**
     * Setter for promotionsReinsurances.
     * @param promotionsReinsurances the promotionsReinsurances to set
     */
    public void setPromotionsReinsurances(List<VistexPromoReinsuranceEntity[]> promotionsReinsurances) {
        // Stored by reference with no copy. It may be null, and the arrays in it may be empty.
        this.promotionsReinsurances = promotionsReinsurances;
    }

    /**
     * Getter for voucher.
     * @return the voucher
     */
    public VoucherEntity getVoucher() {
        // Null until set; nothing here checks that the voucher matches the order.
        return voucher;
    }

    /**
     * Setter for voucher.
     * @param voucher the voucher to set
     */
    public void setVoucher(VoucherEntity voucher) {
        this.voucher = voucher;
    }

}
