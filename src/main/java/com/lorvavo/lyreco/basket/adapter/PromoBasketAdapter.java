/*
 * Renders promotion entries in a list, one row per entity. Each row shows a title, a description,
 * a badge image, a product picture fetched with Picasso, an optional underlined terms link and an
 * optional selected-quantity line. getView fills a new or recycled row holder, then passes the
 * picture to loadPictures, which falls back to a placeholder drawable when no URL is usable.
 * Tapping the terms link opens a TCDialog kept in a shared field, which the shared close listener
 * later dismisses.
 */
package com.lorvavo.lyreco.basket.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.view.TCDialog;
import com.lorvavo.lyreco.vistex.entity.VistexPromoReinsuranceEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.jsoup.helper.StringUtil;

/**
 * List of promo details.
 *
 *
 */
public class PromoBasketAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<VistexPromoReinsuranceEntity> vistexPromoReinsuranceList;
    protected LayoutInflater inflater;
    /**
     * Holds the most recently opened terms dialog; tcCloseListener dismisses whatever this field
     * refers to when its button is pressed.
     */
    protected TCDialog tcDialog;
    /**
     * Becomes true once a freshly inflated row's root carries the tag big_size; this class only
     * ever sets it to true.
     */
    protected boolean big_size = false;
    protected boolean mShowSelectedQty;

    protected View.OnClickListener tcCloseListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            tcDialog.dismiss();
        }
    };
    /**
     * Picasso image downloader instance
     */
    protected Picasso mPicasso;

    /**
     * The list is stored as given, not copied, and getCount and getView read it directly on each
     * call.
     */
    public PromoBasketAdapter(Context context,
                              List<VistexPromoReinsuranceEntity> vistexReinsuranceEntity, boolean showSelectedQty) {
        this.mContext = context;
        this.vistexPromoReinsuranceList = vistexReinsuranceEntity;
        this.inflater = LayoutInflater.from(mContext);
        mPicasso = Picasso.with(context);
        this.mShowSelectedQty = showSelectedQty;
    }

    @Override
    public int getCount() {
        return vistexPromoReinsuranceList.size();
    }

    @Override
    public Object getItem(int position) {
        return vistexPromoReinsuranceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.row_deals_list, null);

            // The layout's own tag must be checked before setTag(holder) replaces it, since
            // afterwards getTag returns the holder.
            if (convertView.getTag() != null && "big_size".equals(convertView.getTag().toString())) {
                big_size = true;
            }

            holder.linearPromoGiftList =  (LinearLayout) convertView.findViewById(R.id.LL_promo_gift_list);
            holder.title = (TextView) convertView.findViewById(R.id.promo_list_reinssurance_title);
            holder.description = (TextView) convertView.findViewById(R.id.promo_list_reinssurance_description);
            holder.tcPromo = (TextView) convertView.findViewById(R.id.gift_list_tc);
            holder.promoImgGreatOffer = (ImageView) convertView.findViewById(R.id.promo_list_reinssurance_great_offer);
            holder.promoImgGiftChoice = (ImageView) convertView.findViewById(R.id.promo_list_reinssurance_gift_choice);
            holder.selectedQty = (TextView) convertView.findViewById(R.id.promo_list_reinssurance_select_qty);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VistexPromoReinsuranceEntity vistexList = vistexPromoReinsuranceList.get(position);

        holder.title.setText(vistexList.title);
        holder.description.setText(vistexList.description);

        if (vistexList.getContentTermsAndConditions() != null) {

            // Underlines the whole text already in the link view, taken from the layout or from a
            // previous bind, not the terms content itself. The link is shown only for entries
            // whose terms content is not null.
            SpannableString content = new SpannableString(holder.tcPromo.getText());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            holder.tcPromo.setText(content);

            holder.tcPromo.setVisibility(View.VISIBLE);

        } else {
            holder.tcPromo.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and looks up the entity by the bound position at
        // click time, so a recycled row opens the terms of its current item.
        holder.tcPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tcDialog = new TCDialog(mContext);
                String promoDescription = vistexPromoReinsuranceList.get(position).getContentTermsAndConditions();
                tcDialog.setMessage(promoDescription);
                tcDialog.setConfirmClickListener(tcCloseListener);
                tcDialog.show();
            }
        });

        String promoImg = vistexList.getPictureToDisplay();

        // Chooses which badge is visible. The string match is case sensitive, so only the exact
        // value greatDeals shows the great-offer badge.
        switch (promoImg) {
            case "greatDeals":
                holder.promoImgGiftChoice.setVisibility(View.GONE);
                holder.promoImgGreatOffer.setVisibility(View.VISIBLE);
                break;
            case "giftchoice":
                holder.promoImgGiftChoice.setVisibility(View.VISIBLE);
                holder.promoImgGreatOffer.setVisibility(View.GONE);
                break;
            // Any other value behaves like giftchoice: the gift-choice image is shown and the
            // great-offer badge is hidden.
            default:
                holder.promoImgGiftChoice.setVisibility(View.VISIBLE);
                holder.promoImgGreatOffer.setVisibility(View.GONE);
                break;
        }

        // Only the first picture URL is used, and only when the product, its URL array and that
        // first entry are present and the entry is not blank.
        if (vistexList.getProductToDisplay() != null && vistexList.getProductToDisplay().getPromoProductPictureUrl() != null && !StringUtil.isBlank(vistexList.getProductToDisplay().getPromoProductPictureUrl()[0])) {
            loadPictures(vistexList.getProductToDisplay().getPromoProductPictureUrl()[0], holder);
        } else {
            // Cancels any pending Picasso load for this recycled image view, so an earlier item's
            // picture cannot arrive after the placeholder is set.
            mPicasso.cancelRequest(holder.promoImgGiftChoice);
            loadPictures(null, holder);
        }
        // The quantity line appears only when this adapter was built with showSelectedQty and the
        // quantity is above zero. The quantity is passed as the format argument of the resource
        // string; a quantity of 0 hides the line.
        if (mShowSelectedQty && vistexList.getSelectedQty() > 0) {
            holder.selectedQty.setText(mContext.getResources().getString(R.string.app_reinsurance_gift_selected_quantity, vistexList.getSelectedQty()));
            holder.selectedQty.setVisibility(View.VISIBLE);
        } else {
            holder.selectedQty.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Load the product pictures.
     *
     * @param path
     * @param holder
     */
    @SuppressWarnings("deprecation")
    protected void loadPictures(String path, final ViewHolder holder) {

        final float scale = mContext.getResources().getDisplayMetrics().density;
        int width = (int) (300 * scale);
        int height = (int) (300 * scale);

        // A failed download also ends on the no_picture drawable through Picasso's error fallback,
        // matching the null-path case.
        if (path != null) {

            mPicasso.load(path).error(R.drawable.no_picture).into(holder.promoImgGiftChoice);

        } else {
            holder.promoImgGiftChoice.setImageResource(R.drawable.no_picture);
        }
    }

    /**
     * Per-row cache of child views, found once at inflation and reused through the row tag.
     */
    private class ViewHolder {
        LinearLayout linearPromoGiftList;
        TextView title;
        TextView description;
        TextView tcPromo;
        ImageView promoImgGreatOffer;
        ImageView promoImgGiftChoice;
        TextView selectedQty;
    }
}
