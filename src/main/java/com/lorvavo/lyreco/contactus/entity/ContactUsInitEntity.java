package com.lorvavo.lyreco.contactus.entity;

/**
 * Content of the contact form: the choices of its three spinners and the values that prefill it.
 * Each array may be missing, which leaves its spinner empty.
 */
public class ContactUsInitEntity {

    protected String[] title;

    protected String[] contactMe;

    protected MSubject[] subject;

    protected String email;

    protected String company;

    protected String phoneNumber;

    /**
     * When set, the form hides the title spinner.
     */
    protected boolean hideGender;

    public String[] getTitle() {
        return title;
    }

    public String[] getContactMe() {
        return contactMe;
    }

    public MSubject[] getSubject() {
        return subject;
    }

    public String getEmail() {
        return email;
    }

    public String getCompany() {
        return company;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isHideGender() {
        return hideGender;
    }
}
