/*
 * Lets the user pick one item of a category from a paged view and apply it. The category arrives
 * as an int argument and chooses both the title and the list built by getData. That list opens
 * with a no-item entry, followed by each item of the category; items not yet obtained appear as
 * placeholders with rank -1, and CHANGE_WORK gets a title but only the no-item entry. Page swipes
 * refresh the name and detail text through setTexts. The OK button sends the selected rank to the
 * matching layout call in UnityConnectMethods, then pops two back-stack entries.
 */
package jp.valtelor.tomiesan.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtelor.tomiesan.R;

import java.util.ArrayList;

import jp.valtelor.tomiesan.adapter.ChangeItemsData;
import jp.valtelor.tomiesan.adapter.ChangeItemsPagerAdapter;
import jp.valtelor.tomiesan.unity.GetParameter;
import jp.valtelor.tomiesan.unity.UnityConnectMethods;
import jp.valtelor.tomiesan.unity.UnityItemData;

public class SelectChangeItemFragment extends Fragment
{
	public static final int CHANGE_SWEEP = 0;
	public static final int CHANGE_COOK = 1;
	public static final int CHANGE_MIRROR = 2;
	public static final int CHANGE_WORK = 3;
	public static final String KEY_ITEM_TYPE = "Key_Change_Item_Type";

	private TextView itemNameView;
	private TextView itemDetailView;
	private ViewPager pager;
	private ChangeItemsPagerAdapter adapter;
	/**
	 * getInt returns 0 when the key is missing, which is CHANGE_SWEEP, so a missing argument
	 * behaves like this default.
	 */
	private int changeType = CHANGE_SWEEP;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		changeType = getArguments().getInt(KEY_ITEM_TYPE);

		View v = inflater.inflate(R.layout.fragment_item_selecter, null);
		// Swallowing every touch keeps taps from reaching the screen under this picker.
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});

		v.findViewById(R.id.dialog_btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				UnityConnectMethods.PlaySE();
				getFragmentManager().popBackStack();
			}
		});
		v.findViewById(R.id.select_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				FragmentManager fm =  getFragmentManager();
				fm.popBackStack();
				fm.popBackStack();
			}
		});

		String title = "";
		// An unknown type leaves the title empty.
		switch (changeType)
		{
			case CHANGE_COOK : title = getString(R.string.select_cook); break;
			case CHANGE_WORK : title = getString(R.string.select_work); break;
			case CHANGE_MIRROR : title = getString(R.string.select_mirror); break;
			case CHANGE_SWEEP : title = getString(R.string.select_sweep); break;
		}

		((TextView)v.findViewById(R.id.select_items_title)).setText(title);
		itemNameView = (TextView)v.findViewById(R.id.select_item_name);
		itemDetailView = (TextView)v.findViewById(R.id.select_item_detail);

		pager = (ViewPager)v.findViewById(R.id.select_pager);
		// The adapter is given this fragment's child manager, so any fragments it creates are
		// owned by this fragment.
		adapter = new ChangeItemsPagerAdapter(getChildFragmentManager(), getData(changeType));
		pager.setAdapter(adapter);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Texts are refreshed once a swipe starts settling, when getCurrentItem already
				// names the target page, so the name and detail change as the page snaps in.
				if (state == ViewPager.SCROLL_STATE_SETTLING)
				{
					int pos = pager.getCurrentItem();
					setTexts(adapter.getChangeItem(pos));
				}
			}
		});
		// Shows the first entry, the no-item choice, before any swipe happens.
		if (adapter.getCount() > 0)
			setTexts(adapter.getChangeItem(0));


		v.findViewById(R.id.select_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				UnityConnectMethods.PlaySE();
				int itemRank = adapter.getChangeItem(pager.getCurrentItem()).getRank();
				// Placeholders carry rank -1, so tapping OK on one only plays the sound and the
				// picker stays open.
				if (itemRank >= 0)
				{
					// CHANGE_WORK has no case here, so it closes without a layout call.
					switch (changeType)
					{
						case CHANGE_COOK :  UnityConnectMethods.LayoutCooking(itemRank); break;
						case CHANGE_MIRROR :  UnityConnectMethods.LayoutClothing(itemRank); break;
						case CHANGE_SWEEP :  UnityConnectMethods.LayoutCleaning(itemRank); break;
					}

					FragmentManager fm = getFragmentManager();
					fm.popBackStack();
					// Two pops close this picker and the back-stack entry beneath it.
					fm.popBackStack();
				}
			}
		});

		return v;
	}



	private void setTexts(ChangeItemsData item)
	{
		itemNameView.setText(item.getName());
		String tempDesc = item.getDetail();
		// Everything from the first star onward moves to a new line in red; for the detail "Cuts
		// fast★Needs oil", starPos is 9 and the text becomes "Cuts fast", a line break, then a red
		// "★Needs oil".
		int starPos = tempDesc.indexOf("★");
		// A star at index 0, or no star at all (-1), falls through to plain text.
		if (starPos > 0)
		{
			itemDetailView.setText(Html.fromHtml(tempDesc.substring(0, starPos)
					+ "<br><font color=#ff0000>"
					+ tempDesc.substring(starPos)
					+ "</font>"));
		}
		else
		{
			itemDetailView.setText(tempDesc);
		}
	}


	private ArrayList<ChangeItemsData> getData(int type)
	{
		ArrayList<ChangeItemsData> list = new ArrayList<ChangeItemsData>();

		// The no-item entry always comes first, so position 0 is that choice and each item's page
		// is its list index plus one.
		list.add(ChangeItemsData.noItem(type));

		Resources r = getResources();
		GetParameter p = GetParameter.Instance(getActivity());

		switch (type)
		{
			case CHANGE_COOK:
			for (UnityItemData data : GetParameter.Instance(getActivity()).seasoningList)
			{
				if (p.isGetItem(data.getItemId()))
				{
					// getIdentifier looks the drawable up by name at run time and returns 0 when
					// no drawable has that name.
					int id = r.getIdentifier(data.getItemImageName(), "drawable", getActivity().getPackageName());
					list.add(new ChangeItemsData(data.getItemName(), id, data.getRank(), data.getItemDescription()));
				}
				else {
					// Items not yet obtained keep their slot as a placeholder, so the page count
					// does not depend on progress.
					list.add(new ChangeItemsData("???", R.drawable.seasoning_unknown, -1, "还没有这个道具。。"));
				}
			}
			break;


		case CHANGE_SWEEP:
			for (UnityItemData data : GetParameter.Instance(getActivity()).bloomList)
			{
				if (p.isGetItem(data.getItemId()))
				{
					int id = r.getIdentifier(data.getItemImageName(), "drawable", getActivity().getPackageName());
					list.add(new ChangeItemsData(data.getItemName(), id, data.getRank(), data.getItemDescription()));
				}
				else {
					// Same placeholder rule as the cooking list, with the broom image.
					list.add(new ChangeItemsData("???", R.drawable.broom_unknown, -1, "还没有这个道具。。"));
				}
			}
			break;

		case CHANGE_MIRROR:
			for (UnityItemData data : GetParameter.Instance(getActivity()).mirrorList)
			{
				if (p.isGetItem(data.getItemId()))
				{
					int id = r.getIdentifier(data.getItemImageName(), "drawable", getActivity().getPackageName());
					list.add(new ChangeItemsData(data.getItemName(), id, data.getRank(), data.getItemDescription()));
				}
				else{
					// Same placeholder rule again, with the mirror image.
					list.add(new ChangeItemsData("???", R.drawable.mirror_unknown, -1, "还没有这个道具。。"));
				}
			}
			break;


		}

		return list;
	}
}
