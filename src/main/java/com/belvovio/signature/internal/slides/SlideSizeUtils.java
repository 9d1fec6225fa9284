/*
 * Copies slide dimensions between an ISlideSize and an ExtentSize. applySize sets width and height
 * from the extent. captureSize fills the provider's extent with the slide's point size and, unless
 * the slide's type is 16, its size type. Each method returns at once when its input is null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtentSize;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;

class SlideSizeUtils {
    public static void applySize(ISlideSize slideSize, ExtentSize extent) {
        if (extent == null) {
            return;
        }

        slideSize.setSize((float) extent.getWidth(), (float) extent.getHeight(), 0);
        // When a dimension is NaN or the extent's size type is a preset, the extent's size type is
        // applied after the explicit size just set.
        if (DoubleUtils.isNaN(extent.getWidth()) || DoubleUtils.isNaN(extent.getHeight())
                || ((SlideSize) slideSize).isPreset(extent.getSizeType())) {
            slideSize.setSize(extent.getSizeType(), 0);
        }
    }

    public static void captureSize(ISlideSize slideSize, ValueProvider<ExtentSize> extentProvider) {
        if (slideSize == null) {
            return;
        }

        ExtentSize extent = extentProvider.invoke();
        extent.setWidth(((SlideSize) slideSize).getPointSize().getWidth());
        extent.setHeight(((SlideSize) slideSize).getPointSize().getHeight());
        if (slideSize.getType() != 16) {
            extent.setSizeType(slideSize.getType());
        }
    }
}
