/*
 * Serializes a block of two signed 16-bit fields, two unsigned 16-bit fields, ten ignored bytes,
 * four Descriptor values and four more ignored bytes. Reading discards the ignored bytes and
 * writing emits zeros there, so whatever they held in the input is not kept on a round trip. Aside
 * from the Descriptors, the record's own bytes total 22: 8 in the leading fields plus 10 and 4
 * ignored.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.binary.Descriptor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class ShapeAnchorRecord extends AbstractMlVisitor
{
    private short version;
    private short instance;
    /**
     * Stored as int so the unsigned 16-bit value fits; 0xFFFF read here becomes 65535, not -1. The
     * same holds for dataOffset.
     */
    private int dataSize;
    private int dataOffset;
    /**
     * The four Descriptors are created up front and filled in place by readCore, in the order
     * top-left, bottom-right, extra, offset.
     */
    private Descriptor anchorTopLeft = new Descriptor();
    private Descriptor anchorBottomRight = new Descriptor();
    private Descriptor anchorExtra = new Descriptor();
    private Descriptor anchorOffset = new Descriptor();

    public short getVersion() {
        return version;
    }

    public void setVersion(short value) {
        version = value;
    }

    public short getInstance() {
        return instance;
    }

    public void setInstance(short value) {
        instance = value;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int value) {
        dataSize = value;
    }

    public int getDataOffset() {
        return dataOffset;
    }

    public void setDataOffset(int value) {
        dataOffset = value;
    }

    public Descriptor getAnchorTopLeft() {
        return anchorTopLeft;
    }

    public void setAnchorTopLeft(Descriptor value) {
        anchorTopLeft = value;
    }

    public Descriptor getAnchorBottomRight() {
        return anchorBottomRight;
    }

    public void setAnchorBottomRight(Descriptor value) {
        anchorBottomRight = value;
    }

    public Descriptor getAnchorExtra() {
        return anchorExtra;
    }

    public void setAnchorExtra(Descriptor value) {
        anchorExtra = value;
    }

    public Descriptor getAnchorOffset() {
        return anchorOffset;
    }

    public void setAnchorOffset(Descriptor value) {
        anchorOffset = value;
    }

    @Override
    protected void readCore(BinaryReader reader) {
        setVersion(reader.readInt16());
        setInstance(reader.readInt16());
        setDataSize(ByteUtils.readUInt16(reader));
        setDataOffset(ByteUtils.readUInt16(reader));

        // Skip 10 unused bytes
        reader.readBytes(10);

        getAnchorTopLeft().read(reader);
        getAnchorBottomRight().read(reader);
        getAnchorExtra().read(reader);
        getAnchorOffset().read(reader);

        // Skip 4 trailing unused bytes
        reader.readBytes(4);

    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        writer.writeInt16(getVersion());
        writer.writeInt16(getInstance());
        ByteUtils.writeUInt16(writer, getDataSize());
        ByteUtils.writeUInt16(writer, getDataOffset());

        // Ten zero bytes fill the region readCore skips, keeping the Descriptors at the offset it
        // expects.
        byte[] unknownValue = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        writer.writeBytes(unknownValue);

        getAnchorTopLeft().write(writer);
        getAnchorBottomRight().write(writer);
        getAnchorExtra().write(writer);
        getAnchorOffset().write(writer);

        // Four zero bytes match the trailing skip in readCore; without them every record written
        // after this one would start four bytes early.
        byte[] value = new byte[]{0, 0, 0, 0};
        writer.writeBytes(value);
    }
}
