/*
 * Records an index and an ImageFrame alongside a matrix for one drawing record; the index is
 * stored as given, with no range check, and the two fields stay 0 and null until set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ImageFrame;

public final class ColorRef extends DrawRecordBase {
    private final Rectangle2 matrix = new Rectangle2();

    private int index;
    private ImageFrame color;

    public ColorRef(BlockHeader header) {
        super(header);
    }

    public ColorRef() {
        super(74);
    }

    public Rectangle2 getMatrix() {
        return matrix;
    }

    public final void setMatrix(Rectangle2 value) {
        // Copies into the existing matrix through CloneTo instead of keeping the caller's object.
        value.CloneTo(matrix);
    }

    public int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public ImageFrame getColor() {
        return color;
    }

    public void setColor(ImageFrame value) {
        color = value;
    }
}
