/*
 * Shows one level of the catalogue tree and lets the user drill down, climb back or open a product
 * list. It uses a single list, or in the large layout a grid plus a right-hand universe list.
 * onCreate picks the starting universe from the intent and the catalogue held by Registry and
 * builds both adapters; onCreateView then binds them to the inflated views. Registry's selected
 * catalogue entity is the shared state: displayCategorie writes it, and the click handlers,
 * onResume, backButtonPressed and the hosting activity read it back. Universe 002 gets an extra
 * cartridge-search entry with code 999 and a guiders print footer, and both open GuidersActivity.
 */
package com.lorvavo.lyreco.catalogue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.adapter.CategorieAdapter;
import com.lorvavo.lyreco.catalogue.adapter.UniversRightAdapter;
import com.lorvavo.lyreco.catalogue.entity.CategorieEntity;
import com.lorvavo.lyreco.catalogue.service.CatalogueService;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.guiders.GuidersActivity;

public class CategorieFragment extends Fragment
{
	/**
	 * Backs the main category list or grid; displayCategorie replaces its contents in place rather
	 * than recreating it.
	 */
	protected CategorieAdapter mCategorieAdapter;
	protected UniversRightAdapter mUniversRightAdapter;
	/**
	 * Top-level universe chosen by the intent position; it sets the initial title and which
	 * universe icon is highlighted.
	 */
	protected CategorieEntity mCategorie;
	/**
	 * Category whose children are currently shown; it is kept in step with Registry's selected
	 * entity.
	 */
	protected CategorieEntity mSelectedCategorie;
	protected TextView mTitle;
	protected ListView mListeListView;
	protected GridView mListeGridView;
	/**
	 * True when the intent says the screen was opened from a product list; the title then uses the
	 * previously selected category instead of the universe.
	 */
	protected boolean mFromProductList = false;
	protected LinearLayout mUniversContener;
	protected LinearLayout mBackUnivers;
	protected ImageView mUnivers001;
	protected ImageView mUnivers002;
	protected ImageView mUnivers003;
	protected ImageView mUnivers004;
	protected ImageView mUnivers005;
	protected ImageView mUnivers006;
	/**
	 * Set in onCreateView when the inflated layout root is tagged "big_size"; it selects the grid
	 * plus right-hand list arrangement.
	 */
	protected boolean big_size = false;
	
	/**
	 * Guiders print option row, attached to mListeListView only while universe 002 is shown.
	 */
	protected View footerView;
	protected RelativeLayout relativeLayoutPrintOption;

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Reads the current selection back from Registry, the store that displayCategorie
			// writes to.
			mSelectedCategorie = Registry.getInstance(getActivity().getApplicationContext()).getSelectedCatalogueEntity();
			
