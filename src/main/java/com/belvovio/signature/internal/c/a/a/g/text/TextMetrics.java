/*
 * Describes one laid-out line as handed out by TextLayout2.nextLine: its vertical metrics, width
 * and advance, kerning over a character range, and how to draw it or get its outline and shape at
 * a given position.
 */
package com.belvovio.signature.internal.c.a.a.g.text;

import com.belvovio.signature.internal.shared.lib.core.sys.draw.FontDescriptor;
import com.belvovio.signature.internal.shared.lib.core.sys.draw.Graphics2;

import java.awt.Shape;

public interface TextMetrics {
    int getLineCount();

    int getGlyphCount();

    float getKerning(int start, int end);

    float getAscent();

    float getDescent();

    float getLeading();

    float getHeight();

    float getWidth();

    float getAdvance();

    void draw(Graphics2 graphics, float x, float y);

    Shape getOutline(float x, float y, FontDescriptor font);

    Shape getShape(float x, float y);
}
