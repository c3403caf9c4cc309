// Stand-in for ENViews (moe.codeest.enviews): ENPlayView.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A play button: a ring and a play triangle. */
public class ENPlayView extends View {
    /** Width in dp of the ring around the triangle; applies to every ENPlayView drawn afterwards. */
    public static int DEFAULT_BG_LINE_WIDTH = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /**
     * This stub always draws the play triangle, whereas the real ENPlayView animates between play
     * and pause shapes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - DEFAULT_BG_LINE_WIDTH * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DEFAULT_BG_LINE_WIDTH * density);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        float side = radius * 0.5f;
        triangle.reset();
        triangle.moveTo(cx - side * 0.6f, cy - side);
        triangle.lineTo(cx + side, cy);
        triangle.lineTo(cx - side * 0.6f, cy + side);
        triangle.close();
        canvas.drawPath(triangle, paint);
    }
}
