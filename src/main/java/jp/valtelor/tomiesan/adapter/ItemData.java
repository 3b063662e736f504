/*
 * Record for one item: id, ItemType, display name, drawable id and an item box id, all set once in
 * the constructor. ItemListAdapter reads the type to choose a row's background and whether its
 * image is shown.
 */
package jp.valtelor.tomiesan.adapter;

public class ItemData {
    public enum ItemType {
        Normal,
        Premium,
        None;
    }


    private int itemId;
    private ItemType type;
    private String name;
    private int imageId;
    private int itemBoxId;

    public ItemData(int itemId, ItemType type, String name, int imageId,
            int itemBoxId) {
        super();
        this.itemId = itemId;
        this.type = type;
        this.name = name;
        this.imageId = imageId;
        this.itemBoxId = itemBoxId;
    }

    public int getItemId() {
        return itemId;
    }

    public ItemType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }

    public int getItemBoxId() {
        return itemBoxId;
    }
}
