package com.sdk.core.libs.adsbase.share.wechat.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns bitmaps into the JPEG bytes a WeChat share carries: a small thumb, or the whole image.
 */
public final class BitmapConverter {

    //缩略图最长边与大小上限（微信缩略图不超过32KB）
    private static final int THUMB_SIZE = 150;
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    private BitmapConverter() {
    }

    //缩到150像素以内，逐步降低质量直到不超过32KB
    public static byte[] toThumbBytes(Bitmap bitmap) {
        // Never scales up. A 300x200 bitmap gives scale 0.5 and a 150x100 thumb, while one already
        // within 150 keeps scale 1. Each side is at least 1 pixel.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        byte[] data;
        int quality = 90;
        // Quality tries 90, 80 and so on down to 10. The loop stops at the first result within
        // 32KB, or after 10 even if that is still larger.
        do {
            data = compress(thumb, quality);
            quality -= 10;
        } while (data.length > THUMB_MAX_BYTES && quality > 0);
        // createScaledBitmap can return the source itself when the size is unchanged, and the
        // caller's bitmap must not be recycled.
        if (thumb != bitmap) {
            thumb.recycle();
        }
        return data;
    }

    public static byte[] toImageBytes(Bitmap bitmap) {
        return compress(bitmap, 90);
    }

    private static byte[] compress(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
