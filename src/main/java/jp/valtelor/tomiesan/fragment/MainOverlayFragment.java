/*
 * Provides the UI layer drawn over the game: buttons that open popups, a money label, a mood gauge
 * kept in a separate GaugeFragment, and a card for the record now playing. onCreateView caches the
 * GetParameter singleton and the views, and onViewCreated then fills in the record card and the
 * gauge. The public setters use those cached fields, so they only work after onCreateView has run.
 * changePopupFragment puts every popup into the overlay_popup container, replacing the one already
 * there. setBGMCard writes currentRecData and currentRecordImageId, and the record card's tap
 * handler reads them.
 */
package jp.valtelor.tomiesan.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtelor.tomiesan.R;

import jp.valtelor.tomiesan.InfoActivity;
import jp.valtelor.tomiesan.UnityPlayerNativeActivity;
import jp.valtelor.tomiesan.unity.GetParameter;
import jp.valtelor.tomiesan.unity.UnityConnectMethods;
import jp.valtelor.tomiesan.unity.UnityRecordData;
import jp.valtelor.tomiesan.util.BitmapFactorys;

/**
 * ゲームオーバレイフラグメント
 */
public class MainOverlayFragment extends Fragment {
	
	private UnityPlayerNativeActivity mAct;
	private GaugeFragment gaugeFrag;
	private GetParameter p;
	private TextView moneyView;
	
	//レコードカードの表示用
	private TextView bgmTitle;
	private TextView bgmArtist;
	private ImageView bgmImage;
	private ImageView bgmPlaying;
	private View bgmContent;
	private View bgmBG; 
	
	private ImageView tapHere;
	
