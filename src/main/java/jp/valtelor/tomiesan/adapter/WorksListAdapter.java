package jp.valtelor.tomiesan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.valtelor.tomiesan.R;

import java.util.List;

/**
 * Shows works rows with an image, a "new" badge and rarity stars.
 */
public class WorksListAdapter extends ArrayAdapter<WorksItemData>{
	private LayoutInflater inflater;
	public WorksListAdapter(Context context, int resource,
			int textViewResourceId, List<WorksItemData> objects) {
		super(context, resource, textViewResourceId, objects);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No ViewHolder is used; children are looked up with findViewById on every bind.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.item_result,null);
		}

		WorksItemData it = getItem(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.result_item_image);
		ImageView newImage = (ImageView) convertView.findViewById(R.id.result_item_new);
		image.setImageResource(it.getImageId());
		if(it.isNew()){
			newImage.setVisibility(View.VISIBLE);
		}else{
			newImage.setVisibility(View.GONE);
		}
		// one star per rarity level; cases fall through on purpose. A recycled row first loses the
		// stars of its previous item.
		for(int starId : new int[]{R.id.result_item_star0, R.id.result_item_star1, R.id.result_item_star2,
				R.id.result_item_star3, R.id.result_item_star4}){
			convertView.findViewById(starId).setVisibility(View.INVISIBLE);
		}
		switch(it.getRarerity()){
		// For example, rarity 3 enters at case 3 and shows star2, star1 and star0, which is three
		// stars. Values outside 1 to 5 match no case and show no star.
		case 5:
			convertView.findViewById(R.id.result_item_star4).setVisibility(View.VISIBLE);
		case 4:
			convertView.findViewById(R.id.result_item_star3).setVisibility(View.VISIBLE);
		case 3:
			convertView.findViewById(R.id.result_item_star2).setVisibility(View.VISIBLE);
		case 2:
			convertView.findViewById(R.id.result_item_star1).setVisibility(View.VISIBLE);
		case 1:
			convertView.findViewById(R.id.result_item_star0).setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
}
