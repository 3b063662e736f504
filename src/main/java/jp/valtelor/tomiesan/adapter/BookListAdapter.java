/*
 * Binds a list of BookListItem entries to rows inflated from item_booklist, each showing the
 * entry's image and a three-digit number. Rows are recycled through a ViewHolder stored as the
 * row's tag, so findViewById runs only when a row is first inflated.
 */
package jp.valtelor.tomiesan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtelor.tomiesan.R;

import java.util.List;

import jp.valtelor.tomiesan.util.BitmapFactorys;

public class BookListAdapter extends ArrayAdapter<BookListItem> {

	private static class ViewHolder {
		ImageView image;
		TextView bookNumber;
	}

	private LayoutInflater inflater;

	public BookListAdapter(final Context context,
			final List<BookListItem> objects) {
		// Both resource ids are 0 because getView below inflates its own layout and never relies
		// on ArrayAdapter's default text binding.
		super(context, 0, 0, objects);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// 再利用するViewがない場合
			convertView = inflater.inflate(R.layout.item_booklist, null);
			// リソースの取得
			ImageView image = (ImageView) convertView
					.findViewById(R.id.item_booklist_image);
			TextView bookNumber = (TextView) convertView
					.findViewById(R.id.item_booklist_number);

			holder = new ViewHolder();
			holder.image = image;
			holder.bookNumber = bookNumber;

			convertView.setTag(holder);
		} else {
			// 再利用Viewがある場合
			holder = (ViewHolder) convertView.getTag();
		}
		// 各種データのViewへのセット
		BookListItem item = getItem(position);
		// The bitmap is decoded again every time a row is bound, at 100 by 100.
		Bitmap itemImage = BitmapFactorys.getBitmap(getContext(),
				item.getItemImageId(), false, 100, 100);
		holder.image.setImageBitmap(itemImage);
		// Only the last two decimal digits of the id are shown, zero-padded to three places: id 7
		// gives No.007 and id 123 gives No.023.
		String id = String.format("No.%1$03d", item.getItemId() % 100);
		holder.bookNumber.setText(id);

		return convertView;
	}
}