	public MainOverlayFragment(){}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If the hosting activity is not a UnityPlayerNativeActivity, this cast throws
		// ClassCastException.
		mAct = (UnityPlayerNativeActivity) getActivity();
		p = GetParameter.Instance(mAct);
		View v = inflater.inflate(R.layout.overlay_main_ui, null);
		v.findViewById(R.id.btn_info).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				//Infoを上に出す
				Intent intent = new Intent(mAct, InfoActivity.class);
				startActivity(intent);
			}
		});
		
		v.findViewById(R.id.btn_shopping).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				//ショップを上に出したい
				changePopupFragment(new ShopFragment(),true);
			}
		});
		
		v.findViewById(R.id.btn_change).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				changePopupFragment(new RoomChangeFragment(),true);
			}
		});
		v.findViewById(R.id.btn_item).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				changePopupFragment(new ItemListFragment(),true);
			}
		});
		
		v.findViewById(R.id.btn_book).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				changePopupFragment(new BookListFragment(),true);
			}
		});
		
		v.findViewById(R.id.bg_bgmcard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				changePopupFragment(new RecordDetailFragment(),true);
			}
		});
		
		v.findViewById(R.id.main_btn_push).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				//設定ダイアログを上に出す
				SettingDialogFragment sf = new SettingDialogFragment();
				// The settings dialog goes to the child fragment manager, so it belongs to this
				// fragment rather than to the activity.
				sf.show(getChildFragmentManager(), "");
			}
		});
		
		// The gauge is looked up in the manager that hosts this fragment, not in the child
		// manager. If no fragment with that id is there, gaugeFrag is null and onViewCreated
		// throws.
		gaugeFrag = (GaugeFragment)getFragmentManager().findFragmentById(R.id.main_gauge_fragment);
		moneyView  = (TextView)v.findViewById(R.id.main_text_money);
		moneyView.setText(p.getMoneyStr());
		
		//レコードカードの情報をセットする
		bgmBG = v.findViewById(R.id.bg_bgmcard);
		bgmContent = v.findViewById(R.id.content_bgm);
		bgmTitle = (TextView)v.findViewById(R.id.main_bgm_title);
		bgmArtist = (TextView)v.findViewById(R.id.main_bgm_artist);
		bgmImage = (ImageView)v.findViewById(R.id.main_bgm_image);
		bgmPlaying = (ImageView)v.findViewById(R.id.main_anim_playing);
		tapHere	= (ImageView) v.findViewById(R.id.tap_anim);
		// The tap hint starts hidden; setBGMCard decides whether to show it.
		tapHere.setVisibility(View.GONE);
		bgmBG.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				// While the hint is pending, the first tap records that through
				// setShowTapAnimState and hides the hint.
				if(p.isShowTapAnim()){
					p.setShowTapAnimState();
					showTapHere(false);
				}
				
				// The popup's arguments come from currentRecData as setBGMCard last set it. The
				// card becomes visible only after that field holds a record whose id is greater
				// than 0.
				RecordDetailFragment recFrag = new RecordDetailFragment();
				Bundle b = new Bundle();
				b.putString(RecordDetailFragment.KEY_RECORD_TITLE, currentRecData.getRecordName());
				b.putString(RecordDetailFragment.KEY_RECORD_ARTIST, currentRecData.getRecordArtist());
				b.putString(RecordDetailFragment.KEY_RECORD_DESCRIPTION, currentRecData.getRecordDiscription());
				b.putString(RecordDetailFragment.KEY_RECORD_URL, currentRecData.getRecordUrl());
				b.putInt(RecordDetailFragment.KEY_RECORD_IMAGE_ID, currentRecordImageId);
				recFrag.setArguments(b);
				changePopupFragment(recFrag,true);
			}
		});
		
		
		return v;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This runs after onCreateView, so every cached view exists by now.
		setBGMCard(p.isPlayBGM());
		gaugeFrag.setGauge(GetParameter.Instance(mAct).getMood());
		UnityConnectMethods.CheckActivationTime();
	}
	
	/**
	 * レコードカードの表示を切り替える
	 */
	public void setBGMCard(){
		// This overload reads the play flag again and passes it on.
		setBGMCard(p.isPlayBGM());
	}
	
	//再生中のレコードカードOn/Off
	public void setBGMCard(boolean isShow){
		Resources r = getResources();
		if(isShow){
			// currentRecData is overwritten even when the card ends up hidden.
			currentRecData = GetParameter.Instance(mAct).getNowRecord();
			if (currentRecData != null && currentRecData.getRecordId() > 0) {//レコードが録音されている状態なら表示
				showTapHere(p.isShowTapAnim());
				bgmTitle.setText(currentRecData.getRecordName());
				bgmArtist.setText(currentRecData.getRecordArtist());
				// The drawable is looked up by name; getIdentifier returns 0 when no drawable has
				// that name.
				currentRecordImageId = r.getIdentifier(currentRecData.getRecordImageName(), "drawable", mAct.getPackageName());
				Bitmap b = BitmapFactorys.getBitmap(mAct, currentRecordImageId, false
						, 40,40);
				bgmImage.setImageBitmap(b);
				
				// The cast requires the layout to give this ImageView an AnimationDrawable; any
				// other drawable throws ClassCastException.
				AnimationDrawable anim = (AnimationDrawable)bgmPlaying.getDrawable();
				anim.start();
				
				bgmBG.setVisibility(View.VISIBLE);
				bgmContent.setVisibility(View.VISIBLE);
				// Returning here skips the hide steps below.
				return;
			}
		}
		showTapHere(false);
		
		bgmContent.setVisibility(View.INVISIBLE);
		bgmBG.setVisibility(View.INVISIBLE);
	}
	
	private UnityRecordData currentRecData;
	private int currentRecordImageId;
	
	/**
	 * 上にポップアップするFragmentを変更する
	 * @param frag
	 * @param poptoBackstack
	 */
	public void changePopupFragment(Fragment frag,boolean poptoBackstack){
		// The transaction uses the manager hosting this fragment, so overlay_popup must belong to
		// that manager's view hierarchy.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.overlay_popup, frag);
		if(poptoBackstack){
			// With the back stack, popBackStack removes the popup again. RecordDetailFragment and
			// RecordSelectFragment close themselves this way.
			ft.addToBackStack(null);
		}
		// commit runs the transaction later, not at once. Committing after the activity has saved
		// its state throws IllegalStateException.
		ft.commit();
	}
	
	/**
	 * お金を手に入れる。
	 * @param money
	 */
	public void getMoney(int money){
		// The amount is added to the stored money first and then shown; reloadMoney only redraws
		// what is stored.
		p.addMoney(money);
		moneyView.setText(p.getMoneyStr());
	}
	
	/**
	 * 所持金の表示を更新する。getMoneyする場合はメソッドを間違えないように
	 */
	public void reloadMoney(){
		moneyView.setText(p.getMoneyStr());
	}
	
	/**
	 * 気分ゲージをセット
	 * @param mood
	 */
	public void setMood(int mood){
		gaugeFrag.setGauge(mood);
	}
	
	/**
	 * 所持金をセットする。
	 * @param money
	 */
	public void setMoney(final int money){
		// The update is posted to the UI thread, so any thread may call this. The value is only
		// shown and is not written to GetParameter.
		mAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The format uses a minimum width of 3 with locale grouping separators and a fixed
				// suffix character: 1234 becomes "1,234" and 5 becomes "  5".
				moneyView.setText(String.format("%1$,3d\u94b1", money));
			}
		});
		
	}
	
	public void showTapHere(boolean isShow){
		if(isShow){
			tapHere.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(mAct, R.anim.anim_tap_here);
			tapHere.setAnimation(anim);
		}else{
			// The animation is cleared before the view is hidden, so it no longer runs.
			tapHere.setAnimation(null);
			tapHere.setVisibility(View.GONE);
		}
	}
}
