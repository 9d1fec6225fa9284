/*
 * Mutable holder of the font, fill, outline and alignment that TextRenderer uses to draw a
 * TextChunk.
 */
package com.belvovio.signature.internal.engine.graphics.imaging.internal.textlayout;

import com.belvovio.signature.internal.engine.graphics.imaging.fileformats.cdr.objects.CdrFill;
import com.belvovio.signature.internal.engine.graphics.imaging.fileformats.cdr.objects.CdrOutline;
import com.belvovio.signature.internal.drawing.color.TextFont;

public class TextStyle {
    private TextFont font;
    public final TextFont getFont() {
        return font;
    }

    public final void setFont(TextFont value) {
        font = value;
    }

    private CdrFill fill;
    public final CdrFill getFill() {
        return fill;
    }

    public final void setFill(CdrFill value) {
        fill = value;
    }

    /**
     * Left null when createStyle has no CdrStyle to take it from.
     */
    private CdrOutline outline;
    public final CdrOutline getOutline() {
        return outline;
    }

    public final void setOutline(CdrOutline value) {
        outline = value;
    }

    /**
     * Read by TextRenderer.layout through TextLine: 2 centers the line in the renderer width, 3
     * moves its start left by the line width, and any other value leaves x unchanged.
     */
    private int align;

    public final int getAlign() {
        return align;
    }

    public final void setAlign(int value) {
        align = value;
    }
}
