/*
 * Holds a start point as two ints, and an end point and per-axis steps as shorts. Nothing relates
 * the values to each other or checks them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

public final class ShortInfo extends PdfVisitor {

    public ShortInfo()
    {
    }

    private int startX;
    public int getStartX() { return this.startX; }
    public void setStartX(int value) { this.startX = value; }

    private int startY;
    public int getStartY() { return this.startY; }
    public void setStartY(int value) { this.startY = value; }

    /**
     * End and step values are shorts, limited to -32768 to 32767, while the start values use the
     * full int range.
     */
    private short endX;
    public short getEndX() { return this.endX; }
    public void setEndX(short value) { this.endX = value; }

    private short endY;
    public short getEndY() { return this.endY; }
    public void setEndY(short value) { this.endY = value; }

    private short stepX;
    public short getStepX() { return this.stepX; }
    public void setStepX(short value) { this.stepX = value; }

    private short stepY;
    public short getStepY() { return this.stepY; }
    public void setStepY(short value) { this.stepY = value; }

}
