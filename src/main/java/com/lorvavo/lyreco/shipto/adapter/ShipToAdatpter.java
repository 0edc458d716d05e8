/*
 * Feeds a list of sold-to and ship-to addresses to a ListView. For each position, getItemViewType
 * picks one of six row types by comparing the address's account number with the Registry's current
 * address and login address. getView inflates and styles the row for that type once and keeps its
 * views in a ViewHolder set as the row tag, then binds the account number, names and zip/town into
 * line1 to line5 on every call. setAddresses swaps the array and refreshes the list, and the two
 * position lookups map an account number or telx1 value back to an index.
 */
package com.lorvavo.lyreco.shipto.adapter;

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
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.login.entity.AddressEntity;

public class ShipToAdatpter extends BaseAdapter {

    /**
     * May be null until setAddresses is called; getCount then reports 0, but getItemViewType,
     * getView and the position lookups index it directly.
     */
    protected AddressEntity[] mAddresses;
    protected Context mContext;
    protected LayoutInflater inflater;
    protected String mSelectedAccountNumber;

    public ShipToAdatpter(Context pContext) {
        super();
        this.mContext = pContext;
        this.inflater = LayoutInflater.from(pContext);
    }

    public void setSelectedAccountNumber(String pSelectedAccountNumber){
        this.mSelectedAccountNumber = pSelectedAccountNumber;
    }

    public void setAddresses(AddressEntity[] pAddresses) {
        this.mAddresses = pAddresses;
        // Tells the attached list to re-query count, types and views for the new array.
        notifyDataSetChanged();
    }

    public AddressEntity[] getAddresses(){
        return mAddresses;
    }

    @Override
    public int getCount() {
        return mAddresses != null ? mAddresses.length : 0;
    }

    @Override
    public Object getItem(int pIndex) {
        // No bounds check; the index comes from the list and lies below getCount.
        return mAddresses[pIndex];
    }

    @Override
    public long getItemId(int pIndex) {
        // The position doubles as the id, so ids are not stable across setAddresses calls.
        return pIndex;
    }


    /**
     * Row type ids; they must stay within 0 to getViewTypeCount() - 1 because the list uses them
     * to index its pools of recycled views.
     */
    public static final int SHIPTO_VIEW_TYPE = 0;
    public static final int SHIPTO_WITH_CHILDREN_VIEW_TYPE = 1;
    public static final int SOLDTO_VIEW_TYPE = 2;
    public static final int SHIPTO_VIEW_SELECTED_TYPE = 3;
    public static final int SHIPTO_VIEW_MAIN_ACCOUNT = 4;
    public static final int SOLDTO_VIEW_TYPE_SELECTED = 5;


    @Override
    public int getItemViewType(int pIndex) {
        int result;
        // Sold-to rows are checked first, then ship-to rows with children, then the connected and
        // main accounts; for example, a ship-to with a non-empty child list gets
        // SHIPTO_WITH_CHILDREN_VIEW_TYPE even if it is the current account.
        AddressEntity currentAddressEntity = mAddresses[pIndex];

        // si sold to
        if(currentAddressEntity.isSoldTo()) {
            // Marked selected only when it is the current account and the session is not on the
            // principal account; on the principal account it stays SOLDTO_VIEW_TYPE.
            if(currentAddressEntity.getAccountNumber().equals(Registry.getInstance(mContext).getCurrentAdresse().getAccountNumber()) &&
                    !Registry.getInstance(mContext).isPrincipalAccount()){
                result = SOLDTO_VIEW_TYPE_SELECTED;
            } else {
                result = SOLDTO_VIEW_TYPE;
            }
        } else {
            // Si ship to with children
            if(currentAddressEntity.getListAddress() != null && currentAddressEntity.getListAddress().length > 0) {
                result = SHIPTO_WITH_CHILDREN_VIEW_TYPE;
            } else {
                // si compte connecté
                if(currentAddressEntity.getAccountNumber().equals(Registry.getInstance(mContext).getCurrentAdresse().getAccountNumber())
                        && !Registry.getInstance(mContext).isPrincipalAccount()) {
                    result = SHIPTO_VIEW_SELECTED_TYPE;
                } else {
                    // si compte principal
                    if(currentAddressEntity.getAccountNumber().equals(Registry.getInstance(mContext).getLoginEntity().getAddress().getAccountNumber())) {
                        // Reached only when the ship-to is not the connected account or the
                        // session is on the principal account; matching the login address's
                        // account number marks the main account.
                        result = SHIPTO_VIEW_MAIN_ACCOUNT;
                    } else {
                        // si simple account
                        result = SHIPTO_VIEW_TYPE;
                    }
                }
            }
        }

        return result;
    }

    @Override
    public int getViewTypeCount() {
        // Six types, one for each constant from 0 to 5.
        return 6;
    }

