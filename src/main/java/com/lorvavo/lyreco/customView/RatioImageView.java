/*
 * An ImageView that measures its width as usual, then sets its height to that width times a ratio.
 * The ratio comes from the RatioImageView styleable attributes when the view is inflated through
 * the two-argument constructor, and otherwise keeps its initial value of 1.
 */
package com.lorvavo.lyreco.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvavo.lyreco.R;

public class RatioImageView extends ImageView {
	
	protected final static Integer DEFAULT_RATIO = 1;
	protected Float ratio = 1f;
    ViewGroup.LayoutParams mParams;
	
    public RatioImageView(Context context) {
        super(context);
        mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);           
        
        // Only attributes actually set in XML appear among the indexed attributes, so ratio
        // changes only when the layout sets it. The TypedArray is recycled once the loop ends.
        TypedArray a=context.obtainStyledAttributes(attrs,R.styleable.RatioImageView);
        final int N = a.getIndexCount();
	    for (int i = 0; i < N; ++i) {
	        int attr = a.getIndex(i);
	        switch (attr) {
	            case R.styleable.RatioImageView_ratio:
	                ratio = a.getFloat(attr, DEFAULT_RATIO);
	                break;
	        }
	    }
	    a.recycle();
	    
	    mParams = new LinearLayout.LayoutParams(context, attrs);
    }    
    
    /**
     * No styleable attributes are read on this path, so ratio stays at its field value of 1.
     */
    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);  
        mParams = new LinearLayout.LayoutParams(context, attrs);        
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);

        // height follows the measured width scaled by the ratio
        Float height = getMeasuredWidth() * ratio;        
        // The parent's width result is kept, and the height is derived from it and truncated by
        // intValue. For example, width 300 with ratio 0.5 gives height 150, and width 101 with
        // ratio 0.75 gives 75.75, so 75.
        setMeasuredDimension(getMeasuredWidth(), height.intValue());    
    }
}
