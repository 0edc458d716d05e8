/*
 * Renders the product lines of an order as list rows. getView inflates the row layout only when
 * there is no recycled view, keeps the child views in a ViewHolder stored as the view's tag, and
 * fills name, reference, stock state, comment, approval badge, quantity, unit, prices and levies
 * from the ProductLineEntity at that position. loadPictures runs last and fetches the product
 * image and up to two pictograms through Picasso. The array comes from setmProductLineList, which
 * also triggers a redraw; until it is set the adapter reports no rows.
 */
package com.lorvavo.lyreco.orders.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.squareup.picasso.Picasso;

/**
 * Adapter pour la liste de produits dans le detail d'une commande.
 */
public class OrderDetailAdapter extends BaseAdapter {

	/**
	 * The context.
	 */
	protected Context mContext;
	
	/**
	 * The inflater.
	 */
	protected LayoutInflater inflater;
	
	/**
	 * Liste des lignes de produit de la commande.
	 */
	protected ProductLineEntity[] mProductLineList;
	
	
	/**
	 * Pour charger les images.
	 */
	protected Picasso mPicasso;
	
	/**
	 * Instantiates a new order detail adapter.
	 *
	 * @param context the context
	 */
	public OrderDetailAdapter(Context context) {
		mContext = context;
		// The inflater and the Picasso instance are taken once from the same context and reused
		// for every row.
		inflater = LayoutInflater.from(mContext);
		mPicasso = Picasso.with(mContext);
	}
	
	@Override
	public int getCount() {
		// A null array, which is the state before setmProductLineList is first called, gives an
		// empty list instead of an error.
		return mProductLineList != null ? mProductLineList.length : 0;
	}

	@Override
	public Object getItem(int pos) {
		return mProductLineList[pos];
	}
	
	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row looks up its children; a recycled row reuses the holder from
		// its tag, so every view below is set or hidden on each call to clear what the previous
		// item left in it.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.row_order_detail_product_line, null);
			holder.name = (TextView)convertView.findViewById(R.id.row_order_detail_product_name);
			holder.ref = (TextView)convertView.findViewById(R.id.row_order_detail_product_ref);
			holder.stockOn = (TextView)convertView.findViewById(R.id.row_order_detail_product_stock_on);
			holder.stockOff = (TextView)convertView.findViewById(R.id.row_order_detail_product_stock_off);
			holder.picture = (ImageView)convertView.findViewById(R.id.row_order_detail_product_picture);
			holder.picto1 = (ImageView)convertView.findViewById(R.id.row_order_detail_product_picto1);
			holder.picto2 = (ImageView)convertView.findViewById(R.id.row_order_detail_product_picto2);
			holder.quantity = (TextView)convertView.findViewById(R.id.row_order_detail_quantity);
			holder.unitPrice = (TextView)convertView.findViewById(R.id.row_order_detail_unit_price);
			holder.unit = (TextView)convertView.findViewById(R.id.row_order_detail_unit);
			holder.totalPrice = (TextView)convertView.findViewById(R.id.row_order_detail_total_price);
			holder.totalPriceEcotaxe = (TextView)convertView.findViewById(R.id.row_order_detail_total_price_ecotaxe);
			holder.needAproval = (TextView)convertView.findViewById(R.id.row_order_detail_need_aproval);
			holder.commentaryMessage = (TextView)convertView.findViewById(R.id.row_order_detail_commentary_message);
			holder.totalPrivateCopyLevy = (TextView)convertView.findViewById(R.id.row_order_detail_total_private_copy_levy);
			
			// Storing the holder as the tag lets the else branch get it back without repeating the
			// findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ProductLineEntity item = (ProductLineEntity) getItem(pos);
		holder.name.setText(item.getNameProduct());
		
		// The localized label, one space and the customer reference are joined, e.g. a label "Ref"
		// and a reference "123" give "Ref 123".
		holder.ref.setText(mContext.getString(R.string.product_list_row_ref)+" "+item.getCustRef());
		
		// Exactly one of the two stock views is visible: the NOT_IN_STOCK code sends the label to
		// stockOff, and any other code, null included, sends it to stockOn.
		if ("NOT_IN_STOCK".equals(item.getStockCode())) {
			holder.stockOn.setVisibility(View.GONE);
			holder.stockOff.setText(item.getStockLabel());
			holder.stockOff.setVisibility(View.VISIBLE);
		}else{
			holder.stockOff.setVisibility(View.GONE);
			holder.stockOn.setText(item.getStockLabel());
			holder.stockOn.setVisibility(View.VISIBLE);
		}
		
		// A null or empty comment hides the message view, so a recycled row never keeps the
		// previous item's comment.
		if (item.getComment() != null && !"".equals(item.getComment())) {
			holder.commentaryMessage.setText(item.getComment());
			holder.commentaryMessage.setVisibility(View.VISIBLE);
		} else {
			holder.commentaryMessage.setVisibility(View.GONE);
		}

