package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.stripstate.TiffStripState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff2.TiffCompressedLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff2.TiffPlanarDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff2.TiffSingleSampleLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff2.TiffStripDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff2.TiffStripLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff2.TiffMultiSampleDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ReadResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.BaseRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.TiffRasterReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;

/**
 * A frame based on strips architecture.
 * 
 */
public abstract class TiffStripFrame extends TiffRasterReader {

    /**
     * @param image         The image.
     * @param width         The width.
     * @param height        The height.
     * @param decodeOptions The decode options.
     */
    protected TiffStripFrame(TiffOptions2 image, int width, int height, DecodeOptions decodeOptions) {
        super(image, width, height, decodeOptions);
    }

    private int bitsPerSample;

    /**
     * Gets a value indicating how many bits per sample.
     *
     * @return Value indicating how many bits per sample.
     */
    public final int getBitsPerSample() {
        return this.bitsPerSample;
    }

    /**
     * Sets a value indicating how many bits per sample.
     *
     * @param value Value indicating how many bits per sample.
     */
    public final void setBitsPerSample(int value) {
        this.bitsPerSample = value;
    }

    private boolean flipped;

    /**
     * Gets a value indicating whether this {@link TiffStripFrame} is flipped.
     *
     * @return Value indicating whether this {@link TiffStripFrame} is flipped.
     */
    public final boolean isFlipped() {
        return flipped;
    }

    /**
     * Sets a value indicating whether this {@link TiffStripFrame} is flipped.
     *
     * @param value Value indicating whether this {@link TiffStripFrame} is flipped.
     */
    public final void setFlipped(boolean value) {
        flipped = value;
    }

    private int stripOffset;

    /**
     * Gets a value indicating the strip offset.
     *
     * @return Value indicating the strip offset.
     */
    public final int getStripOffset() {
        return stripOffset;
    }

    /**
     * Sets a value indicating the strip offset.
     *
     * @param value Value indicating the strip offset.
     */
    public final void setStripOffset(int value) {
        stripOffset = value;
    }

    private int stripByteCount;

    /**
     * Gets a value, indicating how many bytes a single strip occupies.
     *
     * @return Value, indicating how many bytes a single strip occupies.
     */
    public final int getStripByteCount() {
        return stripByteCount;
    }

    /**
     * Sets a value, indicating how many bytes a single strip occupies.
     *
     * @param value Value, indicating how many bytes a single strip occupies.
     */
    public final void setStripByteCount(int value) {
        stripByteCount = value;
    }

    private int planarConfig;

    public final int getPlanarConfig() {
        return planarConfig;
    }

    public final void setPlanarConfig(int value) {
        planarConfig = value;
    }

    @Override
    public void readStrip(StreamReader2 streamReader, Rectangle2 desiredRect, PixelProcessor pixelAccess) {
        int planarConfiguration = getImageResources().getPlanarConfiguration();
        MemoryManager memoryManager = getCompositeCache().getMemoryManager();
        BaseRasterImage rasterImageDecoder = isCompressed() ? new TiffCompressedLoader(this, streamReader, pixelAccess, desiredRect,
                memoryManager) : (planarConfiguration == 1) ? new TiffSingleSampleLoader(this, streamReader, pixelAccess, desiredRect,
                memoryManager) : new TiffStripLoader(this, streamReader, pixelAccess, desiredRect, memoryManager);

        try {
            PartialRasterLoader.load(desiredRect, rasterImageDecoder, getDecoder());
        } finally {
            rasterImageDecoder.dispose();
        }
    }

    @Override
    public void readStripWithColorMap(StreamReader2 streamReader, Rectangle2 desiredRect, RawDataSettings2 rawPixelAccess, DecoderContext decoderContext)

    {
        BaseRasterImage rasterImageDecoder = isCompressed() ? new TiffPlanarDecoder(this, streamReader, rawPixelAccess, decoderContext)
                : (getImageResources().getPlanarConfiguration() == 1) ? new TiffStripDecoder(this, streamReader, rawPixelAccess, decoderContext,
                        desiredRect) : new TiffMultiSampleDecoder(this, streamReader, rawPixelAccess, decoderContext, desiredRect);
        try {
            PartialRasterLoader.load(desiredRect, rasterImageDecoder, getDecoder());
        } finally {
            rasterImageDecoder.dispose();
        }
    }

    /**
     * Inits the decoder.
     *
     * @param strip The strip.
     */
    public abstract void initDecoder(TiffStripState strip);

    /**
     * Reads the row.
     *
     * @param bitAccessor The bit accessor.
     * @param row         The row.
     * @return Return values.
     */
    public abstract ReadResult readRow(BitReader bitAccessor, int row);

    /**
     * Reads the row.
     *
     * @param data The data.
     * @param row  The row.
     * @return Return value.
     */
    public final ReadResult readRow(byte[] data, int row) {
        return readRow(new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.ByteArrayBuffer(data), row);
    }
}
