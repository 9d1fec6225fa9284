/*
 * Moves a font definition between a WmfCreateFontInDirect and the record stream: five 16-bit
 * metrics, eight single-byte attributes, a zero-terminated face name and optional trailing
 * extended bytes. Reading first runs the base class's read, then fills the object's EmfLogFont
 * field by field. Writing emits the same fields in the same order. The face name and extended data
 * have no stored length, so reading sizes them from the record length and the reader's position,
 * while writing relies on the string terminator and on the extended bytes being present or null.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreateFontInDirect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPitchAndFamily;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.lang.Type;
import com.belvovio.signature.internal.c.a.i.internal.runtime.Operators;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.streams.WmfRecordLength;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

/**
 * Represents a record handler for creating font from file meta record.
 */
public class CreateFontHandler extends RenderContext4 {
    /**
     * Read data from file.
     *
     * @param obj    Object to read data.
     * @param reader The binary reader.
     * @param r      The record from reading.
     */
    @Override
     public void readRecord(WmfObject obj, WmfBinaryReader reader, WmfRecord r) {
        WmfCreateFontInDirect createFontInDirect = Operators.as(obj, WmfCreateFontInDirect.class);
        if (createFontInDirect == null) {
            throw new ArgumentException(
                    StringFormatter.concat(new String[]{Type.getType(this).getName(), " don't read object ", Type.getType(obj).getName()}));
        }
        // The base read runs before any font field is taken, so the metrics start where it leaves
        // the reader.
        super.readRecord(obj, reader, r);
        EmfLogFont logFont = createFontInDirect.getLogFont();
        // Height, width, escapement, orientation and weight are each a signed 16-bit value, in
        // this order.
        logFont.setHeight(reader.readInt16());
        logFont.setWidth(reader.readInt16());
        logFont.setEscapement(reader.readInt16());
        logFont.setOrientation(reader.readInt16());
        logFont.setWeight(reader.readInt16());
        // Eight single bytes follow, and the last one is wrapped in a WmfPitchAndFamily.
        logFont.setItalic(reader.readByte());
        logFont.setUnderline(reader.readByte());
        logFont.setStrikeout(reader.readByte());
        logFont.setCharSet(reader.readByte());
        logFont.setOutPrecision(reader.readByte());
        logFont.setClipPrecision(reader.readByte());
        logFont.setQuality(reader.readByte());
        logFont.setPitchAndFamily(new WmfPitchAndFamily(reader.readByte()));
        // The same length expression is evaluated before and after the face name, so the second
        // result reflects the bytes the string read consumed.
        long rc = WmfRecordLength.getSize(r);
        int faceNameLen = (int) (rc - (reader.getPosition() - reader.getLimit()));
        createFontInDirect.getLogFont().setFacename(reader.readZeroTerminatedString(faceNameLen));
        int extendedDataLen = (int) (rc - (reader.getPosition() - reader.getLimit()));
        // When two bytes or fewer are left over, nothing more is read and extendedBytes is not set
        // by this read.
        if (extendedDataLen > 2) {
            createFontInDirect.setExtendedBytes(reader.readBytes(extendedDataLen));
        }
    }

    /**
     * Apply to record.
     *
     * @param obj       Object for writing.
     * @param wmfWriter The <see cref="WmfWriter"/> for writing data.
     */
    @Override
     public void writeRecord(WmfObject obj, WmfWriter wmfWriter) {
        WmfCreateFontInDirect createFontInDirect = Operators.as(obj, WmfCreateFontInDirect.class);
        if (createFontInDirect == null) {
            throw new ArgumentException(
                    StringFormatter.concat(new String[]{Type.getType(this).getName(), " don't write object ", Type.getType(obj).getName()}));
        }
        EmfLogFont logFont = createFontInDirect.getLogFont();
        // Each value is narrowed to 16 bits on write, so a height of 70000 would be stored as
        // 4464.
        wmfWriter.writeShort((short) (int) logFont.getHeight());
        wmfWriter.writeShort((short) (int) logFont.getWidth());
        wmfWriter.writeShort((short) (int) logFont.getEscapement());
        wmfWriter.writeShort((short) (int) logFont.getOrientation());
        wmfWriter.writeShort((short) (int) logFont.getWeight());

        wmfWriter.writeByte(logFont.getItalic());
        wmfWriter.writeByte(logFont.getUnderline());
        wmfWriter.writeByte(logFont.getStrikeout());
        wmfWriter.writeByte(logFont.getCharSet());
        wmfWriter.writeByte(logFont.getOutPrecision());
        wmfWriter.writeByte(logFont.getClipPrecision());
        wmfWriter.writeByte(logFont.getQuality());
        wmfWriter.writeByte(logFont.getPitchAndFamily().getByteData());
        // The face name is written with a terminator, which marks its end for the zero-terminated
        // read.
        wmfWriter.writeNullTerminatedString(logFont.getFacename());
        // Extended bytes are written only when present, matching a read that sets them only when
        // more than two bytes are left over.
        if (createFontInDirect.getExtendedBytes() != null) {
            wmfWriter.writeBytes(createFontInDirect.getExtendedBytes());
        }
    }
}
