/*
 * Decodes a tiled image into bytes in the target pixel format, or in the source format when there
 * is no target. writeRegion has a ByteTileGrid call readByteTile for each tile of a region and
 * send the results to the writer. readByteTile reads a tile in interleaved or planar layout,
 * streams it through a fresh RowWriter, cuts out the region with RegionCopier and passes the bytes
 * through convertBytes. Whole-region reads through readSourceBytes are not supported.
 */
package com.belvovio.signature.internal.tiff.codec;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.thirdparty.common.base.errors.image.DecodeException;
import com.belvovio.signature.internal.thirdparty.common.base.system.io.streams.TiffStream;
import com.belvovio.signature.internal.thirdparty.common.base.imaging.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.TextStyle;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.RowWriter;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.ByteTileReader;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.ByteTileGrid;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.RegionCopier;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling.SubsamplingBase;
import com.belvovio.signature.internal.thirdparty.common.base.imaging.subsampling.ChromaSubsampler;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.lib.imaging.core.formats.rasterreaders.BitmapRenderer;
import com.belvovio.signature.internal.raster.RasterConversionProcessor;

public class TileDecoder extends RasterConversionProcessor implements ByteTileReader {

    private final BitmapRenderer tiffImage;
    private final StripTileReader stripReader;
    /**
     * Set by the same test as the other decoders: compression 6 with samples per pixel other than
     * 6 or 7.
     */
    private final boolean isSubsampled;
    private final SubsamplingBase subsampling;
    private RowWriter rowWriter;

    public TileDecoder(BitmapRenderer tiffImage, TiffStream stream, RawDataSettings2 dataContext, PixelSink writer) {
        super(stream, dataContext, writer, tiffImage);
        this.tiffImage = tiffImage;
        int rows = tiffImage.getRowsPerStrip();
        this.stripReader = new StripTileReader(stream, tiffImage.getOptions(), tiffImage.getHeight(), tiffImage.getStripOffsets(), tiffImage.getStripByteCounts(), rows);
        this.isSubsampled = this.getDataContext().compression == 6 && this.tiffImage.getSamplesPerPixel() != 7 && this.tiffImage.getSamplesPerPixel() != 6;
        if (this.isSubsampled) {
            this.subsampling = ChromaSubsampler.createRaster(this.tiffImage.getOptions(), this.tiffImage.getTileWidth(), this.tiffImage.getTileHeight(), this.getReference());
        } else {
            this.subsampling = null;
        }
    }

    @Override
    public void writeRegion(Rectangle2 buffer) {
        (new ByteTileGrid(this.tiffImage.getWidth(), this.tiffImage.getTileWidth(), this.tiffImage.getTileHeight(), this.writer, this.targetFormat != null ? this.targetFormat : this.sourceFormat, this.context)).forEachByteTile(buffer.copy(), this);
    }

    @Override
    public final byte[] readByteTile(int tileIndex, int tileX, int tileY, Rectangle2 region) {
        byte[] buffer;
        // A planarConfiguration of 1 takes the interleaved path; any other value reads each plane
        // separately.
        if (this.getDataContext().planarConfiguration == 1) {
            buffer = this.readChunkyTile(tileIndex, tileX, tileY, region);
        } else {
            buffer = this.readPlanarTile(tileIndex, tileX, tileY, region);
        }

        // Both paths return bytes for the region only, and convertBytes converts them before they
        // go back to the grid.
        return this.convertBytes(buffer, region);
    }

    @Override
    protected byte[] readSourceBytes(Rectangle2 buffer) {
        // Only tile access through readByteTile is supported; a whole-region read always throws.
        throw new NotSupportedException3();
    }

