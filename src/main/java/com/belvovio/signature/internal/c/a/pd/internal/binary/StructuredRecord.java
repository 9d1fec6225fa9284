/*
 * Serializes a TableCellFlags header, an unsigned rank and four Descriptor parts in fixed order.
 * readCore builds new part objects on every read rather than reusing old ones. writeCore writes
 * the same parts back in the same order, so all five objects must be set before writing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class StructuredRecord extends AbstractMlVisitor {

    /**
     * The byte length this layout is treated as having. IndexedListRecord's size calculation also
     * counts 20 bytes per entry.
     */
    public static final int SIZE = 20;

    /**
     * Stays null until readCore or setHeader assigns it, and the four Descriptor fields below
     * behave the same way.
     */
    private TableCellFlags header;

    public TableCellFlags getHeader() {
        return this.header;
    }

    public void setHeader(TableCellFlags value) {
        this.header = value;
    }

    private int rank;

    public int getRank() {
        return this.rank;
    }

    public void setRank(int value) {
        this.rank = value;
    }

    private Descriptor left;

    public Descriptor getLeft() {
        return this.left;
    }

    public void setLeft(Descriptor value) {
        this.left = value;
    }

    private Descriptor middle;

    public Descriptor getMiddle() {
        return this.middle;
    }

    public void setMiddle(Descriptor value) {
        this.middle = value;
    }

    private Descriptor right;

    public Descriptor getRight() {
        return this.right;
    }

    public void setRight(Descriptor value) {
        this.right = value;
    }

    private Descriptor last;

    public Descriptor getLast() {
        return this.last;
    }

    public void setLast(Descriptor value) {
        this.last = value;
    }

    @Override
    protected void readCore(BinaryReader reader) {
        this.setHeader(new TableCellFlags());
        this.getHeader().read(reader);
        // rank sits between the header and the descriptors, so moving this read would shift every
        // later field.
        this.setRank(ByteUtils.readUInt16(reader));
        this.setLeft(new Descriptor());
        this.getLeft().read(reader);
        this.setMiddle(new Descriptor());
        this.getMiddle().read(reader);
        this.setRight(new Descriptor());
        this.getRight().read(reader);
        this.setLast(new Descriptor());
        this.getLast().read(reader);
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        this.getHeader().write(writer);
        ByteUtils.writeUInt16(writer, this.getRank());
        this.getLeft().write(writer);
        this.getMiddle().write(writer);
        this.getRight().write(writer);
        this.getLast().write(writer);
    }
}
