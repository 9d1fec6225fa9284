/*
 * Holds image size, rows per strip, JPEG offset, length, restart interval and table arrays, all
 * taken from a TIFF tag array, and reads strips through row renderers. parseTags should run before
 * either read method, because both pass jpegOffset (zero until a tag sets it) and this frame to
 * the renderer. Compressed frames get the compressed renderers, and all others get the plain or
 * raw ones. Each read loads the requested rectangle through PartialRasterLoader with the base
 * decoder, and disposes the renderer even if loading throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.renderers.CompressedRawRowRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.renderers.CompressedRowRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.renderers.PlainRowRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.renderers.RawRowRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.renderers.RowRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.TiffRasterReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.TypeHelper;

/**
 * A frame based on strips architecture.
 * 
 */
public class TiffStripFrameTags extends TiffRasterReader {

    /**
     * @param image         The image.
     * @param width         The width.
     * @param height        The height.
     * @param decodeOptions The decode options.
     */
    public TiffStripFrameTags(TiffOptions2 image, int width, int height, DecodeOptions decodeOptions) {
        super(image, width, height,decodeOptions);

    }

    /**
     * Stored as long so that the masked unsigned 32-bit tag value fits; getJpegOffset narrows it
     * back to int.
     */
    private long jpegOffset;
    private long[] jpegQuantTables;
    private long[] jpegDcTables;
    private long[] jpegAcTables;
    private int jpegLength;
    private int jpegRestartInterval;

    /**
     * Gets the tags.
     *
     * @return The tags.
     */
    public final TiffTag[] getTags() {
        return this.tags;
    }

    /**
     * Stored as passed in, and getTags returns this same array.
     */
    private TiffTag[] tags;

    /**
     * Parses the tags.
     *
     * @param tags The tags.
     */
    public final void parseTags(TiffTag[] tags) {
        // Tag IDs not listed are ignored. A repeated ID overwrites the earlier value, and a null
        // conversion leaves the field unchanged. Only element 0 is read for scalar fields, so an
        // empty converted array throws ArrayIndexOutOfBoundsException.
        this.tags = tags;
        for (TiffTag tag : this.tags) {
            switch (tag.getId()) {
                case 0x100:
                    int[] imageWidthArr = TypeHelper.convert(tag.getValue(), int[].class);
                    if (imageWidthArr != null) {
                        // Keeps the low 16 bits: 70000 (0x11170) becomes 4464 (0x1170), and -1
                        // becomes 65535. Height and rows per strip use the same mask.
                        imageWidth = imageWidthArr[0] & 0xffff;
                    }
                    break;
                case 0x101:
                    int[] imageHeightArr = TypeHelper.convert(tag.getValue(), int[].class);
                    if (imageHeightArr != null) {
                        imageHeight = imageHeightArr[0] & 0xffff;
                    }
                    break;
                case 0x116:
                    int[] rowsPerStripArr = TypeHelper.convert(tag.getValue(), int[].class);
                    if (rowsPerStripArr != null) {
                        rowsPerStrip = rowsPerStripArr[0] & 0xffff;
                    }
                    break;
                case 0x201:
                    long[] jpegOffsetArr = TypeHelper.convert(tag.getValue(), long[].class);
                    if (jpegOffsetArr != null) {
                        // Masks to an unsigned 32-bit value, so -1 becomes 4294967295 rather than
                        // staying negative.
                        this.jpegOffset = jpegOffsetArr[0] & 0xffffffffL;
                    }
                    break;
                case 0x202:
                    long[] jpegLengthArr = TypeHelper.convert(tag.getValue(), long[].class);
                    if (jpegLengthArr != null) {
                        // Narrowed to int without a mask; the restart interval below is handled
                        // the same way.
                        this.jpegLength = (int) jpegLengthArr[0];
                    }
                    break;
                case 0x203:
                    long[] jpegRestartIntervalArr = TypeHelper.convert(tag.getValue(), long[].class);
                    if (jpegRestartIntervalArr != null) {
                        this.jpegRestartInterval = (int) jpegRestartIntervalArr[0];
                    }
                    break;
                case 0x207:
                    long[] jpegQuantTablesLocal = TypeHelper.convert(tag.getValue(), long[].class);
                    if (jpegQuantTablesLocal != null) {
                        // Copies the whole converted array into a new array owned by this frame.
                        // The DC and AC tables below follow the same pattern.
                        this.jpegQuantTables = new long[jpegQuantTablesLocal.length];
                        System.arraycopy(jpegQuantTablesLocal, 0, this.jpegQuantTables, 0, this.jpegQuantTables.length);
                    }
                    break;
                case 0x208:
                    long[] jpegDcTablesLocal = TypeHelper.convert(tag.getValue(), long[].class);
                    if (jpegDcTablesLocal != null) {
                        this.jpegDcTables = new long[jpegDcTablesLocal.length];
                        System.arraycopy(jpegDcTablesLocal, 0, this.jpegDcTables, 0, this.jpegDcTables.length);
                    }
                    break;
                case 0x209:
                    long[] jpegAcTablesLocal = TypeHelper.convert(tag.getValue(), long[].class);
                    if (jpegAcTablesLocal != null) {
                        this.jpegAcTables = new long[jpegAcTablesLocal.length];
                        System.arraycopy(jpegAcTablesLocal, 0, this.jpegAcTables, 0, this.jpegAcTables.length);
                    }
                    break;
            }
        }
    }

