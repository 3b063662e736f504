package jp.valtelor.tomiesan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valtelor.tomiesan.R;

import org.junit.Test;

public class OverlayTest extends AppTestBase {

	@Test
	public void openShowsMoneyGaugeAndButtons() throws Exception {
		put("Money", 1234567);
		put("Mood", 50);
		open();
		assertEquals("1,234,567钱", ((TextView) view(R.id.main_text_money)).getText().toString());
		assertEquals(5072, ((android.widget.ImageView) view(R.id.gauge_vertical)).getDrawable().getLevel());
		assertTrue(sent().contains("CheckActivationTime:"));
		assertEquals(View.INVISIBLE, view(R.id.bg_bgmcard).getVisibility());
		int flags = act.getWindow().getAttributes().flags;
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
