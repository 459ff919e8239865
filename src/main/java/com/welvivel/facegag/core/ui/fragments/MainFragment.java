/*
 * Builds the full-screen start screen: a banner ad, a +1 button, camera and gallery buttons that
 * start a photo request while logging an analytics event, and a touch zone above the title image
 * that opens a link or offers the hats pack. onCreateView must run before onActivityCreated and
 * onResume, because they use the banner and the button it finds. onDestroyView then drops those
 * references.
 */
package com.welvivel.facegag.core.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusOneButton;
import com.welvivel.facegag.core.R;
import com.welvivel.facegag.core.entities.Category;
import com.welvivel.facegag.core.ui.dialogs.PurchaseDialog;
import com.welvivel.facegag.core.ui.phone.BaseActivity;
import com.welvivel.facegag.core.utils.Helper;
import com.welvivel.facegag.core.utils.StorageHelper;

public class MainFragment extends SherlockFragment implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {

	private static final int PLUS_ONE_REQUEST_CODE = 0;
	
	/**
	 * Opened in a browser from the left half of the touch zone.
	 */
	private static final String AD_LINK = "http://link.example/ad";

	private PlusOneButton mPlusOneButton;

	ImageView mTitle;

	AdView mAdmobBanner;

	public static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	
	public static MainFragment instance(Bundle args) {
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle args) {
    	
    	getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
    	getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getSherlockActivity().getSupportActionBar().hide();
    	       
    	 View v = inflater.inflate(R.layout.fragment_main, container, false);

		mPlusOneButton = (PlusOneButton) v.findViewById(R.id.plus_one_button);
        mAdmobBanner = (AdView)v.findViewById(R.id.ad_view);
		mTitle = (ImageView) v.findViewById(R.id.face_image);
		
		v.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN){
					// The root gets touches in the coordinates of the title's parent. The zone is
					// a band one image-height tall that ends at the image top. With
					// top 400, height 200, left 0 and width 300, y from 200 to 400 counts. x from
					// 0 to 150 opens AD_LINK, and x from 150 to 300 offers the hats pack.
					if (event.getY() < mTitle.getTop() && ((event.getY() > (mTitle.getTop() - mTitle.getHeight())))) {
						if (event.getX() > mTitle.getLeft() && event.getX() < (mTitle.getLeft() + (mTitle.getWidth()/2))) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AD_LINK));
							startActivity(browserIntent);
						}
						// The left half always opens the link; the right half offers the hats pack
						// only outside the pro version. The comparisons are strict, so a touch
						// exactly on an edge or on the midpoint triggers neither.
						if (!BaseActivity.isProVersion){
							if (event.getX() > (mTitle.getLeft() +  mTitle.getWidth()/2) && event.getX() < (mTitle.getLeft() +  mTitle.getWidth())) {
								showBuyHatsDialog();
							}
						}
					}
				}
				
				// Returning false leaves the touch unconsumed, so the root's own touch handling
				// still runs.
				return false;
			}
		});

		v.findViewById(R.id.mainCamera).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Camera and gallery requests use codes 100 and 101, and the camera gets a temp
				// file named temp_image; a result handler tells the two apart by these codes.
				Helper.startCameraIntent(getActivity(), StorageHelper.getTempFile(getActivity(), "temp_image"),  100);
				FlurryAgent.logEvent("Take_Photo_from_camera");
			}
		});
		
		v.findViewById(R.id.mainGallery).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Helper.startGalleryRequest(getActivity(), 101);
				FlurryAgent.logEvent("Choose_Photo");
			}
		});
		
		return v;
	}

	 @Override
	    public void onActivityCreated(Bundle savedInstanceState) {

		    super.onActivityCreated(savedInstanceState);
	    	// Runs after onCreateView, so the banner has already been found; it is hidden when the
	    	// remove-ads purchase is recorded, and otherwise shown and loaded.
	    	if (BaseActivity.isPurchasedRemoveAds)
	    		mAdmobBanner.setVisibility(View.GONE);
	    	else {
	    		 mAdmobBanner.setVisibility(View.VISIBLE);
	    		 mAdmobBanner.loadAd(new AdRequest());
	    	}
	 }


	@Override
	public void onDestroy() {
		// The ad view is released before the framework tears the fragment down.
		if (mAdmobBanner != null){
			mAdmobBanner.destroy();

		}
		super.onDestroy();
	}

    private void showBuyHatsDialog(){

	     // A bare Category with id 8 tells the dialog which pack to present; the buy button then
	     // starts the pack_hats purchase.
	     Category category = new Category();
	    category.setId(8);
	    final PurchaseDialog dialog = new PurchaseDialog(getActivity(), category);
		// The buy listener casts the host to BaseActivity, so this fragment must live in one.
		dialog.setBuyClickListener(new PurchaseDialog.BuyClickListener() {
			
			@Override
			public void onClick(View v) {
				((BaseActivity) getActivity()).startBuyPackProcess(null, "pack_hats");
				dialog.dismiss();
			}
		});
		dialog.show();

    	
    }

	@Override
	public void onStart() {
		super.onStart();

	}
	
	@Override
	public void onResume() {
		super.onResume();


		// Initialized on every resume with the store page for this package and request code 0.
		mPlusOneButton.initialize("https://market.android.com/details?id=" + BaseActivity.PACKAGE_NAME, PLUS_ONE_REQUEST_CODE);
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onConnected(Bundle bundle) {
		
	}

	@Override
	public void onDisconnected() {

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public void onDestroyView() {
		// Clears the title image and drops the title and button references once the view goes, so
		// mTitle must not be used after this.
		mTitle.setImageDrawable(null);
		mTitle.destroyDrawingCache();
		mTitle = null;
		mPlusOneButton = null;
		System.runFinalization();
		System.gc();
		super.onDestroyView();
	}

}