    @Override
    public View getView(int pIndex, View pConvertView, ViewGroup pParent) {
        ViewHolder holder;

        // Styling is applied only when a row is inflated; the list hands back a recycled row only
        // for the same view type, so a reused row already carries its type's colours and icons.
        if (pConvertView == null) {
            holder = new ViewHolder();

            switch(getItemViewType(pIndex)) {
                case SHIPTO_VIEW_TYPE:
                    pConvertView = inflater.inflate(R.layout.row_ship_to, null);
                    holder.line1 = (TextView) pConvertView.findViewById(R.id.row_ship_to_line1);
                    holder.line2 = (TextView) pConvertView.findViewById(R.id.row_ship_to_line2);
                    holder.line3 = (TextView) pConvertView.findViewById(R.id.row_ship_to_line3);
                    holder.line4 = (TextView) pConvertView.findViewById(R.id.row_ship_to_line4);
                    holder.line5 = (TextView) pConvertView.findViewById(R.id.row_ship_to_line5);
                    holder.selectShipTo = (TextView)pConvertView.findViewById(R.id.row_ship_to_ok);
                    break;
                case SHIPTO_VIEW_SELECTED_TYPE:
                    pConvertView = inflater.inflate(R.layout.row_ship_to, null);

                    // Read before setTag below replaces the tag with the holder; the inflated
                    // root's tag equals "big_size" only where the layout sets it, and that picks
                    // the larger truck icon.
                    boolean mBigSize = (pConvertView.getTag() != null && "big_size".equals(pConvertView.getTag().toString())) ? true : false;

                    holder.line1 = (TextView) pConvertView.findViewById(R.id.row_ship_to_line1);
                    holder.line2 = (TextView) pConvertView.findViewById(R.id.row_ship_to_line2);
                    holder.line3 = (TextView) pConvertView.findViewById(R.id.row_ship_to_line3);
                    holder.line4 = (TextView) pConvertView.findViewById(R.id.row_ship_to_line4);
                    holder.line5 = (TextView) pConvertView.findViewById(R.id.row_ship_to_line5);
                    holder.selectShipTo = (TextView)pConvertView.findViewById(R.id.row_ship_to_ok);
                    holder.pictoCamion = (ImageView) pConvertView.findViewById(R.id.row_ship_to_truck);

                    holder.container = (RelativeLayout) pConvertView;
                    // The connected row gets the highlight background and white text, and its
                    // button reads as connected on a gradient background.
                    holder.container.setBackgroundResource(R.color.shipto_selected_background);

                    holder.line1.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.line2.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.line3.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.line4.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.line5.setTextColor(ContextCompat.getColor(mContext, R.color.white));

                    holder.selectShipTo.setText(mContext.getString(R.string.shipto_connected));
                    holder.selectShipTo.setBackgroundResource(R.drawable.shipto_connected_gradient_background);

                    final float scale = mContext.getResources().getDisplayMetrics().density;
                    // Converts 8 dp to pixels with rounding; at density 2.0 this is 8*2 + 0.5 =
                    // 16.5, cast to 16 px.
                    int dpAsPixels = (int) (8*scale + 0.5f);
                    holder.selectShipTo.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);

                    if(!mBigSize) {
                        holder.pictoCamion.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.picto_camion_blanc));
                    } else {
                        holder.pictoCamion.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.picto_camion_blanc_big_size));
                    }
                    break;
                case SHIPTO_VIEW_MAIN_ACCOUNT:
                    pConvertView = inflater.inflate(R.layout.row_ship_to, null);
                    holder.line1 = (TextView) pConvertView.findViewById(R.id.row_ship_to_line1);
                    holder.line2 = (TextView) pConvertView.findViewById(R.id.row_ship_to_line2);
                    holder.line3 = (TextView) pConvertView.findViewById(R.id.row_ship_to_line3);
                    holder.line4 = (TextView) pConvertView.findViewById(R.id.row_ship_to_line4);
                    holder.line5 = (TextView) pConvertView.findViewById(R.id.row_ship_to_line5);
                    holder.selectShipTo = (TextView)pConvertView.findViewById(R.id.row_ship_to_ok);
                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    holder.selectShipTo.setVisibility(View.INVISIBLE);
                    break;
                // Types without a select button leave selectShipTo null; the binding below touches
                // only line1 to line5, which each case sets.
                case SHIPTO_WITH_CHILDREN_VIEW_TYPE:
                    pConvertView = inflater.inflate(R.layout.row_ship_to_with_children, null);
                    holder.line1 = (TextView) pConvertView.findViewById(R.id.row_ship_to_with_child_line1);
                    holder.line2 = (TextView) pConvertView.findViewById(R.id.row_ship_to_with_child_line2);
                    holder.line3 = (TextView) pConvertView.findViewById(R.id.row_ship_to_with_child_line3);
                    holder.line4 = (TextView) pConvertView.findViewById(R.id.row_ship_to_with_child_line4);
                    holder.line5 = (TextView) pConvertView.findViewById(R.id.row_ship_to_with_child_line5);
                    break;
                case SOLDTO_VIEW_TYPE:
                    pConvertView = inflater.inflate(R.layout.row_sold_to, null);
                    holder.line1 = (TextView) pConvertView.findViewById(R.id.row_sold_to_line1);
                    holder.line2 = (TextView) pConvertView.findViewById(R.id.row_sold_to_line2);
                    holder.line3 = (TextView) pConvertView.findViewById(R.id.row_sold_to_line3);
                    holder.line4 = (TextView) pConvertView.findViewById(R.id.row_sold_to_line4);
                    holder.line5 = (TextView) pConvertView.findViewById(R.id.row_sold_to_line5);
                    break;
                case SOLDTO_VIEW_TYPE_SELECTED:
                    pConvertView = inflater.inflate(R.layout.row_sold_to, null);

                    boolean mBigSizeSoldTo = (pConvertView.getTag() != null && "big_size".equals(pConvertView.getTag().toString())) ? true : false;

                    holder.line1 = (TextView) pConvertView.findViewById(R.id.row_sold_to_line1);
                    holder.line2 = (TextView) pConvertView.findViewById(R.id.row_sold_to_line2);
                    holder.line3 = (TextView) pConvertView.findViewById(R.id.row_sold_to_line3);
                    holder.line4 = (TextView) pConvertView.findViewById(R.id.row_sold_to_line4);
                    holder.line5 = (TextView) pConvertView.findViewById(R.id.row_sold_to_line5);
                    holder.pictoChevron = (ImageView)pConvertView.findViewById(R.id.row_sold_to_arrow);

                    holder.container = (RelativeLayout) pConvertView;
                    holder.container.setBackgroundResource(R.color.shipto_selected_background);
                    holder.line1.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.line2.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.line3.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.line4.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.line5.setTextColor(ContextCompat.getColor(mContext, R.color.white));

                    if(mBigSizeSoldTo) {
                        holder.pictoChevron.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.fleche_right));
                    } else {
                        holder.pictoChevron.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.home_right_arrow));
                    }

                    break;
            }
            // The holder replaces the layout's tag, so later reads of the tag get the holder, not
            // "big_size".
            pConvertView.setTag(holder);
        } else {
            holder = (ViewHolder) pConvertView.getTag();
        }


        AddressEntity currentAddress = mAddresses[pIndex];
        // The first text shows the account number plus the telx1 value when present, e.g. "12345"
        // and "678" give "12345 - (678)".
        holder.line1.setText(currentAddress.getAccountNumber());
        if(currentAddress.getTelx1() != null && !"".equals(currentAddress.getTelx1())) {
            holder.line1.append(" - (" + currentAddress.getTelx1() + ")");
        }

        // Each name line is set VISIBLE again when filled, because a recycled row may have hidden
        // it with GONE for an earlier address; GONE removes an empty line without leaving a gap.
        if(currentAddress.getName1() != null && !"".equals(currentAddress.getName1())) {
            holder.line2.setText(currentAddress.getName1());
            holder.line2.setVisibility(View.VISIBLE);
        } else {
            holder.line2.setVisibility(View.GONE);
        }

        if(currentAddress.getName2() != null && !"".equals(currentAddress.getName2())) {
            holder.line3.setText(currentAddress.getName2());
            holder.line3.setVisibility(View.VISIBLE);
        } else {
            holder.line3.setVisibility(View.GONE);
        }

        if(currentAddress.getName3() != null && !"".equals(currentAddress.getName3())) {
            holder.line4.setText(currentAddress.getName3());
            holder.line4.setVisibility(View.VISIBLE);
        } else {
            holder.line4.setVisibility(View.GONE);
        }

        // Both zip code and town must be non-null and at least one must be non-empty; zip "75001"
        // with town "" shows "75001 ", while a null town hides the line even if the zip is set.
        if(currentAddress.getZipCode() != null && currentAddress.getTown() != null && (!"".equals(currentAddress.getZipCode()) || !"".equals(currentAddress.getTown()))) {
            String zipCodeLine = currentAddress.getZipCode() + " " + currentAddress.getTown();
            holder.line5.setText(zipCodeLine);
            holder.line5.setVisibility(View.VISIBLE);
        } else {
            holder.line5.setVisibility(View.GONE);
        }
        return pConvertView;

    }

    /**
     * Caches one row's views so rebinding avoids findViewById; fields that a row type does not use
     * stay null.
     */
    private class ViewHolder {
        TextView line1, line2, line3, line4, line5;
        TextView selectShipTo;
        ImageView pictoCamion;
        ImageView pictoChevron;
        RelativeLayout container;
    }

    /**
     * Returns the first index whose account number equals the argument, or 0 when none matches,
     * which callers cannot tell apart from a match at index 0; needs a non-null array and non-null
     * account numbers.
     */
    public int getItemPositionForAccountNumber(String pAccountNumber) {
        int result = 0;
        for (int i = 0; i < mAddresses.length; i++) {
            AddressEntity addressEntity = mAddresses[i];
            if(addressEntity.getAccountNumber().equals(pAccountNumber)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Same search by telx1, skipping addresses whose telx1 is null; also returns 0 when nothing
     * matches.
     */
    public int getItemPositionForInsideNumber(String pInsideNumber) {
        int result = 0;
        for (int i = 0; i < mAddresses.length; i++) {
            AddressEntity addressEntity = mAddresses[i];
            if(addressEntity.getTelx1() != null && addressEntity.getTelx1().equals(pInsideNumber)) {
                result = i;
                break;
            }
        }
        return result;
    }
}
