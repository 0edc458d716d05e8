/*
 * Holds the rating-prompt settings that Gson builds from the remote JSON, filling fields whose
 * names match the JSON keys. NotationService uses startingRate and ratingVersions to decide
 * whether the prompt is due. The remaining fields carry the texts and the store address for
 * whoever shows the prompt.
 */
package com.lorvavo.lyreco.notation.entity;

public class NotationEntity {

    protected String message;
    protected String messageCancel;
    protected String messageOk;
    /**
     * Compared with the persisted start counter after it is raised by one, so a value of 3 makes
     * the third counted start the first that qualifies.
     */
    protected Integer startingRate; // number of successive start after which
                                    // ask to notate

    protected String storeAppUrl;

    /**
     * The installed app version must equal one of these Integers for the prompt to be allowed.
     */
    protected Integer[] ratingVersions;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageCancel() {
        return messageCancel;
    }

    public void setMessageCancel(String messageCancel) {
        this.messageCancel = messageCancel;
    }

    public String getMessageOk() {
        return messageOk;
    }

    public void setMessageOk(String messageOk) {
        this.messageOk = messageOk;
    }

    public Integer getStartingRate() {
        return startingRate;
    }

    public void setStartingRate(Integer startingRate) {
        this.startingRate = startingRate;
    }

    public String getStoreAppUrl() {
        return storeAppUrl;
    }

    public void setStoreAppUrl(String storeAppUrl) {
        this.storeAppUrl = storeAppUrl;
    }

    public Integer[] getRatingVersions() {
        return this.ratingVersions;
    }

    public void setRatingVersions(Integer[] ratingVersions) {
        this.ratingVersions = ratingVersions;
    }

}
