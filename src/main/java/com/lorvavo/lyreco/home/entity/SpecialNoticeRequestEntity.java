/*
 * Carries the single noDisplay flag that SpecialNoticeService sends as a form field.
 */
package com.lorvavo.lyreco.home.entity;

public class SpecialNoticeRequestEntity {

	private boolean noDisplay;

	public boolean isNoDisplay() {
		return noDisplay;
	}

	public void setNoDisplay(boolean noDisplay) {
		this.noDisplay = noDisplay;
	}
	
}
