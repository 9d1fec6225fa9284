/*
 * Decodes JPEG-compressed TIFF data described by the TIFF JPEG tags. setTags scans the tag array
 * and keeps the offset, length, restart interval, table offsets and image dimensions, which the
 * getters expose. Each decode method builds a tile or strip renderer, giving it the stream start
 * offset and this reader, processes the region, and disposes the renderer in finally.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.tiffcompression;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.jpeg2.ColorTileRenderer;
import com.belvovio.signature.internal.jpeg2.DetailedTileRenderer;
import com.belvovio.signature.internal.jpeg2.ImageStripRenderer;
import com.belvovio.signature.internal.jpeg2.PixelStripBase;
import com.belvovio.signature.internal.jpeg2.TileRegionRenderer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.tiff5.TiffRasterReader;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.imaging.engine.core.io.tiff.streams.TiffDataStream;

public class TiffRasterDecoder extends TiffRasterReader {
    private long jpegOffset;
    private long[] quantTables;
    private long[] dcTables;
    private long[] acTables;
    private int jpegLength;
    private int restartInterval;
    private int imageWidth;
    private int imageLength;
    private int rowsPerStrip;
    /**
     * The tag array last given to setTags; the fields above are filled in from it.
     */
    private TiffTag[] tags;


    public TiffRasterDecoder(TiffOptions2 metadata, int colorMode, int channelCount, LoadContext loadOptions) {
        super(metadata, colorMode, channelCount, loadOptions);
    }

    public final TiffTag[] getTags() {
        return tags;
    }

    /**
     * Each recognized tag overwrites its field, so with duplicate IDs the last one wins, and
     * unknown IDs are ignored. When a value is not of the expected array type, the cast yields
     * null and the field is left as it was. Each value array is expected to have at least one
     * element.
     */
    public final void setTags(TiffTag[] value) {
        this.tags = value;
        for (int index = 0; index < tags.length; index++) {
            switch (tags[index].getId()) {
                case 256: { // ImageWidth
                    int[] values = TypeUtils.castTo(tags[index].getValue(), int[].class);
                    if (values != null) {
                        // Only the low 16 bits are kept; for example, a stored 70000 becomes 4464.
                        this.imageWidth = (values[0]) & 0xFFFF;
                    }
                }
                break;
                case 257: { // ImageLength
                    int[] values = TypeUtils.castTo(tags[index].getValue(), int[].class);
                    if (values != null) {
                        this.imageLength = (values[0]) & 0xFFFF;
                    }
                }
                break;
                case 278: { // RowsPerStrip
                    int[] values = TypeUtils.castTo(tags[index].getValue(), int[].class);
                    if (values != null) {
                        this.rowsPerStrip = (values[0]) & 0xFFFF;
                    }
                }
                break;
                case 513: { // JPEGInterchangeFormat
                    long[] values = TypeUtils.castTo(tags[index].getValue(), long[].class);
                    if (values != null) {
                        // Masking keeps the offset as an unsigned 32-bit quantity inside the long
                        // field.
                        this.jpegOffset = (values[0] & 0xFFFFFFFFL);
                    }
                }
                break;
                case 514: { // JPEGInterchangeFormatLength
                    long[] values = TypeUtils.castTo(tags[index].getValue(), long[].class);
                    if (values != null) {
                        this.jpegLength = ((int) (values[0]));
                    }
                }
                break;
                case 515: { // JPEGRestartInterval
                    long[] values = TypeUtils.castTo(tags[index].getValue(), long[].class);
                    if (values != null) {
                        this.restartInterval = ((int) (values[0]));
                    }
                }
                break;
                case 519: { // JPEGQTables
                    long[] values = TypeUtils.castTo(tags[index].getValue(), long[].class);
                    if (values != null) {
                        // The table entries are copied into a new array, so later changes to the
                        // tag's own array do not reach this field.
                        this.quantTables = new long[values.length];
                        System.arraycopy(values, 0, this.quantTables, 0, this.quantTables.length);
                    }
                }
                break;
                case 520: { // JPEGDCTables
                    long[] values = TypeUtils.castTo(tags[index].getValue(), long[].class);
                    if (values != null) {
                        this.dcTables = new long[values.length];
                        System.arraycopy(values, 0, this.dcTables, 0, this.dcTables.length);
                    }
                }
                break;
                case 521: { // JPEGACTables
                    long[] values = TypeUtils.castTo(tags[index].getValue(), long[].class);
                    if (values != null) {
                        this.acTables = new long[values.length];
                        System.arraycopy(values, 0, this.acTables, 0, this.acTables.length);
                    }
                }
                break;
            }
        }
    }

    public final int getImageWidth() {
        return this.imageWidth;
    }


    public final int getRowsPerStrip() {
        return this.rowsPerStrip;
    }


    public final int getJpegLength() {
        return this.jpegLength;

    }

    public final int getJpegOffset() {
        return (int) this.jpegOffset;
    }

    public final int getRestartInterval() {
        return this.restartInterval;
    }

    /**
     * The internal array is returned directly, and it stays null when no such tag was seen.
     */
    public final long[] getJpegAcTables() {
        return this.acTables;
    }

    public final long[] getJpegDcTables() {
        return this.dcTables;
    }

    public final long[] getJpegQuantTables() {
        return this.quantTables;
    }

    @Override
    public void decodeRows(TiffDataStream stream, Rectangle2 window, PixelFilter converter) {
        PixelStripBase streamHandler;
        if (this.isTiled()) {
            // Renderers receive the long offset field directly, not the int from getJpegOffset.
            streamHandler = new ColorTileRenderer(stream, converter, this.jpegOffset, this);
        } else {
            streamHandler = new TileRegionRenderer(stream, converter, this.jpegOffset, this);
        }
        // Disposal in finally releases the renderer even if region processing throws.
        try {
            RegionProcessor.processRegion(window.copy(), streamHandler, this.getDataSource());
        } finally {
            ((Disposable) streamHandler).dispose();
        }
    }

    @Override
    public void decodeRowsWithOptions(TiffDataStream stream, Rectangle2 region, RawDataSettings2 writeOptions, PixelSink rowWriter) {
        PixelStripBase streamHandler;
        if (this.isTiled()) {
            streamHandler = new DetailedTileRenderer(stream, this.jpegOffset, this, writeOptions, rowWriter);
        } else {
            streamHandler = new ImageStripRenderer(stream, this.jpegOffset, this, writeOptions, rowWriter);
        }
        try {
            RegionProcessor.processRegion(region.copy(), streamHandler, this.getDataSource());
        } finally {
            ((Disposable) streamHandler).dispose();
        }
    }
}
