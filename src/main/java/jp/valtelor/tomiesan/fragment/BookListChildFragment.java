/*
 * Shows one collection category as a grid. The category comes from the fragment's int argument,
 * and the entries come from the shared GetParameter instance. Items the player has obtained show
 * their real image, name, description and price, and any other item becomes a secret placeholder.
 * Tapping an entry opens an ItemDetailFragment in the activity's overlay container and puts it on
 * the back stack.
 */
package jp.valtelor.tomiesan.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valtelor.tomiesan.R;

import java.util.ArrayList;

import jp.valtelor.tomiesan.adapter.BookListAdapter;
import jp.valtelor.tomiesan.adapter.BookListItem;
import jp.valtelor.tomiesan.adapter.BookListItem.SubType;
import jp.valtelor.tomiesan.unity.GetParameter;
import jp.valtelor.tomiesan.unity.UnityConnectMethods;
import jp.valtelor.tomiesan.unity.UnityItemData;

public class BookListChildFragment extends Fragment{

	public static final String KEY_BOOK_TYPE = "Key_Book_Type";
	public static final int TYPE_WORK = 0;
	public static final int TYPE_ITEM = 1;
	public static final int TYPE_GOODS = 2;

	private GridView gv;

	private BookListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tab_gridview, null);
		gv = (GridView)v.findViewById(R.id.tab_gridview);

		BookListItem.Type type = BookListItem.Type.Work;
		// The arguments must be set and must hold KEY_BOOK_TYPE. An unknown value keeps the Work
		// default from the line above.
		final int typeInt = getArguments().getInt(KEY_BOOK_TYPE);

		switch(typeInt){
		case TYPE_WORK: type = BookListItem.Type.Work; break;
		case TYPE_ITEM: type = BookListItem.Type.Item_Normal; break;
		case TYPE_GOODS: type = BookListItem.Type.Goods; break;

		}
		adapter = new BookListAdapter(getActivity(), getList(type));
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UnityConnectMethods.PlaySE();
				BookListItem item = (BookListItem) adapter.getItem(position);
				String description = item.getItemDetail();
				// Only Work entries get a price line added after a blank line, so the other tabs
				// show the description alone.
				if(item.getItemType() == BookListItem.Type.Work)
					description += "\n\n" + "\u4e70\u4ef7\uff1a" + item.getItemPrice() + "\u94b1";

				ItemDetailFragment detailFrag = new ItemDetailFragment();
				Bundle b = new Bundle();
				b.putString(ItemDetailFragment.KEY_ITEM_NAME, item.getItemName());
				b.putString(ItemDetailFragment.KEY_ITEM_DESCRIPT, description);
				b.putInt(ItemDetailFragment.KEY_ITEM_IMAGE, item.getItemImageId());
				detailFrag.setArguments(b);
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.overlay_fragment, detailFrag);
				// Adding the transaction to the back stack lets the detail's close buttons pop it
				// and return to this grid.
				ft.addToBackStack("detail");
				ft.commit();
			}

		});
		return v;
	}

	/**
	 * Joins the source lists for the tab, in order. Both item types read the normal and the
	 * premium lists, so one item tab covers both. Every entry is tagged with the tab's type, not a
	 * per-item type.
	 */
	private ArrayList<BookListItem> getList(BookListItem.Type type){
		ArrayList<BookListItem> list = new ArrayList<BookListItem>();
		ArrayList<UnityItemData> temp = new ArrayList<UnityItemData>();

		GetParameter p = GetParameter.Instance(getActivity());

		switch(type){
		case Work:	temp.addAll(p.talismanList); break;
		case Goods:	temp.addAll(p.bloomList);
								temp.addAll(p.seasoningList);
								temp.addAll(p.mirrorList);
			break;
		case Item_Normal:
		case Item_Premium:
			temp.addAll(p.breadEarList);
			temp.addAll(p.premiumBreadEarList);
			break;
		}

		int imageId;
		Resources r = getResources();

		for( UnityItemData data : temp ){
			if(p.isGetItem(data.getItemId())){
				// The image is looked up by resource name in the app package. A name with no
				// matching drawable yields 0.
				imageId = r.getIdentifier(data.getItemImageName(), "drawable", getActivity().getPackageName());
				list.add(new BookListItem(data.getItemDisplayNo(), imageId, data.getItemName(), data.getItemDescription(), data.getPrice(), type));
			} else{
				SubType st = SubType.Bloom;
				// Sub-category 1, 2 or 3 picks Bloom, Seasoning or Mirror. Any other value stays
				// Bloom.
				switch(data.getItemSubCategory()){
				case 1:
					st = SubType.Bloom; break;
				case 2:
					st = SubType.Seasoning; break;
				case 3:
					st = SubType.Mirror; break;
				}
				if(data.getItemSubCategory() == 1) st = SubType.Bloom;

				// The placeholder keeps the real display number, so the grid order does not reveal
				// which entries are owned.
				list.add(BookListItem.getSecretItem(type, st, data.getItemDisplayNo()));
			}
		}
		return list;
	}
}
