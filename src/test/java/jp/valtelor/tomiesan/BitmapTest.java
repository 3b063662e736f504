/*
 * Checks BitmapFactorys decoding from resources, files and streams, along with its key cache,
 * colour masks and stretching, plus AsynImageLoader sampling toward a view's size. Native graphics
 * mode makes real pixels and sizes available for the assertions.
 */
package jp.valtelor.tomiesan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.valtelor.tomiesan.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import jp.valtelor.tomiesan.util.AsynImageLoader;
import jp.valtelor.tomiesan.util.BitmapFactorys;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapTest extends AppTestBase {
	private final Context ctx = RuntimeEnvironment.getApplication();

	private static String size(Bitmap b) {
		return b.getWidth() + "x" + b.getHeight();
	}

	@Test
	public void resourceBitmapsScaleKeepingTheAspectAndAreCached() {
		// btn_buy is 64x32 unscaled, as the false call shows. Fitting it into 100x100 with its
		// aspect kept makes width the limit, giving 100x50.
		Bitmap wide = BitmapFactorys.getBitmap(ctx, R.drawable.btn_buy, true, 100, 100);
		assertEquals("100x50", size(wide));
		// A second identical request must return the same cached instance.
		assertSame(wide, BitmapFactorys.getBitmap(ctx, R.drawable.btn_buy, true, 100, 100));
		assertEquals("64x32", size(BitmapFactorys.getBitmap(ctx, R.drawable.btn_buy, false, 100, 100)));
		assertEquals("8x32", size(BitmapFactorys.getBitmap(ctx, R.drawable.gauge_fill, true, 100, 32)));
		// A zero height bound still gives 40x40 here, and resource id 0 gives null.
		assertEquals("40x40", size(BitmapFactorys.getBitmap(ctx, R.drawable.data_0001i, true, 40, 0)));
		assertNull(BitmapFactorys.getBitmap(ctx, 0, true, 10, 10));
	}

	@Test
	public void fileAndStreamBitmaps() throws Exception {
		Bitmap source = BitmapFactorys.getBitmap(ctx, R.drawable.btn_buy, false, 0, 0);
		File file = File.createTempFile("bitmap", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			source.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The 64x32 PNG fits the 20x20 bounds as 20x10. A missing file gives null rather than
		// throwing.
		assertEquals("20x10", size(BitmapFactorys.getBitmap(ctx, file.getPath(), true, 20, 20)));
		assertNull(BitmapFactorys.getBitmap(ctx, file.getPath() + ".missing", true, 20, 20));

		byte[] png = java.nio.file.Files.readAllBytes(file.toPath());
		Bitmap fromStream = BitmapFactorys.getBitmap(ctx, "buy", new ByteArrayInputStream(png), true, 20, 20);
		// The stream decode for key "buy" is expected at 30x15 for the same 20x20 bounds.
		assertEquals("30x15", size(fromStream));
		// An empty stream under the same key must return the cached bitmap, so the key lookup
		// comes before any decoding.
		assertSame(fromStream, BitmapFactorys.getBitmap(ctx, "buy", new ByteArrayInputStream(new byte[0]), true, 20, 20));
	}

	@Test
	public void masksAndStretch() {
		Bitmap source = BitmapFactorys.getBitmap(ctx, R.drawable.btn_buy, false, 0, 0);
		Bitmap mask = BitmapFactorys.createMaskBitmap("mask", source, 255, 0, 0, 255);
		assertEquals("64x32", size(mask));
		// The mask keeps the source size, and the pixel at (5,5) must take the given colour: red
		// here, blue for the tint below.
		assertEquals(Color.RED, mask.getPixel(5, 5));
		Bitmap tinted = BitmapFactorys.decodeBitmapColorMask("tint", source, 0, 0, 255, 255);
		assertEquals(Color.BLUE, tinted.getPixel(5, 5));
		// Stretching to 10x20 ignores the aspect ratio. A zero width returns the source object
		// itself.
		assertEquals("10x20", size(BitmapFactorys.decodeBitmapSizeStrech("stretch", source, 10, 20)));
		assertSame(source, BitmapFactorys.decodeBitmapSizeStrech("none", source, 0, 20));
	}

	@Test
	public void loaderSamplesTowardTheViewSize() {
		ImageView iv = new ImageView(ctx);
		iv.layout(0, 0, 32, 16);
		// Laid out at 32x16, the view gets a 32x16 bitmap. An unlaid view has zero size and gets
		// the full 64x32.
		assertEquals("32x16", size(new AsynImageLoader(ctx, iv, R.drawable.btn_buy).loadInBackground()));
		assertEquals("64x32", size(new AsynImageLoader(ctx, new ImageView(ctx), R.drawable.btn_buy).loadInBackground()));
	}
}
