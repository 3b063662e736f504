/*
 * Renders record entries from ShopItemData as shop rows, using the same recycle-and-bind pattern
 * and confirm dialog as the normal item list. On the positive button, if the item is still
 * unbought and affordable, it plays the money sound, sends the item id to
 * UnityConnectMethods.SendDownloadRecordId, reloads the activity's money and pops the back stack.
 * The detail text is shown as is. The buy button depends only on the bought flag and money, with
 * no check on the sign of the item id.
 */
package jp.valtelor.tomiesan.adapter;

import android.content.Context;
import android.os.Bundle;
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

public class ShopRecordItemAdapter extends ArrayAdapter<ShopItemData>{
	private UnityPlayerNativeActivity mAct;
	private GetParameter param;
	private LayoutInflater inflater;
	public ShopRecordItemAdapter(Context context,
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

		// Inflation and view lookups happen only for a new row; a recycled row brings its
		// ViewHolder back from the tag.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_shoplist_record,null);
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
		holder.detailText.setText(it.getDetail());
		holder.priceText.setText(it.getPriceStr());
		// INVISIBLE keeps the badge's space in the layout whether or not the item is bought.
		if(it.isBought()){
			holder.isBoughtImage.setVisibility(View.VISIBLE);
		}else{
			holder.isBoughtImage.setVisibility(View.INVISIBLE);
		}

		// Set on every bind so a recycled row's button captures the item now shown, not the one it
		// held before.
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
						// Money is read fresh through GetParameter at confirm time, since it may
						// differ from when the row was drawn; if either check fails, nothing
						// further happens.
						if(!it.isBought() && param.getMoney() >= it.getPrice()){
							UnityConnectMethods.PlayMoneySE();
							UnityConnectMethods.SendDownloadRecordId(it.getItemId());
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
		if(it.isBought() || it.getPrice() > param.getMoney()){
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
		TextView detailRedText;
		TextView priceText;
	}
}
