package com.lorvavo.lyreco.checkout.entity;

import java.io.Serializable;

/**
 * A contact person of the delivery address. Two contacts are equal when they have the same id, so
 * a contact returned on creation can be found in a freshly loaded contact list.
 */
public class ContactEntity implements Serializable {

	/** Serializable. */
	private static final long serialVersionUID = 1L;

	/**
	 * Contact id.
	 */
	protected String idContactPerson;

	/**
	 * Title label (e.g. "Mr").
	 */
	protected String title;

	protected String firstName;

	protected String lastName;

	/**
	 * Full name as the server displays it.
	 */
	protected String displayPerson;

	public String getIdContactPerson() {
		return idContactPerson;
	}

	public String getTitle() {
		return title;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getDisplayPerson() {
		return displayPerson;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ContactEntity)) {
			return false;
		}
		String otherId = ((ContactEntity) o).idContactPerson;
		return idContactPerson == null ? otherId == null : idContactPerson.equals(otherId);
	}

	@Override
	public int hashCode() {
		return idContactPerson == null ? 0 : idContactPerson.hashCode();
	}

}
