/*
 * Declares what a positioned glyph run exposes: per-index glyph, path, advance, flag and index
 * lookups, bounds and outline geometry, an end point, and the owning layout. Its offset can be
 * read, replaced with setOffset, or shifted with translateBy.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text8;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.text7.PositionedGlyph;
import com.belvovio.signature.internal.c.a.pd.internal.text7.TextLayout2;

public interface GraphicsContext
{
    FloatPoint getOrigin();
    float[] getCoordinates();
    PositionedGlyph getGlyph(int index);
    VectorPath getPath(int index);
    Rectangle2 getBounds();
    Rectangle2 getPaintBounds();
    VectorPath getOutline();
    FloatPoint getEndPoint();
    FloatPoint getOffset();
    void setOffset(FloatPoint value);
    /**
     * pixelOffset is passed through to the implementing class along with the x and y shift.
     */
    void translateBy(float x, float y, boolean pixelOffset);
    boolean isFlagged(int actualGlyphIndex);
    TextLayout2 getLayout();
    float getAdvance(int actualGlyphIndex);
    VectorPath getPathRange(int actualStartIndex, int glyphCount);
    int getIndexAt(int actualGlyphIndex);
    int getCount();
    int getCharCount(int start, int length);
}
