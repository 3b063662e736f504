/*
 * A full-screen detail panel for one collection entry. Its name, description and image resource id
 * come from the fragment arguments. Part of the description is shown in red, and either of the two
 * close buttons pops the panel from the back stack.
 */
package jp.valtelor.tomiesan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtelor.tomiesan.R;

import jp.valtelor.tomiesan.unity.UnityConnectMethods;

public class ItemDetailFragment extends Fragment{

	public static final String KEY_ITEM_NAME = "Key_Item_Name";
	public static final String KEY_ITEM_DESCRIPT = "Key_Item_DESCRIPT";
	public static final String KEY_ITEM_IMAGE = "Key_Item_IMAGE";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must hold all three keys, and the description must not be null, because
		// indexOf is called on it.
		final Bundle b = getArguments();
		final int imageId = b.getInt(KEY_ITEM_IMAGE);
		View v = inflater.inflate(R.layout.fragment_item_detail, null);
		v.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}});
		((TextView)v.findViewById(R.id.item_detail_name)).setText(b.getString(KEY_ITEM_NAME));
		((ImageView)v.findViewById(R.id.item_detail_image)).setImageResource(imageId);
		String tempDesc = b.getString(KEY_ITEM_DESCRIPT);
		int starPos = tempDesc.indexOf("★");
		// When a star appears after the first character, the text from the star onward goes on a
		// new line in red. For example, "abc★def" becomes "abc<br><font color=#ff0000>★def</font>"
		// and is parsed as HTML. With no star, or a star at index 0, the plain text is shown.
		if(starPos > 0)
			((TextView)v.findViewById(R.id.item_detail_description)).setText(Html.fromHtml(tempDesc.substring(0, starPos) + "<br><font color=#ff0000>" + tempDesc.substring(starPos) + "</font>"));
		else ((TextView)v.findViewById(R.id.item_detail_description)).setText(tempDesc);



		v.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				getFragmentManager().popBackStack();
			}});
		// A second close control does the same as the first one.
		v.findViewById(R.id.dialog_btn_close).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				UnityConnectMethods.PlaySE();
				getFragmentManager().popBackStack();
			}});

		return v;
	}
}
