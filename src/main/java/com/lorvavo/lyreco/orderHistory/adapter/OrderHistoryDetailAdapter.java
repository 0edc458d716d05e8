/*
 * Shows the product lines of one past order as rows with stock, approval, unit, price, tax,
 * favourite-list and picture details. setmProductLineList supplies the array that getCount and
 * getView read, and until it is called the list is empty. Taps on a row are passed to the
 * controller: add to cart, open the favourite-list dialogs, or go to the product page. Per-line
 * messages appear only while addToCartBoolean is set, and pictures load through Picasso in
 * loadPictures.
 */
package com.lorvavo.lyreco.orderHistory.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.orderHistory.interfaces.IOrderHistoryController;
import com.squareup.picasso.Picasso;

public class OrderHistoryDetailAdapter extends BaseAdapter {

    protected LayoutInflater inflater;
    protected Context mContext;
    /**
     * Array of lines, kept by reference; null means no rows.
     */
    protected ProductLineEntity[] mProductLineList;
    protected SmallProductEntity mCurrentSmallProduct;
    protected Picasso mPicasso;
    protected IOrderHistoryController mOrderHistoryController;
    /**
     * When true, rows show each line's product messages under the product; when false, those
     * messages stay hidden.
     */
    protected boolean addToCartBoolean;

    /**
     * Set when an inflated row root carries the "big_size" tag and never reset; it is read only by
     * the ecotax block in getView.
     */
    protected boolean big_size = false;

    public OrderHistoryDetailAdapter(Context context, IOrderHistoryController orderHistoryController) {

        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.mPicasso = Picasso.with(mContext);
        this.mOrderHistoryController = orderHistoryController;
    }

    /**
     * Does not refresh the list, so rows already on screen change only when they are bound again,
     * for example after setmProductLineList.
     */
    public void setAddToCartBoolean(boolean addToCartBoolean){
        this.addToCartBoolean = addToCartBoolean;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so getView is never asked for rows before data arrives.
        return mProductLineList != null ? mProductLineList.length : 0;
    }

    @Override
    public Object getItem(int i) {
        return mProductLineList[i];
    }

    @Override
    public long getItemId(int i) {
        return i;

    }

    private class ViewHolder {
        TextView name;
        TextView ref;
        TextView stock;
        TextView stockOn;
        TextView stockOff;
        TextView mErrorMessage;
        ImageView picture;
        ImageView picto1;
        ImageView addToCart;
        TextView quantity;
        TextView unit;
        TextView unitPrice;
        TextView totalPrice;
        TextView totalPriceEcotaxe;
        TextView needAproval;
        TextView commentaryMessage;
        TextView totalPrivateCopyLevy;

        LinearLayout productLink;
        TextView mAddToFavorites;
        RelativeLayout favoriteList, noFavoriteList;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates a new row only when no recycled view exists; the holder then replaces the
        // layout's own tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_order_history_detail_product_line, null);

            holder = new ViewHolder();
            // The layout's tag has to be read before setTag(holder) overwrites it.
            if (convertView.getTag() != null && "big_size".equals(convertView.getTag().toString())) {
                big_size = true;
            }

