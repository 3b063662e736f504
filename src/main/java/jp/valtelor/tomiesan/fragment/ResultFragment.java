/*
 * Shows the result of a batch of works. A JSON array of item records from the arguments is turned
 * into item data, totalled, and shown in a grid with a price sum and an item count. Tapping a grid
 * cell opens an item detail overlay on the back stack. The exchange button hands the item ids to
 * GetParameter, credits the total to the hosting activity, closes this screen and may then show
 * the review prompt. wholePrice is filled by getList and must be set before the price text and the
 * exchange handler read it.
 */
package jp.valtelor.tomiesan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valtelor.tomiesan.R;

import java.util.ArrayList;

import jp.valtelor.tomiesan.UnityPlayerNativeActivity;
import jp.valtelor.tomiesan.adapter.WorksItemData;
import jp.valtelor.tomiesan.adapter.WorksListAdapter;
import jp.valtelor.tomiesan.unity.GetParameter;
import jp.valtelor.tomiesan.unity.UnityConnectMethods;

import org.json.JSONArray;
import org.json.JSONException;

public class ResultFragment extends Fragment
{
	public static final String KEY_JSON = "Key_Product_Json";
	private static final String TAG = ResultFragment.class.getSimpleName();

	private WorksListAdapter adapter;
	private int wholePrice = 0;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		String json = getArguments().getString(KEY_JSON);

		View v = inflater.inflate(R.layout.fragment_result, null);
		// Consuming every touch on the root view keeps taps from reaching whatever lies beneath
		// this overlay.
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});

		// getList also sets wholePrice, so it has to run before the price text below is built;
		// with items priced 100, 200 and 50 the text shows the total 350.
		final ArrayList<WorksItemData> list = this.getList(json);

		               ((TextView) v.findViewById(R.id.result_text_price)).setText("合计    " + wholePrice + "钱");
		               ((TextView) v.findViewById(R.id.result_text_getitem_num)).setText(list.size() + "个");

		final GridView gv = (GridView) v.findViewById(R.id.result_grid);
		// The adapter gets its list from a second getList call, so grid positions index that list,
		// while the exchange handler reads the first one; both come from the same JSON, and
		// wholePrice is recomputed to the same sum.
		adapter = new WorksListAdapter(getActivity(), 0, 0, this.getList(json));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Log.d(TAG, "ItemClick:" + position);
				UnityConnectMethods.PlaySE();
				WorksItemData item = adapter.getItem(position);
				// The detail text is the item detail, a blank line, then the purchase price label
				// and amount, so an item worth 120 ends with that label followed by 120.
				String description = item.getDetail() + "\n\n" + "买价：" + item.getPrice() + "钱";

				ItemDetailFragment detailFrag = new ItemDetailFragment();
				                   Bundle  b  = new Bundle();
				                   b.putString("Key_Item_Name", item.getName());
				                   b.putString("Key_Item_DESCRIPT", description);
				                   b.putInt("Key_Item_IMAGE", item.getImageId());
				detailFrag.setArguments(b);

				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.overlay_fragment, detailFrag);
				// Adding to the back stack lets back or a pop return to this result screen instead
				// of discarding it.
				ft.addToBackStack("detail");
				ft.commit();
			}
		});
		gv.setAdapter(adapter);

		v.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				UnityConnectMethods.PlaySE();
				getFragmentManager().popBackStack();
			}
		});

		v.findViewById(R.id.result_btn_exchange).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlayMoneySE();
				GetParameter p = GetParameter.Instance(getActivity());
				UnityConnectMethods.ChangeMoney();

				// Ids are copied in list order; an empty list yields a zero-length array.
				int[] ids = new int[list.size()];
				for (int i = 0; i < list.size(); i++)
					ids[i] = list.get(i).getItemId();
				p.getWorkItems(ids);

				((UnityPlayerNativeActivity) getActivity()).getMoney(wholePrice);
				getFragmentManager().popBackStack();
				// The review dialog is shown after this screen is popped, and only when
				// GetParameter reports its condition.
				if (p.checkTransAnswer())
				{
					Log.d(TAG, "TransAnswer");
					new ReviewTransFragment().show(getFragmentManager(), "Review");
				}
			}
		});

		return v;
	}


	private ArrayList<WorksItemData> getTestList()
	{
		ArrayList<WorksItemData> list = new ArrayList<WorksItemData>();
		// Builds 25 fixed entries: the flag is true where i % 3 == 2 (i = 2, 5, ..., 23, eight
		// entries) and false for the other 17, and the fifth value cycles through i % 5.
		for (int i = 0; i  < 25; i++)
			switch (i % 3)
			{
				case 0 :
				case 1 :
					list.add(new WorksItemData(-1, "护身符", "护身符", R.drawable.data_0001i, i%5, 100, false));
					break;

				case 2 :
					list.add(new WorksItemData(-1, "护身符", "护身符", R.drawable.data_0001i, i%5, 100, true));
					break;
			}

		return list;
	}


	private ArrayList<WorksItemData> getList(String json)
	{
		ArrayList<Integer> ids = new ArrayList<Integer>();
		try
		{
			// Expects an array of objects, each holding an integer ItemId; other fields are
			// ignored.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++)
			{
				ids.add(array.getJSONObject(i).getInt("ItemId"));
			}
		} catch (JSONException e)
		{
			// A parse error stops the loop but keeps the ids read so far, so a bad third object
			// still yields the first two.
			e.printStackTrace();
		}

		ArrayList<WorksItemData> list = GetParameter.Instance(getActivity()).getWorksItems(ids);
		int sumPrice = 0;
		for (WorksItemData data : list)
		{
			sumPrice += data.getPrice();
		}
		// Stored in the field so the price text and the exchange handler see the same total; an
		// empty list leaves it at 0.
		wholePrice = sumPrice;

		return list;
	}
}
