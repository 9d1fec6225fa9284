/*
 * Decodes a TIFF image one tile at a time into int pixels, one int per pixel. decodeInto builds an
 * IntTileGrid from the image and tile sizes, and the grid calls readIntTile for each tile of the
 * region. A planarConfiguration of 1 takes the interleaved path; any other value takes the
 * per-plane path. Both paths seek the shared StripTileReader to the tile's strip and have the
 * BitmapRenderer decode raw bytes. They then turn those bytes into ints through a RowAccessor
 * built with the shared lookup table. Only the interleaved path also runs the optional ImageCodec
 * processor and the background blend, and releaseManagedResources disposes that processor.
 */
package com.belvovio.signature.internal.tiff.codec;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.thirdparty.common.base.errors.image.DecodeException;
import com.belvovio.signature.internal.thirdparty.common.base.system.io.streams.TiffStream;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.TextStyle;
import com.belvovio.signature.internal.tiff5.TiffColorConverterBase;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.RowAccessor;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.ImageCodec;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.IntTileReader;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.IntTileGrid;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling.SubsamplingBase;
import com.belvovio.signature.internal.thirdparty.common.base.imaging.subsampling.ChromaSubsampler;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.LongMapper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.lib.imaging.core.formats.rasterreaders.BitmapRenderer;
import com.belvovio.signature.internal.raster.RasterImageBase;

public class ChunkyDecoder extends RasterImageBase implements IntTileReader {

    private final BitmapRenderer tiffImage;
    private final PixelFilter filter;
    private final StripTileReader stripReader;
    private final Rectangle2 buffer = new Rectangle2();
    /**
     * Built once from the data context in the constructor and passed to every converter this
     * decoder creates, so all tiles share one table.
     */
    private final int[][] lookupTable;
    private final LoadContext dataSource;
    private final SubsamplingBase subsampling;
    private final ImageCodec processor;
    /**
     * Fixed at construction. When true, interleaved tiles are read at the subsampling raster's
     * data length and expanded by it, and planes 1 and 2 of planar tiles are read as blocks and
     * replicated.
     */
    private final boolean isSubsampled;
    /**
     * Replaced on every tile read, so after decoding it holds only the converter of the most
     * recent tile.
     */
    private RowAccessor converter;

    public ChunkyDecoder(BitmapRenderer tiffImage, TiffStream stream, PixelFilter filter, Rectangle2 region, MemoryScope scope) {
        super(tiffImage.getOptions(), scope);
        region.copyTo(this.buffer);
        this.filter = filter;
        this.tiffImage = tiffImage;
        int rows = tiffImage.getRowsPerStrip();
        this.stripReader = new StripTileReader(stream, tiffImage.getOptions(), tiffImage.getHeight(), tiffImage.getStripOffsets(), tiffImage.getStripByteCounts(), rows);
        this.lookupTable = TiffColorConverterBase.createLookupTable(this.getDataContext());
        this.dataSource = tiffImage.getDataSource();
        // Subsampled handling applies only when compression is 6 and samples per pixel is neither
        // 6 nor 7. The subsampling raster is then sized to one tile, not to the whole image.
        this.isSubsampled = this.getDataContext().compression == 6 && this.tiffImage.getSamplesPerPixel() != 7 && this.tiffImage.getSamplesPerPixel() != 6;
        if (this.isSubsampled) {
            this.subsampling = ChromaSubsampler.createRaster(this.tiffImage.getOptions(), this.tiffImage.getTileWidth(), this.tiffImage.getTileHeight(), this.getReference());
        } else {
            this.subsampling = null;
        }

        // A data source that exists but is disabled gets no processor. A null data source still
        // goes through createProcessor, so later uses must check for null.
        if (this.dataSource != null && !this.dataSource.isEnabled()) {
            this.processor = null;
        } else {
            this.processor = this.createProcessor(this.getDataContext(), region.copy(), this.dataSource);
        }
    }

    @Override
    public void decodeInto(Rectangle2 buffer) {
        (new IntTileGrid(this.tiffImage.getWidth(), this.tiffImage.getTileWidth(), this.tiffImage.getTileHeight(), this.filter)).forEachTile(buffer.copy(), this);
    }

    @Override
    public long getBytesPerPixel() {
        // Four bytes per pixel matches the int arrays the tile readers return and the regionSize *
        // 4 estimate they report.
        return 4L;
    }

    @Override
    public final int[] readIntTile(int tileIndex, int tileX, int tileY, Rectangle2 region) {
        return this.getDataContext().planarConfiguration == 1 ? this.readChunkyTile(tileIndex, region) : this.readPlanarTile(tileIndex, region);
    }

    @Override
    protected void releaseManagedResources() {
        // The processor may be null (see the constructor), so it is disposed only when present,
        // before the base class releases its own resources.
        if (this.processor != null) {
            this.processor.dispose();
        }

        super.releaseManagedResources();
    }

