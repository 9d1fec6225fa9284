/*
 * Serializes a 32-bit length, a 16-bit version, a DibHeader, 14 padding bytes, a ShapeAnchorRecord
 * and a final 16-bit field. The nested DibHeader's record type is what BlipFileEntry checks to
 * decide whether a file name follows this block.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class ShapeBlock extends AbstractMlVisitor {
    private int length;
    private short version;
    private DibHeader shapeHeader = new DibHeader();
    private ShapeAnchorRecord shapeProperties = new ShapeAnchorRecord();

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public DibHeader getShapeHeader() {
        return shapeHeader;
    }

    public void setShapeHeader(DibHeader shapeHeader) {
        this.shapeHeader = shapeHeader;
    }

    public ShapeAnchorRecord getShapeProperties() {
        return shapeProperties;
    }

    public void setShapeProperties(ShapeAnchorRecord shapeProperties) {
        this.shapeProperties = shapeProperties;
    }

    @Override
    protected void readCore(BinaryReader reader) {
        // The length is read and later written exactly as stored; writeCore does not recompute it
        // from the nested records.
        setLength(reader.readInt32());
        setVersion(reader.readInt16());

        getShapeHeader().read(reader);

        // Skip 14 padding bytes
        reader.readBytes(14);

        getShapeProperties().read(reader);

        // Skip the trailing 16-bit field
        reader.readInt16();
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        writer.writeInt32(getLength());
        writer.writeInt16(getVersion());

        getShapeHeader().write(writer);

        // Fourteen zero bytes replace the padding readCore skips, so the original padding content
        // is not kept.
        byte[] padding = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        writer.writeBytes(padding);

        getShapeProperties().write(writer);

        // Writes 0 for the trailing field readCore discards, keeping the byte count equal to what
        // it consumes.
        writer.writeInt16((short) 0);
    }
}
