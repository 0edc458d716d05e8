package com.lorvavo.lyreco.langue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.BaseApplication;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.langue.adapter.ContinentAdapter;
import com.lorvavo.lyreco.langue.entity.ContinentEntity;
import com.lorvavo.lyreco.langue.service.LangueService;

/**
 * Activity permettant la gestion des continents lors de la sélection de la langue
 * 
 */
public class ContinentActivity extends AbstractActionBarActivity {
	
	/** 
	 * Paramètre poussé sur l'activity
	 */
	public static final String CHANGE_PARAM = "change_mode";
	
	/** View list des continents */
	protected ListView mListView;
	
	/** Liste des continents */
	protected ContinentEntity []mContinentList;
	
	/** Adapter des continents */
	protected ContinentAdapter mContinentAdapter;

	/* (non-Javadoc)
	 * @see com.lorvavo.lyreco.comon.AbstractActionBarActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean modeChange = getIntent().getBooleanExtra(CHANGE_PARAM, false);
		SharedPreferencesService sharedPref = new SharedPreferencesService(this);
		// In change mode the locale is reset to the device default before the layout is inflated,
		// so the continent list is shown in that language.
		if (modeChange) {
			// On réinitialise l'activité sur la langue par défaut du mobile
			BaseApplication bApplication = (BaseApplication)getApplication();
			String isoLangue = sharedPref.getDeviceDefaultLangueIso();
			String codePays = sharedPref.getDeviceDefaultCountryCode();
			bApplication.setLocal(isoLangue, codePays);
		}
		
		this.setContentView(R.layout.activity_continent);
		this.getSupportActionBar().hide();
		this.mListView = (ListView)this.findViewById(R.id.continent_list_list);
		
		LangueService langueservice = new LangueService(this.getApplicationContext());
		this.mContinentList = langueservice.getContinentList();
		
		this.mContinentAdapter = new ContinentAdapter(this, this.mContinentList);
		this.mListView.setAdapter(this.mContinentAdapter);
		this.mListView.setOnItemClickListener(itemClickListener);
		
		// Change mode opens the saved country's continent straight away. The saved country code
		// must map to a continent, because its name is read without a null check.
		if (modeChange) {
			String  codeIso = sharedPref.getCountryCode();
			ContinentEntity continent = langueservice.getContinentByCodePaysIso(codeIso);
			// On lance l'activity des pays
			Intent intent = new Intent (this, CountryListActivity.class);
			intent.putExtra(CountryListActivity.CONTINENT_EXTRA_PARAM, continent.getNom());
			intent.putExtra (CountryListActivity.CODE_PAYS_ISO_EXTRA_PARAM, codeIso);
			// This is the literal key that CountryListActivity reads; it is not a constant.
			intent.putExtra("modeChange", modeChange);
			startActivityForResult(intent, 0);
		} else {			
			// Otherwise the current locale's country is used. If it belongs to a known continent,
			// that continent's list opens; if not, the continent list stays.
			String isoPays = this.getApplicationContext().getResources().getConfiguration().locale.getCountry();
			ContinentEntity continent = langueservice.getContinentByCodePaysIso(isoPays);
			
			// On vérifie si on a une fiche langue spécifique au pays
			if (continent != null) {
				// On lance l'activity des pays
				Intent intent = new Intent (this, CountryListActivity.class);
				intent.putExtra(CountryListActivity.CONTINENT_EXTRA_PARAM, continent.getNom());
				intent.putExtra (CountryListActivity.CODE_PAYS_ISO_EXTRA_PARAM, isoPays);
				startActivityForResult(intent, 0);
			}
		}
	}
	
	/**
	 * Auditeur sur le click d'un item de la liste des continents
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ContinentEntity continent =
				(ContinentEntity) mListView.getItemAtPosition(position);
			
			if (continent != null) {
				// On lance l'activity des pays
				Intent intent = new Intent (ContinentActivity.this, CountryListActivity.class);
				// A manual pick passes no country code, so CountryListActivity only shows its
				// list.
				intent.putExtra(CountryListActivity.CONTINENT_EXTRA_PARAM, continent.getNom());
				startActivityForResult(intent, 0);
			}			
		}
	};
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK means a language was chosen further down the chain. It is passed up and this
		// screen closes; any other result leaves the list open.
		if (resultCode==RESULT_OK) {
			// On propage le résultat à l'activity appelante
			this.setResult(resultCode);
			// On ferme l'activity
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels through cancelClose, and the default key handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.cancelClose();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Handler click sur le bouton de fermeture
	 * 
	 * @param view view cliquée
	 */
	public void closeClick (View view) {
		this.cancelClose();		
	}
	
}
