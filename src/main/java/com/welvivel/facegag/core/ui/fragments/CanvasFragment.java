/*
 * Hosts the photo-editing canvas: it loads a chosen photo as the base image of a MultitouchView,
 * lets the user place stickers from two paged strips onto it, and saves or shares the composed
 * picture. onCreateView wires the views, reads the photo source from the arguments, and starts
 * LoadCanvasAsyncTask, which decodes, sizes and rotates the image off the UI thread and adds it to
 * the canvas. The item adapter is given a DragController, whose onClick and onTouch either open a
 * purchase dialog for locked pack items or decode the item bitmap and add it at the canvas centre.
 * SaveAsynTask snapshots the canvas on the UI thread, watermarks and writes it in the background,
 * and reports through SaveListener. Static flags shared by every instance track full-screen mode,
 * a save in progress and unsaved changes.
 */
package com.welvivel.facegag.core.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.welvivel.facegag.core.R;
import com.welvivel.facegag.core.adapters.ItemsAdapter;
import com.welvivel.facegag.core.adapters.MyPagerAdapter;
import com.welvivel.facegag.core.entities.Category;
import com.welvivel.facegag.core.entities.Item;
import com.welvivel.facegag.core.entities.ItemsStorage;
import com.welvivel.facegag.core.ui.dialogs.PurchaseDialog;
import com.welvivel.facegag.core.ui.phone.BaseActivity;
import com.welvivel.facegag.core.ui.widget.MultitouchView;
import com.welvivel.facegag.core.ui.widget.TypefacedButton;
import com.welvivel.facegag.core.ui.widget.TypefacedTextView;
import com.welvivel.facegag.core.utils.Constants;
import com.welvivel.facegag.core.utils.Helper;
import com.welvivel.facegag.core.utils.ImageUtils;
import com.welvivel.facegag.core.utils.SharedPrefUtils;
import com.welvivel.facegag.core.utils.StorageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * onCreateView must run before onStart, onResume or any mode switch, since those use the views it
 * looks up.
 */
public class CanvasFragment extends SherlockFragment {

	private boolean mFirstClick = true;
	public ItemsAdapter mItemAdapter;

	public ViewPager mCategoryPager;
	public ViewPager mItemPager;
	public MyPagerAdapter mCategoryAdapter;
	/**
	 * Photo to load, set from the arguments in onCreateView; it stays null when the source cannot
	 * be resolved, and then the load task fails.
	 */
	private File file;

	private RelativeLayout rootRel;

	private List<Item> mItemList;
	private List<Category> mCategoryList;
	/**
	 * Base photo item, set once loading succeeds and flagged isCanvas.
	 */
	MultitouchView.ImageItem img;

	private CategoriesLoaderCallbacks catCallbacks;
	private ItemsLoaderCallbacks itCallbacks;

	private DragController mDragController;

	private ItemsStorage mItemsStorage;
	private MultitouchView mMultitouchView;
	private ImageButton btnAdd, btnUndo, btnDelete, mBtnFlip, mBtnNormalMode,
			mBtnFullMode;
	private Button mBtnRemoveAds;
	private LinearLayout bottomActionBar;

	private LinearLayout mAddMenu, mMenuRemoveAds, mMenuUpgradeVersion,
			mPhotoSaved;
	
	private RelativeLayout mAdsPanel;

	private Dialog mAddMenuDialog;

	private Dialog mSettingsDialog, mComingSoonDialog;
	private TypefacedButton mComingSoonButton;
	private TypefacedTextView mComingSoonTitle;
	private TypefacedTextView mComingSoonMessage;
	/**
	 * Purchase dialog currently or last shown; showDialogForPurchase checks it so only one is open
	 * at a time.
	 */
	PurchaseDialog dialog;
	/**
	 * Source kind read from the arguments: 100 for a file path, 101 for a content Uri.
	 */
	private int requestCode;
	/**
	 * Static, so the full-screen choice survives fragment recreation and onResume reapplies it.
	 */
	public static boolean isFullMode = false;

	/**
	 * Static and true until a save succeeds; SaveAsynTask skips the capture and write while it is
	 * false, and resets it from the save result.
	 */
	public static boolean mIsWasChangeAfterSaving = true;
	/**
	 * Static; true from the start of a save until its result toast is shown.
	 */
	public static boolean isSaving = false;

	/**
	 * Builds the fragment with the arguments onCreateView later requires, file_key and
	 * request_key.
	 */
	public static CanvasFragment instance(Bundle args) {
		CanvasFragment canvas = new CanvasFragment();
		canvas.setArguments(args);
		Log.d("activity22", "Activity CanvasFragment");
		return canvas;
	}

	public static final int FIRST_PAGE = 150;
	public static final int LOOPS = 100;
	public static final int PAGES = 3;

	/**
	 * Type of the item being tapped or dragged, set in DragController and cleared when a drag
	 * ends.
	 */
	private String typeItem = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen awake and hides the status bar while editing.
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getSherlockActivity().getSupportActionBar().show();
		setHasOptionsMenu(true);
		getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(
				true);

		catCallbacks = new CategoriesLoaderCallbacks();
		itCallbacks = new ItemsLoaderCallbacks();

		getSherlockActivity().getSupportLoaderManager().initLoader(
				Constants.LOADER_CATEGORIES, null, catCallbacks);
		getSherlockActivity().getSupportLoaderManager().initLoader(
				Constants.LOADER_ITEMS, null, itCallbacks);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getSherlockActivity().getSupportActionBar().show();
		View v = inflater.inflate(R.layout.fragment_canvas2, container, false);

		bottomActionBar = (LinearLayout) v.findViewById(R.id.bottomActionBar);

