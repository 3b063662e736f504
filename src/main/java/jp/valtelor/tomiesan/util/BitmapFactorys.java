/*
 * Decodes bitmaps from files, resources or streams, can scale, stretch or tint them, and keeps
 * each result in the static string-keyed map of the nested ImageCache. The public entry points
 * build a key from the source and the target size. decodeBitmap or decodeBitmapSize then checks
 * the map before doing any work and stores what it produces. All methods share the one map, which
 * holds at most 41 entries before it is emptied in full.
 */
package jp.valtelor.tomiesan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Bitmap圧縮
 */
public class BitmapFactorys {
	private static final String TAG = BitmapFactorys.class.getSimpleName();

	/**
	 * Builds a fresh options object on each call, because decodeBitmap changes inScaled on it. The
	 * 16 KB array is scratch space for the decoder.
	 */
	private static BitmapFactory.Options getOptions() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 1;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inTempStorage = new byte[16 * 1024];
		return opt;
	}
	/**
	 * The file is decoded on every call, even when the key is already cached. In that case
	 * decodeBitmapSize returns the cached bitmap in place of the fresh decode. Returns null only
	 * if the file cannot be decoded.
	 */
	public static Bitmap getBitmap(Context context, String filepath, boolean scale, int width, int height) {
		String key = filepath;

		// Setting the size to zero when not scaling gives every unscaled request for one file the
		// same key, such as a.png_0_0.
		if(!scale){
			width = 0;
			height = 0;
		}
		key += "_" + width + "_" + height;
		Bitmap bmp = BitmapFactory.decodeFile(filepath, getOptions());
		if(bmp == null){
			return null;
		}
		bmp = decodeBitmapSize(key, bmp, width, height, scale);
		return bmp;
	}
	public static Bitmap getBitmap(Context context, int resId, boolean scale, int width, int height) {
		String key = String.valueOf(resId);

		if(!scale){
			width = 0;
			height = 0;
		}
		key += "_" + width + "_" + height;
		return decodeBitmap(context, key, resId, null, scale, width, height);
	}
	public static Bitmap getBitmap(Context context, String key, InputStream is, boolean scale, int width, int height) {
		// The targets are enlarged by half, so 100x60 becomes 150x90. The key is the caller's key
		// with these sizes appended directly, as in icon150_90.
		int sizeWidth = (int)(width*1.5f);
		int sizeHeight = (int)(height*1.5f);
		if(!scale){
			sizeWidth = 0;
			sizeHeight = 0;
		}
		return decodeBitmap(context, key+sizeWidth+"_"+sizeHeight, 0, is, scale, sizeWidth, sizeHeight);
	}
	/**
	 * Only one source is used: the stream if it is non-null, otherwise the resource if resId is
	 * nonzero. With neither source the result is null. A cache hit skips decoding entirely.
	 */
	private static Bitmap decodeBitmap(Context context, String key, int resId, InputStream is, boolean scale, int sizeWidth, int sizeHeight){
		Bitmap bmp = null;
		BitmapFactory.Options opt = getOptions();
		// For resources, inScaled false keeps the decoded pixels at the image's own size rather
		// than scaling them to the screen density.
		opt.inScaled = scale;
		if ( ImageCache.isImage(key)){
			bmp = ImageCache.getImage(key);
		}
		else{
			Bitmap bm = null;
			if(is!=null){
				bm = BitmapFactory.decodeStream(is, null, opt);
				try {
					is.close();
				} catch (IOException e) {
					Log.d(TAG, "error " + e.getMessage());
				}
			}
			else if(resId != 0){
				bm = BitmapFactory.decodeResource(context.getResources(), resId, opt);
			}
			if(bm != null){
				bmp = decodeBitmapSize(key, bm, sizeWidth, sizeHeight, scale);
			}
		}
		return bmp;
	}
	/**
	 * The factor follows the longer side. A landscape image is fitted to sizeWidth when that is
	 * positive, otherwise to sizeHeight. Portrait and square images try sizeHeight first. Example:
	 * 800x600 with sizeWidth 400 gives 0.5 and a 400x300 result. With both sizes zero the factor
	 * stays 1.
	 */
	public static Bitmap decodeBitmapSize(String key, Bitmap bmp, int sizeWidth, int sizeHeight, boolean scale) {
		float bairitsu = 1.0f;
		Bitmap newb = null;
		if ( ImageCache.isImage(key)){
			newb = ImageCache.getImage(key);
		}
		else {	
			// Unscaled requests cache the input bitmap object itself.
			if(!scale) {
				newb = bmp;
				ImageCache.setImage(key, newb);
				return newb;
			}

			if(bmp.getWidth() > bmp.getHeight()){
				if(sizeWidth > 0){
					bairitsu = (float)sizeWidth/bmp.getWidth();
				}
				else if(sizeHeight > 0){
					bairitsu = (float)sizeHeight/bmp.getHeight();
				}
			}
			else {
				if(sizeHeight > 0){
					bairitsu = (float)sizeHeight/bmp.getHeight();
				}
				else if(sizeWidth > 0){
					bairitsu = (float)sizeWidth/bmp.getWidth();
				}
			}

			int width = (int)(bmp.getWidth()*bairitsu);
			int height = (int)(bmp.getHeight()*bairitsu);
			Log.d(TAG, String.format("ビットマップサイズ (%d,%d)→(%d,%d)(%f倍)", bmp.getWidth(),bmp.getHeight(),width,height,bairitsu));
			newb = Bitmap.createScaledBitmap(bmp,  width,  height,  true);
			
			ImageCache.setImage(key, newb);
		}
		return newb;
	}
	/**
	 * Unlike decodeBitmapSize, this ignores the aspect ratio, so 800x600 can become 100x100. If
	 * either size is not positive, it returns the input unchanged and caches nothing.
	 */
	public static Bitmap decodeBitmapSizeStrech(String key, Bitmap bmp, int sizeWidth, int sizeHeight) {
		Bitmap newb = null;
		if ( ImageCache.isImage(key)){
			newb = ImageCache.getImage(key);
		}
		else {
			//縦横のサイズを入力された値に変更
			if(sizeWidth > 0 && sizeHeight > 0){
				int width = sizeWidth;
				int height = sizeHeight;
				Log.d(TAG, String.format("ビットマップサイズ (%d,%d)→(%d,%d)", bmp.getWidth(),bmp.getHeight(),width,height));
				newb = Bitmap.createScaledBitmap(bmp,  width,  height,  true);
				ImageCache.setImage(key, newb);
			}
			else{
				return bmp;
			}
		}
		return newb;
	}
	/**
	 * マスク作成
	 */
	public static Bitmap createMaskBitmap(String key, Bitmap bmp, int red, int green, int blue, int alpha) {
		// Only the source's dimensions are used. The result is a new bitmap filled entirely with
		// the given color.
		Bitmap newb = null;
		if ( ImageCache.isImage(key)){
			newb = ImageCache.getImage(key);
		} else {
	        newb = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_4444);
	        Canvas c = new Canvas(newb);
	        c.drawARGB(alpha, red, green, blue);//背景色を設定
			Log.d(TAG, String.format("ビットマップサイズ マスク RGBA(%3d, %3d, %3d, A:%3d) Key:%s", red, green, blue, alpha, key));
			ImageCache.setImage(key, newb);
		}
		return newb;
	}
	public static Bitmap decodeBitmapColorMask(String key, Bitmap bmp, int red, int green, int blue, int alpha) {
		Bitmap newb = null;
		if ( ImageCache.isImage(key)){
			newb = ImageCache.getImage(key);
		}
		else {
			if (bmp == null) {
				Log.d(TAG, "Bitmap null");
			}
	        // The copy is mutable so the canvas can draw on it. The color is drawn over every
	        // pixel, so alpha sets how much of the original shows through.
	        newb = bmp.copy(Bitmap.Config.ARGB_4444, true);
	        Canvas c = new Canvas(newb);
	        c.drawARGB(alpha, red, green, blue);//背景色を設定
			Log.d(TAG, String.format("ビットマップサイズ 変色 RGB(%3d, %3d, %3d, A:%3d) Key:%s", red, green, blue, alpha, key));
			ImageCache.setImage(key, newb);
		}
		return newb;
	}
	/**
	 * One static map is shared by all callers in the process. It has no eviction order, only the
	 * full clear in setImage.
	 */
	public static class ImageCache {
		private static HashMap<String,Bitmap> cache = new HashMap<String,Bitmap>();

		public static boolean isImage(String key) {
			return cache.containsKey(key);
		}
		public static Bitmap getImage(String key) {
			Log.d(TAG, "getImage : "+key);
			return cache.containsKey(key) ? cache.get(key) : null;
		}
		public static void setImage(String key, Bitmap bmp) {
			// インスタンスをキャッシュ
			if(cache.size() > 40){
				clearImage();
			}
			Log.d(TAG, "setImage : ("+cache.size()+") " + key);
			cache.put(key,bmp);
		}
		public static void clearImage() {
			Log.d(TAG, "clearImage");
			cache.clear();
			System.gc();
		}
	}

}
