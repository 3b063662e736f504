/*
 * Hosts the Unity player inside a support FragmentActivity: onCreate builds the player, puts its
 * view in a FrameLayout and forwards lifecycle, configuration, focus and multi-key events to it.
 * initOverlay later posts onto the UI-thread handler to inflate an overlay above the player and
 * show MainOverlayFragment in it, after which showPopup and the money, mood and BGM methods
 * delegate to that fragment. onActivityResult handles premium purchase results by matching the
 * bought product id against premium items, telling Unity about each match, then popping the back
 * stack.
 */
package jp.valtelor.tomiesan;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.valtelor.tomiesan.R;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import jp.valtelor.tomiesan.billing.BillingCommon;
import jp.valtelor.tomiesan.fragment.DailyDialogFragment;
import jp.valtelor.tomiesan.fragment.ItemListFragment;
import jp.valtelor.tomiesan.fragment.MainOverlayFragment;
import jp.valtelor.tomiesan.fragment.RecordSelectFragment;
import jp.valtelor.tomiesan.fragment.ResultFragment;
import jp.valtelor.tomiesan.fragment.ShopChildPremiumFragment;
import jp.valtelor.tomiesan.unity.GetParameter;
import jp.valtelor.tomiesan.unity.UnityConnectMethods;
import jp.valtelor.tomiesan.unity.UnityItemData;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerNativeActivity  extends FragmentActivity
{

	protected UnityPlayer mUnityPlayer;
	private FrameLayout frameLayout;
	private Handler handler;
	private MainOverlayFragment mainFrag;
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set on the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		// The 16-bit window format goes with trueColor8888 being false in init below.
		getWindow().setFormat(PixelFormat.RGB_565);
		
		mUnityPlayer = new UnityPlayer(this);
		// The status bar is hidden when the player settings lack hide_status_bar.
		if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
			getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Falls back to 1 when the setting is absent.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);
		
		frameLayout = new FrameLayout(this);
		setContentView(frameLayout);
		View playerView = mUnityPlayer.getView();
		frameLayout.addView(playerView);
		// Focus goes to the player view so key input reaches Unity.
		playerView.requestFocus();
		// When sleep mode is on the screen may turn off; otherwise it is kept on while this window
		// is visible.
		if(GetParameter.Instance(this).getSleepMode()){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// Created in onCreate, so posted runnables run on the UI thread; initOverlay and
		// onActivityResult depend on it and must not run before this.
		handler = new Handler();
    }

	@Override protected void onDestroy ()
	{
		// The player is shut down before the activity's own teardown.
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
	}

	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events go straight to Unity; every other event takes the normal dispatch
		// path.
		if (event.getAction () == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Posting lets callers on any thread use this, since the inflate and fragment commit run on
	 * the handler's thread; mainFrag stays null until that runnable has run.
	 */
	public void initOverlay(){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Inflated with no parent and added after the player view, so the FrameLayout
				// draws the overlay on top; it must contain main_container for showFragment.
				View overlay = getLayoutInflater().inflate(R.layout.main_overlay, null);
				frameLayout.addView(overlay);
				mainFrag = new MainOverlayFragment();
				showFragment(mainFrag);
			}
		});
	}
	
	private void showFragment(Fragment frag) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// replace swaps out whatever is in main_container; no back-stack entry is added, and
		// commit applies the change asynchronously.
		ft.replace(R.id.main_container, frag);
		ft.commit();
	}
	
	public void showPopup(FragView type, String json){
		// Does nothing before the overlay exists; only ProductView uses json, passing it to
		// ResultFragment under Key_Product_Json, and every popup is shown with isBackPushFlag
		// true.
		if(mainFrag != null) {
			switch(type){
			case PresentView:
				DailyDialogFragment dFrag = new DailyDialogFragment();
				mainFrag.changePopupFragment(dFrag, true);
				break;
			case ProductView:
				ResultFragment resFrag = new ResultFragment();
				Bundle bundle = new Bundle();
				bundle.putString("Key_Product_Json", json);
				resFrag.setArguments(bundle);
				mainFrag.changePopupFragment(resFrag,true);
				break;
			case RecordView:
				RecordSelectFragment recFrag = new RecordSelectFragment();
				mainFrag.changePopupFragment(recFrag,true);
				break;
			case ItemView:
				ItemListFragment iFrag = new ItemListFragment();
				mainFrag.changePopupFragment(iFrag,true);
				break;
			}
		}
	}

	/**
	 * This and the setters below require initOverlay's runnable to have run, since mainFrag is not
	 * null-checked here.
	 */
	public void getMoney(int presetMoney){
		mainFrag.getMoney(presetMoney);
	}

	public void reloadMoney(){
		mainFrag.reloadMoney();
	}
	
	public void setBgmCard(boolean isBgm){
		mainFrag.setBGMCard(isBgm);
	}

	public void setBgmCard(){
		mainFrag.setBGMCard();
	}

	public void setMood(int mood){
		mainFrag.setMood(mood);
	}
	
	public void setMoney(int money){
		mainFrag.setMoney(money);
	}

	/**
	 * Unlike the setters above, this is a silent no-op before the overlay exists.
	 */
	public void changePopupFragment( Fragment fragment, boolean isBackPushFlag){
		if(mainFrag != null) {
		mainFrag.changePopupFragment(fragment, isBackPushFlag);
		}
	}
	
	public static enum FragView {
		PresentView,
		ProductView,
		RecordView,
		ItemView
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("result", "Return from google play req:"+requestCode+" res:"+resultCode);
		// Either the billing OK code or Activity.RESULT_OK counts as success, but only for the
		// premium purchase request code.
		if(requestCode == ShopChildPremiumFragment.REQUEST_CODE_BUY && (resultCode == BillingCommon.BILLING_RESPONSE_RESULT_OK || resultCode == RESULT_OK)) {
			String json = data.getStringExtra("INAPP_PURCHASE_DATA");
			Log.v("result","json="+json);
			if(json != null) {
				try {
					JSONObject jo = new JSONObject(json);
					// Each premium item whose image name equals productId is reported to Unity by
					// item id; if two items share that name, GetPremiumItem runs twice.
					ArrayList<UnityItemData> premiumBreadEarList = GetParameter.Instance(this).premiumBreadEarList;
					String buy_product = jo.getString("productId");

					for(UnityItemData dt: premiumBreadEarList){
						if(buy_product.equals(dt.getItemImageName())){
							UnityConnectMethods.GetPremiumItem(dt.getItemId());
						}
					}
				} catch (JSONException e) {
					// A parse failure is only logged; the back stack is still popped below.
					e.printStackTrace();
				}

				// Popped on a later pass of the UI thread rather than during result delivery; this
				// happens only when purchase data was present.
				handler.post(new Runnable() {
					@Override
					public void run() {
						getSupportFragmentManager().popBackStackImmediate();
					}
				});
			}
		}
		// super runs for every result, so FragmentActivity can still route it to the fragment that
		// started the request.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
