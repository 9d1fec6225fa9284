/*
 * Serializes metafile records into a stream, writing multi-byte values low byte first.
 * startContainer writes the document header and resets the largest-record tracker.
 * writeEmbeddedObject frames each record with a size placeholder and a type id, then patches the
 * size back in 16-bit words once the body is written. finishBlock then seeks into the header to
 * patch the total size, the next free object id and the largest record size. writeDrawing either
 * serializes an image's cached record list, or re-reads its source stream and may append generated
 * watermark records with reassigned object indexes. startContainer must run before any record is
 * framed, and finishBlock must run last.
 */
package com.belvovio.signature.internal.binary.records;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfElementList;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.imaging.core.graphics.metafile.IndexAssigner;
import com.belvovio.signature.internal.drawing.text.core.records.LogFont;
import com.belvovio.signature.internal.drawing.text.core.records.Matrix2;
import com.belvovio.signature.internal.drawing.text.core.records.Position2;
import com.belvovio.signature.internal.c.a.a.g.records6.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.BinaryRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.Bounds;
import com.belvovio.signature.internal.c.a.a.g.records6.ContextRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.Dimension2;
import com.belvovio.signature.internal.c.a.a.g.records6.DocumentHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.EmptyRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.FlagRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.HeightHolder;
import com.belvovio.signature.internal.c.a.a.g.records6.LazyValueAlt;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.PixelInfo;
import com.belvovio.signature.internal.c.a.a.g.records6.RectSource;
import com.belvovio.signature.internal.c.a.a.g.records6.RegionHolder;
import com.belvovio.signature.internal.c.a.a.g.records6.ShortIntPair;
import com.belvovio.signature.internal.c.a.a.g.records6.StrokeRecord;
import com.belvovio.signature.internal.core.api.drawing.imaging.records.TerminatorRecord;
import com.belvovio.signature.internal.c.a.a.g.render2.WmfImage2;
import com.belvovio.signature.internal.c.a.a.g.render2.WmfRecordRegistry;
import com.belvovio.signature.internal.wmf.records.RecordSerializer;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.watermark.WatermarkRenderer;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Writes binary records into a stream.
 */
public class BinaryRecordWriter
{
    /**
     * Destination of every write; writeEmbeddedObject and finishBlock also seek in it to patch
     * earlier fields.
     */
    private final StreamSlice stream;
    /**
     * Header of the container being written; finishBlock reads it to decide whether the placeable
     * header shifts the size field.
     */
    private DocumentHeader container;
    /**
     * Size in 16-bit words of the largest record framed since startContainer; finishBlock stores
     * it in the header.
     */
    private long maxHalfLength;

    public BinaryRecordWriter(StreamSlice stream)
    {
        this.stream = stream;
    }

    public StreamSlice getStream()
    {
        return this.stream;
    }

    public void writeInt16(short value)
    {
        // Low byte first, so 0x1234 is written as 34 12.
        byte[] data = new byte[]{(byte) value, (byte) (value >> 8)};
        this.stream.write(data, 0, 2);
    }

    public void writeUInt16(int value)
    {
        // Only the low 16 bits of the int reach the stream, so 0x12345 is written as 45 23.
        byte[] data = new byte[]{(byte) value, (byte) (value >> 8)};
        this.stream.write(data, 0, 2);
    }

    public void writeInt32(int value)
    {
        // Little-endian: 0x01020304 is written as 04 03 02 01.
        byte[] data = new byte[]{(byte) value, (byte) (value >> 8),
                (byte) (value >> 16), (byte) (value >> 24)};
        this.stream.write(data, 0, 4);
    }

    public void writeInt32Array(int[] values)
    {
        for (int val : values)
        {
            this.writeInt32(val);
        }
    }

    public void writeInt16Array(short[] values)
    {
        // Builds all values in one buffer so the stream receives a single write instead of one per
        // value.
        byte[] data = new byte[values.length * 2];
        int offset = 0;
        for (int i = 0; i < values.length; i++)
        {
            data[offset++] = (byte) values[i];
            data[offset++] = (byte) (values[i] >> 8);
        }
        this.stream.write(data, 0, data.length);
    }

    public void writeRect(Rectangle2 rect)
    {
        // Order is left, top, right, bottom; each coordinate is truncated to 16 bits, so values
        // outside the short range wrap.
        short[] val = new short[4];
        val[0] = (short) rect.getX();
        val[1] = (short) rect.getY();
        val[2] = (short) rect.getRight();
        val[3] = (short) rect.getBottom();
        this.writeInt16Array(val);
    }

