package jp.valtelor.tomiesan.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The mood gauge. The image level fills it: with a vertical clip drawable, from the bottom.
 */
public class VerticalProgressBar extends ImageView {

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