		btnDelete = (ImageButton) v.findViewById(R.id.actionDelete);
		btnUndo = (ImageButton) v.findViewById(R.id.actionUndo);
		mBtnFlip = (ImageButton) v.findViewById(R.id.actionImport);
		btnAdd = (ImageButton) v.findViewById(R.id.actionAdd);
		mBtnFullMode = (ImageButton) v.findViewById(R.id.btnFullMode);
		mBtnRemoveAds = (Button) v.findViewById(R.id.btnRemoveAds);
		mAdsPanel = (RelativeLayout) v.findViewById(R.id.adsPanel);
		mBtnNormalMode = (ImageButton) v.findViewById(R.id.btnNormalMode);
		mAddMenu = (LinearLayout) v.findViewById(R.id.addMenu);

		mPhotoSaved = (LinearLayout) v.findViewById(R.id.photoSaved);

		mMultitouchView = (MultitouchView) v.findViewById(R.id.multitouchView);

		mMultitouchView.setClickListener(mClickListener);

		mCategoryPager = (ViewPager) v.findViewById(R.id.categoryPager);

		mItemPager = (ViewPager) v.findViewById(R.id.itemPager);
		mItemPager.setOffscreenPageLimit(1);

		rootRel = (RelativeLayout) v.findViewById(R.id.rootRel);

		// The lists must be loaded before the adapters below are built, since both adapters take
		// them.
		populationCategoiesAndItems();

		mCategoryAdapter = new MyPagerAdapter(getActivity(), mCategoryList);

		// The drag controller and the canvas reference each other, and the item adapter gets the
		// controller so item gestures reach it.
		mDragController = new DragController();
		mDragController.setMultitouchView(mMultitouchView);
		mMultitouchView.setmDragController(mDragController);
		mItemAdapter = new ItemsAdapter(getActivity(), mItemList,
				mDragController);
		mCategoryPager.setAdapter(mCategoryAdapter);

		mItemAdapter.setCategoryId(7);
		mCategoryPager.setCurrentItem(FIRST_PAGE);

