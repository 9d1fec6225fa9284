/*
 * Reads a tagged section header, builds a table that maps record type IDs to stream offsets, and
 * then visits the listed sections in a fixed order. Each section fills part of the shared
 * CmxObjectStyle from context.getState(): fonts, fills, colors, patterns, pens, line caps, line
 * styles, arrow heads, raster image groups and procedures. Each section reader checks its own tag
 * with isAtOffset and passes a 16-bit count through clampCount. It then reads entries either back
 * to back or by following per-entry offsets, and it restores the table position after each jump.
 * Raster entries go to the callback given to the constructor, and tagged record runs go to a
 * CmxTaggedRecordReader.
 */
package com.belvovio.signature.internal.cmx.internal.raster;

import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.CmxProcedure;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxArrowSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.core.api.imaging.internal.binary.CmxPrecisionReader;
import com.belvovio.signature.internal.core.api.imaging.internal.cmxmodel.CmxObjectStyle;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.FontSpec;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.IndexedArray;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.LineCapJoin;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.LineStyleRef;
import com.belvovio.signature.internal.core.api.imaging.internal.cmxmodel.ObjectEntry;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.ScaleSpec;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntLongDictionary;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.core.api.imaging.internal.parsing.CmxRecordReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreaders.ArrowReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreaders.ColorReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreaders.FillFlagsReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreaders.ListReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreaders.OutlineReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreaders.RectReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreaders.TransformReader;
import com.belvovio.signature.internal.core.api.imaging.internal.records.CmxTaggedRecordReader;
import com.belvovio.signature.internal.core.api.imaging.internal.styles.FillStyle;
import com.belvovio.signature.internal.core.api.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Each parser instance owns one item reader per kind of entry and reuses it for every entry of
 * that kind on every call.
 */
public class CmxRecordParser extends CmxRecordReader {

    /**
     * Invoked with the shared context for each raster entry that parseRasterImages or
     * parseBitmapRecords follows, with the stream already at that entry's offset. The position is
     * restored afterward, so the callback may move the stream freely.
     */
    private final ActionDelegate2<CmxReaderContext> source;

    private final OutlineReader objects = new OutlineReader();
    private final ColorReader colors = new ColorReader();
    private final ListReader lineStyles = new ListReader();
    private final TransformReader fillStyles = new TransformReader();
    private final FillFlagsReader gradients = new FillFlagsReader();
    private final RectReader effects = new RectReader();
    /**
     * Shared by parseProcedures, which calls readTaggedRecordsB, and parseExtraRecords, which
     * calls readTaggedRecordsA.
     */
    private final CmxTaggedRecordReader procedureReader = new CmxTaggedRecordReader();
    private final ArrowReader arrows = new ArrowReader();

    public CmxRecordParser(ActionDelegate2<CmxReaderContext> source) {
        this.source = source;
    }

