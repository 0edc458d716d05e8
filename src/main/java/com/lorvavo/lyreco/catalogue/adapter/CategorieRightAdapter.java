/*
 * Fills the right-hand category list, with one row per category showing its description and
 * product count, and each row holding a nested ListView of its child categories. In search mode
 * every row shows its children, and tapping a child starts a product search built from the current
 * search filter. Outside search, only rows that have children and share their first six code
 * characters with the current category show them. Tapping such a row toggles its nested list and
 * shrinks or grows the enclosing univers list by the nested list's measured height, and tapping a
 * child opens or refreshes the product list. Nested lists are given a fixed height equal to the
 * sum of their items.
 */
package com.lorvavo.lyreco.catalogue.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.CategorieActivity;
import com.lorvavo.lyreco.catalogue.ProductListActivity;
import com.lorvavo.lyreco.catalogue.ProductListFragment;
import com.lorvavo.lyreco.catalogue.entity.CategorieEntity;
import com.lorvavo.lyreco.catalogue.entity.CharacteristicEntity;
import com.lorvavo.lyreco.catalogue.entity.FilterInEntity;
import com.lorvavo.lyreco.catalogue.entity.ProductListParameterRequestEntity;
import com.lorvavo.lyreco.catalogue.entity.SearchListProductResultEntity;
import com.lorvavo.lyreco.catalogue.entity.SortItem;
import com.lorvavo.lyreco.catalogue.service.CatalogueService;
import com.lorvavo.lyreco.catalogue.task.GetProductListForCategorieCodeAsyncTask;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.task.BindedController;

/**
 * 
 *Adapter permettant d'afficher les catégories affichées à droite de l'écran.
 */
public class CategorieRightAdapter extends BaseAdapter{
	/**
	 * Request code handed, together with mController, to the product search task.
	 */
	protected static final int PRODUCT_LIST_REQUEST_CODE = 100;
	protected CategorieEntity[] mCategories;
	protected LayoutInflater inflater;
	protected Context mContext;
	/**
	 * Replaced each time getView builds a nested list, so it refers to the adapter of the row
	 * built last.
	 */
	protected SubCategorieRightAdapter mSubCategorieRightChildAdapter;
	/**
	 * Chooses the getView branch; only the search constructor sets it to true.
	 */
	protected boolean mForSearch=false;
	protected SearchListProductResultEntity mSearchListProduct;
	private SortItem mCurrentSort;
	private BindedController mController;
	protected CategorieEntity mCurrentCategorie;
	protected UniversRightAdapter mUniversRightAdapter;
	/**
	 * Holder of the enclosing univers row; its categorieListView height is changed when a nested
	 * list is hidden or shown.
	 */
	protected UniversRightAdapter.ViewHolderUniversRightAdapter mViewHolderUniversRightAdapter;

	/**
	 * Constructor used outside search
	 * @param pContext
	 * @param pCategories entities
	 */
	public CategorieRightAdapter(final Context pContext, final CategorieEntity[] pCategories, final CategorieEntity pCurrentCategorie, UniversRightAdapter pUniversRightAdapter, UniversRightAdapter.ViewHolderUniversRightAdapter pViewHolderUniversRightAdapter) {
		mCategories = pCategories;
		inflater = LayoutInflater.from(pContext);
		mContext = pContext;
		mCurrentCategorie = pCurrentCategorie;
		mUniversRightAdapter = pUniversRightAdapter;
		mViewHolderUniversRightAdapter = pViewHolderUniversRightAdapter;
	}
	
	/**
	 * Constructor used for search categories
	 * @param pContext
	 * @param pCategories entities
	 */
	public CategorieRightAdapter(final Context pContext, final CategorieEntity[] pCategories, final CategorieEntity pCurrentCategorie, final boolean pForSearch, final SearchListProductResultEntity pSearchListProduct,final SortItem currentSort,final BindedController pController, final UniversRightAdapter pUniversRightAdapter, UniversRightAdapter.ViewHolderUniversRightAdapter pViewHolderUniversRightAdapter) {
		mCategories = pCategories;
		inflater = LayoutInflater.from(pContext);
		mContext = pContext;
		mCurrentCategorie = pCurrentCategorie;
		mForSearch = pForSearch;
		mSearchListProduct = pSearchListProduct;
		mCurrentSort = currentSort;
		mController = pController;
		mUniversRightAdapter = pUniversRightAdapter;
		mViewHolderUniversRightAdapter = pViewHolderUniversRightAdapter;
	}


