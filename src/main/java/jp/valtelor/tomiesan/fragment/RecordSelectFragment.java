/*
 * Lets the player pick a BGM record from a grid that starts with a stop entry with id 0 and
 * continues with the records owned. A pick with an id greater than 0 goes to
 * UnityConnectMethods.SendStartRecordId. If that record's status is below BUY_AND_DOWNLOADED, the
 * top card waits while RetryCheck polls once a second. OK stores the latest pick as the
 * now-playing record, and close restarts the record that was playing when the screen opened. Both
 * then pop the back stack. The handler, the retryCheck flag and the list are shared by the click
 * listener, RetryCheck and setTopRecord, and all of them run on the UI thread.
 */
package jp.valtelor.tomiesan.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtelor.tomiesan.R;

import java.util.ArrayList;

import jp.valtelor.tomiesan.UnityPlayerNativeActivity;
import jp.valtelor.tomiesan.adapter.RecordItemData;
import jp.valtelor.tomiesan.adapter.RecordListAdapter;
import jp.valtelor.tomiesan.unity.GetParameter;
import jp.valtelor.tomiesan.unity.UnityConnectMethods;
import jp.valtelor.tomiesan.unity.UnityRecordData;

/**
 * レコードを選択するフラグメント
 */
public class RecordSelectFragment extends Fragment {

	private ArrayList<RecordItemData> list; 
	private RecordListAdapter adapter;
	private GetParameter p;
	/**
	 * This holds the id of the latest pick and is written to GetParameter only when OK is pressed.
	 */
	private int currentRecId;
	private UnityPlayerNativeActivity mAct;
	
	private View top_parent;
	private ImageView top_image;
	private TextView top_title,top_artist;
	
	private Handler handler;
	/**
	 * The flag is true while a pick is waiting for its status to reach BUY_AND_DOWNLOADED.
	 */
	private boolean retryCheck = false;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		handler = new Handler();
		View v = inflater.inflate(R.layout.fragment_record_select, null);
		// Consumes every touch so that taps do not reach the views beneath this screen.
		v.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		mAct = (UnityPlayerNativeActivity) getActivity();
		p = GetParameter.Instance(mAct);
		// The id playing when the screen opened; the close button restores it.
		final int originRecId = GetParameter.Instance(getActivity()).getNowRecordId();
		currentRecId = originRecId;
		// The list's play-state flags already mark the record playing now.
		list = getRecordList(currentRecId);
		GridView gv = (GridView)v.findViewById(R.id.record_grid);
		adapter = new RecordListAdapter(getActivity(), 0, 0,list);
		adapter.setOnRecordItemClickLisnter(new RecordListAdapter.RecordItemClickListener() {
			
			@Override
			public void onItemClick(RecordItemData data) {
				// Removing the pending RetryCheck and clearing the flag stop the wait for an earlier
				// pick, so only this pick can set the top card.
				handler.removeCallbacksAndMessages(null);
				retryCheck = false;
				UnityConnectMethods.PlaySE();
				currentRecId = data.getRecordId();
				if(currentRecId > 0){
					UnityConnectMethods.SendStartRecordId(currentRecId);
					//達成度チェック、達成していなければ待つ
					if(p.getRecordStatus(currentRecId) < GetParameter.BUY_AND_DOWNLOADED){
						//達成していない場合
						retryCheck = true;
						//RetryCheckを呼ぶ
						handler.postDelayed(new RetryCheck(data), 1000);
						return;
					}
				}else{
					//Defaultに戻すと言う設定をしたい
					UnityConnectMethods.SetDefaultBGM();
				}
				
				// This is reached for the stop entry (id 0 or less) or for a record that is
				// already downloaded. For the stop entry, setTopRecord hides the top card.
				setTopRecord(data);
			}
			
		});
		gv.setAdapter(adapter);
		top_parent = v.findViewById(R.id.top_record_parent);
		top_image = (ImageView) v.findViewById(R.id.record_top_image);
		top_title = ((TextView)v.findViewById(R.id.record_top_title));
		top_artist = (TextView)v.findViewById(R.id.record_top_artist);
		// Null hides the top card at first, even though the list flags already mark the current
		// record.
		setTopRecord(null);
		
		v.findViewById(R.id.dialog_btn_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				//x を押したら元のレコードに戻す
				if(originRecId <= 0){
					//Unityのデフォルト
					UnityConnectMethods.SetDefaultBGM();
				}else{
					UnityConnectMethods.SendStartRecordId(originRecId);
				}
				
				getFragmentManager().popBackStack();
			}
		});
		
		v.findViewById(R.id.record_btn_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				//再生するレコードを変える(Ok)
				p.setNowRecordId(currentRecId);
				mAct.setBgmCard();
				getFragmentManager().popBackStack();
			}
		});
		
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A wait still pending when the screen closes stops with it.
		handler.removeCallbacksAndMessages(null);
	}
	
	private void setTopRecord(RecordItemData data){
		// Ids of 0 or less hide the top card. Otherwise only items whose id matches are marked as
		// playing and fill in the top card.
		if(data != null && data.getRecordId() > 0){
			Log.d("Record", "id:"+data.getRecordId()+ " name:"+data.getRecordName());
			top_parent.setVisibility(View.VISIBLE);
			for(RecordItemData item : list){
				if(item.getRecordId() == data.getRecordId()){
					item.setPlayState(true);
					top_image.setImageResource(item.getImageId());
					top_title.setText(item.getRecordName());
					top_artist.setText(item.getArtist());
				}else{
					item.setPlayState(false);
				}
			}
		}else{
			top_parent.setVisibility(View.INVISIBLE);
		}
		// The adapter is notified so the grid redraws the play-state flags.
		adapter.notifyDataSetChanged();
	}
	
	private ArrayList<RecordItemData> getRecordList(int recordId){
		ArrayList<RecordItemData> list = new ArrayList<>();
		GetParameter p = GetParameter.Instance(getActivity());
		Resources r = getResources(); 
		// The stop entry uses id 0 and blank text, and it is marked as playing when recordId is 0.
		list.add(new RecordItemData(0, R.drawable.img_record_select_stop, "", "", "", recordId == 0));
		//ゲットしているレコードを取得する
		for(UnityRecordData data : p.recordList){
			// Only records for which isGetRecord returns more than 0 are listed, in the order of
			// p.recordList.
			if(p.isGetRecord(data.getRecordId()) > 0){
				int imageId = r.getIdentifier(data.getRecordImageName(), "drawable", getActivity().getPackageName());
				list.add(new RecordItemData(data.getRecordId(), imageId, data.getRecordName(),
						data.getRecordArtist(), data.getRecordDiscription(),recordId == data.getRecordId()));
			}
		}
		return list;
	}
	
	/**
	 * RetryCheck runs on the UI thread through the handler made in onCreateView. It posts itself
	 * again every 1000 ms while the status stays below 2 and retryCheck is true, and it stops when
	 * the flag is cleared or the pending check is removed (a new pick or the view's end).
	 */
	private class RetryCheck implements Runnable{
		RecordItemData data;
		
		public RetryCheck(RecordItemData data){
			this.data = data;
		}
		
		@Override
		public void run() {
			// While the status is still too low, a new check is posted only if retryCheck is still
			// set. Once the status is high enough, the top card is set.
			if(p.getRecordStatus(data.getRecordId()) < GetParameter.BUY_AND_DOWNLOADED){
				if(retryCheck){
					handler.postDelayed(new RetryCheck(data), 1000);
				}
			}else{
				adapter.notifyDataSetChanged();
				setTopRecord(data);
			}
		}
	}
}