    public final void parse(CmxReaderContext context) {
        // If isAtOffset rejects the expected tag, this method reads nothing more and installs no
        // state.
        if (!isAtOffset(context, 1919776873))
            return; //'ixmr'

        Stream stream = context.getStream();

        stream.seek(8, 1); // origin 1: relative to the current position

        CmxPrecisionReader reader = context.getReader();
        // clampCount adjusts the count stored in the array in place
        int[] counts = {reader.readUInt16()};
        clampCount(context, counts, 6);
        int recordsCount = counts[0];

        // Sections are later looked up by type ID, so the order of entries in this table does not
        // decide the order in which sections are read.
        IntLongDictionary blockHeaders = new IntLongDictionary();
        // The counter runs from 1 to the count inclusive, with both sides compared as unsigned
        // 16-bit values. Each entry is a 16-bit type ID followed by an offset read with readInt64,
        // so a count of 2 reads two such pairs.
        for (int counter = 1; (counter & 0xFFFF) <= (recordsCount & 0xFFFF); counter++) {
            int recordTypeID = reader.readUInt16();
            long offset = reader.readInt64();

            blockHeaders.add(recordTypeID, offset);
        }

        // Saved so the stream can be put back just after the record table once the section readers
        // have jumped around the file.
        long indexOffset = stream.getPosition();
        // Sections are visited in this fixed order, not in file order, and an ID missing from the
        // table is skipped, so any subset of sections may be present.
        readChunkAt(context, 17, blockHeaders, new ActionDelegate2<CmxReaderContext>() {
            @Override
            public void invoke(CmxReaderContext chunkContext) {
                parseIndexTable(chunkContext);
            }
        });
        readChunkAt(context, 21, blockHeaders, new ActionDelegate2<CmxReaderContext>() {
            @Override
            public void invoke(CmxReaderContext chunkContext) {
                parseColorList(chunkContext);
            }
        });
        readChunkAt(context, 7, blockHeaders, new ActionDelegate2<CmxReaderContext>() {
            @Override
            public void invoke(CmxReaderContext chunkContext) {
                parseObjectTable(chunkContext);
            }
        });
        readChunkAt(context, 20, blockHeaders, new ActionDelegate2<CmxReaderContext>() {
            @Override
            public void invoke(CmxReaderContext chunkContext) {
                parseLineStyles(chunkContext);
            }
        });
        readChunkAt(context, 19, blockHeaders, new ActionDelegate2<CmxReaderContext>() {
            @Override
            public void invoke(CmxReaderContext chunkContext) {
                parseFillStyles(chunkContext);
            }
        });
        readChunkAt(context, 16, blockHeaders, new ActionDelegate2<CmxReaderContext>() {
            @Override
            public void invoke(CmxReaderContext chunkContext) {
                parseGradients(chunkContext);
            }
        });
        readChunkAt(context, 15, blockHeaders, new ActionDelegate2<CmxReaderContext>() {
            @Override
            public void invoke(CmxReaderContext chunkContext) {
                parseEffects(chunkContext);
            }
        });
        // Both raster sections run after the index, color, font and style sections, so whatever
        // those sections installed is already in the state when the callback runs.
        readChunkAt(context, 5, blockHeaders, new ActionDelegate2<CmxReaderContext>() {
            @Override
            public void invoke(CmxReaderContext chunkContext) {
                parseRasterImages(chunkContext);
            }
        });
        readChunkAt(context, 6, blockHeaders, new ActionDelegate2<CmxReaderContext>() {
            @Override
            public void invoke(CmxReaderContext chunkContext) {
                parseArrowSpecs(chunkContext);
            }
        });

        readChunkAt(context, 8, blockHeaders, new ActionDelegate2<CmxReaderContext>() {
            @Override
            public void invoke(CmxReaderContext chunkContext) {
                parseBitmapRecords(chunkContext);
            }
        });
        readChunkAt(context, 4, blockHeaders, new ActionDelegate2<CmxReaderContext>() {
            @Override
            public void invoke(CmxReaderContext chunkContext) {
                parseProcedures(chunkContext);
            }
        });
        readChunkAt(context, 2, blockHeaders, new ActionDelegate2<CmxReaderContext>() {
            @Override
            public void invoke(CmxReaderContext chunkContext) {
                parseExtraRecords(chunkContext);
            }
        });

        // Absolute seek back to the position saved after the record table, so the caller continues
        // from there whatever the sections read.
        stream.seek(indexOffset, 0);
    }

    /**
     * The stored offset is cut to its low 32 bits and used as an absolute position. For example, a
     * value of 0x1_0000_0200 seeks to 0x200.
     */
    private static void readChunkAt(CmxReaderContext context, int index, IntLongDictionary headers, ActionDelegate2<CmxReaderContext> readAction) {
        if (headers.containsKey(index)) {
            context.getStream().seek(headers.getValue(index) & 0xFFFF_FFFFL, 0);
            readAction.invoke(context);
        }
    }

