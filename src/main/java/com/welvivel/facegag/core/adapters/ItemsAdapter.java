/*
 * Feeds a ViewPager with item images from a filtered, looping view of an item list, and scales
 * pages as they scroll. The constructor loads three pack-purchase flags into static fields.
 * instantiateItem reads those flags to choose a normal or lock drawable, and routes clicks and
 * touches on each image to the drag controller. setCategoryId rebuilds the visible list from the
 * full copy, and onDestroy releases both lists, so it must be the last call.
 */
package com.welvivel.facegag.core.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvivel.facegag.core.R;
import com.welvivel.facegag.core.entities.Category;
import com.welvivel.facegag.core.entities.Item;
import com.welvivel.facegag.core.ui.fragments.CanvasFragment;
import com.welvivel.facegag.core.ui.phone.BaseActivity;
import com.welvivel.facegag.core.ui.widget.MyLinearLayout;
import com.welvivel.facegag.core.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemsAdapter extends PagerAdapter  implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so the flags are shared by all adapters and set again by each constructor.
	 */
	public static boolean isPurchasedGagaPack = false;
	public static boolean isPurchasedLmfaoPack = false;
	public static boolean isPurchasedHatsPack = false;
	
	private List<Item> items;
	private List<Item> allItems;

    private CanvasFragment.DragController mDragController;     // Receives clicks and touches on the items
	private int categoryId;
	private ImageView mSelectedImageView;
	private Context mContext;
	private LayoutInflater mInflater;
    private View mDraggable;
    private MyLinearLayout cur=null;
    private MyLinearLayout next=null;
    private ViewPager pager;

	public ItemsAdapter(Context context, List<Item> items, CanvasFragment.DragController dragController) {
		// Two separate copies: allItems stays whole as the source for setCategoryId, while items
		// holds the current filtered view.
		allItems = new ArrayList<Item>(items);
        mDragController = dragController;
		this.items = new ArrayList<Item>(items);
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		
		// The pro package treats every pack as bought; other builds read the flags saved under
		// keys gaga, lmfao and hats in preferences named p.
		if (!BaseActivity.PACKAGE_NAME.equals("com.facegag.pro")){
			final SharedPrefUtils prefUtils = new SharedPrefUtils(context, "p");
			isPurchasedGagaPack = prefUtils.getBoolean("gaga");
			isPurchasedLmfaoPack = prefUtils.getBoolean("lmfao");
			isPurchasedHatsPack = prefUtils.getBoolean("hats");
		}
		else {
			isPurchasedGagaPack = true;
			isPurchasedLmfaoPack = true;
			isPurchasedHatsPack = true;
		}
	}

	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		// The pager is taken from the first container seen; onPageScrolled needs it, and the cast
		// requires that container to be a ViewPager.
		if (pager == null){
			pager =(ViewPager) container;
		}

		final View v = mInflater.inflate(R.layout.item_item, container, false);
		final ImageView image = (ImageView) v.findViewById(R.id.image);

        // getCount reports 300 pages, so positions wrap over the list: with 7 items, position 10
        // maps to 10 % 7 = 3.
        int pos = items.size()!= 0? position % items.size() : position;

        final Item item = items.get(pos);
        int drawableId = 0;

		if (item.getCategory() != null){
			image.setImageDrawable(null);
			Category category = item.getCategory();

			// Items of a selling category show the lock drawable until their pack is bought, and
			// in category 8 a free item is shown unlocked as well. Items of a category that is not
			// selling, or with no category, always use their normal drawable.
			if (category.isSelling()) {

				if (category.getId() == 5) {
					if (isPurchasedGagaPack) {
						drawableId = item.getDrawableId();
					} else {
						drawableId = item.getDrawableLockId();
					}
				}

				if (category.getId() == 6) {
					if (isPurchasedLmfaoPack) {
						drawableId = item.getDrawableId();
					} else {
						drawableId = item.getDrawableLockId();
					}
				}

				if (category.getId() == 8) {
					if (isPurchasedHatsPack || item.getIsFree()) {
						drawableId = item.getDrawableId();
					} else {
						drawableId = item.getDrawableLockId();
					}
				}
			}
			else
				drawableId = item.getDrawableId();
		}
		else
			drawableId = item.getDrawableId();

		image.setImageDrawable(mContext.getResources().getDrawable(drawableId));

		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// A click tells the controller, marks the item selected and remembers this image
				// so that onDestroy can clear its drawable.
				mDragController.onClick(view, item);
				item.setSelected(true);

				mSelectedImageView =image;
				mSelectedImageView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int[] xy = new int[2];
						v.getLocationOnScreen(xy);
						mDragController.onTouch(v, event,item);
						// Returning false leaves the event unconsumed, so the click listener can
						// still fire.
						return false;
					}
				});

			}
		});

		container.addView(v, 0);

		image.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int[] xy = new int[2];
						v.getLocationOnScreen(xy);
						mDragController.onTouch(v, event,item);
						return false;
					}
				});
		 
		return v;
	}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset is the scroll offset of the page, from 0 to 1. The child at index
        // position and the one after it are both scaled by it.
        if(positionOffset>=0&&positionOffset<=1){
            // The cast requires each page root in item_item to be a MyLinearLayout.
            cur = (MyLinearLayout)pager.getChildAt(position);
            next = (MyLinearLayout)pager.getChildAt(position+1);
            if(cur!=null)cur.setScaleBoth(positionOffset);
            if(next!=null)next.setScaleBoth(positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }



    @Override
    public int getCount() {
        return 300;
    }

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// instantiateItem returns the page view itself as its key, so the match is decided by
		// equality with that view.
		return view.equals(o);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object o) {
		container.removeView((View) o);

	}
	
	/**
     * Return the draggable object.
     *
     * @return the draggable object.
     */
    public View getDraggable() {
        return mDraggable;
    }
	
	public void setCategoryId(int categoryId){
		this.categoryId = categoryId;
		List<Item> list = new ArrayList<Item>();

		// Category 0 takes every item, category 7 takes free items plus its own, and any other id
		// takes exact matches in allItems order; lists for 0 and 7 are then shuffled. Example: id
		// 8 over items in categories 5, 8, 8 gives the two category-8 items.
		for (Item item : allItems) {
			
			if (categoryId == 0)
				list.add(item);

			if (categoryId == 7 && item.getIsFree()) {
				list.add(item);
				continue;
			}

			if ((item.getCategoryId() == categoryId) ) {
					list.add(item);
			}
		}

		if (categoryId == 0)
			Collections.shuffle(list);

		if (categoryId == 7)
			Collections.shuffle(list);

		this.items = list;
	}
	

	public void onDestroy(){
		// After this the adapter holds no lists, so instantiateItem and setCategoryId must not be
		// called again.
		items.clear();
		items = null;
		allItems.clear();
		allItems = null;
		mDragController = null;
		if (mSelectedImageView != null)
			mSelectedImageView.setImageDrawable(null);
	}


}