            holder.name = (TextView) convertView.findViewById(R.id.row_order_history_detail_product_name);
            holder.ref = (TextView) convertView.findViewById(R.id.row_order_history_detail_product_ref);
            holder.stockOn = (TextView) convertView.findViewById(R.id.row_order_history_detail_product_stock_on);
            holder.stockOff = (TextView) convertView.findViewById(R.id.row_order_history_detail_product_stock_off);
            holder.picture = (ImageView) convertView.findViewById(R.id.row_order_history_detail_product_picture);
            holder.picto1 = (ImageView) convertView.findViewById(R.id.row_order_history_detail_product_picto1);
            holder.addToCart = (ImageView) convertView.findViewById(R.id.row_order_history_detail_product_add_to_cart);
            holder.quantity = (TextView) convertView.findViewById(R.id.row_order_history_detail_quantity);
            holder.unitPrice = (TextView) convertView.findViewById(R.id.row_order_history_detail_unit_price);
            holder.unit = (TextView) convertView.findViewById(R.id.row_order_history_detail_unit);
            holder.totalPrice = (TextView) convertView.findViewById(R.id.row_order_history_detail_total_price);
            holder.totalPriceEcotaxe = (TextView) convertView.findViewById(R.id.row_order_history_detail_total_price_ecotaxe);
            holder.needAproval = (TextView) convertView.findViewById(R.id.row_order_history_detail_need_aproval);
            holder.commentaryMessage = (TextView) convertView.findViewById(R.id.row_order_history_detail_commentary_message);
            holder.totalPrivateCopyLevy = (TextView) convertView.findViewById(R.id.row_order_history_detail_total_private_copy_levy);
            holder.stock = (TextView) convertView.findViewById(R.id.order_history_detail_stock);
            holder.productLink = (LinearLayout) convertView.findViewById(R.id.row_order_history_product_link);
            holder.mErrorMessage = (TextView) convertView.findViewById(R.id.row_order_history_detail_error_message);
            // Hidden by default on creation; each bind below then decides whether to show it.
            holder.mErrorMessage.setVisibility(View.GONE);
            holder.mAddToFavorites = (TextView) convertView.findViewById(R.id.row_order_history_detail_my_list_count);
            holder.favoriteList = (RelativeLayout) convertView.findViewById(R.id.order_history_detail_my_list_picto_count);
            holder.noFavoriteList = (RelativeLayout) convertView.findViewById(R.id.order_history_detail_my_list_picto_plus);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ProductLineEntity productLine = mProductLineList[i];
        holder.name.setText(productLine.getNameProduct());
        // The reference and stock lines put a localized label before the value, separated by a
        // single space.
        holder.ref.setText(mContext.getString(R.string.product_list_row_ref) + " " + productLine.getCustRef());
        holder.stock.setText(mContext.getString(R.string.product_list_row_stock) + " " + productLine.getmFormattedRemainingQty());
        // Passes the line and its ordered quantity to the controller, which opens the
        // unit-of-measure choice for adding it to the cart.
        holder.addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrderHistoryController.openUomList(productLine,productLine.getQuantity());
            }
        });
        // A line already in one or more lists shows a count badge, for example "3" for three
        // lists; otherwise a plus icon shows, and exactly one of the two is visible.
        if (productLine.getmMyLists() != null && productLine.getmMyLists().length > 0) {
            holder.noFavoriteList.setVisibility(View.GONE);
            holder.favoriteList.setVisibility(View.VISIBLE);
            holder.mAddToFavorites.setText(String.valueOf(productLine.getmMyLists().length));
        } else {
            holder.noFavoriteList.setVisibility(View.VISIBLE);
            holder.favoriteList.setVisibility(View.GONE);
        }

        // The plus icon asks the controller for lists to add the line to, and the badge asks for
        // the names of the lists that already hold it; both calls are skipped when no controller
        // was given.
        holder.noFavoriteList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderHistoryController != null) {
                    mOrderHistoryController.getList(productLine);
                }
            }
        });

        holder.favoriteList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderHistoryController != null) {
                    mOrderHistoryController.getListName(productLine);
                }
            }
        });
        // The message array is read only when the flag is set, since && skips the length check
        // otherwise; this branch expects the array to be non-null.
        if(addToCartBoolean && productLine.getMessageProduct().length != 0){
            holder.mErrorMessage.setVisibility(View.VISIBLE);

            // Each message is followed by a newline, so ["A", "B"] renders as "A\nB\n".
            StringBuilder stringBuilder = new StringBuilder();
            for(String message : productLine.getMessageProduct()) {
                stringBuilder.append(message);
                stringBuilder.append("\n");
            }
            holder.mErrorMessage.setText(stringBuilder.toString());


        }else {
            holder.mErrorMessage.setVisibility(View.GONE);

        }

        holder.productLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrderHistoryController.redirectToProductPage(productLine);

            }
        });
        // Only the exact code "NOT_IN_STOCK" uses the out-of-stock view; any other code, null
        // included, uses the in-stock view, and both show the line's own stock label.
        if ("NOT_IN_STOCK".equals(productLine.getStockCode())) {
            holder.stockOn.setVisibility(View.GONE);
            holder.stockOff.setText(productLine.getStockLabel());
            holder.stockOff.setVisibility(View.VISIBLE);
        } else {
            holder.stockOff.setVisibility(View.GONE);
            holder.stockOn.setText(productLine.getStockLabel());
            holder.stockOn.setVisibility(View.VISIBLE);
        }

        // Every optional view below is shown or hidden on each bind, so a recycled row never keeps
        // state from another line.
        if (productLine.getComment() != null && !"".equals(productLine.getComment())) {
            holder.commentaryMessage.setText(productLine.getComment());
            holder.commentaryMessage.setVisibility(View.VISIBLE);
        } else {
            holder.commentaryMessage.setVisibility(View.GONE);
        }

        // The null check guards the switch, which unboxes the value and would fail on null; any
        // code other than 1 or 2 hides the banner.
        if (productLine.getTypeAutorizedProduct() != null) {

            // 1: needs approval, 2: forbidden
            switch (productLine.getTypeAutorizedProduct()) {
                case 1:
                    holder.needAproval.setVisibility(View.VISIBLE);
                    holder.needAproval.setText(productLine.getAuthorizedProductLabel());
                    holder.needAproval.setBackgroundColor(ContextCompat.getColor(mContext,R.color.catalogue_need_approval));
                    break;
                case 2:
                    holder.needAproval.setVisibility(View.VISIBLE);
                    holder.needAproval.setText(productLine.getAuthorizedProductLabel());
                    holder.needAproval.setBackgroundColor(ContextCompat.getColor(mContext, R.color.catalogue_forbidden));
                    break;
                default:
                    holder.needAproval.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.needAproval.setVisibility(View.GONE);
        }
        holder.quantity.setText(String.valueOf(productLine.getQuantity()));

        // The unit count is shown only when it is not 1; for example, "Box" with 5 units renders
        // "Box (5)", while 1 unit renders just "Box".
        if (productLine.getDefaultUom() != null) {
            if (productLine.getDefaultUom().getDefaultNumberOfUnits() == 1) {
                holder.unit.setText(productLine.getDefaultUom().getDescription());
            } else {
                holder.unit.setText(
                        productLine.getDefaultUom().getDescription() +
                                " (" +
                                productLine.getDefaultUom().getDefaultNumberOfUnits() +
                                ")"
                );
            }
        } else {
            // Clears text left over from a recycled row when the line has no default unit.
            holder.unit.setText("");
        }

        holder.unitPrice.setText(productLine.getFormattedUnitPrice());
        holder.totalPrice.setText(productLine.getFormattedLineTotalAmount());

        // The ecotax line shows only for a positive price; a null or zero price hides it.
        if (productLine.getEcotaxePrice() != null && productLine.getEcotaxePrice() > 0) {
            holder.totalPriceEcotaxe.setText(mContext.getString(R.string.product_list_row_ecopart, productLine.getFormattedLineTotalEcoTax()));
            holder.totalPriceEcotaxe.setVisibility(View.VISIBLE);
        } else {
            holder.totalPriceEcotaxe.setVisibility(View.GONE);
        }
        if (!big_size) {
            if (productLine.getEcotaxePrice() != null && productLine.getEcotaxePrice() > 0) {
                holder.totalPriceEcotaxe.setVisibility(View.VISIBLE);
            } else {
                holder.totalPriceEcotaxe.setVisibility(View.GONE);
            }
        }
        // The private copy levy follows the same rule: it shows only when the line total is
        // positive, and its text comes from a format string.
        if (productLine.getLineTotalPrivateCopyLevy() != null && productLine.getLineTotalPrivateCopyLevy() > 0) {
            holder.totalPrivateCopyLevy.setText(mContext.getString(
                    R.string.product_cd_dvd_tax_ANDROID,
                    productLine.getFormattedLineTotalPrivateCopyLevy()
            ));
            holder.totalPrivateCopyLevy.setVisibility(View.VISIBLE);
        } else {
            holder.totalPrivateCopyLevy.setVisibility(View.GONE);
        }

        // Pictures are bound last, after every text field is set.
        loadPictures(productLine, holder);

        return convertView;
    }

    /**
     * Keeps the array reference and refreshes, so rows read later changes to that array on their
     * next bind.
     */
    public void setmProductLineList(ProductLineEntity[] productLineList) {
        this.mProductLineList = productLineList;
        notifyDataSetChanged();
    }

    /**
     * Binds the product photo and at most one pictogram into the holder's image views.
     */
    protected void loadPictures(ProductLineEntity productLine, ViewHolder holder) {
        // A non-null URL loads asynchronously and falls back to the no_picture drawable if loading
        // fails.
        if (productLine.getUrlPicture() != null) {
            mPicasso.load(productLine.getUrlPicture())
                    .error(R.drawable.no_picture)
                    .into(holder.picture);
        } else {
            // Cancelling first stops an earlier load for this recycled ImageView from finishing
            // later and overwriting the placeholder.
            mPicasso.cancelRequest(holder.picture);
            holder.picture.setImageResource(R.drawable.no_picture);
        }

        if (productLine.getUrlPictograms() != null) {
            // Only the first pictogram is ever loaded, into picto1, whether the array holds one
            // entry or more. An empty array hides it.
            switch (productLine.getUrlPictograms().length) {
                // Switch labels match by value, not by position, so any length of 2 or more
                // reaches this default branch.
                default:
                    mPicasso.load(productLine.getUrlPictograms()[0])
                            .into(holder.picto1);
                    holder.picto1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.picto1.setVisibility(View.VISIBLE);
                    mPicasso.load(productLine.getUrlPictograms()[0])
                            .into(holder.picto1);
                    break;
                case 0:
                    holder.picto1.setVisibility(View.GONE);
            }

        } else {
            holder.picto1.setVisibility(View.GONE);
        }
    }

}