    /**
     * Reads a table of font offsets and reads each font at its offset with the OutlineReader.
     */
    private void parseObjectTable(CmxReaderContext context) {
        if (!isAtOffset(context, 1819572329))
            return; //'ixtl'

        Stream stream = context.getStream();
        stream.seek(4, 1);

        CmxPrecisionReader reader = context.getReader();
        int[] counts = {reader.readUInt16()};
        // Four more bytes sit between the count and the offset table, so they are skipped before
        // the entries are read.
        stream.seek(4, 1);
        clampCount(context, counts, 4);
        int objectsCount = counts[0];

        CmxObjectStyle data = context.getState();
        // Fonts are stored at 1-based indices, so a count of 3 fills slots 1, 2 and 3.
        data.setFonts(new IndexedArray<FontSpec>(FontSpec.class, objectsCount & 0xFFFF));
        for (int counter = 1; (counter & 0xFFFF) <= (objectsCount & 0xFFFF); counter++) {
            long fontOffset = reader.readInt64();
            // Each table entry is only an offset. The font is read at that absolute position, and
            // the saved table position is then restored so the next offset is read in sequence.
            long cachedPosition = stream.getPosition();
            stream.seek(fontOffset & 0xFFFF_FFFFL, 0);
            readObject(FontSpec.class, context, objects, counter);
            stream.seek(cachedPosition, 0);
        }
    }

    /**
     * Reads pairs of 16-bit values directly, with no offset indirection, into the array installed
     * as the state's fills.
     */
    private void parseIndexTable(CmxReaderContext context) {
        if (!isAtOffset(context, 1635020658))
            return; //'rota'

        Stream stream = context.getStream();
        stream.seek(4, 1);

        CmxPrecisionReader reader = context.getReader();
        int[] counts = {reader.readUInt16()};
        clampCount(context, counts, 4);
        int indicesCount = counts[0];

        IndexedArray data = new IndexedArray<ObjectEntry>(ObjectEntry.class, indicesCount & 0xFFFF);
        context.getState().setFills(data);
        for (int counter = 1; (counter & 0xFFFF) <= (indicesCount & 0xFFFF); counter++) {
            ObjectEntry item = new ObjectEntry();
            item.setFirst(reader.readUInt16());
            item.setSecond(reader.readUInt16());
            // The entry at loop step i goes to slot i, so slot 0 is never written.
            data.setItem(counter & 0xFFFF, item);
        }
    }

    /**
     * Reads colors back to back with the ColorReader, so each readObject call has to leave the
     * stream at the start of the next color.
     */
    private void parseColorList(CmxReaderContext context) {
        if (!isAtOffset(context, 1919705970))
            return; //'rclr'

        Stream stream = context.getStream();
        stream.seek(4, 1);

        CmxPrecisionReader reader = context.getReader();
        int[] counts = {reader.readUInt16()};
        clampCount(context, counts, 2, 2, 2);
        int colorsCount = counts[0];

        CmxObjectStyle data = context.getState();
        data.setColors(new IndexedArray<CmxColor>(CmxColor.class, colorsCount & 0xFFFF));
        for (int i = 1; (i & 0xFFFF) <= (colorsCount & 0xFFFF); i++) {
            readObject(CmxColor.class, context, colors, i);
        }
    }

    /**
     * Reads entries one after another with the ListReader into the array installed through
     * setPatterns.
     */
    private void parseLineStyles(CmxReaderContext context) {
        if (!isAtOffset(context, 1953457266))
            return; //'rdot'

        Stream stream = context.getStream();
        stream.seek(4, 1);

        CmxPrecisionReader reader = context.getReader();
        int[] counts = {reader.readUInt16()};
        clampCount(context, counts, 2, 2, 1);
        int styleCount = counts[0];

        CmxObjectStyle data = context.getState();
        data.setPatterns(new IndexedArray<int[]>(int[].class, styleCount & 0xFFFF));
        for (int i = 1; (i & 0xFFFF) <= (styleCount & 0xFFFF); i++)
            readObject(FillStyle.class, context, lineStyles, i);
    }

