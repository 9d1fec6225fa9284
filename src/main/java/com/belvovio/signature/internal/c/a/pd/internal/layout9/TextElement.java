/*
 * A single run of styled text that measures itself lazily and becomes one glyph-run node. The text
 * changes only through wrapText, which asks the layouter for a fitted line and clears the cached
 * size. getSize then remeasures with the same layouter. toNode reads the position, colour, text
 * and that size to build the node.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout9;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;

public class TextElement extends Element2 {
    private DrColor color;
    private final TextStyle font;
    private String text;
    private final TextLayouter layouter;
    /**
     * SizeF2.Empty marks a size not yet measured; if a measurement itself equals Empty, getSize
     * measures again on every call.
     */
    private SizeF2 measuredSize = SizeF2.Empty.duplicate();

    public DrColor getColor() {
        return this.color;
    }

    public void setColor(DrColor value) {
        this.color = value;
    }

    public TextStyle getFont() {
        return this.font;
    }

    public String getText() {
        return this.text;
    }

    public void wrapText(float maxWidth) {
        // Clears the cache after the text changes, so the next getSize measures the new text.
        this.text = this.layouter.fitLine(this, maxWidth);
        SizeF2.Empty.copyTo(this.measuredSize);
    }

    @Override
    public SizeF2 getSize() {
        if (SizeF2.isEqual(this.measuredSize, SizeF2.Empty)) {
            this.layouter.measureText(this.text, this.font).copyTo(this.measuredSize);
        }
        return this.measuredSize;
    }

    @Override
    public ApsNode[] getNodes() {
        return new ApsNode[]{toNode()};
    }

    public TextElement(DrColor color, TextStyle font, String text, TextLayouter layouter) {

        this.color = color;
        this.font = font;
        this.text = text;
        this.layouter = layouter;
    }

    /**
     * A new GlyphRun and a new font from SystemFontMapper are made on every call, so any colour,
     * position or text change made before the call shows up. A null colour becomes DrColor.BLACK
     * for both colour arguments, and the getSize call also fills the size cache.
     */
    public GlyphRun toNode() {
        return new GlyphRun(
                SystemFontMapper.getInstance().createFont(this.font.getFamily(), this.font.getSize(),
                        this.font.getStyle()),
                this.color == null ? DrColor.BLACK : this.color,
                this.color == null ? DrColor.BLACK : this.color,
                getPosition().copy(),
                this.text,
                getSize().duplicate(), 0.0F);
    }
}
