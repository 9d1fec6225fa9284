/*
 * Reads an indexed set of sections from a stream and fills the tables held by the ReaderContext.
 * parse checks a tag, reads a 16-bit section count and a table of 16-bit tag and 32-bit offset
 * pairs, then for each known tag found it jumps to that section's absolute offset and calls one
 * private section reader, in a fixed order. Each section reader checks its own tag, reads an entry
 * count, sizes a TypedArray in the context tables and fills it, either with entries laid out back
 * to back or by jumping to per-entry offsets and coming back. Two sections pass a positioned
 * stream to the callback given to the constructor, and parse returns the stream to just after the
 * index table when it finishes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Callback;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.IndexTable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.ColorEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.MaskInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.PageInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.RegionInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.Slice;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.TypedArray;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.thumbnails.ThumbnailReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReaderContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsing.ParserBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.readers.ColorReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.readers.ExtraReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.readers.HeaderReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.readers.LayerReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.readers.ListReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.readers.MaskReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.readers.TileReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2.PrecisionReader;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.Thumbnail;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.ModelValue;
import com.belvovio.signature.internal.c.a.pd.internal.records2.BitmapIndex;
import com.belvovio.signature.internal.c.a.pd.internal.records2.FrameData;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectList;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * One reader object per section kind is created with the instance and reused by every parse call
 * on it.
 */
public class BlockParser extends ParserBase
{
    private final ListReader headerReader = new ListReader();
    private final HeaderReader tableReader = new HeaderReader();
    private final MaskReader maskReader = new MaskReader();
    private final TileReader layerReader = new TileReader();
    private final ColorReader colorReader = new ColorReader();
    private final LayerReader tileReader = new LayerReader();
    private final ThumbnailReader thumbnailReader = new ThumbnailReader();
    private final ExtraReader indexReader = new ExtraReader();
    /**
     * Supplied by the caller and invoked with the stream at an absolute bitmap offset, from
     * readIndexedBitmaps for record type 5 and from readTileData for type 0x11; both callers
     * restore the stream position after it returns.
     */
    private final Callback<ReaderContext> bitmapCallback;

    public BlockParser(Callback<ReaderContext> valueCallback)
    {
        bitmapCallback = valueCallback;
    }




