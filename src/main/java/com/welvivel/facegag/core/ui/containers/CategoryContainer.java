/*
 * Holder cached in a category row's tag so its views are found once.
 */
package com.welvivel.facegag.core.ui.containers;

import android.widget.FrameLayout;
import android.widget.TextView;

public class CategoryContainer {

	/** The category name. */
	public TextView name;
	
	public FrameLayout fillerLeft;
	
	public FrameLayout fillerRight;
	
}
