package com.lorvavo.lyreco.checkout.entity;

/**
 * Form values of a new contact, sent as idTitle, firstName and lastName.
 */
public class CreateContactRequestEntity {

	/**
	 * Code of the chosen title.
	 */
	protected String idTitle;
	protected String firstName;
	protected String lastName;

	public String getIdTitle() {
		return idTitle;
	}

	public void setIdTitle(String idTitle) {
		this.idTitle = idTitle;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

}