    // Reads the section index table and hands each present section to its reader.
    // Seek origins used below: 0 = from the beginning, 1 = from the current position.
    public final void parse(ReaderContext context)
    {
        // When checkTag returns false the method returns before reading the count or the index
        // table, so no section is visited.
        if (!checkTag(context, 1919776873L)) return;

        BaseStream stream = context.getStream();
        // Skips 8 bytes after the tag, relative to the current position, to reach the 16-bit
        // section count.
        stream.seek(8L, 1);

        int length = context.getReader().readUInt16();

        // The count travels in a one-element array so readCountField can replace it; the value
        // read back from count[0] is what bounds the index loop.
        final int[] count = new int[]{length};
        readCountField(context, count, 6);
        length = count[0];

        final IndexTable table = new IndexTable();
        // Counts compare as unsigned 16-bit values; with a count of 0 the body never runs and the
        // table stays empty. Each pass reads a 16-bit tag followed by a 32-bit offset.
        for (int i = 1; (i & 0xFFFF) <= (length & 0xFFFF); i++)
        {
            table.add(context.getReader().readUInt16(), context.getReader().readUInt32());
        }

        // Position just past the index table, kept because the section readers leave the stream
        // wherever their last read or seek ended.
        final long save = stream.getPosition();

        // Sections are visited in this fixed order (17, 21, 7, 20, 19, 16, 15, 5, 6, 8, 4, 2)
        // whatever their order in the index table, so tables set by an earlier call in this list
        // are already in place when later sections are read.
        invokeIfPresent(context, 17, table, new Callback<ReaderContext>() {
            @Override
            public void invoke(ReaderContext context)
            {
                readPalette(context);
            }
        }); 
        invokeIfPresent(context, 21, table, new Callback<ReaderContext>() {
            @Override
            public void invoke(ReaderContext context)
            {
                readLayerList(context);
            }
        }); 
        invokeIfPresent(context, 7, table, new Callback<ReaderContext>() {
            @Override
            public void invoke(ReaderContext context)
            {
                readPageTable(context);
            }
        }); 
        invokeIfPresent(context, 20, table, new Callback<ReaderContext>() {
            @Override
            public void invoke(ReaderContext context)
            {
                readMaskData(context);
            }
        }); 
        invokeIfPresent(context, 19, table, new Callback<ReaderContext>() {
            @Override
            public void invoke(ReaderContext context)
            {
                readSlices(context);
            }
        }); 
        invokeIfPresent(context, 16, table, new Callback<ReaderContext>() {
            @Override
            public void invoke(ReaderContext context)
            {
                readBitmaps(context);
            }
        }); 
        invokeIfPresent(context, 15, table, new Callback<ReaderContext>() {
            @Override
            public void invoke(ReaderContext context)
            {
                readRegions(context);
            }
        }); 
        invokeIfPresent(context, 5, table, new Callback<ReaderContext>() {
            @Override
            public void invoke(ReaderContext context)
            {
                readIndexedBitmaps(context);
            }
        }); 
        invokeIfPresent(context, 6, table, new Callback<ReaderContext>() {
            @Override
            public void invoke(ReaderContext context)
            {
                readOffsets(context);
            }
        }); 
        invokeIfPresent(context, 8, table, new Callback<ReaderContext>() {
            @Override
            public void invoke(ReaderContext context)
            {
                readTileData(context);
            }
        }); 
        invokeIfPresent(context, 4, table, new Callback<ReaderContext>() {
            @Override
            public void invoke(ReaderContext context)
            {
                readThumbnail(context);
            }
        }); 
        invokeIfPresent(context, 2, table, new Callback<ReaderContext>() {
            @Override
            public void invoke(ReaderContext context)
            {
                readExtraChunks(context);
            }
        });

        // Absolute seek, so the caller resumes right after the index table no matter where the
        // last section reader stopped.
        stream.seek(save, 0);
    }

    /**
     * Seeks to the tag's offset as an absolute position, keeping only its low 32 bits as an
     * unsigned value, then runs the callback; an absent tag does nothing and leaves the stream
     * where it was.
     */
    private static void invokeIfPresent(ReaderContext context, int tag, IndexTable table, Callback<ReaderContext> callback)
    {
        if (table.contains(tag))
        {
            context.getStream().seek(table.offsetOf(tag) & 0xFFFFFFFFL, 0);
            callback.invoke(context);
        }
    }

    private void readPageTable(ReaderContext context)
    {
        if (!checkTag(context, 1819572329L)) return;

        BaseStream stream = context.getStream();
        // Four bytes are skipped before the count and four more after it.
        stream.seek(4L, 1);

        PrecisionReader reader = context.getReader();
        int length = reader.readUInt16();
        stream.seek(4L, 1);

        final int[] count = new int[]{length};
        readCountField(context, count, 4);
        length = count[0];

        // The array is sized to the count, and entries are then set at indexes 1 through count.
        context.getTables().setPages(new TypedArray<PageInfo2>(PageInfo2.class, length & 0xFFFF));
        // Each entry is a 32-bit absolute offset; the loop jumps there, reads the PageInfo2
        // through headerReader into slot i, then seeks back so the next offset is taken from the
        // list.
        for (int i = 1; (i & 0xFFFF) <= (length & 0xFFFF); i++)
        {
            long page = reader.readUInt32();
            long save = stream.getPosition();

            stream.seek(page & 0xFFFFFFFFL, 0);
            readEntry(PageInfo2.class, context, headerReader, i);
            stream.seek(save, 0);
        }
    }

