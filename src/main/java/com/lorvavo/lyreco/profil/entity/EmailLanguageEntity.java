package com.lorvavo.lyreco.profil.entity;

/**
 * One language in which a user can receive e-mails, as listed by the customer information and the
 * order step services. checked tells whether the user receives e-mails in it.
 */
public class EmailLanguageEntity {

    /**
     * Language and country code, sent back joined by commas when the choice is saved.
     */
    protected String languageCountry;

    protected String label;

    protected boolean checked;

    public String getLanguageCountry() {
        return languageCountry;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
