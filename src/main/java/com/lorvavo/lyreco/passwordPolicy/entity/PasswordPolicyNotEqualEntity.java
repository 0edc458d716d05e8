package com.lorvavo.lyreco.passwordPolicy.entity;

import java.io.Serializable;

/**
 * A value the new password must not be equal to, compared ignoring case unless caseSensitive is
 * set; label is the message shown when the password equals it.
 */
public class PasswordPolicyNotEqualEntity implements Serializable {

    private String value;

    private String label;

    private boolean caseSensitive;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }
}
