/*
 * Shows one record's title, artist, description and image, all read from the argument bundle under
 * the KEY_ constants. A button opens the record's URL with an ACTION_VIEW intent. Both close
 * buttons pop the back stack, so the fragment has to be added with addToBackStack, as
 * changePopupFragment does. The arguments must be set before the view is created.
 */
package jp.valtelor.tomiesan.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtelor.tomiesan.R;

import jp.valtelor.tomiesan.unity.UnityConnectMethods;
import jp.valtelor.tomiesan.util.BitmapFactorys;

/**
 * レコードの詳細を表示する
 */
public class RecordDetailFragment extends Fragment{
	
	private final String TAG = RecordDetailFragment.class.getSimpleName();
	private String url;
	
	public final static String KEY_RECORD_TITLE = "Key_Record_Title";
	public final static String KEY_RECORD_ARTIST = "Key_Record_Artist";
	public final static String KEY_RECORD_DESCRIPTION = "Key_Record_Description";
	public final static String KEY_RECORD_URL = "Key_Record_URL";
	public final static String KEY_RECORD_IMAGE_ID = "Key_Record_ImageId";
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_record_detail, null);
		// Returning true consumes every touch, so taps do not pass through the popup to the views
		// beneath it.
		v.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		v.findViewById(R.id.dialog_btn_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				getFragmentManager().popBackStack();
			}
		});
		v.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				getFragmentManager().popBackStack();
			}
		});
		v.findViewById(R.id.btn_record_view_more).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				// The url field is set further down in onCreateView, before any click can happen.
				// startActivity throws ActivityNotFoundException if no app can view the URI.
				Uri uri = Uri.parse(url);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);
			}
		});
		
		// getArguments returns null when no bundle was set, and the next line would then throw. A
		// missing key gives null strings and an image id of 0.
		Bundle b = getArguments();
		String tilte = b.getString(KEY_RECORD_TITLE);
		String artist = b.getString(KEY_RECORD_ARTIST);
		String description  = b.getString(KEY_RECORD_DESCRIPTION);
		url = b.getString(KEY_RECORD_URL);
		int imeageid = b.getInt(KEY_RECORD_IMAGE_ID);
		
		((TextView)v.findViewById(R.id.record_detail_title)).setText(tilte);
		((TextView)v.findViewById(R.id.record_detail_artist)).setText(artist);
		((TextView)v.findViewById(R.id.record_detail_description)).setText(description);
		((ImageView)v.findViewById(R.id.record_detail_image)).setImageBitmap(BitmapFactorys.getBitmap(getActivity(), imeageid, false,200,200));
		return v;
	}
}
