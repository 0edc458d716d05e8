/*
 * Bare LinearLayout subclass with only the context constructor, so it can be created from code but
 * not inflated from XML.
 */
package com.lorvavo.lyreco.basket.view;

import android.content.Context;
import android.widget.LinearLayout;

public class UomContenerView extends LinearLayout {
	
    public UomContenerView(Context context) {
        super(context);
    }

}
