/*
 * Binds RecordItemData entries to rows from item_recordlist, each with a record image, a selection
 * marker and a progress bar. For each row it asks GetParameter for the record's status to decide
 * whether the progress bar shows, and it marks the row whose image was tapped last. A tap stores
 * that row's position in nowPos and passes the record to the registered RecordItemClickListener.
 * Other rows' markers change only when those rows are bound again.
 */
package jp.valtelor.tomiesan.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valtelor.tomiesan.R;

import java.util.List;

import jp.valtelor.tomiesan.unity.GetParameter;

/**
 * レコード店内一覧のアダプタ
 */
public class RecordListAdapter extends ArrayAdapter<RecordItemData> {

	public interface RecordItemClickListener {
		void onItemClick(RecordItemData data);
	}

	private static class ViewHolder {
		ImageView recordImage;
		ImageView selectImage;
		ProgressBar recordProgress;
	}

	private LayoutInflater inflater;
	private GetParameter parameter;
	/**
	 * Position of the last tapped row, -1 until the first tap; row 0 never shows the marker even
	 * when this equals 0.
	 */
	private int nowPos = -1;
	/**
	 * No-op default so taps can call the listener before one is registered; the setter must not be
	 * given null, or a tap throws NullPointerException.
	 */
	private RecordItemClickListener itemListener = new RecordItemClickListener() {
		@Override
		public void onItemClick(RecordItemData data) {
		}
	};

	public RecordListAdapter(Context context, int resource,
			int textViewResourceId, List<RecordItemData> objects) {
		super(context, resource, textViewResourceId, objects);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Fetched once here and reused for every row's status lookup.
		parameter = GetParameter.Instance(getContext());
	}

	public void setOnRecordItemClickLisnter(RecordItemClickListener l) {
		this.itemListener = l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// 再利用するViewがない場合
			convertView = inflater.inflate(R.layout.item_recordlist, null);
			// リソースの取得
			ImageView recordImage = (ImageView) convertView
					.findViewById(R.id.record_image);
			ImageView selectImage = (ImageView) convertView
					.findViewById(R.id.record_select);
			ProgressBar recordProgress = (ProgressBar) convertView
					.findViewById(R.id.record_progress);
			// Viewをholderに保存
			holder = new ViewHolder();
			holder.recordImage = recordImage;
			holder.selectImage = selectImage;
			holder.recordProgress = recordProgress;

			convertView.setTag(holder);
		} else {
			// 再利用Viewがある場合
			holder = (ViewHolder) convertView.getTag();
		}
		// 各種データのViewへのセット
		final RecordItemData data = getItem(position);
		int flag = parameter.getRecordStatus(data.getRecordId());
		// 状態が1以下なら未ダウンロード(先頭の項目は除く)
		if (flag <= GetParameter.NOT_DOWNLOADED && position != 0) {
			Log.d("Record", "NOT_DOWNLOADED" + data.getRecordName() + " " + flag);
			holder.recordProgress.setVisibility(View.VISIBLE);
		} else {
			Log.d("Record", "DOWNLOADED" + data.getRecordName() + " " + flag);
			holder.recordProgress.setVisibility(View.GONE);
		}
		holder.recordImage.setImageResource(data.getImageId());
		final int pos = position;
		int isSelect = View.GONE;
		if (position != 0)
			isSelect = (nowPos == position) ? View.VISIBLE : View.GONE;
		holder.selectImage.setVisibility(isSelect);
		// A new listener is set on every bind, so a recycled view reports the position and record
		// of its current entry rather than the one it first showed.
		holder.recordImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Storing the position does not redraw anything by itself; the marker moves only
				// when rows are next bound.
				nowPos = pos;
				RecordListAdapter.this.itemListener.onItemClick(data);
			}
		});
		return convertView;
	}

}