    public void writeUInt32(long value)
    {
        // Only the low 32 bits of the long are written, which lets values up to 0xFFFFFFFF pass
        // without sign problems.
        byte[] data = new byte[]{(byte) value, (byte) (value >> 8),
                (byte) (value >> 16), (byte) (value >> 24)};
        this.stream.write(data, 0, 4);
    }

    public void writeByte(byte value)
    {
        this.stream.write(new byte[]{value}, 0, 1);
    }

    public void writeBytes(byte[] bytes)
    {
        this.stream.write(bytes, 0, bytes.length);
    }

    public void writePointYX(Point2 point)
    {
        // Y is written before X, the reverse of writePoint.
        this.writeInt16((short) point.getY());
        this.writeInt16((short) point.getX());
    }

    public void writePoint(Point2 point)
    {
        this.writeInt16((short) point.getX());
        this.writeInt16((short) point.getY());
    }

    public void writePoints(Point2[] points)
    {
        // Interleaves X and Y per point, so n points produce 4n bytes in one write.
        short[] tmp = new short[(points.length) * 2];
        int z = 0;
        for (int i = 0; i < points.length; i++)
        {
            tmp[z++] = (short) points[i].getX();
            tmp[z++] = (short) points[i].getY();
        }
        this.writeInt16Array(tmp);
    }

    public void writeRectReversed(Rectangle2 rect)
    {
        short[] val = new short[4];
        // Reverse field order: bottom, right, top, left.
        val[0] = (short) rect.getBottom();
        val[1] = (short) rect.getRight();
        val[2] = (short) rect.getY();
        val[3] = (short) rect.getX();
        this.writeInt16Array(val);
    }

    public void writeUInt24(int value)
    {
        // Unlike the other writers this is high byte first with a trailing zero, so 0x123456 is
        // written as 12 34 56 00.
        byte[] data = new byte[]{(byte) (value >> 16), (byte) (value >> 8), (byte) value, (byte) 0};
        this.writeBytes(data);
    }

    public void writeUInt24WithFlag(int value, byte flag)
    {
        // Same layout as writeUInt24, but the fourth byte carries the caller's flag instead of
        // zero.
        byte[] data = new byte[]{(byte) (value >> 16), (byte) (value >> 8), (byte) value, flag};
        this.writeBytes(data);
    }

    /**
     * Writes string with padding character. After call position will be aligned to a word boundary.
     *
     * @param text string
     * @param pad  padding character
     */
    public void writeStringWithPad(String text, byte pad)
    {
        byte[] bytes = ValueFactory.ofIndex(1250).getBytes(text);
        this.stream.write(bytes, 0, bytes.length);
        // An odd byte count gets one pad byte, so "abc" takes 4 bytes and "ab" stays at 2.
        if (bytes.length % 2 != 0)
        {
            this.stream.writeByte(pad);
        }
    }

    /**
     * Writes string with null terminating character.
     *
     * @param text string
     */
    public void writeNullTerminatedString(String text)
    {
        byte[] bytes = AsciiEncoding.getInstance().getBytes(text);
        this.stream.write(bytes, 0, bytes.length);
        // The terminator is appended without any word alignment, so the total length may be odd.
        this.stream.writeByte((byte) 0);
    }

    public void writeFormatHeader(DocumentHeader header)
    {
        if (header.isValid())
        {
            // The checksum is recomputed from the current page info and stored first, so the value
            // written below matches the fields just written.
            header.getPageInfo().setChecksum((int) header.getPageInfo().computeChecksum());
            this.writeUInt32(2596720087L); // placeable header key
            this.writeUInt16(header.getPageInfo().getHandle());
            this.writeRect(header.getPageInfo().getBoundingBox()); // bounding box
            this.writeUInt16(header.getPageInfo().getUnitsPerInch());
            this.writeInt32(header.getPageInfo().getReserved());
            this.writeUInt16(header.getPageInfo().getChecksum());
        }

        // These fields follow the 22-byte placeable block when it is present; finishBlock later
        // patches the length at offset 6 of this part, the reserved field at 10 and the offset
        // field at 12.
        this.writeInt16(header.getVersion());
        this.writeInt16(header.getUnitMode());
        this.writeInt16(header.getScale());
        this.writeUInt32(header.getLength());
        this.writeUInt16(header.getReserved());
        this.writeUInt32(header.getOffset());
        this.writeInt16(header.getChecksum());
    }