			// 999 is the id of the "search by cartridge" entry
			if (id == 999L)
			{
				goToGuiders();
			}
			else
			{
				// The synthetic 999 entry sits one past the end of getChildrens(), which is why it
				// is caught by id above before position is used as an index here.
				CategorieEntity selectedEntity = mSelectedCategorie.getChildrens()[position];

				// A parent code is its child's code minus the last three characters (see
				// backButtonPressed). So 3- and 6-character codes with children drill down, while
				// a 9-character code or a childless entry opens its products: "002005" shows its
				// children, "002005010" opens a product list.
				if (selectedEntity.getChildrens() != null && selectedEntity.getCode().length() < 9)
				{
					displayCategorie(selectedEntity);
				}
				else
				{
					// Stored before leaving, so a later back press or a RELOAD_CAT_RESULT_CODE
					// redisplay starts from this entry.
					Registry.getInstance(getActivity()).setSelectedCatalogueEntity(selectedEntity);
					switchToProductList(selectedEntity.getCode());
				}
			}
		}
	};

	
	/**
	 * Listener of the click on the element in the right panel (universe)
	 */
	AdapterView.OnItemClickListener itemClickUniversRightListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CatalogueService catalogueService = new CatalogueService(getActivity().getApplicationContext());
			// Right-hand rows map to universe codes by position: position 0 builds "001" and
			// position 5 builds "006". Only positions 0 to 8 yield a three-character code.
			displayCategorie(catalogueService.getCategorieByCode("00" + String.valueOf(position+1)));
		}
	};
	
	/**
	 * Handle the click on the universe
	 */
	View.OnClickListener universClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Resets every universe icon to its off state before the tapped one is highlighted
			// below.
			initUnivers();
			CatalogueService catalogueService = new CatalogueService(getActivity().getApplicationContext());
			switch (v.getId())
			{
			case R.id.categories_univers_001:
				mListeListView.removeFooterView(footerView);
				displayCategorie(catalogueService.getCategorieByCode("001"));
				mUnivers001.setBackgroundResource(R.drawable.univers_background_on);
				mUnivers001.setImageResource(R.drawable.univers_on_001);
				break;
			case R.id.categories_univers_002:
				// Removing before adding keeps the footer from being attached twice when 002 is
				// tapped while already shown; every other universe only removes it.
				mListeListView.removeFooterView(footerView);
				mListeListView.addFooterView(footerView);
				displayCategorie(catalogueService.getCategorieByCode("002"));
				mUnivers002.setBackgroundResource(R.drawable.univers_background_on);
				mUnivers002.setImageResource(R.drawable.univers_on_002);
				break;
			case R.id.categories_univers_003:
				mListeListView.removeFooterView(footerView);
				displayCategorie(catalogueService.getCategorieByCode("003"));
				mUnivers003.setBackgroundResource(R.drawable.univers_background_on);
				mUnivers003.setImageResource(R.drawable.univers_on_003);
				break;
			case R.id.categories_univers_004:
				mListeListView.removeFooterView(footerView);
				displayCategorie(catalogueService.getCategorieByCode("004"));
				mUnivers004.setBackgroundResource(R.drawable.univers_background_on);
				mUnivers004.setImageResource(R.drawable.univers_on_004);
				break;
			case R.id.categories_univers_005:
				mListeListView.removeFooterView(footerView);
				displayCategorie(catalogueService.getCategorieByCode("005"));
				mUnivers005.setBackgroundResource(R.drawable.univers_background_on);
				mUnivers005.setImageResource(R.drawable.univers_on_005);
				break;
			case R.id.categories_univers_006:
				mListeListView.removeFooterView(footerView);
				displayCategorie(catalogueService.getCategorieByCode("006"));
				mUnivers006.setBackgroundResource(R.drawable.univers_background_on);
				mUnivers006.setImageResource(R.drawable.univers_on_006);
				break;
			}
		}
	};

	/**
	 * Handle the click on the guiders print option footer
	 */
	View.OnClickListener guidersAccess = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			getGuidersAccess();
		}
	};
	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	 {
		  super.onCreate(savedInstanceState);
		  View view = inflater.inflate(R.layout.fragment_categorie, container, false);
		  
		  // The inflated layout resource may carry the "big_size" tag on its root, which switches
		  // the set of views bound below.
		  if (view.getTag() != null && "big_size".equals(view.getTag().toString()))
		  {
			  big_size = true;
		  }

		  mTitle = (TextView) view.findViewById(R.id.categorie_title);
		  mUniversContener = (LinearLayout) view.findViewById(R.id.categories_univers_contener);
		  mUnivers001 = (ImageView) view.findViewById(R.id.categories_univers_001);
		  mUnivers002 = (ImageView) view.findViewById(R.id.categories_univers_002);
		  mUnivers003 = (ImageView) view.findViewById(R.id.categories_univers_003);
		  mUnivers004 = (ImageView) view.findViewById(R.id.categories_univers_004);
		  mUnivers005 = (ImageView) view.findViewById(R.id.categories_univers_005);
		  mUnivers006 = (ImageView) view.findViewById(R.id.categories_univers_006);

		  mBackUnivers = (LinearLayout) view.findViewById(R.id.backUnivers);

		  // Relies on mCategorie from onCreate; the mFromProductList check below overwrites this
		  // title.
		  mTitle.setText(mCategorie.getDescription().toUpperCase(getResources().getConfiguration().locale));

		  // Inflated with a null parent so it can be added and removed as a list footer later.
		  footerView = inflater.inflate(R.layout.row_guiders_print_option, null);
		  relativeLayoutPrintOption = (RelativeLayout)footerView.findViewById(R.id.relativeLayoutGuidersPrint);
		  relativeLayoutPrintOption.setOnClickListener(guidersAccess);
		  
		  if (big_size)
		  {
			  // Large layout: categories go in a grid, and the right-hand universe list is the one
			  // that can receive the footer.
			  mListeGridView = (GridView) view.findViewById(R.id.categorie_list);
			  mListeGridView.setAdapter(mCategorieAdapter);
			  mListeGridView.setOnItemClickListener(itemClickListener);
			  
			  mListeListView = (ListView) view.findViewById(R.id.list_univers_right);
			  mListeListView.setAdapter(mUniversRightAdapter);
			  mListeListView.setOnItemClickListener(itemClickUniversRightListener);

			  // Redisplays universe 002 through displayCategorie so its children get the extra 999
			  // entry.
			  if ("002".equals(mSelectedCategorie.getCode()))
			  {
				  displayCategorie(mSelectedCategorie);
			  }
		  }
		  else
		  {
			  // Small layout: one list holds both the categories and the guiders footer.
			  mListeListView = (ListView) view.findViewById(R.id.categorie_list);
			  mListeListView.setAdapter(mCategorieAdapter);
			  mListeListView.setOnItemClickListener(itemClickListener);
		  }

		  if (mFromProductList)
		  {
			  mTitle.setText(mSelectedCategorie.getDescription().toUpperCase(getResources().getConfiguration().locale));
		  }
		  else
		  {
			  mTitle.setText(mCategorie.getDescription().toUpperCase(getResources().getConfiguration().locale));
		  }

		  // Universe icons exist only in layouts that contain them; when the first is present, the
		  // other five are used as present too.
		  if (mUnivers001 != null)
		  {
			  mUnivers001.setOnClickListener(universClickListener);
			  mUnivers002.setOnClickListener(universClickListener);
			  mUnivers003.setOnClickListener(universClickListener);
			  mUnivers004.setOnClickListener(universClickListener);
			  mUnivers005.setOnClickListener(universClickListener);
			  mUnivers006.setOnClickListener(universClickListener);

			  initUnivers();

			  // Highlights the universe of mCategorie, the one chosen by the intent position; for
			  // 002 it also attaches the guiders footer.
			  if ("001".equals(mCategorie.getCode()))
			  {
				  mUnivers001.setBackgroundResource(R.drawable.univers_background_on);
				  mUnivers001.setImageResource(R.drawable.univers_on_001);
			  }
			  else if ("002".equals(mCategorie.getCode()))
			  {
				  mListeListView.addFooterView(footerView);
				  mUnivers002.setBackgroundResource(R.drawable.univers_background_on);
				  mUnivers002.setImageResource(R.drawable.univers_on_002);
			  }
			  else if ("003".equals(mCategorie.getCode()))
			  {
				  mUnivers003.setBackgroundResource(R.drawable.univers_background_on);
				  mUnivers003.setImageResource(R.drawable.univers_on_003);
			  }
			  else if ("004".equals(mCategorie.getCode()))
			  {
				  mUnivers004.setBackgroundResource(R.drawable.univers_background_on);
				  mUnivers004.setImageResource(R.drawable.univers_on_004);
			  }
			  else if ("005".equals(mCategorie.getCode()))
			  {
				  mUnivers005.setBackgroundResource(R.drawable.univers_background_on);
				  mUnivers005.setImageResource(R.drawable.univers_on_005);
			  }
			  else if ("006".equals(mCategorie.getCode()))
			  {
				  mUnivers006.setBackgroundResource(R.drawable.univers_background_on);
				  mUnivers006.setImageResource(R.drawable.univers_on_006);
			  }
		  }

		  // The back strip is optional in the layout; when present, it climbs one level like the
		  // back key.
		  if (mBackUnivers != null)
		  {
			  mBackUnivers.setOnClickListener(new View.OnClickListener()
			  {
				  
				  @Override
				  public void onClick(View v)
				  {
					  backButtonPressed();
				  }
			  });
		  }
		  
		  return view;
	}

	@Override
	public void onResume()
	{
		 // Large layout only: re-reads the selection from Registry and passes the current list
		 // again with that code, so the adapters refresh against the stored selection.
		 if (big_size)
		 {
			 mSelectedCategorie = Registry.getInstance(getActivity().getApplicationContext()).getSelectedCatalogueEntity();
			mCategorieAdapter.setmCategories(mCategorieAdapter.getmCategories(), mSelectedCategorie.getCode());
			mCategorieAdapter.notifyDataSetChanged();

			mUniversRightAdapter.notifyDataSetChanged();
		}
		
		// Reports the catalogue screen to Google Analytics on each resume.
		new GoogleAnalyticsService(getActivity().getApplicationContext()).sendScreen(getString(R.string.google_tags_catalogue));

		super.onResume();
	}
	 
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Extras come from the hosting activity's intent: CATEGORIE_POSITION_PARAM indexes
		// Registry's current catalogue, and FROM_PRODUCT_LIST decides where the selection comes
		// from.
		if (getActivity().getIntent().getExtras() != null)
		{
			int categoriePosition = getActivity().getIntent().getExtras().getInt(CategorieActivity.CATEGORIE_POSITION_PARAM, -1);
			mFromProductList = getActivity().getIntent().getExtras().getBoolean(CategorieActivity.FROM_PRODUCT_LIST);

			// The code after this block reads mSelectedCategorie, so the intent must carry a
			// position from 0 to the catalogue length minus one; the default -1 and larger values
			// skip the assignment.
			if (categoriePosition >= 0 && (categoriePosition < Registry.getInstance(getActivity().getApplicationContext()).getCurrentCatalogue().length))
			{
				mCategorie = Registry.getInstance(getActivity().getApplicationContext()).getCurrentCatalogue()[categoriePosition];

				if (!mFromProductList)
				{
					mSelectedCategorie = Registry.getInstance(getActivity().getApplicationContext()).getCurrentCatalogue()[categoriePosition];
				}
				else
				{
					// When coming back from a product list, the deeper category stored in Registry
					// is shown instead of the universe itself.
					mSelectedCategorie = Registry.getInstance(getActivity().getApplicationContext()).getSelectedCatalogueEntity();
				}
			}
		}

		CategorieEntity[] children = mSelectedCategorie.getChildrens();
		
		// Copies the children into an array one slot longer and puts the synthetic 999 entry last:
		// four children become five entries, with cartridge search at index 4.
		if (big_size && "002".equals(mSelectedCategorie.getCode()))
		{
			CategorieEntity categorieEntityGuiders = new CategorieEntity();
			categorieEntityGuiders.setCode("999");
			categorieEntityGuiders.setDescription(getString(R.string.search_by_cartridge));
			categorieEntityGuiders.setNumberCategoryProduct(0);
			
			CategorieEntity[] childrenNew = new CategorieEntity[children.length + 1];
			int indice = 0;
			for (CategorieEntity child: children)
			{
				childrenNew[indice] = child;
				indice++;
			}
			childrenNew[indice] = categorieEntityGuiders;
			children = childrenNew;
		}

        // Both adapters are created here, before onCreateView binds them to views; the right-hand
        // adapter also receives the category adapter.
        mCategorieAdapter = new CategorieAdapter(getActivity(), children, mSelectedCategorie.getCode());
        mUniversRightAdapter = new UniversRightAdapter(getActivity(), Registry.getInstance(getActivity().getApplicationContext()).getCurrentCatalogue(), mCategorieAdapter);
	}

	/**
	 * Reached from the guiders footer; it starts the same screen as goToGuiders.
	 */
	public void getGuidersAccess() {
		Intent intent = new Intent(getActivity(), GuidersActivity.class);
		startActivityForResult(intent, 0);
	}
	
	protected void goToGuiders()
	{
		Intent intent = new Intent(getActivity(), GuidersActivity.class);
		startActivityForResult(intent, 0);
	}

	protected void displayCategorie(CategorieEntity categorieEntity)
	{
		// Writes the new selection to Registry first, because the click handler, onResume,
		// backButtonPressed and the activity's reload path all read it from there.
		mSelectedCategorie = categorieEntity;
		Registry.getInstance(getActivity().getApplicationContext()).setSelectedCatalogueEntity(mSelectedCategorie);

		CategorieEntity[] children = mSelectedCategorie.getChildrens();
		
		// Unlike in onCreate, the 999 entry is added here for 002 whatever the layout size.
		if ("002".equals(mSelectedCategorie.getCode()))
		{
			CategorieEntity categorieEntityGuiders = new CategorieEntity();
			categorieEntityGuiders.setCode("999");
			categorieEntityGuiders.setDescription(getString(R.string.search_by_cartridge));
			categorieEntityGuiders.setNumberCategoryProduct(0);
			CategorieEntity[] childrenNew = new CategorieEntity[children.length + 1];
			int indice = 0;
			for (CategorieEntity child: children)
			{
				childrenNew[indice] = child;
				indice++;
			}
			childrenNew[indice] = categorieEntityGuiders;
			children = childrenNew;
		}

		// Swaps the data of the existing adapter instead of building a new one, so the views bound
		// in onCreateView stay wired.
		mCategorieAdapter.setmCategories(children, mSelectedCategorie.getCode());
		mCategorieAdapter.notifyDataSetChanged();
		mTitle.setText(mSelectedCategorie.getDescription().toUpperCase(getResources().getConfiguration().locale));
		
		mUniversRightAdapter.setmCategorieEntity(mSelectedCategorie);
		mUniversRightAdapter.notifyDataSetChanged();
	}

	protected void switchToProductList(String codeCategorie)
	{
		// Opens the product list with mode 1 and the category code; result codes come back through
		// CategorieActivity.onActivityResult.
		Intent intent = new Intent(getActivity(), ProductListActivity.class);
		intent.putExtra("mode", 1);
		intent.putExtra("codeCategorie", codeCategorie);
		startActivityForResult(intent, 0);
	}

	/**
	 * Set the UI univers according to the current catalogue
	 */
	protected void initUnivers()
	{
		// Counts universes that have a matching icon, so the container's weight sum equals the
		// number shown, e.g. 6 when all six codes match.
		int numberOfElement = 0;

		if (Registry.getInstance(getActivity().getApplicationContext()).getCurrentCatalogue() != null)
		{
			for (CategorieEntity currentCategorieEntity : Registry.getInstance(getActivity().getApplicationContext()).getCurrentCatalogue())
			{
				// Resolves the icon id by name from the universe code, e.g. "003" gives
				// categories_univers_003; getIdentifier returns 0 when no such id exists, and that
				// entry is skipped.
				int universId = getActivity().getResources().getIdentifier("categories_univers_" + currentCategorieEntity.getCode(), "id", getActivity().getPackageName());
				if (universId > 0)
				{
					ImageView currentImage = (ImageView) mUniversContener.findViewById(universId);
					currentImage.setVisibility(ImageView.VISIBLE);
					// Clears the highlight background and loads the univers_off_<code> drawable,
					// so each matching icon starts unselected.
					currentImage.setBackgroundResource(0);
					int universOffId = getActivity().getResources().getIdentifier("univers_off_" + currentCategorieEntity.getCode(), "drawable", getActivity().getPackageName());
					currentImage.setImageResource(universOffId);
					
					numberOfElement++;
				}
			}
			
			mUniversContener.setWeightSum(numberOfElement);
		}
	}

	public void backButtonPressed()
	{
		mSelectedCategorie = Registry.getInstance(getActivity().getApplicationContext()).getSelectedCatalogueEntity();
		CatalogueService catalogueService = new CatalogueService(getActivity().getApplicationContext());
		
		// The parent code is the current code minus its last three characters, so "002005" looks
		// up "002"; when the service finds no parent, the hosting activity finishes.
		CategorieEntity parentCategorie = catalogueService.getCategorieByCode(mSelectedCategorie.getCode().substring(0, mSelectedCategorie.getCode().length() - 3));

		if (parentCategorie != null)
		{
			displayCategorie(parentCategorie);
		}
		else
		{
			getActivity().finish();
		}
	}
}
