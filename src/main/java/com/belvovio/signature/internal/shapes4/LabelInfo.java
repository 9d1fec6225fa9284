/*
 * Holds a label's text, font, color, alignment, character size and margin; the margin starts as an
 * all-zero rectangle.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;

class LabelInfo {
    private Font2 font;
    private String text;
    private Color color;

    int alignment;
    SizeF3 characters;
    RectangleF2 margin = new RectangleF2(0.0F, 0.0F,
        0.0F, 0.0F);

    LabelInfo(String text, Font2 font, Color color, int alignment) {
        this.text = "";
        this.text = text;
        this.font = font;
        this.color = color;
        this.alignment = alignment;
        // Alignment 2 needs text: null or empty text switches it to 1, so (null, 2) stores 1.
        // setText does not revisit this choice later.
        if (alignment == 2) {
            if (text == null || "".equals(text)) {
                this.alignment = 1;
            }
        }
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Font2 getFont() {
        return this.font;
    }

    public Color getColor() {
        return this.color;
    }
}