    public void startContainer(DocumentHeader container)
    {
        this.container = container;
        this.writeFormatHeader(container);
        // Reset so the largest-record value reported by finishBlock covers only this container's
        // records.
        this.maxHalfLength = 0;
    }

    public void writeEmbeddedObject(RecordSerializer handler, MetaObject2 record)
    {
        // The record starts here; its size is unknown until the body is written, so a zero is
        // written and patched afterwards.
        long pos = this.stream.getPosition();
        this.writeUInt32(0);

        int id = WmfRecordRegistry.getRecordType(record);
        this.writeUInt16(id);

        // The handler writes the record body through this writer, after the 4-byte size and the
        // 2-byte type id.
        handler.writeRecord(record, this);

        long afterRecordPos = this.stream.getPosition();
        // The length counts the size field and the id too; a 5-byte body gives 4 + 2 + 5 = 11
        // bytes, padded to 12, stored as 6 words.
        long length = afterRecordPos - pos;
        if (length % 2 != 0)
        {
            this.stream.writeByte((byte) 0);
            length++;
        }
        long halfLength = length / 2;
        this.maxHalfLength = (halfLength > this.maxHalfLength) ? halfLength : this.maxHalfLength;
        // Seeks back to the placeholder to store the final size in words.
        this.stream.setPosition(pos);
        this.writeUInt32(halfLength);

        // Returns to the end so the next record appends after this one; this relies on records
        // only ever being appended.
        this.stream.setPosition(this.stream.getLength());
    }

    void finishBlock(int nextFreeObjectRecordId)
    {
        // Stream length in bytes; halving it gives the document size in words.
        long endPos = this.stream.getLength();
        // the size field lies behind the 22-byte placeable header when one is present
        this.stream.setPosition(this.container.isValid() ? 28 : 6);

        // With a placeable header, its 22 bytes (11 words) are excluded: a 1000-byte stream stores
        // 500 - 11 = 489.
        this.writeUInt32(endPos / 2 - (this.container.isValid() ? 11 : 0));
        // write the next free object record id, or keep the existing value
        if (nextFreeObjectRecordId == 0 && nextFreeObjectRecordId > this.container.getReserved())
        {
            this.stream.seek(2, 1); // skip
        }
        else
        {
            this.writeUInt16(nextFreeObjectRecordId);
        }
        // The largest record size tracked by writeEmbeddedObject, in words.
        this.writeUInt32(this.maxHalfLength);
    }

    public void writeDrawing(WmfImage2 image)
    {
        // Cached images are written from their in-memory record list; otherwise the records are
        // re-read from the source stream.
        if (image.isCached())
        {
            writeDrawingRecords(image);
        }
        else
        {
            // The source's sync root is held while its base stream is read, so concurrent users of
            // that shared stream cannot move its position mid-copy.
            synchronized (image.getSource().getSyncRoot())
            {
                writePreamble(image);
            }
        }
    }

    void writeDrawingRecords(WmfImage2 image)
    {
        EmfElementList drawing = image.getPages();

        // ensure that last record exists and is an EmptyRecord
        if (drawing.size() == 0 || !(drawing.get_Item(drawing.size() - 1) instanceof EmptyRecord))
        {
            // This adds to the image's own record list, so the image keeps the terminator after
            // this call.
            image.addRecord(new EmptyRecord());
        }

        this.startContainer(image.getHeader());

        int nextFreeObjectRecordId;
        Object[] preamble = null;
        if (preamble == null)
        {
            int count = drawing.size();
            for (int i = 0; i < count; i++)
            {
                MetaObject2 record = (MetaObject2) drawing.get_Item(i);
                // RecordTypeMap picks the serializer for each record's concrete type.
                RecordSerializer handler = RecordTypeMap.createHandler(record);
                this.writeEmbeddedObject(handler, record);
            }
            // The next free index is taken from the image's record list after all records are
            // written.
            nextFreeObjectRecordId = IndexAssigner.nextIndex(image.getPages());
        }
        else
        {
            // rewrite with regenerating position indexes
            IndexAssigner.Context context = new IndexAssigner.Context();

            // copy all records except last one which is end of file
            int count = drawing.size() - 1;
            for (int i = 0; i < count; i++)
            {
                MetaObject2 record = (MetaObject2) drawing.get_Item(i);
                IndexAssigner.assignIndex(record, context); // reindex original record
                RecordSerializer handler = RecordTypeMap.createHandler(record);
                this.writeEmbeddedObject(handler, record);
            }

            // write with updating position index
            int lastPosition = -1;
            for (Object item : preamble)
            {
                MetaObject2 record = (MetaObject2) item;
                IndexAssigner.assignIndex(record, context);
                if (record instanceof BaseRecord)
                {
                    lastPosition = ((BaseRecord) record).getValue();
                }
                else if (record instanceof LazyValueAlt)
                {
                    ((LazyValueAlt) record).setObjectIndex(lastPosition);
                }

                RecordSerializer handler = RecordTypeMap.createHandler(record);
                this.writeEmbeddedObject(handler, record);
            }

            // get available free position index
            nextFreeObjectRecordId = IndexAssigner.nextIndexFrom(preamble);
        }

        this.finishBlock(nextFreeObjectRecordId);
    }

