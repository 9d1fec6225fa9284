/*
 * Gives every layout box its metrics from one shared TextLayout2: getLeading returns the layout's
 * ascent, getHeight its descent, and the margins return its leading and line height. The protected
 * offset helpers pass the subclass's own getAscent into the layout.
 */
package com.belvovio.signature.internal.text.layout;

import com.belvovio.signature.internal.c.a.a.g.text.TextLayout2;
import com.belvovio.signature.internal.c.a.a.g.text.TextMetrics;

/**
 * Abstract base class for layout boxes in the text layout engine.
 */
public abstract class AbstractBox implements TextMetrics {
    protected final TextLayout2 layoutInfo;

    protected AbstractBox(TextLayout2 layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    @Override
    public float getLeading() {
        return layoutInfo.getAscent();
    }

    @Override
    public float getHeight() {
        return layoutInfo.getDescent();
    }

    public float getRightMargin() {
        return layoutInfo.getLeading();
    }

    public float getBottomMargin() {
        return layoutInfo.getLineHeight();
    }

    protected float computeLeadingOffset() {
        return layoutInfo.getFirstOffset(getAscent());
    }

    protected float computeTrailingOffset() {
        return layoutInfo.getOffset(getAscent());
    }

    protected float computeSpacing() {
        if (layoutInfo.getTextOptions().isSpacingDisabled()) {
            return 0.0f;
        }
        // Returns only the extra space the layout adds on top of the bottom margin. For example, a
        // margin of 12 with a line spacing of 14.4 gives 2.4. It returns 0 when spacing is
        // disabled.
        return layoutInfo.getLineSpacing(getBottomMargin()) - getBottomMargin();
    }
}
