package com.example.finsys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Loads a picture file (a photo picked from the gallery) small enough to show and to store:
 * at most MAX_WIDTH x MAX_HEIGHT, turned upright as the camera recorded it, and JPEG-compressed.
 */
public class ImageUtils {
    private static final float MAX_WIDTH = 816f, MAX_HEIGHT = 612f;
    private static final int JPEG_QUALITY = 80;
    private static ImageUtils instance;

    private ImageUtils() {
    }

    public static synchronized ImageUtils getInstance() {
        if (instance == null) instance = new ImageUtils();
        return instance;
    }

    /** The picture at path, shrunk and compressed; null when the file cannot be read as an image. */
    public Bitmap getCompressedBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;

        // Each halving that still leaves the picture larger than the target costs nothing to read.
        float scale = Math.min(1f, Math.min(MAX_WIDTH / Math.max(options.outWidth, options.outHeight),
                MAX_HEIGHT / Math.min(options.outWidth, options.outHeight)));
        int sample = 1;
        while (options.outWidth / (sample * 2) >= options.outWidth * scale
                && options.outHeight / (sample * 2) >= options.outHeight * scale) {
            sample *= 2;
        }
        // the target size comes from the full picture: the sampled decode below overwrites outWidth and outHeight
        int width = Math.max(1, Math.round(options.outWidth * scale));
        int height = Math.max(1, Math.round(options.outHeight * scale));
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;

        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        matrix.postRotate(rotationOf(path));
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        upright.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        byte[] jpeg = out.toByteArray();
        Bitmap compressed = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        return compressed != null ? compressed : upright;
    }

    /** Degrees to turn the picture so that it stands as it was taken (from its EXIF orientation). */
    private static int rotationOf(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