    void writePreamble(WmfImage2 image)
    {
        this.startContainer(image.getHeader());

        // read all from original stream and write it to this stream
        RecordReader reader = new RecordReader(image.getSource().getBaseStream());
        // The source position is saved here and restored after copying, so reading leaves the
        // source stream where it was.
        reader.markPosition();

        int nextFreeObjectRecordId;
        // A non-null result means watermark records must follow the original ones; null means the
        // source is copied as is.
        MetaObject2[] preamble = createShapes(image);
        if (preamble == null)
        {
            // copy records unchanged
            int possibleId = 0;
            while (!reader.isEndReached())
            {
                MetaObject2 record = reader.readRecord();
                if (record != null)
                {
                    RecordSerializer handler = RecordTypeMap.createHandler(record);
                    this.writeEmbeddedObject(handler, record);

                    BaseRecord baseRecord = TypeUtils.safeCast(record, BaseRecord.class);
                    // Tracks the highest object index seen among BaseRecord records.
                    if (baseRecord != null && baseRecord.getValue() > possibleId)
                        possibleId = baseRecord.getValue();
                }
            }

            // One past the highest index: if the values seen are 0, 3 and 2, the next free id is
            // 4.
            nextFreeObjectRecordId = possibleId + 1;
        }
        else
        {
            // rewrite with regenerating position indexes
            IndexAssigner.Context context = new IndexAssigner.Context();

            // copy all records except the end of file records
            while (!reader.isEndReached())
            {
                MetaObject2 record = reader.readRecord();
                // End-of-file records from the source are dropped, so the generated list, which
                // ends with its own EmptyRecord, terminates the output.
                if (record == null || record instanceof EmptyRecord)
                {
                    continue;
                }

                // Original records are reindexed through the shared context, so the indexes given
                // to generated records continue from theirs.
                IndexAssigner.assignIndex(record, context); // reindex original record
                RecordSerializer handler = RecordTypeMap.createHandler(record);
                this.writeEmbeddedObject(handler, record);
            }

            // write with updating position index
            int lastPosition = -1;
            for (MetaObject2 record : preamble)
            {
                // After reassignment, a BaseRecord's value becomes the index that the following
                // LazyValueAlt records point at, replacing the placeholder index set by
                // createShapes.
                IndexAssigner.assignIndex(record, context);
                if (record instanceof BaseRecord)
                {
                    lastPosition = ((BaseRecord) record).getValue();
                }
                else if (record instanceof LazyValueAlt)
                {
                    ((LazyValueAlt) record).setObjectIndex(lastPosition);
                }

                RecordSerializer handler = RecordTypeMap.createHandler(record);
                this.writeEmbeddedObject(handler, record);
            }

            // get available free position index
            nextFreeObjectRecordId = IndexAssigner.nextIndexFrom(preamble);
        }

        // The source position is restored before the header is patched, so later readers of the
        // source see it unchanged.
        reader.restorePosition();
        this.finishBlock(nextFreeObjectRecordId);
    }

