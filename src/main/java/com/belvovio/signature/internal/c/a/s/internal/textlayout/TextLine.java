/*
 * Laid-out line of text that the engine returns from nextLine, built either as a single run or as
 * a multi-run layout. It reports offsets and metrics, and can draw itself or produce outlines at a
 * given position.
 */
package com.belvovio.signature.internal.c.a.s.internal.textlayout;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.TextFont;

import java.awt.Shape;

public interface TextLine
{
    int getStartOffset();

    int getEndOffset();

    float getAdvance(int start, int length);

    float getWidth();

    float getLeading();

    float getDescent();

    float getHeight();

    float getBaseline();

    float getOffsetX();

    void draw(GraphicsContext g, float x, float y);

    Shape getOutlineWithFont(float x, float y, TextFont font);

    Shape getShape(float x, float y);
}
