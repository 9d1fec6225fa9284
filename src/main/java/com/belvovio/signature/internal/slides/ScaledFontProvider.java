/*
 * Supplies a new font in the owner chart format's font family at 0.7 times its size, so a size of
 * 10 yields 7.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.TextFont;

class ScaledFontProvider extends NamedChartElement {
    ScaledFontProvider(ChartContext owner, String id) {
        super(owner, id);
    }

    @Override
    protected TextFont markLayoutValid() {
        return new TextFont(owner.getChartFormat().getFont().getFamilyName(), owner.getChartFormat().getFont().getSize() * 0.7F);
    }
}
