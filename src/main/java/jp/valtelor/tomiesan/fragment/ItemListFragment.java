/*
 * A nine-slot inventory grid built from the item-box ids in GetParameter. Tapping a filled slot
 * opens an ItemSelectDialogFragment with two actions. The first uses the item: it removes it,
 * starts cooking, adds a boost for premium items and closes the list. The second discards the
 * item: it removes it and shows the slot as empty. Slot positions are passed to
 * UnityConnectMethods as indexes.
 */
package jp.valtelor.tomiesan.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valtelor.tomiesan.R;

import java.util.ArrayList;

import jp.valtelor.tomiesan.adapter.ItemData;
import jp.valtelor.tomiesan.adapter.ItemData.ItemType;
import jp.valtelor.tomiesan.adapter.ItemListAdapter;
import jp.valtelor.tomiesan.unity.GetParameter;
import jp.valtelor.tomiesan.unity.UnityConnectMethods;
import jp.valtelor.tomiesan.unity.UnityItemData;

public class ItemListFragment extends Fragment {

	private ArrayList<ItemData> items;
	private ItemListAdapter adapter;
	private GridView gv;
	/**
	 * Created in onCreateView on the UI thread, so posted refreshes run there.
	 */
	private Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		handler = new Handler();
		View v = inflater.inflate(R.layout.fragment_items, null);
		v.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}});

		v.findViewById(R.id.dialog_btn_close).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				getFragmentManager().popBackStack();
			}});

		items = getItemList();
		gv = (GridView)v.findViewById(R.id.dialog_grid_items);
		adapter = new ItemListAdapter(getActivity(), 0, 0, items);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				UnityConnectMethods.PlaySE();
				final int itemPos = pos;
				// Id 0 marks an empty slot, and tapping an empty slot does nothing.
				if(adapter.getItem(itemPos).getItemId() > 0){
					ItemSelectDialogFragment dialog = new ItemSelectDialogFragment();
					dialog.setListener(
							new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									// The item is read again when the button is pressed, not when
									// the slot was tapped. The slot is emptied only on the Unity
									// side before the list closes.
									ItemData item = adapter.getItem(itemPos);
									UnityConnectMethods.RemoveItem(itemPos);
									UnityConnectMethods.StartCooking(item.getItemId());
									if(item.getType() == ItemData.ItemType.Premium)UnityConnectMethods.StartBoost();
									getFragmentManager().popBackStack();
								}}
							,
							new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									UnityConnectMethods.RemoveItem(itemPos);
									// The local list gets an empty placeholder at the same index,
									// so positions stay aligned with the item box.
									items.set(itemPos, new ItemData(0, ItemData.ItemType.None, "", 0, itemPos));
									// The refresh is posted instead of run inline, so it runs
									// after the current click handling has returned.
									handler.post(new Runnable() {

										@Override
										public void run() {
											adapter.notifyDataSetChanged();
											gv.invalidateViews();
										}
									});
								}
							}
							);
					dialog.show(getChildFragmentManager(), "ItemSelect");
				}
			}
		});
		return v;
	}

	private ArrayList<ItemData> getItemList(){
		ArrayList<ItemData> list = new ArrayList<ItemData>();
		GetParameter p = GetParameter.Instance(getActivity());
		Resources r = getResources();
		int imageId;
		// The array must have at least nine entries, and only the first nine are read.
		int[] itemBox = p.getItemBoxList();

		UnityItemData data;
		for(int i = 0; i < 9; i++){
			int id = itemBox[i];
			if(id == 0){
				list.add(new ItemData(id, ItemType.None, "", 0, i));
			}else{
				// Each non-zero id must resolve to item data. A category of 4 marks the item as
				// premium, and any other category marks it as normal.
				data = p.getUseItemData(id);
				imageId = r.getIdentifier(data.getItemImageName(), "drawable", getActivity().getPackageName());
				list.add(new ItemData(id, (data.getItemCategory() == 4)? ItemType.Premium: ItemType.Normal, data.getItemName(), imageId, i));
			}
		}

		return list;

	}
}
