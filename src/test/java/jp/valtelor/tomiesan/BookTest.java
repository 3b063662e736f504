/*
 * Walks the collection book with three items marked owned in the preferences. It checks the
 * overall and per-tab completion rates, the numbering, the masked names and images of unowned
 * entries, and the detail popups of three tabs.
 */
package jp.valtelor.tomiesan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtelor.tomiesan.R;

import jp.valtelor.tomiesan.adapter.BookListItem;

import org.junit.Test;

public class BookTest extends AppTestBase {

	private BookListItem entry(int position) {
		return (BookListItem) ((GridView) view(R.id.tab_gridview)).getAdapter().getItem(position);
	}

	@Test
	public void tabsShowRatesNumbersSecretsAndDetails() throws Exception {
		// The ItemCount keys are set before open(), so the game data loaded there sees these items
		// as owned.
		put("ItemCount1001", 1);
		put("ItemCount2002", 1);
		put("ItemCount5002", 1);
		open();
		click(R.id.btn_book);
		// The overall rate text and the progress bar both expect 30. The first tab alone expects
		// 50%.
		assertEquals("30％", text(R.id.booklist_sum_rate));
		assertEquals(30, ((ProgressBar) view(R.id.booklist_progress)).getProgress());
		assertEquals("50％", text(R.id.booklist_single_sum));
		GridView grid = view(R.id.tab_gridview);
		assertEquals("No.001", ((TextView) row(grid, 0).findViewById(R.id.item_booklist_number)).getText().toString());
		// Entry 1 here is shown masked, with a name of question marks and the unknown talisman
		// image.
		assertEquals("???", entry(1).getItemName());
		assertEquals(R.drawable.talisman_unknown, entry(1).getItemImageId());
		clickItem(R.id.tab_gridview, 0);
		// The detail text joins the description and the price with a blank line.
		assertEquals("保佑平安。\n\n买价：100钱", text(R.id.item_detail_description));
		click(R.id.btn_dialog_close);

		click(R.id.btn_tab_goods);
		assertEquals("25％", text(R.id.booklist_single_sum));
		assertEquals(R.drawable.broom_unknown, entry(0).getItemImageId());
		assertEquals(R.drawable.seasoning_unknown, entry(2).getItemImageId());
		assertEquals(R.drawable.mirror_unknown, entry(3).getItemImageId());
		assertEquals("No.002", ((TextView) row((GridView) view(R.id.tab_gridview), 1)
				.findViewById(R.id.item_booklist_number)).getText().toString());
		clickItem(R.id.tab_gridview, 1);
		CharSequence detail = ((TextView) view(R.id.item_detail_description)).getText();
		assertEquals("扫得更快。\n★工作效率上升", detail.toString());
		// A goods detail ends with a starred effect line, which must carry exactly one colour
		// span.
		assertEquals(1, ((Spanned) detail).getSpans(0, detail.length(), ForegroundColorSpan.class).length);
		// The goods detail popup closes through a different button id from the first tab's popup.
		click(R.id.dialog_btn_close);

		click(R.id.btn_tab_item);
		assertEquals("25％", text(R.id.booklist_single_sum));
		assertEquals(R.drawable.bread_crust_unknown, entry(0).getItemImageId());
		// On the item tab, entry 1 must show its real name rather than the masked one.
		assertTrue(entry(1).getItemName().equals("超级面包边"));
	}
}
