/*
 * Tests the result popup that OpenProductView opens from a JSON list of finished items: the count,
 * the total price, the star and new badges on each grid row, item detail, the exchange for money,
 * and the review prompt that follows the tenth exchange. PRODUCTS holds the two item ids every
 * test here uses.
 */
package jp.valtelor.tomiesan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;

import com.valtelor.tomiesan.R;

import java.util.Arrays;

import jp.valtelor.tomiesan.fragment.ItemDetailFragment;
import jp.valtelor.tomiesan.fragment.ResultFragment;
import jp.valtelor.tomiesan.fragment.ReviewTransFragment;

import org.junit.Test;

public class ResultTest extends AppTestBase {
	/**
	 * Only item ids are passed. For these two the tests expect a total of 350.
	 */
	private static final String PRODUCTS = "[{\"ItemId\":1001},{\"ItemId\":1002}]";

	@Test
	public void resultsShowAndExchangeForMoney() throws Exception {
		put("Money", 100);
		open();
		engine().OpenProductView(PRODUCTS);
		idle();
		assertTrue(popup() instanceof ResultFragment);
		assertEquals("2个", text(R.id.result_text_getitem_num));
		// Starting from 100 money, exchanging the two items worth 350 leaves 450 shown on the main
		// screen.
		assertEquals("合计    350钱", text(R.id.result_text_price));
		GridView grid = view(R.id.result_grid);
		View first = row(grid, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.result_item_star2).getVisibility());
		assertEquals(View.INVISIBLE, first.findViewById(R.id.result_item_star3).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.result_item_new).getVisibility());
		assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.result_item_star4).getVisibility());
		// Row 1's view, which has star 4 shown, is handed back as the recycled view for position
		// 0. Star 3 must still be invisible, so the adapter resets each badge instead of keeping
		// the old row's state.
		View recycled = grid.getAdapter().getView(0, row(grid, 1), grid);
		assertEquals(View.INVISIBLE, recycled.findViewById(R.id.result_item_star3).getVisibility());

		clickItem(R.id.result_grid, 0);
		assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.overlay_fragment) instanceof ItemDetailFragment);
		// The detail text joins the item description, a blank line and the buy price of 100.
		assertEquals("保佑平安。\n\n买价：100钱", text(R.id.item_detail_description));
		click(R.id.dialog_btn_close);

		click(R.id.result_btn_exchange);
		// Each exchanged item's stored count goes up by one.
		assertEquals(1, prefs().getInt("ItemCount1001", 0));
		assertEquals(1, prefs().getInt("ItemCount1002", 0));
		assertEquals("450钱", text(R.id.main_text_money));
		assertTrue(sent().containsAll(Arrays.asList("PlayMoneySEFromNative:", "ChangeMoneyFromNative:")));
		assertNull(popup());
		// With no seeded counter, this first exchange does not ask for a review.
		assertNull(act.getSupportFragmentManager().findFragmentByTag("Review"));
	}

	@Test
	public void tenthExchangeAsksForAReview() throws Exception {
		// A counter of 9 makes this exchange the tenth, which shows the Review dialog. Its send
		// button opens the store page and turns later prompts off.
		put("Key_Count_Check_Result", 9);
		open();
		engine().OpenProductView(PRODUCTS);
		idle();
		click(R.id.result_btn_exchange);
		DialogFragment review = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("Review");
		review.getDialog().findViewById(R.id.review_btn_send).performClick();
		idle();
		Intent store = shadowOf(act).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=com.valtelor.tomiesan&hl=ja", store.getDataString());
		assertFalse(prefs().getBoolean("Key_Is_Trans_Review", true));
	}

	@Test
	public void reviewLaterKeepsAskingAndIgnoreStops() throws Exception {
		open();
		DialogFragment review = new ReviewTransFragment();
		review.show(act.getSupportFragmentManager(), "Review");
		idle();
		// Later keeps the review flag on and starts nothing. Ignore turns the flag off, also
		// without opening the store.
		review.getDialog().findViewById(R.id.review_btn_after).performClick();
		idle();
		assertTrue(prefs().getBoolean("Key_Is_Trans_Review", true));
		assertNull(shadowOf(act).getNextStartedActivity());

		review = new ReviewTransFragment();
		review.show(act.getSupportFragmentManager(), "Review");
		idle();
		review.getDialog().findViewById(R.id.review_btn_ignore).performClick();
		idle();
		assertFalse(prefs().getBoolean("Key_Is_Trans_Review", true));
		assertNull(shadowOf(act).getNextStartedActivity());
	}
}
