/*
 * Mutable state carried while a shape is processed. Document, theme source and style reference are
 * fixed at construction. Parent block, pattern, color map rectangle, angle, scales, offset and
 * hidden flag are set by callers. Defaults are scale 1.0, angle and offset 0, not hidden, a new
 * RectF, and null parent block and pattern.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;

final class ShapeContext2 {
    private ContentNavigator parentBlock;
    private ShapeItem2 pattern;
    private Pathed document;
    /**
     * Used only by getThemeProvider.
     */
    private DocumentContext2 themeSource;
    private RectF colorMap;
    private double angle;
    private double scaleX;
    private double scaleY;
    private boolean hidden;
    private long offset;
    /**
     * Assigned once in the constructor; there is no setter.
     */
    private TextFormatSet styleRef;

    public ShapeContext2(final Pathed document, final DocumentContext2 themeSource, final TextFormatSet techStyle) {
        this.colorMap = new RectF();
        this.scaleX = 1.0;
        this.scaleY = 1.0;
        this.hidden = false;
        this.offset = 0L;
        this.styleRef = techStyle;
        this.document = document;
        this.themeSource = themeSource;
    }

    public final Pathed getDocument() {
        return this.document;
    }

    public final ThemeStyleProvider getThemeProvider() throws Exception {
        // Forwards on every call without caching, and exceptions from the source propagate.
        return this.themeSource.getThemeProvider();
    }

    public final ContentNavigator getParentBlock() {
        return this.parentBlock;
    }

    public final void setParentBlock(final ContentNavigator value) {
        this.parentBlock = value;
    }

    public final RectF getColorMap() {
        return this.colorMap;
    }

    public final void setColorMap(final RectF value) {
        // Stores the given reference as is. Passing null makes getColorMap return null despite the
        // constructor default.
        this.colorMap = value;
    }

    public final double getAngle() {
        return this.angle;
    }

    public final void setAngle(final double value) {
        this.angle = value;
    }

    public final long getOffset() {
        return this.offset;
    }

    public final void setOffset(final long value) {
        this.offset = value;
    }

    public final double getScaleX() {
        return this.scaleX;
    }

    public final void setScaleX(final double value) {
        this.scaleX = value;
    }

    public final double getScaleY() {
        return this.scaleY;
    }

    public final void setScaleY(final double value) {
        this.scaleY = value;
    }

    public final ShapeItem2 getPattern() {
        return this.pattern;
    }

    public final void setPattern(final ShapeItem2 value) {
        this.pattern = value;
    }

    public final TextFormatSet getStyleRef() {
        return this.styleRef;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void setHidden(final boolean value) {
        this.hidden = value;
    }
}
