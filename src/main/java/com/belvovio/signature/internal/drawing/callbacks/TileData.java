/*
 * Read-only access to a tile: its width, an int offset array, a DrawingColor segment array, an
 * emptiness check and lookups by index or by color.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.drawing4.DrawingColor;

public interface TileData {
    int getWidth();

    int[] getOffsets();

    DrawingColor[] getSegments();

    boolean isEmpty();

    int getOffset(int index);

    int indexOf(DrawingColor drawingColor);

    int getValue(int index);

    DrawingColor getSegment(int index);
}
