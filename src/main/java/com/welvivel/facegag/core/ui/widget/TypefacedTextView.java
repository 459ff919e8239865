/*
 * A TextView whose typeface is set from an asset font when it is inflated.
 */
package com.welvivel.facegag.core.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the asset font Roboto-Light.ttf.
 */
public class TypefacedTextView extends TextView {

	public TypefacedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each new view loads its own Typeface from the assets.
		setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf"));
	}
}
