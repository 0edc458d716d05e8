/*
 * Carries a customer's profile and order settings, as held in WsCustomerInformationResponseEntity.
 * Most values are paired with a boolean flag named after them, and two submit flags stand alone.
 * The fields are protected and exposed only through plain getters and setters, so Gson fills them
 * by field name or by the three SerializedName keys. Keys missing from the response leave booleans
 * false and references null. No method validates fields or ties one to another, so a caller must
 * read a value and its flag together.
 */
package com.lorvavo.lyreco.profil.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.lyreco.login.entity.AddressEntity;

import java.util.List;

public class CustomerInformationsEntity {
    /**
     * Free text with no flag of its own; it is null when the response omits it.
     */
    protected String customerInformationMessage;

    protected String contactName;

    protected String contactPhoneNumber;

    protected String email;

    protected String emailApprover;

    protected String emailFinalApprover;

    /**
     * Kept apart from displayEmailApprover. Nothing here ties the two together, so a caller that
     * handles the approver address must read both.
     */
    protected boolean mandatoryEmailApprover;

    /**
     * The response key is poNumber. The field can be renamed without breaking parsing because the
     * annotation fixes the key, but changing the annotation string does break it.
     */
    @SerializedName("poNumber")
    protected String ponumber;

    /**
     * Read from the poNumberMandatory key. Its flag, displayIsPoNumberMandatory, is declared
     * further down, and its accessors sit at the end of the class.
     */
    @SerializedName("poNumberMandatory")
    protected boolean ponumberMandatory;

    protected String billingInfo;

    /**
     * Uses the same AddressEntity type as shippingAddress, from the login package; it is null when
     * absent.
     */
    protected AddressEntity billingAddress;

    protected String shippingInfo;

    protected AddressEntity shippingAddress;

    /**
     * The singular key displayPassword fills this plural field. It is the only flag for both
     * password and passwordConfirmation, which have none of their own.
     */
    @SerializedName("displayPassword")
    protected boolean displayPasswords;

    /**
     * Password and confirmation are held as plain Strings. No method here compares them with each
     * other or applies the GetRegexpsEntity checks to them.
     */
    protected String password;

    protected String passwordConfirmation;

    protected boolean displayContactName;

    protected boolean displayContactPhoneNumber;

    protected boolean displayEmail;

    protected boolean displayEmailApprover;

    protected boolean displayEmailFinalApprover;

    protected boolean displayEmailLanguages;

    protected boolean displayPoNumber;

    protected boolean displayIsPoNumberMandatory;

    protected boolean displayBillingInfo;

    protected boolean displayBillingAddress;

    protected boolean displayShippingInfo;

    /**
     * Gson derives the key from this exact field name, displayShippingAdress. Renaming the field
     * changes the key the response must send, unless a SerializedName annotation is added to keep
     * the old key.
     */
    protected boolean displayShippingAdress;

    /**
     * sendByDefault, hidePromoMail and hidePrintPicture each have their own flag, declared right
     * after them.
     */
    protected boolean sendByDefault;

    protected boolean displaySendByDefault;

    protected boolean hidePromoMail;

    protected boolean displayHidePromoMail;

    protected boolean hidePrintPicture;

    protected boolean displayHidePrintPicture;

    /**
     * This list is null, not empty, when the response omits it, so code that iterates it needs a
     * null check first.
     */
    protected List<EmailLanguageEntity> emailLanguages;

    /**
     * These two submit flags have no matching value field and are read on their own.
     */
    protected boolean displayPersonalDetailsSubmit;

    protected boolean displayOrderInformationSubmit;


    public String getCustomerInformationMessage() {
        return customerInformationMessage;
    }

    public void setCustomerInformationMessage(String customerInformationMessage) {
        this.customerInformationMessage = customerInformationMessage;
    }

    public boolean isMandatoryEmailApprover() {
        return mandatoryEmailApprover;
    }

