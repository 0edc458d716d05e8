package com.lorvavo.lyreco.checkout.entity;

/**
 * Pairs the note text with a visible flag that defaults to false, so a note stays hidden until set
 * visible.
 */
public class LineNoteEntity {

	/**
	 * Line note info message.
	 */
	protected String lineNote;

	/**
	 * Says whether the message is visible or not.
	 */
	protected boolean visible;

	/**
	 * @return the lineNote
	 */
	public String getLineNote() {
		return lineNote;
	}

	/**
	 * @param lineNote
	 *            the lineNote to set
	 */
	public void setLineNote(String lineNote) {
		this.lineNote = lineNote;
	}

	/**
	 * @return the visible
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * @param visible
	 *            the visible to set
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
