package com.lorvavo.lyreco.orderHistory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.orderHistory.interfaces.ISortOrderHistoryController;

/**
 * Adapter implement to manage sorting on order history list
 */
public class OrderHistorySortAdapter extends BaseAdapter {


    /**
     * Label of the row last tapped. It is null until the first tap, so at first no row shows the
     * check picto. It is matched to rows by string equality with the labels.
     */
    private String selectedFilter;

    private Context mContext;
    private LayoutInflater inflater;
    private String[] items;
    private ISortOrderHistoryController mSortController;

    /**
     * Labels are resolved once, from the context's current locale. Their array order fixes each
     * row's position and id.
     */
    public OrderHistorySortAdapter(Context context, ISortOrderHistoryController sortController) {

        // recuperation du context 
        // --------------
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);

        // initialisation des item
        // -----------------------
        items = new String[]{
                mContext.getString(R.string.command_order_history_list_date),
                mContext.getString(R.string.command_order_history_list_amount),
                mContext.getString(R.string.command_order_history_list_po_number),
                mContext.getString(R.string.command_order_history_list_statut),
                mContext.getString(R.string.command_order_history_list_attention),
                mContext.getString(R.string.command_order_history_list_order_method),
                mContext.getString(R.string.command_order_history_list_order_id),
                mContext.getString(R.string.command_order_history_list_cac)
        };

        // recuperation du controleur
        // --------------------------
        this.mSortController = sortController;

    }


    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id because the label list never changes after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // recuperation de la view si elle existe
        // -----------------------------
        ViewHolder holder;

        // View non existante, on la cree
        // ------------------------------
        if (convertView == null) {

            // instanciation du holder
            // -----------------------
            holder = new ViewHolder();

            // recuperation de la view
            // -----------------------
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.row_order_history_sort_check, null);

            // instanciation des elements graphiques
            // -------------------------------------
            holder.mName = (TextView) convertView.findViewById(R.id.text_view_order_history_sort);
            holder.mPicto = (ImageView) convertView.findViewById(R.id.image_view_order_history_sort);

            // ajout du holder dans la row
            // ---------------------------
            convertView.setTag(holder);

            // View existante, on charge le holder
            // -----------------------------------
        } else {
            // Recycled rows reuse the holder made at creation. Every holder field is rewritten
            // below, so nothing from the row's previous position remains.
            holder = (ViewHolder) convertView.getTag();
        }


        // ajout des element de l'item
        // ----------------------------
        holder.mName.setText(items[position]);
        // Label kept as tag so the click handler reads the label the row currently shows, not a
        // captured position.
        holder.mName.setTag(items[position]);


        //Selection de l'ordre de tri courant
        if(selectedFilter != null && selectedFilter.equals(items[position])){
            // Both branches are needed because a recycled row may still show the picto from its
            // earlier position. GONE also frees the picto's space.
            holder.mPicto.setVisibility(View.VISIBLE);
        }else{
            holder.mPicto.setVisibility(View.GONE);
        }


        // Ajout de l intercepteur sur le champ
        // ------------------------------------
        holder.mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Store the selection before notifyDataSetChanged, so the redraw moves the picto
                // to this row only. Tapping the selected row again calls the controller again.
                selectedFilter = (String)view.getTag();

                // recuperation de la nouvelle valeur de tri
                // -----------------------------------------
                mSortController.sortOrderHistory((String)view.getTag());

                // mise a jour de l affichage
                // --------------------------
                notifyDataSetChanged();

            }
        });

        // on retourne la view
        return convertView;
    }

    // -----------------------------------------------------------------------------------------------//
    // -------------------------                                                  --------------------//
    // ------------------------- CLASS DE GESTION DU STYLE DE LA ROW              --------------------//
    // -------------------------                   		 			                --------------------//
    // -----------------------------------------------------------------------------------------------//
    private class ViewHolder {
        TextView mName;
        ImageView mPicto;
    }
}
