/*
 * Declares only getters for a brush: its parent brush, name, type code, alpha, pattern and shading
 * flags, offsets, a matrix and its inverse, angle, scale, a pattern, rectangles keyed by integer
 * and indexed text segments.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics3;

import com.belvovio.signature.internal.c.a.pd.internal.font6.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public interface Brush2 {
    Brush2 getParent();

    String getName();

    int getType();

    boolean isPattern();

    FontDictionary getFontDictionary();

    double getAlpha();

    boolean isShaded();

    Dictionary2<Integer, Rectangle2> getRectangles();

    double getOffsetX();

    double getOffsetY();

    Matrix2 getMatrix();

    Matrix2 getInverseMatrix();

    int getShadingType();

    double getAngle();

    double getScale();

    BrushPattern getPattern();

    TextSegment2 getSegment(int index);
}
