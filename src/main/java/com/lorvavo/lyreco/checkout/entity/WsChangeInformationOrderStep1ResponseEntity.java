package com.lorvavo.lyreco.checkout.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * 
 * Ws change information order step 1 response.
 */
public class WsChangeInformationOrderStep1ResponseEntity extends AbstractWsResponseEntity {

    /** Error return when the order number is empty. */
    public static final String           EMPTY_ORDER_NUMBER_ERROR_CODE                      = "ERR_441";

    /** Info return when only returnable products are in the basket. */
    public static final String           ONLY_RETURNABLE_INFO_CODE                          = "INFO_441";

    /** Error return when the PO number is empty. */
    public static final String           EMPTY_PO_NUMBER                                    = "ERR_442";
    
    /** Error return when the BPO number is empty. */
    public static final String           EMPTY_BPO_NUMBER_ERROR_CODE                          = "ERR_443";
    
    /** Error return when the contact is empty. */
    public static final String           EMPTY_CONTACT_ERROR_CODE                          = "ERR_444";
    
    /** Error return when the validator email is empty. */
    public static final String           EMPTY_VALIDATOR_EMAIL_ERROR_CODE                          = "ERR_445";
    
    /** Error return when the order number has a wrong format. */
    public static final String           WRONG_FORMAT_ORDER_NUMBER_ERROR_CODE                          = "ERR_446";
    
    /** info return when basket contains special products. */
    public static final String SPECIAL_PRODUCTS_INFO_CODE = "INFO_562";
    
    /** info return when order contains the same products as previous one. */
    public static final String           ORDER_CONTAINS_SAME_PRODUCTS_AS_PREVIOUS_ONE_INFO_CODE                  = "INFO_11401";

    /** Data of the response. */
    protected ChangeInformationOrderStepResponseEntity result;

    /**
     * @return result.
     */
    public ChangeInformationOrderStepResponseEntity getResult() {
        // Holds the step data; the ERR_ and INFO_ codes above are the outcome codes this response
        // declares. The value ERR_441 is also declared by the calendar and information-step
        // responses with other meanings, so read a code only against the response class it came
        // in.
        return result;
    }

    /**
     * Setter result.
     * 
     * @param result
     *            result to set.
     */
    public void setResult(ChangeInformationOrderStepResponseEntity result) {
        this.result = result;
    }
}
