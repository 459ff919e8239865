/*
 * Plain data holder for one item: drawable resource ids for the normal, full and locked image, a
 * category given both as an id and as an object, a type string, and flags for selection and free
 * use. The setters keep no link between the id and the object, and ItemsAdapter filters by the id
 * but picks the lock image by the object, so both must be set consistently.
 */
package com.welvivel.facegag.core.entities;

public class Item {

	private int mDrawableId;
	private int mDrawableFullId;
	private int mDrawableLockId;
	private int categoryId;
	private String type;
	private boolean isSelected;
	private Category mCategory;
	private boolean isFree;

	public int getDrawableId() {
		return mDrawableId;
	}
    public void setDrawableId(int drawableId) {
		this.mDrawableId = drawableId;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public int getDrawableFullId() {
		return mDrawableFullId;
	}
	public void setDrawableFullId(int drawableFullId) {
		this.mDrawableFullId = drawableFullId;
	}

	public void setDrawableLockId(int drawableLockId) {
		this.mDrawableLockId = drawableLockId;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public int getDrawableLockId() {
		return mDrawableLockId;
	}
	public Category getCategory() {
		return mCategory;
	}
	public void setCategory(Category mCategory) {
		this.mCategory = mCategory;
	}

	public void setIsFree(boolean isFree) {
		this.isFree = isFree;
	}

	public boolean getIsFree() {
		return this.isFree;
	}

}
