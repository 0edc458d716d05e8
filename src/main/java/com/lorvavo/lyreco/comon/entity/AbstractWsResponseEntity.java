package com.lorvavo.lyreco.comon.entity;

/**
 * Envelope of every web service response: its type (ERROR, WARN or a success type), its code
 * (ERR_xxx, INFO_xxx, WARN_xxx) and a description to show the user. Subclasses add the result.
 */
public abstract class AbstractWsResponseEntity {

    public static final String TYPE_ERROR = "ERROR";

    protected String type;
    protected String code;
    protected String description;

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A response succeeds unless its type is ERROR.
     */
    public boolean isResponsSuccess() {
        return !TYPE_ERROR.equals(type);
    }
}
