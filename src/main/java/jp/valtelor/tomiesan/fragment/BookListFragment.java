/*
 * Collection screen with three tabs (work, goods and items) above a shared content area. It shows
 * the overall completion rate as text and as a progress bar. Each tab button calls setState.
 * setState swaps the tab images, shows that tab's own rate and puts a lazily created
 * BookListChildFragment into the content area. The root view swallows touches so that input does
 * not reach the screen underneath.
 */
package jp.valtelor.tomiesan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtelor.tomiesan.R;

import jp.valtelor.tomiesan.unity.GetParameter;
import jp.valtelor.tomiesan.unity.GetParameter.BookListType;
import jp.valtelor.tomiesan.unity.UnityConnectMethods;

public class BookListFragment extends Fragment {

	private final String TAG = BookListFragment.class.getSimpleName();

	private BookListChildFragment workFrag;
	private BookListChildFragment goodsFrag;
	private BookListChildFragment itemFrag;

	private ImageView workBtn;
	private ImageView goodsBtn;
	private ImageView itemBtn;

	private GetParameter p;
	private TextView singleSum;

	/**
	 * The field starts as Item although the first tab shown is Work. Because state differs from
	 * Work, the setState(Work) call in onCreateView actually runs: it turns the item button off
	 * and the work button on. If the field started as Work, that first call would do nothing and
	 * no child would be shown.
	 */
	private State state = State.Item;
	private enum State{
		Work,
		Goods,
		Item
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		p = GetParameter.Instance(getActivity());

		View v = inflater.inflate(R.layout.fragment_booklist, null);
		v.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch on the root, so taps never fall through to
				// views behind this overlay.
				return true;
			}});

		v.findViewById(R.id.btn_book_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				// Pops this screen off the activity's back stack, where it was placed by whoever
				// opened it.
				getFragmentManager().popBackStack();
			}
		});
		singleSum = (TextView)v.findViewById(R.id.booklist_single_sum);

		workBtn = (ImageView)v.findViewById(R.id.btn_tab_work);
		workBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				setState(State.Work);
			}
		});
		goodsBtn = (ImageView)v.findViewById(R.id.btn_tab_goods);
		goodsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				setState(State.Goods);
			}
		});
		itemBtn = (ImageView)v.findViewById(R.id.btn_tab_item);
		itemBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				setState(State.Item);
			}
		});

		// The same rate drives both the label and the progress bar. For example, 42 shows "42％"
		// and sets progress to 42.
		final int percent = p.getCompleteRate();
		((TextView)v.findViewById(R.id.booklist_sum_rate)).setText(percent + "％");
		((ProgressBar)v.findViewById(R.id.booklist_progress)).setProgress(percent);

		setState(State.Work);
		return v;
	}

	/**
	 * Does nothing when st is already the current tab. Otherwise it runs in order: reset the old
	 * tab's button to its off image, store the new state, then set the rate text, the on image and
	 * the content child. The order matters because the first switch must read the previous state.
	 */
	private void setState(State st){
		Log.d(TAG, "setState:" + st.toString());
		if(state != st){
			switch (state){
			case Work:
				workBtn.setImageResource(R.drawable.tabbtn_naisyoku_off_sl);
				break;
			case Goods:
				goodsBtn.setImageResource(R.drawable.tabbtn_goods_off_sl);
				break;
			case Item:
				itemBtn.setImageResource(R.drawable.tabbtn_item_off_sl);
				break;
			}

			state = st;

			switch (state){
			case Work:
				singleSum.setText("" + p.getSingleRate(BookListType.WORKS) + "％");
				workBtn.setImageResource(R.drawable.btn_book_tab_naisyoku_on);
				// Each child is created once and reused on later tab switches, so its type
				// argument is set only once.
				if(workFrag == null){
					workFrag = new BookListChildFragment();
					Bundle b = new Bundle();
					b.putInt(BookListChildFragment.KEY_BOOK_TYPE, BookListChildFragment.TYPE_WORK);
					workFrag.setArguments(b);
				}
				// replace removes whatever child is shown. The commit is not added to the back
				// stack, so Back does not step through tabs.
				getChildFragmentManager().beginTransaction().replace(R.id.booklist_fragment_content, workFrag).commit();
				break;
			case Goods:
				singleSum.setText("" + p.getSingleRate(BookListType.GOODS) + "％");
				goodsBtn.setImageResource(R.drawable.btn_book_tab_goods_on);
				if(goodsFrag == null){
					goodsFrag = new BookListChildFragment();
					Bundle b = new Bundle();
					b.putInt(BookListChildFragment.KEY_BOOK_TYPE, BookListChildFragment.TYPE_GOODS);
					goodsFrag.setArguments(b);}
				getChildFragmentManager().beginTransaction().replace(R.id.booklist_fragment_content, goodsFrag).commit();
				break;
			case Item:
				singleSum.setText("" + p.getSingleRate(BookListType.ITEM) + "％");
				itemBtn.setImageResource(R.drawable.btn_book_tab_item_on);
				if(itemFrag == null){
					itemFrag = new BookListChildFragment();
					Bundle b = new Bundle();
					b.putInt(BookListChildFragment.KEY_BOOK_TYPE, BookListChildFragment.TYPE_ITEM);
					itemFrag.setArguments(b);
				}
				getChildFragmentManager().beginTransaction().replace(R.id.booklist_fragment_content, itemFrag).commit();
				break;
			}
		}
	}
}
