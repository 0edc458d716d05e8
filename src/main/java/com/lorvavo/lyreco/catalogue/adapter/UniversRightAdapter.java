/*
 * Builds the right-hand list of top-level categories. The row of the selected universe can expand
 * an inner ListView of its children, driven by CategorieRightAdapter and sized to its full
 * content. getView reads the selection from Registry on every bind, and displayCategorie writes
 * it. In browse mode, choosing a child either replaces the left CategorieAdapter's items and the
 * screen title, or leaves the screen when the previous selection had a nine-character code. In
 * search mode, a filter code of at least three characters collapses the rows whose first three
 * characters differ from it, and tapping a child re-runs the product search.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.CategorieActivity;
import com.lorvavo.lyreco.catalogue.ProductListActivity;
import com.lorvavo.lyreco.catalogue.entity.CategorieEntity;
import com.lorvavo.lyreco.catalogue.entity.CharacteristicEntity;
import com.lorvavo.lyreco.catalogue.entity.FilterInEntity;
import com.lorvavo.lyreco.catalogue.entity.ProductListParameterRequestEntity;
import com.lorvavo.lyreco.catalogue.entity.SearchListProductResultEntity;
import com.lorvavo.lyreco.catalogue.entity.SortItem;
import com.lorvavo.lyreco.catalogue.task.GetProductListForCategorieCodeAsyncTask;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.guiders.GuidersActivity;

public class UniversRightAdapter extends BaseAdapter{


    protected CategorieEntity[] mCategories;
    protected LayoutInflater inflater;
    protected Context mContext;
    /**
     * Receives the chosen category's children in displayCategorie's in-place branch, then is told
     * to redraw.
     */
    protected CategorieAdapter mCategorieAdapter;
    /**
     * Cached selection. getView overwrites it from Registry on every bind, and displayCategorie
     * and setmCategorieEntity also overwrite it.
     */
    protected CategorieEntity mSelectedCategorie;
    protected boolean mForSearch = false;
    protected SearchListProductResultEntity mSearchListProduct;
    /**
     * Child adapter created for the most recently bound expanded row. It is replaced on each such
     * bind.
     */
    protected CategorieRightAdapter mCategorieRightAdapter;
    /**
     * Position of the last bound expanded row. The browse child-click listener reads this field
     * when the click happens, not when the listener is attached.
     */
    protected int mCategoriePosition;
    /**
     * Looked up again in each getView. displayCategorie writes to it, so at least one row must be
     * bound first.
     */
    protected TextView mTitle;
    /**
     * Passed with mController to the product-list task started by searchListProduct.
     */
    protected static final int PRODUCT_LIST_REQUEST_CODE = 100;
    /**
     * Set only by the search constructor. It is the fallback used when the search filter has no
     * sort of its own.
     */
    private SortItem mCurrentSort;
    private BindedController mController;

    /**
     * Browse-mode constructor. The search state, sort and controller stay null, and mForSearch
     * stays false.
     */
    public UniversRightAdapter(Context c, CategorieEntity[] categorieEntities, CategorieAdapter categorieAdapter)
    {
        mCategories=categorieEntities;
        inflater=LayoutInflater.from(c);
        this.mContext = c;
        this.mCategorieAdapter = categorieAdapter;
    }

    /**
     * Search-mode constructor. With forSearch true, getView takes the search branch and
     * displayCategorie opens CategorieActivity instead of finishing the host.
     */
    public UniversRightAdapter(Context c, CategorieEntity[] categorieEntities, CategorieAdapter categorieAdapter, boolean forSearch, SearchListProductResultEntity searchListProduct, SortItem currentSort, BindedController controller)
    {
        mCategories=categorieEntities;
        inflater=LayoutInflater.from(c);
        this.mContext = c;
        this.mCategorieAdapter = categorieAdapter;
        this.mForSearch = forSearch;
        this.mSearchListProduct = searchListProduct;
        this.mCurrentSort = currentSort;
        this.mController = controller;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list. The other accessors index the array without a check.
        return mCategories!=null?mCategories.length:0;
    }

    @Override
    public Object getItem(int position) {
        return mCategories[position];
    }

    @Override
    public long getItemId(int position) {
        CategorieEntity categorie=mCategories[position];
        // The code is parsed as a decimal int, so "002" gives id 2, and a non-numeric code throws
        // NumberFormatException.
        return Integer.valueOf(categorie.getCode());
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolderUniversRightAdapter holder;

        // The title view belongs to the screen layout four levels above the list
        mTitle = ((TextView)((View)arg2.getParent().getParent().getParent().getParent()).findViewById(R.id.categorie_title));
        if(convertView==null)
        {
            holder=new ViewHolderUniversRightAdapter();
            convertView=inflater.inflate(R.layout.row_univers_right, null);
            holder.label=(TextView)convertView.findViewById(R.id.row_univers_right_label);
            holder.picto=(ImageView)convertView.findViewById(R.id.row_univers_right_picto);
            holder.categorieListView=(ListView)convertView.findViewById(R.id.row_univers_right_list);
            holder.row_univers_right_layout=(LinearLayout) convertView.findViewById(R.id.row_univers_right_layout);
            holder.linkGuiders = convertView.findViewById(R.id.link_guiders);

            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolderUniversRightAdapter)convertView.getTag();
        }
        holder.label.setText(mCategories[position].getDescription());
        // catCode lets the header click find this row's category again after the view is recycled
        // for another position.
        holder.catCode = mCategories[position].getCode();
        // The drawable name is "picto_univers_" plus the code plus "_big_size", such as
        // "picto_univers_002_big_size". There is no fallback when it is missing.
        int pictoId = mContext.getResources().getIdentifier("picto_univers_"+mCategories[position].getCode()+"_big_size", "drawable", mContext.getPackageName());
        holder.picto.setImageResource(pictoId);
        // The inner list is hidden and the background reset before the mode checks. A recycled row
        // may have been expanded or shaded for another universe.
        holder.categorieListView.setVisibility(View.GONE);

        holder.row_univers_right_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));

        mSelectedCategorie = Registry.getInstance(mContext).getSelectedCatalogueEntity();
        // The guides link shows only when both the selection's code and this row's code start with
        // "002", such as selection "002045" on row "002". A null selection or any other prefix
        // hides it.
        if(mSelectedCategorie == null || !mSelectedCategorie.getCode().startsWith("002") || !mCategories[position].getCode().startsWith("002")) {
            holder.linkGuiders.setVisibility(View.GONE);
        }else{
            holder.linkGuiders.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every bind. It opens the guides screen whichever row is
        // tapped.
        holder.linkGuiders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToGuiders();
            }
        });

        if(mForSearch){
            // Search mode gives the child adapter no selection, but does give it the search
            // result, sort, controller, this adapter and the row holder.
            mCategorieRightAdapter = new CategorieRightAdapter(mContext, mCategories[position].getChildrens(), null, mForSearch, mSearchListProduct, mCurrentSort, mController, this, holder);
            holder.categorieListView.setVisibility(View.VISIBLE);
            // A row with no children keeps its list visible but gets no collapse or shade
            // decision.
            if(mCategories[position].getChildrens() != null && mCategories[position].getChildrens().length > 0) {
                // With filter code "002045", row "002" has a matching prefix and is shaded as
                // open, while row "003" hides its list and link. A code of exactly three
                // characters skips this first test and reaches the equal or different branch
                // below. A code shorter than three characters leaves every row's list visible.
                // Every row's code must have at least three characters, or substring throws.
                if (mSearchListProduct.getFilterIn().getFilterIn().getCodeSub2Category().length() > 3 && !mSearchListProduct.getFilterIn().getFilterIn().getCodeSub2Category().substring(0, 3).equals(mCategories[position].getCode().substring(0, 3))) {
                    holder.categorieListView.setVisibility(View.GONE);
                    holder.linkGuiders.setVisibility(View.GONE);
                }else if(mSearchListProduct.getFilterIn().getFilterIn().getCodeSub2Category().length() >= 3 && mSearchListProduct.getFilterIn().getFilterIn().getCodeSub2Category().substring(0, 3).equals(mCategories[position].getCode().substring(0, 3))){
                    holder.row_univers_right_layout.setBackgroundColor(mContext.getResources().getColor(R.color.catalogue_categorie_univers_off));
                }else if(mSearchListProduct.getFilterIn().getFilterIn().getCodeSub2Category().length() >= 3 && !mSearchListProduct.getFilterIn().getFilterIn().getCodeSub2Category().substring(0, 3).equals(mCategories[position].getCode().substring(0, 3))){
                    holder.categorieListView.setVisibility(View.GONE);
                    holder.linkGuiders.setVisibility(View.GONE);
                }
            }
            holder.categorieListView.setAdapter(mCategorieRightAdapter);
            mCategoriePosition = position;
            // Copied to a final local so the listener indexes this row's children. The click's own
            // position picks the child.
            final int theposition = position;
            holder.categorieListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Passing add with no characteristic swaps the category filter to the tapped
                    // child's code and keeps the existing characteristics.
                    searchListProduct(true, null, mCategories[theposition].getChildrens()[position]);
                }
            });

            // Fixes the inner list's height to the sum of its rows, so every child shows without
            // the inner list scrolling.
            setListViewHeightBasedOnItems(holder.categorieListView);

        }else if(mSelectedCategorie!=null && mSelectedCategorie.getCode().substring(0, 3).equals(mCategories[position].getCode())) {

            // Browse mode expands only the row whose code equals the first three characters of the
            // selected code, such as row "002" for selection "002045". The selected code must have
            // at least three characters, and a row without children stays collapsed.
            if(mCategories[position].getChildrens() != null && mCategories[position].getChildrens().length > 0) {
                holder.row_univers_right_layout.setBackgroundColor(mContext.getResources().getColor(R.color.catalogue_categorie_univers_off));
                // Browse mode passes the current selection and no search state.
                mCategorieRightAdapter = new CategorieRightAdapter(mContext, mCategories[position].getChildrens(), mSelectedCategorie, this, holder);

                holder.categorieListView.setVisibility(View.VISIBLE);
                final int theposition = position;
                final ViewHolderUniversRightAdapter adapter = holder;
                holder.categorieListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (adapter.categorieListView.getVisibility() == View.VISIBLE) {
                            adapter.categorieListView.setVisibility(View.GONE);
                            adapter.linkGuiders.setVisibility(View.GONE);
                        } else {
                            if(mSelectedCategorie.getCode().length() < 9)
                                displayCategorie(mCategories[theposition]);
                            else
                                displayCategorie(mCategories[0]);
                        }
                    }
                });

                // Tapping the header of a collapsed row looks up its catCode in mCategories and
                // makes that category the selection. Tapping it while the list is open hides the
                // list and the guides link.
                holder.row_univers_right_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter.categorieListView.getVisibility() != View.VISIBLE) {
                            for(CategorieEntity catEnt : mCategories){
                                if(catEnt.getCode().equals(adapter.catCode)){
                                    displayCategorie(catEnt);
                                    return;
                                }
                            }
                        } else {
                            adapter.categorieListView.setVisibility(View.GONE);
                            adapter.linkGuiders.setVisibility(View.GONE);
                        }
                    }
                });

                holder.categorieListView.setAdapter(mCategorieRightAdapter);
                mCategoriePosition = position;
                // With a selection of six or more characters, the child comes from the children of
                // the row at mCategoriePosition. Otherwise it comes from the selection's own
                // children. For example, selection "002" and click 1 picks the second child of
                // "002".
                holder.categorieListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (mSelectedCategorie.getCode().length() >= 6)
                            displayCategorie(mCategories[mCategoriePosition].getChildrens()[position]);
                        else
                            displayCategorie(mSelectedCategorie.getChildrens()[position]);
                    }
                });
                setListViewHeightBasedOnItems(holder.categorieListView);

            }
        }

                return convertView;
            }

    /**
     * Measures each row of the adapter with zero specs, which means UNSPECIFIED in both axes, and
     * sums their heights. Adds one divider between each pair of rows and pins that total as the
     * list's height. For example, three 40px rows with 1px dividers give 122px. Returns false and
     * changes nothing when the list has no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {
        boolean result = false;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int numberOfItems = listAdapter.getCount();
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Each row is built fresh with no convertView, so every resize calls the adapter's
                // getView once per item.
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }
            int totalDividersHeight = listView.getDividerHeight() * Math.max(0, numberOfItems - 1);
            // Relies on existing layout params, which a view inflated from a layout into a parent
            // already has.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();
            result = true;
        }
        return result;
    }

    /**
     * Changes only the cached field. Registry is untouched, and the next getView replaces this
     * value from Registry.
     */
    public void setmCategorieEntity(CategorieEntity mCategories) {
        this.mSelectedCategorie = mCategories;
    }

    public CategorieEntity[] getmCategories(){
        return this.mCategories;
    }

    /**
     * The new array is shown only after notifyDataSetChanged.
     */
    public void setmCategories(CategorieEntity[] mCategories){
        this.mCategories = mCategories;
    }

    public boolean ismForSearch(){
        return mForSearch;
    }

    /**
     * Passed to CategorieRightAdapter together with this adapter. catCode records which universe
     * the recycled row currently shows.
     */
    public class ViewHolderUniversRightAdapter
    {
        TextView label;
        ImageView picto;
        ListView categorieListView;
        LinearLayout row_univers_right_layout;
        String catCode;
        View linkGuiders;
    }

    /**
     * Branches on the previous Registry selection, read before it is replaced. If the previous
     * code had nine characters, the new selection is stored and the screen is left. Otherwise the
     * left adapter, the title and this list are refreshed in place, and the stored selection
     * decides which row expands next.
     */
    protected void displayCategorie(CategorieEntity categorieEntity) {
        mSelectedCategorie = categorieEntity;

        CategorieEntity oldSelectedCat =  Registry.getInstance(mContext).getSelectedCatalogueEntity();
        if (oldSelectedCat != null && oldSelectedCat.getCode().length() == 9) {

            if (mForSearch) {
                Registry.getInstance(mContext).setSelectedCatalogueEntity(mSelectedCategorie);
                Intent mIntent = new Intent(mContext, CategorieActivity.class);
                // The universe position is the first three digits of the code minus one, so
                // "002045" gives 1. A non-numeric prefix throws NumberFormatException.
                mIntent.putExtra("categoriePosition", Integer.valueOf(mSelectedCategorie.getCode().substring(0, 3)).intValue() - 1);
                mIntent.putExtra("fromProductList", true);
                mContext.startActivity(mIntent);
            }else{
                Registry.getInstance(mContext).setSelectedCatalogueEntity(mSelectedCategorie);
                // This branch casts the context, so in browse mode the adapter must then be hosted
                // by ProductListActivity. The host finishes with the reload result.
                ProductListActivity productListActivity = ((ProductListActivity) mContext);
                productListActivity.setResult(CategorieActivity.RELOAD_CAT_RESULT_CODE);
                productListActivity.finish();
            }
        } else {
            Registry.getInstance(mContext).setSelectedCatalogueEntity(mSelectedCategorie);
            // The left list gets the new selection's children. When the code is "002", a
            // cartridge-search entry is added at the end.
            mCategorieAdapter.setmCategories(setChildrenGuiders(mSelectedCategorie.getChildrens()), mSelectedCategorie.getCode());
            mCategorieAdapter.notifyDataSetChanged();
            // Upper-cased with the device's configured locale. mTitle must already have been set
            // by a getView call.
            mTitle.setText(mSelectedCategorie.getDescription().toUpperCase(mContext.getResources().getConfiguration().locale));
            setmCategorieEntity(categorieEntity);
            // Redraws the rows so getView re-reads Registry and expands the newly selected
            // universe.
            notifyDataSetChanged();
        }

    }

    // Appends a "search by cartridge" entry to the children of universe 002
    private CategorieEntity[] setChildrenGuiders(CategorieEntity[] children) {
        // Only the exact code "002" qualifies; a sub-category such as "002045" is returned
        // unchanged. Four children become five, the last with code "999" and a count of 0. The
        // children array must be non-null in this branch.
        if("002".equals(mSelectedCategorie.getCode())) {
            CategorieEntity categorieEntityGuiders = new CategorieEntity();
            categorieEntityGuiders.setCode("999");
            categorieEntityGuiders.setDescription(mContext.getResources().getString(R.string.search_by_cartridge));
            categorieEntityGuiders.setNumberCategoryProduct(0);
            CategorieEntity[] childrenNew = new CategorieEntity[children.length + 1];
            for (int i = 0; i < childrenNew.length; i++) {
                if (i < children.length) {
                    childrenNew[i] = children[i];
                } else {
                    childrenNew[i] = categorieEntityGuiders;
                }
            }
            return childrenNew;
        }
        return children;
    }

    /**
     * Builds a product-list request from the current search filter plus one change, shows loading,
     * then runs the task with mController and PRODUCT_LIST_REQUEST_CODE. The context must be an
     * AbstractNavigationActivity. The keyword and page count are copied, and characteristics are
     * joined with commas. Add with a characteristic appends it. Add with a category swaps the
     * category code. Removing a characteristic drops the matching id. Removing with nothing given
     * clears the category.
     */
    private void searchListProduct(boolean add, CharacteristicEntity characteristicChange, CategorieEntity categorieChange){

        ((AbstractNavigationActivity)mContext).startLoading();
        GetProductListForCategorieCodeAsyncTask getProductListForCategorieCodeAsyncTask = new GetProductListForCategorieCodeAsyncTask(mController, PRODUCT_LIST_REQUEST_CODE, mContext);
        ProductListParameterRequestEntity param = new ProductListParameterRequestEntity();
        FilterInEntity filterIn = mSearchListProduct.getFilterIn();
        param.setKeyword(filterIn.getKeyword());
        param.setNbPagination(""+filterIn.getNbPagination());

        String codeSub2Category = filterIn.getFilterIn().getCodeSub2Category();
        String caracteristiquesString = "";
        String[] caracteristiques = filterIn.getFilterIn().getIdCharacteristic();
        if(add){
            if(characteristicChange != null){
                for(String caracteristique : caracteristiques) {
                    caracteristiquesString += caracteristique + ",";
                }
                // The appended id absorbs the loop's trailing comma, so ids 12 and 34 plus 56 give
                // "12,34,56".
                caracteristiquesString += characteristicChange.getIdCharacteristic();
            }else{
                codeSub2Category = categorieChange.getCode();
                for(String caracteristique : caracteristiques) {
                    caracteristiquesString += caracteristique + ",";
                }
                // Strips the trailing comma, so ids 12 and 34 give "12,34". An empty array leaves
                // an empty string.
                if(caracteristiquesString.length()>1){
                    caracteristiquesString = caracteristiquesString.substring(0, caracteristiquesString.length()-1);
                }
            }
        }else if(characteristicChange != null){
            for(String caracteristique : caracteristiques) {
                // Drops every id equal to the removed one, so ids 12, 34 and 56 with 34 removed
                // give "12,56". If 56 were removed, the trailing comma is stripped below.
                if(!characteristicChange.getIdCharacteristic().equals(caracteristique)) {
                    caracteristiquesString += caracteristique + ",";
                }
            }
            if(caracteristiquesString.length()>1 && caracteristiquesString.endsWith(",")){
                caracteristiquesString = caracteristiquesString.substring(0, caracteristiquesString.length()-1);
            }
        }else{
            // With neither add nor a characteristic, the category filter is cleared and the
            // characteristics are kept.
            codeSub2Category = "";
            for(String caracteristique : caracteristiques) {
                caracteristiquesString += caracteristique + ",";
            }
            if(caracteristiquesString.length()>1){
                caracteristiquesString = caracteristiquesString.substring(0, caracteristiquesString.length()-1);
            }
        }
        param.setCodeSub2Category(codeSub2Category);
        param.setIdCharacteristic(caracteristiquesString);

        // A non-empty sort id in the filter wins, and mCurrentSort is the fallback. With neither,
        // no sort id is set. The sort name below follows the same rule.
        if(filterIn.getSort().getIdSort() != null && !"".equals(filterIn.getSort().getIdSort())){
            param.setIdSort(filterIn.getSort().getIdSort());
        }else if(mCurrentSort!=null){
            param.setIdSort(mCurrentSort.getIdSort());
        }
        if(filterIn.getSort().getNameSort() != null && !"".equals(filterIn.getSort().getNameSort())){
            param.setNameSort(filterIn.getSort().getNameSort());
        }else if(mCurrentSort!=null){
            param.setNameSort(mCurrentSort.getNameSort());
        }

        // The request is passed as a one-element array to AsyncTask.execute.
        getProductListForCategorieCodeAsyncTask.execute(new ProductListParameterRequestEntity[]{param});
    }

    protected void refreshList(){
        // Redraws every row, so each one reads the Registry selection again.
        notifyDataSetChanged();
    }

    protected void goToGuiders(){
        // Opens the guides screen from this adapter's context with no extras.
        Intent mIntent = new Intent(mContext, GuidersActivity.class);
        mContext.startActivity(mIntent);
    }
}
