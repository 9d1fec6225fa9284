package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconverters.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion3.PixelRowConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.DefaultColorSpaces;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.StreamUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * The helper class is intended to convert raw pixel data for the specified color space into RGB24 format pixels
 */
public abstract class AbstractRasterConverter implements ColorConverter {
    private final PixelRowConverter converter;
    private final DataWriter sourceColorSpace;
    private final DataWriter defaultColorSpace;
    private boolean valid;

    /**
     * Creates an instance of AbstractRasterConverter.
     */
    protected AbstractRasterConverter(BaseStream colorSpace, DecodeOptions options, Rectangle2 pageSize,
                                      boolean invert) {
        // A converter is valid only with a non-null color space that the subclass accepts. This
        // override runs before the subclass constructor body, so it may depend only on its
        // argument.
        this.valid = colorSpace != null && isSupportedColorSpace(colorSpace);
        // Every final field is still assigned on this path, as Java requires. dispose relies on
        // sourceColorSpace being null here to skip releasing anything.
        if (!this.valid) {
            this.converter = null;
            this.sourceColorSpace = null;
            this.defaultColorSpace = null;
            return;
        }

        BaseStream defaultColorSpace = DefaultColorSpaces.getInstance().getDefaultColorSpace();

        this.converter = new PixelRowConverter();

        Object transform = null;
        if (options != null) {
            transform = options.getColorTransform();
        }

        // Source row stride is width times the input channel count; destination stride is width
        // times the RGB24 channel count. For width 100 with CMYK input, that is 400 bytes in and
        // 300 bytes out.
        this.converter.initialize(
                pageSize.getWidth(),
                pageSize.getHeight(),
                pageSize.getWidth() * getPixelFormat().getChannelsCount(),
                null,
                getPixelFormat(),
                pageSize.Clone(),
                null,
                PixelDataFormat2.getRgb24Bpp(),
                pageSize.getWidth() * PixelDataFormat2.getRgb24Bpp().getChannelsCount(),
                0,
                null,
                null,
                0,
                transform);

        this.sourceColorSpace = new DataWriter(colorSpace);
        this.defaultColorSpace = new DataWriter(defaultColorSpace);

        // Only CMYK input asks the row converter to invert its color channels.
        boolean invertColorChannels = PixelDataFormat2.op_Equality(getPixelFormat(), PixelDataFormat2.getCmyk());

        // Color spaces are applied only after initialize has sized the converter.
        this.converter.setColorSpaces(this.sourceColorSpace, this.defaultColorSpace, invertColorChannels, true);
        this.converter.setInvert(invert);
    }

    /**
     * Gets value indicating whether this instance is valid.
     *
     * @return {@code true} if this instance is valid; otherwise, {@code false} .
     */
    @Override
    public final boolean isValid() {
        return this.valid;
    }

    /**
     * Gets pixel data format of the input image.
     *
     * @return Pixel data format.
     */
    protected abstract PixelDataFormat2 getPixelFormat();

    /**
     * Converts rasterized page into RGB24(optionally inverts colors)
     *
     * @param pixels         Raw page data array of the RGB24 format.
     * @param scalingOptions Rectangle passed to the pixel converter.
     */
    @Override
    public final void convertPixels(int[] pixels, Rectangle2 scalingOptions) {
        try {
            byte[] bytes = this.packPixels(pixels);
            // The output holds one RGB24 triple per input pixel, so 10 pixels need 30 bytes.
            byte[] result = new byte[pixels.length * PixelDataFormat2.getRgb24Bpp().getChannelsCount()];

            this.converter.convert(scalingOptions, bytes, 0, result, 0);

            this.unpackPixels(pixels, result, PixelDataFormat2.getRgb24Bpp().getChannelsCount());
        }
        catch (RuntimeException ex) {
            this.valid = false;
            throw ex;
        }
    }

    /**
     * This transform is not currently implemented.
     */
    @Override
    public final void loadLongPixels(long[] pixels, Rectangle2 scalingOptions) {
        throw new NotImplementedException();
    }

    /**
     * Releases resources
     */
    @Override
    public final void dispose() {
        // Both writers are created together in the constructor, so checking one covers both.
        if (this.sourceColorSpace != null) {
            StreamUtils.dispose(this.sourceColorSpace);
            StreamUtils.dispose(this.defaultColorSpace);
        }
    }

    /**
     * Packs integer RGB24 array into required match to PixelDataFormat
     *
     * @param pixels Raw page data array.
     * @return Packed byte array
     */
    protected abstract byte[] packPixels(int[] pixels);

    /**
     * Check if color space is supported
     *
     * @param colorSpace Color space to check.
     * @return{@code true} if color space is supported; otherwise, {@code false} .
     */
    protected abstract boolean isSupportedColorSpace(BaseStream colorSpace);

    /**
     * Unpacks byte array output into an integer array in RGB24 format
     *
     * @param pixels   Raw page data array of the RGB24 format
     * @param bytes    Source raw byte array converted from integer RGB24 array
     * @param channels Number of channels in the image form the output byte array
     */
    protected void unpackPixels(int[] pixels, byte[] bytes, int channels) {
        // Reads R, G and B at i * channels and masks each byte to avoid sign extension. Alpha is
        // always forced to opaque, so bytes 0x12, 0x34, 0x56 give 0xFF123456.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (int) (0xFF000000 | ((bytes[i * channels] & 0xFF) << 16) | ((bytes[i * channels + 1] & 0xFF) << 8) | (bytes[i * channels + 2] & 0xFF));
        }
    }
}
