package com.lorvavo.lyreco.checkout.entity;

/**
 * BPO field of the order step: the current BPO, the list to choose from and the display flags.
 */
public class BpoEntity {

	/**
	 * Current BPO.
	 */
	protected String bpo;

	/**
	 * BPO values the user can choose from.
	 */
	protected String[] bpolist;

	/**
	 * Says whether the BPO is visible or not.
	 */
	protected boolean visible;

	/**
	 * Says whether the BPO is required or not.
	 */
	protected boolean required;

	public String getBpo() {
		return bpo;
	}

	public String[] getBpolist() {
		return bpolist;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isRequired() {
		return required;
	}

}
