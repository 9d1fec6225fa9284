/*
 * Reads and writes an escape record by handing the record body to a handler chosen by the escape
 * type. The type is read first and stored on the record. RecordHandlerRegistry.createHandler then
 * returns a handler for it, whose readRecord consumes the rest of the record and returns the
 * escape payload. Writing reverses this: the type word goes out first, then the handler writes the
 * stored payload.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfEscape;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.escapehandlers.EscapeHandler;
import com.belvovio.signature.internal.c.a.i.internal.escapehandlers.RecordHandlerRegistry;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class EscapeRecord extends WmfRecordHandler {
    @Override
    public void readFields(WmfObject objectItem, WmfBinaryReader reader, WmfRecord header) {
        WmfEscape dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(objectItem, WmfEscape.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(objectItem).getName()}));
        }
        // The type must be read before any handler lookup, because it is the key that selects the
        // handler.
        dest.setEscapeType(reader.readInt16());
        RecordHandlerRegistry.createHandler(dest.getEscapeType());
        // Both the reader and the record header go to the handler, and its result becomes the
        // stored escape payload.
        dest.setEscapeRecord(RecordHandlerRegistry.createHandler(dest.getEscapeType()).readRecord(reader, header));
    }

    @Override
    public void writeFields(WmfObject objectItem, WmfWriter writer) {
        WmfEscape dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(objectItem, WmfEscape.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(objectItem).getName()}));
        }

        // The handler is looked up from the stored type before anything is written. The same value
        // therefore decides both the type word and the body format.
        EscapeHandler handler = RecordHandlerRegistry.createHandler(dest.getEscapeType());
        // The type is narrowed to short, so only its low 16 bits reach the output.
        writer.writeShort((short) dest.getEscapeType());
        handler.writeRecord(dest.getEscapeRecord(), writer);
    }
}
