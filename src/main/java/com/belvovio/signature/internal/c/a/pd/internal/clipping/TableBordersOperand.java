package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

/// <summary>
/// Represents a table borders operand.
/// </summary>
public class TableBordersOperand extends AbstractMlVisitor {

    /**
     * All six borders start non-null, because read and write call into each one without a check.
     */
    private Border2 top = new Border2();
    private Border2 bottom = new Border2();
    private Border2 left = new Border2();
    private Border2 right = new Border2();
    private Border2 insideHorizontal = new Border2();
    private Border2 insideVertical = new Border2();

    /**
     * Gets the top border.
     *
     * @return Top
     */
    public Border2 getTop() {
        return this.top;
    }

    /**
     * Sets the top border.
     *
     */
    public void setTop(Border2 value) {
        this.top = value;
    }

    /**
     * Gets the bottom border.
     *
     * @return Bottom
     */
    public Border2 getBottom() {
        return this.bottom;
    }

    /**
     * Sets the bottom border.
     *
     */
    public void setBottom(Border2 value) {
        this.bottom = value;
    }

    /**
     * Gets the left border.
     *
     * @return Left
     */
    public Border2 getLeft() {
        return this.left;
    }

    /**
     * Sets the left border.
     *
     */
    public void setLeft(Border2 value) {
        this.left = value;
    }

    /**
     * Gets the right border.
     *
     * @return Right
     */
    public Border2 getRight() {
        return this.right;
    }

    /**
     * Sets the right border.
     *
     */
    public void setRight(Border2 value) {
        this.right = value;
    }

    /**
     * Gets the inside horizontal border.
     *
     * @return Inside horizontal
     */
    public Border2 getInsideHorizontal() {
        return this.insideHorizontal;
    }

    /**
     * Sets the inside horizontal border.
     *
     */
    public void setInsideHorizontal(Border2 value) {
        this.insideHorizontal = value;
    }

    /**
     * Gets the inside vertical border.
     *
     * @return Inside vertical border
     */
    public Border2 getInsideVertical() {
        return this.insideVertical;
    }

    /**
     * Sets the inside vertical border.
     *
     */
    public void setInsideVertical(Border2 value) {
        this.insideVertical = value;
    }

    @Override
    protected void read(BinaryReader stream) {
        // The leading byte must be 0x30; any other value throws FormatException2.
        if (stream.readByte() != (byte) 0x30) {
            throw new FormatException2("'TableBordersOperand' structure is not valid");
        }
        // The order top, bottom, left, right, inside horizontal, inside vertical must match write.
        this.getTop().read(stream);
        this.getBottom().read(stream);
        this.getLeft().read(stream);
        this.getRight().read(stream);
        this.getInsideHorizontal().read(stream);
        this.getInsideVertical().read(stream);
    }

    @Override
    protected void write(BinaryWriter2 stream) {
        stream.write((byte) 0x30);
        this.getTop().write(stream);
        this.getBottom().write(stream);
        this.getLeft().write(stream);
        this.getRight().write(stream);
        this.getInsideHorizontal().write(stream);
        this.getInsideVertical().write(stream);
    }
}
