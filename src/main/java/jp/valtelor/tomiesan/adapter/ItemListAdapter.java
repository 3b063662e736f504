/*
 * Binds ItemData entries to rows inflated from item_itemlist, each with a name label, an item
 * image and a background image. The entry's ItemType picks the background drawable and decides
 * whether the item image is shown. A ViewHolder kept as the row's tag carries the three child
 * views, so recycled rows skip findViewById.
 */
package jp.valtelor.tomiesan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtelor.tomiesan.R;

import java.util.List;

public class ItemListAdapter extends ArrayAdapter<ItemData> {

	private static class ViewHolder {
		TextView text;
		ImageView list_img;
		ImageView list_bg;
	}

	/**
	 * レイアウトとViewとを関連付けるクラス
	 */
	private LayoutInflater inflater;

	public ItemListAdapter(Context context, int resource,
			int textViewResourceId, List<ItemData> objects) {
		// resource and textViewResourceId go to ArrayAdapter, but getView ignores them and always
		// inflates item_itemlist.
		super(context, resource, textViewResourceId, objects);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 再利用するViewがない場合
		if (convertView == null) {
			// レイアウトファイルから、Viewを生成
			convertView = inflater.inflate(R.layout.item_itemlist, null);
			// リソースの取得
			TextView text = (TextView) convertView
					.findViewById(R.id.item_itemlist_text);
			ImageView listImg = (ImageView) convertView
					.findViewById(R.id.item_itemlist_img);
			ImageView listBg = (ImageView) convertView
					.findViewById(R.id.item_itemlist_bg);

			// Viewをholderに保存
			holder = new ViewHolder();
			holder.text = text;
			holder.list_img = listImg;
			holder.list_bg = listBg;

			convertView.setTag(holder);
		} else {
			// 再利用Viewがある場合
			holder = (ViewHolder) convertView.getTag();
		}

		// 各種データのViewへのセット
		ItemData item = getItem(position);
		holder.text.setText(item.getName());
		// Every ItemType case sets both images, which matters because a recycled row still holds
		// whatever the previous entry set; a null type throws NullPointerException here.
		switch (item.getType()) {
		case Normal:
			holder.list_img.setImageResource(item.getImageId());
			holder.list_bg.setImageResource(R.drawable.btn_item_window_normal);
			break;
		case Premium:
			holder.list_img.setImageResource(item.getImageId());
			holder.list_bg.setImageResource(R.drawable.btn_item_window_premium);
			break;
		case None:
			// Clearing the image keeps a recycled row from still showing the previous item's
			// picture in an empty slot.
			holder.list_img.setImageBitmap(null);
			holder.list_bg.setImageResource(R.drawable.bg_item_window_none);
			break;
		}
		return convertView;
	}
}
