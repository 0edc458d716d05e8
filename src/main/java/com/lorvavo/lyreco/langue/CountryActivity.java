/*
 * Shows one country, looked up by name, with its flag and up to four languages, and records the
 * language the user picks. onCreate loads the PaysEntity through LangueService and fills the name
 * and flag from resources named after it. Unless the intent carries modeChange, it may select the
 * device's language at once. Choosing a language saves the country and language codes, picks the
 * URL domain from the environment mapping, sets the application locale and closes with RESULT_OK,
 * which CountryListActivity and ContinentActivity pass back up by finishing too.
 */
package com.lorvavo.lyreco.langue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.BaseApplication;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.langue.entity.LangueEntity;
import com.lorvavo.lyreco.langue.entity.PaysEntity;
import com.lorvavo.lyreco.langue.service.LangueService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Activity permettant la gestion des pays et la gestion du paramétage de la langue
 * 
 */
public class CountryActivity extends AbstractActionBarActivity {
	
	/** Extra param du nom pays */
	public static final String COUNTRY_EXTRA_PARAM = "pays";
	
	/** Textview contenant le nom du pays */
	protected TextView paysName;
	
	/** Textview contenant le nom de la première langue selectionnable */
	protected TextView langue1;
	
	/** Textview contenant le nom de la seconde langue selectionnable */
	protected TextView langue2;
	
	/** Textview contenant le nom de la troisième langue selectionnable */
	protected TextView langue3;
	
	/** Textview contenant le nom de la quatrième langue selectionnable */
	protected TextView langue4;
	
	/**
	 * Rows around the four language labels: langueClick checks them for null, while displayLangue
	 * shows them only when big_size is set.
	 */
	protected LinearLayout country_langue1_layout;
	
	protected LinearLayout country_langue2_layout;
	
	protected LinearLayout country_langue3_layout;
	
	protected LinearLayout country_langue4_layout;
	
	protected LinearLayout langue1_2_layout;
	
	protected ImageView flag;
	
	// Display
	protected boolean big_size = false;
	
	/** Libellé du pays sélectionné */
	protected String currentPaysName;
	
	/** entité représentant le pays traité */
	protected PaysEntity mPays;

	/* (non-Javadoc)
	 * @see com.lorvavo.lyreco.comon.AbstractActionBarActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country);

		// Gestion grand format ou non, selon le tag du layout
		View myView = View.inflate(this, R.layout.activity_country, null);
		// The layout is inflated again, detached, only to read its root tag, so the resource
		// variant chosen for the device decides whether big_size is set.
		if (myView.getTag() != null && "big_size".equals(myView.getTag().toString())) {
			big_size = true;
		}

		this.getSupportActionBar().hide();

		this.paysName = (TextView)this.findViewById(R.id.country_name);
		this.langue1 = (TextView)this.findViewById(R.id.country_langue1);
		this.langue2 = (TextView)this.findViewById(R.id.country_langue2);
		this.langue3 = (TextView)this.findViewById(R.id.country_langue3);
		this.langue4 = (TextView)this.findViewById(R.id.country_langue4);
		this.country_langue1_layout = (LinearLayout)this.findViewById(R.id.country_langue1_layout);
		this.country_langue2_layout = (LinearLayout)this.findViewById(R.id.country_langue2_layout);
		this.country_langue3_layout = (LinearLayout)this.findViewById(R.id.country_langue3_layout);
		this.country_langue4_layout = (LinearLayout)this.findViewById(R.id.country_langue4_layout);
		this.langue1_2_layout = (LinearLayout)this.findViewById(R.id.langue1_2_layout);
		this.flag = (ImageView)this.findViewById(R.id.country_flag);

		Intent intent = this.getIntent();
		this.currentPaysName = intent.getStringExtra(COUNTRY_EXTRA_PARAM);
		LangueService langueService = new LangueService(this.getApplicationContext());
		this.mPays = langueService.getPaysByName(this.currentPaysName);
		// The PaysEntity name doubles as a string resource name, looked up by identifier in this
		// package.
		this.paysName.setText(this.getResources().getIdentifier(this.mPays.getNom(), "string", this.getPackageName()));

		int flagId;
		// Flag drawable names are built from the country name: lowercased, with 'country_'
		// removed, 'flag_' prepended and '_big_size' appended when the smallest width is 600dp or
		// more; a name 'country_xx' gives flag_xx or flag_xx_big_size.
		if (getResources().getConfiguration().smallestScreenWidthDp < 600) {
			// small flags
			flagId = this.getResources().getIdentifier("flag_" + this.mPays.getNom().toLowerCase(Locale.FRENCH).replaceAll("country_", ""), "drawable", this.getPackageName());
		}
		else {
			// big flags
			flagId = this.getResources().getIdentifier("flag_" + this.mPays.getNom().toLowerCase(Locale.FRENCH).replaceAll("country_", "") + "_big_size", "drawable", this.getPackageName());
		}
		this.flag.setImageResource(flagId);

		boolean modechange = intent.getBooleanExtra("modeChange", false);
		// Without modeChange, the device locale's language is matched against the country's
		// languages, and any index from 0 up is selected at once; that saves it and finishes the
		// activity, though displayLangue below still runs.
		if (!modechange) {
			String codeIsoLangue = this.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
			int index = langueService.getLangueArrayIdByCodeIso(codeIsoLangue, this.mPays);
			if (index > -1) {
				this.langueSelected(index);
			}
		}
		
		this.displayLangue();
	}
	
	/**
	 * Handler sur le click du texte changer
	 * 
	 * @param view view cliquée
	 */
	public void changeCountry (View view) {
		
		// Finishes without setting a result, so the calling list activity gets no RESULT_OK and
		// stays open.
		this.finish();
		
	}

