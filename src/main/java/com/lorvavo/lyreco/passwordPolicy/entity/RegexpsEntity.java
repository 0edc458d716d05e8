package com.lorvavo.lyreco.passwordPolicy.entity;

import java.io.Serializable;

/**
 * One pattern rule of the password policy. When checkTrue is set the password must contain a
 * match of value, otherwise it must contain none; label is the message shown when the rule fails.
 */
public class RegexpsEntity implements Serializable {

    private String value;

    private String label;

    private boolean checkTrue;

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

    public boolean isCheckTrue() {
        return checkTrue;
    }
}
