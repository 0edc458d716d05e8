/*
 * Renders product rows showing the name, reference, stock, price, taxes, unit of measure, approval
 * label, pictures and any promotion. Taps on the basket and on the favourite-list areas are
 * forwarded to the product controller. setProductLineEntityList swaps the array and redraws, and
 * getView reuses recycled rows through a holder stored in the view tag, filling every field from
 * the product at that position. Fields are set or hidden on each bind, because a recycled row
 * still shows whatever the previous product left in it. The big_size flag, read from the row
 * layout's tag, switches off the promotion icons and title, and those views are then never looked
 * up.
 */
package com.lorvavo.lyreco.guiders.adapter;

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
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.guiders.interfaces.IGuidersProductController;
import com.lorvavo.lyreco.vistex.entity.VistexPromoEntity;
import com.squareup.picasso.Picasso;

public class GuidersProductsAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater inflater;
    /**
     * Public array backing the rows; getCount treats null as empty, while getItem and getView
     * index the array directly.
     */
    public ProductLineEntity[] mProductLineEntityList;
    protected IGuidersProductController mProductListController;

    protected Picasso mPicasso;
    /**
     * Turns true the first time a freshly inflated row carries the tag "big_size" and stays true
     * for the rest of the adapter's life.
     */
    protected boolean big_size=false;
    protected boolean mPromo=false;


    public GuidersProductsAdapter(Context context, IGuidersProductController productListController) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        // Picasso.with gives the library's shared instance, which is reused for every image this
        // adapter loads.
        this.mPicasso = Picasso.with(mContext);
        mProductListController = productListController;
    }

    public void setProductLineEntityList(ProductLineEntity[] productLineEntityList) {
        this.mProductLineEntityList = productLineEntityList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a new inflation looks up the child views; recycled rows take the holder from their
        // tag. The tag check must come before setTag, because setTag replaces the layout's tag
        // with the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_smallproduct, null);
            if (convertView.getTag() != null && "big_size".equals(convertView.getTag().toString()))
                big_size=true;
            holder.name = convertView.findViewById(R.id.row_smallproduct_name);
            holder.ref = convertView.findViewById(R.id.row_smallproduct_ref);
            holder.stockOn = convertView.findViewById(R.id.row_smallproduct_stock_on);
            holder.stockOff = convertView.findViewById(R.id.row_smallproduct_stock_off);
            holder.price = convertView.findViewById(R.id.row_smallproduct_price);
            holder.defaultUom = convertView.findViewById(R.id.row_smallproduct_default_uom);
            holder.ecopart = convertView.findViewById(R.id.row_smallproduct_ecotaxe);
            holder.privateCopyLevy = convertView.findViewById(R.id.row_smallproduct_private_copy_levy);
            holder.otherUom = convertView.findViewById(R.id.row_smallproduct_other_uom);
            holder.authorizedLabel = convertView.findViewById(R.id.row_smallproduct_need_aproval);
            holder.picture = convertView.findViewById(R.id.row_smallproduct_picture);
            holder.picto1 = convertView.findViewById(R.id.row_smallproduct_picto1);
            holder.picto2 = convertView.findViewById(R.id.row_smallproduct_picto2);
            holder.basket = convertView.findViewById(R.id.row_smallproduct_basket);
            holder.addToFavorites = convertView.findViewById(R.id.row_smallproduct_my_list_count);
            holder.noFavoriteList = convertView.findViewById(R.id.catalogue_my_list_picto_plus);
            holder.favoriteList = convertView.findViewById(R.id.catalogue_my_list_picto_count);
            holder.promo_RL = convertView.findViewById(R.id.promo_RL);
            holder.promoDescription = convertView.findViewById(R.id.row_smallproduct_promo_description);
            // In big size the promo title and the four vistex icons stay null in the holder, so
            // the code below only touches them behind the same !big_size check.
            if(!big_size) {
                holder.promoDescriptionTitle = convertView.findViewById(R.id.promo_title_description);
                holder.vistexBarCode = convertView.findViewById(R.id.vistex_barcode);
                holder.vistexGift = convertView.findViewById(R.id.vistex_gift);
                holder.vistexPromo = convertView.findViewById(R.id.vistex_promo);
                holder.vistexStar = convertView.findViewById(R.id.vistex_star);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ProductLineEntity productLineEntity = mProductLineEntityList[position];

        holder.name.setText(productLineEntity.getNameProduct());
        // The reference text is the localized prefix, a single space, then the customer reference.
        holder.ref.setText(mContext.getString(R.string.product_list_row_ref) + " " + productLineEntity.getCustRef());

        // if product as a favorite list, show number of favorite lists. If product has no favorite list, show "+" sign button
        // to permit user to add product in a list
        if (productLineEntity.getmMyLists() != null && productLineEntity.getmMyLists().length > 0) {
            holder.noFavoriteList.setVisibility(View.GONE);
            holder.favoriteList.setVisibility(View.VISIBLE);
            // The count is the number of lists the product belongs to; for example, three lists
            // display "3".
            holder.addToFavorites.setText(String.valueOf(productLineEntity.getmMyLists().length));
        } else {
            holder.noFavoriteList.setVisibility(View.VISIBLE);
            holder.favoriteList.setVisibility(View.GONE);
        }

        // Listeners are attached again on each bind, so a recycled row acts on the product it
        // currently shows and not on the one it was built for.
        holder.favoriteList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the count calls getListName and tapping the plus sign calls getList,
                // each with this row's product; both taps do nothing when no controller was given.
                if (mProductListController != null)
                    mProductListController.getListName(productLineEntity);
            }
        });

        holder.noFavoriteList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProductListController != null)
                    mProductListController.getList(productLineEntity);
            }
        });


        //Check Product Stock
        if ("NOT_IN_STOCK".equals(productLineEntity.getStockCode())) {
            // Reached only for the exact code "NOT_IN_STOCK"; any other code, including null,
            // shows the stock label in the in-stock view instead.
            holder.stockOn.setVisibility(View.GONE);
            holder.stockOff.setText(productLineEntity.getStockLabel());
            holder.stockOff.setVisibility(View.VISIBLE);
        } else {
            holder.stockOff.setVisibility(View.GONE);
            holder.stockOn.setText(productLineEntity.getStockLabel());
            holder.stockOn.setVisibility(View.VISIBLE);
        }
        holder.price.setText(productLineEntity.getFormattedUnitPrice());
        // The eco-part text always comes from the formatted line total, while its visibility below
        // depends on getEcotaxePrice.
        holder.ecopart.setText(mContext.getString(R.string.product_list_row_ecopart, productLineEntity.getFormattedLineTotalEcoTax()));

        // Example: a default unit "Box" with 12 units displays "Box(12)", with 1 unit it displays
        // "Box", and with no default unit the text is cleared so a recycled row shows nothing left
        // over.
        if (productLineEntity.getDefaultUom() != null) {
            if (productLineEntity.getDefaultUom().getDefaultNumberOfUnits() > 1) {
                holder.defaultUom.setText(productLineEntity.getDefaultUom().getDescription() + "(" + productLineEntity.getDefaultUom().getDefaultNumberOfUnits() + ")");
            } else {
                holder.defaultUom.setText(productLineEntity.getDefaultUom().getDescription());
            }
        } else {
            holder.defaultUom.setText("");
        }

        //Display DVD Tax Price
        if (productLineEntity.getLineTotalPrivateCopyLevy() > 0) {
            // Shown only when the private-copy levy total is positive; zero or less hides the
            // line.
            holder.privateCopyLevy.setText(mContext.getString(R.string.product_cd_dvd_tax_ANDROID, productLineEntity.getFormattedLineTotalPrivateCopyLevy()));
            holder.privateCopyLevy.setVisibility(View.VISIBLE);
        } else {
            holder.privateCopyLevy.setVisibility(View.GONE);
        }

        if (productLineEntity.getEcotaxePrice() > 0) {
            holder.ecopart.setVisibility(View.VISIBLE);
        } else {
            holder.ecopart.setVisibility(View.GONE);
        }
        if (productLineEntity.isMultiUom()) {
            holder.otherUom.setVisibility(View.VISIBLE);
        } else {
            holder.otherUom.setVisibility(View.GONE);
        }

        // Type 1 shows the label on the need-approval colour and type 2 on the forbidden colour;
        // any other value hides the label.
        switch (productLineEntity.getTypeAutorizedProduct()) {
            case 1:
                holder.authorizedLabel.setVisibility(View.VISIBLE);
                holder.authorizedLabel.setText(productLineEntity.getAuthorizedProductLabel());
                holder.authorizedLabel.setBackgroundColor(ContextCompat.getColor(mContext, R.color.catalogue_need_approval));
                break;
            case 2:
                holder.authorizedLabel.setVisibility(View.VISIBLE);
                holder.authorizedLabel.setText(productLineEntity.getAuthorizedProductLabel());
                holder.authorizedLabel.setBackgroundColor(ContextCompat.getColor(mContext, R.color.catalogue_forbidden));
                break;
            default:
                holder.authorizedLabel.setVisibility(View.GONE);
                break;
        }

        // A basket tap asks the controller to open the unit-of-measure choices for this row's
        // product.
        holder.basket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProductListController.openUomList(productLineEntity);
            }
        });



      // Only the first promotion in the array is used; a null or empty array hides the whole
      // promotion block.
      if (productLineEntity.getVistexData() != null && productLineEntity.getVistexData().length > 0) {
            mPromo = true;
            VistexPromoEntity[] vistexPromoEntity = productLineEntity.getVistexData();
            holder.promo_RL.setVisibility(View.VISIBLE);
          if (!big_size) {
              // D = Discount
              // P = Prix Special
              // A = Discount Scale
              // F = Free Goods Gift
              // G = Gift
              // O = Great Offer
              // C = Code Barre

              String promo = vistexPromoEntity[0].getVistexPromoType();
              // Switching on a String throws NullPointerException when the type is null. Each case
              // shows one icon and hides the other three; any other type hides all four. DG, PG and
              // AG all use the star icon.
              switch (promo) {
                  case "D": {
                      holder.vistexPromo.setVisibility(View.VISIBLE);
                      holder.vistexGift.setVisibility(View.GONE);
                      holder.vistexStar.setVisibility(View.GONE);
                      holder.vistexBarCode.setVisibility(View.GONE);
                      holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount));
                      break;
                  }
                  case "P": {
                      holder.vistexPromo.setVisibility(View.VISIBLE);
                      holder.vistexGift.setVisibility(View.GONE);
                      holder.vistexStar.setVisibility(View.GONE);
                      holder.vistexBarCode.setVisibility(View.GONE);
                      holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_special_price));
                      break;
                  }
                  case "A": {
                      holder.vistexPromo.setVisibility(View.VISIBLE);
                      holder.vistexGift.setVisibility(View.GONE);
                      holder.vistexStar.setVisibility(View.GONE);
                      holder.vistexBarCode.setVisibility(View.GONE);
                      holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount_scale));
                      break;
                  }
                  case "G": {
                      holder.vistexGift.setVisibility(View.VISIBLE);
                      holder.vistexPromo.setVisibility(View.GONE);
                      holder.vistexStar.setVisibility(View.GONE);
                      holder.vistexBarCode.setVisibility(View.GONE);
                      holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_gift));
                      break;
                  }
                  case "F": {
                      holder.vistexGift.setVisibility(View.VISIBLE);
                      holder.vistexPromo.setVisibility(View.GONE);
                      holder.vistexStar.setVisibility(View.GONE);
                      holder.vistexBarCode.setVisibility(View.GONE);
                      holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_gift));
                      break;
                  }
                  case "O": {
                      holder.vistexStar.setVisibility(View.VISIBLE);
                      holder.vistexPromo.setVisibility(View.GONE);
                      holder.vistexGift.setVisibility(View.GONE);
                      holder.vistexBarCode.setVisibility(View.GONE);
                      holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_great_offer));
                      break;
                  }
                  case "C": {
                      holder.vistexBarCode.setVisibility(View.VISIBLE);
                      holder.vistexPromo.setVisibility(View.GONE);
                      holder.vistexGift.setVisibility(View.GONE);
                      holder.vistexStar.setVisibility(View.GONE);
                      holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_code));
                      break;
                  }
                  // The combined types choose the star icon but keep the title of their base type:
                  // DG and AG use the discount title, and PG uses the special-price title.
                  case "DG": {
                      holder.vistexStar.setVisibility(View.VISIBLE);
                      holder.vistexPromo.setVisibility(View.GONE);
                      holder.vistexGift.setVisibility(View.GONE);
                      holder.vistexBarCode.setVisibility(View.GONE);
                      holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount));
                      break;
                  }
                  case "PG": {
                      holder.vistexStar.setVisibility(View.VISIBLE);
                      holder.vistexPromo.setVisibility(View.GONE);
                      holder.vistexGift.setVisibility(View.GONE);
                      holder.vistexBarCode.setVisibility(View.GONE);
                      holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_special_price));
                      break;
                  }
                  case "AG": {
                      holder.vistexStar.setVisibility(View.VISIBLE);
                      holder.vistexPromo.setVisibility(View.GONE);
                      holder.vistexGift.setVisibility(View.GONE);
                      holder.vistexBarCode.setVisibility(View.GONE);
                      holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount));
                      break;
                  }
                  default: {
                      holder.vistexStar.setVisibility(View.GONE);
                      holder.vistexPromo.setVisibility(View.GONE);
                      holder.vistexGift.setVisibility(View.GONE);
                      holder.vistexBarCode.setVisibility(View.GONE);
                      break;
                  }
              }
              // This runs after the switch, so the title set there is replaced by the promotion
              // text, or by the badge name when that text is null.
              if (vistexPromoEntity[0].getVistexPromoText() != null)
                  holder.promoDescriptionTitle.setText(vistexPromoEntity[0].getVistexPromoText());
              else
                  holder.promoDescriptionTitle.setText(vistexPromoEntity[0].getVistexBadgeName());
          }
            // The short description is set in both sizes, because promoDescription is looked up
            // for every row.
            holder.promoDescription.setText(vistexPromoEntity[0].getVistexShortPromoDescription());
          }
             else {
                // With no promotion the block is hidden, and the icons are touched only in the
                // size where they were looked up.
                holder.promo_RL.setVisibility(View.GONE);
              if (!big_size) {
                  holder.vistexGift.setVisibility(View.GONE);
                  holder.vistexPromo.setVisibility(View.GONE);
                  holder.vistexBarCode.setVisibility(View.GONE);
              }
            }

        // Pictures are set last through Picasso, which fills the image views asynchronously.
        loadPictures(productLineEntity, holder);

        return convertView;
    }

    /**
     * Receives the row's ProductLineEntity as a SmallProductEntity and reads only its picture URL
     * and pictogram URLs. The main picture falls back to the no-picture drawable when loading
     * fails.
     */
    protected void loadPictures(SmallProductEntity smallProduct, ViewHolder holder) {
        mPicasso.load(smallProduct.getUrlPicture()).error(R.drawable.no_picture).into(holder.picture);
        if (smallProduct.getUrlPictograms() != null) {
            // An array longer than two shows its first two pictograms. A null array hides both
            // icons.
            switch (smallProduct.getUrlPictograms().length) {
                // Index 1 goes to picto2 and index 0 to picto1, so the first pictogram always
                // appears in picto1.
                case 2:
                    mPicasso.load(smallProduct.getUrlPictograms()[1]).into(holder.picto2);
                    mPicasso.load(smallProduct.getUrlPictograms()[0]).into(holder.picto1);
                    holder.picto2.setVisibility(View.VISIBLE);
                    holder.picto1.setVisibility(View.VISIBLE);
                    break;
                // With one pictogram, picto2 is hidden so a recycled row does not keep the
                // previous product's second icon.
                case 1:
                    holder.picto2.setVisibility(View.GONE);
                    holder.picto1.setVisibility(View.VISIBLE);
                    mPicasso.load(smallProduct.getUrlPictograms()[0]).into(holder.picto1);
                    break;
                case 0:
                    holder.picto2.setVisibility(View.GONE);
                    holder.picto1.setVisibility(View.GONE);
                    break;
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

    @Override
    public int getCount() {
        return mProductLineEntityList != null ? mProductLineEntityList.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the array directly, so it is valid only for positions below getCount.
        return mProductLineEntityList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the child views of one row, so rebinding a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        TextView name, ref, stockOn, stockOff, price, ecopart, privateCopyLevy, otherUom;
        TextView addToFavorites, authorizedLabel, defaultUom;
        RelativeLayout noFavoriteList,favoriteList,promo_RL;
        TextView promoDescription,promoDescriptionTitle;
        ImageView picture, picto1, picto2, vistexPromo, vistexGift, vistexStar,vistexBarCode;
        View basket;
    }

}
