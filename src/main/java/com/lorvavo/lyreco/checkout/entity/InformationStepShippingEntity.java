package com.lorvavo.lyreco.checkout.entity;

import com.lorvavo.lyreco.login.entity.AddressEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity for the information of step shipping.
 */
public class InformationStepShippingEntity {

    /**
     * Total amount of the private copy levy.
     */
    protected float    totalPrivateCopyLevy;
    /**
     * Message formatted of the private copy levy total amount
     */
    protected String   formattedTotalPrivateCopyLevy;

    /**
     * List of titles.
     */
    protected ArrayList<TitleEntity>      titles;

    /**
     * All the data concerning the delivery date (date, message, disabled days...)
     */
    protected DeliveryDateEntity          deliveryDate;

    /**
     * List of contacts.
     */
    protected List<ContactEntity>         contacts;

    /**
     * Says whether the contact is mandatory or not.
     */
    protected boolean                     contactMandatory;

    /**
     * Phone number of the contact.
     */
    protected TelephoneNumberEntity       telephoneNumber;

    /**
     * Address of delivery.
     */
    protected AddressEntity               deliveryAddress;

    /**
     * Gift regarding to the first order.
     */
    protected GiftFirstOrder              giftFirstOrder;

    /**
     * Eco taxes total amount.
     */
    protected float                       totalEcoTaxeAmount;

    /**
     * formatted total eco tax amount
     */
    protected String                      formattedTotalEcoTaxeAmount;

    /**
     * Total amount of the products list.
     */
    protected float                       totalProductListAmountHT;

    /**
     * formatted total of the products list
     */
    protected String                      formattedTotalProductListAmountHT;

    /**
     * Total amount of the order.
     */
    protected float                       totalOrderAmount;

    /**
     * formatted total of the order
     */
    protected String                      formattedTotalOrderAmount;

    /**
     * Total amount of the taxes.
     */
    protected float                       totalTVAAmount;

    /**
     * formatted total of taxes ammount
     */
    protected String                      formattedTotalTVAAmount;

    /**
     * price delivery
     */
    protected float                       deliveryCost;

    /**
     * price delivery formatted
     */
    protected String                      formattedDeliveryCost;

    /**
     * Getter for formattedTotalPrivateCopyLevy.
     * 
     * @return the formattedTotalPrivateCopyLevy
     */
    public String getFormattedTotalPrivateCopyLevy() {
        // Formatted texts are held apart from their numeric amounts, and nothing here keeps them
        // in step. A caller that changes one must set the other too.
        return formattedTotalPrivateCopyLevy;
    }

    /**
     * Setter for formattedTotalPrivateCopyLevy.
     * 
     * @param formattedTotalPrivateCopyLevy
     *            the formattedTotalPrivateCopyLevy to set
     */
    public void setFormattedTotalPrivateCopyLevy(String formattedTotalPrivateCopyLevy) {
        this.formattedTotalPrivateCopyLevy = formattedTotalPrivateCopyLevy;
    }

    /**
     * Getter for totalPrivateCopyLevy.
     * 
     * @return the totalPrivateCopyLevy
     */
    public float getTotalPrivateCopyLevy() {
        return totalPrivateCopyLevy;
    }

    /**
     * Setter for totalPrivateCopyLevy.
     * 
     * @param totalPrivateCopyLevy
     *            the totalPrivateCopyLevy to set
     */
    public void setTotalPrivateCopyLevy(float totalPrivateCopyLevy) {
        // The float field starts at 0.0f, so an amount never set reads the same as a zero levy.
        this.totalPrivateCopyLevy = totalPrivateCopyLevy;
    }

    /**
     * @return titles.
     */
    public ArrayList<TitleEntity> getTitles() {
        // Returns the stored list itself, not a copy, so changes the caller makes to it show up in
        // this entity.
        return titles;
    }

    /**
     * Setter titles.
     * 
     * @param titles
     *            titles to set.
     */
    public void setTitles(ArrayList<TitleEntity> titles) {
        // Typed as ArrayList rather than List, so callers must pass that concrete class. The given
        // list is kept by reference.
        this.titles = titles;
    }

    /**
     * Getter for delivery date
     * 
     * @return deliveryDate
     */
    public DeliveryDateEntity getDeliveryDate() {
        // Null until set, so callers reading the delivery date data must check for it.
        return deliveryDate;
    }

