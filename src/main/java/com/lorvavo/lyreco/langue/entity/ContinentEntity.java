/*
 * Holds one continent's name key and its countries as Gson fills them from JSON in
 * ContinentListSingleton; ContinentAdapter also uses the name as a string resource name.
 */
package com.lorvavo.lyreco.langue.entity;

public class ContinentEntity {
	protected String nom;
	protected PaysEntity[] pays;

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public PaysEntity[] getPays() {
		return pays;
	}

	public void setPays(PaysEntity[] pays) {
		this.pays = pays;
	}
}
