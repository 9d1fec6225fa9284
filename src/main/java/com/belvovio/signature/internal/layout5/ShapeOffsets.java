/*
 * Extends a style reference with an int position and left and right indents, each read and set
 * directly.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeOffsets extends StyleReference {
    private int position;
    private double leftIndent;
    private double rightIndent;

    /**
     * Both indents start as NaN, which never compares equal to anything, so test them with
     * Double.isNaN; position starts at 0.
     */
    public ShapeOffsets(StyleTable styles)
    {
        super(styles);
        this.leftIndent = Double.NaN;
        this.rightIndent = Double.NaN;
    }

    public final int getPosition()
    {
        return this.position;
    }
    public final void setPosition(int value)
    {
        this.position = value;
    }

    public final double getLeftIndent()
    {
        return this.leftIndent;
    }
    public final void setLeftIndent(double value)
    {
        this.leftIndent = value;
    }

    public final double getRightIndent()
    {
        return this.rightIndent;
    }
    public final void setRightIndent(double value)
    {
        this.rightIndent = value;
    }
}