    public void setMandatoryEmailApprover(boolean mandatoryEmailApprover) {
        this.mandatoryEmailApprover = mandatoryEmailApprover;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public boolean isDisplayContactName() {
        return displayContactName;
    }

    public void setDisplayContactName(boolean displayContactName) {
        this.displayContactName = displayContactName;
    }

    public String getContactPhoneNumber() {
        return contactPhoneNumber;
    }

    public void setContactPhoneNumber(String contactPhoneNumber) {
        this.contactPhoneNumber = contactPhoneNumber;
    }

    public boolean isDisplayContactPhoneNumber() {
        return displayContactPhoneNumber;
    }

    public void setDisplayContactPhoneNumber(boolean displayContactPhoneNumber) {
        this.displayContactPhoneNumber = displayContactPhoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isDisplayEmail() {
        return displayEmail;
    }

    public void setDisplayEmail(boolean displayEmail) {
        this.displayEmail = displayEmail;
    }

    public String getEmailApprover() {
        return emailApprover;
    }

    public void setEmailApprover(String emailApprover) {
        this.emailApprover = emailApprover;
    }

    public boolean isDisplayEmailApprover() {
        return displayEmailApprover;
    }

    public void setDisplayEmailApprover(boolean displayEmailApprover) {
        this.displayEmailApprover = displayEmailApprover;
    }

    public String getEmailFinalApprover() {
        return emailFinalApprover;
    }

    public void setEmailFinalApprover(String emailFinalApprover) {
        this.emailFinalApprover = emailFinalApprover;
    }

    public boolean isDisplayEmailFinalApprover() {
        return displayEmailFinalApprover;
    }

    public void setDisplayEmailFinalApprover(boolean displayEmailFinalApprover) {
        this.displayEmailFinalApprover = displayEmailFinalApprover;
    }

    public boolean isDisplayEmailLanguages() {
        return displayEmailLanguages;
    }

    public void setDisplayEmailLanguages(boolean displayEmailLanguages) {
        this.displayEmailLanguages = displayEmailLanguages;
    }

    public String getPonumber() {
        return ponumber;
    }

    public void setPonumber(String ponumber) {
        this.ponumber = ponumber;
    }

    public boolean isPonumberMandatory() {
        return ponumberMandatory;
    }

    public void setPonumberMandatory(boolean ponumberMandatory) {
        this.ponumberMandatory = ponumberMandatory;
    }

    public boolean isDisplayPoNumber() {
        return displayPoNumber;
    }

    public void setDisplayPoNumber(boolean displayPoNumber) {
        this.displayPoNumber = displayPoNumber;
    }

    public String getBillingInfo() {
        return billingInfo;
    }

    public void setBillingInfo(String billingInfo) {
        this.billingInfo = billingInfo;
    }

    public boolean isDisplayBillingInfo() {
        return displayBillingInfo;
    }

    public void setDisplayBillingInfo(boolean displayBillingInfo) {
        this.displayBillingInfo = displayBillingInfo;
    }

    public AddressEntity getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(AddressEntity billingAddress) {
        this.billingAddress = billingAddress;
    }

    public boolean isDisplayBillingAddress() {
        return displayBillingAddress;
    }

    public void setDisplayBillingAddress(boolean displayBillingAddress) {
        this.displayBillingAddress = displayBillingAddress;
    }

    public String getShippingInfo() {
        return shippingInfo;
    }

    public void setShippingInfo(String shippingInfo) {
        this.shippingInfo = shippingInfo;
    }

    public boolean isDisplayShippingInfo() {
        return displayShippingInfo;
    }

    public void setDisplayShippingInfo(boolean displayShippingInfo) {
        this.displayShippingInfo = displayShippingInfo;
    }

    public AddressEntity getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(AddressEntity shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public boolean isDisplayShippingAdress() {
        return displayShippingAdress;
    }

    public void setDisplayShippingAdress(boolean displayShippingAdress) {
        this.displayShippingAdress = displayShippingAdress;
    }

    public boolean isSendByDefault() {
        return sendByDefault;
    }

    public void setSendByDefault(boolean sendByDefault) {
        this.sendByDefault = sendByDefault;
    }

    public boolean isDisplaySendByDefault() {
        return displaySendByDefault;
    }

    public void setDisplaySendByDefault(boolean displaySendByDefault) {
        this.displaySendByDefault = displaySendByDefault;
    }

    public boolean isHidePromoMail() {
        return hidePromoMail;
    }

    public void setHidePromoMail(boolean hidePromoMail) {
        this.hidePromoMail = hidePromoMail;
    }

    public boolean isDisplayHidePromoMail() {
        return displayHidePromoMail;
    }

    public void setDisplayHidePromoMail(boolean displayHidePromoMail) {
        this.displayHidePromoMail = displayHidePromoMail;
    }

    public boolean isHidePrintPicture() {
        return hidePrintPicture;
    }

    public void setHidePrintPicture(boolean hidePrintPicture) {
        this.hidePrintPicture = hidePrintPicture;
    }

    public boolean isDisplayHidePrintPicture() {
        return displayHidePrintPicture;
    }

    public void setDisplayHidePrintPicture(boolean displayHidePrintPicture) {
        this.displayHidePrintPicture = displayHidePrintPicture;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordConfirmation() {
        return passwordConfirmation;
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        this.passwordConfirmation = passwordConfirmation;
    }

    /**
     * Returns the field filled from the singular displayPassword key.
     */
    public boolean isDisplayPasswords() {
        return displayPasswords;
    }

    public void setDisplayPasswords(boolean displayPasswords) {
        this.displayPasswords = displayPasswords;
    }

    public List<EmailLanguageEntity> getEmailLanguages() {
        return emailLanguages;
    }

    public void setEmailLanguages(List<EmailLanguageEntity> emailLanguages) {
        this.emailLanguages = emailLanguages;
    }

    public boolean isDisplayPersonalDetailsSubmit() {
        return displayPersonalDetailsSubmit;
    }

    public void setDisplayPersonalDetailsSubmit(boolean displayPersonalDetailsSubmit) {
        this.displayPersonalDetailsSubmit = displayPersonalDetailsSubmit;
    }

    public boolean isDisplayOrderInformationSubmit() {
        return displayOrderInformationSubmit;
    }

    public void setDisplayOrderInformationSubmit(boolean displayOrderInformationSubmit) {
        this.displayOrderInformationSubmit = displayOrderInformationSubmit;
    }

    /**
     * Flag paired with ponumberMandatory; its accessors sit apart from the other purchase-order
     * accessors.
     */
    public boolean isDisplayIsPoNumberMandatory() {
        return displayIsPoNumberMandatory;
    }

    public void setDisplayIsPoNumberMandatory(boolean displayIsPoNumberMandatory) {
        this.displayIsPoNumberMandatory = displayIsPoNumberMandatory;
    }
}