    private void readPalette(ReaderContext context)
    {
        if (!checkTag(context, 1635020658L)) return;

        context.getStream().seek(4L, 1);

        PrecisionReader reader = context.getReader();
        int length = reader.readUInt16();

        final int[] count = new int[]{length};
        readCountField(context, count, 4);
        length = count[0];

        TypedArray<ColorEntry> array = new TypedArray<ColorEntry>(ColorEntry.class, length & 0xFFFF);

        context.getTables().setColors(array);
        // Entries sit inline, each as two unsigned 16-bit values, first then second, so a count of
        // 3 consumes 12 bytes after the count field.
        for (int i = 1; (i & 0xFFFF) <= (length & 0xFFFF); i++)
        {
            ColorEntry entry = new ColorEntry();
            entry.setFirst(reader.readUInt16());
            entry.setSecond(reader.readUInt16());
            array.set(i & 0xFFFF, entry);
        }
    }

    private void readLayerList(ReaderContext context)
    {
        if (!checkTag(context, 1919705970L)) return;

        context.getStream().seek(4L, 1);

        int length = context.getReader().readUInt16();

        final int[] count = new int[]{length};
        readCountField(context, count, 2, 2, 2);
        length = count[0];

        context.getTables().setModels(new TypedArray<ModelValue>(ModelValue.class, length & 0xFFFF));

        // No seek happens between readEntry calls, so each entry starts where the previous call
        // left the stream.
        for (int i = 1; (i & 0xFFFF) <= (length & 0xFFFF); i++)
        {
            readEntry(ModelValue.class, context, tableReader, i);
        }
    }

    private void readMaskData(ReaderContext context)
    {
        if (!checkTag(context, 1953457266L)) return;

        context.getStream().seek(4L, 1);

        int length = context.getReader().readUInt16();

        final int[] count = new int[]{length};
        readCountField(context, count, 2, 2, 1);
        length = count[0];

        context.getTables().setIntArrays(new TypedArray<int[]>(int[].class, length & 0xFFFF));

        // Entries are read back to back through maskReader, one readEntry call per index from 1 to
        // count.
        for (int i = 1; (i & 0xFFFF) <= (length & 0xFFFF); i++)
        {
            readEntry(AttributeInfo.class, context, maskReader, i);
        }
    }

    private void readSlices(ReaderContext context)
    {
        if (!checkTag(context, 1852141682L)) return;

        context.getStream().seek(4L, 1);

        int length = context.getReader().readUInt16();

        final int[] count = new int[]{length};
        readCountField(context, count, 10, 12, 1);
        length = count[0];

        context.getTables().setSlices(new TypedArray<Slice>(Slice.class, length & 0xFFFF));

        // Entries are read back to back through layerReader, the TileReader field.
        for (int i = 1; (i & 0xFFFF) <= (length & 0xFFFF); i++)
        {
            readEntry(Slice.class, context, layerReader, i);
        }
    }

    private void readBitmaps(ReaderContext context)
    {
        if (!checkTag(context, 1953787762L)) return;

        context.getStream().seek(4L, 1);

        int length = context.getReader().readUInt16();

        final int[] count = new int[]{length};
        readCountField(context, count, 2, 2, 1);
        length = count[0];

        context.getTables().setMasks(new TypedArray<MaskInfo>(MaskInfo.class, length & 0xFFFF));

        // Entries are read back to back through colorReader into the MaskInfo slots.
        for (int i = 1; (i & 0xFFFF) <= (length & 0xFFFF); i++)
        {
            readEntry(MaskInfo.class, context, colorReader, i);
        }
    }

    private void readRegions(ReaderContext context)
    {
        if (!checkTag(context, 1819570034L)) return;

        context.getStream().seek(4L, 1);

        int length = context.getReader().readUInt16();

        final int[] count = new int[]{length};
        readCountField(context, count, 12, 12, 1);
        length = count[0];

        context.getTables().setRegions(new TypedArray<RegionInfo>(RegionInfo.class, length & 0xFFFF));

        // Entries are read back to back through tileReader, the LayerReader field.
        for (int i = 1; (i & 0xFFFF) <= (length & 0xFFFF); i++)
        {
            readEntry(RegionInfo.class, context, tileReader, i);
        }
    }

