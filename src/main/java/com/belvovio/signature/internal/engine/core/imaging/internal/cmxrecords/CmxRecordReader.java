/*
 * Base for the record handlers. It drives the reading of one object through a CmxRecordHandler and
 * offers helpers that bound counts against the bytes left. readRecords checks the reader's
 * precision. 16-bit calls readRecord once. 32-bit loops over tagged records made of a type byte, a
 * 16-bit size and a payload; each goes to readTaggedRecord and is followed by a seek to its end.
 * Any other precision returns the object unread and unstored. storeRecord files the object only
 * after a 16- or 32-bit read.
 */
package com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords;

import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxPathPointSpec;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.cmx.codec.StreamUtil;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.PrecisionMode;
import com.belvovio.signature.internal.array.Activator2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public abstract class CmxRecordReader {

    /**
     * Uses the context reader, so in embedded mode the position is that of the embedded stream.
     */
    protected final boolean isAtOffset(CmxReaderContext context, long offset) {
        return context.getReader().getPosition() == offset;
    }

    /**
     * Consumes zero bytes. It returns true with the stream placed on the first non-zero byte, and
     * false at the end; a non-zero final byte is consumed and still yields false.
     */
    protected final boolean skipPadding(CmxReaderContext context) {
        Stream stream = context.getStream();
        PrecisionReader reader = context.getReader();

        while (!StreamUtil.isAtEnd(stream) && reader.readByte() == 0) {
        }

        if (!StreamUtil.isAtEnd(stream)) {
            // step back onto the non-zero byte just read
            reader.getBaseStream().seek(-1L, 1);
            return true;
        }

        return false;
    }

    protected final void clampCount(CmxReaderContext context, int[] pCount, int bytesPerRecord16) {
        // Integer division: 9 remaining bytes at 2 per record give a cap of 4.
        long maxValue = StreamUtil.getRemaining(context.getStream()) / bytesPerRecord16;

        // The count is compared as unsigned 16-bit and is only ever lowered, never raised.
        if ((pCount[0] & 0xFFFF) > maxValue) {
            pCount[0] = (int) maxValue;
        }
    }

    protected final void clampCountByMode(CmxReaderContext context, int[] pCount, int size16, int size32) {
        // An unknown precision keeps 1 byte per record, the loosest cap.
        int recordSize = 1;

        if (context.getReader().getPrecisionType() == PrecisionMode.PRECISION_16_BIT) {
            recordSize = size16;
        } else if (context.getReader().getPrecisionType() == PrecisionMode.PRECISION_32_BIT) {
            recordSize = size32;
        }

        clampCount(context, pCount, recordSize);
    }

    protected final void clampCountByPoints(CmxReaderContext context, int[] pCount, int bytesPerPoint, int bytesPerPoint16, int maxPoints) {
        // The 16-bit size is bytesPerPoint. The 32-bit size is bytesPerPoint16 + 3 * maxPoints +
        // 1, so 8 and 4 give 21.
        clampCountByMode(context, pCount, bytesPerPoint, bytesPerPoint16 + 3 * maxPoints + 1);
    }

    protected final int getMinRecordSize(CmxReaderContext context) {
        // This consumes the record's 2-byte size field. Raising values under 3 means the later
        // seek always passes at least the type and size bytes, so the loop cannot stall.
        int size = context.getReader().readUInt16();

        // The minimal block size is 3 regardless of mode
        if ((size & 0xFFFF) < 3) {
            size = 3;
        }

        return size;
    }

    protected final <TCmxObject> TCmxObject readObject(Class<?> objClass, CmxReaderContext context, CmxRecordHandler<TCmxObject> recordReader, int obj) {
        // Creates the object through Activator2 with an empty argument list; obj is passed on as
        // the map key.
        return readRecords(context, Activator2.createInstance(TypeHelper.fromClass(objClass), new Object[0]), recordReader, obj);
    }

    protected final <TCmxObject> TCmxObject readRecords(CmxReaderContext context, TCmxObject obj, CmxRecordHandler<TCmxObject> recordReader, int defaultKey) {
        switch (context.getReader().getPrecisionType()) {
            case PrecisionMode.PRECISION_16_BIT:
                recordReader.readRecord(context, obj);
                break;

            case PrecisionMode.PRECISION_32_BIT:
                // tagged records until a type of -1 or the end of the stream
                while (true) {
                    // The record start is taken before the type byte, so the end is computed
                    // independently of how much the handler reads.
                    long rawOffset = context.getStream().getPosition();
                    byte recordType = context.getReader().readByte();

                    // A type byte of 0xFF ends the loop before any size is read, and the object is
                    // still stored.
                    if (recordType == -1) {
                        break;
                    }

                    int recordSize = getMinRecordSize(context);
                    // A record that reaches or passes the stream end stops the loop without
                    // calling the handler. With length 100, start 90 and size 10, the record is
                    // not read.
                    if (context.getStream().getLength() <= rawOffset + (recordSize & 0xFFFF)) {
                        break;
                    }

                    // The handler receives the payload size: the total size minus the 3 header
                    // bytes.
                    recordReader.readTaggedRecord(context, obj, recordType, (recordSize & 0xFFFF) - 3);
                    // An absolute seek to the record end, so a handler that reads less or more
                    // than its payload does not shift the next record.
                    context.getStream().seek(rawOffset + (recordSize & 0xFFFF), 0);

                    if (recordType == -1) {
                        break;
                    }
                }
                break;

            default:
                return obj;
        }

        // Reached after 16- or 32-bit reads, including when the tagged loop stops early.
        recordReader.storeRecord(context, obj, defaultKey);
        return obj;
    }

    /**
     * pointSize only caps the count. The layout is all X and Y coordinates first, then one flag
     * byte per point.
     */
    protected final CmxPathPointSpec[] readPathPoints(CmxReaderContext context, int pointSize) {
        int[] count = new int[]{context.getReader().readUInt16()};
        clampCount(context, count, pointSize);

        // The array is sized after clamping, so a count larger than the remaining bytes allow
        // cannot oversize it.
        CmxPathPointSpec[] result = new CmxPathPointSpec[count[0] & 0xFFFF];

        for (int i = 0; (i & 0xFFFF) < (count[0] & 0xFFFF); i++) {
            result[i] = new CmxPathPointSpec();
            result[i].setX(context.getReader().readCoordinate());
            result[i].setY(context.getReader().readCoordinate());
        }

        for (int i = 0; (i & 0xFFFF) < (count[0] & 0xFFFF); i++) {
            // Flags: bit 3 closed path, bits 4 - 5 Bezier order, bits 6 - 7 jump type
            byte flags = context.getReader().readByte();
            CmxPathPointSpec point = result[i & 0xFFFF];

            // Example: flags 0xD8 give a closed path, Bezier order 1 and jump type 3.
            point.setClosedPath((flags & 0xFF & 0x08) > 0);
            point.setJumpType((flags & 0xFF & 0xC0) >> 6);
            point.setBezierOrder((flags & 0xFF & 0x30) >> 4);
        }

        return result;
    }
}
