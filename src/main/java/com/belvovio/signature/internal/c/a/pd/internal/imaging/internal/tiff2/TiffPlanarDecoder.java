/*
 * Decodes TIFF image data one tile at a time for a requested region, with pixel samples stored
 * either together or in separate planes. processRegion hands the region to a ByteTileProcessor
 * with this object as its TiffDecodeCallback. readPixels loads the tile chosen by index, either as
 * one chunky block or as one block per sample that it interleaves. It runs the result through a
 * raster decoder made by the frame and cuts out the region. The strip state, the JPEG flag and the
 * frame are fixed in the constructor and shared by every tile read, while the decoder field is
 * replaced on each read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arraybuffers.ByteArrayBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.basedecoders.BaseRasterDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.TiffStripFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg.JpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg.JpegStripCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterdecoders.RasterDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ReadResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strips.TiffStripState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles.ByteTileProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles.RegionCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles.TiffDecodeCallback;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;

/**
 * TIFF decoder that reads image data tile by tile, with chunky or planar sample layout.
 */
public class TiffPlanarDecoder extends BaseRasterDecoder implements TiffDecodeCallback {
    /**
     * Positions the stream at a tile's data; readInterleaved and readPlanar seek it by tile index
     * before each read.
     */
    private final TiffStripState reader;
    /**
     * Set when the header's photometric value is 6 and the frame's compression is neither 7 nor 6;
     * it selects encoded-size reads and an extra JPEG decode pass.
     */
    private final boolean jpegCompressed;
    private final TiffStripFrame source;
    /**
     * Non-null only when jpegCompressed is true; readInterleaved reuses it for every tile, while
     * readPlanar builds its own codec.
     */
    private final JpegDecoder jpegDecoder;
    private RasterDecoder decoder;

    public TiffPlanarDecoder(TiffStripFrame image, StreamReader2 stream, RawDataSettings2 settings, DecoderContext context) {
        super(stream, settings, context, image);
        source = image;
        int rowsPerStrip = source.getRowsPerStrip();
        reader = new TiffStripState(stream, source.getStripOffsets(), source.getImageLength(), source.getStripByteCounts(), source.getPhotometric(), rowsPerStrip);
        jpegCompressed = this.getHeader().photometric == 6 && source.getCompression() != 7 && source.getCompression() != 6;
        if (jpegCompressed) {
            // Created once from the tile width and height, so each decode covers exactly one tile.
            jpegDecoder = JpegStripCodec.create(
                    source.getStripOffsets(),
                    source.getTileWidth(),
                    source.getTileHeight(),
                    getDecoderContext()
            );
        } else {
            jpegDecoder = null;
        }
    }

    @Override
    public void processRegion(Rectangle2 rectangle) {
        // Tiles are cut by image width and tile size, and this object is the TiffDecodeCallback
        // given to the processor; when syncRoot is null, CHARSET_NAME is passed in its place.
        new ByteTileProcessor(source.getImageWidth(), source.getTileWidth(), source.getTileHeight(), this.syncLock
                , this.syncRoot != null ? this.syncRoot : CHARSET_NAME, this.hasRawMask).processTiles(rectangle.Clone(), this);
    }

    @Override
    public final byte[] readPixels(int index, int offset, int length, Rectangle2 region) {
        // A planar configuration of 1 takes the interleaved path, and any other value takes the
        // per-plane path; both results then go through applyRegion.
        byte[] result = this.getHeader().planarConfig == 1
                ? this.readInterleaved(index, offset, length, region)
                : this.readPlanar(index, offset, length, region);
        return this.applyRegion(result, region);
    }

    @Override
    protected byte[] decodeBytes(Rectangle2 region) {
        // Byte decoding through the base class entry point is not supported here; pixels are
        // produced per tile through readPixels.
        throw new NotSupportedException();
    }

