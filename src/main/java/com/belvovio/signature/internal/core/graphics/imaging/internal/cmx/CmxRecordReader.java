/*
 * Walks the records of one chunk and hands each record to a matching reader. Both public entry
 * points check a 4-byte chunk id, read a 4-byte length and then loop through the records inside
 * that span. Each record carries its own size and type, and the loop moves the stream to the
 * record's end whatever its handler consumed. Shape, image and font records first open a new
 * object on the context's object collection. Three type codes close the current page, layer or
 * group.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.cmx;

import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxEllipseSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxImageSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxPathSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRectangleSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxTextBlockSpec;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.cmx.objectmodel.styles.CmxParagraphStyle;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.FontSpec;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.FontSpec2;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.ObjectEntry;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.ShapeRecord;
import com.belvovio.signature.internal.cmx.readers.EllipseSpecReader;
import com.belvovio.signature.internal.cmx.readers.ImageSpecReader;
import com.belvovio.signature.internal.cmx.readers.ObjectStyleReader;
import com.belvovio.signature.internal.cmx.readers.ParagraphStyleReader;
import com.belvovio.signature.internal.cmx.readers.PaletteEntryReader;
import com.belvovio.signature.internal.cmx.readers.PathSpecReader;
import com.belvovio.signature.internal.cmx.readers.ProcedureReader;
import com.belvovio.signature.internal.cmx.readers.RectangleBoundsReader;
import com.belvovio.signature.internal.cmx.readers.RectangleReader;
import com.belvovio.signature.internal.cmx.readers.RectangleSpecReader;
import com.belvovio.signature.internal.cmx.readers.StyleReader;
import com.belvovio.signature.internal.cmx.readers.TextBlockSpecReader;
import com.belvovio.signature.internal.cmx.readers.UnsignedValueReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.reading.CmxRecordReaderBase;
import com.belvovio.signature.internal.cmx.codec.StreamUtil;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.support.io.Ref2;

/**
 * CMX record reader for the records inside page and procedure chunks.
 */
public class CmxRecordReader extends CmxRecordReaderBase {
    /**
     * Each reader is built once per CmxRecordReader and reused for every record of its kind passed
     * to readObject, so one instance serves all records in all chunks this object reads.
     */
    private final ObjectStyleReader headerSpecs = new ObjectStyleReader();
    private final StyleReader colorSpecs = new StyleReader();
    private final RectangleSpecReader rectangleRecords = new RectangleSpecReader();
    private final EllipseSpecReader ellipseRecords = new EllipseSpecReader();
    private final PathSpecReader pathRecords = new PathSpecReader();
    private final ImageSpecReader imageRecords = new ImageSpecReader();
    private final UnsignedValueReader jumpRecords = new UnsignedValueReader();
    private final RectangleBoundsReader transformRecords = new RectangleBoundsReader();
    private final TextBlockSpecReader textBlockRecords = new TextBlockSpecReader();
    private final PaletteEntryReader paletteSpecs = new PaletteEntryReader();
    private final ProcedureReader fontSpecs = new ProcedureReader();
    private final ParagraphStyleReader paragraphStyles = new ParagraphStyleReader();
    private final RectangleReader groupRecords = new RectangleReader();

    /**
     * Reads the records of a chunk when its id is "page".
     *
     * @param context Reader context to process.
     */
    public final void readTaggedRecordsA(CmxReaderContext context) {
        // 1701273968 is the little-endian chunk id "page"
        if ((((CmxReaderContext) context).getReader().readUInt32() & 4294967295L) != 1701273968L) {
            // The id has already been consumed here, so on a mismatch the stream is left 4 bytes
            // past where it started, and no length or records are read.
            return;
        }

        // The length field comes right after the id, so the records start at the stream position
        // after these two reads.
        readRecordsUntil((CmxReaderContext) context, ((CmxReaderContext) context).getReader().readUInt32());
    }

    /**
     * Reads the records of a chunk when its id is "proc".
     *
     * @param context Reader context to process.
     */
    public final void readTaggedRecordsB(CmxReaderContext context) {
        // 1668248176 is the little-endian chunk id "proc"
        if ((((CmxReaderContext) context).getReader().readUInt32() & 4294967295L) != 1668248176L) {
            // As in readTaggedRecordsA, a wrong id returns with the id bytes consumed.
            return;
        }

        readRecordsUntil((CmxReaderContext) context, ((CmxReaderContext) context).getReader().readUInt32());
    }

