/*
 * Carries one drawing record's values, a matrix, a left and top integer and an ImageFrame, on top
 * of DrawRecordBase, and does no drawing itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ImageFrame;

public final class Annotation2 extends DrawRecordBase {
    /**
     * Final and never replaced: getMatrix hands out this same object, so edits made through it
     * change the record.
     */
    private final Rectangle2 matrix = new Rectangle2();

    private int left;
    private int top;
    private ImageFrame border;

    public Annotation2(BlockHeader header) {
        super(header);
    }

    public Annotation2() {
        super(71);
    }

    public Rectangle2 getMatrix() {
        return matrix;
    }

    /**
     * A null argument throws NullPointerException, because CloneTo is called on it.
     */
    public final void setMatrix(Rectangle2 value) {
        value.CloneTo(matrix);
    }

    public int getLeft() {
        return left;
    }

    public final void setLeft(int value) {
        left = value;
    }

    public int getTop() {
        return top;
    }

    public final void setTop(int value) {
        top = value;
    }

    public ImageFrame getBorder() {
        return border;
    }

    public final void setBorder(ImageFrame value) {
        border = value;
    }

}
