/*
 * Tests the record picker opened by the engine's OpenRecordView: which rows show a download
 * spinner, how tapping a row previews a record, and what OK and close leave as the current record.
 * tap clicks a grid cell's image and runs idle so the resulting work is done before the next
 * assertion.
 */
package jp.valtelor.tomiesan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.valtelor.tomiesan.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

public class RecordTest extends AppTestBase {

	private void tap(int position) {
		row((GridView) view(R.id.record_grid), position).findViewById(R.id.record_image).performClick();
		idle();
	}

	@Test
	public void previewWaitsForTheDownloadAndOkKeepsTheRecord() throws Exception {
		// Records 1 and 3 are seeded with status 2 and 1. Three rows are listed, and only the last
		// shows progress, so status 1 is the state still waiting. The preview panel starts hidden.
		put("RecordCount1", 1);
		put("RecordCount3", 1);
		put("RecordStatus1", 2);
		put("RecordStatus3", 1);
		open();
		engine().OpenRecordView();
		idle();
		GridView grid = view(R.id.record_grid);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(View.GONE, row(grid, 0).findViewById(R.id.record_progress).getVisibility());
		assertEquals(View.GONE, row(grid, 1).findViewById(R.id.record_progress).getVisibility());
		assertEquals(View.VISIBLE, row(grid, 2).findViewById(R.id.record_progress).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.top_record_parent).getVisibility());

		tap(1);
		assertEquals("晴天", text(R.id.record_top_title));
		// The record with status 1 is tapped: its start command is sent, but the preview keeps the
		// earlier title. Once its status becomes 2 and the main looper is advanced one second,
		// delayed work picks up the change and shows its title.
		tap(2);
		assertEquals(Arrays.asList("SendStartRecordId:1", "SendStartRecordId:3"),
				Arrays.asList(sent().get(sent().size() - 3), sent().get(sent().size() - 1)));
		assertEquals("晴天", text(R.id.record_top_title));
		put("RecordStatus3", 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("夜曲", text(R.id.record_top_title));

		// OK stores record 3 as CurrentRecord, updates the title on the main card and closes the
		// popup.
		click(R.id.record_btn_ok);
		assertEquals(3, prefs().getInt("CurrentRecord", 0));
		assertEquals("夜曲", text(R.id.main_bgm_title));
		assertNull(popup());
	}

	@Test
	public void closeRestoresTheRecordThatPlayedBefore() throws Exception {
		put("RecordCount1", 1);
		put("RecordStatus1", 2);
		put("CurrentRecord", 1);
		open();
		engine().OpenRecordView();
		idle();
		// Tapping the record that is already current sets the default music and keeps the preview
		// hidden. Closing sends the start command for record 1 again, so the record that played
		// before resumes, and CurrentRecord stays 1.
		tap(0);
		assertTrue(sent().contains("SetDefaultBGM:"));
		assertEquals(View.INVISIBLE, view(R.id.top_record_parent).getVisibility());
		click(R.id.dialog_btn_close);
		assertEquals("SendStartRecordId:1", sent().get(sent().size() - 1));
		assertEquals(1, prefs().getInt("CurrentRecord", 0));
	}
}