		mCategoryPager.setOffscreenPageLimit(3);
		// Changing the category reassigns the item adapter, which rebuilds the item pages for the
		// new category and scrolls back to FIRST_PAGE; a null category leaves the item strip as it
		// was.
		mCategoryPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int pos) {
						int position = mCategoryPager.getCurrentItem();
						Category category = mCategoryAdapter
								.getItem(position);
						if (category != null) {
							mItemAdapter.setCategoryId(category.getId());
							mItemAdapter.notifyDataSetChanged();
							mItemPager.setAdapter(mItemAdapter);
							mItemPager.setCurrentItem(FIRST_PAGE);
							mItemPager
									.setOffscreenPageLimit(5);
						}
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});

		// The adapter doubles as the page-change listener, so it is told of item page switches.
		mItemPager.setAdapter(mItemAdapter);
		mItemPager.setOnPageChangeListener(mItemAdapter);
		mItemPager.setCurrentItem(FIRST_PAGE);
		mItemPager.setOffscreenPageLimit(5);

		DisplayMetrics metrics = getResources().getDisplayMetrics();

		Point size = Helper.getDisplaySize(getActivity());

		float itemOffsetL = Helper.dpToPixels(getActivity(), 250);
		float catOffset = Helper.dpToPixels(getActivity(), 190);

		// Negative page margins pull neighbouring pages into view. The coefficient is -(width -
		// offset) / offset, clamped to at most -1, so the margin becomes -max(offset, width -
		// offset). Example: width 1080 and catOffset 570 give -0.89, clamped to -1, so the margin
		// is -570; width 2000 gives -2.51 and a margin of -1430.
		float catCoef = ((size.x - catOffset) / catOffset) * -1;
		float itemCoef = ((size.x - itemOffsetL) / itemOffsetL) * -1;

		catCoef = catCoef > -1.0f ? -1.0f : catCoef;
		itemCoef = itemCoef > -1.0f ? -1.0f : itemCoef;

		// Large screens and dense phones of 320 dpi and up stretch the item margin further: with a
		// coefficient of -1 on a 480 dpi phone the item margin becomes -1.15 times the offset, so
		// 750 px gives -862.
		Helper.ScreenSize currentSize = Helper.getScreenSize(getActivity());
		if ((currentSize == Helper.ScreenSize.LARGE || currentSize == Helper.ScreenSize.XLARGE)) {
			itemCoef *= 1.3;
		} else {
			if (metrics.densityDpi >= 320) {
				itemCoef *= 1.15;
			}
		}

		catOffset = catOffset * catCoef;
		itemOffsetL = itemOffsetL * itemCoef;

		mCategoryPager.setPageMargin((int) catOffset);
		mItemPager.setPageMargin((int) itemOffsetL);

		// Shared by undo, delete and flip; a toast follows each action, except that delete shows
		// none when deleteActiveItem returns false.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String text = "";
				boolean result = true;
				if (view.getId() == R.id.actionAdd) {
					text = getString(R.string.toast_adding_image);
				} else if (view.getId() == R.id.actionDelete) {
					text = getString(R.string.toast_discarding_changes);
					result = mMultitouchView.deleteActiveItem();
				} else if (view.getId() == R.id.actionImport) {
					text = getString(R.string.toast_flip_image);
					mMultitouchView.mirrorActiveItem();
				} else if (view.getId() == R.id.actionUndo) {
					text = getString(R.string.toast_undo_changes);
					 mMultitouchView.undoActiveItem();
				}

				if (result) {
					Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT)
							.show();
				}
			}
		};

		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				toggleAddMenu();
			}
		});

		mBtnFlip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Matrix flip = new Matrix();
				flip.preScale(-1, 1);
				view.setActivated(true);
			}
		});

		btnUndo.setOnClickListener(listener);

		btnDelete.setOnClickListener(listener);

		mBtnFlip.setOnClickListener(listener);

		// Arguments must carry "file_key" and "request_key"; a missing path or code fails at once.
		// Code 100 treats the key as a file path. Code 101 treats it as a content Uri and resolves
		// it to a path through the MediaStore DATA column. Any other code, or a null cursor or
		// one without that row or column, leaves file null. The load task then reports "Can't
		// load image" and goes back.
		if (getArguments() != null) {
			String filepath = getArguments().getString("file_key");
			requestCode = getArguments().getInt("request_key", -1);

			if (requestCode == -1 || TextUtils.isEmpty(filepath)) {
				throw new IllegalArgumentException("Wrong arguments");
			}

			if (requestCode == 100) {
				file = new File(filepath);
			} else if (requestCode == 101) {
				Uri selectedImage = Uri.parse(getArguments().getString(
						"file_key"));
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getActivity().getContentResolver().query(
						selectedImage, filePathColumn, null, null, null);

				String picturePath;

				if (cursor != null) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					picturePath = cursor.moveToFirst() && columnIndex != -1 ? cursor
							.getString(columnIndex) : null;
					cursor.close();
					try {
						file = new File(picturePath);
					} catch (Exception e) {
						Log.v("picturePath", "picturePath " + picturePath);
					}

				}

			}

		}

		// Any exception leaves the angle at 0, and the image is then loaded unrotated.
		int angle = 0;

		try {
			angle = ImageUtils.getOrientation(file);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Loading runs off the UI thread; the result reaches the canvas in onPostExecute.
		new LoadCanvasAsyncTask(angle).execute();

		mBtnFullMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isFullMode = true;
				setupFullMode();
			}
		});

		// Asks the hosting BaseActivity to show an ad; nothing happens under any other activity.
		mBtnNormalMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(getActivity()!=null && getActivity() instanceof BaseActivity){
					((BaseActivity)getActivity()).showAdv();
				}
			}
		});

		// The flag is static, so the panel stays hidden for later instances too.
		mBtnRemoveAds.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseActivity.isClosedPanelRemoveAds = true;
				checkRemoveAdsPanel();
			}
		});

		mAdsPanel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buyRemoveAdsPack();
			}
		});

		// Sets the panel's first visibility from the static flags.
		checkRemoveAdsPanel();
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Places the ads panel right under the action bar by using the theme's action bar height
		// as its top margin; if the attribute does not resolve, the margin is left unchanged.
		TypedValue tv = new TypedValue();
		if (getSherlockActivity().getTheme().resolveAttribute(
				android.R.attr.actionBarSize, tv, true)) {
			int actionsHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());

			invalidatePositionRemoveAdsPanel(actionsHeight);
		}
	}

	/**
	 * Clears the static full-screen flag and restores the strips, bars and ads panel position.
	 */
	public void returnNormalMode() {
		isFullMode = false;
		setupNormaMode();
		mMultitouchView.invalidate();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.actionShare) {
			// The saved copy in temp/ is what the chooser hands on.
			Intent share = new Intent(Intent.ACTION_SEND).setType("image/png");
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(StorageHelper
					.getDirForWritable(getActivity(), "temp", true), "FaceGag.png")));
			// The chooser starts only after a successful save and only while the fragment is still
			// attached.
			savePhoto(new SaveListener() {

				@Override
				public void onSaved(int mode, Intent i) {
					if (getActivity() != null) {
						startActivity(Intent.createChooser(i, getString(R.string.share)));
					}
				}
			}, share, SaveAsynTask.SHARE);
		} else if (item.getItemId() == R.id.actionSave) {
			FlurryAgent.logEvent("click_on_save_button");
			// While nothing has changed since the last save the task writes nothing, and both the
			// toast below and the task's own success toast appear.
			new SaveAsynTask(SaveAsynTask.SAVE, null).execute();

			if (!mIsWasChangeAfterSaving) {
				Toast.makeText(getSherlockActivity(), "Already saved",
						Toast.LENGTH_SHORT).show();
			}
		} else if (item.getItemId() == R.id.actionSettings) {
			FlurryAgent.logEvent("click_on_setting_button");
			// Built once and reused; tapping anywhere on its root view closes it.
			if (mSettingsDialog == null) {
				mSettingsDialog = new Dialog(getActivity());
				mSettingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mSettingsDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));

				mSettingsDialog.setContentView(R.layout.dialog_settings);
				mSettingsDialog.findViewById(R.id.rootView)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								mSettingsDialog.dismiss();
							}
						});
			}

			mSettingsDialog.show();

		} else if (item.getItemId() == android.R.id.home) {
			FlurryAgent.logEvent("click_on_back_to_start_page_button");
			// Leaves the editor the same way as the back key.
			getActivity().onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Requires the add menu dialog to exist; callers only reach it after showAddMenu has built it.
	 */
	private void closeAddMenu() {
		mAddMenuDialog.dismiss();

	}

	private void showAddMenu() {
		// The menu dialog and its listeners are built only on first show; the pro-version row is
		// decided then, while the remove-ads row is rechecked on every show.
		if (mAddMenuDialog == null) {
			mAddMenuDialog = new Dialog(getActivity());
			mAddMenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mAddMenuDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			// No dimming, so the canvas stays fully visible behind the menu.
			mAddMenuDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			
			mAddMenuDialog.setContentView(R.layout.dialog_add_menu);

			TypefacedButton mBtnAddBorder = (TypefacedButton) mAddMenuDialog
					.findViewById(R.id.btnAddBorder);
			TypefacedButton mBtnAddFilter = (TypefacedButton) mAddMenuDialog
					.findViewById(R.id.btnAddFilter);
			TypefacedButton mBtnRemoveAds = (TypefacedButton) mAddMenuDialog
					.findViewById(R.id.btnRemoveAds);
			TypefacedButton mBtnBuy = (TypefacedButton) mAddMenuDialog
					.findViewById(R.id.btnBuy);
			TypefacedButton mBtnCreateHead = (TypefacedButton) mAddMenuDialog
					.findViewById(R.id.btnCustomHead);

			mMenuRemoveAds = (LinearLayout) mAddMenuDialog
					.findViewById(R.id.menuRemoveAds);
			mMenuUpgradeVersion = (LinearLayout) mAddMenuDialog
					.findViewById(R.id.menuUpgradeProVersion);
			
			TypefacedButton btnUpgradeProVersion = (TypefacedButton) mAddMenuDialog
					.findViewById(R.id.btnUpgradeProVersion);
			if(BaseActivity.isProVersion){
				mMenuUpgradeVersion.setVisibility(View.GONE);
			}else{
				mMenuUpgradeVersion.setVisibility(View.VISIBLE);				
				btnUpgradeProVersion.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.facegag.pro")));
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id=com.facegag.pro")));
						}
					}
				});
			}

			// Every menu button logs which one was pressed, closes the menu, and then shows either
			// a purchase dialog or the coming-soon dialog; remove ads also starts its purchase
			// before that.
			View.OnClickListener btnListener = new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Map<String, String> params = new HashMap<String, String>();
					boolean isClickBuyMoreItems = false;
					if (view.getId() == R.id.btnCustomHead) {
						params.put("button", "create_custom_head");
					} else if (view.getId() == R.id.btnBuy) {
						params.put("button", "buy_more_items");
						if (!BaseActivity.isProVersion) {
							isClickBuyMoreItems = true;
						}
					} else if (view.getId() == R.id.btnRemoveAds) {
						params.put("button", "remove_ads");
						buyRemoveAdsPack();
					} else if (view.getId() == R.id.btnAddBorder) {
						params.put("button", "add_border");
					} else if (view.getId() == R.id.btnAddFilter) {
						params.put("button", "add_filter");
					}

					FlurryAgent.logEvent("menu_click", params);

					// Built lazily on the first button press and reused; its button listener is
					// set again on each press.
					if (mComingSoonDialog == null) {
						mComingSoonDialog = new Dialog(getActivity());
						mComingSoonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						mComingSoonDialog.getWindow().setBackgroundDrawable(
								new ColorDrawable(Color.TRANSPARENT));
						mComingSoonDialog.setContentView(R.layout.dialog_coming_soon);
						mComingSoonButton = (TypefacedButton) mComingSoonDialog
								.findViewById(R.id.dialogButton);
						mComingSoonMessage = (TypefacedTextView) mComingSoonDialog
								.findViewById(R.id.dialogMessage);
						mComingSoonTitle = (TypefacedTextView) mComingSoonDialog
								.findViewById(R.id.dialogHeader);
						mComingSoonDialog.findViewById(R.id.rootView)
								.setOnClickListener(
										new View.OnClickListener() {

											@Override
											public void onClick(View view) {
												mComingSoonDialog.dismiss();
											}
										});
					}
					mComingSoonButton
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									try {
										startActivity(new Intent(
												Intent.ACTION_VIEW, Uri
														.parse("market://details?id="
																+ BaseActivity.PACKAGE_NAME)));
									} catch (ActivityNotFoundException anfe) {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("http://play.google.com/store/apps/details?id="
														+ BaseActivity.PACKAGE_NAME)));
									}
									mComingSoonDialog.dismiss();
									FlurryAgent.logEvent("click_on_review_button");
								}
							});

					closeAddMenu();
					// Picks a pack the user has not bought, reading ownership from the preferences
					// store named p. With none owned it picks one of the three at random;
					// otherwise it takes the first unowned in the fixed order gaga, lmfao, hats.
					// Example: gaga owned and lmfao not gives pack_lmfao with category 6. With all
					// three owned, packName stays null and the coming-soon dialog is shown.
					if (isClickBuyMoreItems) {
						String packName = null;
						SharedPrefUtils pref = new SharedPrefUtils(getActivity(), "p");
						boolean isPackGaga = pref.getBoolean("gaga");
						boolean isPackLMFAO = pref.getBoolean("lmfao");
						boolean isPackHats = pref.getBoolean("hats");
						Category category = new Category();
						
						if (!isPackGaga && !isPackLMFAO && !isPackHats) {
							int r = new Random().nextInt(3);
							if (r == 0) {
								packName = "pack_lady_gaga";
								category.setId(5);
							} else if (r == 1) {
								packName = "pack_lmfao";
								category.setId(6);
							} else {
								packName = "pack_hats";
								category.setId(8);
							}
						}else{
							if(!isPackGaga){
								packName = "pack_lady_gaga";
								category.setId(5);
							}else if(!isPackLMFAO){
								packName = "pack_lmfao";
								category.setId(6);
							}else if(!isPackHats){
								packName = "pack_hats";
								category.setId(8);
							}
						}
						final String itemPackName = packName;
						if (itemPackName != null) {
							// The category carries only the id chosen above; the buy button starts
							// the purchase of that pack and closes the dialog.
							dialog = new PurchaseDialog(getActivity(),category);
							dialog
									.setBuyClickListener(new PurchaseDialog.BuyClickListener() {

										@Override
										public void onClick(View v) {
											((BaseActivity) getActivity())
													.startBuyPackProcess(null,
															itemPackName);
											dialog
													.dismiss();
										}
									});
							dialog.show();
						} else {
							mComingSoonDialog.show();
						}
					}else{
						mComingSoonDialog.show();
					}
				}
			};
			
			mBtnBuy.setOnClickListener(btnListener);
			mBtnCreateHead.setOnClickListener(btnListener);
			mBtnAddFilter.setOnClickListener(btnListener);
			mBtnRemoveAds.setOnClickListener(btnListener);

			mBtnAddBorder.setOnClickListener(btnListener);

			WindowManager.LayoutParams wmlp = mAddMenuDialog.getWindow()
					.getAttributes();

			// Anchors the menu to the bottom-right corner, raised by the add button's measured
			// height so it sits above the button.
			wmlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			wmlp.x = 0; // x position
			wmlp.y = btnAdd.getMeasuredHeight(); // y position
		}

		// Rechecked on each show, so a finished remove-ads purchase hides the row.
		if(BaseActivity.isPurchasedRemoveAds){
			mMenuRemoveAds.setVisibility(View.GONE);
		}else{
			mMenuRemoveAds.setVisibility(View.VISIBLE);
		}
		
		mAddMenuDialog.show();

	}

	/**
	 * The add button toggles the menu: a showing dialog is closed, otherwise it is built if needed
	 * and shown.
	 */
	private void toggleAddMenu() {
		if (mAddMenuDialog != null && mAddMenuDialog.isShowing()) {
			closeAddMenu();
		} else {
			showAddMenu();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the static mode flag, so a recreated fragment returns to the same layout.
		if (isFullMode) {
			setupFullMode();
		} else {
			setupNormaMode();
		}
	}

	/**
	 * Full mode hides both strips, the action bar and the bottom bar, sets the canvas flag that
	 * drops item borders, and moves the ads panel to the very top.
	 */
	public void setupFullMode() {
		mCategoryPager.setVisibility(View.GONE);
		mItemPager.setVisibility(View.GONE);
		((SherlockFragmentActivity) getActivity()).getSupportActionBar()
		.hide();
		bottomActionBar.setVisibility(View.GONE);
		mMultitouchView.isRemoveBorder = true;
		mMultitouchView.invalidate();
		invalidatePositionRemoveAdsPanel(0);
	}

	/**
	 * Normal mode restores the strips and bars and puts the ads panel back under the action bar,
	 * as onStart does.
	 */
	public void setupNormaMode() {
		mCategoryPager.setVisibility(View.VISIBLE);
		mItemPager.setVisibility(View.VISIBLE);
		((SherlockFragmentActivity) getActivity()).getSupportActionBar().show();
		bottomActionBar.setVisibility(View.VISIBLE);

		
		mCategoryPager.post(new Runnable() {
			
			@Override
			public void run() {
			}
		});
		
		TypedValue tv = new TypedValue();
		if (getSherlockActivity().getTheme().resolveAttribute(
				android.R.attr.actionBarSize, tv, true)) {
			int actionsHeight = TypedValue.complexToDimensionPixelSize(
					tv.data, getResources().getDisplayMetrics());
			invalidatePositionRemoveAdsPanel(actionsHeight);

		}
	}

	static class CategoriesLoaderCallbacks implements
			LoaderManager.LoaderCallbacks<List<Category>> {

		@Override
		public Loader<List<Category>> onCreateLoader(int id, Bundle args) {
			return null;
		}

		@Override
		public void onLoadFinished(Loader<List<Category>> loader,
				List<Category> data) {
		}

		@Override
		public void onLoaderReset(Loader<List<Category>> loader) {
		}
	}

	static class ItemsLoaderCallbacks implements
			LoaderManager.LoaderCallbacks<List<Item>> {

		@Override
		public Loader<List<Item>> onCreateLoader(int id, Bundle args) {
			return null;
		}

		@Override
		public void onLoadFinished(Loader<List<Item>> loader, List<Item> data) {
		}

		@Override
		public void onLoaderReset(Loader<List<Item>> loader) {
		}
	}

	/**
	 * Decodes the photo in the background, sized from the display and rotated by the angle read
	 * from the file, then adds it to the canvas as the base item.
	 */
	private class LoadCanvasAsyncTask extends AsyncTask<Void, Void, Bitmap> {

		int mAngle = 0;
		Point size;

		/**
		 * The display size is read here, on the UI thread while the fragment is attached, for use
		 * in both the background and the result step.
		 */
		public LoadCanvasAsyncTask(int angle) {
			super();
			this.mAngle = angle;
			this.size = Helper.getDisplaySize(getActivity());

		}

		@Override
		protected Bitmap doInBackground(Void... params) {

			Bitmap b;
			Matrix m = new Matrix();

			try {
				int w = ImageUtils.getImage(file, ImageUtils.SIZE.WIDTH);
				int h = ImageUtils.getImage(file, ImageUtils.SIZE.HEIGHT);

				double ratio = 1.0D;
				int retX, retY;
				boolean needChange = false;

				int absAngle = Math.abs(mAngle);

				if (absAngle == 90 || absAngle == 180) {
					needChange = true;
				}

				if (needChange) {
					if (w > h) {
						retY = size.y;
						ratio = ((double) size.y / (double) w);
						retX = ((int) (ratio * h));
					} else {
						retX = size.x;
						ratio = ((double) size.x / (double) w);
						retY = ((int) (ratio * h));
					}
				} else {
					if (w > h) {
						retY = size.y;
						ratio = ((double) size.y / (double) w);
						retX = ((int) (ratio * h));
					} else {
						retX = size.x;
						ratio = ((double) size.x / (double) w);
						retY = ((int) (ratio * h));
					}
				}

				 Bitmap image = ImageUtils.getImage(file, retX, retY);

				// Rotation is about the image centre; createBitmap applies it with filtering, so a
				// 90 degree turn of a 600 by 800 image yields 800 by 600.
				m.preRotate(mAngle, image.getWidth() / 2.0f,
						image.getHeight() / 2.0f);

				b = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
						image.getHeight(), m, true);
				return b;
			} catch (Exception e) {
				e.printStackTrace();

			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				// Centres the photo on the display: a 1080 wide screen and an 800 pixel wide
				// result give mX = 540 - 400 = 140. isCanvas marks it as the base photo, which the
				// click listener uses to colour the delete button.
				img = mMultitouchView.new ImageItem(result);
				img.mX = size.x / 2 - result.getWidth() / 2;
				img.mY = size.y / 2 - result.getHeight() / 2;
				img.isCanvas = true;
				mMultitouchView.addImage(img);
				mMultitouchView.invalidate();
			} else {
				// A detached fragment gets no feedback.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "Can't load image",
							Toast.LENGTH_SHORT).show();
					getActivity().onBackPressed();
				}
			}
		}
	}

	/**
	 * Saves the canvas as PNG. The snapshot is taken on the UI thread in onPreExecute,
	 * watermarking and file writes happen in doInBackground, and onPostExecute reports the result,
	 * updates the shared flags and calls the listener.
	 */
	public class SaveAsynTask extends AsyncTask<Void, Void, Void> {
		public final static int SHARE = 0;
		public final static int SAVE = 1;
		/**
		 * SHARE or SAVE; passed back unchanged to the listener together with mIntent.
		 */
		public int mMode;
		public Intent mIntent;

		Bitmap b;
		File fileOur;
		File copy;
		/**
		 * Stays false when nothing needed saving, so that case reports success.
		 */
		boolean mIsFailed;

		private SaveListener mSaveListener;

		public SaveAsynTask(int mode, Intent i) {
			this.mMode = mode;
			this.mIntent = i;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isSaving = true;
			if (mIsWasChangeAfterSaving) {

				((SherlockFragmentActivity) getActivity())
						.invalidateOptionsMenu();
				((SherlockFragmentActivity) getActivity())
						.setProgressBarIndeterminateVisibility(true);

				File fileDir = StorageHelper.getStorageDir(getActivity());

				// Each save gets a new file named by the current time in milliseconds, while the
				// fixed temp/FaceGag.png copy is what the share intent points to, so sharing picks
				// up the latest save.
				fileOur = new File(fileDir, System.currentTimeMillis() + ".png");

				File fileTempDir = StorageHelper.getDirForWritable(
						getActivity(), "temp", true);

				copy = new File(fileTempDir, "FaceGag.png");

				// Turning the cache off and on drops any old snapshot, so getDrawingCache draws
				// the view afresh while isRemoveBorder is true; the flag is then reset and the
				// view redrawn.
				mMultitouchView.setDrawingCacheEnabled(false);
				mMultitouchView.isRemoveBorder = true;
				mMultitouchView.invalidate();
				mMultitouchView.setDrawingCacheEnabled(true);
				b = mMultitouchView.getDrawingCache();
				mMultitouchView.isRemoveBorder = false;
				mMultitouchView.invalidate();
				
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			if (mIsWasChangeAfterSaving) {
				// Starts as failed so any exception below leaves it set; it clears only when the
				// PNG was written and the copy succeeded.
				mIsFailed = true;
				try {
					Bitmap mWatermark = BitmapFactory.decodeResource(
							getResources(), R.drawable.watermark);
					b = ImageUtils.mark(b, mWatermark);
					mWatermark.recycle();
					FileOutputStream out = new FileOutputStream(fileOur);
					// PNG is lossless, so the quality value has no effect.
					boolean written = b.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();

					mIsFailed = !(written && StorageHelper.copyFile(fileOur, copy));
					b.recycle();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// UI feedback needs an attached activity; isSaving and the progress indicator are only
			// reset when there is one.
			if (getActivity() != null) {

				if (mIsWasChangeAfterSaving) {
					getActivity().sendBroadcast(
							new Intent(
									Intent.ACTION_MEDIA_MOUNTED,
									Uri.parse("file://"
											+ Environment
													.getExternalStorageDirectory())));
				}

				if (getSherlockActivity() != null) {
					Toast.makeText(getSherlockActivity(), mIsFailed ? "Can't save image"
							: "Saved in Gallery", Toast.LENGTH_SHORT).show();
					isSaving = false;
					((SherlockFragmentActivity) getActivity())
							.setProgressBarIndeterminateVisibility(false);
					((SherlockFragmentActivity) getActivity())
							.invalidateOptionsMenu();
				}

			}

			// The listener is called even when the fragment has been detached, but not when the
			// save failed.
			if (mSaveListener != null && !mIsFailed) {
				mSaveListener.onSaved(mMode, mIntent);
			}

			// The flag is static, so every instance shares it and it survives fragment recreation.
			// This class clears it, unless the save failed.
			mIsWasChangeAfterSaving = mIsFailed;

		}

		public SaveListener getSaveListener() {
			return mSaveListener;
		}

		public void setSaveListener(SaveListener mSaveListener) {
			this.mSaveListener = mSaveListener;
		}

	}

	public interface SaveListener {
		public void onSaved(int mode, Intent i);
	}

	/**
	 * Runs a save whose listener, if given, gets the mode and intent back after a successful
	 * write.
	 */
	public void savePhoto(SaveListener l, Intent i, int m) {

		SaveAsynTask t = new SaveAsynTask(m, i);
		if (l != null) {
			t.setSaveListener(l);
		}
		t.execute();

	}

	/**
	 * Builds the item catalogue from the storage class and keeps its category and item lists for
	 * the two adapters.
	 */
	private void populationCategoiesAndItems() {
		mItemsStorage = new ItemsStorage();
		mItemsStorage.init(getActivity());

		mCategoryList = mItemsStorage.getCategoryList();
		mItemList = mItemsStorage.getItemList();

	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {

		// Drops the background drawables; on versions before Jelly Bean it also releases the lists
		// and adapters and requests garbage collection.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			mCategoryPager.setBackground(null);
			mMultitouchView.setBackground(null);
		} else {
			mCategoryPager.setBackgroundDrawable(null);
			mMultitouchView.setBackgroundDrawable(null);
			mCategoryList = null;
			mCategoryAdapter = null;
			mItemList = null;
			mItemAdapter = null;

			System.runFinalization();
			System.gc();

		}

		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Shows a purchase dialog for the item's category unless one is already showing, in which case
	 * the call does nothing. The buy button starts the purchase of the category's sell name only
	 * when the category is on sale; otherwise the dialog stays open.
	 */
	public void showDialogForPurchase(final Item item) {
		if (dialog == null || !dialog.isShowing()) {
			dialog = new PurchaseDialog(getActivity(), item.getCategory());
			dialog.setBuyClickListener(new PurchaseDialog.BuyClickListener() {
				
				@Override
				public void onClick(View v) {
					if (item.getCategory() != null
							&& item.getCategory().isSelling()) {
						
						((BaseActivity) getActivity())
								.startBuyPackProcess(item, item.getCategory()
										.getItemSellName());
						dialog.dismiss();
					}
				}
			});
			dialog.show();
		}

	}

	/**
	 * Public entry point for adding an item; delegates to the drag controller.
	 */
	public void addItemOnCanvas(Item item) {
		mDragController.addItemOnCanvas(item);
	}

	public void refreshAdapter() {
		mItemAdapter.notifyDataSetChanged();
	}

	/**
	 * Handles taps and drags from item pages: locked items open the purchase dialog, others are
	 * added to the canvas. During a drag a floating ImageView in rootRel follows the finger, and
	 * releasing it above the touched page drops the item at the canvas centre.
	 */
	public class DragController {
		/**
		 * Set once a move passes into the top quarter of the touched view, and kept until the
		 * gesture ends.
		 */
		boolean drag = false;
		ImageView mFaceView;
		int mode;
		MultitouchView touchView;

		/**
		 * True when y lies below the item pager's top edge in its parent's coordinates; false
		 * while the pager is gone.
		 */
		public boolean isUnderItemPager(float y) {

			if (mItemPager.getVisibility() != View.GONE) {
				return y > mItemPager.getTop();
			}
			return false;
		}

		/**
		 * A tap adds the item at once unless it is a paid item in category 5, 6 or 8 whose
		 * purchase flag in ItemsAdapter is still false; then the purchase dialog opens instead.
		 */
		public void onClick(View view, Item item) {

			typeItem = item.getType();
			if (item.getCategory() != null && item.getCategory().isSelling()) {
				if (item.getCategoryId() == 8) {
					FlurryAgent.logEvent("pressed_hats_ha_item");
				}

				if (item.getCategoryId() == 2) {
					FlurryAgent.logEvent("pressed " + item.getType() + " item");
				}

				if (((item.getCategory().getId() == 5 && !ItemsAdapter.isPurchasedGagaPack) || (item
						.getCategory().getId() == 6 && !ItemsAdapter.isPurchasedLmfaoPack))
						|| (item.getCategory().getId() == 8 && !ItemsAdapter.isPurchasedHatsPack)) {
					if (item.getIsFree() == false) {
						showDialogForPurchase(item);
						return;
					}
				}
			}
			addItemOnCanvas(item);
		}

		/**
		 * Decodes the full-size drawable and centres it: a 1080 by 1500 canvas and a 400 by 300
		 * bitmap give mX 340 and mY 600.
		 */
		public void addItemOnCanvas(Item item) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					item.getDrawableFullId());
			MultitouchView.ImageItem img = mMultitouchView.new ImageItem(bitmap);
			img.mX = mMultitouchView.getWidth() / 2 - bitmap.getWidth() / 2;
			img.mY = mMultitouchView.getHeight() / 2 - bitmap.getHeight() / 2;
			img.setType(item.getType());
			mMultitouchView.addImage(img);
			mMultitouchView.invalidate();
		}

		/**
		 * Event coordinates are relative to the touched view v, so getY below 0 means the finger
		 * is above that view. The view's screen position is read first to place the floating copy.
		 */
		public void onTouch(View v, MotionEvent event, Item item) {

			int[] xy = new int[2];

			v.getLocationOnScreen(xy);

			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				typeItem = item.getType();

				// A locked item released within the top quarter of its view is not dropped; the
				// floating copy is removed and the purchase dialog shown.
				if (event.getY() < mItemPager.getHeight() / 4) {

					if (item.getCategory() != null
							&& item.getCategory().isSelling()) {
						if (((item.getCategory().getId() == 5 && !ItemsAdapter.isPurchasedGagaPack) || (item
								.getCategory().getId() == 6 && !ItemsAdapter.isPurchasedLmfaoPack))
								|| (item.getCategory().getId() == 8 && !ItemsAdapter.isPurchasedHatsPack)) {
							if (item.getIsFree() == false) {
								rootRel.removeView(mFaceView);
								mFaceView = null;
								rootRel.invalidate();
								drag = false;
								showDialogForPurchase(item);
								return;
							}
						}

						if (item.getCategoryId() == 8) {
							FlurryAgent.logEvent("pressed_hats_ha_item");
						}

					}
				}

				rootRel.removeView(mFaceView);

				int[] xyMultitouchView = new int[2];

				mMultitouchView.getLocationInWindow(xyMultitouchView);

				int[] xyFace = new int[2];

				// No floating copy means no drag took place, so nothing is added.
				if (mFaceView == null) {
					drag = false;
					return;
				}

				mFaceView.getLocationInWindow(xyFace);

				int x = (int) (xyFace[0] + event.getX() - mFaceView.getWidth()
						/ 2);
				int y = (int) (xyFace[1] + event.getY() - mFaceView.getHeight()
						/ 2 - mCategoryPager.getHeight() - bottomActionBar
						.getHeight());
					
					if (mFaceView != null){

						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFaceView
								.getLayoutParams();

						// Released above the item pager: drop the item onto the canvas
						if (event.getY() < 0) {
							Bitmap bitmap = BitmapFactory.decodeResource(
									getResources(), item.getDrawableFullId());
							MultitouchView.ImageItem img = mMultitouchView.new ImageItem(
									bitmap);
							img.mX = mMultitouchView.getWidth() / 2
									- bitmap.getWidth() / 2;
							img.mY = mMultitouchView.getHeight() / 2
									- bitmap.getHeight() / 2;
							img.setType(typeItem);
							mMultitouchView.addImage(img);

							mMultitouchView.invalidate();

							Map<String, String> params = new HashMap<String, String>();
							params.put("type_item", img.getType() + "");

							FlurryAgent.logEvent("drop_item_on_canvas", params);

						}

					}

				// Resets the drag state for the next gesture.
				typeItem = null;
				mFaceView = null;
				mMultitouchView.setHighlightCanvas(false);

				drag = false;
				break;
			}
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// The drag starts once the finger moves into the top quarter of the touched view,
				// so above y 75 for a 300 pixel tall pager.
				if (event.getY() < mItemPager.getHeight() / 4) {
					drag = true;
				}

				if (!drag) {
					break;
				}

				// The floating copy is created on the first dragging move, sized to the item's
				// small drawable and placed under the finger.
				if (mFaceView == null) {
					mFaceView = new ImageView(getActivity());
					mFaceView.setImageDrawable(getResources().getDrawable(
							item.getDrawableId()));
					rootRel.removeView(mFaceView);

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							mFaceView.getDrawable().getIntrinsicWidth(),
							mFaceView.getDrawable().getIntrinsicHeight());

					int x = (int) (xy[0] + event.getX() - mFaceView
							.getDrawable().getIntrinsicWidth() / 2);
					int y = (int) (xy[1] + event.getY()
							- mItemPager.getHeight() / 2 - mFaceView
								.getDrawable().getIntrinsicHeight());
					params.leftMargin = x;
					params.topMargin = y;

					mFaceView.setLayoutParams(params);
					rootRel.addView(mFaceView, params);
				}

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						mFaceView.getDrawable().getIntrinsicWidth(),
						mFaceView.getDrawable().getIntrinsicHeight());
				int x = (int) (xy[0] + event.getX() - mFaceView.getDrawable()
						.getIntrinsicWidth() / 2);
				int y = (int) (xy[1] + event.getY() - mItemPager.getHeight()
						/ 2 - mFaceView.getDrawable().getIntrinsicHeight());

				// Clamps the copy inside the canvas: x to 0 through width minus drawable width,
				// and y so half the drawable stays within the canvas height less the item pager.
				// Example: canvas width 1080 and drawable width 200 turn x 950 into 880.
				int limitX = mMultitouchView.getWidth();
				int limitY = mMultitouchView.getHeight()
						- mItemPager.getHeight();

				if (x < 0) {
					x = 0;
				} else if (x + mFaceView.getDrawable().getIntrinsicWidth() > limitX) {
					x = limitX - mFaceView.getDrawable().getIntrinsicWidth();
				}

				if (y < 0) {
					y = 0;
				} else if (y + mFaceView.getDrawable().getIntrinsicHeight()
						/ 2 > limitY) {
					y = limitY - mFaceView.getDrawable().getIntrinsicHeight()
							/ 2;
				}

				params.leftMargin = x;
				params.topMargin = y;
				mFaceView.setLayoutParams(params);
				// The canvas is highlighted while the finger is above the touched view, the same
				// test the release uses to drop the item.
				if (event.getY() < 0) {
					mMultitouchView.setHighlightCanvas(true);
				} else {
					mMultitouchView.setHighlightCanvas(false);
				}

				mMultitouchView.invalidate();
				mFaceView.invalidate();
				break;
			}

			return;
		}

		public void setMultitouchView(MultitouchView multitouchView) {
			this.touchView = multitouchView;
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the canvas resources when the view is torn down.
		if (mMultitouchView != null) {
			mMultitouchView.release();
		}
	}

	/**
	 * Starts the remove-ads purchase through the hosting BaseActivity; does nothing under another
	 * activity.
	 */
	private void buyRemoveAdsPack() {
		if(getActivity() != null && getActivity() instanceof BaseActivity){
			((BaseActivity)getActivity()).startBuyPackProcess(null, "pack_remove_ads");
		}
	}

	/**
	 * The panel shows only when the user has neither closed it nor bought ad removal.
	 */
	public void checkRemoveAdsPanel() {
		if (!BaseActivity.isClosedPanelRemoveAds
				&& !BaseActivity.isPurchasedRemoveAds) {
			mAdsPanel.setVisibility(View.VISIBLE);
		} else {
			mAdsPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Requires mAdsPanel to sit in a RelativeLayout; only its top margin changes.
	 */
	public void invalidatePositionRemoveAdsPanel(int margin) {
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mAdsPanel
				.getLayoutParams();
		param.topMargin = margin;
		mAdsPanel.setLayoutParams(param);
	}

	/**
	 * Colours the delete button red when the tapped item is the base photo and normal otherwise; a
	 * null item leaves it as is.
	 */
	MultitouchView.ClickListener mClickListener = new MultitouchView.ClickListener() {

		@Override
		public void onClickOnItem(MultitouchView.ImageItem item) {
			if (item != null) {
				if (item.isCanvas == true) {
					btnDelete.setBackgroundResource(R.drawable.action_button_red);
				} else {
					btnDelete.setBackgroundResource(R.drawable.action_button);
				}
				btnDelete.invalidate();
			}

		}

	};

}