    private byte[] readInterleaved(int index, int offset, int length, Rectangle2 region) {
        // Pixel count of the region, passed to the decoder as its target, with counter starting it
        // at zero.
        int size = region.getWidth() * region.getHeight();
        int counter = 0;

        // Buffer size is tileHeight * tileWidth * samplesPerPixel, e.g. a 16x16 tile with
        // 3 samples per pixel gives 768 bytes.
        byte[] rowData = (byte[]) RasterFactory.getAllocator(2).allocateArray(byte.class, source.getTileHeight() * source.getTileWidth() * (getHeader().samplesPerPixel & 0xffff));
        reader.seek(index);
        source.initDecoder(reader);

        // For JPEG data the read length is the codec's encoded size rather than the full tile
        // buffer.
        int bytesToRead = jpegCompressed ? (int) jpegDecoder.getEncodedSize() : rowData.length;
        ReadResult result = source.readRow(rowData, bytesToRead);
        if (!result.isSuccess()) {
            throw new CodedException(result.getError());
        }

        // This local shadows the reader field: the tile bytes are either wrapped directly or run
        // through the JPEG decoder first.
        BitReader reader = jpegCompressed
                ? jpegDecoder.decode(rowData)
                : new ByteArrayBuffer(rowData);

        // A fresh decoder is made for every tile and sought to 0, because each tile buffer starts
        // at its own first byte.
        decoder = source.createDecoder(syncRoot, getHeader(), region);
        decoder.seek(0);
        decoder.decode(reader, reader.getLength(), size, new int[]{counter});
        return RegionCopier.extractRegion(reader, region, CHARSET_NAME, source);
    }

    private byte[] readPlanar(int index, int offset, int length, Rectangle2 region) {
        int size = region.getWidth() * region.getHeight();
        int counter = 0;

        // One plane holds one sample per pixel, so a 16x16 tile gives 256 bytes per plane.
        int planeSize = source.getTileHeight() * source.getTileWidth();
        int samples = getHeader().samplesPerPixel & 0xffff;
        byte[][] planes = new byte[samples][];
        // Unlike readInterleaved, the planar path builds a new codec on every call.
        JpegStripCodec jpegCodec = null;
        if (jpegCompressed) {
            jpegCodec = new JpegStripCodec(source.getStripOffsets(), source.getTileWidth(), source.getTileHeight());
        }

        // The seek below treats the byte-count table as consecutive equal blocks, one per sample,
        // so plane i of tile index is entry i * rowsPerStrip + index; with 12 entries and 3
        // samples, plane 2 of tile 1 is entry 9.
        int rowsPerStrip = source.getStripByteCounts().length / samples;
        ReadResult result;
        for (int i = 0; i < samples; i++) {
            reader.seek(i * rowsPerStrip + index);
            source.initDecoder(reader);

            int ps = planeSize;
            // Only planes 1 and 2 go through the JPEG codec and use its plane size; plane 0 and
            // any later planes are read raw at planeSize.
            if (i == 1 || i == 2) {
                ps = jpegCompressed ? jpegCodec.getPlaneSize() : planeSize;
            }

            byte[] rowData = (byte[]) RasterFactory.getAllocator(0).allocateArray(byte.class, ps);
            result = source.readRow(rowData, ps);
            if (!result.isSuccess()) {
                throw new CodedException(result.getError());
            }

            planes[i] = i != 1 && i != 2 ? rowData :
                    jpegCompressed ? jpegCodec.decode(rowData) : rowData;
            // Each plane must supply at least planeSize bytes, because the interleaving loop reads
            // indices up to planeSize - 1 from every plane.
            if (planes[i] == null || planes[i].length < planeSize) {
                throw new CodedException("The plane " + i + " has corrupt data and cannot be decoded.");
            }
        }

        // interleave the separate planes into one chunky buffer
        byte[] rowData = (byte[]) RasterFactory.getAllocator(2).allocateArray(byte.class, (long) planeSize * samples);
        // With 3 samples, pixel 2 gets output bytes 6, 7 and 8 from index 2 of planes 0, 1 and 2.
        for (int j = 0; j < planeSize; j++) {
            for (int k = 0; k < samples; k++) {
                rowData[j * samples + k] = planes[k][j];
            }
        }

        decoder = source.createDecoder(syncRoot, getHeader(), region);
        decoder.seek(0);
        decoder.decode(rowData, rowData.length, size, new int[]{counter});
        return RegionCopier.extractRegion(rowData, region, CHARSET_NAME, source);
    }
}
