/*
 * Loads an image from the app's assets by path and wraps the decoded bitmap in a BitmapDrawable.
 */
package android.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

	public static Drawable getAssetDrawable(Context context, String imgPath) {
		BitmapDrawable res = null;

		try {
			InputStream is = context.getAssets().open(imgPath);
			res = new BitmapDrawable(BitmapFactory.decodeStream(is));
			is.close();
		} catch (IOException e) {
			Log.e("DragonKing", "Assert中" + imgPath + "不存在");
		}
		// Null when opening the asset threw IOException; the error is logged with the path first.
		return res;
	}

}
