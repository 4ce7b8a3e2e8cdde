/*
 * The constructor binds the bitmap to a shader once. onBoundsChange recomputes the shader's matrix
 * whenever the drawable gets new bounds, and draw only paints a circle with that shader. Before
 * any bounds are set they are empty, so draw paints a circle of radius zero.
 */
package com.example.finsys;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap as a circle: the bitmap is scaled to cover the drawable's bounds, centred, and
 * cut to the largest circle that fits them (the list rows' user pictures).
 */
public class RoundImage extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint;
    private final BitmapShader shader;
    private final Matrix matrix = new Matrix();

    public RoundImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The larger ratio makes the bitmap cover the bounds: a 200 x 100 bitmap in 50 x 50 bounds
        // gets 0.5 and becomes 100 x 50, and the translate moves it left by 25 so its middle
        // shows.
        float scale = Math.max((float) bounds.width() / bitmap.getWidth(), (float) bounds.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2f,
                bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the bitmap's, so a view that wraps its content takes the bitmap's
        // size.
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Outside the circle nothing is drawn.
        return PixelFormat.TRANSLUCENT;
    }
}