    /**
     * Setter for delivery date
     * 
     * @param deliveryDate
     */
    public void setDeliveryDate(DeliveryDateEntity deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    /**
     * @return the contacts
     */
    public List<ContactEntity> getContacts() {
        // Kept by reference and null when never set; there is no empty-list default.
        return contacts;
    }

    /**
     * @param contacts
     *            the contacts to set
     */
    public void setContacts(List<ContactEntity> contacts) {
        this.contacts = contacts;
    }

    /**
     * @return the contactMandatory
     */
    public boolean isContactMandatory() {
        // Defaults to false, so the contact stays optional unless the flag is set.
        return contactMandatory;
    }

    /**
     * @param contactMandatory
     *            the contactMandatory to set
     */
    public void setContactMandatory(boolean contactMandatory) {
        this.contactMandatory = contactMandatory;
    }

    /**
     * @return the phoneNumber
     */
    public TelephoneNumberEntity getTelephoneNumber() {
        return telephoneNumber;
    }

    /**
     * @param phoneNumber
     *            the phoneNumber to set
     */
    public void setTelephoneNumber(TelephoneNumberEntity phoneNumber) {
        // The parameter is named phoneNumber but fills the telephoneNumber field.
        this.telephoneNumber = phoneNumber;
    }

    /**
     * Getter for deliveryAddress.
     * 
     * @return the deliveryAddress
     */
    public AddressEntity getDeliveryAddress() {
        return deliveryAddress;
    }

    /**
     * Setter for deliveryAddress.
     * 
     * @param deliveryAddress
     *            the deliveryAddress to set
     */
    public void setDeliveryAddress(AddressEntity deliveryAddress) {
        // Stores the same address object the caller passes, so later edits to it change this
        // entity's delivery address.
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * @return the giftFirstOrder
     */
    public GiftFirstOrder getGiftFirstOrder() {
        return giftFirstOrder;
    }

    /**
     * @param giftFirstOrder
     *            the giftFirstOrder to set
     */
    public void setGiftFirstOrder(GiftFirstOrder giftFirstOrder) {
        this.giftFirstOrder = giftFirstOrder;
    }

    /**
     * @return the totalEcoTaxeAmount
     */
    public float getTotalEcoTaxeAmount() {
        // The eco tax accessors here use the spelling Taxe, while InjectOrderEntity uses
        // TotalEcoTaxAmount, so any mapping between them must pair the names by hand.
        return totalEcoTaxeAmount;
    }

    /**
     * @param totalEcoTaxeAmount
     *            the totalEcoTaxeAmount to set
     */
    public void setTotalEcoTaxeAmount(float totalEcoTaxeAmount) {
        this.totalEcoTaxeAmount = totalEcoTaxeAmount;
    }

    /**
     * @return the formattedTotalEcoTaxeAmount
     */
    public String getFormattedTotalEcoTaxeAmount() {
        return formattedTotalEcoTaxeAmount;
    }

    /**
     * @param formattedTotalEcoTaxeAmount
     *            the formattedTotalEcoTaxeAmount to set
     */
    public void setFormattedTotalEcoTaxeAmount(String formattedTotalEcoTaxeAmount) {
        this.formattedTotalEcoTaxeAmount = formattedTotalEcoTaxeAmount;
    }

    /**
     * @return total order amount
     */
    public float getTotalOrderAmount() {
        // Each total is a float, so a value such as 0.1 is held only approximately. The formatted
        // text is kept separately.
        return totalOrderAmount;
    }

    /**
     * @param totalOrderAmount
     *            total order ampount to set
     */
    public void setTotalOrderAmount(float totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    /**
     * @return formatted total order amount
     */
    public String getFormattedTotalOrderAmount() {
        return formattedTotalOrderAmount;
    }

    /**
     * @param formattedTotalOrderAmount
     *            setter for formated total order amount
     */
    public void setFormattedTotalOrderAmount(String formattedTotalOrderAmount) {
        this.formattedTotalOrderAmount = formattedTotalOrderAmount;
    }

    /**
     * @return total Product List Amount HT
     */
    public float getTotalProductListAmountHT() {
        return totalProductListAmountHT;
    }

    /**
     * @param totalProductListAmountHT
     *            setter for total Product List Amount HT
     */
    public void setTotalProductListAmountHT(float totalProductListAmountHT) {
        // This class never derives totalOrderAmount from the product-list total, tax, eco tax,
        // levy or delivery cost; each is set on its own.
        this.totalProductListAmountHT = totalProductListAmountHT;
    }

    /**
     * @return formattedTotalProductListAmountHT
     */
    public String getFormattedTotalProductListAmountHT() {
        return formattedTotalProductListAmountHT;
    }

    /**
     * @param formattedTotalProductListAmountHT
     *            setter for formated total product list amount ht
     */
    public void setFormattedTotalProductListAmountHT(String formattedTotalProductListAmountHT) {
        this.formattedTotalProductListAmountHT = formattedTotalProductListAmountHT;
    }

    /**
     * @return total amount of taxes (TVA)
     */
    public float getTotalTVAAmount() {
        return totalTVAAmount;
    }

    /**
     * 
     * @param totalTVAAmount
     *            set total tva amount
     */
    public void setTotalTVAAmount(float totalTVAAmount) {
        this.totalTVAAmount = totalTVAAmount;
    }

    /**
     * @return formattedTotalTVAAmount
     */
    public String getFormattedTotalTVAAmount() {
        return formattedTotalTVAAmount;
    }

    /**
     * @param formattedTotalTVAAmount
     *            setter for formattedTotalTVAAmount
     */
    public void setFormattedTotalTVAAmount(String formattedTotalTVAAmount) {
        this.formattedTotalTVAAmount = formattedTotalTVAAmount;
    }

    /**
     * @return deliveryCost
     */
    public float getDeliveryCost() {
        return deliveryCost;
    }

    /**
     * @param deliveryCost
     *            setter for deliveryCost
     */
    public void setDeliveryCost(float deliveryCost) {
        // An unset delivery cost reads 0.0f, which cannot be told apart from free delivery.
        this.deliveryCost = deliveryCost;
    }

    /**
     * @return formattedDeliveryCost
     */
    public String getFormattedDeliveryCost() {
        return formattedDeliveryCost;
    }

    /**
     * @param formattedDeliveryCost
     *            setter for formattedDeliveryCost
     */
    public void setFormattedDeliveryCost(String formattedDeliveryCost) {
        this.formattedDeliveryCost = formattedDeliveryCost;
    }

}