	/**
	 * Méthode permettant l'affichage des langues disponibles pour le pays selectionné
	 */
	protected void displayLangue() {
		if (this.mPays != null) {
			LangueEntity[] listLangue = this.mPays.getLangues();
			// The cases have no break, so a country with N languages fills labels N down to 1; for
			// 3 languages, langue3, langue2 and langue1 are shown. Lengths of 0 or above 4 match
			// no case and show nothing.
			switch (listLangue.length) {
			case 4:
				this.langue4.setText(this.getResources().getIdentifier(listLangue[3].getNom(), "string", this.getPackageName()));
				this.langue4.setVisibility(View.VISIBLE);
				if (big_size) {
					country_langue4_layout.setVisibility(View.VISIBLE);
				}
			case 3:
				this.langue3.setText(this.getResources().getIdentifier(listLangue[2].getNom(), "string", this.getPackageName()));
				this.langue3.setVisibility(View.VISIBLE);
				if (big_size) {
					country_langue3_layout.setVisibility(View.VISIBLE);
				}
			case 2:
				this.langue2.setText(this.getResources().getIdentifier(listLangue[1].getNom(), "string", this.getPackageName()));
				this.langue2.setVisibility(View.VISIBLE);
				if (big_size) {
					country_langue1_layout.setVisibility(View.VISIBLE);
					country_langue2_layout.setVisibility(View.VISIBLE);
				}
			case 1:
				this.langue1.setText(this.getResources().getIdentifier(listLangue[0].getNom(), "string", this.getPackageName()));
				this.langue1.setVisibility(View.VISIBLE);
				if (big_size) {
					country_langue1_layout.setVisibility(View.VISIBLE);
					// Only with exactly one language is the first pair's row given a weight sum of
					// 50.
					if (listLangue.length == 1) {
						this.langue1_2_layout.setWeightSum(50);
					}
				}
			}
		}
	}
	
	/**
	 * Géstion des différents click
	 * 
	 * @param view
	 */
	public void langueClick(View view) {
		// Each label id maps to its index in the country's language array, 0 to 3; the row is
		// highlighted after langueSelected has already called finish.
		switch (view.getId()) {
			case R.id.country_langue1 :
				this.langueSelected(0);
				if (this.country_langue1_layout != null) {
					country_langue1_layout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.btn_orange));
				}
				break;
			case R.id.country_langue2 :
				this.langueSelected(1);
				if (this.country_langue2_layout != null) {
					country_langue2_layout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.btn_orange));
				}
				break;
			case R.id.country_langue3 :
				this.langueSelected(2);
				if (this.country_langue3_layout != null) {
					country_langue3_layout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.btn_orange));
				}
				break;
			case R.id.country_langue4 :
				this.langueSelected(3);
				if (this.country_langue4_layout != null) {
					country_langue4_layout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.btn_orange));
				}
				break;
		}
	}
	
	/**
	 * Handler de traitement du choix de la langue
	 * 
	 * @param index index de la langue selectionnée
	 */
	protected void langueSelected(int index) {
		final SharedPreferencesService sharedPref = new SharedPreferencesService(this.getApplicationContext());
		sharedPref.setCountryName(mPays.getNom());
		sharedPref.setCountryCode(mPays.getCodePays());
		LangueEntity[] langueArray = this.mPays.getLangues();
		sharedPref.setLangueIso(langueArray[index].getCodeLangueIso());
		sharedPref.setLangueLyreco(langueArray[index].getCodeLangueLyreco());

		// sélection env correspondant aux paramètres sélectionnés
		final Predicate<HashMap<String, String>> mappingPredicate = new Predicate<HashMap<String, String>>() {
			@Override
			public boolean apply(HashMap<String, String> envMapping) {
				boolean found = false;
				if (envMapping != null && envMapping.get("id").equals(sharedPref.getLangueLyreco())) {
					sharedPref.setUrlDomain(envMapping.get("env"));
					found = true;
				}
				return found;
			}
		};
		List<HashMap<String, String>> listEnvMapping = sharedPref.getEnvMapping();
		// The filtered collection is discarded; the call only runs the predicate over every
		// mapping.
		filter(listEnvMapping, mappingPredicate);

		BaseApplication bApplication = (BaseApplication)getApplication();
		// The locale pairs the chosen language's ISO code with the country code; RESULT_OK then
		// lets each calling activity close in turn.
		bApplication.setLocal(langueArray[index].getCodeLangueIso(), this.mPays.getCodePays());
		this.setResult(RESULT_OK);
		this.finish();
	}

	/**
	 * Retourne les éléments de la collection acceptés par le prédicat
	 */
	private static<T> Collection<T> filter(Collection<T> col, Predicate<T> predicate) {
		// Builds a new list of the accepted elements in iteration order and leaves col untouched;
		// an empty col yields an empty list.
		Collection<T> result = new ArrayList<T>();
		for (T element: col) {
			if (predicate.apply(element)) {
				result.add(element);
			}
		}
		return result;
	}
	
	
	
}
