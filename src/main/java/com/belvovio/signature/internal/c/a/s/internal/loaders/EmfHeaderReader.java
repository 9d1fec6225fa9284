/*
 * Parses an EMF header record whose declared size is at least 88 bytes and returns false for
 * smaller ones. The fixed fields are read in file order. An effective header size, taken from the
 * record size or from a valid description offset, then decides whether palette fields (from 100
 * bytes) and transform fields (from 108 bytes) follow. Each of those steps wraps the record in a
 * richer subclass. The description is then decoded from its offset, the stream is moved to the
 * record's end, and any RuntimeException is logged and replaced by a generic exception.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.diagnostics.ErrorOutput;
import com.belvovio.signature.internal.c.a.s.internal.errors.WmfStrictException;
import com.belvovio.signature.internal.c.a.s.internal.metafile.EmfHeaderRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ImageRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RenderingContext;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class EmfHeaderReader {
    public static boolean read(RecordHeader[] records, Stream2 stream) {
        long recordStart;
        int remaining;
        try {
            long headerSize;
            // A record shorter than the fixed part is rejected with false, and the stream has not
            // been read from at that point.
            if (records[0].getSize() >= 88) {
                // Masking keeps the 32-bit size unsigned inside a long.
                headerSize = records[0].getSize() & 4294967295L;
                // Start of the record, before its 8-byte type and size
                recordStart = stream.getPosition() - 8L;
                EmfHeaderRecord record = new EmfHeaderRecord(records[0]);
                BinaryReader reader = new BinaryReader(stream);
                record.getHeader().getBounds().setLeft(reader.readInt32());
                record.getHeader().getBounds().setTop(reader.readInt32());
                record.getHeader().getBounds().setRight(reader.readInt32());
                record.getHeader().getBounds().setBottom(reader.readInt32());
                record.getHeader().getFrame().setLeft(reader.readInt32());
                record.getHeader().getFrame().setTop(reader.readInt32());
                record.getHeader().getFrame().setRight(reader.readInt32());
                record.getHeader().getFrame().setBottom(reader.readInt32());
                record.getHeader().setRecordSignature(reader.readInt32());
                record.getHeader().setVersion(reader.readUInt32());
                record.getHeader().setBytes(reader.readUInt32());
                record.getHeader().setRecords(reader.readUInt32());
                record.getHeader().setHandles(reader.readUInt16());
                record.getHeader().setReserved(reader.readUInt16());
                record.getHeader().setNumDescription(reader.readUInt32());
                record.getHeader().setDescriptionOffset(reader.readUInt32());
                record.getHeader().setPalEntries(reader.readUInt32());
                record.getHeader().getDevice().setWidthPixels(reader.readUInt32());
                record.getHeader().getDevice().setHeightPixels(reader.readUInt32());
                record.getHeader().getMillimeters().setWidth(reader.readUInt32());
                record.getHeader().getMillimeters().setHeight(reader.readUInt32());
                // A description that starts past the fixed part and fits in the record bounds the header size
                if ((record.getHeader().getDescriptionOffset() & 4294967295L) >= 88L && ((record.getHeader().getDescriptionOffset() & 4294967295L) + ((record.getHeader().getNumDescription() & 4294967295L) * 2L & 4294967295L) & 4294967295L) <= records[0].getSize()) {
                    // Example: with a record size of 120, a description offset of 100 and 8
                    // characters, 100 + 16 = 116 <= 120, so the header size becomes 100. Palette
                    // fields are then read, but transform fields are not.
                    headerSize = record.getHeader().getDescriptionOffset();
                }

                // Each upgrade wraps the record built so far, so the later casts depend on this
                // nesting order: ImageRecord first, then RenderingContext.
                if ((headerSize & 4294967295L) >= 100L) {
                    record = new ImageRecord(record);
                    TypeHelper.cast(record, ImageRecord.class).getPalette().setVersion(reader.readUInt32());
                    TypeHelper.cast(record, ImageRecord.class).getPalette().setNumEntries(reader.readUInt32());
                    TypeHelper.cast(record, ImageRecord.class).getPalette().setEntryType(reader.readUInt32());
                    if ((headerSize & 4294967295L) >= 108L) {
                        record = new RenderingContext((ImageRecord) record);
                        TypeHelper.cast(record, RenderingContext.class).getTransform().setM11(reader.readUInt32());
                        TypeHelper.cast(record, RenderingContext.class).getTransform().setM12(reader.readUInt32());
                    }
                }

                if ((record.getHeader().getDescriptionOffset() & 4294967295L) > 0L) {
                    // Origin 0 positions absolutely, so the offset is counted from the record
                    // start, which includes the type and size fields.
                    stream.seek(recordStart + (record.getHeader().getDescriptionOffset() & 4294967295L), 0);
                    // Two bytes are read per description character, and a count of zero reads an
                    // empty array.
                    byte[] descriptionBytes = reader.readBytes((int)((record.getHeader().getNumDescription() & 4294967295L) * 2L));
                    Encoding2 encoding = Encoding2.getDefault();
                    String description = encoding.decode(descriptionBytes);
                    record.setDescription(description);
                } else {
                    record.setDescription("");
                }

                // This is the number of bytes left in the declared record after parsing. A
                // positive value is skipped; a negative value means the parser read past the
                // record.
                remaining = (int)(recordStart + records[0].getSize() - stream.getPosition());
                if (remaining > 0) {
                    // Origin 1 moves relative to the current position, leaving the stream at the
                    // record's end.
                    stream.seek(remaining, 1);
                } else if (remaining < 0) {
                    throw new WmfStrictException("Readed more bytes than the record size.");
                }

                // The caller receives the most derived record created above.
                records[0] = record;
                return true;
            }

            return false;
        } catch (RuntimeException e) {
            ErrorOutput.writeError(StringHelper.concat(new String[]{"Exception at EmfHeaderReader ", e.getMessage()}));
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("EmfHeaderReaderException");
        }
    }
}