    private byte[] readChunkyTile(int tileIndex, int tileX, int tileY, Rectangle2 region) {
        int regionSize = region.getWidth() * region.getHeight();
        int offset = 0;
        int len = this.tiffImage.getTileHeight() * this.tiffImage.getTileWidth();
        // With a target format, each pixel takes its bits per pixel divided by 8. For example, a
        // 32-bit format on a 16x16 tile gives 256*4 = 1024 bytes; otherwise getMargin is used.
        int bytesPerSample = this.targetFormat != null ? this.targetFormat.getPixelFormat().getBitsPerPixel() / 8 : this.tiffImage.getMargin();
        byte[] tileBytes = (byte[]) AllocationFactory.getAllocator(2).allocate(byte.class, len * bytesPerSample);
        this.stripReader.seekStripByIndex(tileIndex);
        this.tiffImage.setFrameInfo(this.stripReader);
        // Subsampled tiles fill only getDataLength bytes of the buffer, which are then expanded by
        // the subsampling raster.
        int readLength = this.isSubsampled ? (int) this.subsampling.getDataLength() : tileBytes.length;
        TextStyle status = this.tiffImage.decodeBytes(tileBytes, readLength);
        if (!status.getEnabled()) {
            throw new DecodeException(status.getLabel());
        } else {
            ByteBuffer2 data = this.isSubsampled ? this.subsampling.decode(tileBytes) : new ByteArray(tileBytes);
            // A new row writer is created per tile and restarted at 0 before the whole tile's data
            // is written through it.
            this.rowWriter = this.tiffImage.decodeRows(this.targetFormat, this.getDataContext(), region);
            this.rowWriter.reset(0);
            int[] positionRef = new int[]{0};
            this.rowWriter.write(data, data.size(), regionSize, positionRef);
            // The region is cut from the full decoded tile, laid out in the source format.
            return RegionCopier.extractRegion(data, region, this.sourceFormat, this.tiffImage);
        }
    }

    private byte[] readPlanarTile(int tileIndex, int tileX, int tileY, Rectangle2 region) {
        int regionSize = region.getWidth() * region.getHeight();
        int offset = 0;
        int len = this.tiffImage.getTileHeight() * this.tiffImage.getTileWidth();
        // The low 16 bits of samplesPerPixel give the plane count; zero is rejected before it
        // divides the strip count.
        int planes = (this.getDataContext().samplesPerPixel & '\uffff');
        if (planes == 0) {
            throw new DecodeException("Invalid samples count 0");
        }
        byte[][] buf = new byte[planes][];
        ChromaSubsampler subSampler = null;
        if (this.isSubsampled) {
            subSampler = new ChromaSubsampler(this.tiffImage.getOptions(), this.tiffImage.getTileWidth(), this.tiffImage.getTileHeight());
        }

        int stripsPerPlane = this.tiffImage.getStripOffsets().length / planes;

        for (int planeIdx = 0; planeIdx < planes; ++planeIdx) {
            // Strips are grouped by plane. With 12 offsets and 3 planes, plane 1 of tile 2 sits at
            // strip 4+2 = 6.
            this.stripReader.seekStripByIndex(planeIdx * stripsPerPlane + tileIndex);
            this.tiffImage.setFrameInfo(this.stripReader);
            int planeLen = len;
            // When subsampled, planes 1 and 2 are read as getBlockCount bytes and expanded with
            // replicateBlocks; other planes read a full tile.
            if (planeIdx == 1 || planeIdx == 2) {
                planeLen = this.isSubsampled ? subSampler.getBlockCount() : len;
            }

            byte[] planeBytes = (byte[]) AllocationFactory.getAllocator(0).allocate(byte.class, planeLen);
            TextStyle status = this.tiffImage.decodeBytes(planeBytes, planeLen);
            if (!status.getEnabled()) {
                throw new DecodeException(status.getLabel());
            }

            if (planeIdx != 1 && planeIdx != 2) {
                buf[planeIdx] = planeBytes;
            } else {
                buf[planeIdx] = this.isSubsampled ? subSampler.replicateBlocks(planeBytes) : planeBytes;
            }
        }

        byte[] interleaved = (byte[]) AllocationFactory.getAllocator(2).allocate(byte.class, (long) len * planes);

        // Byte s of plane p goes to index s*planes+p. For example, with 3 planes, sample 5 plane 2
        // lands at index 17.
        for (int sample = 0; sample < len; ++sample) {
            for (int plane = 0; plane < planes; ++plane) {
                interleaved[sample * planes + plane] = buf[plane][sample];
            }
        }

        this.rowWriter = this.tiffImage.decodeRows(this.targetFormat, this.getDataContext(), region);
        this.rowWriter.reset(0);
        int[] positionRef = new int[]{0};
        this.rowWriter.write(interleaved, interleaved.length, regionSize, positionRef);
        // The region is cropped from the interleaved tile, laid out in the source format.
        return RegionCopier.cropRegion(interleaved, region, this.sourceFormat, this.tiffImage);
    }
}
