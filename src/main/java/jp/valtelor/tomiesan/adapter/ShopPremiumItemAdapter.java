/*
 * Renders premium shop rows from ShopItemData and leaves the purchase itself to the owning
 * ShopChildPremiumFragment. Rows are recycled through a ViewHolder tag. Each bind sets the image
 * straight from its resource id, fills in the name, detail and price, and decides whether the item
 * can be bought from GetParameter.isGetItem rather than the item's own bought flag. A buy click
 * only passes the item's image name to the fragment's buyItem, with no dialog or money check in
 * this class.
 */
package jp.valtelor.tomiesan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtelor.tomiesan.R;

import java.util.List;

import jp.valtelor.tomiesan.fragment.ShopChildPremiumFragment;
import jp.valtelor.tomiesan.unity.GetParameter;

public class ShopPremiumItemAdapter extends ArrayAdapter<ShopItemData>{
	private ShopChildPremiumFragment parent;
	private GetParameter param;
	private LayoutInflater inflater;
	public ShopPremiumItemAdapter(Context context,
			ShopChildPremiumFragment parentFragment,
			List<ShopItemData> objects) {
		super(context, 0, 0, objects);
		parent = parentFragment;
		param = GetParameter.Instance(context);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if(convertView==null){
			// Only a new row is inflated and searched for its views; a recycled row gets its
			// ViewHolder back from the tag.
			convertView = inflater.inflate(R.layout.item_shoplist_premium,null);
			ImageView image = (ImageView) convertView.findViewById(R.id.item_shop_image);
			ImageView buyBtn = (ImageView) convertView.findViewById(R.id.item_shop_btm_buy);
			TextView nameText = (TextView) convertView.findViewById(R.id.item_shop_name);
			TextView detailText = (TextView) convertView.findViewById(R.id.item_shop_detail);
			TextView isBoughtBtn = (TextView) convertView.findViewById(R.id.item_shop_already_bought);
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
		holder.itemImage.setImageResource(it.getImageId());
		holder.nameText.setText(it.getName());
		holder.detailText.setText(it.getDetail());
		holder.priceText.setText(it.getPriceStr());

		// item 5002 stays buyable even after purchase
		if(it.getItemId() == 5002
				|| !param.isGetItem(it.getItemId())){
			holder.buyButton.setEnabled(true);
			// GONE rather than INVISIBLE, so an unbought row gives up the badge's space in the
			// layout.
			holder.isBoughtImage.setVisibility(View.GONE);
		}else{
			holder.buyButton.setEnabled(false);
			holder.isBoughtImage.setVisibility(View.VISIBLE);
		}

		// Set on every bind so a recycled row's button captures the item now shown, not the one it
		// showed before.
		holder.buyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// getView's ViewGroup parameter is also named parent, so the qualified form is
				// needed to reach the fragment field instead of the list view.
				ShopPremiumItemAdapter.this.parent.buyItem(it.getImageName());
			}
		});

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
