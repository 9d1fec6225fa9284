/*
 * Reads JPEG-compressed TIFF image data into an IntSegmentWriter. parseTags copies the image size,
 * rows per strip, JPEG offset and length, restart interval and the three table arrays out of the
 * tag entries into fields, and both nested decoders read those fields, so it must run before
 * readImageData. readImageData picks the tile decoder or the strip decoder from the inherited
 * tiled flag and lets RegionProcessor2 drive it over the target rectangle. The tile decoder builds
 * a fresh JpegDecoder for each tile from the strip offsets, byte counts and tables. The strip
 * decoder parses the JPEG stream at the stored offset and, on one kind of data error, rebuilds the
 * scan data from the raw strips and retries once.
 */
package com.belvovio.signature.internal.codec.fax;

import com.belvovio.signature.internal.drawing.callbacks.ContextCloser;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.DataException;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.JpegDecoder;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpIoException;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.imaging.engine.core.internal.io.DataReader;
import com.belvovio.signature.internal.imaging.engine.core.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BufferedByteReader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.DecoderContext;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JpegImage2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.TileCoder2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.WordWriter;
import com.belvovio.signature.internal.c.a.b.internal.exif2.JpegParser;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.imaging.engine.core.internal.numerics.Alignment;
import com.belvovio.signature.internal.raster2.ConcatenatedStream;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.RegionProcessor2;
import com.belvovio.signature.internal.imaging.engine.core.internal.raster.SampleModeHelper;
import com.belvovio.signature.internal.imaging.engine.core.internal.scan.ScanParams;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.imaging.engine.core.internal.system.ErrorText;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffImageBase;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.imaging.engine.impl.internal.tiles.TileDecoder;
import com.belvovio.signature.internal.imaging.engine.impl.internal.tiles.TileProcessor;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Arrays;

public class TiffJpegImage extends TiffImageBase {
    /**
     * Fill settings given to every TileCoder2 built for tiled images; the strip path does not use
     * them.
     */
    private final FillSettings stream;

    public TiffJpegImage(TiffOptions2 ifd, int samplesPerPixel, int bpp, FillSettings stream) {
        super(ifd, samplesPerPixel, bpp);
        this.stream = stream;
    }

    private TiffDataType2[] entries;

    public final TiffDataType2[] getEntries() {
        return entries;
    }

