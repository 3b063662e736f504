/*
 * Feeds a ViewPager one page per ChangeItemsData in the given list, each page a ChangeItemFragment
 * that shows only the item's image. getItem copies the image id, name and detail into the
 * fragment's argument Bundle, and the fragment reads them back in onCreateView, so pages the
 * FragmentStatePagerAdapter re-creates after state restore still have their data. getChangeItem
 * returns the data behind a page position.
 */
package jp.valtelor.tomiesan.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import jp.valtelor.tomiesan.util.BitmapFactorys;

/**
 * アイテムページャのアダプタクラス
 */
public class ChangeItemsPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<ChangeItemsData> list;

	public ChangeItemsPagerAdapter(final FragmentManager fm,
			final ArrayList<ChangeItemsData> list) {
		super(fm);
		// The reference is kept, so getCount and getItem see later changes to the list; the pager
		// still needs notifyDataSetChanged to redraw.
		this.list = list;
	}

	public static final String KEY_IMAGE_ID = "Key_Image_Id";
	public static final String KEY_NAME = "Key_Name";
	public static final String KEY_DETAIL = "Key_Detail";

	@Override
	public Fragment getItem(final int pos) {
		ChangeItemsData item = list.get(pos);
		ChangeItemFragment frag = new ChangeItemFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_IMAGE_ID, item.getImageId());
		bundle.putString(KEY_NAME, item.getName());
		// Name and detail travel with the fragment, but ChangeItemFragment reads only the image
		// id.
		bundle.putString(KEY_DETAIL, item.getDetail());
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * ページ番号からデータを取得
	 * @param pos ページ番号
	 * @return	データ(ChangeItemsData)
	 */
	public ChangeItemsData getChangeItem(final int pos) {
		return list.get(pos);
	}

	/**
	 * A static nested class with the implicit no-argument constructor, so the framework can
	 * re-create it and hand back the saved arguments.
	 */
	public static class ChangeItemFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// 画像の取得
			ImageView imageView = new ImageView(getActivity());
			Bundle bundle = getArguments();
			// Decoded at 160 by 160 each time the page view is created.
			Bitmap image = BitmapFactorys.getBitmap(getActivity(),
					bundle.getInt(KEY_IMAGE_ID), false, 160,
					160);
			imageView.setImageBitmap(image);
			return imageView;
		}
	}
}
