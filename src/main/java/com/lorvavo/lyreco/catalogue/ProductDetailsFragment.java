/*
 * Shows the full details of one product in two layout variants: a small one and a tablet one,
 * picked by the "big_size" tag on the root view. onActivityCreated reads a JSON "smallproduct"
 * extra into mCurrentSmallProduct and fills the header at once. onResume then asks for the
 * detailed product through an async task; its result comes back through onTaskResult, which routes
 * on the request code, and displayDetailProduct rebuilds promos, documents, logos, pictograms,
 * gallery and basket button. Adding the product to a favorites list follows the same task path and
 * ends by redisplaying the product with the returned lists and storing it in shared preferences.
 * Document rows start PDF downloads, and a receiver registered from onResume to onPause opens the
 * finished file.
 */
package com.lorvavo.lyreco.catalogue;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.adapter.PictoAdapter;
import com.lorvavo.lyreco.catalogue.adapter.ProductPictureGaleryAdapter;
import com.lorvavo.lyreco.catalogue.entity.CategorieEntity;
import com.lorvavo.lyreco.catalogue.entity.DetailProductEntity;
import com.lorvavo.lyreco.catalogue.entity.DocumentEntity;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.catalogue.entity.SortItem;
import com.lorvavo.lyreco.catalogue.entity.WsDetailProductResponseEntity;
import com.lorvavo.lyreco.catalogue.interfaces.IFavoritesListsController;
import com.lorvavo.lyreco.catalogue.interfaces.IProductListController;
import com.lorvavo.lyreco.catalogue.service.CatalogueService;
import com.lorvavo.lyreco.catalogue.task.GetDetailProductAsyncTask;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.comon.view.TCDialog;
import com.lorvavo.lyreco.customView.ExpandableHeightGridView;
import com.lorvavo.lyreco.download.DownloadManager;
import com.lorvavo.lyreco.myList.MyListDetailsActivity;
import com.lorvavo.lyreco.myList.adapter.FavoriteListNameAdapter;
import com.lorvavo.lyreco.myList.adapter.MyListSpinnerAdapter;
import com.lorvavo.lyreco.myList.entity.AddAndCreateListRequestEntity;
import com.lorvavo.lyreco.myList.entity.AddToMyListRequestEntity;
import com.lorvavo.lyreco.myList.entity.MyListDetailListResponseEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListAddProductResponseEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListResponseEntity;
import com.lorvavo.lyreco.myList.interfaces.IAddToFavoritesDialog;
import com.lorvavo.lyreco.myList.interfaces.IMyListNameDisplayDetail;
import com.lorvavo.lyreco.myList.task.CreateAndAddProductToListAsyncTask;
import com.lorvavo.lyreco.myList.task.MyListAddToListAsyncTask;
import com.lorvavo.lyreco.myList.task.MyListAsyncTask;
import com.lorvavo.lyreco.myList.view.AddToFavoritesDialog;
import com.lorvavo.lyreco.myList.view.FavoriteListNameDialog;
import com.lorvavo.lyreco.utils.UtilsStorage;
import com.lorvavo.lyreco.vistex.entity.VistexPromoDefaultEntity;
import com.lorvavo.lyreco.vistex.entity.VistexPromoEntity;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.jsoup.helper.StringUtil;

/**
 * Product details fragment.
 */