	@Override
	public int getCount() {
		return mCategories!=null?mCategories.length:0;
	}

	@Override
	public Object getItem(int position) {
		return mCategories[position];
	}

	@Override
	public long getItemId(int position) {
		CategorieEntity categorie = mCategories[position];
		// Parses the code as a decimal int; a non-numeric code throws NumberFormatException.
		return Integer.valueOf(categorie.getCode());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View rightParent = (View) parent.getParent().getParent();
		final View categorieLeftMediaFrameLayout = (View) parent.getParent();
		
		ViewHolder holder=null;
		
		//Si la vue n'existe pas, on la crée ...
		if(convertView==null){

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.row_categorie_right, null);

			holder.label = (TextView) convertView.findViewById(R.id.row_categorie_right_label);
			holder.qty = (TextView) convertView.findViewById(R.id.row_categorie_right_qty);
			holder.listViewSubCat = (ListView) convertView.findViewById(R.id.row_sub_categorie_right_list);
			holder.row_categorie_right_layout = (RelativeLayout) convertView.findViewById(R.id.row_categorie_right_layout);
			//On associe la vue à la classe interne.
		
			convertView.setTag(holder);

		}else{
			//Sinon, on s'en sert.
			holder = (ViewHolder)convertView.getTag();
		}

		holder.label.setText(mCategories[position].getDescription());
		holder.qty.setText("("+mCategories[position].getNumberCategoryProduct()+")");
		//Initilisation du fond de la vue à définir en transparent
		holder.listViewSubCat.setVisibility(View.GONE);
		holder.row_categorie_right_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
		
