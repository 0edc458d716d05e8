/*
 * Displays a product list for a guider search. A header holds title, count and message views, and
 * a footer holds the contact number from the logged-in account and a hidden load-more row. Tapping
 * a row turns the product into JSON with Gson and opens ProductDetailsActivity. The filter button
 * opens FilterListActivity only once listProductResultEntity is set, and the cancel button hides
 * the sort layer. Activities are started through the host activity, so their results go to the
 * host, and onActivityResult closes the host when no more than one product is available.
 */
package com.lorvavo.lyreco.guiders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.catalogue.FilterListActivity;
import com.lorvavo.lyreco.catalogue.ProductDetailsActivity;
import com.lorvavo.lyreco.catalogue.adapter.SmallProductAdapter;
import com.lorvavo.lyreco.catalogue.entity.SearchListProductResultEntity;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.catalogue.entity.SortItem;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.guiders.adapter.GuidersProductsAdapter;
import com.lorvavo.lyreco.guiders.entity.ModelsEntity;
import com.lorvavo.lyreco.guiders.interfaces.IGuidersProductController;
import com.lorvavo.lyreco.myList.MyListDetailsActivity;

import java.util.List;

public class GuidersSearchFragment extends Fragment implements BindedController, IGuidersProductController {


    /**
     * Request code for the list details screen; because the host starts that screen, the host
     * receives its result.
     */
    protected static final int DISPLAY_DETAIL_MY_LIST = 600;
    protected ListView mProductListView;

    protected LinearLayout mLayerSort;
    protected ListView mSortList;
    /**
     * While this is null, the filter button does nothing and onActivityResult finishes the host.
     */
    protected SearchListProductResultEntity listProductResultEntity;
    protected View mFooterContact;
    protected View mLoadMoreProduct;
    protected TextView mSortButton;
    protected SmallProductAdapter smallProductAdapter;
    protected SortItem mCurrentSort;
    protected TextView mCategorieName;
    protected TextView mProductCount;
    protected TextView mSearchInformationMessage;

    protected GuidersProductsAdapter guidersProductsAdapter;

    protected List<ModelsEntity> modelsEntities;

    protected String brandId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        super.onCreate(b);
        // Inflating with attachToRoot false lets the fragment manager add the view to its
        // container.
        View view = inflater.inflate(R.layout.fragment_guiders_product_list, container, false);

        // Ajout du header et du footer dans la listView
        mProductListView = (ListView) view.findViewById(R.id.product_list_list);

        mLayerSort = (LinearLayout) view.findViewById(R.id.product_list_layer_sort);
        mSortButton = (TextView) view.findViewById(R.id.product_list_sort);


        // Info sort
        View cancelButton = view.findViewById(R.id.product_sort_cancel_button);
        cancelButton.setOnClickListener(cancelSortClickListener);

        View filterButton = view.findViewById(R.id.product_list_filter);
        filterButton.setOnClickListener(filterClickListener);

        View mHeaderTitleCategorie = View.inflate(getActivity(), R.layout.header_smallproduct_list, null);
        mCategorieName = (TextView) mHeaderTitleCategorie.findViewById(R.id.header_smallproduct_list_title);
        mProductCount = (TextView) mHeaderTitleCategorie.findViewById(R.id.header_smallproduct_list_count);
        mSearchInformationMessage = (TextView) mHeaderTitleCategorie.findViewById(R.id.header_smallproduct_list_message);
        // Added as non-selectable with null data, so taps on the header never reach
        // smallProductClickListener.
        mProductListView.addHeaderView(mHeaderTitleCategorie, null, false);

        // Ajout de mon footer (contact)
        View mFooter = View.inflate(getActivity(), R.layout.footer_smallproduct_list, null);
        TextView contactNumber = (TextView) mFooter.findViewById(R.id.product_list_contact_number);
        // The contact number comes from the login entity kept by the Registry singleton.
        contactNumber.setText(Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().getContact());
        View mFooterButtonContact = mFooter.findViewById(R.id.product_list_contact);
        mFooterButtonContact.setOnClickListener(contactClickListener);
        mFooterContact = mFooter.findViewById(R.id.product_list_footer_contact);
        // The footer starts with contact visible and load-more hidden; onException hides load-more
        // again.
        mFooterContact.setVisibility(View.VISIBLE);