public class ProductDetailsFragment extends Fragment implements BindedController, IAddToFavoritesDialog,
        IFavoritesListsController, IMyListNameDisplayDetail,IProductListController {
    /**
     * GET_DETAIL_PRODUCT_REQUEST_CODE.
     */
    protected static final int GET_DETAIL_PRODUCT_REQUEST_CODE = 100;

    /**
     * GET_LIST.
     */
    protected static final int GET_LIST = 300;

    /**
     * ADD_TO_FAVORITES.
     */
    protected static final int ADD_TO_FAVORITES = 400;

    /**
     * CREATE_AND_ADD_LIST.
     */
    protected static final int CREATE_AND_ADD_LIST = 500;

    /**
     * DISPLAY_DETAIL_MY_LIST.
     */
    protected static final int DISPLAY_DETAIL_MY_LIST = 600;

    /**
     * Promo arrow.
     */
    protected ImageView mPromoArrow;

    protected ImageView promoChecked;

    /**
     * Promo section.
     */
    protected View mPromoSection;

    /**
     * Promo list (small size screen).
     */
    protected LinearLayout listPromo;

    /**
     * Set by a document row click and read by mReceiver when a download completes. It only holds
     * the file of the most recent click.
     */
    protected File mDestinationFile;
    /**
     * Holds "application/pdf" once any document has been clicked. The receiver uses it both to ask
     * whether any activity can view that type and to type the view intent.
     */
    protected String mMimeType;
    /**
     * A new instance is created on every document click; the field only keeps the last one.
     */
    protected DownloadManager mdDownloadManager;
    /**
     * True only between the registerReceiver call in onResume and the unregisterReceiver call in
     * onPause. It guards onPause, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    protected boolean mIsReceiverRegistered = false;
    /**
     * Only assigned in the small-layout branch of onCreateView, and only used by the small-layout
     * promo loop in displayDetailProduct.
     */
    protected LayoutInflater vi;
    /**
     * Count of picture URLs in the last displayed detail product. refreshImgProductPuce uses it to
     * choose the one-, two- or three-bullet arrangement that initPictureGallery laid out.
     */
    protected int mNumberOfImg = 0;

    /**
     * the fragment view.
     */
    protected View mView;

    /**
     * Promo title layout selected.
     */
    protected LinearLayout mSelectedPromoTitleLayout;

    /**
     * Promo layout selected.
     */
    protected RelativeLayout mSelectedPromoLayout;

    /**
     * List Promo Layout.
     */
    protected LinearLayout mPromoList;

    /**
     * List Promo Title Layout.
     */
    protected LinearLayout mPromoListTitle;

    /**
     * ScrollView.
     */
    protected ScrollView mScrollView;

    /**
     * Back Button.
     */
    protected LinearLayout mBack;

    /**
     * All product layout.
     */
    protected LinearLayout mAllProductLayout;

    /**
     * the layout to display image in zoom.
     */
    protected LinearLayout mLayoutImgProductZoom;

    /**
     * First image of product.
     */
    protected ImageView mImgProduct1;

    /**
     * First image of product in zoom.
     */
    protected ImageView mImgProduct1Zoom;

    /**
     * Second image of product.
     */
    protected ImageView mImgProduct2;

    /**
     * Second image of product in zoom.
     */
    protected ImageView mImgProduct2Zoom;

    /**
     * Third image of product.
     */
    protected ImageView mImgProduct3;

    /**
     * Third image of product in zoom.
     */
    protected ImageView mImgProduct3Zoom;

    /**
     * Puce of the first image in the product gallery.
     */
    protected ImageView mImgPuce1;

    /**
     * Puce of the second image in the product gallery.
     */
    protected ImageView mImgPuce2;

    /**
     * Puce of the third image in the product gallery.
     */
    protected ImageView mImgPuce3;

    /**
     * the layout of the first image in the product gallery.
     */
    protected LinearLayout mLayoutImgProduct1;

    /**
     * the layout of the second image in the product gallery.
     */
    protected LinearLayout mLayoutImgProduct2;

    /**
     * the layout of the third image in the product gallery.
     */
    protected LinearLayout mLayoutImgProduct3;

    /**
     * Promo TC(word / message).
     */
    protected TextView mTCDescription;

    /**
     * Promo layout TC(word / message).
     */
    protected RelativeLayout mTermsAndConditions;

    /**
     * the layout of the first image in the product gallery in zoom.
     */
    protected LinearLayout mLayoutImgProduct1Zoom;

    /**
     * Overwritten for every promo in displayPromoListBigSize, so after the loop it holds the last
     * promo's detail row.
     */
    protected View promoItemView;

    /**
     * the layout of the second image in the product gallery in zoom.
     */
    protected LinearLayout mLayoutImgProduct2Zoom;

    /**
     * the layout of the third image in the product gallery in zoom.
     */
    protected LinearLayout mLayoutImgProduct3Zoom;

    /**
     * the button to close the layout of zooming.
     */
    protected ImageView mCloseBtnZoom;

    /**
     * Promo description.
     */
    protected TextView mPromoDescription;

    /**
     * Promo contener.
     */
    protected LinearLayout mPromoContener;

    protected String promoDescription;

    /**
     * Current small product.
     */
    protected SmallProductEntity mCurrentSmallProduct;

    /**
     * Number of current image.
     */
    protected int mCurrentImgIndice;

    /**
     * A new dialog is built on each terms click; tcCloseListener dismisses whichever one this
     * field points to.
     */
    protected TCDialog tcDialog;
    protected LinearLayout test;
    protected Button testButton;

    /**
     * ProductName.
     */
    protected TextView mProductName;

    /**
     * ProductRef.
     */
    protected TextView mProductRef;

    /**
     * ProductPrice.
     */
    protected TextView mProductPrice;

    /**
     * defaultUomLabel.
     */
    protected TextView mDefaultUomLabel;

    /**
     * ecotaxe.
     */
    protected TextView mEcotaxe;

    /**
     * stockOn.
     */
    protected TextView mStockOn;

    /**
     * authorizedLabel.
     */
    protected TextView mAuthorizedLabel;

    /**
     * stockOff.
     */
    protected TextView mStockOff;

    /**
     * otherUom.
     */
    protected TextView mOtherUom;

    /**
     * messageProduct.
     */
    protected TextView mMessageProduct;

    /**
     * Interval quantity message.
     */
    protected TextView mMessageIntervalQtyProduct;
    /**
     * Shown only when the line total levy is above zero. It is filled first from the small product
     * and then again from the detail response.
     */
    protected TextView mPrivateCopyLevy;

    /** the ImageView of the picto1. */
    protected ImageView mPicto1;

    /** the ImageView of the picto2. */
    protected ImageView mPicto2;

    /**
     * Last detail product displayed, null until the first detail response arrives. The favorites
     * dialog, the add-to-list requests and their result handlers all read it, so they need a
     * detail response to have arrived first.
     */
    protected DetailProductEntity detailProductEntity;

    /**
     * description.
     */
    protected TextView mDescription;

    /**
     * Promo message.
     */
    protected TextView mTextPromo;

    /**
     * stickerNew.
     */
    protected TextView mStickerNew;

    /**
     * stickerPrice.
     */
    protected TextView mStickerPrice;

    /**
     * productPictureGallery.
     */
    protected ViewPager mProductPictureGallery;
    /**
     * Gets an adapter and a page listener only in the big_size branch of onCreateView. The two
     * page listeners keep it on the same page as mProductPictureGallery.
     */
    protected ViewPager mProductPictureGalleryZoom;

    /**
     * mGalleryContener.
     */
    protected View mGalleryContener;
    /**
     * Made visible in big_size once the detail response arrives, at the same time as the main
     * gallery.
     */
    protected View mGalleryContenerZoom;

    /**
     * Gallery indicator.
     */
    protected CirclePageIndicator mPagerIndicator;

    /**
     * Loader shown while the product details are loading.
     */
    protected View mDetailLoader;

    /**
     * Picasso instance for loading images.
     */
    protected Picasso mPicasso;

    /**
     * Error dialog to display error or confirmation message to user.
     */
    protected ErrorDialog errorDialog;

    /**
     * galleryLeft.
     */
    protected View mGalleryLeft;
    /**
     * Its visibility is set by updateGalleryArrows when called with zoom true.
     */
    protected View mGalleryLeftZoom;

    /**
     * galleryRight.
     */
    protected View mGalleryRight;
    /**
     * Shown by initFleche when the zoom adapter has more than one page, then managed by
     * updateGalleryArrows.
     */
    protected View mGalleryRightZoom;

    /**
     * listName.
     */
    protected String listName;
    /**
     * Whether the big size layout is displayed.
     */
    protected boolean big_size = false;
    /**
     * Set once brand logos have been added; reset when the logos are cleared.
     */
    protected boolean picto = false;

    /**
     * Contener of the brand logo.
     */
    protected LinearLayout mBrandLogoContener;

    /**
     * addBasket button.
     */
    protected ImageView mAddBasket;

    /**
     * addBasket button in big size.
     */
    protected LinearLayout mAddBasketBigSize;

    /**
     * Contener of description (word / message).
     */
    protected View mDescriptionContener;

    /**
     * contener for productDetail_documentation.
     */
    protected View mDocumentationContener;

    /**
     * Description section.
     */
    protected View mDescriptionSection;

    /**
     * Documents section.
     */
    protected View mDocumentsSection;

    /**
     * Description arrow.
     */
    protected ImageView mDescriptionArrow;

    /**
     * Documents arrow.
     */
    protected ImageView mDocumentationArrow;

    /**
     * Documents list.
     */
    protected LinearLayout mDocumentsList;

    /**
     * Documents list (right column, only used in tablets).
     */
    protected LinearLayout mDocumentsListRight;

    /**
     * Description picto grid.
     */
    protected ExpandableHeightGridView mDescriptionPictoGrid;

    /**
     * Both separators come from the layout; only the documentation one is changed, and only in
     * big_size when the product has no documents.
     */
    protected View mProductDetailDescriptionSep;
    protected View mProductDetailDocumentationSep;
    /**
     * Receiver to get notified when the downloding is finished, and open/display the downloaded file.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Runs for every DOWNLOAD_COMPLETE broadcast received while registered and always acts on
        // mDestinationFile and mMimeType. It starts a viewer only when some activity handles the
        // MIME type and the file exists as a regular file; otherwise the broadcast is ignored and
        // nothing is shown.
        @Override
        public void onReceive(Context context, Intent intent) {
            // getActivity() is expected to be non-null here because the receiver is only
            // registered between onResume and onPause.
            PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
            Intent checkViewdocumentIntent = new Intent(Intent.ACTION_VIEW);
            checkViewdocumentIntent.setType(mMimeType);
            // The query uses the type alone, with no data. An empty list means no installed app
            // can view that type.
            List<ResolveInfo> list = packageManager.queryIntentActivities(checkViewdocumentIntent, 0);
            if (!list.isEmpty() && mDestinationFile.isFile()) {
                Intent documentIntent = new Intent();
                documentIntent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(mDestinationFile);
                documentIntent.setDataAndType(uri, mMimeType);
                startActivity(documentIntent);
            }
        }
    };

    /**
     * Created in onCreateView with this fragment as its callback. treatWsMyListResponse gives it
     * every list and reads back the favorites it keeps.
     */
    protected MyListSpinnerAdapter myListSpinnerAdapter;

    /**
     * The lists offered by AddToFavoritesDialog. treatWsMyListResponse replaces it, and so does
     * setMyFavoritesListsFilteredResponseEntities.
     */
    private List<MyListDetailListResponseEntity> myListDetailListResponseEntities;
    /**
     * Shown when the product already belongs to at least one list; clicking it opens the list-name
     * dialog.
     */
    protected RelativeLayout favoriteList;
    /**
     * Shown when the product is in no list; clicking it fetches all lists so the product can be
     * added to one.
     */
    protected RelativeLayout noFavoriteList;
    /**
     * Shows how many lists contain the product; for example three lists give "3".
     */
    protected TextView mAddToFavorites;
    /**
     * Rebuilt on every getFavoritesLitsName call from the detail product's lists.
     */
    protected FavoriteListNameAdapter favoriteListNameAdapter;

    /**
     * Inflates the layout, sets big_size from the root tag, looks up every view and wires the
     * listeners; no product data is shown yet. Some views exist in only one layout variant, which
     * is why mAddBasket, mAddBasketBigSize and mBack are null-checked. The big_size-only views are
     * looked up and used only inside the big_size branch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_product_details, container, false);
        mView = view;

        // The tablet layout variant tags its root view "big_size". Every later layout choice in
        // this class branches on the flag set here.
        if (mView.getTag() != null && "big_size".equals(mView.getTag().toString())) {
            big_size = true;
        }

        mScrollView = (ScrollView)view.findViewById(R.id.product_detail_scrollview);

        mAddToFavorites = (TextView)view.findViewById(R.id.product_detail_my_list_count);
        favoriteList = (RelativeLayout)view.findViewById(R.id.product_detail_add_to_favorites);
        noFavoriteList = (RelativeLayout)view.findViewById(R.id.product_detail_my_list_picto_plus);

        mProductName = (TextView)view.findViewById(R.id.product_detail_product_name);
        mProductRef = (TextView)view.findViewById(R.id.product_detail_product_ref);
        mProductPrice = (TextView)view.findViewById(R.id.product_detail_footer_price);

        mDefaultUomLabel = (TextView)view.findViewById(R.id.product_detail_footer_default_uom);
        mEcotaxe = (TextView)view.findViewById(R.id.product_detail_footer_ecotaxe);
        mStockOn = (TextView)view.findViewById(R.id.product_detail_footer_stock_on);
        mStockOff = (TextView)view.findViewById(R.id.product_detail_footer_stock_off);

        mOtherUom = (TextView)view.findViewById(R.id.product_detail_footer_other_uom);
        mMessageProduct = (TextView)view.findViewById(R.id.product_detail_footer_message);
        mMessageIntervalQtyProduct = (TextView)view.findViewById(R.id.product_detail_footer_intervalqty_message);
        mAuthorizedLabel = (TextView)view.findViewById(R.id.row_smallproduct_need_aproval);

        mTextPromo = (TextView)view.findViewById(R.id.product_detail_promo_message);

        mStickerNew = (TextView)view.findViewById(R.id.product_detail_sticker_new);
        mStickerPrice = (TextView)view.findViewById(R.id.product_detail_sticker_price);
        mDescription = (TextView)view.findViewById(R.id.product_detail_description);

        mDetailLoader = view.findViewById(R.id.product_detail_loading);
        mGalleryContener = view.findViewById(R.id.product_detail_gallery_contener);
        mGalleryContenerZoom = view.findViewById(R.id.product_detail_gallery_contener_zoom);

        mGalleryLeft = view.findViewById(R.id.product_detail_gallery_left);
        mGalleryRight = view.findViewById(R.id.product_detail_gallery_right);
        // Both arrows share one listener that tells them apart by view id and moves both pagers.
        mGalleryLeft.setOnClickListener(galleryArrowsClickListener);
        mGalleryRight.setOnClickListener(galleryArrowsClickListener);

        mDescriptionContener = view.findViewById(R.id.product_detail_description_contener);
        mDocumentationContener = view.findViewById(R.id.product_detail_documentation_contener);

        mBrandLogoContener = (LinearLayout)view.findViewById(R.id.product_detail_gallery_brand_contener);
        mAddBasket = (ImageView)view.findViewById(R.id.product_detail_footer_basket);
        // Either basket view may be missing from the inflated layout. Both use the same listener,
        // which opens the UOM selector.
        if (mAddBasket != null) {
            mAddBasket.setOnClickListener(basketClickListenr);
        }
        mAddBasketBigSize = (LinearLayout)view.findViewById(R.id.product_detail_footer_basket_big_size);
        if (mAddBasketBigSize != null) {
            mAddBasketBigSize.setOnClickListener(basketClickListenr);
        }

        mDescriptionSection = view.findViewById(R.id.product_detail_description_section);
        mDocumentsSection = view.findViewById(R.id.product_detail_documentation_section);

        mDescriptionArrow = (ImageView)view.findViewById(R.id.product_detail_description_arrow);
        mDocumentationArrow = (ImageView)view.findViewById(R.id.product_detail_documentation_arrow);

        mDocumentsList = (LinearLayout)view.findViewById(R.id.product_detail_documentation_list);
        mDocumentsListRight = (LinearLayout)view.findViewById(R.id.product_detail_documentation_list_right);

        mPicto1 = (ImageView)view.findViewById(R.id.product_detail_footer_picto1);
        mPicto2 = (ImageView)view.findViewById(R.id.product_detail_footer_picto2);

        mDescriptionPictoGrid = (ExpandableHeightGridView)view.findViewById(R.id.product_detail_description_grid);

        mProductPictureGallery = (ViewPager)view.findViewById(R.id.product_detail_gallery_picture);
        // This listener keeps the arrows and bullets in step with the pager, and in big_size also
        // moves the zoom pager.
        mProductPictureGallery.addOnPageChangeListener(onProductPictureChangeListener);
        mImgProduct1 = (ImageView)view.findViewById(R.id.imgProduct1);
        mImgProduct2 = (ImageView)view.findViewById(R.id.imgProduct2);
        mImgProduct3 = (ImageView)view.findViewById(R.id.imgProduct3);
        mImgProduct1Zoom = (ImageView)view.findViewById(R.id.imgProduct1_zoom);
        mImgProduct2Zoom = (ImageView)view.findViewById(R.id.imgProduct2_zoom);
        mImgProduct3Zoom = (ImageView)view.findViewById(R.id.imgProduct3_zoom);
        mImgPuce1 = (ImageView)view.findViewById(R.id.product_puce_1);
        mImgPuce2 = (ImageView)view.findViewById(R.id.product_puce_2);
        mImgPuce3 = (ImageView)view.findViewById(R.id.product_puce_3);
        mLayoutImgProduct1 = (LinearLayout)view.findViewById(R.id.layoutImgProduct1);
        mLayoutImgProduct2 = (LinearLayout)view.findViewById(R.id.layoutImgProduct2);
        mLayoutImgProduct3 = (LinearLayout)view.findViewById(R.id.layoutImgProduct3);
        mLayoutImgProductZoom = (LinearLayout)view.findViewById(R.id.img_product_zoom);
        mLayoutImgProduct1Zoom = (LinearLayout)view.findViewById(R.id.layoutImgProduct1_zoom);
        mLayoutImgProduct2Zoom = (LinearLayout)view.findViewById(R.id.layoutImgProduct2_zoom);
        mLayoutImgProduct3Zoom = (LinearLayout)view.findViewById(R.id.layoutImgProduct3_zoom);

        mProductPictureGalleryZoom = (ViewPager)view.findViewById(R.id.product_detail_gallery_picture_zoom);
        mGalleryLeftZoom = view.findViewById(R.id.product_detail_gallery_left_zoom);
        mGalleryRightZoom = view.findViewById(R.id.product_detail_gallery_right_zoom);

        mCloseBtnZoom = (ImageView)view.findViewById(R.id.closeBtnZoom);

        mPrivateCopyLevy = (TextView)view.findViewById(R.id.product_detail_footer_private_copy_levy);

        mDescriptionSection.setOnClickListener(descriptionClickListener);

        mDocumentsSection.setOnClickListener(documentationClickListener);

        // big_size-only wiring: the promo list containers, the zoom pager with its own adapter and
        // listener, the zoom arrows, the tap-to-zoom touch listener and the close button.
        if (big_size) {
            mPromoList = (LinearLayout)view.findViewById(R.id.promo_selector_list_contener);
            mPromoListTitle = (LinearLayout)view.findViewById(R.id.promo_selector_list_contener_title);
            // refreshImgProductPuce treats puce_grey as the marker for the current page, so the
            // first bullet starts marked.
            mImgPuce1.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.puce_grey));
            mProductPictureGalleryZoom.addOnPageChangeListener(onProductPictureZoomChangeListener);
            mProductPictureGalleryZoom.setAdapter(new ProductPictureGaleryAdapter(getActivity()));
            mProductPictureGalleryZoom.addOnPageChangeListener(onProductPictureZoomChangeListener);
            mProductPictureGalleryZoom.setAdapter(new ProductPictureGaleryAdapter(getActivity()));
            mGalleryLeftZoom.setOnClickListener(galleryArrowsZoomClickListener);
            mGalleryRightZoom.setOnClickListener(galleryArrowsZoomClickListener);

            // The touch listener returns false, so the pager still handles swipes. Only a touch
            // that barely moves opens the zoom overlay.
            mProductPictureGallery.setOnTouchListener(galleryArrowsTouchListener);
            mCloseBtnZoom.setOnClickListener(btnCloseZoomClickListener);

        }

        else {
            // Small layout only: an inflater for the promo rows built in displayDetailProduct,
            // plus the badge image views.
            vi = (LayoutInflater)getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listPromo = (LinearLayout)view.findViewById(R.id.listPromo);

            vistexBarCode = (ImageView)view.findViewById(R.id.vistex_barcode);
            vistexGift = (ImageView)view.findViewById(R.id.vistex_gift);
            vistexPromo = (ImageView)view.findViewById(R.id.vistex_promo);

        }
        // A product already in some list shows the names of those lists; a product in none starts
        // a fetch of all lists.
        favoriteList.setOnClickListener(mAddToFavoritesClickListener);
        noFavoriteList.setOnClickListener(mNoFavoritesClickListener);

        // here we set the gridView
        mDescriptionPictoGrid.setAdapter(new PictoAdapter(getActivity(), big_size));

        mAllProductLayout = (LinearLayout)view.findViewById(R.id.allProductLayout);

        // Set fragment view pager adapter
        mProductPictureGallery.setAdapter(new ProductPictureGaleryAdapter(getActivity()));

        // here we set the circle indicator
        mPagerIndicator = (CirclePageIndicator)view.findViewById(R.id.indicator);

        mDescriptionPictoGrid.setExpanded(true);

        myListSpinnerAdapter = new MyListSpinnerAdapter(getActivity(), this);

        mCurrentImgIndice = 1;

        // Not every layout variant has this back view, hence the null check.
        mBack = (LinearLayout)view.findViewById(R.id.backToProductList);
        if (mBack != null) {
            mBack.setOnClickListener(backClickListener);
        }

        mProductDetailDescriptionSep = view.findViewById(R.id.product_detail_description_sep);
        mProductDetailDocumentationSep = view.findViewById(R.id.product_detail_documentation_sep);

        return view;
    }

    /**
     * Vistex badges.
     */
    protected ImageView vistexGift;
    /**
     * Looked up only in the small layout; in big_size these fields stay null.
     */
    protected ImageView vistexBarCode;
    protected ImageView vistexPromo;
    /**
     * the vistex Promo entity.
     */
    protected VistexPromoEntity currentVistexPromo;
    /**
     * The promo array from the last detail response. Promo rows store integer indexes into it as
     * tags: on the row itself in the small layout, and on the terms view in big_size. Those
     * indexes are only valid while this array is the one the rows were built against.
     */
    protected VistexPromoEntity[] vistexPromoEntities;

    /**
     * Promo title click listener.
     */
    View.OnClickListener promoTitleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // here to uncheck all promotion title
            for (VistexPromoEntity promoEntities : mCurrentSmallProduct.getVistexData()) {
                // Each title layout is tagged with its promo id, and the check view sits in that
                // layout's parent. The lookup depends on the row_product_details_promo nesting.
                View checkBox_view = mView.findViewWithTag(promoEntities.getVistexPromoId());
                View uncheck_imageview = (View)checkBox_view.getParent();
                uncheck_imageview.findViewById(R.id.row_product_details_promo_check).
                        setBackgroundDrawable(getResources().getDrawable(R.color.product_detail_promo_title_no_check));
            }

            // View.setBackground exists only from API 16. Older devices use the deprecated
            // setBackgroundDrawable with the same drawable.
            if (Build.VERSION.SDK_INT < 16) {
                mSelectedPromoTitleLayout.setBackgroundDrawable(ContextCompat
                        .getDrawable(getContext(), R.drawable.unselected_uom_border));
            }
            else {
                mSelectedPromoTitleLayout.setBackground(ContextCompat.getDrawable(getContext(),
                        R.drawable.unselected_uom_border));
            }

            mView.findViewWithTag("promo_" + currentVistexPromo.getVistexPromoId());

            mSelectedPromoLayout.setVisibility(View.GONE);

            // The listener is attached to promoTitleLayout views only, so the cast holds.
            mSelectedPromoTitleLayout = (LinearLayout)v;

            View target = (View)mSelectedPromoTitleLayout.getParent();
            target.findViewById(R.id.row_product_details_promo_check).
                    setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.product_detail_promo_title));

            if (Build.VERSION.SDK_INT < 16) {

                mSelectedPromoTitleLayout.setBackgroundDrawable(ContextCompat
                        .getDrawable(getContext(), R.drawable.selected_uom_border));

            }
            else {
                mSelectedPromoTitleLayout.setBackground(ContextCompat.getDrawable(getContext(),
                        R.drawable.selected_uom_border));
            }

            // Detail rows are tagged "promo_" plus the promo id, so the title's tag finds its row.
            // For example, a title tagged A12 selects the row tagged "promo_A12".
            mSelectedPromoLayout = (RelativeLayout)mView.findViewWithTag("promo_" + mSelectedPromoTitleLayout.getTag());

            mSelectedPromoLayout.setVisibility(View.VISIBLE);

        }
    };
    /**
     * TC dialog close listener.
     */
    protected View.OnClickListener tcCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tcDialog.dismiss();
        }
    };
    /**
     * Confirmation dialog close listener.
     */
    protected View.OnClickListener confirmationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            errorDialog.dismiss();

        }
    };
    /**
     * Promo terms and conditions click listener.
     */

    View.OnClickListener mPromoListTCClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View viewContener) { // only in big size screen the promo index is the tag of the TC view

            if (!big_size) {

                // The terms text sits three levels below the tagged row in row_promo_details_line.
                // Changing that nesting breaks this lookup and the Integer cast.
                currentVistexPromo = vistexPromoEntities[(Integer)((View)viewContener.getParent().getParent()
                        .getParent()).getTag()];

            }

            else {

                currentVistexPromo = vistexPromoEntities[(Integer)viewContener.getTag()];
            }

            // A new dialog is created for each click and stored so that tcCloseListener can
            // dismiss it.
            tcDialog = new TCDialog(getActivity());

            String promoDescription = currentVistexPromo.getVistexPromoTacos();

            tcDialog.setMessage(promoDescription);

            tcDialog.setConfirmClickListener(tcCloseListener);
            tcDialog.show();

        }
    };

    /**
     * For each promo it inflates a title view and a detail view and links them through tags. The
     * first promo becomes the selected one, with its row shown and its title checked; every other
     * promo starts unchecked, with its row hidden. Views are added at index i, so their order
     * follows the array. The caller clears both containers first; calling this without clearing
     * would append a second set.
     */
    protected void displayPromoListBigSize(VistexPromoEntity[] vistexPromoEntity) {

        for (int i = 0; i < vistexPromoEntity.length; i++) {

            currentVistexPromo = vistexPromoEntity[i];

            View promoItemTitle = getActivity().getLayoutInflater().inflate(R.layout.row_product_details_promo, null);
            promoItemView = getActivity().getLayoutInflater().inflate(R.layout.row_promo, null);

            // here to display promotion's TC
            mTCDescription = (TextView)promoItemView.findViewById(R.id.row_promo_tc);

            // The terms link is shown only when the promo has terms text. Tag i lets
            // mPromoListTCClickListener look up the same promo in vistexPromoEntities.
            if (currentVistexPromo.getVistexPromoTacos() != null) {

                mTCDescription.setVisibility(View.VISIBLE);

                mTCDescription.setOnClickListener(mPromoListTCClickListener);

                mTCDescription.setTag(i);

            }

            else {

                mTCDescription.setVisibility(View.GONE);
            }

            // Underlines the whole label that the layout already holds; this happens even when the
            // label is hidden.
            SpannableString content = new SpannableString(mTCDescription.getText());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

            mTCDescription.setText(content);

            // here to display promotion's title
            LinearLayout promoRadioBoxLayout = ((LinearLayout)promoItemTitle.findViewById(R.id.promoTitleLayout));

            // promoTitleClickListener reads this tag both to find each title's check view and to
            // build the "promo_" tag of the matching detail row.
            promoRadioBoxLayout.setTag(currentVistexPromo.getVistexPromoId());

            // here to display promotion's description
            (((TextView)promoItemView.findViewById(R.id.row_promo_description)))
                    .setText(currentVistexPromo.getVistexPromoDescription());

            ((TextView)promoItemView.findViewById(R.id.row_promo_tc)).setOnClickListener(mPromoListTCClickListener);

            View row_promo_Line = promoItemView.findViewById(R.id.row_promo_layout);
            // This "promo_" plus id tag is how promoTitleClickListener finds the detail row for a
            // clicked title.
            row_promo_Line.setTag("promo_" + currentVistexPromo.getVistexPromoId());

            promoItemView.findViewById(R.id.row_promo_layout).setTag(R.id.row_promo_description,
                    currentVistexPromo.getVistexPromoId());

            promoRadioBoxLayout.setOnClickListener(promoTitleClickListener);

            // Preselecting the first promo sets the two fields that promoTitleClickListener reads;
            // without this step, the first title click would dereference null.
            if (i == 0) {

                mSelectedPromoTitleLayout = (LinearLayout)promoItemTitle
                        .findViewById(R.id.promoTitleLayout);

                mSelectedPromoLayout = (RelativeLayout)promoItemView;

                row_promo_Line.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT < 16) {

                    View target = (View)promoItemTitle
                            .findViewById(R.id.promoTitleLayout).getParent();
                    target.findViewById(R.id.row_product_details_promo_check).
                            setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
                            R.color.product_detail_promo_title));

                }
                else {
                    View target = (View)promoItemTitle
                            .findViewById(R.id.promoTitleLayout).getParent();
                    target.findViewById(R.id.row_product_details_promo_check).
                            setBackground(ContextCompat.getDrawable(getContext(),
                                    R.color.product_detail_promo_title));

                }

            }

            else {

                // Unselected promos get the no-check color, the unselected border and a hidden
                // detail row.
                if (Build.VERSION.SDK_INT < 16) {

                    View target = (View)promoItemTitle
                            .findViewById(R.id.promoTitleLayout).getParent();
                    target.findViewById(R.id.row_product_details_promo_check).
                            setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
                                    R.color.product_detail_promo_title_no_check));

                    promoRadioBoxLayout.setBackgroundDrawable(ContextCompat
                            .getDrawable(getContext(), R.drawable.unselected_uom_border));
                }
                else {

                    View target = (View)promoItemTitle
                            .findViewById(R.id.promoTitleLayout).getParent();
                    target.findViewById(R.id.row_product_details_promo_check).
                            setBackground(ContextCompat.getDrawable(getContext(),
                                    R.color.product_detail_promo_title_no_check));

                    promoRadioBoxLayout.setBackground(ContextCompat.getDrawable(getContext(),
                            R.drawable.unselected_uom_border));
                }

                row_promo_Line.setVisibility(View.GONE);
            }

            // Inserting at index i keeps the detail rows and the titles in the same order as the
            // promo array.
            mPromoList.addView(promoItemView, i);
            mPromoListTitle.addView(promoItemTitle, i);

        }
    }

    /**
     * Back listener.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

    /**
     * Reads the "smallproduct" extra, the same key openUomList writes. Gson returns null for a
     * null string, so when the extra is missing nothing is displayed, mPicasso stays null, and
     * onResume skips the detail request.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        String smallproduct = getActivity().getIntent().getStringExtra("smallproduct");
        Gson gson = new Gson();

        mCurrentSmallProduct = gson.fromJson(smallproduct, SmallProductEntity.class);

        // mPicasso has to exist before displaySmallProductData runs, because that method loads the
        // pictograms through it.
        if (mCurrentSmallProduct != null) {
            // Init Picasso instance
            mPicasso = Picasso.with(getActivity());

            // Display small product data
            displaySmallProductData(mCurrentSmallProduct);
        }
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Shared callback for the four async tasks started here; the request code chooses both the
     * handler and the cast of the result. It returns early when the activity is gone or finishing,
     * so no detached views are touched. For every other case, stopLoading runs after the handler.
     */
    @Override
    public void onTaskResult(int requestCode, Object result) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Handle returned values depending on the request code
        switch (requestCode) {

        // Get detailed product
            case GET_DETAIL_PRODUCT_REQUEST_CODE:
                // The cast is unchecked. It must match what the task started with this request
                // code delivers.
                treatWsGetDetailProduct((AsyncTaskResult<WsDetailProductResponseEntity>)result);
                break;
            // my list call ws Response
            case GET_LIST:
                treatWsMyListResponse((AsyncTaskResult<WsMyListResponseEntity>)result);
                break;
            // add product to myList call ws Response
            case ADD_TO_FAVORITES:
                treatWsAddProductToFavorites((AsyncTaskResult<WsMyListAddProductResponseEntity>)result);
                break;

            case CREATE_AND_ADD_LIST:
                treatWsCreateAndAddProductToFavorites((AsyncTaskResult<WsMyListAddProductResponseEntity>)result);
                break;

            default:
                break;
        }

        // Stop progress dialog
        ((AbstractActionBarActivity)getActivity()).stopLoading();
    }

    @Override
    public void onTaskProgressUpdate(int progressPercent) {

        // We do not use this method for this fragment
    }

    @Override
    public void onException(Throwable ex) {

        // In case the async task throws an unexpected exception
    }

    /**
     * Starts the detail request with the product code and the default UOM code, passing the
     * application context. The result comes back to onTaskResult under
     * GET_DETAIL_PRODUCT_REQUEST_CODE. onResume calls this on every resume, so the details are
     * fetched again each time.
     */
    protected void getDetailProduct(SmallProductEntity smallProductEntity) {

        // Call web service task to get product details
        GetDetailProductAsyncTask getDetailProductAsyncTask = new GetDetailProductAsyncTask(this,
                GET_DETAIL_PRODUCT_REQUEST_CODE, getActivity().getApplicationContext());
        getDetailProductAsyncTask.execute(smallProductEntity.getProductCode(),
                smallProductEntity.getDefaultUom().getCode());
    }

    /**
     * Handles the all-lists response. A task error shows the generic web-service message. A
     * response of type "ERROR" goes first to the activity's common error check and shows its own
     * description only when that check returns false. Otherwise it gives every list to the spinner
     * adapter, filters with an empty string and takes the adapter's favorites as the lists offered
     * in AddToFavoritesDialog.
     */
    protected void treatWsMyListResponse(AsyncTaskResult<WsMyListResponseEntity> task) {

        if (task.getError() != null) {

            ((AbstractActionBarActivity)getActivity())
                    .showErrorMessage(getActivity().getString(R.string.Webservice_error));

        }
        else {

            WsMyListResponseEntity wsMyListResponseEntity = task.getResult();
            // Display error message if response type is "ERROR"

            if ("ERROR".equals(wsMyListResponseEntity.getType())) {
                // checkCommonWsError returning true means the activity already dealt with the
                // error, so no second message is shown.
                if (!((AbstractNavigationActivity)getActivity()).checkCommonWsError(wsMyListResponseEntity)) {

                    ((AbstractActionBarActivity)getActivity())
                            .showErrorMessage(wsMyListResponseEntity.getDescription());
                }

            }
            else {

                if (wsMyListResponseEntity.getResult() != null) {

                    myListDetailListResponseEntities = wsMyListResponseEntity.getResult().getMyList();

                    myListSpinnerAdapter.setmAllMyList(myListDetailListResponseEntities);

                    myListSpinnerAdapter.getFilter().filter("");

                    myListDetailListResponseEntities = myListSpinnerAdapter.getmMyFavorites();
                }
                // The dialog opens even when the response has no result; it then offers whatever
                // lists the field held before.
                addToFavorites(myListDetailListResponseEntities, myListSpinnerAdapter);

            }
        }
        ((AbstractActionBarActivity)getActivity()).stopLoading();
    }

    /**
     * Manage web service result.
     * 
     * @param task result (and error) of Web service
     */
    protected void treatWsGetDetailProduct(final AsyncTaskResult<WsDetailProductResponseEntity> task) {

        if (task.getError() != null) {

            ((AbstractActionBarActivity)getActivity())
                    .showErrorMessage(getActivity().getString(R.string.Webservice_error));

        }
        else {

            WsDetailProductResponseEntity wsDetailProductResponseEntity = task.getResult();

            // Display error message if response type is "ERROR"

            if ("ERROR".equals(wsDetailProductResponseEntity.getType())) {

                ((AbstractActionBarActivity)getActivity())
                        .showErrorMessage(wsDetailProductResponseEntity.getDescription());
            }
            else {
                // Display the detailed product data

                displayDetailProduct(wsDetailProductResponseEntity.getResult());
            }
        }
    }

    /**
     * add product to favorites.
     * 
     * @param task result (and error) of Web service
     */
    protected void treatWsAddProductToFavorites(final AsyncTaskResult<WsMyListAddProductResponseEntity> task) {
        if (task.getError() != null) {

            ((AbstractActionBarActivity)getActivity())
                    .showErrorMessage(getActivity().getString(R.string.Webservice_error));

        }
        else {

            WsMyListAddProductResponseEntity wsMyListAddProductResponseEntity = task.getResult();

            // Display error message if response type is "ERROR"

            if ("ERROR".equals(wsMyListAddProductResponseEntity.getType())) {

                ((AbstractActionBarActivity)getActivity())
                        .showErrorMessage(wsMyListAddProductResponseEntity.getDescription());
            }
            else {

                errorDialog = new ErrorDialog(getActivity());

                String message = (getString(R.string.my_list_product_added));
                // The format string gets the product name as its first argument and the list name
                // as its second.
                message = String.format(message, mCurrentSmallProduct.getNameProduct(), listName);
                errorDialog.setMessage(message);
                errorDialog.setConfirmClickListener(confirmationListener);

                errorDialog.show();

                mCurrentSmallProduct.setmMyLists(wsMyListAddProductResponseEntity.getResult().getmMyLists());

                // to refresh all favorite informations
                detailProductEntity.setmMyLists(wsMyListAddProductResponseEntity.getResult().getmMyLists());
                // A full redisplay is safe to repeat: displayDetailProduct clears the logos,
                // documents and promo containers before rebuilding them.
                displayDetailProduct(detailProductEntity);

                SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getActivity()
                        .getApplicationContext());
                sharedPreferencesService.setSmallProduct(detailProductEntity);

            }
        }
    }

    /**
     * createAndAddProductToFavorites List.
     * 
     * @param task result (and error) of Web service
     */
    protected void treatWsCreateAndAddProductToFavorites(final AsyncTaskResult<WsMyListAddProductResponseEntity> task) {
        if (task.getError() != null) {

            ((AbstractActionBarActivity)getActivity())
                    .showErrorMessage(getActivity().getString(R.string.Webservice_error));
        }
        else {

            WsMyListAddProductResponseEntity wsMyListAddProductResponseEntity = task.getResult();

            // Display error message if response type is "ERROR"

            if ("ERROR".equals(wsMyListAddProductResponseEntity.getType())) {

                ((AbstractActionBarActivity)getActivity())
                        .showErrorMessage(wsMyListAddProductResponseEntity.getDescription());
            }
            else {

                errorDialog = new ErrorDialog(getActivity());

                String message = (getString(R.string.my_list_product_added));
                message = String.format(message, mCurrentSmallProduct.getNameProduct(), listName);
                errorDialog.setMessage(message);
                errorDialog.setConfirmClickListener(confirmationListener);

                errorDialog.show();

                mCurrentSmallProduct.setmMyLists(wsMyListAddProductResponseEntity.getResult().getmMyLists());

                // to refresh all favorite informations
                detailProductEntity.setmMyLists(wsMyListAddProductResponseEntity.getResult().getmMyLists());
                displayDetailProduct(detailProductEntity);

                SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getActivity()
                        .getApplicationContext());
                sharedPreferencesService.setSmallProduct(detailProductEntity);

            }
        }
    }

    /**
     * Display the small product data.
     *
     * @param smallProductEntity : the small product entity we want to display data
     */
    protected void displaySmallProductData(final SmallProductEntity smallProductEntity) {

        mProductName.setText(smallProductEntity.getNameProduct());

        mProductRef.setText(smallProductEntity.getCustRef());

        mProductPrice.setText(smallProductEntity.getFormattedUnitPrice());

        // When the default UOM holds more than one unit, the count is added in parentheses. For
        // example, a description of "Box" with 12 units gives "Box(12)", while 1 unit gives just
        // "Box".
        if (smallProductEntity.getDefaultUom().getDefaultNumberOfUnits().intValue() > 1) {
            mDefaultUomLabel.setText(smallProductEntity.getDefaultUom().getDescription() + "("
                    + smallProductEntity.getDefaultUom().getDefaultNumberOfUnits() + ")");
        }
        else {
            mDefaultUomLabel.setText(smallProductEntity.getDefaultUom().getDescription());
        }

        // The eco-tax label becomes INVISIBLE and keeps its space, while the copy levy label below
        // becomes GONE and frees its space.
        if (smallProductEntity.getEcotaxePrice() > 0) {
            mEcotaxe.setVisibility(View.VISIBLE);

            String ecotaxeMessage = getActivity().getString(R.string.product_list_row_ecopart,
                    smallProductEntity.getFormattedLineTotalEcoTax());
            mEcotaxe.setText(ecotaxeMessage);
        }
        else {
            mEcotaxe.setVisibility(View.INVISIBLE);
        }

        if (smallProductEntity.getLineTotalPrivateCopyLevy() > 0) {
            mPrivateCopyLevy.setVisibility(View.VISIBLE);

            String privateCopyLevyMessage = getActivity().getString(R.string.product_cd_dvd_tax_ANDROID,
                    smallProductEntity.getFormattedLineTotalPrivateCopyLevy());
            mPrivateCopyLevy.setText(privateCopyLevyMessage);
        }
        else {
            mPrivateCopyLevy.setVisibility(View.GONE);
        }

        // Only the stock code "NOT_IN_STOCK" selects the out-of-stock label. Any other code, null
        // included, selects the in-stock label; both show getStockLabel.
        if ("NOT_IN_STOCK".equals(smallProductEntity.getStockCode())) {
            mStockOn.setVisibility(View.GONE);
            mStockOff.setText(smallProductEntity.getStockLabel());
            mStockOff.setVisibility(View.VISIBLE);
        }
        else {
            mStockOff.setVisibility(View.GONE);
            mStockOn.setText(smallProductEntity.getStockLabel());
            mStockOn.setVisibility(View.VISIBLE);
        }

        if (smallProductEntity.isMultiUom()) {
            // Display the number of possible UOM for that reference
            mOtherUom.setVisibility(View.VISIBLE);
        }
        else {
            mOtherUom.setVisibility(View.GONE);
        }

        // getMessageProduct must be a non-null array here, because its length is read directly.
        if (smallProductEntity.getMessageProduct().length > 0) {

            mMessageProduct.setVisibility(View.VISIBLE);

            for (String message : smallProductEntity.getMessageProduct()) {

                mMessageProduct.setText(message);

            }
        }
        else {
            mMessageProduct.setVisibility(View.GONE);
        }

        // Authorization type 0 hides the label, 1 shows it on the need-approval color, 2 shows it
        // on the forbidden color, and any other value hides it.
        switch (smallProductEntity.getTypeAutorizedProduct()) {
            case 0:
                mAuthorizedLabel.setVisibility(View.GONE);
                break;

            case 1:
                mAuthorizedLabel.setVisibility(View.VISIBLE);
                mAuthorizedLabel.setText(smallProductEntity.getAuthorizedProductLabel());
                mAuthorizedLabel.setBackgroundColor(getResources().getColor(R.color.catalogue_need_approval));
                break;

            case 2:
                mAuthorizedLabel.setVisibility(View.VISIBLE);
                mAuthorizedLabel.setText(smallProductEntity.getAuthorizedProductLabel());
                mAuthorizedLabel.setBackgroundColor(getResources().getColor(R.color.catalogue_forbidden));
                break;

            default:
                mAuthorizedLabel.setVisibility(View.GONE);
                break;
        }

        // The first pictogram URL goes to mPicto1 and the second to mPicto2. A view without a URL
        // is not hidden here and keeps the visibility the layout gives it.
        if (mPicto1 != null) {

            if (smallProductEntity.getUrlPictograms() != null && smallProductEntity.getUrlPictograms().length >= 1) {
                mPicasso.load(smallProductEntity.getUrlPictograms()[0]).into(mPicto1);
                mPicto1.setVisibility(View.VISIBLE);

                if (mPicto2 != null) {
                    if (smallProductEntity.getUrlPictograms().length >= 2) {
                        mPicasso.load(smallProductEntity.getUrlPictograms()[1]).into(mPicto2);
                        mPicto2.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Display the detailed product data.
     * 
     * @param detailProductEntity : the detailled product retrieved from the ws
     */
    protected void displayDetailProduct(final DetailProductEntity detailProductEntity) { // Clear brand logo,
                                                                                         // documents
        mBrandLogoContener.removeAllViews();
        // Resetting picto together with clearing the logo container means the logo block further
        // down adds exactly one set of logos per call.
        picto = false;
        mDocumentsList.removeAllViews();
        if (mDocumentsListRight != null) {
            mDocumentsListRight.removeAllViews();
        }

        // here to have the number of image
        mNumberOfImg = detailProductEntity.getUrlPictures().length;
        this.detailProductEntity = detailProductEntity;

        mDetailLoader.setVisibility(View.GONE);
        mGalleryContener.setVisibility(View.VISIBLE);
        if (big_size) {
            mGalleryContenerZoom.setVisibility(View.VISIBLE);
        }

        if (detailProductEntity.getmMyLists() != null && detailProductEntity.getmMyLists().length > 0) {
            favoriteList.setVisibility(View.VISIBLE);
            mAddToFavorites.setText(String.valueOf(detailProductEntity.getmMyLists().length));
            noFavoriteList.setVisibility(View.GONE);
        }
        else {
            favoriteList.setVisibility(View.GONE);
            noFavoriteList.setVisibility(View.VISIBLE);
        }

        // display the vistex promo in the list of product for small size screen
        vistexPromoEntities = detailProductEntity.getVistexData();
        // Small layout: one collapsible row per promo, tagged with its index k, with clicks
        // handled by openPromoClickListener.
        if (!big_size && detailProductEntity.getVistexData() != null) {

            int countPromo = detailProductEntity.getVistexData().length;

            listPromo.removeAllViews();

            for (int k = 0; k < countPromo; k++) {
                View v = vi.inflate(R.layout.row_promo_details_line, null);

                // These fields are overwritten for each row and point at the last row after the
                // loop. openPromoClickListener points them at the clicked row again before
                // toggling.
                mPromoArrow = (ImageView)v.findViewById(R.id.product_detail_promo_arrow);
                mPromoSection = v.findViewById(R.id.product_detail_promo_section);
                mPromoDescription = (TextView)v.findViewById(R.id.product_detail_promo_2);
                mTCDescription = (TextView)v.findViewById(R.id.tc_text);
                mTermsAndConditions = (RelativeLayout)v.findViewById(R.id.termsAndConditions);
                mPromoContener = (LinearLayout)v.findViewById(R.id.product_detail_promo_contener);

                currentVistexPromo = vistexPromoEntities[k];

                mPromoDescription.setText(vistexPromoEntities[k].getVistexPromoDescription());

                if (vistexPromoEntities[k].getVistexPromoTacos() != null) {
                    mTCDescription.setVisibility(View.VISIBLE);

                    SpannableString content = new SpannableString(mTCDescription.getText());
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                    mTCDescription.setText(content);
                    mTCDescription.setOnClickListener(mPromoListTCClickListener);
                }

                else {

                    mTCDescription.setVisibility(View.GONE);
                }

                v.setOnClickListener(openPromoClickListener);
                // Tag k is read back by openPromoClickListener, and by the terms listener through
                // three parent steps.
                v.setTag(k);
                listPromo.addView(v, k);

            }

        }

        if (detailProductEntity.getLineTotalPrivateCopyLevy() > 0) {
            mPrivateCopyLevy.setVisibility(View.VISIBLE);

            String caseLabel = getActivity().getString(R.string.product_cd_dvd_tax_ANDROID,
                    detailProductEntity.getFormattedLineTotalPrivateCopyLevy());
            mPrivateCopyLevy.setText(caseLabel);
        }
        else {
            mPrivateCopyLevy.setVisibility(View.GONE);
        }

        if (detailProductEntity.getMessageProduct().length > 0) {

            mMessageProduct.setVisibility(View.VISIBLE);

            for (String message : detailProductEntity.getMessageProduct()) {

                mMessageProduct.setText(message);

            }
        }
        else {

            mMessageProduct.setVisibility(View.GONE);
        }

        // In big_size the gallery is filled by initPictureGallery; the small layout fills it
        // further down in this method.
        if (big_size) {
            initPictureGallery(detailProductEntity);
        }

        if (detailProductEntity.getMessageIntervalQty() != null) {

            mMessageIntervalQtyProduct.setVisibility(View.VISIBLE);

            mMessageIntervalQtyProduct.setText(detailProductEntity.getMessageIntervalQty());

        }
        else {

            mMessageIntervalQtyProduct.setVisibility(View.GONE);
        }

        if (!big_size) {
            // In the small layout, when default promo data exist, the first entry's picture URL
            // becomes the entity's picture. The array must then hold at least one element.
            VistexPromoDefaultEntity[] vistexPromoDefaultEntity = detailProductEntity.getVistexDataDefault();

            if (vistexPromoDefaultEntity != null) {

                detailProductEntity.setUrlPicture(vistexPromoDefaultEntity[0].getUrlPromoPictureDefault());
            }

            ((ProductPictureGaleryAdapter)mProductPictureGallery.getAdapter()).setPucturesUrl(detailProductEntity.getUrlPictures());

            mProductPictureGallery.setVisibility(View.VISIBLE);

            // The page indicator is attached only when there are two or more pictures; with fewer
            // it is hidden.
            if (detailProductEntity.getUrlPictures().length > 1) {

                mPagerIndicator.setViewPager(mProductPictureGallery);
            }
            else {
                mPagerIndicator.setVisibility(View.GONE);
            }

        }

        // The discount text is shown only when it is non-empty. It is never hidden here, so
        // otherwise it keeps its earlier state.
        if (detailProductEntity.getDiscountMessage() != null && !"".equals(detailProductEntity.getDiscountMessage())) {
            mTextPromo.setText(detailProductEntity.getDiscountMessage());
            mTextPromo.setVisibility(View.VISIBLE);
        }

        if (detailProductEntity.getGoodValueSticker()) {

            mStickerPrice.setVisibility(View.VISIBLE);

        }
        else {
            mStickerPrice.setVisibility(View.GONE);
        }

        if (detailProductEntity.getNewSticker()) {

            mStickerNew.setVisibility(View.VISIBLE);

        }
        else {
            mStickerNew.setVisibility(View.GONE);
        }

        // Display brand logos dynamically, once per display
        if (!picto && detailProductEntity.getUrlBrandLogos() != null) {
            for (String brandLogoUrl : detailProductEntity.getUrlBrandLogos()) {
                ImageView imageView = new ImageView(getActivity());
                float d = getResources().getDisplayMetrics().density;
                int height = (int)(22.0F * d);
                int width = (int)(57.0F * d);
                mPicasso.load(brandLogoUrl).resize(width, height).into(imageView);
                mBrandLogoContener.addView(imageView);
            }
            picto = true;
        }

        // here to display all picto for big size screen

        ((PictoAdapter)mDescriptionPictoGrid.getAdapter()).setPictoUrls(detailProductEntity.getUrlAllPictograms());

        if (detailProductEntity.getHtmlDescription() != null) {
            mDescription.setText(Html.fromHtml(detailProductEntity.getHtmlDescription()));
        }

        if (big_size) {

            // big_size: the description section is hidden when the rendered text is blank and
            // there are no pictograms. When documents exist, their section opens already expanded,
            // with the close arrow.
            if (StringUtil.isBlank(mDescription.getText().toString())
                    && (detailProductEntity.getUrlAllPictograms().length == 0)) {
                mDescriptionSection.setVisibility(View.GONE);
            }
            if (detailProductEntity.getDocumentation().length > 0) {
                mDocumentsSection.setVisibility(View.VISIBLE);
                mDocumentationContener.setVisibility(View.VISIBLE);
                mDocumentationArrow.setImageResource(R.drawable.close_big_size);

            }
            else {

                mDocumentsSection.setVisibility(View.GONE);
                mProductDetailDocumentationSep.setVisibility(View.GONE);

            }

        }

        else { // then in small size screen
            if (detailProductEntity.getDocumentation().length > 0) {
                mDocumentsSection.setVisibility(View.VISIBLE);
            }
            else {
                mDocumentsSection.setVisibility(View.GONE);
            }

        }

        // With the right column present, documents alternate between columns: odd rows go left and
        // even rows go right. For example, five documents put rows 1, 3 and 5 in mDocumentsList
        // and rows 2 and 4 in mDocumentsListRight.
        int nRow = 1;
        // Display documentation dynamically, each time this is called a new row is added under the mDocumentsList
        for (final DocumentEntity document : detailProductEntity.getDocumentation()) {
            View rowDocument = getActivity().getLayoutInflater().inflate(R.layout.row_document, null);
            TextView text = ((TextView)rowDocument.findViewById(R.id.row_document_label));
            text.setText(document.getDescription());
            rowDocument.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("NewApi")
                public void onClick(View v) {
                    // When no download directory is available, the click does nothing.
                    if (UtilsStorage.getDownloadStorageDir() != null) {

                        // Generate file name, called doc_XXXX.pdf where XXXX is the current timestamp, we do this to
                        // avoid overwriting the same document if it is downloaded twice
                        Calendar calendar = Calendar.getInstance();
                        calendar.getTimeInMillis();
                        String currentTimeStamp = String.valueOf(calendar.getTimeInMillis());
                        // The name comes from the current time in milliseconds; a time of 1000
                        // gives "doc_1000.pdf".
                        String fileName = "doc_" + currentTimeStamp + ".pdf";

                        // Kept in the field so that mReceiver can open this file when the download
                        // finishes.
                        mDestinationFile = new File(UtilsStorage.getDownloadStorageDir(), fileName);

                        mMimeType = "application/pdf";

                        // This is the project's own DownloadManager class from its download
                        // package, built from the content resolver and a package name string.
                        mdDownloadManager = new DownloadManager(getActivity().getContentResolver(),
                                "com.lorvavo.lyreco");

                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(document
                                .getUrldocumentation()));

                        request.setMimeType(mMimeType);
                        // you can set the description for your request
                        request.setDescription(getString(R.string.product_detail_download_notification_title));
                        // we set destination directory for your downloaded file
                        request.setDestinationUri(Uri.fromFile(mDestinationFile));
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

                        // we enqueue your request to download manager
                        mdDownloadManager.enqueue(request);

                        // sent download document notification to google analytics
                        new GoogleAnalyticsService(getActivity().getApplicationContext())
                                .sendScreen(getString(R.string.google_tags_product_document));
                    }

                }
            });
            // Two columns only when the layout has the right-hand list; otherwise every row goes
            // into mDocumentsList.
            if (mDocumentsListRight != null) {

                // even position
                if (nRow % 2 == 0) {
                    mDocumentsListRight.addView(rowDocument);
                }
                else {
                    mDocumentsList.addView(rowDocument);
                }
                nRow++;
            }

            else {
                mDocumentsList.addView(rowDocument);
            }

        }

        // add a button for addToBasket
        if (detailProductEntity.isCanAddToCart()
                && Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().isAddToSB()) {
            if (mAddBasket != null) {
                mAddBasket.setVisibility(View.VISIBLE);
            }
            else if (mAddBasketBigSize != null) {
                mAddBasketBigSize.setVisibility(View.VISIBLE);

            }

        }
        // Cleared before rebuilding because displayPromoListBigSize only appends.
        if (big_size) {
            mPromoList.removeAllViews();
            mPromoListTitle.removeAllViews();
            if (mCurrentSmallProduct.getVistexData() != null && mCurrentSmallProduct.getVistexData().length > 0) {

                displayPromoListBigSize(mCurrentSmallProduct.getVistexData());

            }

        }

    }

    /**
     * big_size only. When the first default promo entry has a badge name, its picture URL becomes
     * the entity's picture. Both pagers then get the picture URLs, and up to three thumbnails are
     * placed so that their bullets match refreshImgProductPuce. It finishes with initFleche, once
     * the adapters hold their URLs.
     */
    private void initPictureGallery(DetailProductEntity detailProductEntity) {

        VistexPromoDefaultEntity[] vistexPromoDefaultEntity = detailProductEntity.getVistexDataDefault();

        if (vistexPromoDefaultEntity != null && vistexPromoDefaultEntity.length > 0) {

            if (vistexPromoDefaultEntity[0].getBadgeName() != null) {
                detailProductEntity.setUrlPicture(vistexPromoDefaultEntity[0].getUrlPromoPictureDefault());

            }

        }

        if (detailProductEntity.getVistexData() != null && detailProductEntity.getVistexData().length > 0) {

            String[] urlPicturePromo = detailProductEntity.getUrlPictures();
            // When the product has promos, slot 0 of the picture URL array receives the entity's
            // single picture URL.
            urlPicturePromo[0] = detailProductEntity.getUrlPicture();

            ((ProductPictureGaleryAdapter)mProductPictureGallery.getAdapter())
                    .setPucturesUrl(urlPicturePromo);

        }

        ((ProductPictureGaleryAdapter)mProductPictureGallery.getAdapter())
                .setPucturesUrl(detailProductEntity.getUrlPictures());

        if (mProductPictureGalleryZoom != null) {
            ((ProductPictureGaleryAdapter)mProductPictureGalleryZoom.getAdapter())
                    .setPucturesUrl(detailProductEntity.getUrlPictures());
        }
        mProductPictureGallery.setVisibility(View.VISIBLE);

        // here to set the scale for the picture in zooming

        if (detailProductEntity.getUrlPictures() != null) {
            int width = 0;
            int height = 0;

            float d = getResources().getDisplayMetrics().density;
            // Thumbnails are 200 by 200 dp in pixels; for example, a density of 1.5 gives 300 by
            // 300.
            height = (int)(200.0F * d);
            width = (int)(200.0F * d);

            // A single picture goes into the middle slot with only bullet 2. This matches the
            // one-image branch of refreshImgProductPuce, which only updates mImgPuce2.
            if (detailProductEntity.getUrlPictures().length == 1) {
                if (mImgProduct1 != null) {

                    String url = detailProductEntity.getUrlPictures()[0];
                    mPicasso.load(url).resize(width, height).into(mImgProduct2);
                    mPicasso.load(url).resize(width, height).into(mImgProduct2Zoom);
                    mLayoutImgProduct1.setVisibility(View.GONE);
                    mLayoutImgProduct1Zoom.setVisibility(View.GONE);
                    mLayoutImgProduct2.setVisibility(View.VISIBLE);
                    mLayoutImgProduct2Zoom.setVisibility(View.VISIBLE);
                    mLayoutImgProduct2.setOnClickListener(imageProductClickListener);
                    mLayoutImgProduct2Zoom.setOnClickListener(imageZoomProductClickListener);
                    mLayoutImgProduct3.setVisibility(View.GONE);
                    mLayoutImgProduct3Zoom.setVisibility(View.GONE);
                    mImgPuce1.setVisibility(View.GONE);
                    mImgPuce3.setVisibility(View.GONE);
                    mImgPuce2.setVisibility(View.VISIBLE);
                }

            }

            else if (detailProductEntity.getUrlPictures().length == 2) {
                if (mImgProduct1 != null) {
                    String url = detailProductEntity.getUrlPictures()[0];
                    mPicasso.load(url).resize(width, height).into(mImgProduct1);
                    mPicasso.load(url).resize(width, height).into(mImgProduct1Zoom);
                }

                if (mImgProduct3 != null) {
                    String url = detailProductEntity.getUrlPictures()[1];
                    mPicasso.load(url).resize(width, height).into(mImgProduct3);
                    mPicasso.load(url).resize(width, height).into(mImgProduct3Zoom);
                }

                mLayoutImgProduct2.setVisibility(View.GONE);
                mLayoutImgProduct2Zoom.setVisibility(View.GONE);

                mLayoutImgProduct1.setVisibility(View.VISIBLE);
                mLayoutImgProduct1Zoom.setVisibility(View.VISIBLE);
                mLayoutImgProduct1.setOnClickListener(imageProductClickListener);

                mLayoutImgProduct3.setVisibility(View.VISIBLE);
                mLayoutImgProduct3Zoom.setVisibility(View.VISIBLE);
                mLayoutImgProduct3.setOnClickListener(imageProductClickListener);

                mLayoutImgProduct1Zoom.setOnClickListener(imageZoomProductClickListener);
                mLayoutImgProduct3Zoom.setOnClickListener(imageZoomProductClickListener);

                mImgPuce1.setVisibility(View.VISIBLE);
                mImgPuce3.setVisibility(View.VISIBLE);
                mImgPuce2.setVisibility(View.GONE);
            }
            else {

                if (mImgProduct1 != null && detailProductEntity.getUrlPictures().length > 0) {
                    String url = detailProductEntity.getUrlPictures()[0];
                    mPicasso.load(url).resize(width, height).into(mImgProduct1);
                    mPicasso.load(url).resize(width, height).into(mImgProduct1Zoom);
                }

                if (mImgProduct2 != null && detailProductEntity.getUrlPictures().length > 1) {
                    String url = detailProductEntity.getUrlPictures()[1];
                    mPicasso.load(url).resize(width, height).into(mImgProduct2);
                    mPicasso.load(url).resize(width, height).into(mImgProduct2Zoom);
                }

                if (mImgProduct3 != null && detailProductEntity.getUrlPictures().length > 2) {
                    String url = detailProductEntity.getUrlPictures()[2];
                    mPicasso.load(url).resize(width, height).into(mImgProduct3);
                    mPicasso.load(url).resize(width, height).into(mImgProduct3Zoom);
                }

                mLayoutImgProduct1.setVisibility(View.VISIBLE);
                mLayoutImgProduct1Zoom.setVisibility(View.VISIBLE);
                mLayoutImgProduct2.setVisibility(View.VISIBLE);
                mLayoutImgProduct2Zoom.setVisibility(View.VISIBLE);
                mLayoutImgProduct3.setVisibility(View.VISIBLE);
                mLayoutImgProduct3Zoom.setVisibility(View.VISIBLE);
                mLayoutImgProduct1.setOnClickListener(imageProductClickListener);
                mLayoutImgProduct2.setOnClickListener(imageProductClickListener);
                mLayoutImgProduct3.setOnClickListener(imageProductClickListener);

                mLayoutImgProduct1Zoom.setOnClickListener(imageZoomProductClickListener);
                mLayoutImgProduct2Zoom.setOnClickListener(imageZoomProductClickListener);
                mLayoutImgProduct3Zoom.setOnClickListener(imageZoomProductClickListener);

                mImgPuce1.setVisibility(View.VISIBLE);
                mImgPuce3.setVisibility(View.VISIBLE);
                mImgPuce2.setVisibility(View.VISIBLE);
            }

        }
        initFleche();
    }

    /**
     * On resume hook.
     */
    @Override
    public void onResume() {

        super.onResume();

        if (mCurrentSmallProduct != null) {
            getDetailProduct(mCurrentSmallProduct);
        }

        // Register download center Broadcast Receiver to perform some actions upon successful download of file
        IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        mIsReceiverRegistered = true;
        getActivity().registerReceiver(mReceiver, filter);

        // sent detail product notification to google analytics
        new GoogleAnalyticsService(getActivity().getApplicationContext())
                .sendScreen(getString(R.string.google_tags_detail_product));
    }

    /**
     * On pause hook.
     */
    @Override
    public void onPause() {

        // Unregister DOWNLOAD_COMPLETE receiver
        if (mIsReceiverRegistered) {
            getActivity().unregisterReceiver(mReceiver);

            mIsReceiverRegistered = false;
        }

        super.onPause();

    }

    /**
     * Open/Close promo section.
     */
    protected void openClosePromo1() {
        if (mPromoContener.isShown()) {
            mPromoContener.setVisibility(View.GONE);
            mPromoArrow.setImageResource(R.drawable.profil_chevron);
        }
        else {
            mPromoContener.setVisibility(View.VISIBLE);
            mPromoArrow.setImageResource(R.drawable.profil_chevron_down);
        }
    }

    /**
     * on click open promo.
     */
    View.OnClickListener openPromoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            mPromoArrow = (ImageView)v.findViewById(R.id.product_detail_promo_arrow);
            mPromoSection = v.findViewById(R.id.product_detail_promo_section);
            mPromoDescription = (TextView)v.findViewById(R.id.product_detail_promo_2);
            mTCDescription = (TextView)v.findViewById(R.id.tc_text);
            mTermsAndConditions = (RelativeLayout)v.findViewById(R.id.termsAndConditions);

            mPromoContener = (LinearLayout)v.findViewById(R.id.product_detail_promo_contener);

            currentVistexPromo = vistexPromoEntities[(Integer)v.getTag()];

            mPromoDescription.setText(vistexPromoEntities[(Integer)v.getTag()].getVistexPromoDescription());

            if (vistexPromoEntities[(Integer)v.getTag()].getVistexPromoTacos() != null) {
                mTCDescription.setVisibility(View.VISIBLE);

                SpannableString content = new SpannableString(mTCDescription.getText());
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                mTCDescription.setText(content);
                mTCDescription.setOnClickListener(mPromoListTCClickListener);

            }

            else {

                mTCDescription.setVisibility(View.GONE);

            }

            openClosePromo1();

        }
    };
    /**
     * on click add to sb.
     */
    View.OnClickListener basketClickListenr = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            openUomList(mCurrentSmallProduct);
        }
    };

    /**
     * Open description section.
     */
    View.OnClickListener descriptionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            openCloseDescription();
        }
    };

    /**
     * Open/Close Description.
     */
    protected void openCloseDescription() {

        if (mDescriptionContener.isShown()) {
            mDescriptionContener.setVisibility(View.GONE);
            if (big_size) {
                mDescriptionArrow.setImageResource(R.drawable.fleche_bas_grey);
            }
            else {
                mDescriptionArrow.setImageResource(R.drawable.profil_chevron);
            }
        }
        else {
            mDescriptionContener.setVisibility(View.VISIBLE);
            if (big_size) {
                mDescriptionArrow.setImageResource(R.drawable.close_big_size);
            }
            else {
                mDescriptionArrow.setImageResource(R.drawable.profil_chevron_down);
            }
        }
    }

    /**
     * Open documentation section.
     */
    View.OnClickListener documentationClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            openCloseDocumentation();
        }
    };

    View.OnClickListener mAddToFavoritesClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            getFavoritesLitsName();

        }
    };

    View.OnClickListener mNoFavoritesClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            getList();
        }
    };

    /**
     * Loading starts here and is stopped in treatWsMyListResponse and onTaskResult when the
     * GET_LIST result arrives.
     */
    public void getList() {

        ((AbstractNavigationActivity)getActivity()).startLoading();

        MyListAsyncTask WsMyList = new MyListAsyncTask(this, GET_LIST, getActivity().getApplicationContext());
        WsMyList.execute();

    }

    /**
     * Shows the names of the lists that already contain the product, using the detail entity.
     * Loading is started and stopped within this call, since show() returns at once.
     */
    public void getFavoritesLitsName() {

        ((AbstractNavigationActivity)getActivity()).startLoading();

        favoriteListNameAdapter = new FavoriteListNameAdapter(detailProductEntity.getmMyLists(),
                getActivity(), this);

        FavoriteListNameDialog dialog = new FavoriteListNameDialog(getActivity(), detailProductEntity, this);
        dialog.setCancelable(true);
        dialog.show();
        ((AbstractNavigationActivity)getActivity()).stopLoading();
    }

    /**
     * Opens a non-cancelable dialog over the given lists, with this fragment as its callback.
     */
    public void addToFavorites(List<MyListDetailListResponseEntity> myListDetailListResponseEntities,
            MyListSpinnerAdapter myListSpinnerAdapter) {

        ((AbstractNavigationActivity)getActivity()).startLoading();
        AddToFavoritesDialog alertDialog = new AddToFavoritesDialog(getActivity(), myListDetailListResponseEntities,
                this, myListSpinnerAdapter);
        alertDialog.setCancelable(false);
        alertDialog.show();
        ((AbstractNavigationActivity)getActivity()).stopLoading();

    }

    /**
     * Open/Close Documentation.
     */
    protected void openCloseDocumentation() {
        if (mDocumentationContener.isShown()) {
            mDocumentationContener.setVisibility(View.GONE);

            if (big_size) {
                mDocumentationArrow.setImageResource(R.drawable.fleche_bas_grey);
            }
            else {
                mDocumentationArrow.setImageResource(R.drawable.profil_chevron);
            }
        }
        else {
            mDocumentationContener.setVisibility(View.VISIBLE);
            if (big_size) {
                mDocumentationArrow.setImageResource(R.drawable.close_big_size);
            }
            else {
                mDocumentationArrow.setImageResource(R.drawable.profil_chevron_down);
            }

            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * on click listener for gallery arrows. Both galleries are moved.
     */

    View.OnClickListener galleryArrowsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.product_detail_gallery_left:
                    mProductPictureGallery.executeKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
                    mProductPictureGalleryZoom.executeKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));

                    break;

                case R.id.product_detail_gallery_right:
                    mProductPictureGallery.executeKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                    mProductPictureGalleryZoom.executeKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * On click listener for gallery arrows Zoom.
     */

    View.OnClickListener galleryArrowsZoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.product_detail_gallery_left_zoom:

                    mProductPictureGalleryZoom.executeKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
                    mProductPictureGallery.executeKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));

                    break;

                case R.id.product_detail_gallery_right_zoom:
                    mProductPictureGalleryZoom.executeKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                    mProductPictureGallery.executeKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Maps a thumbnail slot to a page: slot 1 to page 0, slot 2 to page 1, and any other view to
     * page 2.
     */
    View.OnClickListener imageProductClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == mLayoutImgProduct1.getId()) {

                mProductPictureGallery.setCurrentItem(0);
                mProductPictureGalleryZoom.setCurrentItem(0);

            }

            else if (v.getId() == mLayoutImgProduct2.getId()) {

                mProductPictureGallery.setCurrentItem(1);
                mProductPictureGalleryZoom.setCurrentItem(1);

            }

            else {
                mProductPictureGallery.setCurrentItem(2);
                mProductPictureGalleryZoom.setCurrentItem(2);

            }

        }
    };

    /**
     * Applies setEnabled depth-first to the view and every descendant. It is used to block the
     * main product layout while the zoom overlay is open, and to unblock it again.
     */
    public static void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;

            for (int idx = 0; idx < group.getChildCount(); idx++) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }

    /**
     * Touch-down position recorded by galleryArrowsTouchListener and compared on touch-up.
     */
    float initialX;
    float initialY;

    /**
     * Same slot-to-page mapping as imageProductClickListener, but it also disables the main layout
     * and shows the zoom overlay.
     */
    View.OnClickListener imageZoomProductClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == mLayoutImgProduct1Zoom.getId()) {

                mProductPictureGallery.setCurrentItem(0);
                mProductPictureGalleryZoom.setCurrentItem(0);

            }

            else if (v.getId() == mLayoutImgProduct2Zoom.getId()) {

                mProductPictureGallery.setCurrentItem(1);
                mProductPictureGalleryZoom.setCurrentItem(1);

            }

            else {
                mProductPictureGallery.setCurrentItem(2);
                mProductPictureGalleryZoom.setCurrentItem(2);

            }

            // here to inactive other element

            ProductDetailsFragment.enableDisableView(mAllProductLayout, false);

            mLayoutImgProductZoom.setVisibility(View.VISIBLE);

        }
    };

    /**
     * Treats a touch as a tap when the finger lifts within 20 px of where it went down on both
     * axes, bounds excluded. For example, down at (100,100) and up at (115,90) opens the zoom; up
     * at (125,100) does not. Returning false leaves the swipe to the pager.
     */
    View.OnTouchListener galleryArrowsTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_MOVE:

                    break;

                case MotionEvent.ACTION_DOWN:

                    initialX = event.getX();
                    initialY = event.getY();

                    break;

                case MotionEvent.ACTION_UP:

                    float finalX = event.getX();
                    float finalY = event.getY();

                    // a touch that barely moved is a tap: open the zoom layout
                    if (finalX > initialX - 20 && finalX < initialX + 20 && finalY > initialY - 20 && finalY < initialY + 20) {

                        ProductDetailsFragment.enableDisableView(mAllProductLayout, false);

                        mLayoutImgProductZoom.setVisibility(View.VISIBLE);

                    }

                    break;
            }

            return false;
        }

    };

    /**
     * on click listener for Zoom cancel.
     */

    View.OnClickListener btnCloseZoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            mLayoutImgProductZoom.setVisibility(View.GONE);

            ProductDetailsFragment.enableDisableView(mAllProductLayout, true);

        }
    };

    /**
     * Page change listener of the product picture gallery.
     */
    ViewPager.OnPageChangeListener onProductPictureChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int index) {
            // called when the state of page changes

        }

        @Override
        public void onPageScrolled(int index, float f, int i1) {

            updateGalleryArrows(index, false);
            updateGalleryArrows(index, true);

            if (big_size) {

                mProductPictureGalleryZoom.setCurrentItem(mProductPictureGallery.getCurrentItem());
            }

        }

        @Override
        public void onPageSelected(int index) {

        }

    };

    /**
     * Page change listener of the zoomed product picture gallery.
     */
    ViewPager.OnPageChangeListener onProductPictureZoomChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int index) {
            // called when the state of page changes

        }

        @Override
        public void onPageScrolled(int index, float f, int i1) {

            updateGalleryArrows(index, true);

            mProductPictureGallery.setCurrentItem(mProductPictureGalleryZoom.getCurrentItem());
        }

        @Override
        public void onPageSelected(int index) {

        }

    };

    /**
     * Update gallery arrows visibility depending on current image displayed.
     */
    private void updateGalleryArrows(final int currentIndex, final boolean zoom) {
        if (big_size) {
            // view the selected pager
            final ViewPager pager;
            final ViewPager viewUnSelected;
            final View left;
            final View right;

            if (zoom) { // ZoomMode
                pager = mProductPictureGalleryZoom;
                viewUnSelected = mProductPictureGallery;
                left = mGalleryLeftZoom;
                right = mGalleryRightZoom;

            }

            else {
                pager = mProductPictureGallery;
                viewUnSelected = mProductPictureGalleryZoom;
                left = mGalleryLeft;
                right = mGalleryRight;
            }

            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (pager.getAdapter().getCount() < 2) {

                        left.setVisibility(View.GONE);
                        right.setVisibility(View.GONE);
                        refreshImgProductPuce(currentIndex);
                        viewUnSelected.setCurrentItem(pager.getCurrentItem());
                    }

                    else {

                        // On the first picture only the right arrow, on the last one only the left arrow
                        if (currentIndex == 0) {
                            left.setVisibility(View.GONE);
                            right.setVisibility(View.VISIBLE);

                        }
                        else if (currentIndex == pager.getAdapter().getCount() - 1) {
                            left.setVisibility(View.VISIBLE);
                            right.setVisibility(View.GONE);
                        }

                        // In all other cases we show both arrows
                        else {
                            left.setVisibility(View.VISIBLE);
                            right.setVisibility(View.VISIBLE);
                        }
                        refreshImgProductPuce(currentIndex);
                        viewUnSelected.setCurrentItem(pager.getCurrentItem());
                    }
                }

            });

        }
    }

    /**
     * Shows each right arrow when its pager has more than one page. Left arrows are left unchanged
     * and set by updateGalleryArrows on scroll. Only initPictureGallery calls it, in big_size,
     * where both pagers have adapters.
     */
    private void initFleche() {

        if (mProductPictureGallery.getAdapter().getCount() > 1) {
            mGalleryRight.setVisibility(View.VISIBLE);
        }
        if (mProductPictureGalleryZoom.getAdapter().getCount() > 1) { mGalleryRightZoom.setVisibility(View.VISIBLE); }
    }

    /**
     * Update bullet point images color depending on current image displayed.
     * 
     * @param currentPosition :the current image selected
     */
    private void refreshImgProductPuce(int currentPosition) {
        if (mNumberOfImg == 1) {
            mImgPuce2.setImageDrawable(getResources().getDrawable(R.drawable.puce_grey));
        }
        else if (mNumberOfImg == 2) {
            mImgPuce1.setImageDrawable(getResources().getDrawable(R.drawable.puce_grey_pale));
            mImgPuce3.setImageDrawable(getResources().getDrawable(R.drawable.puce_grey_pale));
            if (currentPosition == 0) {
                mImgPuce1.setImageDrawable(getResources().getDrawable(R.drawable.puce_grey));
            }
            else {
                mImgPuce3.setImageDrawable(getResources().getDrawable(R.drawable.puce_grey));
            }
        }
        else {
            mImgPuce1.setImageDrawable(getResources().getDrawable(R.drawable.puce_grey_pale));
            mImgPuce2.setImageDrawable(getResources().getDrawable(R.drawable.puce_grey_pale));
            mImgPuce3.setImageDrawable(getResources().getDrawable(R.drawable.puce_grey_pale));

            if (currentPosition == 0) {
                mImgPuce1.setImageDrawable(getResources().getDrawable(R.drawable.puce_grey));
            }
            else if (currentPosition == 1) {
                mImgPuce2.setImageDrawable(getResources().getDrawable(R.drawable.puce_grey));
            }
            else {
                mImgPuce3.setImageDrawable(getResources().getDrawable(R.drawable.puce_grey));
            }
        }
    }

    /**
     * Open UomSelectorActivity.
     * 
     * @param sproduct SmallProductEntity
     */
    @Override
    public void openUomList(SmallProductEntity sproduct) {
        Gson gson = new Gson();

        // We open a new UomSelectorActivity using the selected UOM
        Intent intent = new Intent(getActivity(), UomSelectorActivity.class);
        intent.putExtra("smallproduct", gson.toJson(sproduct));

        getActivity().startActivityForResult(intent, 0);
    }

    /**
     * order a list.
     * 
     * @param sortItem the sort item
     */
    @Override
    public void sortList(SortItem sortItem) {

    }

    /**
     * Same request as getList(); the product argument is not used.
     */
    @Override
    public void getList(SmallProductEntity sproduct) {

        ((AbstractNavigationActivity)getActivity()).startLoading();

        MyListAsyncTask WsMyList = new MyListAsyncTask(this, GET_LIST, getActivity().getApplicationContext());
        WsMyList.execute();
    }

    @Override
    public void getListName(SmallProductEntity sproduct) {

    }

    @Override
    public void loadMoreProducts() {

    }

    /**
     * Stores listName for the confirmation message, then sends a quantity of 1 in the default UOM
     * with the detail product's line id. The detail response must have arrived first. The result
     * returns under ADD_TO_FAVORITES.
     */
    @Override
    public void addProductToMyList(String listId, String listName) {

        this.listName = listName;
        AddToMyListRequestEntity requestEntity = new AddToMyListRequestEntity();
        requestEntity.setListId(listId);
        requestEntity.setIdItem(mCurrentSmallProduct.getProductCode());
        requestEntity.setQtyItem(1);
        requestEntity.setUomItem(mCurrentSmallProduct.getDefaultUom().getCode());
        requestEntity.setSbLineItem(detailProductEntity.getIdLigne());

        MyListAddToListAsyncTask addProductToFavoritesAsyncTask = new MyListAddToListAsyncTask(this, ADD_TO_FAVORITES,
                getActivity().getApplicationContext());
        addProductToFavoritesAsyncTask.execute(requestEntity);

    }

    /**
     * Completes the caller's request with the same item fields as addProductToMyList and sends it.
     * The result returns under CREATE_AND_ADD_LIST.
     */
    @Override
    public void createAndAddToMyList(AddAndCreateListRequestEntity requestEntity, String listName) {

        this.listName = listName;
        requestEntity.setIdItem(mCurrentSmallProduct.getProductCode());
        requestEntity.setQtyItem(1);
        requestEntity.setUomItem(mCurrentSmallProduct.getDefaultUom().getCode());
        requestEntity.setSbLineItem(detailProductEntity.getIdLigne());

        CreateAndAddProductToListAsyncTask addProductToFavoritesAsyncTask = new CreateAndAddProductToListAsyncTask(
                this, CREATE_AND_ADD_LIST, getActivity().getApplicationContext());
        addProductToFavoritesAsyncTask.execute(requestEntity);
    }

    @Override
    public void setMyFavoritesListsFilteredResponseEntities(
            List<MyListDetailListResponseEntity> myFavoritesListsFilteredResponseEntities) {

        myListDetailListResponseEntities = myFavoritesListsFilteredResponseEntities;
    }

    /**
     * The argument is sent as the "listId" extra with an empty sort. The activity starts the list
     * screen with DISPLAY_DETAIL_MY_LIST.
     */
    @Override
    public void displayMyListNameDetail(String position) {

        Intent intent = new Intent(getActivity(), MyListDetailsActivity.class);

        intent.putExtra("listId", position);
        intent.putExtra("myListSort", "");

        getActivity().startActivityForResult(intent, DISPLAY_DETAIL_MY_LIST);

        ((AbstractActionBarActivity)getActivity()).stopLoading();

    }

    /**
     * Before finishing, it moves the registry's selected category up one level when its code is
     * longer than six characters, by dropping the last three characters. For example, "123456789"
     * becomes "123456", while "123456" stays selected as it is.
     */
    public void backButtonPressed() {
        if (getActivity() != null && Registry.getInstance(getActivity().getApplicationContext()) != null
                && Registry.getInstance(getActivity().getApplicationContext()).getSelectedCatalogueEntity() != null) {

            CategorieEntity mSelectedCategorie = Registry.getInstance(getActivity().getApplicationContext())
                    .getSelectedCatalogueEntity();

            // select the parent category, whose code is the current one without its last 3 characters
            if (mSelectedCategorie != null
                    && mSelectedCategorie.getCode() != null
                    && mSelectedCategorie.getCode().length() > 6) {
                CatalogueService catalogueService = new CatalogueService(getActivity().getApplicationContext());
                CategorieEntity parentCategorie = catalogueService.getCategorieByCode(
                        mSelectedCategorie.getCode().substring(0, mSelectedCategorie.getCode().length() - 3));

                Registry.getInstance(getActivity().getApplicationContext()).setSelectedCatalogueEntity(parentCategorie);
            }
        }
        getActivity().finish();
    }
}
