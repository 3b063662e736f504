package jp.valtelor.tomiesan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.valtelor.tomiesan.R;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import pushserver.PushBackend;

/**
 * The start: does the hosts' part (Android, the engine, Play billing, the push backend) and shows
 * what the overlay then shows. Run with mvn -q test -Dtest=StartExample.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp")
public class StartExample extends AppTestBase {

	@Test
	public void start() throws Exception {
		bindBilling();
		PushBackend backend = PushBackend.start();
		// What the engine has saved before it opens the overlay.
		put("Money", 1500);
		put("Mood", 70);
		put("CurrentRecord", 1);
		try {
			act = org.robolectric.Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
			engine().OpenViewController(read(System.getProperty("items", DATA + "items.json")),
					read(System.getProperty("records", DATA + "records.json")));
			idle();
			System.out.println("Money: " + ((TextView) view(R.id.main_text_money)).getText());
			System.out.println("BGM card: " + (view(R.id.bg_bgmcard).getVisibility() == View.VISIBLE
					? ((TextView) view(R.id.main_bgm_title)).getText() : "(hidden)"));
			View root = act.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (OutputStream out = new FileOutputStream("target/start.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: target/start.png");
		} finally {
			backend.stop();
		}
	}
}