    private void readRecordsUntil(CmxReaderContext context, long length) {
        // The end is measured from the position after the length field, and the mask keeps the
        // length unsigned. For example, position 100 with length 40 gives end 140.
        long end = ((CmxReaderContext) context).getStream().getPosition() + (length & 4294967295L);

        // A record that starts before end is processed in full even if its size reaches past end,
        // and a truncated stream stops the loop early.
        while (!StreamUtil.isEndOfStream(((CmxReaderContext) context).getStream()) &&
                ((CmxReaderContext) context).getStream().getPosition() < end) {
            // The position is taken before the size field, so a record's size counts its own
            // header bytes.
            long position = ((CmxReaderContext) context).getStream().getPosition();
            int size = ((CmxReaderContext) context).getReader().readInt16();
            // The minimum is the 2-byte size plus the 2-byte type. The extended form adds the
            // 4-byte size, giving 8.
            int minSize = 4;

            // a negative size means an extended size field follows
            if (size < 0) {
                size = ((CmxReaderContext) context).getReader().readInt32();
                minSize += 4;
            }

            // A size of zero or a corrupt small size is raised to the header length, so next is
            // always past position and the loop cannot repeat the same record.
            if (size < minSize) {
                size = minSize;
            }

            // For example, position 200 with size 30 gives next 230. Every branch ends by seeking
            // to next, so a handler that reads more or fewer bytes than the record holds cannot
            // shift the following records.
            long next = position + size;

            // The type is read as a signed 16-bit value and its absolute value is used, so a
            // negative code dispatches like its positive form. Codes with no case read nothing
            // more and are skipped by the seek.
            switch (MathUtils.abs(((CmxReaderContext) context).getReader().readInt16())) {
                case 9:
                    readHeaderSpec((CmxReaderContext) context);
                    break;
                case 13:
                    readTransformSpec((CmxReaderContext) context);
                    break;
                case 11:
                    readColorSpec((CmxReaderContext) context);
                    break;
                case 67:
                    readPathSpec((CmxReaderContext) context);
                    break;
                case 66:
                    readEllipseSpec((CmxReaderContext) context);
                    break;
                case 68:
                    readRectangleSpec((CmxReaderContext) context);
                    break;
                case 111:
                    // The one-element array lets readJumpOffset replace next, which is still the
                    // size-based end here.
                    long[] nextHolder = new long[] { next };
                    readJumpOffset((CmxReaderContext) context, nextHolder);
                    // Only a target past the record start is taken. A target at or before position
                    // is ignored, so the loop keeps moving forward.
                    if (nextHolder[0] > position) {
                        next = nextHolder[0];
                    }
                    break;
                case 69:
                    readImageSpec((CmxReaderContext) context);
                    break;
                case 99:
                    readParagraphStyle((CmxReaderContext) context);
                    break;
                case 65:
                    readTextBlockSpec((CmxReaderContext) context);
                    break;
                case 85:
                    readPaletteRecord((CmxReaderContext) context);
                    break;
                case 72:
                    readFontRecord((CmxReaderContext) context);
                    break;
                case 17:
                    readGroupRecord((CmxReaderContext) context);
                    break;
                // Codes 10, 12 and 14 carry no payload that is read. They only close the current
                // page, layer or group on the object collection.
                case 10:
                    ((CmxReaderContext) context).getObjects().endPage();
                    break;
                case 12:
                    ((CmxReaderContext) context).getObjects().endLayer();
                    break;
                case 14:
                    ((CmxReaderContext) context).getObjects().endGroup();
                    break;
            }

            ((CmxReaderContext) context).getStream().seek(next, 0);
        }
    }

    private void readHeaderSpec(CmxReaderContext context) {
        readObject(ShapeRecord.class, context, headerSpecs, 0);
    }

    private void readColorSpec(CmxReaderContext context) {
        readObject(ObjectEntry.class, context, colorSpecs, 0);
    }

    private void readTransformSpec(CmxReaderContext context) {
        readObject(Ref2.class, context, transformRecords, 0);
    }

    /**
     * A new object is opened before the path spec is read, so the spec belongs to that object. The
     * ellipse, rectangle, image and font readers below do the same.
     */
    private void readPathSpec(CmxReaderContext context) {
        ((CmxReaderContext) context).getObjects().startObject();
        readObject(CmxPathSpec.class, context, pathRecords, 0);
    }

    private void readEllipseSpec(CmxReaderContext context) {
        ((CmxReaderContext) context).getObjects().startObject();
        readObject(CmxEllipseSpec.class, context, ellipseRecords, 0);
    }

    private void readRectangleSpec(CmxReaderContext context) {
        ((CmxReaderContext) context).getObjects().startObject();
        readObject(CmxRectangleSpec.class, context, rectangleRecords, 0);
    }

    private void readJumpOffset(CmxReaderContext context, long[] next) {
        // The Ref2 returned by readObject may be empty.
        Ref2 record = readObject(Ref2.class, context, jumpRecords, 0);

        // When the record holds no value, next[0] keeps the size-based end set by the caller.
        if (record.hasValue()) {
            // The value is cast to Long and unboxed, so it becomes an absolute stream position
            // that readRecordsUntil compares against the record start.
            next[0] = (Long) Ref2.getValue(record);
        }
    }

    private void readImageSpec(CmxReaderContext context) {
        ((CmxReaderContext) context).getObjects().startObject();
        readObject(CmxImageSpec.class, context, imageRecords, 0);
    }

    private void readParagraphStyle(CmxReaderContext context) {
        readObject(CmxParagraphStyle.class, context, paragraphStyles, 0);
    }

    private void readFontRecord(CmxReaderContext context) {
        ((CmxReaderContext) context).getObjects().startObject();
        readObject(FontSpec2.class, context, fontSpecs, 0);
    }

    private void readPaletteRecord(CmxReaderContext context) {
        readObject(FontSpec.class, context, paletteSpecs, 0);
    }

    private void readTextBlockSpec(CmxReaderContext context) {
        readObject(CmxTextBlockSpec.class, context, textBlockRecords, 0);
    }

    private void readGroupRecord(CmxReaderContext context) {
        readObject(Ref2.class, context, groupRecords, 0);
    }
}
