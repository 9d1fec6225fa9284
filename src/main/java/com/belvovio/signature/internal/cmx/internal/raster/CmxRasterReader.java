/*
 * Reads raster image records from a chunked container whose chunk types are four ASCII characters
 * packed with the first in the low byte. `isCmxStream` probes a signature, and `readRecordsWithin`
 * walks chunks through `readChunk`. `readChunk` recurses into "RIFF"/"LIST"/"RIFX" lists, hands a
 * "CMX3" marker to `CmxReader`, and passes other chunks to `dispatchChunk`. An "info" chunk
 * appends image entries through the `handle` callbacks, and later "data" and "mask" chunks fill in
 * the last appended entry, so that order is required. The "cont" chunk's header sets endianness,
 * precision, units and compact-coordinate flags on the shared `PrecisionReader`, which later reads
 * depend on.
 */
package com.belvovio.signature.internal.cmx.internal.raster;

import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.imaging.core.lib.internal.annotations.InterfaceImplementation;
import com.belvovio.signature.internal.imaging.core.lib.internal.binary.BinaryReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.cmx.codec.StreamUtil;
import com.belvovio.signature.internal.c.a.i.internal.cmxreader.CmxReader;
import com.belvovio.signature.internal.imaging.core.lib.internal.cmxrecords.CmxRecordHandler;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordReader;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.imaging.core.lib.internal.lang.Convert;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.imaging.core.lib.internal.streams.CmxSubStream;
import com.belvovio.signature.internal.imaging.core.lib.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CmxRasterReader extends CmxRecordReader implements CmxRecordHandler<List<CmxRasterImage>> {
    /**
     * Needs at least 12 unread bytes. It does not restore the stream position, so on either result
     * the reader is left past the bytes it examined.
     */
    public static boolean isCmxStream(BinaryReader reader) {
        Stream stream = reader.getStream();
        if (stream.getLength() - stream.getPosition() < 12)
            return false;

        long marker = reader.readUInt32();
        if ((marker & 0xFFFFFFFFL) == (('C' | ('M' << 8) | ('X' << 16) | ('3' << 24)) & 0xFFFFFFFFL)) {
            return true;
        } else if ((marker & 0xFFFFFFFFL) == (('R' | ('I' << 8) | ('F' << 16) | ('F' << 24)) & 0xFFFFFFFFL) || (marker & 0xFFFFFFFFL) == (('R' | ('I' << 8) | ('F' << 16) | ('X' << 24)) & 0xFFFFFFFFL)) {
            // Skips the 4-byte size field after "RIFF"/"RIFX" to reach the list type.
            stream.seek(4, 1);
            if (reader.readInt32() == (('C' | ('D' << 8) | ('R' << 16) | ('X' << 24)) & 0xFFFFFFFF)) {
                return true;
            }
            // Rewinds those 4 bytes, so the case-insensitive "cmx" check reads the three bytes
            // right after the signature.
            stream.seek(-4, 1);

            char magic = Convert.toChar(reader.readByte());
            if (magic == 'C' || magic == 'c') {
                magic = Convert.toChar(reader.readByte());
                if (magic == 'M' || magic == 'm') {
                    magic = Convert.toChar(reader.readByte());
                    return magic == 'X' || magic == 'x';
                }
            }
        }
        return false;
    }

    /**
     * The delegate routes the parser's callback back to `readTrailer`, so bitmap content parsed by
     * this parser ends with this reader's trailer handling.
     */
    private final CmxRecordParser parser = new CmxRecordParser(new ActionDelegate2<CmxReaderContext>() {
        @Override
        public void invoke(CmxReaderContext context) {
            readTrailer(context);
        }
    });

    public final boolean readRecords(CmxReaderContext context) {
        // Passing -1 makes `readRecordsWithin` read chunks until the stream ends.
        return readRecordsWithin(context, -1);
    }

    public final boolean readRecordsWithin(CmxReaderContext context, long size) {
        long startPos = context.getStream().getPosition();
        // A size of zero or less means no bound. For example, start 100 and size 50 give end 150,
        // and chunks are read while the position is below 150. The bound is checked only between
        // chunks, so a chunk may run past it.
        long endPos = size > 0 ? startPos + size : -1;
        while (!StreamUtil.isAtEnd(context.getStream()) &&
                (endPos < 0 || context.getStream().getPosition() < endPos)) {
            // A failing chunk ends the whole walk with false, and nested lists pass that false up
            // through the recursion.
            if (!readChunk(context))
                return false;
        }
        return true;
    }

        /* CmxRecordHandler<List<CmxRasterImage>> */

    @Override
    @InterfaceImplementation
    public final void handle(CmxReaderContext context, List<CmxRasterImage> record) {
        // Every record delivered without a tag becomes a new image entry.
        addImageRecord(context, record);
    }

    /**
     * Tagged records without an item type are ignored.
     */
    @Override
    @InterfaceImplementation
    public final void handle(CmxReaderContext context, List<CmxRasterImage> record, int tag) {
    }

    @Override
    @InterfaceImplementation
    public final void handle(CmxReaderContext context, List<CmxRasterImage> record, byte itemType, int tag) {
        // Only item type 1 creates an image entry; other item types are dropped.
        if (itemType == 1)
            addImageRecord(context, record);
    }

    private boolean readChunk(CmxReaderContext context) {
        // When `skipPadding` reports false, nothing is read and the chunk counts as success.
        if (!skipPadding(context))
            return true;

        PrecisionReader reader = context.getReader();
        long chunkType = reader.readUInt32();
        // A "CMX3" marker has no size field here. The rest is read by `CmxReader`, and no seek to
        // a chunk end follows.
        if ((chunkType & 0xFFFFFFFFL) == (('C' | ('M' << 8) | ('X' << 16) | ('3' << 24)) & 0xFFFFFFFFL)) {
            CmxReader cmxReader = new CmxReader();
            cmxReader.readImage(context);
            return true;
        }

        // The size is clamped to the bytes left; for example, size 1000 with 200 bytes remaining
        // becomes 200, so `endPos` never passes the stream end.
        long chunkSize = reader.readUInt32() & 0xFFFFFFFFL;
        long dataLength = StreamUtil.remaining(context.getStream());
        if (chunkSize > dataLength)
            chunkSize = dataLength;
        long endPos = context.getStream().getPosition() + chunkSize;

        // The cast keeps the low 32 bits, which match the bit pattern of the int case constants,
        // including the negative ones with a high fourth character.
        switch ((int) chunkType) {
            case ('R' | ('I' << 8) | ('F' << 16) | ('F' << 24)):
            case ('L' | ('I' << 8) | ('S' << 16) | ('T' << 24)):
            case ('R' | ('I' << 8) | ('F' << 16) | ('X' << 24)): {
                // A list must hold at least its 4-byte list type; a shorter one fails the whole
                // read.
                if (chunkSize < 4)
                    return false;
                long listType = reader.readUInt32();
                // The flag stays on the reader after this list ends and affects later chunks until
                // another list resets it.
                boolean compact = (listType & 0xFFFFFFFFL) == (('C' | ('D' << 8) | ('R' << 16) | ('X' << 24)) & 0xFFFFFFFFL);
                reader.setCompactCoordinates(compact);
                // The body is read recursively, bounded by the chunk size minus the list type just
                // read.
                if (chunkSize > 4 && !readRecordsWithin(context, chunkSize - 4))
                    return false;
                break;
            }
            default:
                dispatchChunk(context, chunkType, chunkSize);
        }

        // Realigns to the chunk end however much the list body or the dispatched handler consumed.
        StreamUtil.seekTo(context.getStream(), endPos);
        return true;
    }

    /**
     * Processes only a "LIST" chunk whose list type is "imag". For any other chunk it returns
     * right after the 8-byte header or type read, without seeking to the chunk end.
     */
    private void readTrailer(CmxReaderContext context) {
        if (!skipPadding(context))
            return;

        PrecisionReader reader = context.getReader();
        long chunkType = reader.readUInt32();
        long chunkSize = reader.readUInt32();
        long dataLength = StreamUtil.remaining(context.getStream());
        // Clamps the size to the remaining bytes, as `readChunk` does.
        if ((chunkSize & 0xFFFFFFFFL) > dataLength) {
            chunkSize = dataLength & 0xFFFFFFFFL;
        }
        long endPos = context.getStream().getPosition() + (chunkSize & 0xFFFFFFFFL);

        if ((chunkType & 0xFFFFFFFFL) != (('L' | ('I' << 8) | ('S' << 16) | ('T' << 24)) & 0xFFFFFFFFL)) {
            return;
        }

        if ((reader.readUInt32() & 0xFFFFFFFFL) != (('i' | ('m' << 8) | ('a' << 16) | ('g' << 24)) & 0xFFFFFFFFL)) {
            return;
        }
        if ((chunkSize & 0xFFFFFFFFL) > 4 && !readRecordsWithin(context, ((chunkSize & 0xFFFFFFFFL) - 4) & 0xFFFFFFFFL)) {
            return;
        }

        // Only seeks forward; if the nested records read past the chunk end, the position is left
        // where they stopped.
        if (context.getStream().getPosition() < endPos) {
            context.getStream().seek(endPos, 0);
        }
    }

    private void dispatchChunk(CmxReaderContext context, long chunkType, long chunkSize) {
        // Taken before any handler runs, so the closing seek skips whatever the handler left
        // unread. Unknown chunk types are skipped whole.
        long endPos = context.getStream().getPosition() + chunkSize;
        switch ((int) chunkType) {
            case ('c' | ('o' << 8) | ('n' << 16) | ('t' << 24)):
                readBitmapInfo(context);
                break;

            case ('d' | ('a' << 8) | ('t' << 16) | ('a' << 24)):
                readBitmapRecords(context);
                break;

            case ('m' | ('a' << 8) | ('s' << 16) | ('k' << 24)):
                applyMaskFlag(context);
                break;

            case ('i' | ('n' << 8) | ('f' << 16) | ('o' << 24)):
                // Passes the state's image list and this reader as handler, so the `handle`
                // overloads above append the entries.
                readRecords(context, context.getState().getImages(), this, 0);
                break;
        }
        StreamUtil.seekTo(context.getStream(), endPos);
    }

    /**
     * Reads a fixed header of text fields parsed as numbers, unit data, three offsets and bounds.
     * It then may seek to a chunk list and to the bitmap content, returning to the saved position
     * in the non-embedded cases.
     */
    private void readBitmapInfo(CmxReaderContext context) {
        PrecisionReader reader = context.getReader();
        Stream stream = context.getStream();

        context.getState().setName(reader.readStringAt(32));
        context.getState().setDescription(reader.readStringAt(16));

        // A value of 4 in this 4-character field switches all later reads to big-endian.
        long reserved = IntParser.toInt(reader.readStringAt(4));
        if (reserved == 4) {
            reader.setBigEndian(true);
        }

        // Maps text precision to a reader type: "2" gives 1, "4" gives 2, and anything else,
        // including unparsable text, gives 0. `readBitmapRecords` branches on the result.
        int precision = IntParser.toInt(reader.readStringAt(2));
        switch (precision) {
            case 2:
                reader.setPrecisionType(1);
                break;
            case 4:
                reader.setPrecisionType(2);
                break;
            default:
                reader.setPrecisionType(0);
                break;
        }

        context.getState().setSizeX(IntParser.toInt(reader.readStringAt(4)));
        context.getState().setSizeY(IntParser.toInt(reader.readStringAt(4)));

        int unitType = reader.readUInt16();
        // Unit type 35 selects units 1; every other value selects 0.
        int units = (unitType & 0xFFFF) == 35 ? 1 : 0;
        float unitScale = (float) reader.readDouble();

        reader.setUnits(units);
        reader.setUnitScale(unitScale);

        stream.seek(12, 1);

        // An offset of 0xFFFFFFFF marks the part as absent; the middle offset is read only to
        // advance.
        long offsetStart = reader.readUInt32();
        reader.readUInt32();
        long offsetInfo = reader.readUInt32();

        context.getState().setBounds(reader.readRectangle());

        // Chunk list info
        if ((offsetInfo & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            long posSave = stream.getPosition();
            stream.seek(offsetInfo & 0xFFFFFFFFL, 0);
            // The chunk list is read only when the enclosing list type was "CDRX".
            if (reader.getCompactCoordinates())
            {
                readChunkList(context);
            }
            stream.seek(posSave, 0);
        }

        // Bitmap content
        if ((offsetStart & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            // With an embedded stream open, the embedded flag is set only around the parse, and
            // the stream is closed afterward.
            if (context.hasEmbeddedStream()) {
                context.setEmbedded(true);
                stream.seek(offsetStart & 0xFFFFFFFFL, 0);
                parser.parse(context);
                context.setEmbedded(false);
                context.closeEmbedded();
            } else {
                // Saves and restores the position so chunk reading resumes after this header.
                long posSave = stream.getPosition();
                stream.seek(offsetStart & 0xFFFFFFFFL, 0);
                parser.parse(context);
                stream.seek(posSave, 0);
            }
        }
    }

    /**
     * Walks a sequence of chunks that each start with a 4-character id. "pack" chunks are turned
     * into embedded streams, and all others are skipped by their size. It recurses once per chunk
     * while more than 4 bytes remain, so a long list deepens the call stack.
     */
    private void readChunkList(CmxReaderContext context) {
        PrecisionReader reader = context.getReader();
        int chunk = reader.readInt32();
        Stream stream = context.getStream();
        if (chunk == (('p' | ('a' << 8) | ('c' << 16) | ('k' << 24)))) {
            // Records where the "pack" chunk began, before its id.
            long pos = stream.getPosition() - 4;
            Stream embedded = extractEmbeddedStream(context);
            context.openEmbedded(embedded, pos);
        } else {
            skipChunk(context);
        }
        if (stream.getLength() - stream.getPosition() > 4)
            readChunkList(context);
    }

    /**
     * The size is signed; zero or negative skips nothing past the size field, and a size beyond
     * the stream end is clamped to the remaining bytes.
     */
    private static void skipChunk(CmxReaderContext context) {
        PrecisionReader reader = context.getReader();
        long size = reader.readInt32();
        if (size > 0) {
            Stream stream = reader.getStream();
            long dataLength = stream.getLength() - stream.getPosition();
            if (size > dataLength)
                size = dataLength;
            stream.seek(size, 1);
        }
    }

    /**
     * Expects a size, an unused int, the type "CPng" and two 16-bit fields equal to 1 and 4. On
     * any mismatch it returns null with the position inside the header, and that null is still
     * passed to `openEmbedded`.
     */
    private static Stream extractEmbeddedStream(CmxReaderContext context) {
        PrecisionReader reader = context.getReader();
        long chunkStart = context.getStream().getPosition();
        int chunkSize = reader.readInt32();

        reader.readInt32();
        long chunkType = reader.readInt32();

        if (chunkType != (('C' | ('P' << 8) | ('n' << 16) | ('g' << 24))))
            return null;

        long descrSize = reader.readInt16();
        if (descrSize != 1)
            return null;
        descrSize = reader.readInt16();
        if (descrSize != 4)
            return null;

        // Create a chunk stream
        long chunkEnd = chunkStart + 4 + chunkSize;
        MemoryStream chunkData = new MemoryStream();
        byte[] buffer = new byte[8 * 1024];
        // Wrap chunk
        CmxSubStream cmxSubStream = new CmxSubStream(context.getStream(), 1);
        try {
            int len;
            while ((len = cmxSubStream.read(buffer, 0, buffer.length)) > 0) {
                chunkData.write(buffer, 0, len);
            }
        } finally {
            cmxSubStream.dispose();
        }
        // Rewinds so the consumer reads the embedded data from its first byte.
        chunkData.setPosition(0);
        // Position to the next chunk
        context.getStream().setPosition(chunkEnd);
        // Embedded stream content
        return chunkData;
    }

        /* Record handlers */

    private static void addImageRecord(CmxReaderContext context, List<CmxRasterImage> images) {
        CmxRasterImage record = new CmxRasterImage();
        record.setMask(false);
        PrecisionReader reader = context.getReader();
        record.setType(reader.readUInt16());
        record.setCompression(reader.readUInt16());
        record.setSize(reader.readUInt32());
        record.setCompressedSize(reader.readUInt32());

        images.addItem(record);
    }

    /**
     * Marks the last entry as a mask and reads its bitmap header into that same entry, so mask
     * dimensions and data replace what the entry held. With no entries the chunk is skipped.
     */
    private void applyMaskFlag(CmxReaderContext context) {
        List<CmxRasterImage> images = context.getState().getImages();
        if (images == null || images.isEmpty())
            return;
        CmxRasterImage last = images.get_Item(images.size() - 1);
        last.setMask(true);
        context.getReader().getStream().seek(3, 1);
        readBitmapHeader(context);
    }

    private void readBitmapRecords(CmxReaderContext context) {
        List<CmxRasterImage> images = context.getState().getImages();
        if (images == null || images.isEmpty())
            return;
        CmxRasterImage last = images.get_Item(images.size() - 1);
        PrecisionReader reader = context.getReader();
        // With precision type 2 and image type 16, the chunk holds tagged blocks. Each has a
        // 1-byte tag and a size counted from the tag's own start; for example, a tag at 500 with
        // size 40 puts the next tag at 540. A tag byte 0xFF or a size of zero ends the walk.
        if (reader.getPrecisionType() == 2 &&
                (last.getType() & 0xFFFF) == 16) {
            Stream stream = context.getStream();
            while (true) {
                long posSave = stream.getPosition();
                byte tag = reader.readByte();
                if (tag == -1)
                    break;

                long tagSize = reader.readUInt32();
                if ((tagSize & 0xFFFFFFFFL) == 0)
                    break;
                // Only tag 2 carries a bitmap header; other tags are stepped over.
                if (tag == 2)
                    readBitmapHeader(context);

                stream.seek(posSave + (tagSize & 0xFFFFFFFFL), 0);
                if (tag == -1)
                    break; // End tag found
            }
        } else if (reader.getPrecisionType() == 1 ||
                (last.getType() & 0xFFFF) != 16) {
            readBitmapHeader(context);
        }
    }

    /**
     * "BM" marks a bitmap-file-style header and "RI" a raster header; any other two bytes leave
     * the entry unchanged.
     */
    private void readBitmapHeader(CmxReaderContext context) {
        PrecisionReader reader = context.getReader();

        byte b1 = reader.readByte();
        byte b2 = reader.readByte();
        if ((b1 & 0xFF) == 'B' && (b2 & 0xFF) == 'M') {
            long bitmapSize = reader.readUInt32();
            // Skips the rest of the 14-byte file header, which is why 14 is subtracted from the
            // size passed on.
            context.getStream().seek(8, 1);
            readInfoHeader(context, (bitmapSize & 0xFFFFFFFFL) - 14 & 0xFFFFFFFFL);
        } else if ((b1 & 0xFF) == 'R' && (b2 & 0xFF) == 'I') {
            context.getStream().seek(12, 1);
            readRasterHeader(context);
        }
    }

    /**
     * Reads pixel data only for a 40-byte info header with 1 bit per pixel and a nonzero data
     * size. For other headers, width and height may still be set before it returns. Callers ensure
     * the image list is not empty.
     */
    private static void readInfoHeader(CmxReaderContext context, long size) {
        PrecisionReader reader = context.getReader();
        long headerSize = reader.readUInt32();
        if ((headerSize & 0xFFFFFFFFL) != 40)
            return;

        List<CmxRasterImage> images = context.getState().getImages();
        CmxRasterImage last = images.get_Item(images.size() - 1);

        long width = reader.readUInt32();
        long height = reader.readUInt32();
        last.setWidth(width);
        last.setHeight(height);

        Stream stream = context.getStream();
        stream.seek(2, 1); // Planes

        int bpp = reader.readUInt16();
        if ((bpp & 0xFFFF) != 1)
            return;

        stream.seek(4, 1); // Compression

        long dataSize = reader.readUInt32();
        if ((dataSize & 0xFFFFFFFFL) == 0)
            return;

        // By now 24 bytes of the block are consumed, so skipping size minus data size minus 24
        // lands on the final data bytes. For example, bitmap size 1100 gives size 1086, and data
        // size 1000 skips 62.
        stream.seek(((size & 0xFFFFFFFFL) - (dataSize & 0xFFFFFFFFL) & 0xFFFFFFFFL) - 24 & 0xFFFFFFFFL, 1);

        long dataLength = StreamUtil.remaining(stream);
        // Clamps the read to the bytes left in the stream before allocating.
        if ((dataSize & 0xFFFFFFFFL) > dataLength)
            dataSize = dataLength;
        else
            dataSize = dataSize & 0xFFFFFFFFL;

        byte[] dataBytes = reader.readBytes((int) dataSize);
        last.setRawData(dataBytes);
    }

    /**
     * Reads color model, dimensions, bits per pixel, bytes per line and data size with fixed skips
     * between them, then an optional palette and the raw pixel bytes into the last image entry.
     */
    private void readRasterHeader(CmxReaderContext context) {
        List<CmxRasterImage> images = context.getState().getImages();
        CmxRasterImage last = images.get_Item(images.size() - 1);

        PrecisionReader reader = context.getReader();
        long colorMode = reader.readUInt32();
        last.setColorModel(colorMode);

        Stream stream = context.getStream();
        stream.seek(4, 1);

        long width = reader.readUInt32();
        long height = reader.readUInt32();
        last.setWidth(width);
        last.setHeight(height);

        stream.seek(4, 1);
        long bpp = reader.readUInt32();
        last.setBitsPerPixel(bpp);

        long bpl = reader.readUInt32();
        last.setBytesPerLine(bpl);

        long dataSize = reader.readUInt32();
        stream.seek(32, 1);

        // Palette only below 24 bits per pixel and for color models other than 5 and 6
        if ((last.getBitsPerPixel() & 0xFFFFFFFFL) < 24 &&
                (last.getColorModel() & 0xFFFFFFFFL) != 5 && (last.getColorModel() & 0xFFFFFFFFL) != 6) {
            // Color palette
            stream.seek(2, 1);
            int size = reader.readUInt16();
            {
                // `clampCount` may lower the count through the one-element array; 3 is the number
                // of bytes each palette entry takes below.
                int[] tempRef_size = new int[]{size};
                clampCount(context, tempRef_size, 3);
                size = tempRef_size[0];
            }
            int[] palette = new int[size & 0xFFFF];
            last.setColorPalette(palette);

            // The index and count are compared as unsigned 16-bit values, matching the entry count
            // read above.
            for (int i = 0; (i & 0xFFFF) < (size & 0xFFFF); i++) {
                byte b1 = reader.readByte();
                byte b2 = reader.readByte();
                byte b3 = reader.readByte();
                // Builds an opaque color with the first byte lowest; for example, bytes 0x10, 0x20
                // and 0x30 give 0xFF302010.
                palette[i] = (int) (((0xFF000000L | ((b3 & 0xFF) << 16) | ((b2 & 0xFF) << 8)) & 0xFFFFFFFFL) | (b1 & 0xFF));
            }
        }

        // A zero data size leaves no raw data on the entry.
        if ((dataSize & 0xFFFFFFFFL) == 0)
            return;

        long dataLength = StreamUtil.remaining(stream);
        if ((dataSize & 0xFFFFFFFFL) > dataLength)
            dataSize = dataLength;
        else
            dataSize = dataSize & 0xFFFFFFFFL;

        byte[] dataBytes = reader.readBytes((int) dataSize);
        last.setRawData(dataBytes);
    }
}
