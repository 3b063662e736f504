/*
 * Immutable holder for one works list entry, set in full by the constructor and only read through
 * getters. WorksListAdapter shows its image, a new badge when isNew is true, and one star per
 * rarerity level from 1 to 5.
 */
package jp.valtelor.tomiesan.adapter;

public class WorksItemData{
	private int itemId;
	private String name;
	private String detail;
	private int imageId;
	private int rarerity;
	private int price;
	private boolean isNew;

	public WorksItemData(int itemId, String name, String detail,
			int imageId, int rarerity, int price, boolean isNew) {
		super();
		this.itemId = itemId;
		this.name = name;
		this.detail = detail;
		this.imageId = imageId;
		this.rarerity = rarerity;
		this.price = price;
		this.isNew = isNew;
	}
	public int getItemId(){
		return itemId;
	}
	public String getName() {
		return name;
	}
	public String getDetail() {
		return detail;
	}
	public int getImageId() {
		return imageId;
	}
	public int getRarerity() {
		return rarerity;
	}
	public int getPrice() {
		return price;
	}
	public boolean isNew() {
		return isNew;
	}
}
