package com.lorvavo.lyreco.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvavo.lyreco.R;

/**
 * Dialog de l'avis important
 *
 */
public class SpecialNoticeDialog extends Dialog {
	
	/** Contexte d'appel */
	protected Context mContext;
	
	/** View checkbox de l'affichage */
	protected CheckBox mSpecialNoticeDisplayCheckbox;
	
	/** View bouton d'action de fermer le dialog */
	protected TextView mConfirmButton;

	/**
	 * @param context
	 */
	public SpecialNoticeDialog(Context context) {
		super (context);
		this.mContext = context;
		// requestWindowFeature must come before setContentView, otherwise Android throws.
		this.requestWindowFeature (Window.FEATURE_NO_TITLE);
		this.setContentView (R.layout.dialog_special_notice);
		this.mSpecialNoticeDisplayCheckbox =
			(CheckBox) this.findViewById (R.id.dialog_special_notice_display_checkbox);
		this.mConfirmButton = (TextView) this.findViewById (R.id.dialog_special_notice_ok);
		
		// Field initializers run after super(context) and before this body, so mcloseClickListener
		// is already set here. Both setters replace this dismiss action, so a replacement listener
		// has to dismiss the dialog itself if needed.
		this.mConfirmButton.setOnClickListener(this.mcloseClickListener);
	}
	
	/**
	 * Méthode permettant de définir le label du titre du dialog
	 */
	public void setMessage(CharSequence message) {
		// The view is looked up on each call. This relies on setContentView having run in the
		// constructor.
		TextView title = (TextView) this.findViewById (R.id.dialog_special_notice_message);
		title.setText(message);
	}
	
	/**
	 * Méthode permettant de définir le listener du bouton Confirmer
	 * @param clickListener listener permettant d'effectuer une action sur le click du bouton Confirmer
	 */
	public void setConfirmClickListener(View.OnClickListener clickListener) {
		this.mConfirmButton.setOnClickListener(clickListener);
	}
	
	/* Auditeur de click du bouton de fermeture */
	View.OnClickListener mcloseClickListener = new View.OnClickListener () {
			@Override
			public void onClick (View v) {
				dismiss();
			}
		};
	
	/**
	 * Méthode permettant de définir le bouton
	 * @param name Libellé du bouton
	 * @param clickListener listener permettant d'effectuer une action sur le click du bouton Confirmer
	 */
	public void setConfirmButton(String name, View.OnClickListener clickListener) {
		this.mConfirmButton.setText(name);
		this.mConfirmButton.setOnClickListener(clickListener);
	}

	public CheckBox getmSpecialNoticeDisplayCheckbox() {
		return mSpecialNoticeDisplayCheckbox;
	}

}
