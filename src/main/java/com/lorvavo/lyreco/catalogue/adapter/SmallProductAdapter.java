/*
 * Binds an array of SmallProductEntity items to catalogue list rows through a BaseAdapter. Pages
 * of products are appended through addSmallProducts. getView then fills a cached ViewHolder per
 * row with name, reference, stock, price, unit of measure, taxes, approval label, list membership,
 * promotion badges and pictures. Row clicks and the request for the next page go to the
 * IProductListController given at construction. Two constructor flags pick the row layout and
 * whether the compact promotion views are bound, while the pagination counters are set from
 * outside and only read here.
 */
package com.lorvavo.lyreco.catalogue.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.catalogue.interfaces.IProductListController;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.utils.UtilsArray;
import com.lorvavo.lyreco.vistex.entity.VistexPromoEntity;
import com.squareup.picasso.Picasso;

public class SmallProductAdapter extends BaseAdapter {


    /**
     * Used to inflate rows, resolve strings, colours and display density, and to reach the
     * Registry login settings.
     */
    protected Context mContext;

    protected LayoutInflater inflater;

    /**
     * Backing array for getCount and getView; it starts empty and grows as pages are appended.
     */
    protected SmallProductEntity[] mSmallProducts;

    /**
     * Receives the row actions (list, list names, unit list) and the load-more request issued from
     * getView.
     */
    protected IProductListController mProductListController;

    /**
     * One Picasso instance, obtained in the constructor and reused for every product picture and
     * pictogram.
     */
    protected Picasso mPicasso;

    /**
     * Current page index, compared with mMaxPagination when the last row is bound; this class
     * never changes it, the caller updates it through setmPagination.
     */
    protected Integer mPagination = 1;

    /**
     * Highest page index; with both counters at 1 by default, no further page is requested until
     * the caller raises this one.
     */
    protected Integer mMaxPagination = 1;

    /**
     * Chooses row_smallproductvertical instead of row_smallproduct when a row is inflated.
     */
    protected boolean mVerticalProduct = false;

    /**
     * When true the promotion icons and promotion title are neither looked up nor touched, and the
     * picture is resized to a fixed square in loadPictures.
     */
    protected boolean mBigSize = false;


