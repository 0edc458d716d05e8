/*
 * Holds the block-or-upgrade settings that Gson fills by field name from the downloaded JSON.
 * VersionService reads these settings to decide whether the installed version is blocked, is below
 * the minimum, or is older than the store release. Every value is kept as a String or String
 * array, version numbers included. The service compares the blocked entries as text and parses the
 * minimum and store versions as integers.
 */
package com.lorvavo.lyreco.version.entity;

public class BlockOrUpgradeEntity {

	/**
	 * version bloquée
	 */
	String[] versionBlocked;
	/**
	 * bloquer versions
	 */
	String blockAllVersion;
	/**
	 * message bloque version
	 */
	String message;
	/**
	 * version min
	 */
	String minVersion;
	/**
	 * Message version
	 */
	String messageVersion;
	/**
	 * version currentStoreVersion
	 */
	String currentStoreVersion;
	String urlRedirect;
	String reponseOui;
	String reponseNon;
	String reponseQuitter;
	
	String messageIfVersionLessStore;
	
	/**
	 * Each entry is compared as exact text with the installed version number, so "12" matches
	 * version 12 but "012" does not. The array must be present unless blockAllVersion is "1",
	 * because isVersionLocked loops over it without a null check.
	 */
	public String[] getVersionBlocked() {
		return versionBlocked;
	}
	public void setVersionBlocked(String[] versionBlocked) {
		this.versionBlocked = versionBlocked;
	}
	/**
	 * Only the exact string "1" blocks every version; values such as "true" or "01" fall through
	 * to the per-version list.
	 */
	public String getBlockAllVersion() {
		return blockAllVersion;
	}
	public void setBlockAllVersion(String blockAllVersion) {
		this.blockAllVersion = blockAllVersion;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * This value must parse as an Integer. isSupportedVersion treats a missing or non-numeric
	 * value as supported.
	 */
	public String getMinVersion() {
		return minVersion;
	}
	public void setMinVersion(String minVersion) {
		this.minVersion = minVersion;
	}
	public String getMessageVersion() {
		return messageVersion;
	}
	public void setMessageVersion(String messageVersion) {
		this.messageVersion = messageVersion;
	}
	/**
	 * isNewVersionAvalable parses this value with Integer.valueOf and does not catch errors, so a
	 * missing or non-numeric value throws NumberFormatException to the caller.
	 */
	public String getCurrentStoreVersion() {
		return currentStoreVersion;
	}
	public void setCurrentStoreVersion(String currentStoreVersion) {
		this.currentStoreVersion = currentStoreVersion;
	}
	/**
	 * setReponseOui and setReponse_oui both write reponseOui, and the Non and Quitter pairs do the
	 * same. Gson sets fields directly, so these setters only matter to code that calls them.
	 */
	public void setReponseOui(String reponse_oui) {
		this.reponseOui = reponse_oui;
	}
	public void setReponseNon(String reponse_non) {
		this.reponseNon = reponse_non;
	}
	public void setReponseQuitter(String reponse_quitter) {
		this.reponseQuitter = reponse_quitter;
	}
	public String getUrlRedirect() {
		return urlRedirect;
	}
	public void setUrlRedirect(String urlRedirect) {
		this.urlRedirect = urlRedirect;
	}
	public String getReponseOui() {
		return reponseOui;
	}
	public void setReponse_oui(String reponse_oui) {
		this.reponseOui = reponse_oui;
	}
	public String getReponseNon() {
		return reponseNon;
	}
	public void setReponse_non(String reponse_non) {
		this.reponseNon = reponse_non;
	}
	public String getReponseQuitter() {
		return reponseQuitter;
	}
	public void setReponse_quitter(String reponse_quitter) {
		this.reponseQuitter = reponse_quitter;
	}
	public String getMessageIfVersionLessStore() {
		return messageIfVersionLessStore;
	}
	public void setMessageIfVersionLessStore(String messageIfVersionLessStore) {
		this.messageIfVersionLessStore = messageIfVersionLessStore;
	}
}
