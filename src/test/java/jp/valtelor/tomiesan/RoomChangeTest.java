/*
 * Tests the room change screen: the music toggle, the upgrade switches, and the broom, cooking and
 * mirror pickers that send a layout command to the engine. pick returns the pager so a test can
 * inspect it, or change the page and press OK again.
 */
package jp.valtelor.tomiesan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ToggleButton;

import com.valtelor.tomiesan.R;

import jp.valtelor.tomiesan.adapter.ChangeItemsPagerAdapter;
import jp.valtelor.tomiesan.fragment.SelectChangeItemFragment;

import org.junit.Test;

public class RoomChangeTest extends AppTestBase {

	@Test
	public void togglesSwitchBgmAndSaveOnlyBoughtUpgrades() throws Exception {
		// With a current record, switching music off sends StopBGM and hides the record card.
		// Switching it on sends PlayBGM and shows the card again.
		put("CurrentRecord", 1);
		put("ItemCount5004", 1);
		open();
		click(R.id.btn_change);
		ToggleButton bgm = view(R.id.switch_btn_bgm);
		assertTrue(bgm.isChecked());
		bgm.performClick();
		assertTrue(sent().contains("StopBGM:"));
		assertEquals(View.INVISIBLE, view(R.id.bg_bgmcard).getVisibility());
		bgm.performClick();
		assertTrue(sent().contains("PlayBGM:"));
		assertEquals(View.VISIBLE, view(R.id.bg_bgmcard).getVisibility());

		// Only owned upgrades can be switched. With item 5004 owned, the basket switch is enabled
		// and tapping it stores IsBigWorkBoxFlag 1, while the drink switch stays disabled.
		assertFalse(view(R.id.switch_btn_drink).isEnabled());
		assertTrue(view(R.id.switch_btn_basket).isEnabled());
		view(R.id.switch_btn_basket).performClick();
		assertEquals(1, prefs().getInt("IsBigWorkBoxFlag", 0));
	}

	/** Opens a picker from the room screen, shows a page and taps OK. */
	private ViewPager pick(int button, int page) {
		click(R.id.btn_change);
		click(button);
		ViewPager pager = view(R.id.select_pager);
		pager.setCurrentItem(page);
		click(R.id.select_btn_ok);
		return pager;
	}

	@Test
	public void pickersSendTheRankOfAnOwnedItemAndIgnoreUnknownOnes() throws Exception {
		put("ItemCount2002", 1);
		put("ItemCount2101", 1);
		put("ItemCount2201", 1);
		open();
		// Page 1 of the broom picker is not owned and shows the unknown broom image. OK on it
		// sends no Layout command and leaves the picker open. Page 2 then sends LayoutCleaning:2
		// and closes the popup.
		ViewPager pager = pick(R.id.change_btn_sweep, 1);
		assertEquals("选择扫帚", text(R.id.select_items_title));
		ChangeItemsPagerAdapter items = (ChangeItemsPagerAdapter) pager.getAdapter();
		assertEquals(3, items.getCount());
		assertEquals(R.drawable.broom_unknown, items.getChangeItem(1).getImageId());
		assertTrue(popup() instanceof SelectChangeItemFragment);
		assertFalse(sent().toString().contains("Layout"));

		pager.setCurrentItem(2);
		click(R.id.select_btn_ok);
		assertTrue(sent().contains("LayoutCleaning:2"));
		assertNull(popup());

		// With items 2101 and 2201 owned, page 1 of the cooking and mirror pickers sends
		// LayoutCooking:1 and LayoutClothing:1.
		pick(R.id.change_btn_cook, 1);
		assertTrue(sent().contains("LayoutCooking:1"));
		pick(R.id.change_btn_mirror, 1);
		assertTrue(sent().contains("LayoutClothing:1"));
	}
}