    private void readIndexedBitmaps(ReaderContext context)
    {
        // Checks the same tag value as readPageTable and readOffsets.
        if (!checkTag(context, 1819572329L)) return;

        context.getStream().seek(4L, 1);

        int length = context.getReader().readUInt16();

        long recordLength = 0;
        // With precision type 2 a single 16-bit record length, read here, applies to every record;
        // a length below 4 cannot hold the 4-byte offset, so the section is abandoned before any
        // table is set.
        if (context.getReader().getPrecisionType() == 2)
        {
            recordLength = context.getReader().readUInt16() & 0xFFFF;

            if (recordLength < 4) return;
        }

        // One type value, read once, governs every record in the section.
        int type = context.getReader().readUInt16();

        final int[] count = new int[]{length};
        readCountField(context, count, 4, 4);
        length = count[0];

        context.getTables().setFrameRecords(new TypedArray<ObjectList<FrameData>>(ObjectList.class, length & 0xFFFF));

        for (int i = 1; (i & 0xFFFF) <= (length & 0xFFFF); i++)
        {
            // Type 5 makes a new frame list, stores it at slot i of the record lists and passes
            // the callback the stream positioned at the record's 32-bit offset; type 6 throws
            // NotSupportedException, ending the whole parse; any other type reads nothing for the
            // record.
            switch (type)
            {
                case 5:
                    context.getTables().addFrameList(new ObjectList<FrameData>());
                    context.getTables().getRecordLists().set(i & 0xFFFF, context.getTables().getLast());

                    long valueOffset = context.getReader().readUInt32() & 0xFFFFFFFFL;
                    // Position after the offset field, restored after the callback so the next
                    // record is read in sequence.
                    long save = context.getStream().getPosition();
                    context.getStream().seek(valueOffset, 0);
                    bitmapCallback.invoke(context);
                    context.getStream().seek(save, 0);
                    break;
                case 6:
                    throw new NotSupportedException("Bitmap index type = 6");
            }

            //skip the rest of the record
            if (recordLength > 0)
            {
                // For type 5 the 4 offset bytes are already consumed, so the remainder is skipped:
                // with recordLength 10 the stream moves 6 bytes forward to the next record.
                context.getStream().seek(recordLength - 4, 1);
            }
        }
    }

    private void readOffsets(ReaderContext context)
    {
        if (!checkTag(context, 1819572329L)) return;

        context.getStream().seek(4L, 1);

        int length = context.getReader().readUInt16();
        // Four bytes between the count and the offset list are skipped.
        context.getStream().seek(4L, 1);

        final int[] count = new int[]{length};
        readCountField(context, count, 4, 4);
        length = count[0];

        // All offsets are collected first because the later seeks to each entry would move the
        // stream away from the offset list; this loop fills the local array from index 0.
        long[] offsets = new long[length & 0xFFFF];
        for (int i = 0; (i & 0xFFFF) < (length & 0xFFFF); i++)
        {
            offsets[i & 0xFFFF] = context.getReader().readUInt32();
        }

        context.getTables().setBitmapIndexes(new TypedArray<BitmapIndex>(BitmapIndex.class, length & 0xFFFF));

        for (int i = 1; (i & 0xFFFF) <= (length & 0xFFFF); i++)
        {
            // Entry i, counted from 1, uses offsets[i - 1]; for a count of 2, entries 1 and 2 come
            // from offsets[0] and offsets[1].
            context.getStream().seek(offsets[(i & 0xFFFF) - 1] & 0xFFFFFFFFL, 0);
            readEntry(BitmapIndex.class, context, indexReader, i);
        }
    }

