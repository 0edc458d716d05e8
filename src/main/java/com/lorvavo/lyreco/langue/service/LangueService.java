/*
 * Answers lookups over the continent and country tree that ContinentListSingleton parses from the
 * local asset file. Each call fetches the shared instance, so every service reads the same arrays.
 * Every search is a linear, case-insensitive scan that returns the first match in file order, or
 * null when nothing matches. The language search instead works on one country's list and returns
 * an array index.
 */
package com.lorvavo.lyreco.langue.service;

import android.content.Context;

import com.lorvavo.lyreco.langue.entity.ContinentEntity;
import com.lorvavo.lyreco.langue.entity.ContinentListSingleton;
import com.lorvavo.lyreco.langue.entity.LangueEntity;
import com.lorvavo.lyreco.langue.entity.PaysEntity;

public class LangueService {

		protected Context mContext;
		
		public LangueService(Context context) {
			mContext = context;
		}
		
		public ContinentEntity getContinentByName(String continentName){
			
			ContinentListSingleton continentList = ContinentListSingleton.getInstance(mContext);
			ContinentEntity[] listContinent = continentList.getContinentList();
			
			for(ContinentEntity continentEntity : listContinent){
				if(continentName.equalsIgnoreCase(continentEntity.getNom())){
					return continentEntity;
				}
			}
			return null;
		}

		/**
		 * Returns the singleton's own array rather than a copy, so changes made by a caller are
		 * seen by every later lookup.
		 */
		public ContinentEntity[] getContinentList(){
			
			ContinentListSingleton continentList = ContinentListSingleton.getInstance(mContext);
			ContinentEntity[] listContinent = continentList.getContinentList();
			return listContinent;
		}
		
		public PaysEntity getPaysByName(String paysName){
			
			ContinentListSingleton continentList = ContinentListSingleton.getInstance(mContext);
			ContinentEntity[] listContinent = continentList.getContinentList();
			
			for(ContinentEntity continentEntity : listContinent){
				for(PaysEntity paysEntity : continentEntity.getPays()){
					if(paysName.equalsIgnoreCase(paysEntity.getNom())){
						return paysEntity;
					}
				}
			}

			return null;
		}
		
		public PaysEntity getPaysByCodeIso(String codeIso){
			
			ContinentListSingleton continentList = ContinentListSingleton.getInstance(mContext);
			ContinentEntity[] listContinent = continentList.getContinentList();
			
			for(ContinentEntity continentEntity : listContinent){
				for(PaysEntity paysEntity : continentEntity.getPays()){
					if(codeIso.equalsIgnoreCase(paysEntity.getCodePays())){
						return paysEntity;
					}
				}
			}
			
			return null;
		}

		/**
		 * Finds the continent that owns the country with this ISO code, using the same nested scan
		 * as getPaysByCodeIso. The argument is the receiver of equalsIgnoreCase, so a null code
		 * throws.
		 */
		public ContinentEntity getContinentByCodePaysIso(String codeIso){

			ContinentListSingleton continentList = ContinentListSingleton.getInstance(mContext);
			ContinentEntity[] listContinent = continentList.getContinentList();

			for(ContinentEntity continentEntity : listContinent){
				for(PaysEntity paysEntity : continentEntity.getPays()){
					if(codeIso.equalsIgnoreCase(paysEntity.getCodePays())){
						return continentEntity;
					}
				}
			}

			return null;

		}
		
		
		/**
		 * Gives the position in the country's langues array of the first language whose ISO code
		 * matches ignoring case, or -1 if none does. For example, codes [fr, nl] searched with
		 * "NL" give 1.
		 */
		public int getLangueArrayIdByCodeIso(String langueCodeIsoToFind, PaysEntity paysEntity){
			
			LangueEntity[] listLangue = paysEntity.getLangues();
			for(int i =0; i < listLangue.length; i++){
				if(listLangue[i].getCodeLangueIso().equalsIgnoreCase(langueCodeIsoToFind)){
					return i;
				}
			}
			//Langue not found
			return -1;
		}
		
}
