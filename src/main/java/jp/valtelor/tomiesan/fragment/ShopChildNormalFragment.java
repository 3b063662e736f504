/*
 * Lists the ordinary shop items, and the host activity must be a UnityPlayerNativeActivity because
 * it is cast to one. getList walks three GetParameter lists in turn (bloom, seasoning, mirror) and
 * builds one ShopItemData row per entry. Owned items are marked bought, and every entry after the
 * first unowned one in a category becomes a placeholder row. The resulting list feeds a
 * ShopNormalItemAdapter, which is set as the list adapter once the activity exists.
 */
package jp.valtelor.tomiesan.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.valtelor.tomiesan.R;

import java.util.ArrayList;

import jp.valtelor.tomiesan.UnityPlayerNativeActivity;
import jp.valtelor.tomiesan.adapter.ShopItemData;
import jp.valtelor.tomiesan.adapter.ShopNormalItemAdapter;
import jp.valtelor.tomiesan.unity.GetParameter;
import jp.valtelor.tomiesan.unity.UnityItemData;

public class ShopChildNormalFragment extends ListFragment {

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built here rather than earlier because getList needs getActivity() and the resources.
		ShopNormalItemAdapter adapter = new ShopNormalItemAdapter(getActivity(), (UnityPlayerNativeActivity)getActivity(), getList());
		setListAdapter(adapter);
	}
	
	/**
	 * Builds ten identical rows that share one drawable and are marked not bought. Their prices
	 * rise in steps of 100: 0, 100, up to 900.
	 */
	private ArrayList<ShopItemData> getTestList() {
		ArrayList<ShopItemData> list = new ArrayList<ShopItemData>();
		for (int i  = 0; i < 10; ++i) {
			list.add(new ShopItemData(0 , "\u76d0", "\u666e\u901a\u76d0", ShopItemData.Type.Normal_Multi, "" , R.drawable.data_0001i, (i * 100), false));
		}
		return list;
	}
	
	// Items in each category are unlocked in order: only the first one not yet owned can be bought
	private ArrayList<ShopItemData> getList() {
		ArrayList<ShopItemData> list = new ArrayList<ShopItemData>();
		GetParameter p = GetParameter.Instance(getActivity());
		// canBuy stays true while every item so far is owned, and the first unowned item sets it
		// false. For example, owned flags [yes, no, no] give a bought row, then a buyable row,
		// then a placeholder.
		boolean canBuy = true;
		for (UnityItemData dat : p.bloomList) {
			if(canBuy){
				// getIdentifier looks up the drawable by name at run time and returns 0 when no
				// drawable has that name.
				int imageId = getResources().getIdentifier(dat.getItemImageName(),
						"drawable", getActivity().getPackageName());
				if(p.isGetItem(dat.getItemId())){
					list.add(new ShopItemData(dat.getItemId(), dat.getItemName(), dat.getItemDescription(),
							ShopItemData.Type.Normal_Once, dat.getItemImageName(), 
							imageId,dat.getPrice(), true));
				}
				else {
					canBuy = false;
					list.add(new ShopItemData(dat.getItemId(), dat.getItemName(), dat.getItemDescription(),
							ShopItemData.Type.Normal_Once, dat.getItemImageName(), 
							imageId,dat.getPrice(), false));
				}
			}else {
				// A locked entry shows its category's placeholder from cantBuyItem instead of its
				// own name, price or image.
				list.add(ShopItemData.cantBuyItem(ShopItemData.RoomItemType.Bloom));
			}
		}
		// Reset so each category starts its own unlock chain. Without it, one locked bloom item
		// would also lock every seasoning and mirror item.
		canBuy = true;
		for (UnityItemData dat : p.seasoningList) {
			if(canBuy){
				int imageId = getResources().getIdentifier(dat.getItemImageName(),
						"drawable", getActivity().getPackageName());
				if(p.isGetItem(dat.getItemId())){
					list.add(new ShopItemData(dat.getItemId(), dat.getItemName(), dat.getItemDescription(),
							ShopItemData.Type.Normal_Once, dat.getItemImageName(), 
							imageId,dat.getPrice(), true));
				}
				else {
					canBuy = false;
					list.add(new ShopItemData(dat.getItemId(), dat.getItemName(), dat.getItemDescription(),
							ShopItemData.Type.Normal_Once, dat.getItemImageName(), 
							imageId,dat.getPrice(), false));
				}
			}else {
				list.add(ShopItemData.cantBuyItem(ShopItemData.RoomItemType.Seasoning));
			}
		}
		canBuy = true;
		for (UnityItemData dat : p.mirrorList) {
			if(canBuy){
				int imageId = getResources().getIdentifier(dat.getItemImageName(),
						"drawable", getActivity().getPackageName());
				if(p.isGetItem(dat.getItemId())){
					list.add(new ShopItemData(dat.getItemId(), dat.getItemName(), dat.getItemDescription(),
							ShopItemData.Type.Normal_Once, dat.getItemImageName(), 
							imageId,dat.getPrice(), true));
				}
				else {
					canBuy = false;
					list.add(new ShopItemData(dat.getItemId(), dat.getItemName(), dat.getItemDescription(),
							ShopItemData.Type.Normal_Once, dat.getItemImageName(), 
							imageId,dat.getPrice(), false));
				}
			}else {
				list.add(ShopItemData.cantBuyItem(ShopItemData.RoomItemType.Mirror));
			}
		}
		return list;
	}
}