    private void readTileData(ReaderContext context)
    {
        if (!checkTag(context, 1717925993L)) return;

        BaseStream stream = context.getStream();
        stream.seek(4L, 1);

        PrecisionReader reader = context.getReader();
        int length = reader.readUInt16();

        final int[] count = new int[]{length};
        readCountField(context, count, 6, 8);
        length = count[0];

        context.getTables().setFrameLists(new TypedArray<ObjectList<FrameData>>(ObjectList.class, length & 0xFFFF));

        // Each record gets a fresh frame list at slot i before its length is checked or its type
        // is known, so slots are filled whether or not the record reaches the callback.
        for (int i = 1; (i & 0xFFFF) <= (length & 0xFFFF); i++)
        {
            context.getTables().addFrameList(new ObjectList<FrameData>());
            context.getTables().getFrameLists().set(i & 0xFFFF, context.getTables().getLast());

            int recordLength = 0;

            if (reader.getPrecisionType() == 2)
            {
                recordLength = reader.readUInt16() & 0xFFFF;

                // A record shorter than 6 bytes cannot hold the offset and type, so reading stops;
                // this record's slot already has its list but later slots are left unset.
                if (recordLength < 6) return;
            }

            long offset = reader.readUInt32();
            long type = reader.readUInt16() & 0xFFFF;
            long save = stream.getPosition();

            // Only type 0x11 records reach the callback, with the stream at the record's offset;
            // the saved position is restored afterward.
            if ((type & 0xFFFFFFFFL) == 0x11)
            {
                stream.seek(offset & 0xFFFFFFFFL, 0);
                bitmapCallback.invoke(context);
                stream.seek(save, 0);
            }

            if (recordLength != 0)
            {
                // Six bytes (the 32-bit offset plus the 16-bit type) are already read, so
                // recordLength 14 skips 8 more bytes.
                stream.seek(recordLength - 6L, 1);
            }
        }
    }

    private void readThumbnail(ReaderContext context)
    {
        if (!checkTag(context, 1668315241L)) return;

        context.getStream().seek(4L, 1);

        int length = context.getReader().readUInt16();

        final int[] count = new int[]{length};
        readCountField(context, count, 8);
        length = count[0];

        context.getTables().setThumbnails(new TypedArray<Thumbnail>(Thumbnail.class, length & 0xFFFF));

        // Each index entry takes 10 bytes: 6 skipped bytes then a 32-bit offset. The body at that
        // offset goes to thumbnailReader, after which one more 32-bit value from the secondary
        // reader is stored at slot i of the layout offsets.
        for (int i = 1; (i & 0xFFFF) <= (length & 0xFFFF); i++)
        {
            context.getStream().seek(6L, 1);
            long offset = context.getReader().readUInt32();
            long save = context.getStream().getPosition();
            context.getStream().seek(offset & 0xFFFFFFFFL, 0);
            thumbnailReader.readBody(context);
            context.getTables().getLayoutOffsets().set(i & 0xFFFF, context.getSecondaryReader().readUInt32());
            // Returns to the index so the next entry's bytes are read in sequence.
            context.getStream().seek(save, 0);
        }
    }

    private void readExtraChunks(ReaderContext context)
    {
        if (!checkTag(context, 1735424105L)) return;

        BaseStream stream = context.getStream();
        stream.seek(4L, 1);

        PrecisionReader reader = context.getReader();
        int length = reader.readUInt16();

        final int[] count = new int[]{length};
        readCountField(context, count, 16, 18);
        length = count[0];

        // No TypedArray is set up here; each record only directs thumbnailReader.readHeader to its
        // offset.
        for (int i = 1; (i & 0xFFFF) <= (length & 0xFFFF); i++)
        {
            int recordLength = 0;
            if (reader.getPrecisionType() == 2)
            {
                recordLength = reader.readUInt16() & 0xFFFF;

                // A record under 16 bytes cannot hold the fields below, so the rest of the section
                // is skipped.
                if (recordLength < 16) return;
            }

            long offset = reader.readUInt32();
            // The 12 bytes after the offset are skipped, so each record consumes 16 bytes before
            // any padding.
            stream.seek(12L, 1);

            // An offset of all ones (0xFFFFFFFF) marks a record with no header to read; the stream
            // stays in the index.
            if ((offset & 0xFFFFFFFFL) != 0xFFFFFFFFL)
            {
                long save = stream.getPosition();

                stream.seek(offset & 0xFFFFFFFFL, 0);

                thumbnailReader.readHeader(context);

                stream.seek(save, 0);
            }

            if (recordLength != 0)
            {
                // Skips the bytes beyond the 16 already read: recordLength 20 moves 4 more bytes
                // to the next record.
                stream.seek(recordLength - 16L, 1);
            }
        }
    }
}
