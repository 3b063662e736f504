package jp.valtelor.tomiesan.adapter;

import com.valtelor.tomiesan.R;

import jp.valtelor.tomiesan.fragment.SelectChangeItemFragment;

/**
 * アイテム変更時の項目情報を保持
 */
public class ChangeItemsData {

	/**
	 * 項目名
	 */
	private String name;

	/**
	 * 項目画像のID
	 */
	private int imageId;

	private int rank;
	/**
	 * 項目詳細
	 */
	private String detail;

	public ChangeItemsData(final String name, final int imageId,
			final int rank, final String detail) {
		this.name = name;
		this.imageId = imageId;
		this.rank = rank;
		this.detail = detail;
	}

	public String getName() {
		return name;
	}

	public int getImageId() {
		return imageId;
	}

	public String getDetail() {
		return detail;
	}

	public int getRank() {
		return rank;
	}

	/**
	 * CHANGE_SWEEP, CHANGE_COOK and CHANGE_MIRROR pick the broom, seasoning and mirror text, and
	 * any other value leaves the detail empty. Rank is always 0.
	 */
	public static ChangeItemsData noItem(final int changeType) {
		String detail = "";
		switch (changeType) {
		case SelectChangeItemFragment.CHANGE_SWEEP:
			detail = "撤下扫帚";
			break;
		case SelectChangeItemFragment.CHANGE_COOK:
			detail = "撤下调味料";
			break;
		case SelectChangeItemFragment.CHANGE_MIRROR:
			detail = "撤下镜子";
			break;
		}
		return new ChangeItemsData("撤下", R.drawable.img_goods_delete, 0, detail);
	}
}
