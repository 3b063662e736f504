/*
 * Lists the records in GetParameter.recordList as ShopItemData rows in a ShopRecordItemAdapter,
 * set once the host activity exists; the activity is cast to UnityPlayerNativeActivity. Each row
 * finds its drawable by image name and takes its bought flag from the stored record state.
 */
package jp.valtelor.tomiesan.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;

import com.valtelor.tomiesan.R;

import java.util.ArrayList;

import jp.valtelor.tomiesan.UnityPlayerNativeActivity;
import jp.valtelor.tomiesan.adapter.ShopItemData;
import jp.valtelor.tomiesan.adapter.ShopRecordItemAdapter;
import jp.valtelor.tomiesan.unity.GetParameter;
import jp.valtelor.tomiesan.unity.UnityRecordData;

public class ShopChildRecordFragment extends ListFragment {

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ShopRecordItemAdapter adapter = new ShopRecordItemAdapter(getActivity(), (UnityPlayerNativeActivity)getActivity(), getList());

		setListAdapter(adapter);
	}
	
	/**
	 * Builds ten identical rows, all marked bought, priced 0, 100, up to 900.
	 */
	private ArrayList<ShopItemData> getTestList() {
		ArrayList<ShopItemData> list = new ArrayList<ShopItemData>();
		for (int i  = 0; i < 10; ++i) {
			list.add(new ShopItemData(0 , "\u76d0", "\u666e\u901a\u76d0", ShopItemData.Type.Record, "" , R.drawable.data_0001i, (i * 100), true));
		}
		return list;
	}
	
	private ArrayList<ShopItemData> getList() {
		GetParameter p = GetParameter.Instance(getActivity());
		ArrayList<ShopItemData> list = new ArrayList<ShopItemData>();
		ArrayList<UnityRecordData> records = p.recordList;
		Resources r = getResources();
		for (UnityRecordData data : records) {
			Log.d("Record",data.getRecordImageName());
			// Returns 0 when no drawable has that name.
			int imageId = r.getIdentifier(data.getRecordImageName(),
					"drawable", getActivity().getPackageName());
			// isGetRecord returns a number, and only a value above zero counts as bought. For
			// example, 0 or -1 leaves the record buyable.
			boolean isBought = p.isGetRecord(data.getRecordId()) >0;
			list.add(new ShopItemData(data.getRecordId(), data.getRecordName(), data.getRecordDiscription(),
					ShopItemData.Type.Record, data.getRecordImageName(), 
					imageId,data.getRecordPrice(), isBought));
		}
		return list;
	}
}
