/*
 * Drives the item box popup. Two slots are filled through ItemBox preferences, and the engine's
 * ReadyForCooking call opens the list. Tapping a slot opens the ItemSelect dialog, whose use and
 * discard buttons send messages to the engine. A separate test checks that a recreated dialog can
 * still close.
 */
package jp.valtelor.tomiesan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.GridView;
import android.widget.TextView;

import com.valtelor.tomiesan.R;

import java.util.Arrays;

import jp.valtelor.tomiesan.adapter.ItemData;
import jp.valtelor.tomiesan.fragment.ItemListFragment;
import jp.valtelor.tomiesan.fragment.ItemSelectDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ItemBoxTest extends AppTestBase {

	/**
	 * Returns the dialog opened by a slot tap from the popup's child fragment manager, or null
	 * when the tap opened none.
	 */
	private DialogFragment tapSlot(int position) {
		clickItem(R.id.dialog_grid_items, position);
		return (DialogFragment) popup().getChildFragmentManager().findFragmentByTag("ItemSelect");
	}

	private void openBox() throws Exception {
		// ItemBox1 fills grid position 0 with 3001, and ItemBox2 fills position 1 with 5002.
		put("ItemBox1", 3001);
		put("ItemBox2", 5002);
		open();
		engine().ReadyForCooking();
		idle();
		assertTrue(popup() instanceof ItemListFragment);
	}

	@Test
	public void usingAnItemStartsCookingAndAPremiumOneBoosts() throws Exception {
		openBox();
		GridView grid = view(R.id.dialog_grid_items);
		// The grid always shows nine slots. Slot 2 is empty, so tapping it opens no dialog.
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("超级面包边", ((TextView) row(grid, 1).findViewById(R.id.item_itemlist_text)).getText().toString());
		assertNull(tapSlot(2));

		tapSlot(1).getDialog().findViewById(R.id.dialog_btn_item_use).performClick();
		idle();
		// Using slot 1's item must remove it, start cooking with 5002 and start the boost. The
		// popup must then be closed.
		assertTrue(sent().containsAll(Arrays.asList("RemoveItemFromNative:1", "ReceiveStartCooking:5002", "StartBoost:")));
		assertNull(popup());

		// A second ReadyForCooking reopens the box. Using slot 0 ends with the plain cooking
		// message.
		engine().ReadyForCooking();
		idle();
		tapSlot(0).getDialog().findViewById(R.id.dialog_btn_item_use).performClick();
		idle();
		assertEquals("ReceiveStartCooking:3001", sent().get(sent().size() - 1));
	}

	@Test
	public void discardEmptiesTheSlot() throws Exception {
		openBox();
		// Discarding sends the removal but no cooking message. The list stays open, with slot 0
		// now of type None.
		tapSlot(0).getDialog().findViewById(R.id.dialog_btn_item_delete).performClick();
		idle();
		assertTrue(sent().contains("RemoveItemFromNative:0"));
		assertFalse(sent().contains("ReceiveStartCooking:3001"));
		GridView grid = view(R.id.dialog_grid_items);
		assertEquals(ItemData.ItemType.None, ((ItemData) grid.getAdapter().getItem(0)).getType());
		assertTrue(popup() instanceof ItemListFragment);
	}

	@Test
	public void aDialogRestoredWithoutItsListenersStillCloses() {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		ItemSelectDialogFragment dialog = new ItemSelectDialogFragment();
		// The listeners are set only on this instance, so recreate builds a new fragment without
		// them. Its use button must still dismiss it.
		dialog.setListener(v -> { }, v -> { });
		dialog.show(host.get().getSupportFragmentManager(), "ItemSelect");
		idle();
		host.recreate();
		FragmentManager restored = host.get().getSupportFragmentManager();
		((DialogFragment) restored.findFragmentByTag("ItemSelect")).getDialog().findViewById(R.id.dialog_btn_item_use).performClick();
		idle();
		assertNull(restored.findFragmentByTag("ItemSelect"));
	}
}