    private int[] readChunkyTile(int tileIndex, Rectangle2 region) {
        int regionSize = region.getWidth() * region.getHeight();
        // The size passed to reportProgress is four bytes per pixel plus whatever the filter's
        // LongMapper adds. For example, a 64x64 region gives 16384 bytes before the mapper.
        long requiredBytes = regionSize * 4L;
        LongMapper mapper = TypeUtils.findOption(this.filter, LongMapper.class);
        if (mapper != null) {
            requiredBytes += mapper.apply(requiredBytes);
        }

        this.tiffImage.reportProgress(requiredBytes);
        int[] result = new int[regionSize];
        int offset = 0;
        // The read buffer covers a whole tile at getMargin bytes per pixel, even when the
        // requested region is smaller than the tile.
        int len = this.tiffImage.getTileHeight() * this.tiffImage.getTileWidth() * this.tiffImage.getMargin();
        byte[] tileBytes = (byte[]) AllocationFactory.getAllocator(0).allocate(byte.class, len);
        // The seek must come before setFrameInfo and decodeBytes, because both work on the strip
        // the reader now points at.
        this.stripReader.seekStripByIndex(tileIndex);
        this.tiffImage.setFrameInfo(this.stripReader);
        // Subsampled data occupies only getDataLength bytes of the tile buffer; otherwise the
        // whole buffer is filled.
        int readLength = this.isSubsampled ? (int) this.subsampling.getDataLength() : tileBytes.length;
        TextStyle status = this.tiffImage.decodeBytes(tileBytes, readLength).copy();
        // A status that is not enabled means the strip failed to decode, and its label becomes the
        // exception message.
        if (!status.getEnabled()) {
            throw new DecodeException(status.getLabel());
        } else {
            ByteBuffer2 data = this.isSubsampled ? this.subsampling.decode(tileBytes) : new ByteArray(tileBytes);
            // A fresh converter is created for each tile and restarted at row 0, so rows are
            // counted from the tile's top, not the image's.
            this.converter = this.tiffImage.createConverter(this.getDataContext(), this.lookupTable, region.copy(), false);
            this.converter.setRow(0);
            int[] rowRef = new int[]{0};
            // Fills result with up to regionSize pixels converted from the decoded bytes; rowRef
            // carries the row counter through the call.
            this.converter.readRows(data, data.size(), result, regionSize, rowRef);
            // The processor works on the finished int pixels of the region, before any background
            // blending.
            if (this.processor != null && this.processor.isEnabled()) {
                this.processor.applyTo(result, region.copy());
            }

            // Blending covers every pixel of result, from index 0 through result.length.
            if (this.tiffImage.isStandardLayout()) {
                this.tiffImage.blendOntoBackground(result, 0, result.length);
            }

            return result;
        }
    }

    private int[] readPlanarTile(int tileIndex, Rectangle2 region) {
        int regionSize = region.getWidth() * region.getHeight();
        long requiredBytes = regionSize * 4L;
        LongMapper mapper = TypeUtils.findOption(this.filter, LongMapper.class);
        if (mapper != null) {
            requiredBytes += mapper.apply(requiredBytes);
        }

        this.tiffImage.reportProgress(requiredBytes);
        int[] result = new int[regionSize];
        int offset = 0;
        int planeSize = this.tiffImage.getTileHeight() * this.tiffImage.getTileWidth();
        int planes = (this.getDataContext().samplesPerPixel & 65535);
        // The plane count is the low 16 bits of samplesPerPixel. Zero is rejected here because it
        // divides the strip count below.
        if (planes == 0) {
            throw new DecodeException("Invalid samples count 0");
        }
        byte[][] planeBuffers = new byte[planes][];
        ChromaSubsampler subsampler = null;
        if (this.isSubsampled) {
            subsampler = new ChromaSubsampler(this.tiffImage.getOptions(), this.tiffImage.getTileWidth(), this.tiffImage.getTileHeight());
        }

        // Strips are grouped plane by plane. With 12 offsets and 3 planes there are 4 per plane,
        // so tile 2 of plane 1 is at strip 1*4+2 = 6.
        int stripsPerPlane = this.tiffImage.getStripOffsets().length / planes;

        for (int plane = 0; plane < planes; ++plane) {
            this.stripReader.seekStripByIndex(plane * stripsPerPlane + tileIndex);
            this.tiffImage.setFrameInfo(this.stripReader);
            int planeLength = planeSize;
            // Only planes 1 and 2 can be subsampled. They are read as getBlockCount bytes and
            // expanded to full size with replicateBlocks; other planes read a full tile.
            if (plane == 1 || plane == 2) {
                planeLength = this.isSubsampled ? subsampler.getBlockCount() : planeSize;
            }

            byte[] planeBytes = (byte[]) AllocationFactory.getAllocator(0).allocate(byte.class, planeLength);
            TextStyle status = this.tiffImage.decodeBytes(planeBytes, planeLength).copy();
            if (!status.getEnabled()) {
                throw new DecodeException(status.getLabel());
            }

            if (plane != 1 && plane != 2) {
                planeBuffers[plane] = planeBytes;
            } else {
                planeBuffers[plane] = this.isSubsampled ? subsampler.replicateBlocks(planeBytes) : planeBytes;
            }
        }

        byte[] interleaved = (byte[]) AllocationFactory.getAllocator(0).allocate(byte.class, (long) planeSize * planes);

        // Interleaves sample by sample: plane p of sample s goes to s*planes+p. For example, with
        // 3 planes, sample 5 plane 2 lands at index 17.
        for (long sample = 0L; sample < planeSize; ++sample) {
            for (long plane = 0L; plane < planes; ++plane) {
                interleaved[(int) (sample * planes + plane)] = planeBuffers[(int) plane][(int) sample];
            }
        }

        // Unlike the interleaved path, this passes region itself to createConverter, not a copy.
        this.converter = this.tiffImage.createConverter(this.getDataContext(), this.lookupTable, region, false);
        this.converter.setRow(0);
        int[] rowRef = new int[]{0};
        this.converter.readRows(interleaved, interleaved.length, result, regionSize, rowRef);
        return result;
    }
}