		// Type 1 shows the label on the need-approval colour, type 2 on the forbidden colour, and
		// null or any other value hides the badge; the null check comes first because a switch on
		// a null boxed value throws.
		if (item.getTypeAutorizedProduct() != null) {
			switch (item.getTypeAutorizedProduct()) {
			case 1:
				// besoin validation
				holder.needAproval.setVisibility(View.VISIBLE);
				holder.needAproval.setText(item.getAuthorizedProductLabel());
				holder.needAproval.setBackgroundColor(ContextCompat.getColor(mContext,R.color.catalogue_need_approval));
				break;
			case 2:
				// produit refuse
				holder.needAproval.setVisibility(View.VISIBLE);
				holder.needAproval.setText(item.getAuthorizedProductLabel());
				holder.needAproval.setBackgroundColor(ContextCompat.getColor(mContext,R.color.catalogue_forbidden));
				break;

			default:
				holder.needAproval.setVisibility(View.GONE);
				break;
			}
		} else {
			holder.needAproval.setVisibility(View.GONE);
		}

		holder.quantity.setText(String.valueOf(item.getQuantity()));
		// Without a default unit of measure the text is cleared, so a recycled row does not keep
		// the previous product's unit.
		if (item.getDefaultUom() != null) {
			holder.unit.setText(item.getDefaultUom().getDescription());
		}else{
			holder.unit.setText("");
		}
		
		
		holder.unitPrice.setText(item.getFormattedUnitPrice());
		holder.totalPrice.setText(item.getFormattedLineTotalAmount());

		// The eco-tax text is set on every row, but it is shown only when the eco-tax price is
		// non-null and above zero.
		holder.totalPriceEcotaxe.setText(mContext.getString(R.string.product_list_row_ecopart, item.getFormattedLineTotalEcoTax()));
		
		if (item.getEcotaxePrice() != null && item.getEcotaxePrice() > 0) {
			holder.totalPriceEcotaxe.setVisibility(View.VISIBLE);
		}else{
			holder.totalPriceEcotaxe.setVisibility(View.GONE);
		}	
		
		// The private copy levy is formatted and shown only when the line total is non-null and
		// positive; otherwise the view is hidden.
		if (item.getLineTotalPrivateCopyLevy() != null && item.getLineTotalPrivateCopyLevy() > 0) {
			holder.totalPrivateCopyLevy.setText(mContext.getString(R.string.product_cd_dvd_tax_ANDROID, item.getFormattedLineTotalPrivateCopyLevy()));
			holder.totalPrivateCopyLevy.setVisibility(View.VISIBLE);
		}else{
			holder.totalPrivateCopyLevy.setVisibility(View.GONE);
		}
		
		loadPictures(item, holder);
		
		return convertView;
	}
	
	/**
	 * Sets the m product line list.
	 *
	 * @param entities the new m product line list
	 */
	public void setmProductLineList(ProductLineEntity[] entities){
		// Replacing the array and then notifying makes the list query getCount and getView again
		// for the new lines.
		this.mProductLineList = entities;
		notifyDataSetChanged();
	}
    	
	/**
	 * Child views of one row, looked up once when the row is inflated and reused for as long as
	 * the view is recycled.
	 */
	private class ViewHolder {
		TextView name;
		TextView ref;
		TextView stockOn;
		TextView stockOff;
		ImageView picto1;
		ImageView picto2;
		ImageView picture;
		TextView quantity;
		TextView unitPrice;
		TextView unit;
		TextView totalPrice;
		TextView totalPriceEcotaxe;
		TextView totalPrivateCopyLevy;
		TextView needAproval;
		TextView commentaryMessage;

	}
	
	
	/**
	 * Load pictures.
	 *
	 * @param item the item
	 * @param holder the holder
	 */
	protected void loadPictures(ProductLineEntity item, ViewHolder holder){
		// image
		if (item.getUrlPicture() != null) {
			// If the download fails, Picasso puts the no_picture drawable in the view.
			mPicasso.load(item.getUrlPicture()).error(R.drawable.no_picture).into(holder.picture);
		} else {
			// Cancelling first stops a request still running for the item this recycled view
			// showed before from replacing the placeholder later.
			mPicasso.cancelRequest(holder.picture);
			holder.picture.setImageResource(R.drawable.no_picture);
		}

		// pictos
		if (item.getUrlPictograms() != null) {
			// A longer array than two shows its first two pictograms.
			switch (item.getUrlPictograms().length) {
			// An empty array hides both pictograms, the same as a null array.
			case 0:
				holder.picto2.setVisibility(View.GONE);
				holder.picto1.setVisibility(View.GONE);
				break;
			// With a single URL only the first slot is loaded and shown, and the second is hidden.
			case 1:
				holder.picto2.setVisibility(View.GONE);
				holder.picto1.setVisibility(View.VISIBLE);
				mPicasso.load(item.getUrlPictograms()[0]).into(holder.picto1);
				break;
			default:
				mPicasso.load(item.getUrlPictograms()[1]).into(holder.picto2);
				mPicasso.load(item.getUrlPictograms()[0]).into(holder.picto1);

				holder.picto2.setVisibility(View.VISIBLE);
				holder.picto1.setVisibility(View.VISIBLE);
				break;
			}
		} else {
			holder.picto2.setVisibility(View.GONE);
			holder.picto1.setVisibility(View.GONE);
		}
	}
}
