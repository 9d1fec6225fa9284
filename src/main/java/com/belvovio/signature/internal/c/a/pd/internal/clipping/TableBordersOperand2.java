/*
 * Holds six border descriptors for a table's outer edges and the lines between its cells, read
 * from and written to a binary stream. Both read and write handle a leading byte of 0x18 followed
 * by left, top, right, bottom, inside-horizontal and inside-vertical, so the two must keep the
 * same order for a written structure to read back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.binary.Descriptor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class TableBordersOperand2 extends AbstractMlVisitor {
    /**
     * Each descriptor starts as a fresh instance, so read can deserialize into it without a prior
     * set call.
     */
    private Descriptor left = new Descriptor();
    private Descriptor top = new Descriptor();
    private Descriptor right = new Descriptor();
    private Descriptor bottom = new Descriptor();
    private Descriptor insideHorizontal = new Descriptor();
    private Descriptor insideVertical = new Descriptor();

    // left edge of table
    public Descriptor getLeft() {
        return this.left;
    }

    public void setLeft(Descriptor value) {
        this.left = value;
    }

    // top edge of the table
    public Descriptor getTop() {
        return this.top;
    }

    public void setTop(Descriptor value) {
        this.top = value;
    }

    // Right edge of the table
    public Descriptor getRight() {
        return this.right;
    }

    public void setRight(Descriptor value) {
        this.right = value;
    }

    // Bottom edge of the table
    public Descriptor getBottom() {
        return this.bottom;
    }

    public void setBottom(Descriptor value) {
        this.bottom = value;
    }

    // Horizontal line between cells
    public Descriptor getInsideHorizontal() {
        return this.insideHorizontal;
    }

    public void setInsideHorizontal(Descriptor value) {
        this.insideHorizontal = value;
    }

    // Vertical line between cells
    public Descriptor getInsideVertical() {
        return this.insideVertical;
    }

    public void setInsideVertical(Descriptor value) {
        this.insideVertical = value;
    }

    @Override
    protected void read(BinaryReader reader) {
        // Any leading byte other than 0x18 throws FormatException2 before any descriptor is read,
        // leaving all six unchanged.
        int cb = ByteUtils.readByte(reader);
        if (cb != 0x18) {
            throw new FormatException2("'TableBordersOperand80' structure is not valid");
        }
        // Deserializes through the getters, so a descriptor replaced by a setter is the one that
        // gets filled.
        this.getLeft().deserialize(reader);
        this.getTop().deserialize(reader);
        this.getRight().deserialize(reader);
        this.getBottom().deserialize(reader);
        this.getInsideHorizontal().deserialize(reader);
        this.getInsideVertical().deserialize(reader);
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        // Writes the same 0x18 byte that read checks, then the descriptors in read's order.
        ByteUtils.writeByte(writer, (short) 0x18);
        this.getLeft().serialize(writer);
        this.getTop().serialize(writer);
        this.getRight().serialize(writer);
        this.getBottom().serialize(writer);
        this.getInsideHorizontal().serialize(writer);
        this.getInsideVertical().serialize(writer);
    }
}