    /**
     * Reads entries sequentially with the TransformReader into the array installed as the state's
     * pens.
     */
    private void parseFillStyles(CmxReaderContext context) {
        if (!isAtOffset(context, 1852141682))
            return; //'rpen'

        Stream stream = context.getStream();
        stream.seek(4, 1);

        CmxPrecisionReader reader = context.getReader();
        int[] counts = {reader.readUInt16()};
        clampCount(context, counts, 10, 12, 1);
        int styleCount = counts[0];

        CmxObjectStyle data = context.getState();
        data.setPens(new IndexedArray<ScaleSpec>(ScaleSpec.class, styleCount & 0xFFFF));
        for (int i = 1; (i & 0xFFFF) <= (styleCount & 0xFFFF); i++)
            readObject(ScaleSpec.class, context, fillStyles, i);
    }

    /**
     * Reads entries sequentially with the FillFlagsReader into the array installed as the state's
     * line caps.
     */
    private void parseGradients(CmxReaderContext context) {
        if (!isAtOffset(context, 1953787762))
            return; //'rott'

        Stream stream = context.getStream();
        stream.seek(4, 1);

        CmxPrecisionReader reader = context.getReader();
        int[] counts = {reader.readUInt16()};
        clampCount(context, counts, 2, 2, 1);
        int count = counts[0];

        CmxObjectStyle data = context.getState();
        data.setLineCaps(new IndexedArray<LineCapJoin>(LineCapJoin.class, count & 0xFFFF));
        for (int i = 1; (i & 0xFFFF) <= (count & 0xFFFF); i++)
            readObject(LineCapJoin.class, context, gradients, i);
    }

    /**
     * Reads entries sequentially with the RectReader into the array installed as the state's line
     * styles.
     */
    private void parseEffects(CmxReaderContext context) {
        if (!isAtOffset(context, 1819570034))
            return; //'rotl'

        Stream stream = context.getStream();
        stream.seek(4, 1);

        CmxPrecisionReader reader = context.getReader();
        int[] counts = {reader.readUInt16()};
        clampCount(context, counts, 12, 12, 1);
        int count = counts[0];

        CmxObjectStyle data = context.getState();
        data.setLineStyles(new IndexedArray<LineStyleRef>(LineStyleRef.class, count & 0xFFFF));
        for (int i = 1; (i & 0xFFFF) <= (count & 0xFFFF); i++)
            readObject(LineStyleRef.class, context, effects, i);
    }

    /**
     * Walks a table of overlay raster image groups. For each group of element type 5, it creates a
     * fresh list and hands the stream, positioned at the entry's offset, to the callback.
     */
    private void parseRasterImages(CmxReaderContext context) {
        if (!isAtOffset(context, 1819572329))
            return; //'ixtl'

        Stream stream = context.getStream();
        stream.seek(4, 1);

        CmxPrecisionReader reader = context.getReader();
        // The raw count is read first but clamped only after the optional length and the element
        // type, because those two fields sit between the count and the entries.
        int bitmapGroupsCountValue = reader.readUInt16();

        long recordLength = 0;
        // With precision type 2 the section carries a 16-bit record length. A length below 4 ends
        // the section at once, before any group array is installed.
        if (reader.getPrecisionType() == 2) {
            recordLength = (long) reader.readUInt16() & 0xFFFF;
            if (recordLength < 4) return;
        }

        // A single element type, read once, governs every group in the loop.
        int elementType = reader.readUInt16();

        int[] counts = {bitmapGroupsCountValue};
        clampCount(context, counts, 4, 4);
        int bitmapGroupsCount = counts[0];

        CmxObjectStyle objectStyle = context.getState();
        objectStyle.setOverlayRasterImageGroups(new IndexedArray<List<CmxRasterImage>>((Class<List<CmxRasterImage>>) (Object) List.class, bitmapGroupsCount & 0xFFFF));
        for (int i = 1; (i & 0xFFFF) <= (bitmapGroupsCount & 0xFFFF); i++) {
            switch (elementType) {
                case 5:
                    // A fresh list becomes the state's current raster image list and is also
                    // stored as group i. Anything the callback adds through getRasterImages
                    // therefore lands in that group.
                    objectStyle.setRasterImages(new List<CmxRasterImage>());
                    objectStyle.getOverlayRasterImageGroups().setItem(i & 0xFFFF, objectStyle.getRasterImages());

                    long offset = reader.readInt64() & 0xFFFF_FFFFL;
                    long cache = stream.getPosition();
                    stream.seek(offset, 0);

                    source.invoke(context);

                    stream.seek(cache, 0);
                    break;
                case 6:
                    // Element type 6 aborts the whole parse with an exception. Any type other than
                    // 5 or 6 reads nothing for the entry.
                    throw new NotSupportedException("Bitmap index type = 6");
            }
            // Skips the rest of each length-prefixed entry. For example, a record length of 12
            // skips 8 more bytes.
            if (recordLength > 0) stream.seek(recordLength - 4, 1); // skip extra bytes
        }
    }

