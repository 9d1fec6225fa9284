/*
 * Contract for one laid-out line: the text range [start, end) it covers, widths of subranges,
 * vertical metrics and decoration offsets, plus drawing or outlining at an origin. TextLayout2
 * returns AbstractTextLine instances through this type, either a single run or a composite of
 * segments.
 */
package com.belvovio.signature.internal.text.layout2;

import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.RenderContext2;

import java.awt.Shape;

public abstract interface TextLine {
    public abstract int getStartIndex();

    public abstract int getEndIndex();

    public abstract float getRangeWidth(int start, int end);

    public abstract float getWidth();

    public abstract float getHeight();

    public abstract float getAscent();

    public abstract float getDescent();

    public abstract float getLeading();

    public abstract float getBaseline();

    public abstract float getUnderlineOffset();

    public abstract float getStrikeOffset();

    public abstract void draw(RenderContext2 graphics, float x, float y);

    public abstract Shape getOutline(float x, float y, GraphicsFont font);

    public abstract Shape getOutline(float x, float y);
}
