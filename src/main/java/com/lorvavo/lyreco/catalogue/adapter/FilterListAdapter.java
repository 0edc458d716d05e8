/*
 * Builds a two-row filter panel for a product search result: row 0 lists categories as an indented
 * tree, the other row lists characteristics, both drawn from the result's filter-out data and
 * marked as picked from its filter-in data. Each bind empties and rebuilds a row's detail list, so
 * picks come from the current search entity and expanded state from two flags. Tapping a detail
 * row flips its check mark and calls searchListProduct, which turns the current filter-in plus
 * that one change into a new page-1 request run by GetProductListForCategorieCodeAsyncTask.
 */
package com.lorvavo.lyreco.catalogue.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.entity.CategorieEntity;
import com.lorvavo.lyreco.catalogue.entity.CategorieViewHolder;
import com.lorvavo.lyreco.catalogue.entity.CharacteristicEntity;
import com.lorvavo.lyreco.catalogue.entity.FilterInEntity;
import com.lorvavo.lyreco.catalogue.entity.FilterOutEntity;
import com.lorvavo.lyreco.catalogue.entity.ProductListParameterRequestEntity;
import com.lorvavo.lyreco.catalogue.entity.SearchListProductResultEntity;
import com.lorvavo.lyreco.catalogue.entity.SortItem;
import com.lorvavo.lyreco.catalogue.task.GetProductListForCategorieCodeAsyncTask;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.task.BindedController;

public class FilterListAdapter extends BaseAdapter {
	/**
	 * Request code handed to the async task with every search this adapter starts, together with
	 * mController.
	 */
	protected static final int PRODUCT_LIST_REQUEST_CODE = 100;
	private SearchListProductResultEntity mSearchListProduct;
	/**
	 * mFilterOut supplies the rows and their product counts, mFilterIn the current picks; both are
	 * refreshed together with mSearchListProduct in the constructor and setSearchListProduct.
	 */
	private FilterOutEntity mFilterOut;
	private FilterInEntity mFilterIn;
	private Context mContext;
	/**
	 * Becomes true once any bound row view carries the "big_size" tag and is never set back to
	 * false here; in that mode no separators are added and headers get no click listener.
	 */
	private boolean mBigSize;

	/**
	 * Expanded state of each section, kept here because getView rebuilds the lists and only
	 * reapplies these flags.
	 */
	private boolean isCategoVisible;
	private boolean isCaracVisible;
	private SortItem mCurrentSort;
	private BindedController mController;

	public FilterListAdapter(Context context,
			SearchListProductResultEntity searchListProduct,
			BindedController controller) {
		super();

		mSearchListProduct = searchListProduct;
		mFilterOut = mSearchListProduct.getFilterOut();
		mFilterIn = mSearchListProduct.getFilterIn();
		mContext = context;
		isCaracVisible = false;
		isCategoVisible = false;
		mController = controller;
	}

	/**
	 * Replaces the search result and its filter data but doesn't call notifyDataSetChanged, so
	 * rows show the new picks only once the list is rebound.
	 */
	public void setSearchListProduct(
			SearchListProductResultEntity searchListProduct) {
		this.mSearchListProduct = searchListProduct;
		this.mFilterOut = this.mSearchListProduct.getFilterOut();
		this.mFilterIn = mSearchListProduct.getFilterIn();

	}

	@Override
	public int getCount() {
		// Always two rows: categories at position 0 and characteristics at position 1.
		return 2;
	}

	@Override
	public Object getItem(int arg0) {
		// Rows carry no item object or id; getView works from the position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		if (convertView != null) {
			view = convertView;
		} else {
			view = View.inflate(mContext, R.layout.row_filter, null);
		}

		// The layout variant marks itself with a "big_size" tag, which switches the adapter into
		// big-size mode.
		if (view.getTag() != null
				&& "big_size".equals(view.getTag().toString())) {
			mBigSize = true;
		}

		View headerLayout = (View) view
				.findViewById(R.id.ll_row_filter_header);
		TextView header = (TextView) view.findViewById(R.id.tv_row_filter_header);
		final ImageView toggleCheck = (ImageView) view
				.findViewById(R.id.iv_row_filter_open_close);

		final LinearLayout listeInfos = (LinearLayout) view
				.findViewById(R.id.ll_row_filter_detail_list);
		// Emptied first because a recycled view still holds the rows from its previous bind, which
		// would otherwise be duplicated.
		listeInfos.removeAllViews();

