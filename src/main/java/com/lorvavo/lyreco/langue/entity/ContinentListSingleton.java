package com.lorvavo.lyreco.langue.entity;

import android.content.Context;

import com.google.gson.Gson;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.utils.UtilsReadWriteFile;

/**
 * Class to manage continent datas. This class use the UtilsReadWriteFile class to read datas from a local asset file.
 */
public class ContinentListSingleton {
	  
	 private static ContinentListSingleton instance;
	 protected  ContinentEntity[] continentList;


	   /**
	    * Reads and parses the asset named by local_continent_file_name, once per process.
	    */
	   private ContinentListSingleton(Context context) {
		   // Get JSON datas 
			String  jsonApplicationConfiguration = UtilsReadWriteFile.readAssetFile(context, context.getString(R.string.local_continent_file_name));
			
			Gson mGson = new Gson();  	 
	   	   	continentList = mGson.fromJson(jsonApplicationConfiguration, ContinentEntity[].class);

	   }
	   
	   
	   /**
	    * Only the first call builds the instance and reads the asset. Contexts passed later are
	    * ignored.
	    */
	   public static ContinentListSingleton getInstance(Context context) {
		      if (instance == null)       instance = new ContinentListSingleton(context);
		      return instance;
	   }
	   
	   /**
	    * Returns the shared array itself, so any change a caller makes is seen by every later
	    * caller.
	    */
	   public ContinentEntity[] getContinentList(){
		   return continentList;
	   }
}
