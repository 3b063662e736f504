/*
 * Renders each ShopItemData as a shop row and runs its purchase flow. getView inflates or reuses a
 * row, keeps its child views in a ViewHolder tag, fills in the image, name, price, detail and
 * bought badge, then wires the buy button. Pressing buy plays a sound and opens a
 * MessageDialogFragment. Its positive button checks ownership and money again through
 * GetParameter; if both pass, it hands the item id to UnityConnectMethods.GetItem, refreshes the
 * activity's money and pops the fragment back stack. The button's enabled state comes from the
 * money read when the row is drawn.
 */
package jp.valtelor.tomiesan.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtelor.tomiesan.R;

import java.util.List;

import jp.valtelor.tomiesan.UnityPlayerNativeActivity;
import jp.valtelor.tomiesan.fragment.MessageDialogFragment;
import jp.valtelor.tomiesan.unity.GetParameter;
import jp.valtelor.tomiesan.unity.UnityConnectMethods;
import jp.valtelor.tomiesan.util.BitmapFactorys;

public class ShopNormalItemAdapter extends ArrayAdapter<ShopItemData>{
	private UnityPlayerNativeActivity mAct;
	/**
	 * Parameter store read on every bind to compare the player's money with the item's price.
	 */
	private GetParameter param;
	private LayoutInflater inflater;
	public ShopNormalItemAdapter(Context context,
			UnityPlayerNativeActivity act,
			List<ShopItemData> objects) {
		super(context, 0, 0, objects);
		mAct = act;
		param = GetParameter.Instance(mAct);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// child views are looked up once and stored as the tag; recycled rows skip these lookups.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_shoplist_normal,null);
			ImageView image = (ImageView) convertView.findViewById(R.id.item_shop_image);
			ImageView buyBtn = (ImageView) convertView.findViewById(R.id.item_shop_btm_buy);
			TextView isBoughtBtn = (TextView) convertView.findViewById(R.id.item_shop_already_bought);
			TextView nameText = (TextView) convertView.findViewById(R.id.item_shop_name);
			TextView detailText = (TextView) convertView.findViewById(R.id.item_shop_detail);
			TextView priceText = (TextView) convertView.findViewById(R.id.item_shop_price);

			holder = new ViewHolder();
			holder.itemImage = image;
			holder.buyButton = buyBtn;
			holder.isBoughtImage = isBoughtBtn;
			holder.nameText = nameText;
			holder.detailText = detailText;
			holder.priceText = priceText;

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ShopItemData it = getItem(position);
		Log.d("ShopFragment", it.toString());
		holder.itemImage.setImageBitmap(BitmapFactorys.getBitmap(mAct, it.getImageId(), true, 160, 160));
		holder.nameText.setText(it.getName());
		holder.priceText.setText(it.getPriceStr());
		if(it.isBought()){
			holder.isBoughtImage.setVisibility(View.VISIBLE);
		}else{
			holder.isBoughtImage.setVisibility(View.INVISIBLE);
		}

		String tempDesc = it.getDetail();
		int starPos = tempDesc.indexOf("★");
		// indexOf gives -1 when there is no star and 0 when the star is the first character, and
		// both cases show the text unchanged. Otherwise, for "Heal 10★Limited" (star at 7), "Heal
		// 10" stays plain and "★Limited" goes on a new line in red.
		if(starPos >0){
			holder.detailText.setText(Html.fromHtml(tempDesc.substring(0, starPos)+"<br><font color=#ff0000>"+ tempDesc.substring(starPos)+"</font>"));
		}else{
			holder.detailText.setText(tempDesc);
		}

		// The listener is set again on every call because the row may be recycled and must capture
		// the item now at this position.
		holder.buyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				MessageDialogFragment frag = new MessageDialogFragment();
				Bundle b = new Bundle();
				b.putString("Key_Dialog_Title", "确认");
				b.putString("Key_Dialog_Message", it.getName()+"，要购买吗？");
				b.putString("Key_Pos_Btn_String", "购买");
				b.putString("Key_Neg_Btn_String", "不购买");
				frag.setArguments(b);
				frag.setDialogListener(new MessageDialogFragment.DialogListener() {
					public void onPositiveClick() {
						GetParameter param = GetParameter.Instance(mAct);
						// Ownership and money are checked again here because they may have changed
						// since the row was drawn and its button was enabled.
						if(!it.isBought() && param.getMoney() >= it.getPrice()){
							UnityConnectMethods.PlayMoneySE();
							UnityConnectMethods.GetItem(it.getItemId());
							mAct.reloadMoney();
							mAct.getSupportFragmentManager().popBackStack();
						}
					}
					public void onNegativeClick() {
					}
				});
				frag.show(mAct.getSupportFragmentManager(), "Dialog");
			}
		});

		//ckick enable or disable
		if(it.isBought() || it.getItemId() < 0 || it.getPrice() > param.getMoney()){
			holder.buyButton.setEnabled(false);
		}else{
			holder.buyButton.setEnabled(true);
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView itemImage;
		ImageView buyButton;
		TextView isBoughtImage;
		TextView nameText;
		TextView detailText;
		TextView priceText;
	}
}
