package com.welvivel.facegag.core.ui.phone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.android.vending.billing.InAppBilling;
import com.welvivel.facegag.core.R;
import com.welvivel.facegag.core.adapters.ItemsAdapter;
import com.welvivel.facegag.core.entities.Item;
import com.welvivel.facegag.core.ui.fragments.CanvasFragment;
import com.welvivel.facegag.core.ui.fragments.MainFragment;
import com.welvivel.facegag.core.utils.Constants;
import com.welvivel.facegag.core.utils.SharedPrefUtils;
import com.welvivel.facegag.core.utils.StorageHelper;

/**
 * The launcher activity. It shows the start screen, opens the canvas on a camera or gallery result
 * and carries out the purchases the screens ask for.
 */
public class BaseActivity extends SherlockFragmentActivity {

	public static String PACKAGE_NAME;
	public static boolean isProVersion;
	public static boolean isPurchasedRemoveAds;
	public static boolean isClosedPanelRemoveAds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, which may already restore fragments that read them.
		PACKAGE_NAME = getPackageName();
		isProVersion = PACKAGE_NAME.equals(Constants.PRO_VERSION);
		isPurchasedRemoveAds = new SharedPrefUtils(this, "p").getBoolean("remove_ads");
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, MainFragment.instance(null)).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.canvas, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 100 is the camera, which wrote the "temp_image" temp file; 101 is the gallery, which returns
	 * a content Uri. The canvas goes on the back stack, so Back returns to the start screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || (requestCode != 100 && requestCode != 101)) {
			return;
		}

		Bundle args = new Bundle();
		if (requestCode == 100) {
			args.putString("file_key", StorageHelper.getTempFile(this, "temp_image").getPath());
		} else {
			args.putString("file_key", data.getData().toString());
		}
		args.putInt("request_key", requestCode);

		// The result arrives before onResume, when the state may already be saved.
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, CanvasFragment.instance(args))
				.addToBackStack(null).commitAllowingStateLoss();
	}

	/**
	 * The canvas's normal-mode button calls this; it brings the canvas back to normal mode.
	 */
	public void showAdv() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
		if (fragment instanceof CanvasFragment) {
			((CanvasFragment) fragment).returnNormalMode();
		}
	}

	/**
	 * Buys the sku. A paid pack is recorded in the "p" preferences under the key ItemsStorage
	 * reads, unlocked, and the item that started the purchase goes on the canvas. Unpaid, nothing
	 * changes.
	 */
	public void startBuyPackProcess(Item item, String sku) {
		if (!InAppBilling.purchase(sku)) {
			return;
		}

		SharedPrefUtils pref = new SharedPrefUtils(this, "p");
		if ("pack_lady_gaga".equals(sku)) {
			pref.putBoolean("gaga", true);
			ItemsAdapter.isPurchasedGagaPack = true;
		} else if ("pack_lmfao".equals(sku)) {
			pref.putBoolean("lmfao", true);
			ItemsAdapter.isPurchasedLmfaoPack = true;
		} else if ("pack_hats".equals(sku)) {
			pref.putBoolean("hats", true);
			ItemsAdapter.isPurchasedHatsPack = true;
		} else if ("pack_remove_ads".equals(sku)) {
			pref.putBoolean("remove_ads", true);
			isPurchasedRemoveAds = true;
		}

		Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
		if (fragment instanceof CanvasFragment) {
			CanvasFragment canvas = (CanvasFragment) fragment;
			canvas.refreshAdapter();
			canvas.checkRemoveAdsPanel();
			if (item != null) {
				canvas.addItemOnCanvas(item);
			}
		}
	}
}
