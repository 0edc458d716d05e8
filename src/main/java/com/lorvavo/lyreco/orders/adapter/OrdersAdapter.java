/*
 * Lists orders as rows and sorts them in place. getView binds each OrderListEntity to a recycled
 * row, shows or hides the optional fields, and connects the row, validate and refuse controls to
 * the IOrderController given at construction, which receives actions by order number or list
 * position. sortOrders compares the chosen label with the same string resources that
 * OrdersSortAdapter offers, sorts the stored list with the matching comparator field and redraws.
 * setOrdersList stores the caller's list by reference, so sorting reorders that same object, and a
 * list must be set before sortOrders is called.
 */
package com.lorvavo.lyreco.orders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.orders.entity.OrderListEntity;
import com.lorvavo.lyreco.orders.interfaces.IOrderController;
import com.lorvavo.lyreco.orders.view.ConfirmRefuseDialog;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrdersAdapter extends BaseAdapter {

	protected Context mContext;

	protected List<OrderListEntity> ordersList;

	protected Picasso mPicasso;

	private IOrderController orderController;

	/**
	 * Comparator sur la date
	 */
	Comparator<OrderListEntity> compareDate = new Comparator<OrderListEntity>() {
		@Override
		public int compare(OrderListEntity o1, OrderListEntity o2) {
			// Compares the order date-time values in natural order; sortOrders applies this
			// comparator reversed, so the largest date-time comes first.
			return o1.getOrderDateTime().compareTo(o2.getOrderDateTime());

		}
	};

	/**
	 * Comparator sur l'entité
	 */
	Comparator<OrderListEntity> compareEntity = new Comparator<OrderListEntity>() {
		@Override
		public int compare(OrderListEntity o1, OrderListEntity o2) {
			return o1.getOrderAccountName().compareTo(o2.getOrderAccountName());
		}
	};

	/**
	 * Comparator sur le numéro de la commande
	 */
	Comparator<OrderListEntity> compareIdCommand = new Comparator<OrderListEntity>() {
		@Override
		public int compare(OrderListEntity o1, OrderListEntity o2) {
			return o1.getOrderNumber().compareTo(o2.getOrderNumber());
		}
	};

	/**
	 * Comparator sur l'acheteur
	 */
	Comparator<OrderListEntity> compareUser = new Comparator<OrderListEntity>() {
		@Override
		public int compare(OrderListEntity o1, OrderListEntity o2) {
			// Orders without a user name sort last.
			if (o1.getUserName() == null || o2.getUserName() == null) {
				// Trace: o1 null against o2 "Bob" gives 1, o1 "Bob" against o2 null gives -1, and
				// both null give 0.
				return o1.getUserName() == null ? (o2.getUserName() == null ? 0 : 1) : -1;
			}
			return o1.getUserName().compareTo(o2.getUserName());
		}
	};

	/**
	 * Comparator sur le montant de la commande
	 */
	Comparator<OrderListEntity> compareAmount = new Comparator<OrderListEntity>() {
		@Override
		public int compare(OrderListEntity o1, OrderListEntity o2) {
			// Equal amounts return 0, and Collections.sort is stable, so orders with the same
			// amount keep their previous relative order.
			if (o1.getTotalOrderAmount() < o2.getTotalOrderAmount()) {
				return -1;
			} else if (o1.getTotalOrderAmount() > o2.getTotalOrderAmount()) {
				return 1;
			} else {
				return 0;
			}
		}
	};

	/**
	 * Comparator sur le validator, les commandes sans validateur en dernier
	 */
	Comparator<OrderListEntity> compareValidator = new Comparator<OrderListEntity>() {
		@Override
		public int compare(OrderListEntity o1, OrderListEntity o2) {
			// Two orders without an approver compare as equal, so they keep their relative order
			// at the end of the list.
			if (o1.getApprover() == null && o2.getApprover() == null) {
				return 0;
			} else if (o2.getApprover() == null) {
				return -1;
			} else if (o1.getApprover() == null) {
				return 1;
			} else {
				return o1.getApprover().compareTo(o2.getApprover());
			}
		}
	};

	/**
	 * Comparator sur le status de la commande
	 */
	Comparator<OrderListEntity> compareStatus = new Comparator<OrderListEntity>() {
		@Override
		public int compare(OrderListEntity o1, OrderListEntity o2) {
			// Orders are compared by their status pictogram URL, so rows that share the same
			// status image end up next to each other.
			return o1.getUrlValidatePicto().compareTo(o2.getUrlValidatePicto());
		}
	};

	/**
	 * Instantiates a new "OrdersAdapter".
	 * 
	 * @param context
	 *            : the context.
	 */
	public OrdersAdapter(Context context, IOrderController orderController) {
		mContext = context;
		// This controller receives every action raised from the rows: validation, the refusal
		// confirmation and opening the detail.
		this.orderController = orderController;
		mPicasso = Picasso.with(mContext);
	}

	/**
	 * Sets the list.
	 * 
	 * @param list
	 *            the new list
	 */
	public void setOrdersList(final List<OrderListEntity> list) {
		// The list is kept by reference and not copied, so a later sortOrders call reorders this
		// same object.
		this.ordersList = list;
		notifyDataSetChanged();
	}

	/**
	 * Get the list.
	 * 
	 * @return the list
	 */
	public List<OrderListEntity> getOrdersList() {
		return ordersList;
	}

	@Override
	public int getCount() {
		// A null list, before setOrdersList is called, gives zero rows.
		return ordersList != null ? ordersList.size() : 0;
	}

	@Override
	public Object getItem(final int pos) {
		return ordersList.get(pos);
	}

	@Override
	public long getItemId(final int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_order, null);
			holder.picto = (ImageView) convertView.findViewById(R.id.iv_row_order_picto);
			holder.dateCommande = (TextView) convertView.findViewById(R.id.tv_row_order_date_cde);
			holder.entite = (TextView) convertView.findViewById(R.id.tv_row_order_entite);
			holder.buyer = (TextView) convertView.findViewById(R.id.tv_row_order_buyer);
			holder.currentApprover = (TextView) convertView.findViewById(R.id.tv_row_order_current_approver);
			holder.numCdeClient = (TextView) convertView.findViewById(R.id.tv_row_order_num_cde_client);
			holder.orderAmount = (TextView) convertView.findViewById(R.id.tv_row_order_amount);
			holder.ecotaxe = (TextView) convertView.findViewById(R.id.tv_row_order_ecotaxe);
			holder.privateCopyLevy = (TextView) convertView.findViewById(R.id.tv_row_order_private_copy_levy);
			// findViewById returns null for ids that the inflated layout lacks; later code takes a
			// null validateDelete as the big-screen layout and a null delete as the cue to use
			// deleteBigSize.
			holder.validateDelete = (RelativeLayout) convertView.findViewById(R.id.ll_row_order_validate_delete);
			holder.validate = (TextView) convertView.findViewById(R.id.tv_row_order_validate);
			holder.delete = (ImageView) convertView.findViewById(R.id.iv_row_order_delete);
			holder.deleteBigSize = (TextView) convertView.findViewById(R.id.tv_row_order_delete_big_size);
			holder.messagesFinalApproval = (TextView) convertView.findViewById(R.id.tv_row_order_waiting_approbation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OrderListEntity item = (OrderListEntity) getItem(position);

		// The picture size is 45 by 27 density-independent pixels converted to pixels, e.g.
		// density 2.0 gives 90 by 54; the cast truncates, so density 1.5 gives 67 by 40.
		float scale = mContext.getResources().getDisplayMetrics().density;
		int pixelHeight = (int) (27 * scale);
		int pixelWidth = (int) (45 * scale);

		mPicasso.load(item.getUrlValidatePicto()).resize(pixelWidth, pixelHeight).into(holder.picto);

		holder.dateCommande.setText(item.getOrderDate());
		holder.entite.setText(item.getOrderAccountName());

		if (item.getUserName() != null && !"".equals(item.getUserName())) {
			holder.buyer.setText(item.getUserName());
			holder.buyer.setVisibility(View.VISIBLE);
		} else {
			holder.buyer.setVisibility(View.GONE);
		}

		if (item.getApprover() != null && !"".equals(item.getApprover())) {
			holder.currentApprover.setText(item.getApprover());
			holder.currentApprover.setVisibility(View.VISIBLE);
		} else {
			holder.currentApprover.setVisibility(View.GONE);
		}

		holder.numCdeClient.setText(item.getPurchaseOrderNumber());

		// An amount of zero or less hides the field; otherwise the tax-inclusive flag picks the
		// formatted total that includes tax or the HT variant.
		if (item.getTotalOrderAmount() > 0) {
			if (item.isTaxInclusive()) {
				holder.orderAmount.setText(item.getFormattedTotalOrderAmount());
			} else {
				holder.orderAmount.setText(item.getFormattedTotalOrderAmountHT());
			}

			holder.orderAmount.setVisibility(View.VISIBLE);
		} else {
			holder.orderAmount.setVisibility(View.GONE);
		}

		if (item.getTotalEcoTaxAmount() > 0) {
			holder.ecotaxe.setText(mContext.getString(R.string.product_list_row_ecopart, item.getFormattedTotalEcoTaxAmount()));
			holder.ecotaxe.setVisibility(View.VISIBLE);
		} else {
			holder.ecotaxe.setVisibility(View.GONE);
		}

		if (item.getTotalPrivateCopyLevy() != null && item.getTotalPrivateCopyLevy() > 0) {
			holder.privateCopyLevy.setText(mContext.getString(R.string.product_cd_dvd_tax_ANDROID, item.getFormattedTotalPrivateCopyLevy()));

			holder.privateCopyLevy.setVisibility(View.VISIBLE);
		} else {
			holder.privateCopyLevy.setVisibility(View.GONE);
		}

		// Without the validate right, the small-screen container becomes GONE, while on big
		// screens the two views become INVISIBLE and keep their space in the layout.
		if (!item.isValidateOrderRight()) {
			// on ne peut pas valider
			if (holder.validateDelete != null) {
				// petit écran
				holder.validateDelete.setVisibility(View.GONE);
			} else {
				// grand écran

				holder.deleteBigSize.setVisibility(View.INVISIBLE);
				holder.validate.setVisibility(View.INVISIBLE);
			}
		} else {
			if (holder.validateDelete != null) {
				// petit écran
				holder.validateDelete.setVisibility(View.VISIBLE);
			} else {
				// grand écran

				holder.deleteBigSize.setVisibility(View.VISIBLE);
				holder.validate.setVisibility(View.VISIBLE);
			}
		}

		// The listeners are installed again on every bind, so a recycled row reports the current
		// item's order number and position, not those of the item it showed before.
		holder.validate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderController.validateOrder(item.getOrderNumber(), position);
			}
		});

		if (holder.delete != null) {
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ConfirmRefuseDialog dialog = new ConfirmRefuseDialog(mContext, item.getOrderNumber(), orderController);
					// The confirmation dialog gets the order number and the controller, and it
					// cannot be dismissed with the back key.
					dialog.setCancelable(false);
					dialog.show();
				}
			});
		} else {
			// Big-screen layouts have no delete icon, so the same confirmation is attached to
			// deleteBigSize.
			holder.deleteBigSize.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ConfirmRefuseDialog dialog = new ConfirmRefuseDialog(mContext, item.getOrderNumber(), orderController);
					dialog.setCancelable(false);
					dialog.show();
				}
			});
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap anywhere else on the row opens the detail by position, which follows the
				// list's current sort order.
				orderController.displayDetail(position);
			}
		});

		// Messages are joined with a newline between them and none after the last, e.g. ["A","B"]
		// gives "A\nB"; an empty array shows empty text, and null hides the view.
		StringBuilder messageBuilder = new StringBuilder();
		if (item.getMessageListFinalApproval() != null) {

			for (int i = 0; i < item.getMessageListFinalApproval().length; i++) {
				messageBuilder.append(item.getMessageListFinalApproval()[i]);
				if (i < item.getMessageListFinalApproval().length - 1) {
					messageBuilder.append("\n");
				}

			}
			holder.messagesFinalApproval.setText(messageBuilder.toString());
			holder.messagesFinalApproval.setVisibility(View.VISIBLE);
		} else {
			holder.messagesFinalApproval.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * ViewHolder pour le repere des données.
	 */
	private class ViewHolder {
		ImageView picto;
		TextView entite;
		TextView dateCommande;
		TextView buyer;
		TextView currentApprover;
		TextView numCdeClient;
		TextView orderAmount;
		TextView ecotaxe;
		TextView privateCopyLevy;
		RelativeLayout validateDelete;
		TextView validate;
		ImageView delete;
		TextView deleteBigSize;
		TextView messagesFinalApproval;

	}
	
	/**
	 * Tri des commandes en fonction du critère de tri sélectionné par l'utilisateur
	 * @param sortBy le libellé du critère de tri
	 */
	public void sortOrders(String sortBy) {
		// The label must equal one of the resource texts in the current locale; the date sort is
		// reversed, and a label that matches nothing leaves the order as it is but still notifies.
		if (sortBy.equals(mContext.getString(R.string.command_list_date))) {
			// tri par date
			Collections.sort(ordersList, Collections.reverseOrder(compareDate));
		} else if (sortBy.equals(mContext.getString(R.string.command_list_entity))) {
			// tri par entité
			Collections.sort(ordersList, compareEntity);
		} else if (sortBy.equals(mContext.getString(R.string.command_list_nbcommand))) {
			// tri par num_commande
			Collections.sort(ordersList, compareIdCommand);
		} else if (sortBy.equals(mContext.getString(R.string.command_list_user))) {
			// tri par utilisateur
			Collections.sort(ordersList, compareUser);
		} else if (sortBy.equals(mContext.getString(R.string.command_list_amount))) {
			// tri par montant de la commande
			Collections.sort(ordersList, compareAmount);
		} else if (sortBy.equals(mContext.getString(R.string.command_list_validator))) {
			// tri par validateur
			Collections.sort(ordersList, compareValidator);
		} else if (sortBy.equals(mContext.getString(R.string.command_list_statut))) {
			// tri par status commande
			Collections.sort(ordersList, compareStatus);
		}

		notifyDataSetChanged();
	}

}
