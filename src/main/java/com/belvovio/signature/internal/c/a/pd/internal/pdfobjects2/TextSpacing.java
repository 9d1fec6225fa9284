/*
 * A plain record on GraphicsObjectBase holding three independent integers. Each starts at zero and
 * is read and written with no range check.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

public final class TextSpacing extends GraphicsObjectBase {
    private int leftSpacing;
    private int rightSpacing;
    private int topSpacing;

    /**
     * Only passes the header up to GraphicsObjectBase and sets no field of its own.
     */
    public TextSpacing(BlockHeader header) {
        super(header);
    }

    public int getLeftSpacing() {
        return this.leftSpacing;
    }

    public void setLeftSpacing(int leftSpacing) {
        this.leftSpacing = leftSpacing;
    }

    public int getRightSpacing() {
        return this.rightSpacing;
    }

    public void setRightSpacing(int rightSpacing) {
        this.rightSpacing = rightSpacing;
    }

    public int getTopSpacing() {
        return this.topSpacing;
    }

    public void setTopSpacing(int topSpacing) {
        this.topSpacing = topSpacing;
    }
}