    /**
     * Keeps a reference to the given array, then walks it in order, so a later entry with the same
     * tag overwrites an earlier one and unknown tags are ignored. When the cast of a value yields
     * null, the field keeps whatever it held before, which is zero for a fresh object.
     */
    public final void parseTags(TiffDataType2[] entries) {
        this.entries = entries;
        for (int i = 0; i < this.entries.length; i++) {
            switch (this.entries[i].getTag()) {
                // ImageWidth
                case 0x0100: {
                    int[] arr = TypeHelper.<int[]>cast(this.entries[i].getValue(), int[].class);
                    if (arr != null) {
                        // Only the low 16 bits of the first value are kept, so the stored width
                        // always lies in 0..65535; the same holds for the height and rows per
                        // strip below.
                        this.imageWidth = arr[0] & 0xFFFF;
                    }
                    break;
                }
                // ImageLength
                case 0x0101: {
                    int[] arr = TypeHelper.<int[]>cast(this.entries[i].getValue(), int[].class);
                    if (arr != null) {
                        this.imageHeight = arr[0] & 0xFFFF;
                    }
                    break;
                }
                // RowsPerStrip
                case 0x0116: {
                    int[] arr = TypeHelper.<int[]>cast(this.entries[i].getValue(), int[].class);
                    if (arr != null) {
                        this.rowsPerStrip = arr[0] & 0xFFFF;
                    }
                    break;
                }
                // JPEGInterchangeFormat
                case 0x0201: {
                    long[] arr = TypeHelper.<long[]>cast(this.entries[i].getValue(), long[].class);
                    if (arr != null) {
                        // Masking keeps the first value as an unsigned 32-bit number in the long
                        // field.
                        this.jpegOffset = arr[0] & 0xFFFFFFFFL;
                    }
                    break;
                }
                // JPEGInterchangeFormatLength
                case 0x0202: {
                    long[] arr = TypeHelper.<long[]>cast(this.entries[i].getValue(), long[].class);
                    if (arr != null) {
                        // The long is narrowed to int, so only its low 32 bits survive.
                        this.jpegLength = (int) arr[0];
                    }
                    break;
                }
                // JPEGRestartInterval
                case 0x0203: {
                    long[] arr = TypeHelper.<long[]>cast(this.entries[i].getValue(), long[].class);
                    if (arr != null) {
                        this.restartInterval = (int) arr[0];
                    }
                    break;
                }
                // JPEGQTables
                case 0x0207: {
                    long[] arr = TypeHelper.<long[]>cast(this.entries[i].getValue(), long[].class);
                    if (arr != null) {
                        // The tables go into a fresh array of the same length rather than keeping
                        // the entry's own array.
                        this.quantTables = new long[arr.length];
                        DotNetArray.copy(arr, this.quantTables, this.quantTables.length);
                    }
                    break;
                }
                // JPEGDCTables
                case 0x0208: {
                    long[] arr = TypeHelper.<long[]>cast(this.entries[i].getValue(), long[].class);
                    if (arr != null) {
                        this.dcTables = new long[arr.length];
                        DotNetArray.copy(arr, this.dcTables, this.dcTables.length);
                    }
                    break;
                }
                // JPEGACTables
                case 0x0209: {
                    long[] arr = TypeHelper.<long[]>cast(this.entries[i].getValue(), long[].class);
                    if (arr != null) {
                        this.acTables = new long[arr.length];
                        DotNetArray.copy(arr, this.acTables, this.acTables.length);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Quantisation, DC and AC tables, passed together as a three-element array to ScanParams when
     * decoding tiles.
     */
    private long[] quantTables;
    private long[] dcTables;
    private long[] acTables;
    /**
     * Also used as the insertion position for rebuilt scan data; a zero length or offset makes
     * rebuildJpegStrip give up.
     */
    private int jpegLength;
    private long jpegOffset;
    private int restartInterval;

    private int imageWidth;
    private int imageHeight;
    private int rowsPerStrip;

    public final int getImageWidth() {
        return this.imageWidth;
    }

    public final int getImageHeight() {
        return this.imageHeight;
    }

    public final int getRowsPerStrip() {
        return this.rowsPerStrip;
    }

    public final int getJpegLength() {
        return this.jpegLength;
    }

    public final int getJpegOffset() {
        // The offset is narrowed to int, so offsets above the int range do not come through
        // intact.
        return (int) this.jpegOffset;
    }

    public final int getRestartInterval() {
        return this.restartInterval;
    }

    public final long[] getAcTables() {
        return this.acTables;
    }

    public final long[] getDcTables() {
        return this.dcTables;
    }

    public final long[] getQuantTables() {
        return this.quantTables;
    }

    @Override
    public void readImageData(DataReader dataReader, Rect2 target, IntSegmentWriter sink) {
        ContextCloser idp;

        // The tiled flag comes from the base class; both decoders receive the stored JPEG offset,
        // but only the strip decoder reads it.
        if (tiled) {
            idp = new JpegTileDecoder(dataReader, sink, this.jpegOffset, this);
        } else {
            idp = new JpegStripDecoder(dataReader, sink, this.jpegOffset, this);
        }
        RegionProcessor2.process(target.toRectangle(), idp);
    }

    /**
     * Decodes tiled JPEG data: decodeStrip sets up a TileProcessor, which calls back into
     * decodeTile with each tile's index and grid position.
     */
    static class JpegTileDecoder implements ContextCloser, TileDecoder {
        private final IntSegmentWriter sink;
        private final long offset;
        private final DataReader stream;
        private final TiffJpegImage owner;

        public JpegTileDecoder(DataReader stream, IntSegmentWriter sink, long offset, TiffJpegImage owner) {
            this.stream = stream;
            this.sink = sink;
            this.offset = offset;
            this.owner = owner;
        }

        public final void decodeStrip(Rect2 target) {
            // The processor gets the whole image bounds and the tile size from the owner, so tile
            // positions are worked out against the full image rather than the target.
            TileProcessor tp = new TileProcessor(this.owner.getBounds(), this.owner.tileWidth, this.owner.tileLength, this.sink);
            tp.processTiles(target.toRectangle(), this);
        }

        /**
         * Decodes one tile straight into the sink and always returns null, so callers get no pixel
         * array back. The tile's pixel origin is its grid position times the tile size, e.g. cx 2
         * and cy 1 with 256x256 tiles give (512, 256).
         */
        public final int[] decodeTile(int tileIndex, int cx, int cy, Rect2 target) {
            Rect2 tileRect = target;
            int targetX = cx * this.owner.tileWidth;
            int targetY = cy * this.owner.tileLength;

            // Offsets and byte counts are narrowed to int and indexed by tileIndex, so both owner
            // arrays must hold an entry for every tile index the processor passes.
            int stripOffset = (int) this.owner.stripOffsets[tileIndex];
            int stripLength = (int) this.owner.stripByteCounts[tileIndex];
            int sampleMode = SampleModeHelper.toSampleMode(this.owner.getOptions().getPhotometric());
            // The reader is opened at position 0 because stripOffset is an absolute file position.
            WordWriter word2Byte = new WordWriter(this.stream.openAt(0L).getBaseStream());
            try {
                BufferedByteReader buf = new BufferedByteReader(word2Byte);
                DecoderContext context = new DecoderContext(buf);

                ScanParams sp =
                        new ScanParams(word2Byte, this.owner.getOptions(),
                                this.owner.tileWidth,
                                this.owner.tileLength,
                                stripOffset,
                                stripLength, new long[][]{this.owner.quantTables, this.owner.dcTables, this.owner.acTables});
                context.setScanParams(sp);

                ContextState state = new ContextState();
                {
                    // The clipper is chosen from the sample mode derived from the photometric
                    // option.
                    state.setClipper(this.selectOption(sampleMode));
                }
                JpegDecoder decoder = new JpegDecoder();
                decoder.setContext(context);
                decoder.setContextState(state);
                TileCoder2 jcodec = new TileCoder2(decoder, this.owner.stream);
                {
                    jcodec.setImageSource(this.owner);
                    jcodec.setModelState(new IntPoint(targetX, targetY));
                }

                // Pixels reach the sink through the codec here; the finally block below releases
                // the word writer even if decoding throws.
                jcodec.apply(tileRect.toRectangle(), this.sink);
            } finally {
                if (word2Byte != null) {
                    word2Byte.release();
                }
            }
            return null;
        }

        /**
         * Maps modes 0 to 3 to RGB32, RGB24, grayscale and CMYK; every other value, e.g. 5, falls
         * back to YCbCr.
         */
        private PixelFormat2 selectOption(int sampleMode) {
            switch (sampleMode) {
                case 0:
                    return PixelFormat2.getRgb32();
                case 1:
                    return PixelFormat2.getRgb24();
                case 2:
                    return PixelFormat2.getGrayscale();
                case 3:
                    return PixelFormat2.getCmyk();
                default:
                    return PixelFormat2.getYcbcr();
            }
        }
    }

    /**
     * Decodes untiled JPEG data as one stream that starts at the owner's JPEG offset, with a
     * single repair attempt when the scan data cannot be decoded.
     */
    static class JpegStripDecoder implements ContextCloser {
        /**
         * Upper bound on the copy buffer used when rebuilding, so a 200000-byte strip is copied in
         * reads of 65536, 65536, 65536 and 3392 bytes.
         */
        private static final int STRIP_COPY_CHUNK = 65536;
        private final IntSegmentWriter sink;
        private final long offset;
        private final DataReader stream;
        private final TiffJpegImage owner;

        public JpegStripDecoder(DataReader stream, IntSegmentWriter sink, long offset, TiffJpegImage owner) {
            this.stream = stream;
            this.sink = sink;
            this.offset = offset;
            this.owner = owner;
        }

        /**
         * Parses the stream at the stored offset, reads the target region as ints and writes them
         * to the sink with the target's corners. Only an XmpBaseException whose inner exception is
         * a DataException with flags equal to 1, where the parser recorded no positions for marker
         * 0xDA, leads to a rebuild and a second parse; all other failures are rethrown. The nested
         * finally blocks release the data stream first and then whichever decoder was created
         * last.
         */
        public final void decodeStrip(Rect2 target) {
            JpegParser parser = new JpegParser();
            JpegImage2 decoder = null;
            try {
                OffsetStream dataStream = this.stream.openAt(this.offset);
                try {
                    decoder = (JpegImage2) parser.create(dataStream, null);
                    int[] bits = decoder.readRegionInts(target.toRectangle());
                    this.sink.write(target.toRectangle(), bits, new IntPoint(target.getLeft(), target.getTop()), new IntPoint(target.getRight(), target.getBottom()));
                } catch (XmpBaseException fdce) {
                    // Any other cause, including a null inner exception, is not treated as
                    // repairable and is rethrown at once.
                    boolean needRepair = TypeHelper.isInstance(fdce.getInnerException(), DataException.class);
                    if (!needRepair) {
                        throw fdce;
                    }
                    DataException idexc = TypeHelper.<DataException>cast(fdce.getInnerException(), DataException.class);
                    if (idexc.getFlags() == 1) {
                        GenericList markers = JpegParser.getMarkerList((byte) 0xDA, parser.getMarkerPositions());
                        if (markers == null || markers.size() == 0) {
                            // The rebuild is only tried when no 0xDA positions were found; a list
                            // with entries skips straight to the rethrow.
                            OffsetStream newScanData = this.rebuildJpegStrip(dataStream, (byte) 0xDA, idexc.getItems());
                            if (newScanData != null) {
                                try {
                                    // A new parser reads the rebuilt stream; the rebuilt stream is
                                    // released whether or not the retry succeeds.
                                    decoder = (JpegImage2) new JpegParser().create(newScanData, null);
                                    int[] bits2 = decoder.readRegionInts(target.toRectangle());
                                    this.sink.write(target.toRectangle(), bits2, new IntPoint(target.getLeft(), target.getTop()), new IntPoint(target.getRight(), target.getBottom()));
                                } finally {
                                    newScanData.release();
                                    newScanData = null;
                                }
                                // Success after the rebuild returns here, so the original
                                // exception is not rethrown.
                                return;
                            }
                        }
                    }
                    // Reached when the flags differ from 1, 0xDA positions exist, or
                    // rebuildJpegStrip returned null.
                    throw fdce;
                } finally {
                    if (dataStream != null) {
                        dataStream.release();
                        dataStream = null;
                    }
                }
            } finally {
                if (decoder != null) {
                    decoder.release();
                    decoder = null;
                }
            }
        }

        /**
         *  Rebuild the jpeg strips
         * @param fillStream the original JPEG data stream
         * @param jpegMarker the marker whose segment has to be rebuilt
         * @param blockItems the block headers that give the sampling factors
         * @return the rebuilt stream, or null when nothing could be rebuilt
         * */
        private OffsetStream rebuildJpegStrip(OffsetStream fillStream, byte jpegMarker, BlockHeader[] blockItems) {
            // Stays null unless the marker is 0xDA and the owner has a JPEG offset, a JPEG length
            // and both strip arrays; the caller reads null as "nothing to rebuild".
            ConcatenatedStream cts = null;

            switch (jpegMarker) {
                case (byte) 0xDA: {
                    // Start of scan
                    // Check for existing data, if no data, then nothing to fix
                    if (this.owner.getJpegOffset() == 0 || this.owner.getJpegLength() == 0 || this.owner.stripOffsets == null || this.owner.stripByteCounts == null)
                        break;

                    // The rebuilt segment is collected in an in-memory buffer.
                    OffsetStream fixStream = new OffsetStream(new ByteBuffer2(), true);
                    DataWriter fixWriter =
                            new DataWriter(fixStream);
                    // Both factors start at 1 and become the least common multiple of every
                    // block's getFlagsHigh and getQuantStyleLow values, e.g. values 2, 1 and 1
                    // give 2; with null blockItems both stay 1.
                    int H1 = 1;
                    int V1 = 1;
                    // Get the sample factor
                    if (blockItems != null) {
                        for (BlockHeader bsh : blockItems) {
                            H1 = MathUtil.lcm(bsh.getFlagsHigh(), H1);
                            V1 = MathUtil.lcm(bsh.getQuantStyleLow(), V1);
                        }
                    }

                    // Width is rounded up to a multiple of 8*H1 and rows per strip to a multiple
                    // of 8*V1, e.g. width 100 with H1 2 gives 112 and 8 rows with V1 2 give 16.
                    int widthT = Alignment.alignUp(this.owner.getImageWidth(), 8 * H1);
                    int heightT = Alignment.alignUp(this.owner.getRowsPerStrip(), 8 * V1);
                    // A zero restart interval is replaced by the product of the aligned sizes,
                    // e.g. 112 x 16 = 1792.
                    int restartMarkerInterval = this.owner.getRestartInterval() == 0 ? widthT * heightT : this.owner.getRestartInterval();
                    fixWriter.write(new byte[]{});
                    fixWriter.writeShort(4);
                    // Only the low 16 bits of the interval are written.
                    fixWriter.writeShort(restartMarkerInterval & 0xFFFF);
                    GenericList<byte[]> markers = new GenericList<byte[]>();
                    markers.append(new byte[]{});
                    markers.append(new byte[]{});
                    markers.append(new byte[]{});
                    markers.append(new byte[]{});
                    markers.append(new byte[]{});
                    markers.append(new byte[]{});
                    markers.append(new byte[]{});
                    markers.append(new byte[]{});

                    {
                        long[] stripOffsets = this.owner.stripOffsets;
                        long[] stripSizes = this.owner.stripByteCounts;
                        // One loop for the no. of strips (or tiles)
                        int markerIndex = 0;
                        // markerIndex cycles through the eight list entries: after entry 7 it
                        // wraps back to 0.
                        int CONST_maxMarkerIndex = 7; // Index of the last entry in "markers"
                        int i = 0;
                        int length = stripOffsets.length;
                        // Opened at position 0 because strip offsets are absolute positions in the
                        // file.
                        OffsetStream dataStream = this.stream.openAt(0L);
                        while (i < length) {
                            int offset3 = (int) stripOffsets[i];
                            int size = (int) stripSizes[i];
                            int bytesRead = 0;
                            // Holding the lock keeps the seek and the reads together for any other
                            // code that locks the same object.
                            synchronized (dataStream.getValue()) {
                                dataStream.setPosition(offset3);
                                // A zero or negative size gives an empty buffer and the copy loop
                                // does not run.
                                byte[] chunk = new byte[Math.min(Math.max(size, 0), STRIP_COPY_CHUNK)];
                                while (bytesRead < size) {
                                    int toRead = Math.min(chunk.length, size - bytesRead);
                                    int n = dataStream.readBytes(chunk, 0, toRead);
                                    // A read that returns no bytes ends the copy early, and the
                                    // size check below then throws.
                                    if (n <= 0) {
                                        break;
                                    }
                                    // Only the n bytes actually read are written, so a short read
                                    // never copies stale buffer contents.
                                    fixWriter.write(Arrays.copyOf(chunk, n));
                                    bytesRead += n;
                                }
                                // A strip that ends before its recorded byte count aborts the
                                // whole rebuild with an exception rather than producing partial
                                // data.
                                if ((size != bytesRead)) {
                                    throw new XmpBaseException(
                                            ErrorText.format("Failed to read strip data. Bytes read = {0} from {1}", new Object[]{bytesRead, size}),
                                            new XmpIoException("Failed to reconstruct JPEG scan data segment")
                                    );
                                }
                            }
                            // A list entry goes between strips but not after the last one, so 3
                            // strips get entries 0 and 1.
                            if (i != length - 1)
                                fixWriter.write(markers.getItem(markerIndex));
                            // should start at zero and stop at 7
                            markerIndex = markerIndex == CONST_maxMarkerIndex ? 0 : markerIndex + 1;
                            i++;
                        }
                        cts = new ConcatenatedStream(fillStream, true);
                        // The rebuilt segment is inserted into the original stream at position
                        // jpegLength.
                        cts.insertStream(this.owner.jpegLength, fixStream, true);
                    }
                    break;
                }
                default:
                    break;
            }
            return cts;
        }
    }
}
