/*
 * Shows a small popup listing a product's favorite lists, with a button that starts adding the
 * product to a list. Each of the five constructors takes a different product entity and one caller
 * controller, and stores that controller together with an interfaceCheck key naming it. Each
 * constructor then fills mListLine through setMyListsView. Tapping a list name switches on
 * interfaceCheck to ask the matching controller to show that list's detail. The add button passes
 * the stored product to the controller's getList and then cancels the popup.
 */
package com.lorvavo.lyreco.myList.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.basket.interfaces.IBasketController;
import com.lorvavo.lyreco.catalogue.entity.DetailProductEntity;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.catalogue.interfaces.IProductListController;
import com.lorvavo.lyreco.guiders.interfaces.IGuidersProductController;
import com.lorvavo.lyreco.myList.entity.MyListEntity;
import com.lorvavo.lyreco.orderHistory.interfaces.IOrderHistoryController;

public class FavoriteListNameDialog extends Dialog {


    protected TextView favoriteName;
    protected LinearLayout mListLine;
    protected TextView addToFavorites;
    protected Context mContext;
    /**
     * Only the controller belonging to the constructor that was used is assigned; the other
     * controller fields stay null, and interfaceCheck names the one that is live.
     */
    protected IBasketController basketController;
    protected SmallProductEntity smallProductEntity;
    protected ProductLineEntity productLineEntities;
    protected IProductListController productListController;
    protected DetailProductEntity detailProductEntity;
    protected IGuidersProductController guidersProductController;
    protected IOrderHistoryController orderHistoryController;
    /**
     * Routing key read by the row click listeners; every constructor sets it to one of the four
     * strings matched in setMyListsView.
     */
    protected String interfaceCheck;
    protected LayoutInflater inflater;

