/*
 * Shows the shop screen with three tabs (record, normal, premium), a banner and the player's
 * money. onCreateView wires the close button and the tab buttons, then calls setState. setState
 * swaps the tab images and the banner and replaces the child fragment in the content area. Tab
 * children are created lazily and kept in fields, so returning to a tab reuses the same instance.
 * The money figure comes from GetParameter and is read once, when the view is built.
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
import android.widget.TextView;

import com.valtelor.tomiesan.R;

import jp.valtelor.tomiesan.UnityPlayerNativeActivity;
import jp.valtelor.tomiesan.unity.GetParameter;
import jp.valtelor.tomiesan.unity.UnityConnectMethods;

public class ShopFragment extends Fragment
{
	private final String TAG = ShopFragment.class.getSimpleName();

	private UnityPlayerNativeActivity mAct;

	private ImageView bannerView;
	private ImageView recBtn;
	private ImageView normalBtn;
	private ImageView premiumBtn;
	private TextView moneyView;

	private ShopChildRecordFragment recordFrag;
	private ShopChildNormalFragment normalFrag;
	private ShopChildPremiumFragment premiumFrag;
	private ShopChildPremiumFragmentBilling premiumBillFrag;

	/**
	 * Starts as Record so that the setState(State.Normal) call in onCreateView passes the
	 * inequality check and draws the Normal tab; if this started as Normal, that first call would
	 * do nothing and no child fragment would be shown.
	 */
	private State state = State.Record;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mAct = (UnityPlayerNativeActivity)getActivity();
		final View v = inflater.inflate(R.layout.fragment_shop, null);
		
		v.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				//（後ろのレイヤーが触れないようにするため）
				return true;
			}
		});

		v.findViewById(R.id.dialog_btn_close).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				UnityConnectMethods.PlaySE();
				// Pops the top entry of the host fragment manager's back stack, after the click
				// sound has been sent to Unity.
				getFragmentManager().popBackStack();
			}
		});

		moneyView = (TextView)v.findViewById(R.id.shop_text_money);
		moneyView.setText(GetParameter.Instance(mAct).getMoneyStr());

		recBtn = (ImageView)v.findViewById(R.id.shop_btn_record);
		recBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				UnityConnectMethods.PlaySE();
				setState(State.Record);
			}
		});

		normalBtn = (ImageView)v.findViewById(R.id.shop_btn_normal);
		normalBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				UnityConnectMethods.PlaySE();
				setState(State.Normal);
			}
		});

		premiumBtn = (ImageView)v.findViewById(R.id.shop_btn_premium);
		premiumBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				UnityConnectMethods.PlaySE();
				setState(State.Premium);
			}
		});

		
		bannerView = (ImageView)v.findViewById(R.id.shop_banner);
		
		// The shop opens on the Normal tab; the Record tab is reached only through recBtn.
		setState(State.Normal);

		return v;
	}

	private void setState(State st)
	{
		Log.d(TAG, "setState:" + st.toString());
		// Clicking the tab already shown still plays the sound, which is sent before this call,
		// but changes nothing here.
		if (state != st)
		{
			//現在表示のリソースをOFF状態にする
			switch (state)
			{
				case Record:
					recBtn.setImageResource(R.drawable.tabbtn_shop_record_off_sl);
					break;
				case Normal:
					normalBtn.setImageResource(R.drawable.tabbtn_shop_item_off_sl);
					break;
				case Premium:
					premiumBtn.setImageResource(R.drawable.tabbtn_shop_premium_off_sl);
					break;
				default:
					break;
			}

			//表示状態の更新
			state = st;

			//更新後の表示をON状態にする
			switch (state)
			{
				case Record:
					bannerView.setImageResource(R.drawable.recordshop_banner);
					recBtn.setImageResource(R.drawable.btn_record_tab_on);
					if (recordFrag == null)
						recordFrag = new ShopChildRecordFragment();
					// replace removes whatever child sits in shop_fragment_content and adds
					// recordFrag; commit schedules the transaction, so the swap happens after this
					// method returns.
					getChildFragmentManager().beginTransaction().replace(R.id.shop_fragment_content, recordFrag).commit();
					break;
				case Normal:
					bannerView.setImageResource(R.drawable.variety_shop_banner);
					normalBtn.setImageResource(R.drawable.btn_book_tab_item_on);
					if (normalFrag == null)
						normalFrag = new ShopChildNormalFragment();
					getChildFragmentManager().beginTransaction().replace(R.id.shop_fragment_content, normalFrag).commit();
					break;
				case Premium:
					bannerView.setImageResource(R.drawable.bakery_banner);
					premiumBtn.setImageResource(R.drawable.btn_premiun_item_tab_on);
					if (premiumFrag == null)
						premiumFrag = new ShopChildPremiumFragment();
					getChildFragmentManager().beginTransaction().replace(R.id.shop_fragment_content, premiumFrag).commit();
					break;
				default:
					break;
			}
		}
	}

	private enum State
	{
		Record, Normal, Premium,
	}

}
