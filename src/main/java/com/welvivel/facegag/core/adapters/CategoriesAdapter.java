/*
 * Turns Category items into list rows that show each name in upper case. getView inflates the row
 * layout only when no recycled view is offered, and keeps a CategoryContainer in the row's tag so
 * recycled rows skip the lookup of the name view.
 */
package com.welvivel.facegag.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvivel.facegag.core.R;
import com.welvivel.facegag.core.entities.Category;
import com.welvivel.facegag.core.ui.containers.CategoryContainer;

import java.util.Locale;

public class CategoriesAdapter extends ArrayAdapter<Category>{
	
	/** Inflater used to create new views. */
	private LayoutInflater mInflater;
	
	/**
     * Constructor.
     *
     * @param context
     * 		the context.
     */
    public CategoriesAdapter(final Context context) {
    	// Resource id 0 is passed because getView inflates the rows itself.
    	super(context, 0);
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
		final CategoryContainer container;
		View view = convertView;


		if (view == null) {
			view = mInflater.inflate(R.layout.item_category, parent, false);
			container = new CategoryContainer();

			container.name = (TextView) view.findViewById(R.id.name);

			view.setTag(container);
		} else {
			container = (CategoryContainer) view.getTag();
		}
		
		
		final Category category = getItem(position);
		// Locale.US keeps the upper-casing independent of the device locale.
		container.name.setText(category.getName().toUpperCase(Locale.US));
		
		return view;
	}

}
