package obtatia.cn.eyetest.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Draws text lines as images for the label printer, whose fonts have no large Chinese sizes: each
 * line is drawn centred on a white strip, and the strips are merged onto one white sticker canvas.
 */
public class StrTextToIMG {

    /** The sticker canvas the lines are merged onto. */
    public Bitmap StickerPadBitBmp;

    public StrTextToIMG(int width, int height) {
        StickerPadBitBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        StickerPadBitBmp.eraseColor(Color.WHITE);
    }

    public Bitmap CreateImage(int width, int height, String text, int textSize) {
        return CreateImage(width, height, text, textSize, Color.BLACK, Typeface.DEFAULT);
    }

    public Bitmap CreateImage(int width, int height, String text, int textSize, int color, Typeface typeface) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = Math.max(0, (width - paint.measureText(text)) / 2);
        float y = (height - fm.bottom - fm.top) / 2;
        canvas.drawText(text, x, y, paint);
        return bmp;
    }

    /** Draws part at (left, top) on the sticker canvas and returns the canvas. */
    public Bitmap MergeBitmap(int left, int top, Bitmap part) {
        Canvas canvas = new Canvas(StickerPadBitBmp);
        canvas.drawBitmap(part, left, top, null);
        return StickerPadBitBmp;
    }
}
