/*
 * Reads a PdfDocument by first letting the base handler read, then reading style, color and width
 * into the document's properties. Write outputs those same three fields in the same order. The
 * class extends UnsupportedWriteRecordHandler but overrides write with its own output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.records.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WindowRecordHandler extends UnsupportedWriteRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair wmfRecord) {
        // Throws an ArgumentException naming both types unless the record is a PdfDocument.
        PdfDocument value = TypeHelper.tryCast(record, PdfDocument.class);
        if (value == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(record).getName()}));
        }
        // This runs before the three property reads, so anything the base handler consumes comes
        // before style, color and width in the stream.
        super.read(value, reader, wmfRecord);
        // The three values are stored on the object returned by getProperties rather than on the
        // record itself.
        value.getProperties().setStyle(reader.readInt16());
        value.getProperties().setColor(reader.readColor());
        value.getProperties().setWidth(reader.readInt16());
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        PdfDocument value = TypeHelper.tryCast(record, PdfDocument.class);
        if (value == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(record).getName()}));
        }
        // Style and width are narrowed to 16 bits to match the readInt16 calls in read, so any
        // higher bits are dropped.
        writer.writeInt16((short) value.getProperties().getStyle());
        writer.writeColor(value.getProperties().getColor());
        writer.writeInt16((short) value.getProperties().getWidth());
    }
}
