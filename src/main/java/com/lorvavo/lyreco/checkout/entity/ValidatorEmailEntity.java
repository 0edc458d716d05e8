package com.lorvavo.lyreco.checkout.entity;

/**
 * Validator Email Entity.
 */
public class ValidatorEmailEntity {

	/**
	 * List of email
	 */
	protected String[] listeEmail;

	/**
	 * Mail by default.
	 */
	protected String defaultEmail;

	/**
	 * Says whether or not the validator email is required.
	 */
	protected boolean required;

	/**
	 * A value used to determine the type of validator email.
	 */
	protected Integer validatorEmailType;

	/**
	 * Says whether the validator email is visible or not
	 */
	protected boolean visible;

	/**
	 * Returns the stored array itself, so edits to its elements reach this entity. It may be null
	 * when never set.
	 */
	public String[] getListeEmail() {
		return listeEmail;
	}

	public void setListeEmail(String[] listeEmail) {
		this.listeEmail = listeEmail;
	}

	public String getDefaultEmail() {
		return defaultEmail;
	}

	public void setDefaultEmail(String defaultEmail) {
		this.defaultEmail = defaultEmail;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	/**
	 * Integer, unlike the boolean flags, so an unset type reads null rather than a default.
	 */
	public Integer getValidatorEmailType() {
		return validatorEmailType;
	}
	
	public void setValidatorEmailType(Integer validatorEmailType) {
		this.validatorEmailType = validatorEmailType;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