    private static MetaObject2[] createShapes(WmfImage2 image)
    {
        String[] textInLines = null;
        int textWidth = 0;
        int textHeight = 0;
        FontInfo font = null;
        FloatSize textSize = new FloatSize();
        PointF2[] origins = null;
        Color2 borderColor = null;
        Color2 textColor = null;
        // Single-element arrays act as out parameters that applyWatermark fills in; their contents
        // are copied back into the locals below.
        String[][] textInLinesRef = new String[][]{textInLines};
        int[] textWidthRef = new int[]{textWidth};
        int[] textHeightRef = new int[]{textHeight};
        FontInfo[] fontRef = new FontInfo[]{font};
        FloatSize[] textSizeRef = new FloatSize[]{textSize};
        PointF2[][] originsRef = new PointF2[][]{origins};
        Color2[] borderColorRef = new Color2[]{borderColor};
        Color2[] textColorRef = new Color2[]{textColor};

        boolean isValid = WatermarkRenderer.applyWatermark(new FloatSize(image.getWidth(),
                image.getHeight()),
                image, new Color2(image.getBackgroundColor().toArgb()),
                textInLinesRef, textWidthRef, textHeightRef, fontRef, textSizeRef, originsRef, borderColorRef, textColorRef);

        textInLines = textInLinesRef[0];
        textWidth = textWidthRef[0];
        textHeight = textHeightRef[0];
        font = fontRef[0];
        // Copies the computed size into the local instance instead of replacing the reference.
        textSizeRef[0].copyTo(textSize);
        origins = originsRef[0];
        borderColor = borderColorRef[0];
        textColor = textColorRef[0];

        // If applyWatermark returns false, null is returned and writePreamble copies the source
        // records unchanged.
        if (isValid)
        {
            ItemList2 records = new ItemList2<>();

            FlagRecord f1 = new FlagRecord();
            f1.setFlags((short) 8);
            records.add(f1);

            Dimension2 f2 = new Dimension2();
            records.add(f2);

            Bounds f3 = new Bounds();
            // The bounds size comes from the image header's width and height.
            f3.setSize(new Point2(image.getHeader().getWidth6(), image.getHeader().getHeight6()));
            records.add(f3);

            HeightHolder e1 = new HeightHolder();
            e1.setColor(textColor.toArgb());
            records.addItem(e1);

            ShortIntPair e2 = new ShortIntPair();
            e2.setMode((short) 2);
            records.addItem(e2);

            StrokeRecord e3 = new StrokeRecord();
            // Object slots 0, 1 and 2 hold the stroke, pixel and font objects; each is followed by
            // a LazyValueAlt referring to the same slot, which writePreamble later remaps.
            e3.setObjectIndex(0);
            e3.setStrokes(new Position2());
            e3.getStrokes().setColor(borderColor.toArgb());
            e3.getStrokes().setStyle(0);
            e3.getStrokes().setWidth(new Point2(0, 0));
            records.addItem(e3);

            LazyValueAlt lvr1 = new LazyValueAlt();
            lvr1.setObjectIndex(0);
            records.addItem(lvr1);

            ContextRecord e4 = new ContextRecord();
            e4.setObjectIndex(1);
            e4.setPixels(new Matrix2());
            e4.getPixels().setColor(textColor.toArgb());
            e4.getPixels().setStyle(0);
            records.addItem(e4);

            LazyValueAlt lvr2 = new LazyValueAlt();
            lvr2.setObjectIndex(1);
            records.addItem(lvr2);

            BinaryRecord e5 = new BinaryRecord();
            e5.setObjectIndex(2);
            e5.setPalette(new LogFont());
            e5.getPalette().setFaceName(font.getName());
            // The font height comes from the measured text size and is converted to an int.
            e5.getPalette().setHeight(TypeUtils.castToInt(textSize.getHeight()));
            records.addItem(e5);

            LazyValueAlt lvr3 = new LazyValueAlt();
            lvr3.setObjectIndex(2);
            records.addItem(lvr3);

            RegionHolder f4 = new RegionHolder();
            // Adding 0.5 before the int cast rounds to nearest: width 100 with descent 3.2 gives
            // 103.7 + 0.5 = 104.2, stored as 104.
            f4.setRectangle(new Rectangle2(0, 0, (int) (textWidth + font.getDescent() + 0.5f), (int) (textHeight + font.getDescent() + 0.5f)));
            records.addItem(f4);

            TerminatorRecord f5 = new TerminatorRecord();
            f5.setAlignment(24);
            records.add(f5);

            PixelInfo f6 = new PixelInfo();
            f6.setIndex(borderColor.toArgb());
            records.addItem(f6);

            // One text record per line, placed at the origin with the same index, so origins must
            // have at least as many entries as textInLines.
            for (int i = 0; i < textInLines.length; i++)
            {
                RectSource r = new RectSource();
                r.setText(textInLines[i]);
                r.setPosition(new Point2(TypeUtils.castToInt(origins[i].getX()), TypeUtils.castToInt(origins[i].getY())));
                records.addItem(r);
            }

            // The list ends with the end-of-file record that writePreamble stripped from the
            // source.
            records.addItem(new EmptyRecord());

            return (MetaObject2[]) records.toArray(new MetaObject2[0]);
        }

        return null;
    }
}
