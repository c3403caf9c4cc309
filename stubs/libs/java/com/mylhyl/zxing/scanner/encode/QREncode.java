// Stand-in for AndroidZxingScanner's encoder (com.mylhyl.zxing.scanner): QREncode; draws with zxing core.
package com.mylhyl.zxing.scanner.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/** Draws text as a QR code bitmap, 7/8 of the screen's shorter side wide, in one colour on white. */
public final class QREncode {
    private final Builder builder;

    private QREncode(Builder builder) {
        this.builder = builder;
    }

    /** The QR code, or null when there is nothing to encode or the text does not fit a QR code. */
    public Bitmap encodeAsBitmap() {
        if (builder.contents == null || builder.contents.isEmpty()) {
            return null;
        }
        DisplayMetrics metrics = builder.context.getResources().getDisplayMetrics();
        int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 7 / 8;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, builder.margin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(builder.contents, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? builder.color : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static final class Builder {
        private final Context context;
        private int color = Color.BLACK;
        private ParsedResultType parsedResultType = ParsedResultType.TEXT;
        private String contents;
        private int margin = 4;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        /** The kind of content; text (the only kind used here) is encoded as given. */
        public Builder setParsedResultType(ParsedResultType type) {
            // This stub only stores the type, and encodeAsBitmap never reads it. The library's
            // encoder first turns other types, such as contacts, into their own text format before
            // encoding.
            this.parsedResultType = type;
            return this;
        }

        public Builder setContents(String contents) {
            this.contents = contents;
            return this;
        }

        /** The white border, in QR modules. */
        public Builder setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public QREncode build() {
            return new QREncode(this);
        }
    }
}
