/*
 * Computes a factor that fits an extent inside a page and applies it to sizes, rounding results to
 * two digits.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class ScaleHelper {
    public static float computeScaleFactor(SizeF2 page, SizeF2 extent) {
        float value;
        // Compares aspect ratios to find the limiting side: a page of 800 by 600 (ratio 1.33) and
        // an extent of 400 by 400 (ratio 1.0) scale by height, 600 / 400 = 1.5.
        value = page.getWidth() / page.getHeight() > extent.getWidth() / extent.getHeight() ? page.getHeight() / extent.getHeight() : page.getWidth() / extent.getWidth();
        float scale = (float) MathUtil.roundToDigits(value, 2);
        // After rounding to two digits, a factor below 0.005 becomes 0 and is replaced by 1.
        return scale != 0 ? scale : 1;
    }

    public static float computeScaledSize(XamlOptions xamlOptions, SizeF2 page, SizeF2 extent, float unscaledSize) {
        if (SingleUtils.isNaN(unscaledSize))
            throw new ArgumentException(StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"ScaleHelper", "unscaledSize"}));
        float scale = ScaleHelper.computeScaleFactor(page.copy(), extent.copy());
        float scaledSize = unscaledSize * scale;
        // Page order 0 halves the scaled size before rounding; any other order keeps it whole.
        if (xamlOptions.getPageOrder() == 0) {
            return (float) MathUtil.roundToDigits(scaledSize / 2, 2);
        } else {
            return (float) MathUtil.roundToDigits(scaledSize, 2);
        }
    }
}
