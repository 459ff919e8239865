/*
 * Builds a title-less dialog whose message names the pack for the category's id, and whose Buy
 * button passes each click to a listener set after construction.
 */
package com.welvivel.facegag.core.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welvivel.facegag.core.R;
import com.welvivel.facegag.core.entities.Category;

/**
 * Offers one paid pack, told by its category id (5 LadyGAGA, 6 LMFAO, 8 hats). The Buy button
 * hands the click to the BuyClickListener.
 */
public class PurchaseDialog extends Dialog {

	public interface BuyClickListener {
		public void onClick(View v);
	}

	private BuyClickListener mBuyClickListener;

	public PurchaseDialog(Context context, Category category) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_purchase);

		// Any id other than 5 or 6 falls through to the hats message.
		int packName = R.string.pack_hats;
		if (category.getId() == 5) {
			packName = R.string.pack_lady_gaga;
		} else if (category.getId() == 6) {
			packName = R.string.pack_lmfao;
		}
		((TextView) findViewById(R.id.purchaseMessage)).setText(packName);

		findViewById(R.id.btnBuyPack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks before setBuyClickListener, or after it is given null, do nothing.
				if (mBuyClickListener != null) {
					mBuyClickListener.onClick(v);
				}
			}
		});
	}

	/**
	 * Replaces any earlier listener, since only one is kept.
	 */
	public void setBuyClickListener(BuyClickListener buyClickListener) {
		this.mBuyClickListener = buyClickListener;
	}
}
