package jp.valtelor.tomiesan.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.AsyncTaskLoader;
import android.widget.ImageView;

/**
 * Loader that decodes a drawable resource downsampled toward the ImageView's width and height as
 * read at load time.
 */
public class AsynImageLoader extends AsyncTaskLoader<Bitmap> {
	private Context context;
	private ImageView iv;
	private int imageResId;
	
	public AsynImageLoader(Context context, ImageView iv, int imageResId) {
		super(context);
		this.context = context;
		this.iv = iv;
		this.imageResId = imageResId;
	}
	
	// 非同期で実行したい処理
	@Override
	public Bitmap loadInBackground() {
		// イメージ画像をサイズ変更している
        return decodeSampledBitmapFromResource(context.getResources(), this.imageResId , this.iv.getWidth(), this.iv.getHeight());
	}
	private Bitmap decodeSampledBitmapFromResource(Resources res,
            int resourceId, int requestWidth, int requestHeight) {

    // First decode with inJustDecodeBounds=true to check dimensions
    final BitmapFactory.Options options = new BitmapFactory.Options();
    // With this flag set, the first decode builds no bitmap and only fills outWidth and outHeight.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(res, resourceId, options);

    // Calculate inSampleSize
    options.inSampleSize = calculateSampleSize(options, requestWidth, requestHeight);
    
    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeResource(res, resourceId, options);
	}
	private int calculateSampleSize(BitmapFactory.Options options,
	                                            int targetWidth, int targetHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	
	    // Example: a 2000x1000 image with a 500x400 target gives a height ratio of round(2.5)=3
	    // and a width ratio of 4. The smaller value, 3, is chosen so neither side is reduced far
	    // below the target. Images already within the target keep a sample size of 1, and so do all
	    // images while the view is not laid out yet (0x0, no size to sample toward).
	    if ((targetHeight > 0 || targetWidth > 0) && (height > targetHeight || width > targetWidth)) {
	        final int heightRatio = Math.round((float) height / (float) targetHeight);
	        final int widthRatio = Math.round((float) width / (float) targetWidth);
	        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
	    }
	    return inSampleSize;
	}
}