        mLoadMoreProduct = mFooter.findViewById(R.id.product_list_footer_load_more);
        mLoadMoreProduct.setVisibility(View.GONE);
        // The footer is also non-selectable, so only product rows respond to taps.
        mProductListView.addFooterView(mFooter, null, false);


        guidersProductsAdapter = new GuidersProductsAdapter(getActivity(), this);
        // The header and footer are added before setAdapter, which ListView requires on platforms
        // before KitKat.
        mProductListView.setAdapter(guidersProductsAdapter);

        mProductListView.setOnItemClickListener(smallProductClickListener);


        mSortList = (ListView) view.findViewById(R.id.lv_product_sort_list_items);
        // The layout-switch buttons are made INVISIBLE rather than GONE, so they keep their space
        // in the header.
        mHeaderTitleCategorie.findViewById(R.id.horizontalProductBtn).setVisibility(View.INVISIBLE);
        mHeaderTitleCategorie.findViewById(R.id.verticalProductBtn).setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onResume() {
        // Reports the product list screen to analytics on every resume, before calling super.
        GoogleAnalyticsService googleAnalyticsService = new GoogleAnalyticsService(getActivity().getApplicationContext());
        googleAnalyticsService.sendScreen(getString(R.string.google_tags_list_product));
        super.onResume();
    }

    @Override
    public void onTaskResult(int requestCode, Object result) {

    }

    @Override
    public void onTaskProgressUpdate(int progressState) {

    }

    /**
     * Any task failure shows the generic error and hides the load-more row.
     */
    @Override
    public void onException(Throwable e) {
        ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));

        mLoadMoreProduct.setVisibility(View.GONE);

    }

    @Override
    public void openUomList(SmallProductEntity smallProduct) {

    }

    @Override
    public void getList(ProductLineEntity productLineEntity) {

    }

    @Override
    public void getListName(ProductLineEntity productLineEntity) {

    }

    @Override
    public void displayMyListNameDetail(String myListId) {

        // Opens the chosen list with an empty sort value, with the host receiving the result under
        // DISPLAY_DETAIL_MY_LIST, then stops the host's loader.
        Intent myListIntent = new Intent(getActivity(), MyListDetailsActivity.class);
        myListIntent.putExtra("listId", myListId);
        myListIntent.putExtra("myListSort", "");
        getActivity().startActivityForResult(myListIntent, DISPLAY_DETAIL_MY_LIST);
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }


    /**
     * Open filter list page.
     */
    View.OnClickListener filterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Without a search result there is nothing to filter, so the tap is ignored; the host
            // receives request code 100.
            if (listProductResultEntity != null) {
                Intent intent = new Intent(getActivity(), FilterListActivity.class);
                intent.putExtra("listProductResultEntity", listProductResultEntity);
                intent.putExtra("currentSort", mCurrentSort);
                getActivity().startActivityForResult(intent, 100);
            }
        }
    };

    /**
     * Hide sort layer.
     */
    View.OnClickListener cancelSortClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mLayerSort.setVisibility(View.GONE);
        }
    };

    AdapterView.OnItemClickListener smallProductClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemAtPosition takes the header row into account, so position maps to the right
            // product, and the cast expects SmallProductEntity items.
            switchToProductDetails((SmallProductEntity) parent.getItemAtPosition(position));
        }
    };

    /**
     * Switch to the product details.
     */
    protected void switchToProductDetails(SmallProductEntity smallProduct) {
        // The product travels as a JSON string under smallproduct, so the receiving screen gets
        // text rather than a Parcelable.
        Gson gson = new Gson();
        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
        intent.putExtra("smallproduct", gson.toJson(smallProduct));
        getActivity().startActivityForResult(intent, 0);
    }

    View.OnClickListener contactClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ((AbstractNavigationActivity) getActivity()).openContactPopUp();

        }
    };

    /**
     * Closes the screen when there is at most one product left to show.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result, no product array, or an array of 0 or 1 products, the host finishes;
        // with 1 product the screen closes on return, and with 2 it stays.
        if (listProductResultEntity == null || listProductResultEntity.getProducts() == null || listProductResultEntity.getProducts().length <= 1) {
            getActivity().finish();
        }
    }
}
