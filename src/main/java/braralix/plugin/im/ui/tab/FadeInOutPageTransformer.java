/*
 * Fades each page by its offset: position 0 gives alpha 1, ±0.5 gives 0.5, and ±1 or beyond clamps
 * to 0.
 */
package braralix.plugin.im.ui.tab;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 切换页面时淡入淡出
 */
public class FadeInOutPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