    /**
     * Starts with an empty array so getCount returns 0 until the first page arrives.
     */
    public SmallProductAdapter(Context context, IProductListController productListController, boolean verticalProduct, boolean bigSize) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        mSmallProducts = new SmallProductEntity[0];
        mProductListController = productListController;
        mPicasso = Picasso.with(mContext);
        mVerticalProduct = verticalProduct;
        mBigSize = bigSize;
    }


    /**
     * Combines the current products with the new page via UtilsArray.concatArrays, then notifies
     * so the list redraws with the larger count.
     */
    public void addSmallProducts(SmallProductEntity[] smallProducts) {
        mSmallProducts = UtilsArray.concatArrays(mSmallProducts, smallProducts);
        notifyDataSetChanged();
    }

    /**
     * Replaces the backing array outright; no notifyDataSetChanged is issued here.
     */
    public void setmSmallProducts(SmallProductEntity[] mSmallProducts) {
        this.mSmallProducts = mSmallProducts;
    }

    public SmallProductEntity[] getmSmallProducts() {
        return mSmallProducts;
    }

    @Override
    public int getCount() {
        return mSmallProducts.length;
    }

    @Override
    public Object getItem(int position) {
        return mSmallProducts[position - 1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the recycled view and its holder when one is given, otherwise inflates the layout
     * chosen by mVerticalProduct and caches its child views. It then sets each view's text or
     * visibility from the product at position and, when the last row is bound, may ask for the
     * next page.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Child lookups happen only for a freshly inflated row; the holder is stored in the view's
        // tag so later reuse skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            if (mVerticalProduct) {
                convertView = inflater.inflate(R.layout.row_smallproductvertical, null);
            } else {
                convertView = inflater.inflate(R.layout.row_smallproduct, null);
            }
            holder.name = (TextView) convertView.findViewById(R.id.row_smallproduct_name);
            holder.ref = (TextView) convertView.findViewById(R.id.row_smallproduct_ref);
            holder.stockOn = (TextView) convertView.findViewById(R.id.row_smallproduct_stock_on);
            holder.stockOff = (TextView) convertView.findViewById(R.id.row_smallproduct_stock_off);
            holder.price = (TextView) convertView.findViewById(R.id.row_smallproduct_price);
            holder.defaultUom = (TextView) convertView.findViewById(R.id.row_smallproduct_default_uom);
            holder.ecopart = (TextView) convertView.findViewById(R.id.row_smallproduct_ecotaxe);
            holder.privateCopyLevy = (TextView) convertView.findViewById(R.id.row_smallproduct_private_copy_levy);
            holder.otherUom = (TextView) convertView.findViewById(R.id.row_smallproduct_other_uom);
            holder.authorizedLabel = (TextView) convertView.findViewById(R.id.row_smallproduct_need_aproval);
            holder.picture = (ImageView) convertView.findViewById(R.id.row_smallproduct_picture);
            holder.picto1 = (ImageView) convertView.findViewById(R.id.row_smallproduct_picto1);
            holder.picto2 = (ImageView) convertView.findViewById(R.id.row_smallproduct_picto2);
            holder.basket = convertView.findViewById(R.id.row_smallproduct_basket);

            holder.addToFavorites = (TextView) convertView.findViewById(R.id.row_smallproduct_my_list_count);

            holder.favoriteList = (RelativeLayout) convertView.findViewById(R.id.catalogue_my_list_picto_count);
            holder.noFavoriteList = (RelativeLayout) convertView.findViewById(R.id.catalogue_my_list_picto_plus);

            holder.promoDescription = (TextView) convertView.findViewById(R.id.row_smallproduct_promo_description);
            holder.promo_RL = (RelativeLayout) convertView.findViewById(R.id.promo_RL);

            // These views are bound only in compact mode, so in big-size mode the holder fields
            // stay null and every later use of them sits behind the same !mBigSize test.
            if (!mBigSize) {
                holder.vistexBarCode = (ImageView) convertView.findViewById(R.id.vistex_barcode);
                holder.vistexGift = (ImageView) convertView.findViewById(R.id.vistex_gift);
                holder.vistexPromo = (ImageView) convertView.findViewById(R.id.vistex_promo);
                holder.vistexStar = (ImageView) convertView.findViewById(R.id.vistex_star);
                holder.promoDescriptionTitle = (TextView) convertView.findViewById(R.id.promo_title_description);
                holder.addToFavorites = (TextView) convertView.findViewById(R.id.row_smallproduct_my_list_count);
                holder.favoriteList = (RelativeLayout) convertView.findViewById(R.id.catalogue_my_list_picto_count);
                holder.noFavoriteList = (RelativeLayout) convertView.findViewById(R.id.catalogue_my_list_picto_plus);
            }


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listeners created below capture this row's product.
        final SmallProductEntity smallProduct = mSmallProducts[position];
        holder.name.setText(smallProduct.getNameProduct());
        // The reference line is the localised label, a space, then the customer reference.
        holder.ref.setText(mContext.getString(R.string.product_list_row_ref) + " " + smallProduct.getCustRef());

        // A product on at least one list shows the count badge with the number of lists (3 lists
        // shows "3"); a null or empty array shows the plus icon instead.
        if (smallProduct.getmMyLists() != null && smallProduct.getmMyLists().length > 0) {
            holder.addToFavorites.setText(String.valueOf(smallProduct.getmMyLists().length));
            holder.noFavoriteList.setVisibility(View.GONE);
            holder.favoriteList.setVisibility(View.VISIBLE);
        } else {
            holder.favoriteList.setVisibility(View.GONE);
            holder.noFavoriteList.setVisibility(View.VISIBLE);
        }

        // Listeners are reassigned on every bind, replacing those a recycled row held for its
        // previous product; the plus icon calls getList and the count badge calls getListName for
        // this product.
        holder.noFavoriteList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProductListController.getList(smallProduct);
            }
        });

        holder.favoriteList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProductListController != null) {
                    mProductListController.getListName(smallProduct);
                }
            }
        });

        // Any promotion data shows the promo area; exactly one entry is described in detail, while
        // two or more get the star icon and a generic multi-promotion text.
        if (smallProduct.getVistexData() != null && smallProduct.getVistexData().length > 0) {
            VistexPromoEntity[] vistexPromoEntity = smallProduct.getVistexData();
            holder.promo_RL.setVisibility(View.VISIBLE);
            String promo = "";
            if (vistexPromoEntity.length == 1) {

                // Maps the single promotion's type code to one of four icons (promo, gift, star,
                // barcode), hiding the other three, and to a title string.
                if (!mBigSize) {
                    promo = vistexPromoEntity[0].getVistexPromoType();
                    // For example "F" and "G" show the gift icon, "C" the barcode, and "O", "DG",
                    // "PG", "AG" and "BG" the star, while "D", "P", "A", "B", "DS", "PS" and "AS"
                    // show the promo icon.
                    switch (promo) {
                        case "D":
                            holder.vistexPromo.setVisibility(View.VISIBLE);
                            holder.vistexGift.setVisibility(View.GONE);
                            holder.vistexStar.setVisibility(View.GONE);
                            holder.vistexBarCode.setVisibility(View.GONE);
                            holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount));
                            break;
                        case "P":
                            holder.vistexPromo.setVisibility(View.VISIBLE);
                            holder.vistexGift.setVisibility(View.GONE);
                            holder.vistexStar.setVisibility(View.GONE);
                            holder.vistexBarCode.setVisibility(View.GONE);
                            holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_special_price));
                            break;
                        case "A":
                            holder.vistexPromo.setVisibility(View.VISIBLE);
                            holder.vistexGift.setVisibility(View.GONE);
                            holder.vistexStar.setVisibility(View.GONE);
                            holder.vistexBarCode.setVisibility(View.GONE);
                            holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount_scale));
                            break;
                        case "F":
                            holder.vistexGift.setVisibility(View.VISIBLE);
                            holder.vistexPromo.setVisibility(View.GONE);
                            holder.vistexStar.setVisibility(View.GONE);
                            holder.vistexBarCode.setVisibility(View.GONE);
                            holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_gift));

                            break;
                        case "G":
                            holder.vistexGift.setVisibility(View.VISIBLE);
                            holder.vistexPromo.setVisibility(View.GONE);
                            holder.vistexStar.setVisibility(View.GONE);
                            holder.vistexBarCode.setVisibility(View.GONE);
                            holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_gift));

                            break;
                        case "B":
                            holder.vistexPromo.setVisibility(View.VISIBLE);
                            holder.vistexGift.setVisibility(View.GONE);
                            holder.vistexStar.setVisibility(View.GONE);
                            holder.vistexBarCode.setVisibility(View.GONE);
                            holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount_scale));
                            break;
                        case "O":
                            holder.vistexStar.setVisibility(View.VISIBLE);
                            holder.vistexPromo.setVisibility(View.GONE);
                            holder.vistexGift.setVisibility(View.GONE);
                            holder.vistexBarCode.setVisibility(View.GONE);
                            holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_great_offer));
                            break;

                        case "C":
                            holder.vistexBarCode.setVisibility(View.VISIBLE);
                            holder.vistexPromo.setVisibility(View.GONE);
                            holder.vistexGift.setVisibility(View.GONE);
                            holder.vistexStar.setVisibility(View.GONE);
                            holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_code));
                            break;


                        case "DG":
                            holder.vistexStar.setVisibility(View.VISIBLE);
                            holder.vistexPromo.setVisibility(View.GONE);
                            holder.vistexGift.setVisibility(View.GONE);
                            holder.vistexBarCode.setVisibility(View.GONE);
                            holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount));
                            break;
                        case "PG":
                            holder.vistexStar.setVisibility(View.VISIBLE);
                            holder.vistexPromo.setVisibility(View.GONE);
                            holder.vistexGift.setVisibility(View.GONE);
                            holder.vistexBarCode.setVisibility(View.GONE);
                            holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_special_price));
                            break;
                        case "AG":
                            holder.vistexStar.setVisibility(View.VISIBLE);
                            holder.vistexPromo.setVisibility(View.GONE);
                            holder.vistexGift.setVisibility(View.GONE);
                            holder.vistexBarCode.setVisibility(View.GONE);
                            holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount));
                            break;

                        case "DS":
                            holder.vistexPromo.setVisibility(View.VISIBLE);
                            holder.vistexGift.setVisibility(View.GONE);
                            holder.vistexStar.setVisibility(View.GONE);
                            holder.vistexBarCode.setVisibility(View.GONE);
                            holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount_scale));
                            break;
                        case "PS":
                            holder.vistexPromo.setVisibility(View.VISIBLE);
                            holder.vistexGift.setVisibility(View.GONE);
                            holder.vistexStar.setVisibility(View.GONE);
                            holder.vistexBarCode.setVisibility(View.GONE);
                            holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount_scale));
                            break;
                        case "AS":
                            holder.vistexPromo.setVisibility(View.VISIBLE);
                            holder.vistexGift.setVisibility(View.GONE);
                            holder.vistexStar.setVisibility(View.GONE);
                            holder.vistexBarCode.setVisibility(View.GONE);
                            holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount_scale));

                            break;
                        case "BG":
                            holder.vistexStar.setVisibility(View.VISIBLE);
                            holder.vistexPromo.setVisibility(View.GONE);
                            holder.vistexGift.setVisibility(View.GONE);
                            holder.vistexBarCode.setVisibility(View.GONE);
                            holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_special_price));

                            break;

                    }
                    // The title set by the switch is then replaced by the promotion's own text, or
                    // by its badge name when that text is null.
                    if (vistexPromoEntity[0].getVistexPromoText() != null) {
                        holder.promoDescriptionTitle.setText(vistexPromoEntity[0].getVistexPromoText());
                    } else {
                        holder.promoDescriptionTitle.setText(vistexPromoEntity[0].getVistexBadgeName());
                    }
                }
                // The short description is set in both size modes, since promoDescription is
                // looked up for every row.
                holder.promoDescription.setText(vistexPromoEntity[0].getVistexShortPromoDescription());
            } else {
                if (!mBigSize) {
                    holder.vistexStar.setVisibility(View.VISIBLE);
                    holder.vistexPromo.setVisibility(View.GONE);
                    holder.vistexGift.setVisibility(View.GONE);
                    holder.vistexBarCode.setVisibility(View.GONE);
                    holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_great_offer));

                }
                // Several promotions share one generic description instead of listing each.
                holder.promoDescription.setText(mContext.getResources().getText(R.string.app_search_promotions_multi));
            }

        } else {
            // Without promotion data the whole promo area is hidden, and in compact mode the four
            // icons are hidden as well.
            holder.promo_RL.setVisibility(View.GONE);
            if (!mBigSize) {
                holder.vistexGift.setVisibility(View.GONE);
                holder.vistexPromo.setVisibility(View.GONE);
                holder.vistexBarCode.setVisibility(View.GONE);
                holder.vistexStar.setVisibility(View.GONE);
            }
        }

        // The constant is the receiver of equals, so a null stock code counts as in stock and its
        // label goes to stockOn.
        if ("NOT_IN_STOCK".equals(smallProduct.getStockCode())) {
            holder.stockOn.setVisibility(View.GONE);
            holder.stockOff.setText(smallProduct.getStockLabel());
            holder.stockOff.setVisibility(View.VISIBLE);
        } else {
            holder.stockOff.setVisibility(View.GONE);
            holder.stockOn.setText(smallProduct.getStockLabel());
            holder.stockOn.setVisibility(View.VISIBLE);
        }

        holder.price.setText(smallProduct.getFormattedUnitPrice());
        // The eco-part text always comes from the line-total eco tax, but its visibility below
        // depends on getEcotaxePrice being positive.
        holder.ecopart.setText(mContext.getString(R.string.product_list_row_ecopart, smallProduct.getFormattedLineTotalEcoTax()));

        // A default unit with more than one unit per pack appends the count: description "Box"
        // with 10 units gives "Box(10)", and with 1 just "Box". A null unit clears the text so a
        // recycled row shows no stale value.
        if (smallProduct.getDefaultUom()!=null){
            if (smallProduct.getDefaultUom().getDefaultNumberOfUnits() > 1) {
                holder.defaultUom.setText(smallProduct.getDefaultUom().getDescription() + "(" + smallProduct.getDefaultUom().getDefaultNumberOfUnits() + ")");
            } else {
                holder.defaultUom.setText(smallProduct.getDefaultUom().getDescription());
            }
        }else{
            holder.defaultUom.setText("");
        }


        // The levy line appears only for a positive amount; zero or less hides it.
        if (smallProduct.getLineTotalPrivateCopyLevy() > 0) {
            holder.privateCopyLevy.setText(mContext.getString(R.string.product_cd_dvd_tax_ANDROID, smallProduct.getFormattedLineTotalPrivateCopyLevy()));
            holder.privateCopyLevy.setVisibility(View.VISIBLE);
        } else {
            holder.privateCopyLevy.setVisibility(View.GONE);
        }

        if (smallProduct.getEcotaxePrice() > 0) {
            holder.ecopart.setVisibility(View.VISIBLE);
        } else {
            holder.ecopart.setVisibility(View.GONE);
        }

        // The other-units hint shows only when the product offers several units of measure.
        if (smallProduct.isMultiUom()) {
            holder.otherUom.setVisibility(View.VISIBLE);
        } else {
            holder.otherUom.setVisibility(View.GONE);
        }

        // Type 1 shows the label on the need-approval colour, type 2 on the forbidden colour, and
        // any other value hides it.
        switch (smallProduct.getTypeAutorizedProduct()) {
            case 1:
                holder.authorizedLabel.setVisibility(View.VISIBLE);
                holder.authorizedLabel.setText(smallProduct.getAuthorizedProductLabel());
                holder.authorizedLabel.setBackgroundColor(ContextCompat.getColor(mContext, R.color.catalogue_need_approval));
                break;

            case 2:
                holder.authorizedLabel.setVisibility(View.VISIBLE);
                holder.authorizedLabel.setText(smallProduct.getAuthorizedProductLabel());
                holder.authorizedLabel.setBackgroundColor(ContextCompat.getColor(mContext, R.color.catalogue_forbidden));
                break;
            default:
                holder.authorizedLabel.setVisibility(View.GONE);
                break;
        }


        // The basket click opens the unit list through the controller; it is wired only when the
        // login entity from Registry reports isAddToSB.
        if (!Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().isAddToSB()) {
            holder.basket.setVisibility(View.INVISIBLE);

        } else {
            holder.basket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProductListController.openUomList(smallProduct);
                }
            });
        }


        // Final basket visibility needs both the product and the login to allow adding: a product
        // with isCanAddToCart false stays GONE even when the login allows it.
        if (smallProduct.isCanAddToCart() && Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().isAddToSB()) {
            holder.basket.setVisibility(View.VISIBLE);
        } else {
            holder.basket.setVisibility(View.GONE);
        }

        loadPictures(smallProduct, holder);

        // When the last row is bound and pages remain, the controller is asked for more: 20
        // products, position 19, page 1 of 3 triggers loadMoreProducts. The check runs again on
        // each bind of that row until the caller updates mPagination.
        if (position == getCount() - 1 && mPagination < mMaxPagination) {
            mProductListController.loadMoreProducts();

        }

        return convertView;
    }

    /**
     * Loads the product picture with no_picture as the error image, then shows zero, one or two
     * pictograms. In big-size mode the picture is resized to 300 dp square in pixels, so at
     * density 2.0 it becomes 600 by 600.
     */
    protected void loadPictures(SmallProductEntity smallProduct, ViewHolder holder) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        int hight = (int) (300 * scale);
        int width = (int) (300 * scale);
        if (mBigSize) {
            mPicasso
                    .load(smallProduct.getUrlPicture())
                    .error(R.drawable.no_picture)
                    .resize(width, hight)
                    .into(holder.picture);
        } else {
            mPicasso
                    .load(smallProduct.getUrlPicture())
                    .error(R.drawable.no_picture).into(holder.picture);
        }

        // A null pictogram array hides both pictogram views.
        if (smallProduct.getUrlPictograms() != null) {
            // Zero hides both views and one shows only picto1, so a recycled row never keeps an
            // earlier product's second pictogram.
            switch (smallProduct.getUrlPictograms().length) {
                case 0:
                    holder.picto2.setVisibility(View.GONE);
                    holder.picto1.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.picto2.setVisibility(View.GONE);
                    holder.picto1.setVisibility(View.VISIBLE);
                    mPicasso.load(smallProduct.getUrlPictograms()[0]).into(holder.picto1);
                    break;
                // With two or more pictograms, the first URL goes to picto1 and the second to
                // picto2.
                default:

                    mPicasso.load(smallProduct.getUrlPictograms()[1]).into(holder.picto2);
                    mPicasso.load(smallProduct.getUrlPictograms()[0]).into(holder.picto1);
                    holder.picto2.setVisibility(View.VISIBLE);
                    holder.picto1.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            holder.picto2.setVisibility(View.GONE);
            holder.picto1.setVisibility(View.GONE);
        }
    }

    public Integer getmPagination() {
        return mPagination;
    }

    /**
     * Set by the caller after a page loads; getView reads it to decide whether to ask for another.
     */
    public void setmPagination(Integer mPagination) {
        this.mPagination = mPagination;
    }

    public Integer getmMaxPagination() {
        return mMaxPagination;
    }

    /**
     * Upper bound for the load-more check in getView.
     */
    public void setmMaxPagination(Integer mMaxPagination) {
        this.mMaxPagination = mMaxPagination;
    }

    /**
     * Caches one row's child views, filled once at inflation and kept in the row's tag; in
     * big-size mode the four promotion icons and promoDescriptionTitle stay null.
     */
    private class ViewHolder {
        ImageView picture;
        TextView name;
        TextView ref;
        TextView stockOn;
        TextView stockOff;
        TextView price;
        TextView defaultUom;
        TextView ecopart;
        TextView privateCopyLevy;
        TextView otherUom;
        TextView authorizedLabel;
        TextView addToFavorites;
        RelativeLayout favoriteList;
        RelativeLayout noFavoriteList;
        View basket;

        ImageView picto1;
        ImageView picto2;

        TextView promoDescriptionTitle;

        TextView promoDescription;
        RelativeLayout promo_RL;
        ImageView vistexPromo;
        ImageView vistexGift;
        ImageView vistexStar;
        ImageView vistexBarCode;
    }
}
