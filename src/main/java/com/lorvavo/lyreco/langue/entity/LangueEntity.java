package com.lorvavo.lyreco.langue.entity;

/**
 * A language offered for a country in the continent asset, filled by Gson. nom is the name of its
 * string resource, codeLangueIso the locale language and codeLangueLyreco the code sent to the
 * back end; the field names are the JSON keys.
 */
public class LangueEntity {
	protected String nom;
	protected String codeLangueIso;
	protected String codeLangueLyreco;

	public String getNom() {
		return nom;
	}

	public String getCodeLangueIso() {
		return codeLangueIso;
	}

	public String getCodeLangueLyreco() {
		return codeLangueLyreco;
	}
}
