// Stand-in for leifu's ViewPagerTransformerLibrary (leifu.viewpagertransfomerlibrary): a page transformer (real class name unknown).
package leifu.viewpagertransfomerlibrary.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * The code names this class only in shortened form (a.a_2); the name here describes the effect.
 * The page leaving to the left moves normally; the page coming from the right fades in and grows from 75 % behind it.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position <= 0f || position >= 1f) {
            page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            page.setAlpha(1f - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
