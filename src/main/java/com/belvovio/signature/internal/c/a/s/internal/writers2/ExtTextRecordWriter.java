/*
 * Serializes a header-style record whose length decides how many optional trailing sections
 * appear. Records declaring fewer than 88 bytes get only the common header. Otherwise the fixed
 * header fields are written, then three palette fields if the effective data size reaches 100, and
 * two transform values if it reaches 108. After that, an optional description encoded by
 * Encoding2.getUnicode() is placed at its offset, and the stream is advanced to the record's
 * declared end. The same object is cast step by step to EmfHeaderRecord, ImageRecord and
 * RenderingContext, so it must be an instance of each type its size calls for.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.compat.lib.core.internal.exceptions.WmfStrictException;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.EmfHeaderRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ImageRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RenderingContext;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.compat.lib.core.ms.System.StringHelper;

public class ExtTextRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        // Start of the record before the header; both the description offset and the final end
        // position are measured from here.
        long _position = writer.getBaseStream().getPosition();
        writeHeader(record, writer);
        // A RuntimeException thrown after the header, such as a failed cast, makes the method
        // return false; the header and any fields already written stay in the stream.
        try {
            if (record.getSize() >= 88) {
                // Starts as the declared record size and may be lowered below to the description
                // offset, which then limits which optional sections are written.
                long _dataSize = (record.getSize() & 4294967295L);
                EmfHeaderRecord _record =  (EmfHeaderRecord ) record;
                {
                    writer.writeSigned(_record.getHeader().getBounds().getLeft());
                    writer.writeSigned(_record.getHeader().getBounds().getTop());
                    writer.writeSigned(_record.getHeader().getBounds().getRight());
                    writer.writeSigned(_record.getHeader().getBounds().getBottom());
                    writer.writeSigned(_record.getHeader().getFrame().getLeft());
                    writer.writeSigned(_record.getHeader().getFrame().getTop());
                    writer.writeSigned(_record.getHeader().getFrame().getRight());
                    writer.writeSigned(_record.getHeader().getFrame().getBottom());
                    writer.writeSigned(_record.getHeader().getSignature());
                    writer.write(_record.getHeader().getVersion() & 4294967295L);
                    writer.write(_record.getHeader().getFileSize() & 4294967295L);
                    writer.write(_record.getHeader().getRecordCount() & 4294967295L);
                    // Handle count and reserved are masked to 16 bits, unlike the 32-bit masks
                    // around them.
                    writer.write(_record.getHeader().getHandleCount() & 65535);
                    writer.write(_record.getHeader().getReserved() & 65535);
                    writer.write(_record.getHeader().getDescriptionLength() & 4294967295L);
                    writer.write(_record.getHeader().getDescriptionOffset() & 4294967295L);
                    writer.write(_record.getHeader().getPaletteEntryCount() & 4294967295L);
                    writer.write(_record.getHeader().getDeviceSize().getWidth() & 4294967295L);
                    writer.write(_record.getHeader().getDeviceSize().getHeight() & 4294967295L);
                    writer.write(_record.getHeader().getMillimeterSize().getWidth() & 4294967295L);
                    writer.write(_record.getHeader().getMillimeterSize().getHeight() & 4294967295L);
                    // The description region is used only if it starts at or after 88 and the
                    // offset plus two bytes per character fits within the record size. Example:
                    // size 120, offset 100 and length 10 give 100 + 20 = 120. That fits, so the
                    // data size becomes 100 and the palette fields are written but not the
                    // transform.
                    if ((_record.getHeader().getDescriptionOffset() & 4294967295L) >= 88 && ((_record.getHeader().getDescriptionOffset() & 4294967295L) + (_record.getHeader().getDescriptionLength() & 4294967295L) * (1 * 2) & 4294967295L) <= record.getSize()) {
                        _dataSize = _record.getHeader().getDescriptionOffset();
                    }

                    // The thresholds 100 and 108 are checked against the effective data size, not
                    // the declared size, as unsigned values.
                    if ((_dataSize & 4294967295L) >= 100) {
                        ImageRecord _emfImageRecord =  (ImageRecord ) _record;
                        {
                            writer.write(_emfImageRecord.getPalette().getByteCount() & 4294967295L);
                            writer.write(_emfImageRecord.getPalette().getOffset() & 4294967295L);
                            writer.write(_emfImageRecord.getPalette().getFlags() & 4294967295L);
                            if ((_dataSize & 4294967295L) >= 108) {
                                RenderingContext _emfPlusRenderingOriginRecord =  (RenderingContext ) _emfImageRecord;
                                {
                                    writer.write(_emfPlusRenderingOriginRecord.getTransform().getX() & 4294967295L);
                                    writer.write(_emfPlusRenderingOriginRecord.getTransform().getY() & 4294967295L);
                                }

                            }

                        }

                    }

                    // Skipped when the offset is zero or the description is null or empty.
                    if ((_record.getHeader().getDescriptionOffset() & 4294967295L) > 0 && !StringHelper.isNullOrEmpty(_record.getDescription())) {
                        // Seeks with origin 0 to the record start plus the description offset, so
                        // the text lands at that offset whatever was written before it.
                        writer.seek((int)(_position + (_record.getHeader().getDescriptionOffset() & 4294967295L)), 0);
                        writer.write(Encoding2.getUnicode().getBytes(_record.getDescription()));
                    }

                    // Bytes left up to the declared end. A positive difference is skipped so the
                    // stream ends at _position plus the size. A negative one means the body ran
                    // past the record, and WmfStrictException is thrown.
                    int difference = (int)(_position + record.getSize() - writer.getBaseStream().getPosition());
                    if (difference > 0) {
                        writer.seek(difference, 1);
                    } else if (difference < 0) {
                        throw new WmfStrictException("Writeed more bytes than the record size.");
                    }

                }

            }

        } catch (RuntimeException e) {
            return false;
        }

        return true;
    }

}