		// Search rows always take this branch. Otherwise a row expands only when the current code
		// has at least six characters, its first six match the row's, and the row has children,
		// e.g. current "123456789" and row "123456000".
		if(mForSearch){

			mSubCategorieRightChildAdapter = new SubCategorieRightAdapter(mContext, mCategories[position].getChildrens(),mForSearch,mSearchListProduct);
			if(mCategories[position].getChildrens() != null && mCategories[position].getChildrens().length > 0){
				// Only rows with children get the grey background, yet the nested list is made
				// visible for every row in search mode.
				holder.row_categorie_right_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_dark_with_alpha));
			}
			holder.listViewSubCat.setVisibility(View.VISIBLE);
			holder.listViewSubCat.setAdapter(mSubCategorieRightChildAdapter);

			// Keeps the row position, which the listener's own position parameter shadows; e.g.
			// row 2, child 0 searches with mCategories[2].getChildrens()[0].
			final int theposition = position;
			holder.listViewSubCat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					searchListProduct(true, null, mCategories[theposition].getChildrens()[position]);
				}
			});
			// A ListView nested in a row gets its height set to the sum of its items plus
			// dividers.
			setListViewHeightBasedOnItems(holder.listViewSubCat);

		} else if(mCurrentCategorie!=null && mCurrentCategorie.getCode().length()>=6 && mCurrentCategorie.getCode().substring(0,6).equals(mCategories[position].getCode().substring(0,6)) && mCategories[position].getChildrens()!=null && mCategories[position].getChildrens().length>0){
			/*Si la categorie à la position position a des sous catégories et si elle est dans la même famille que la catégorie courante
			on appelle le 3e niveau*/
		
			mSubCategorieRightChildAdapter = new SubCategorieRightAdapter(mContext, mCategories[position].getChildrens());

			// The collapsed state lives on the holder, so it follows the recycled row view rather
			// than the category.
			if(holder.hideHolder){
				holder.listViewSubCat.setVisibility(View.GONE);	
			}else{
				holder.listViewSubCat.setVisibility(View.VISIBLE);
			}
			holder.listViewSubCat.setAdapter(mSubCategorieRightChildAdapter);
			holder.row_categorie_right_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_dark_with_alpha));
			// Final copy so the click listener below can reach this row's holder.
			final ViewHolder holder1 = holder;

			//Ajout du listener permettant d'afficher la liste des sous catégories
			holder.row_categorie_right_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if(holder1.listViewSubCat.getVisibility() == View.VISIBLE){
						//hidelayout
						holder1.hideHolder=true;
						// Stores the nested height before hiding so showing it again restores the
						// same amount; e.g. an outer list of 600 px with 200 px nested becomes
						// 400, and later 600 again.
						holder1.height = holder1.listViewSubCat.getMeasuredHeight();
						setListViewHeight(mViewHolderUniversRightAdapter.categorieListView, mViewHolderUniversRightAdapter.categorieListView.getMeasuredHeight()-holder1.height);
						// Redraws the rows so getView applies hideHolder to the nested list's
						// visibility.
						refreshList();
					}else{
						//affichelayout
						if(holder1.hideHolder){
							setListViewHeight(mViewHolderUniversRightAdapter.categorieListView, mViewHolderUniversRightAdapter.categorieListView.getMeasuredHeight()+holder1.height);	
						}
						holder1.hideHolder=false;
						refreshList();
					}
				}
			});

			//Ajout du listener permettant d'afficher la liste des produits de la sous catégorie sélectionnée.
			holder.listViewSubCat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
					//on controle si le code de la categ en cours de traitement est egale a la categorie selectionnée
					if(mCurrentCategorie.getCode().length()>=9){
						//on est au niveau 4, on doit afficher les prouctlist du niveau 3.
						CatalogueService catalogueService = new CatalogueService(mContext);
						CategorieEntity parentCategorie = catalogueService.getCategorieByCode(mCurrentCategorie.getCode().substring(0, mCurrentCategorie.getCode().length()-3));
						if(!mCurrentCategorie.getCode().equals(parentCategorie.getChildrens()[position].getCode())){
							Registry.getInstance(mContext).setSelectedCatalogueEntity(parentCategorie.getChildrens()[position]);
							// This path needs mContext to be a ProductListActivity, or the cast
							// throws ClassCastException.
							ProductListActivity productListActivity = (ProductListActivity)mContext;
							ProductListFragment productListFragment = productListActivity.getFragment();
							productListFragment.refreshProductList(parentCategorie.getChildrens()[position].getCode());
						}
					}else{
						Registry.getInstance(mContext).setSelectedCatalogueEntity(mCurrentCategorie.getChildrens()[position]);
						switchToProductList(mCurrentCategorie.getChildrens()[position].getCode());
					}
				}
			});
			setListViewHeightBasedOnItems(holder.listViewSubCat);
		}
		return convertView;

	}

	/**
	 * Change l'activité actuelle par celle correspondante à la catégorie sélectionnée
	 * @param categoriePosition
	 */
	protected void switchToCategorie(int categoriePosition) {
		Intent intent = new Intent(mContext, CategorieActivity.class);
		// The position travels to CategorieActivity as the "categoriePosition" extra.
		intent.putExtra("categoriePosition", categoriePosition);
		mContext.startActivity(intent);
	}

	private class ViewHolder {
		TextView label;
		TextView qty;
		RelativeLayout row_categorie_right_layout;
		ListView listViewSubCat;
		/**
		 * hideHolder marks a nested list collapsed by a row tap; height is its measured height at
		 * that moment, used to restore the outer list.
		 */
		boolean hideHolder=false;
		int height=0;
	}

	public void setmCategories(CategorieEntity[] mCategories) {
		this.mCategories = mCategories;
	}

	/**
	 * Redimensionne la listview permettant d'afficher les catégories supérieures/sous catégorie avec la taille de leurs élements
	 * @param listView
	 * @return
	 */
	public static boolean setListViewHeightBasedOnItems(ListView listView) {

		// Without an adapter nothing is resized and false is returned.
		ListAdapter listAdapter = listView.getAdapter(); 
		if (listAdapter != null) {

			int numberOfItems = listAdapter.getCount(); 

			// Get total height of all items.
			int totalItemsHeight = 0;
			for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
				// Each item is built fresh with no convertView just to be measured; measure(0, 0)
				// passes UNSPECIFIED specs, giving the item's natural height.
				View item = listAdapter.getView(itemPos, null, listView);
				item.measure(0, 0); 
				totalItemsHeight += item.getMeasuredHeight(); 
			}

			// Get total height of all item dividers.
			int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);

			// Set list height.
			ViewGroup.LayoutParams params = listView.getLayoutParams(); 
			params.height = totalItemsHeight + totalDividersHeight; 
			listView.setLayoutParams(params); 
			listView.requestLayout(); 

			return true;

		} else {
			return false;
		}

	}

	/**	 
	 * Redimensionne la listview permettant d'afficher les catégories supérieures/sous catégorie avec la hauteur donnée
	 * @param listView
	 * @param height
	 * @return 
	 */
	public static boolean setListViewHeight(ListView listView, int height) {
		ListAdapter listAdapter = listView.getAdapter(); 
		if (listAdapter != null) {
			// Set list height.
			ViewGroup.LayoutParams params = listView.getLayoutParams(); 
			// The given pixel height is applied as is; callers compute it from measured heights.
			params.height = height; 
			listView.setLayoutParams(params); 
			listView.requestLayout(); 
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Permet de charger la liste des produits de la catégorie sélectionnée.
	 * @param categorieCode
	 */
	protected void switchToProductList(String categorieCode) {
		Intent intent = new Intent(mContext, ProductListActivity.class);
		// Opens ProductListActivity with extras "mode" = 1 and "codeCategorie" set to the chosen
		// code.
		intent.putExtra("mode", 1);
		intent.putExtra("codeCategorie", categorieCode);
		mContext.startActivity(intent);
	}

	/**
	 * Permet de lancer une recherche via la task : GetProductListForCategorieCodeAsyncTask
	 * @param addCarateristic
	 * @param pCharacteristic
	 * @param pCategory
	 */
	private void searchListProduct(boolean addCarateristic, CharacteristicEntity pCharacteristic,CategorieEntity pCategory){
		((AbstractNavigationActivity)this.mContext).startLoading();
		GetProductListForCategorieCodeAsyncTask getProductListForCategorieCodeAsyncTask = new GetProductListForCategorieCodeAsyncTask(mController, PRODUCT_LIST_REQUEST_CODE, mContext);

		ProductListParameterRequestEntity param = new ProductListParameterRequestEntity();

		// mSearchListProduct is set only by the search constructor, and the keyword, pagination,
		// category and characteristic ids are all taken from its filter.
		FilterInEntity filterIn = mSearchListProduct.getFilterIn();

		param.setKeyword(filterIn.getKeyword());
		param.setNbPagination(filterIn.getNbPagination()+"");

		String categorieCode = filterIn.getFilterIn().getCodeSub2Category(); 
		String caracteristiqueCode = ""; 
		String[] caracteristiques = filterIn.getFilterIn().getIdCharacteristic();


		//gestion de la sous liste des caractéristique
		if(addCarateristic){
			if(pCharacteristic!=null){
				for (String carac : caracteristiques) {
					caracteristiqueCode =caracteristiqueCode+carac+",";
				}
				caracteristiqueCode =caracteristiqueCode+ pCharacteristic.getIdCharacteristic();
			}else{
				categorieCode = pCategory.getCode();
				for (String carac : caracteristiques) {
					caracteristiqueCode =caracteristiqueCode+carac+",";
				}
				// Drops the trailing comma, so "a,b," becomes "a,b"; an empty list stays "".
				if(caracteristiqueCode.length()>1){
					caracteristiqueCode = caracteristiqueCode.substring(0,caracteristiqueCode.length()-1);
				}
			}
		} else if(pCharacteristic!=null){

			for (String carac : caracteristiques) {
				if(!pCharacteristic.getIdCharacteristic().equals(carac)){
					caracteristiqueCode =caracteristiqueCode+carac+",";
				}
			}
			if(caracteristiqueCode.length()>1 && caracteristiqueCode.endsWith(",") ){
				caracteristiqueCode = caracteristiqueCode.substring(0,caracteristiqueCode.length()-1);
			}

		} else {
			categorieCode = "";
			for (String carac : caracteristiques) {
				caracteristiqueCode =caracteristiqueCode+carac+",";
			}
			if(caracteristiqueCode.length()>1){
				caracteristiqueCode = caracteristiqueCode.substring(0,caracteristiqueCode.length()-1);
			}
		}

		param.setCodeSub2Category(categorieCode);
		param.setIdCharacteristic(caracteristiqueCode);

		// Sort id and name come from the search filter when non-empty, otherwise from
		// mCurrentSort.
		if(filterIn.getSort().getIdSort() != null && !("").equals(filterIn.getSort().getIdSort())){
			param.setIdSort(filterIn.getSort().getIdSort());
		}else{
			param.setIdSort(mCurrentSort.getIdSort());
		}
		if(filterIn.getSort().getNameSort() != null && !("").equals(filterIn.getSort().getNameSort())){
			param.setNameSort(filterIn.getSort().getNameSort());
		}else{
			param.setNameSort(mCurrentSort.getNameSort());
		}

		getProductListForCategorieCodeAsyncTask.execute(param);
	}
	
	/**
	 * Permet d'afficher les sous catégories lors d'un clique
	 */
	protected void refreshList(){
		// The list calls getView again for its rows, which reapplies hideHolder to each nested
		// list.
		notifyDataSetChanged();
	}

}
