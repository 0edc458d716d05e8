/*
 * Lists promotions, one collapsible row per VistexPromoEntity, showing its description, an
 * underlined terms-and-conditions link that opens a TCDialog with the promo's terms, and a header
 * that toggles the details container and its chevron. The array comes from setVistexPromoEntities,
 * which doesn't notify the list, so new entries appear only after the caller refreshes it.
 */
package com.lorvavo.lyreco.catalogue.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.view.TCDialog;
import com.lorvavo.lyreco.vistex.entity.VistexPromoEntity;

public class PromoListAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	protected Context mContext;
	protected VistexPromoEntity[] vistexPromoEntities;
	protected TCDialog tcDialog;
	
	public void setVistexPromoEntities(VistexPromoEntity[] vistexPromoEntities) {
		this.vistexPromoEntities = vistexPromoEntities;
	}

	public PromoListAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return vistexPromoEntities != null ? vistexPromoEntities.length : 0;
	}

	@Override
	public Object getItem(int i) {
		return vistexPromoEntities[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// A fresh row is inflated on every call and the passed-in view is not reused, so the
		// holder lives only inside this row's click listeners.
		final ViewHolder holder = new ViewHolder();
		view = inflater.inflate(R.layout.row_promo_details_line, null);
		holder.mPromoArrow = (ImageView) view.findViewById(R.id.product_detail_promo_arrow);
		holder.mPromoSection = view.findViewById(R.id.product_detail_promo_section);
		holder.mPromoDescription = (TextView) view.findViewById(R.id.product_detail_promo_2);
		holder.mTCDescription = (TextView) view.findViewById(R.id.tc_text);
		holder.mTermsAndConditions = (RelativeLayout) view.findViewById(R.id.termsAndConditions);
		holder.mPromoContener = (LinearLayout) view.findViewById(R.id.product_detail_promo_contener);

		final VistexPromoEntity vistexPromoEntity = vistexPromoEntities[position];

		holder.mPromoDescription.setText(vistexPromoEntity.getVistexPromoDescription());

		// underline for t and cs text

		SpannableString content = new SpannableString(holder.mTCDescription.getText());
		// Underlines the whole link text that the layout already set, from index 0 to its length.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		holder.mTCDescription.setText(content);


		holder.mTermsAndConditions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is stored in the shared field so tcCloseListener can dismiss it;
				// opening another replaces that reference.
				tcDialog = new TCDialog(mContext);
				String mPromoDescription = vistexPromoEntity.getVistexPromoTacos();
				tcDialog.setMessage(mPromoDescription);
				tcDialog.setConfirmClickListener(tcCloseListener);
				tcDialog.show();
			}
		});

		holder.mPromoSection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The container's current shown state decides whether this tap collapses it with
				// the right chevron or expands it with the down chevron.
				if (holder.mPromoContener.isShown()) {
					holder.mPromoContener.setVisibility(View.GONE);
					holder.mPromoArrow.setImageResource(R.drawable.profil_chevron);
				} else {
					holder.mPromoContener.setVisibility(View.VISIBLE);
					holder.mPromoArrow.setImageResource(R.drawable.profil_chevron_down);
				}
			}
		});

		return view;
	}

	/**
	 * Dismisses whichever dialog was opened last through tcDialog.
	 */
	protected View.OnClickListener tcCloseListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			tcDialog.dismiss();
		}
	};

	private class ViewHolder {
		ImageView mPromoArrow;
		View mPromoSection;
		LinearLayout mPromoContener;
		TextView mPromoDescription;
		TextView mTCDescription;
		RelativeLayout mTermsAndConditions;
	}


}