    /**
     * Reads the offsets of all arrow specs first, then reads each spec at its offset with the
     * ArrowReader.
     */
    private void parseArrowSpecs(CmxReaderContext context) {
        if (!isAtOffset(context, 1819572329))
            return; //'ixtl'

        Stream stream = context.getStream();
        stream.seek(4, 1);

        CmxPrecisionReader reader = context.getReader();
        int[] counts = {reader.readUInt16()};
        stream.seek(4, 1);
        int arrowHeadType = (int) 4;
        clampCount(context, counts, 4, arrowHeadType);
        int arrowSpecsCount = counts[0];

        // All offsets are collected up front because reading an arrow moves the stream away from
        // the table, and the second loop never returns to it.
        long[] arrowHeaderOffsets = new long[arrowSpecsCount & 0xFFFF];
        for (int i = 0; (i & 0xFFFF) < (arrowSpecsCount & 0xFFFF); i++)
            arrowHeaderOffsets[i & 0xFFFF] = reader.readInt64();

        CmxObjectStyle data = context.getState();
        data.setArrowHeads(new IndexedArray<CmxArrowSpec>(CmxArrowSpec.class, arrowSpecsCount & 0xFFFF));
        for (int i = 1; (i & 0xFFFF) <= (arrowSpecsCount & 0xFFFF); i++) {
            // Arrow i (1-based) uses offset i-1, so arrow 1 comes from arrowHeaderOffsets[0] and
            // is stored at slot 1.
            stream.seek(arrowHeaderOffsets[(i & 0xFFFF) - 1] & 0xFFFF_FFFFL, 0);
            readObject(CmxArrowSpec.class, context, arrows, i);
        }
    }

    /**
     * Walks the raster image group table. Only entries whose 16-bit ID is 17 are followed to their
     * offset and handed to the callback.
     */
    private void parseBitmapRecords(CmxReaderContext context) {
        if (!isAtOffset(context, 1717925993))
            return; //'ixef'

        Stream stream = context.getStream();
        stream.seek(4, 1);

        CmxPrecisionReader reader = context.getReader();
        int[] counts = {reader.readUInt16()};
        int bitmapGroupSize = 6;
        int elementSize = 8;
        clampCount(context, counts, bitmapGroupSize, elementSize);
        int bitmapGroupsCount = counts[0];

        CmxObjectStyle objectStyle = context.getState();
        objectStyle.setRasterImageGroups(new IndexedArray<List<CmxRasterImage>>((Class<List<CmxRasterImage>>) (Object) List.class, bitmapGroupsCount & 0xFFFF));
        for (int i = 1; (i & 0xFFFF) <= (bitmapGroupsCount & 0xFFFF); i++) {
            // Every group gets a new empty list stored at slot i, whether or not its entry is
            // followed.
            objectStyle.setRasterImages(new List<CmxRasterImage>());
            objectStyle.getRasterImageGroups().setItem(i & 0xFFFF, objectStyle.getRasterImages());

            int recordLength = 0;
            // With precision type 2 each entry starts with a 16-bit length. A length below 6 ends
            // the section, leaving later slots unset.
            if (reader.getPrecisionType() == 2) {
                recordLength = reader.readUInt16() & 0xFFFF;
                if (recordLength < bitmapGroupSize) return;
            }

            long offset = reader.readInt64();
            long bitmapID = reader.readUInt16() & 0xFFFF;
            // The position after the offset and the ID is saved so that the callback's seeks do
            // not disturb the walk through the table.
            long cachePosition = stream.getPosition();
            if ((bitmapID & 0xFFFF_FFFFL) == 17) // only entries of type 17 are read
            {
                stream.seek(offset & 0xFFFF_FFFFL, 0);

                source.invoke(context);

                stream.seek(cachePosition, 0);
            }

            // A length of 10 skips 4 trailing bytes. Without precision type 2 the length stays 0
            // and nothing is skipped.
            if (recordLength != 0) stream.seek(recordLength - bitmapGroupSize, 1); // skip extra bytes
        }
    }