		if (position != 0) {
			header.setText(mContext
					.getString(R.string.product_list_filter_characteristics));
			for (CharacteristicEntity carac : mFilterOut.getCharacteristics()) {

				// Characteristics with no matching products get no row.
				if (carac.getNumberCharacteristicProduct() > 0) {
					View rowDetail = View.inflate(mContext,
							R.layout.row_filter_detail, null);
					((TextView) rowDetail
							.findViewById(R.id.tv_row_filter_detail_label))
							.setText(carac.getNameCharacteristic());
					((TextView) rowDetail
							.findViewById(R.id.tv_row_filter_detail_count))
							.setText("("
									+ carac.getNumberCharacteristicProduct()
									+ ")");
					// A characteristic is drawn checked when its id matches one of the picked ids;
					// the check mark replaces the arrow and the loop stops at the first match.
					if (mFilterIn.getFilterIn().getIdCharacteristic().length > 0) {
						for (String caracIn : mFilterIn.getFilterIn()
								.getIdCharacteristic()) {
							if (carac.getIdCharacteristic().equals(
									caracIn)) {
								rowDetail
										.findViewById(
												R.id.iv_row_filter_detail_check)
										.setVisibility(View.VISIBLE);
								rowDetail
										.findViewById(
												R.id.iv_row_filter_detail_arrow)
										.setVisibility(View.INVISIBLE);

								break;
							}
						}
					}

					// The tag carries the entity so the click handler knows which characteristic
					// was tapped.
					rowDetail.setTag(carac);
					rowDetail
							.setOnClickListener(new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {
									View checkRowDetail = v
											.findViewById(R.id.iv_row_filter_detail_check);
									View arrowRowDetail = v
											.findViewById(R.id.iv_row_filter_detail_arrow);

									// The check mark's visibility is the pick state: shown means
									// picked, so the tap removes the characteristic, otherwise it
									// adds it.
									if (checkRowDetail.isShown()) {
										checkRowDetail
												.setVisibility(View.INVISIBLE);
										arrowRowDetail
												.setVisibility(View.VISIBLE);

										searchListProduct(
												false,
												(CharacteristicEntity) v
														.getTag(), null);

									} else {
										checkRowDetail
												.setVisibility(View.VISIBLE);
										arrowRowDetail
												.setVisibility(View.INVISIBLE);

										searchListProduct(
												true,
												(CharacteristicEntity) v
														.getTag(), null);

									}
								}
							});

					listeInfos.addView(rowDetail);

					// Separators are 1-pixel black lines added after each row, only outside
					// big-size mode.
					if (!mBigSize) {
						View separator = new View(mContext);
						separator.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, 1));
						separator.setBackgroundColor(mContext.getResources()
								.getColor(R.color.black));
						listeInfos.addView(separator);
					}
				}
			}

			// Reapplies the expanded state after a rebuild; when the flag is false the list keeps
			// whatever visibility it already had.
			if (isCaracVisible) {
				listeInfos.setVisibility(View.VISIBLE);
				toggleCheck.setImageResource(R.drawable.basket_more_close);
			}
		} else {
			header.setText(mContext
					.getString(R.string.product_list_filter_categories));

			CategorieEntity[] categories = mFilterOut.getCategories();
			// Picked codes come from the comma-separated codeSub2Category; an empty string splits
			// to a single empty entry, which buildCategorieRow ignores.
			String[] pickedCategories = mFilterIn.getFilterIn()
					.getCodeSub2Category().split(",");

			if (categories != null && categories.length > 0) {
				for (CategorieEntity categorie : categories) {
					if (categorie.getNumberCategoryProduct() > 0) {
						// Top-level categories start at depth 0; buildCategorieRow adds each one's
						// children right after it.
						buildCategorieRow(categorie, 0,
								listeInfos, pickedCategories);

					}
				}
			}

			if (isCategoVisible) {
				listeInfos.setVisibility(View.VISIBLE);
				toggleCheck.setImageResource(R.drawable.basket_more_close);
			}
		}

		// Tagged with its position so the header click handler knows which visibility flag to
		// update.
		headerLayout.setTag(position);

		if (!mBigSize) {
			headerLayout
					.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The section's current shown state decides whether this tap collapses
							// or expands it.
							if (listeInfos.isShown()) {
								listeInfos.setVisibility(View.GONE);
								toggleCheck
										.setImageResource(R.drawable.picto_categories_arrow);

								// position 0 is the categories section
								if ((Integer) v.getTag() == 0) {
									isCategoVisible = false;
								} else {
									isCaracVisible = false;
								}
							} else {
								listeInfos.setVisibility(View.VISIBLE);
								toggleCheck
										.setImageResource(R.drawable.basket_more_close);

								if ((Integer) v.getTag() == 0) {
									isCategoVisible = true;
								} else {
									isCaracVisible = true;
								}
							}
						}
					});
		}

		return view;
	}

	/**
	 * Shared listener for category rows, whose tag is a CategorieViewHolder. Toggling the check
	 * also shows or hides the rows recorded as that category's direct children, then searches with
	 * the category as the change; deeper rows are not in that list and keep their own visibility.
	 */
	private View.OnClickListener rowListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			View checkRowDetail = v
					.findViewById(R.id.iv_row_filter_detail_check);
			View arrowRightDetail = v
					.findViewById(R.id.iv_row_filter_detail_arrow);

			CategorieViewHolder categorie = (CategorieViewHolder) v.getTag();

			if (checkRowDetail.isShown()) {
				checkRowDetail.setVisibility(View.INVISIBLE);
				arrowRightDetail.setVisibility(View.VISIBLE);

				if (categorie.getSubviews() != null) {
					for (View view : categorie.getSubviews()) {
						view.setVisibility(View.GONE);
					}
				}
				searchListProduct(false, null, categorie.getCategorie());

			} else {
				checkRowDetail.setVisibility(View.VISIBLE);
				arrowRightDetail.setVisibility(View.INVISIBLE);

				if (categorie.getSubviews() != null) {
					for (View view : categorie.getSubviews()) {
						view.setVisibility(View.VISIBLE);
					}
				}
				searchListProduct(true, null, categorie.getCategorie());
			}
		}
	};

	/**
	 * Adds one row for the category to the flat listeInfos, then recurses into its children, so
	 * the tree becomes a depth-first sequence of rows indented two tabs per level (depth 2 gets
	 * four tabs). Returns the row so the parent's holder can record it.
	 */
	private View buildCategorieRow(final CategorieEntity categorie,
			int niveau, LinearLayout listeInfos, String[] pickedCategories) {
		View rowDetail = View
				.inflate(mContext, R.layout.row_filter_detail, null);

		final CategorieViewHolder categorieHolder = new CategorieViewHolder();
		categorieHolder.setCategorie(categorie);

		// Nested rows start hidden; only top-level rows are visible until a parent is checked or a
		// picked code matches.
		if (niveau != 0) {
			rowDetail.setVisibility(View.GONE);
		}

		String niveauStr = "";
		for (int i = 0; i < niveau; i++) {
			niveauStr += "\t\t";
		}

		((TextView) rowDetail.findViewById(R.id.tv_row_filter_detail_label))
				.setText(niveauStr + categorie.getDescription());

		((TextView) rowDetail.findViewById(R.id.tv_row_filter_detail_count))
				.setText("(" + categorie.getNumberCategoryProduct() + ")");

		// A row whose code contains a picked code is revealed, and only an exact match also gets
		// the check: with "A1" picked, row "A1" shows checked and row "A1B" shows unchecked. Only
		// the first matching picked code counts.
		for (String catego : pickedCategories) {
			if (!catego.isEmpty() && categorie.getCode().contains(catego)) {
				rowDetail.setVisibility(View.VISIBLE);

				if (catego.equals(categorie.getCode())) {
					rowDetail.findViewById(R.id.iv_row_filter_detail_check)
							.setVisibility(View.VISIBLE);
					rowDetail.findViewById(R.id.iv_row_filter_detail_arrow)
							.setVisibility(View.INVISIBLE);
				}
				break;
			}

		}

		// The holder tag and the shared rowListener let one listener serve every category row.
		rowDetail.setTag(categorieHolder);
		rowDetail.setOnClickListener(rowListener);

		listeInfos.addView(rowDetail);

		if (!mBigSize) {

			View separator = new View(mContext);
			separator.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			separator.setBackgroundColor(ContextCompat.getColor(mContext,
					R.color.black));
			listeInfos.addView(separator);
		}

		int nouveauNiveau = niveau + 1;

		if (categorie.getChildrens() != null) {

			for (CategorieEntity subCategorie : categorie.getChildrens()) {
				// Each child row is recorded on this category's holder so rowListener can show or
				// hide it.
				categorieHolder.addSubview(buildCategorieRow(subCategorie,
						nouveauNiveau, listeInfos, pickedCategories));
			}
		}

		return rowDetail;
	}

	/**
	 * Builds a request from the current filter-in changed by exactly one pick; when
	 * characteristicChange is null, categorieChange is the change. The cast requires mContext to
	 * be an AbstractNavigationActivity.
	 */
	private void searchListProduct(boolean add,
			CharacteristicEntity characteristicChange,
			CategorieEntity categorieChange) {
		((AbstractNavigationActivity) mContext).startLoading();

		GetProductListForCategorieCodeAsyncTask getProductListForCategorieCodeAsyncTask = new GetProductListForCategorieCodeAsyncTask(
				mController, PRODUCT_LIST_REQUEST_CODE, mContext);

		ProductListParameterRequestEntity param = new ProductListParameterRequestEntity();
		FilterInEntity filterIn = mSearchListProduct.getFilterIn();

		param.setKeyword(filterIn.getKeyword());
		// Any filter change restarts from page 1.
		param.setNbPagination("1");

		// Code de la catégorie
		String categorieCode = filterIn.getFilterIn().getCodeSub2Category();
		String caracteristiqueCode = "";

		String[] caracteristiques = filterIn.getFilterIn()
				.getIdCharacteristic();

		// Ajout d'un couple Categorie ou Caractéristique
		if (add) {
			// Adding a characteristic appends its id to the picked ones: ["3","7"] plus "9" gives
			// "3,7,9", and with none picked the result is just "9".
			if (characteristicChange != null) {
				for (String carac : caracteristiques) {
					caracteristiqueCode += carac + ",";
				}
				caracteristiqueCode += characteristicChange
						.getIdCharacteristic();
			} else {
				// Adding a category replaces the whole category code with this one and keeps the
				// characteristics; the trailing comma is trimmed below, so ["3","7"] gives "3,7".
				categorieCode = categorieChange.getCode();

				for (String carac : caracteristiques) {
					caracteristiqueCode += carac + ",";
				}

				if (caracteristiqueCode.length() > 1) {
					caracteristiqueCode = caracteristiqueCode.substring(0,
							caracteristiqueCode.length() - 1);
				}
			}
		} else {
			if (characteristicChange != null) {
				// Removal keeps every id except the tapped one: ["3","7","9"] minus "7" builds
				// "3,9," and the trim gives "3,9".
				for (String carac : caracteristiques) {
					if (!characteristicChange.getIdCharacteristic().equals(
							carac)) {
						caracteristiqueCode += carac + ",";
					}
				}

				if (caracteristiqueCode.length() > 1
						&& caracteristiqueCode.endsWith(",")) {
					caracteristiqueCode = caracteristiqueCode.substring(0,
							caracteristiqueCode.length() - 1);
				}
			} else {
				// Removing a category clears the category filter entirely, whichever category was
				// tapped.
				categorieCode = "";

				for (String carac : caracteristiques) {
					caracteristiqueCode += carac + ",";
				}

				if (caracteristiqueCode.length() > 1) {
					caracteristiqueCode = caracteristiqueCode.substring(0,
							caracteristiqueCode.length() - 1);
				}
			}
		}

		param.setCodeSub2Category(categorieCode);
		param.setIdCharacteristic(caracteristiqueCode);

		// Sort id and name are each taken from the filter-in when non-empty, otherwise from
		// mCurrentSort, which must then have been set through setmCurrentSort.
		if (filterIn.getSort().getIdSort() != null
				&& !"".equals(filterIn.getSort().getIdSort())) {
			param.setIdSort(filterIn.getSort().getIdSort());
		} else {
			param.setIdSort(mCurrentSort.getIdSort());
		}

		if (filterIn.getSort().getNameSort() != null
				&& !"".equals(filterIn.getSort().getNameSort())) {
			param.setNameSort(filterIn.getSort().getNameSort());
		} else {
			param.setNameSort(mCurrentSort.getNameSort());
		}

		getProductListForCategorieCodeAsyncTask
				.execute(new ProductListParameterRequestEntity[] { (param) });
	}

	/**
	 * Fallback sort for searches whose filter-in has no sort id or name.
	 */
	public void setmCurrentSort(SortItem mCurrentSort) {
		this.mCurrentSort = mCurrentSort;
	}
}