    private int imageWidth;

    /**
     * Gets the width of the image.
     *
     * @return The width of the image.
     */
    public final int getImageWidth() {
        return this.imageWidth;
    }

    private int imageHeight;

    /**
     * Gets the height of the image.
     *
     * @return The height of the image.
     */
    public final int getImageHeight() {
        return this.imageHeight;
    }

    private int rowsPerStrip;

    /**
     * Gets the rows per strip.
     *
     * @return The rows per strip.
     */
    public final int getRowsPerStrip() {
        return this.rowsPerStrip;
    }

    /**
     * Gets the length of the JPEG.
     *
     * @return The length of the JPEG.
     */
    public final int getJpegLength() {
        return jpegLength;
    }

    /**
     * Gets the JPEG offset.
     *
     * @return The JPEG offset.
     */
    public final int getJpegOffset() {
        // A plain narrowing cast of the stored long offset.
        return (int) jpegOffset;
    }

    /**
     * Gets the JPEG restart interval.
     *
     * @return The JPEG restart interval.
     */
    public final int getJpegRestartInterval() {
        return jpegRestartInterval;
    }

    /**
     * Gets the JPEG table.
     *
     * @return The JPEG table.
     */
    public final long[] getJpegAcTables() {
        // Returns the stored array itself, or null when no such tag was parsed. The DC and
        // quantisation getters behave the same way.
        return this.jpegAcTables;
    }

    /**
     * Gets the JPEG table.
     *
     * @return The JPEG table.
     */
    public final long[] getJpegDcTables() {
        return this.jpegDcTables;
    }

    /**
     * Gets the JPEG table.
     *
     * @return The JPEG table.
     */
    public final long[] getJpegQuantTables() {
        return this.jpegQuantTables;
    }

    @Override
    public void readStrip(StreamReader2 streamReader, Rectangle2 desiredRect, PixelProcessor pixelAccess) {
        RowRenderer rowRenderer;
        // Only isCompressed decides the renderer. Both choices start from jpegOffset and read the
        // frame's parsed values through this.
        if (isCompressed()) {
            rowRenderer = new CompressedRowRenderer(streamReader, pixelAccess,
                    this.jpegOffset, this);
        } else {
            rowRenderer = new PlainRowRenderer(streamReader, pixelAccess, this.jpegOffset, this);
        }

        try {
            // The finally block disposes the renderer even when loading throws. The cast requires
            // every renderer chosen above to implement Disposable.
            PartialRasterLoader.load(desiredRect.Clone(), rowRenderer, getDecoder());
        } finally {
            ((Disposable) rowRenderer).dispose();
        }
    }

    @Override
    public void readStripWithColorMap(StreamReader2 streamReader, Rectangle2 desiredRect, RawDataSettings2 rawPixelAccess, DecoderContext decoderContext)

    {
        RowRenderer rowRenderer;
        if (isCompressed()) {
            // Same choice as readStrip, but for the raw-pixel path: the renderers here also take
            // the raw settings and decoder context.
            rowRenderer = new CompressedRawRowRenderer(streamReader,
                    this.jpegOffset, this, rawPixelAccess, decoderContext);
        } else {
            rowRenderer = new RawRowRenderer(streamReader, this.jpegOffset, this, rawPixelAccess,
                    decoderContext);
        }

        try {
            PartialRasterLoader.load(desiredRect.Clone(), rowRenderer, getDecoder());
        } finally {
            ((Disposable) rowRenderer).dispose();
        }
    }
}