    /**
     * For each entry, reads a run of tagged records at its offset and stores the procedure that
     * the run leaves in context.getObjects().
     */
    private void parseProcedures(CmxReaderContext context) {
        if (!isAtOffset(context, 1668315241))
            return; //'ixpc'

        CmxPrecisionReader reader = context.getReader();
        Stream stream = context.getStream();
        // Precision type 1 selects 4 bytes to skip before each offset; any other precision type
        // selects 6.
        boolean is32bit = reader.getPrecisionType() == 1;

        stream.seek(4, 1);
        int[] counts = {reader.readUInt16()};
        clampCount(context, counts, 8);
        int recordsCount = counts[0];

        CmxObjectStyle objectStyle = context.getState();
        objectStyle.setProcedures(new IndexedArray<CmxProcedure>(CmxProcedure.class, recordsCount & 0xFFFF));

        for (int i = 1; (i & 0xFFFF) <= (recordsCount & 0xFFFF); i++) {
            stream.seek(is32bit ? 4 : 6, 1);

            long recordOffset = reader.readInt64();
            long cache = stream.getPosition();

            // An offset beyond the stream's length stops the section: procedures read so far stay
            // in place and later slots remain unset.
            if ((recordOffset & 0xFFFF_FFFFL) > stream.getLength()) {
                stream.seek(cache, 0);
                return;
            }

            stream.seek(recordOffset & 0xFFFF_FFFFL, 0);
            // The tagged records are read first, and only then is the procedure they leave in
            // context.getObjects() stored at slot i.
            procedureReader.readTaggedRecordsB(context);
            objectStyle.getProcedures().setItem(i & 0xFFFF, context.getObjects().getProcedure());

            stream.seek(cache, 0);
        }
    }

    /**
     * Reads a run of tagged records at each entry's offset. This section installs no array of its
     * own, so readTaggedRecordsA's effect on the context is its only result.
     */
    private void parseExtraRecords(CmxReaderContext context) {
        if (!isAtOffset(context, 1735424105))
            return; //'ixpg'

        Stream stream = context.getStream();
        stream.seek(4, 1);

        CmxPrecisionReader reader = context.getReader();
        int[] counts = {reader.readUInt16()};
        int recordsSize = 18;
        int recordSize = 16;
        clampCount(context, counts, recordSize, recordsSize);
        int recordsCount = counts[0];

        for (int i = 1; (i & 0xFFFF) <= (recordsCount & 0xFFFF); i++) {
            int extra = 0;
            // With precision type 2 each record begins with a 16-bit length. A length below 16
            // ends the section.
            if (reader.getPrecisionType() == 2) {
                extra = (int) reader.readUInt16() & 0xFFFF;
                if (extra < recordSize) return;
            }

            long recordOffset = reader.readInt64();
            stream.seek(12, 1);

            // An offset whose low 32 bits are all ones marks a record with no data and is skipped.
            // Otherwise the tagged records there are read and the table position is restored
            // afterward.
            if ((recordOffset & 0xFFFF_FFFFL) != 0xFFFF_FFFFL) {
                long cache = stream.getPosition();
                stream.seek(recordOffset & 0xFFFF_FFFFL, 0);

                procedureReader.readTaggedRecordsA(context);

                stream.seek(cache, 0);
            }
            // A record length of 18 skips 2 trailing bytes past the 16 already read for the entry.
            if (extra != 0) stream.seek(extra - recordSize, 1); // skip extra bytes
        }
    }
}
