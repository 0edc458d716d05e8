package com.lorvavo.lyreco.langue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.langue.adapter.PaysAdapter;
import com.lorvavo.lyreco.langue.entity.ContinentEntity;
import com.lorvavo.lyreco.langue.entity.PaysEntity;
import com.lorvavo.lyreco.langue.service.LangueService;

/**
 * Activity permettant la gestion des pays lors de la sélection de la langue
 * 
 */
public class CountryListActivity extends AbstractActionBarActivity {
	
	/** Chaine utilisé pour le paramètre poussé sur l'activity */
	public static final String CONTINENT_EXTRA_PARAM = "continent";
	
	/** Chaine utilisé pour le paramètre de code Iso du pays reçu sur l'activity */
	public static final String CODE_PAYS_ISO_EXTRA_PARAM = "codePays";
	
	/** Libellé du continent sélectionné */
	protected String currentContinent;
	
	/** View contenant le titre de l'activity */
	protected TextView mTitle;
	
	/** View list des pays affichés pour le continent sélectionné */
	protected ListView mListView;
	
	/** Liste des grille */
	protected GridView mGridView;

	/** Liste des pays */
	protected PaysEntity []paysList;
	
	/** Adapter des pays */
	protected PaysAdapter paysAdapter;
	
	/* Gestion grand format ou non */
	protected boolean mBigSize;

	/* (non-Javadoc)
	 * @see com.lorvavo.lyreco.comon.AbstractActionBarActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_country_list);

		// Gestion grand format ou non, selon le tag du layout
		View myView = View.inflate(this, R.layout.activity_country_list, null);
		// The id country_list_list is a GridView in the large layout and a ListView otherwise, so
		// the cast must follow mBigSize.
		if (myView.getTag() != null && "big_size".equals(myView.getTag().toString())) {
			mBigSize = true;
		}

		this.getSupportActionBar().hide();

		this.mTitle = (TextView)this.findViewById(R.id.country_list_tittle);
		if (mBigSize) {
			this.mGridView = (GridView)this.findViewById(R.id.country_list_list);
		}
		else {
			this.mListView = (ListView) this.findViewById(R.id.country_list_list);
		}
		Intent intent = this.getIntent();
		this.currentContinent = intent.getStringExtra(CONTINENT_EXTRA_PARAM);
		boolean modeChange = intent.getBooleanExtra("modeChange", false);
		
		// The continent extra is both a string resource name and the key for getContinentByName,
		// and it must match a continent.
		this.mTitle.setText(this.getResources().getIdentifier(this.currentContinent, "string", this.getPackageName()));
		LangueService langueservice = new LangueService(this.getApplicationContext());
		ContinentEntity mContinent = langueservice.getContinentByName(this.currentContinent);
		this.paysList = mContinent.getPays();
		this.paysAdapter = new PaysAdapter(this, this.paysList);
		if (mBigSize) {
			// Large mode shows five countries per row.
			this.mGridView.setNumColumns(5);
			this.mGridView.setAdapter(this.paysAdapter);
			this.mGridView.setOnItemClickListener(itemClickListener);
		}
		else {
			this.mListView.setAdapter(this.paysAdapter);
			this.mListView.setOnItemClickListener(itemClickListener);
		}
		
		String isoPays = intent.getStringExtra(CODE_PAYS_ISO_EXTRA_PARAM);
		// A country code opens that country directly and passes modeChange on. A null or empty
		// code shows only the list. The code must match a country.
		if (isoPays != null && !"".equals(isoPays)) {
			PaysEntity pays = langueservice.getPaysByCodeIso(isoPays);
			// On lance l'activity du pays
			Intent intentpays = new Intent (this, CountryActivity.class);
			intentpays.putExtra(CountryActivity.COUNTRY_EXTRA_PARAM, pays.getNom());
			intentpays.putExtra("modeChange", modeChange);
			this.startActivityForResult(intentpays, 0);
		}
	}
	
	@Override
	public void onResume() {
		// Send the tag country for google analytics
		new GoogleAnalyticsService(getApplicationContext()).sendScreen(getString(R.string.google_tags_country));
		
		super.onResume();
	}
	
	/**
	 * Auditeur sur le click d'un item de la liste des pays
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			PaysEntity pays;
			if (mBigSize) {
				pays = (PaysEntity)mGridView.getItemAtPosition(position);
			}
			else {
				pays = (PaysEntity) mListView.getItemAtPosition(position);
			}
			
			if (pays != null) {
				// On lance l'activity du pays
				Intent intent = new Intent (CountryListActivity.this, CountryActivity.class);
				intent.putExtra(CountryActivity.COUNTRY_EXTRA_PARAM, pays.getNom());
				// A manual pick always opens CountryActivity in change mode, so the device
				// language is not selected automatically.
				intent.putExtra("modeChange", true);
				startActivityForResult(intent, 0);
			}		
		}
	};
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK from CountryActivity is passed up and this screen closes; any other result
		// keeps the list.
		if (resultCode==RESULT_OK) {
			// On propage le résultat à l'activity appelante
			this.setResult(resultCode);
			// On ferme l'activity
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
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
