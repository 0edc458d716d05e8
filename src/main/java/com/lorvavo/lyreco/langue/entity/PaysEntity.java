package com.lorvavo.lyreco.langue.entity;

/**
 * A country of the continent asset, filled by Gson. nom is the name of its string resource and of
 * its flag drawable (flag_ + nom without "country_"); the field names are the JSON keys.
 */
public class PaysEntity {
	protected String nom;
	protected String codePays;
	protected LangueEntity[] langues;

	public String getNom() {
		return nom;
	}

	public String getCodePays() {
		return codePays;
	}

	public LangueEntity[] getLangues() {
		return langues;
	}
}
