/*
 * Bundles a font name, an integer size, a RectF and an EmptyRenderResult. All four are fixed by
 * the constructor and returned as-is by the getters. The class has no setters, so changing a value
 * means building a new instance.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.RectF;

final class FontSpec3 {
    private String fontName;
    private int size;
    private RectF family;
    private EmptyRenderResult metrics;

    FontSpec3(String fontName, int size, RectF family, EmptyRenderResult metrics) {
        this.fontName = fontName;
        this.size = size;
        this.family = family;
        this.metrics = metrics;
    }

    final String getFontName() {
        return this.fontName;
    }

    final int getSize() {
        return this.size;
    }

    final RectF getFamily() {
        return this.family;
    }

    final EmptyRenderResult getMetrics() {
        return this.metrics;
    }
}
