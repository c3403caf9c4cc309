// Stand-in for ENViews (moe.codeest.enviews): ENDownloadView.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A loading mark: a ring with a down arrow. */
public class ENDownloadView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * This stub draws a fixed mark, whereas the real ENDownloadView animates its ring and arrow
     * through download states.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - 2 * density;
        paint.setStrokeWidth(2 * density);
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.drawLine(cx, cy - radius / 2, cx, cy + radius / 2, paint);
        canvas.drawLine(cx - radius / 3, cy + radius / 6, cx, cy + radius / 2, paint);
        canvas.drawLine(cx + radius / 3, cy + radius / 6, cx, cy + radius / 2, paint);
    }
}
