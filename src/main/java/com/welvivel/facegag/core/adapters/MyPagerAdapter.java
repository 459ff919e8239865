/*
 * Supplies ViewPager pages that show category names in a Roboto Light typeface, cycling through
 * the category list across a fixed 300 positions. instantiateItem and getItem map a page position
 * to a category in the same way, with a modulo over the list size, so a position and its label
 * always agree.
 */
package com.welvivel.facegag.core.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivel.facegag.core.R;
import com.welvivel.facegag.core.entities.Category;
import com.welvivel.facegag.core.ui.widget.MyLinearLayout;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	private List<Category> categories;
	private LayoutInflater mInflater;

	private Typeface mTypeFaceRobotoLight;

    private MyLinearLayout cur=null;
    private MyLinearLayout next=null;
    private ViewPager pager;


	public MyPagerAdapter(Context context, List<Category> categories) {
		super();
		this.categories = categories;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Loaded once from assets here and reused for every page.
		mTypeFaceRobotoLight = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
	}

	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		if (pager == null){
			pager =(ViewPager) container;
		}

		final View v = mInflater.inflate(R.layout.item_category, container, false);

		// The list must be non-empty here; with 4 categories, position 6 maps to 6 % 4 = 2.
		int pos =  position % categories.size();
		final Category item = categories.get(pos);


		TextView name = (TextView) v.findViewById(R.id.name);
		name.setText(item.getName());
		name.setTypeface(mTypeFaceRobotoLight);


		container.addView(v, 0);
		return v;
	}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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
		// Pages are keyed by their own view, as returned by instantiateItem.
		return view.equals(o);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object o) {
		container.removeView((View) o);
	}
	
	public Category getItem(final int pos){
		// Returns null when no list was given; otherwise wraps pos the same way instantiateItem
		// does.
		Category category = null;

        if (categories != null) {
            int position = pos % categories.size();
            category = categories.get(position);
        }

		return category;
	}
}
