/*
 * Binds an array of product lines to order recap rows in a list widget. setmProductLineList
 * supplies the data and calls notifyDataSetChanged. getView then inflates a row only when no
 * recycled view is passed in, caches its child views in a ViewHolder stored as the row tag, and
 * fills in the name, reference, stock, comment, approval badge, quantity, unit, prices, pictures
 * and first promotion. Rows are recycled, so every conditional view gets both its text and its
 * visibility set and no value from a previously bound line lingers. The big_size flag, read from
 * an inflated row's tag, turns off the Vistex icon and promo title handling for this adapter.
 */
package com.lorvavo.lyreco.checkout.adapter;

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
import com.lorvavo.lyreco.vistex.entity.VistexPromoEntity;
import com.squareup.picasso.Picasso;

public class OrderRecapProductLineAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * Rows shown by the adapter, held by reference as passed to setmProductLineList; null counts
     * as an empty list because getCount then returns 0.
     */
    protected ProductLineEntity[] mProductLineList;
    protected Picasso mPicasso;

    protected LayoutInflater inflater;
    /**
     * Becomes true once an inflated row carries the tag "big_size". Nothing shown here resets it,
     * so from then on every row skips the Vistex icon and promo title lookups and updates.
     */
    protected boolean big_size = false;

    /**
     * The LayoutInflater and the Picasso instance are obtained once from the context, and getView
     * and loadPictures reuse them for every row.
     */
    public OrderRecapProductLineAdapter(Context context) {
        mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.mPicasso = Picasso.with(context);
    }

    @Override
    public int getCount() {
        return (mProductLineList!=null) ? mProductLineList.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Expects a list to be set and the position to be in range; with a null list getCount
        // reports zero, so the widget asks for no items.
        return mProductLineList[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id identifies a row only until the next call to
        // setmProductLineList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // children are looked up once; otherwise the holder stored as the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_order_recap_product_line, null);
            // The tag has to be read here, before setTag(holder) below replaces it; this is the
            // only place where big_size can become true.
            if (convertView.getTag() != null && "big_size".equals(convertView.getTag().toString())) {
                big_size = true;
            }
            // elements
            holder.name = (TextView) convertView.findViewById(R.id.row_order_recap_product_name);
            holder.ref = (TextView) convertView.findViewById(R.id.row_order_recap_product_ref);
            holder.stockOn = (TextView) convertView.findViewById(R.id.row_order_recap_product_stock_on);
            holder.stockOff = (TextView) convertView.findViewById(R.id.row_order_recap_product_stock_off);
            holder.picture = (ImageView) convertView.findViewById(R.id.row_order_recap_product_picture);
            holder.picto1 = (ImageView) convertView.findViewById(R.id.row_order_recap_product_picto1);
            holder.picto2 = (ImageView) convertView.findViewById(R.id.row_order_recap_product_picto2);
            holder.quantity = (TextView) convertView.findViewById(R.id.row_order_recap_quantity);
            holder.unitPrice = (TextView) convertView.findViewById(R.id.row_order_recap_unit_price);
            holder.unit = (TextView) convertView.findViewById(R.id.row_order_recap_unit);
            holder.totalPrice = (TextView) convertView.findViewById(R.id.row_order_recap_total_price);
            holder.totalPriceEcotaxe = (TextView) convertView.findViewById(R.id.row_order_recap_total_price_ecotaxe);
            holder.needAproval = (TextView) convertView.findViewById(R.id.row_order_recap_need_aproval);
            holder.commentaryMessage = (TextView) convertView.findViewById(R.id.row_order_recap_commentary_message);
            // cross promo
            holder.promoDescription = (TextView)convertView.findViewById(R.id.row_smallproduct_promo_description);
            holder.promo_RL = (RelativeLayout)convertView.findViewById(R.id.promo_RL);
            // In big_size mode these five views are never looked up and stay null in the holder,
            // so every later use of them is guarded by the same flag.
            if(!big_size){
                holder.promoDescriptionTitle = (TextView)convertView.findViewById(R.id.promo_title_description);
                holder.vistexBarCode = (ImageView)convertView.findViewById(R.id.vistex_barcode);
                holder.vistexGift = (ImageView)convertView.findViewById(R.id.vistex_gift);
                holder.vistexPromo = (ImageView)convertView.findViewById(R.id.vistex_promo);
                holder.vistexStar = (ImageView)convertView.findViewById(R.id.vistex_star);
            }
            // Storing the holder as the tag lets the else branch skip findViewById for recycled
            // rows.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ProductLineEntity productLine = mProductLineList[position];

        holder.name.setText(productLine.getNameProduct());

        // Ref holder
        holder.ref.setText(mContext.getString(R.string.product_list_row_ref)+" "+productLine.getCustRef());

        // Stock Code and Stock label
        if ("NOT_IN_STOCK".equals(productLine.getStockCode())) {
            // Only the exact code NOT_IN_STOCK uses the out-of-stock view; any other value, null
            // included, shows the label in the in-stock view. Each branch also hides the other
            // view, because a recycled row may still show it.
            holder.stockOn.setVisibility(View.GONE);
            holder.stockOff.setText(productLine.getStockLabel());
            holder.stockOff.setVisibility(View.VISIBLE);
        } else {
            holder.stockOff.setVisibility(View.GONE);
            holder.stockOn.setText(productLine.getStockLabel());
            holder.stockOn.setVisibility(View.VISIBLE);
        }

        // update commentary
        if (productLine.getComment() != null && !"".equals(productLine.getComment())) {
            // Only a non-null, non-empty comment is shown; otherwise the message is hidden so text
            // from a previously bound line is not left visible.
            holder.commentaryMessage.setText(productLine.getComment());
            holder.commentaryMessage.setVisibility(View.VISIBLE);
        } else {
            holder.commentaryMessage.setVisibility(View.GONE);
        }

        // need aproval (1) or forbidden (2)
        if (productLine.getTypeAutorizedProduct() != null) {
            // Types 1 and 2 show the same label on different background colours; null or any other
            // value hides the badge.
            switch (productLine.getTypeAutorizedProduct()) {
                case 1:
                    holder.needAproval.setVisibility(View.VISIBLE);
                    holder.needAproval.setText(productLine.getAuthorizedProductLabel());
                    holder.needAproval.setBackgroundColor(ContextCompat.getColor(mContext,R.color.catalogue_need_approval));
                    break;
                case 2:
                    holder.needAproval.setVisibility(View.VISIBLE);
                    holder.needAproval.setText(productLine.getAuthorizedProductLabel());
                    holder.needAproval.setBackgroundColor(ContextCompat.getColor(mContext,R.color.catalogue_forbidden));
                    break;
                default:
                    holder.needAproval.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.needAproval.setVisibility(View.GONE);
        }

        // Quantity
        holder.quantity.setText(String.valueOf(productLine.getQuantity()));

        // unit
        if (productLine.getDefaultUom() != null) {
            // With no default unit the text is cleared to an empty string, so a recycled row does
            // not keep an earlier line's unit.
            holder.unit.setText(productLine.getDefaultUom().getDescription());
        } else {
            holder.unit.setText("");
        }

        // prices
        holder.unitPrice.setText(productLine.getFormattedUnitPrice());
        holder.totalPrice.setText(productLine.getFormattedLineTotalAmount());
        holder.totalPriceEcotaxe.setText(mContext.getString(R.string.product_list_row_ecopart,productLine.getFormattedLineTotalEcoTax()));

        // The ecotax text is always formatted into the string resource but is shown only when the
        // ecotax price is non-null and above zero; a price of 0 or null hides it.
        if(productLine.getEcotaxePrice()!=null && productLine.getEcotaxePrice()>0){
            holder.totalPriceEcotaxe.setVisibility(View.VISIBLE);
        }else{
            holder.totalPriceEcotaxe.setVisibility(View.GONE);
        }

        // picture
        loadPictures(productLine, holder);

        // PROMO

        if(productLine.getVistexData()!=null && productLine.getVistexData().length>0){

            // Only the first Vistex entry drives the row; any further entries are ignored here.
            VistexPromoEntity[] vistexPromoEntity = productLine.getVistexData();

            holder.promo_RL.setVisibility(View.VISIBLE);

            if(!big_size) {
                // The promo type picks one of four icons and a title; each case hides the other
                // three icons because the row may be recycled. For example, "PG" shows the star
                // icon with the special price title, and an unknown type hides all four and clears
                // the title.
                switch (vistexPromoEntity[0].getVistexPromoType()) {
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
                    // "G" has no statements of its own and falls through to "F", so both show the
                    // gift icon and the gift title.
                    case "G":

                    case "F":
                        holder.vistexGift.setVisibility(View.VISIBLE);
                        holder.vistexPromo.setVisibility(View.GONE);
                        holder.vistexStar.setVisibility(View.GONE);
                        holder.vistexBarCode.setVisibility(View.GONE);
                        holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_gift));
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
                    default:
                        holder.vistexPromo.setVisibility(View.GONE);
                        holder.vistexGift.setVisibility(View.GONE);
                        holder.vistexStar.setVisibility(View.GONE);
                        holder.vistexBarCode.setVisibility(View.GONE);
                        holder.promoDescriptionTitle.setText("");
                        break;
                }// end switch

                // A non-null promo text from the entry replaces the title chosen by the switch.
                if (vistexPromoEntity[0].getVistexPromoText() != null) {
                    holder.promoDescriptionTitle.setText(vistexPromoEntity[0].getVistexPromoText());
                }

            }//end !big_size

            // The short description is set in both modes, because promoDescription is looked up
            // whatever big_size is.
            holder.promoDescription.setText(vistexPromoEntity[0].getVistexShortPromoDescription());
        }else{
            // Without promo data the whole promo block is hidden; outside big_size mode the icons
            // are hidden too, so a reused row shows none of them.
            holder.promo_RL.setVisibility(View.GONE);
            if(!big_size) {
                holder.vistexGift.setVisibility(View.GONE);
                holder.vistexPromo.setVisibility(View.GONE);
                holder.vistexBarCode.setVisibility(View.GONE);
                holder.vistexStar.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Replaces the array and calls notifyDataSetChanged so the widget asks again for getCount and
     * getView; passing null empties the list.
     */
    public void setmProductLineList(ProductLineEntity[] list) {
        mProductLineList = list;
        notifyDataSetChanged();
    }

    protected void loadPictures(ProductLineEntity productLine, ViewHolder holder) {
        // picture
        if (productLine.getUrlPicture() != null) {
            // Picasso loads the picture asynchronously and falls back to no_picture on error; a
            // null URL sets the placeholder directly, so a recycled row does not keep an earlier
            // image.
            mPicasso.load(productLine.getUrlPicture()).error(R.drawable.no_picture).into(holder.picture);
        } else {
            holder.picture.setImageResource(R.drawable.no_picture);
        }
        // pictos
        if (productLine.getUrlPictograms() != null) {
            // At most two pictograms are shown. With three URLs, picto1 gets the first, picto2 the
            // second, and the third is not displayed; zero URLs or a null array hide both views.
            switch (productLine.getUrlPictograms().length) {
                case 0:
                    holder.picto2.setVisibility(View.GONE);
                    holder.picto1.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.picto2.setVisibility(View.GONE);
                    holder.picto1.setVisibility(View.VISIBLE);
                    mPicasso.load(productLine.getUrlPictograms()[0]).into(holder.picto1);
                    break;
                case 2:
                default:
                    mPicasso.load(productLine.getUrlPictograms()[1]).into(holder.picto2);
                    mPicasso.load(productLine.getUrlPictograms()[0]).into(holder.picto1);
                    holder.picto2.setVisibility(View.VISIBLE);
                    holder.picto1.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            holder.picto2.setVisibility(View.GONE);
            holder.picto1.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the child views of one row; the Vistex icons and promoDescriptionTitle stay null for
     * rows built in big_size mode.
     */
    private class ViewHolder {
        TextView name;
        TextView ref;
        TextView stockOn;
        TextView stockOff;
        ImageView picture;
        ImageView picto1;
        ImageView picto2;
        TextView quantity;
        TextView unitPrice;
        TextView unit;
        TextView totalPrice;
        TextView totalPriceEcotaxe;
        TextView needAproval;
        TextView commentaryMessage;
        TextView promoDescription;
        TextView promoDescriptionTitle;
        RelativeLayout promo_RL;
        ImageView vistexPromo;
        ImageView vistexGift;
        ImageView vistexStar;
        ImageView vistexBarCode;
    }
}