    /**
     * The add-button handlers, one per kind of caller, each call getList and then cancel, which
     * runs any OnCancelListener before the dialog is dismissed.
     */
    View.OnClickListener AddToFavoritesFromBasketClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FavoriteListNameDialog.this.basketController.getList(productLineEntities);
            FavoriteListNameDialog.this.cancel();
        }
    };

    View.OnClickListener AddToFavoritesFromOrderHistoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FavoriteListNameDialog.this.orderHistoryController.getList(productLineEntities);
            FavoriteListNameDialog.this.cancel();
        }
    };

    View.OnClickListener AddToFavoritesFromGuidersClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FavoriteListNameDialog.this.guidersProductController.getList(productLineEntities);
            FavoriteListNameDialog.this.cancel();
        }
    };


    /**
     * Shared by both IProductListController constructors, and it passes the smallProductEntity
     * field to getList.
     */
    View.OnClickListener AddToFavoritesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FavoriteListNameDialog.this.productListController.getList(smallProductEntity);
            FavoriteListNameDialog.this.cancel();
        }
    };

    public FavoriteListNameDialog(Context context, ProductLineEntity productLineEntity, IBasketController bsktController) {
        super(context);
        mContext = context;
        // requestWindowFeature has to run before setContentView, and the findViewById calls below
        // work only after the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        productLineEntities = productLineEntity;
        basketController = bsktController;
        setContentView(R.layout.popup_filter);
        interfaceCheck = "iBasketController";
        mListLine = (LinearLayout) findViewById(R.id.myList_line);
        setMyListsView(productLineEntities, mListLine);
        addToFavorites = (TextView) findViewById(R.id.add_to_fav);
        addToFavorites.setOnClickListener(AddToFavoritesFromBasketClickListener);
    }

    public FavoriteListNameDialog(Context context, ProductLineEntity productLineEntity, IGuidersProductController guidersController) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        productLineEntities = productLineEntity;
        interfaceCheck = "iGuidersProductController";
        guidersProductController = guidersController;
        setContentView(R.layout.popup_filter);
        mListLine = (LinearLayout) findViewById(R.id.myList_line);
        setMyListsView(productLineEntities, mListLine);
        addToFavorites = (TextView) findViewById(R.id.add_to_fav);
        addToFavorites.setOnClickListener(AddToFavoritesFromGuidersClickListener);
    }

    public FavoriteListNameDialog(Context context, ProductLineEntity productLineEntity, IOrderHistoryController orderHistoryController) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        productLineEntities = productLineEntity;
        this.orderHistoryController = orderHistoryController;
        setContentView(R.layout.popup_filter);
        interfaceCheck = "iOrderHistoryController";
        mListLine = (LinearLayout) findViewById(R.id.myList_line);
        setMyListsView(productLineEntities, mListLine);
        addToFavorites = (TextView) findViewById(R.id.add_to_fav);
        addToFavorites.setOnClickListener(AddToFavoritesFromOrderHistoryClickListener);
    }

    public FavoriteListNameDialog(Context context, DetailProductEntity detailProductEntities, IProductListController productListController) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailProductEntity = detailProductEntities;
        setContentView(R.layout.popup_filter);
        this.productListController = productListController;
        interfaceCheck = "iProductListController";
        mListLine = (LinearLayout) findViewById(R.id.myList_line);
        setMyListsView(detailProductEntities, mListLine);
        addToFavorites = (TextView) findViewById(R.id.add_to_fav);
        addToFavorites.setOnClickListener(AddToFavoritesClickListener);
    }

    /**
     * Here setMyListsView runs before productListController and interfaceCheck are assigned; this
     * works because the row listeners read both fields only when a row is clicked.
     */
    public FavoriteListNameDialog(Context context, SmallProductEntity smallProductEntities, IProductListController productListController) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_filter);
        smallProductEntity = smallProductEntities;
        mListLine = (LinearLayout) findViewById(R.id.myList_line);
        setMyListsView(smallProductEntities, mListLine);
        this.productListController = productListController;
        interfaceCheck = "iProductListController";
        addToFavorites = (TextView) findViewById(R.id.add_to_fav);
        addToFavorites.setOnClickListener(AddToFavoritesClickListener);
    }

    /**
     * Inflates one row_list_favorite_name view per MyListEntity and appends it to the container,
     * so a null or empty list adds no rows. The favoriteName field is overwritten on each pass and
     * ends up pointing at the last row's label.
     */
    private void setMyListsView(SmallProductEntity smallProductEntities, LinearLayout myListsContener) {
        if (smallProductEntities.getmMyLists() != null) {
            for (MyListEntity myListEntity : smallProductEntities.getmMyLists()) {
                View oneMyListView = View.inflate(getContext(), R.layout.row_list_favorite_name, null);
                favoriteName = (TextView) oneMyListView.findViewById(R.id.list_name);
                favoriteName.setText(myListEntity.getName());
                // Each listener captures its own myListEntity, so a tap always reports the id of
                // the row that was clicked.
                favoriteName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The case strings must match the values set in the constructors exactly;
                        // an unknown key falls to default and does nothing. Because every
                        // constructor sets the key, it is not null when the switch runs.
                        switch (FavoriteListNameDialog.this.interfaceCheck) {
                            case "iProductListController":
                                FavoriteListNameDialog.this.productListController.displayMyListNameDetail(myListEntity.getId());
                                break;
                            case "iGuidersProductController":
                                FavoriteListNameDialog.this.guidersProductController.displayMyListNameDetail(myListEntity.getId());
                                break;
                            case "iOrderHistoryController":
                                FavoriteListNameDialog.this.orderHistoryController.displayMyListNameDetail(myListEntity.getId());
                                break;
                            case "iBasketController":
                                FavoriteListNameDialog.this.basketController.displayMyListNameDetail(myListEntity.getId());
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Rows are appended rather than replaced, so filling the same container twice
                // would list each name twice.
                myListsContener.addView(oneMyListView);
            }
        }
    }
}
