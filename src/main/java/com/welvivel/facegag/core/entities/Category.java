package com.welvivel.facegag.core.entities;

/**
 * One sticker category. Paid packs are selling and carry the sku they are sold under; a category
 * that was never set selling is free.
 */
public class Category {

	private int mId;
	private String mName;
	private boolean isSelling;
	private boolean isPurchased;
	private String mItemSellName;

	public int getId() {
		return mId;
	}
	public void setId(int id) {
		this.mId = id;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName = name;
	}
	public boolean isSelling() {
		return isSelling;
	}
	public void setSelling(boolean isSelling) {
		this.isSelling = isSelling;
	}
	public void setPurchased(boolean isPurchased) {
		this.isPurchased = isPurchased;
	}
	public String getItemSellName() {
		return mItemSellName;
	}
	public void setItemSellName(String itemSellName) {
		this.mItemSellName = itemSellName;
	}
}
