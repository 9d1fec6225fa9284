/*
 * One measured run of text in a single style, which may stand in for a shape;
 * TextRenderer.addGroup creates it and TextRenderer.layout draws it.
 */
package com.belvovio.signature.internal.engine.graphics.imaging.internal.textlayout;

import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.CdrShape;

public class TextChunk {
    private TextStyle style;
    public final TextStyle getStyle() {
        return style;
    }

    public final void setStyle(TextStyle value) {
        style = value;
    }

    private String text;
    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    private SizeF size = new SizeF();
    /**
     * Both size accessors go through Clone rather than passing the field or the argument itself.
     */
    public final SizeF getSize() {
        return size.Clone();
    }

    public final void setSize(SizeF value) {
        size = value.Clone();
    }

    /**
     * When non-null, TextRenderer.layout draws this shape's content in the chunk rectangle instead
     * of the text.
     */
    private CdrShape shape;
    public final CdrShape getShape() {
        return shape;
    }

    public final void setShape(CdrShape value) {
        shape = value;
    }
}
