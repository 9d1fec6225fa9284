package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.drawing.callbacks.LongMapper;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.StreamHelper;

/**
 * Encodes a block of an image.
 */
public abstract class BlockEncoder implements LongMapper, com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter, com.belvovio.signature.internal.drawing.callbacks.ResultSink {
    /**
     * Receives the encoded blocks.
     */
    protected com.belvovio.signature.internal.drawing.callbacks.ResultSink encoder;

    /**
     * Specifies the parameters of data to encode.
     */
    protected PixelFormat2 codingParams;


    /**
     * Creates an encoder for the conversion selected by the options.
     *
     * @param encoder The sink that receives the encoded blocks.
     * @param rasterOptions The options that select the conversion.
     * @return An encoder for the selected conversion.
     */
    public static BlockEncoder create(com.belvovio.signature.internal.drawing.callbacks.ResultSink encoder, com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.RasterOptions rasterOptions) {
        // Mode 4 with a profile set is handled as mode 1
        int spacing = rasterOptions.getSpacing() == 4 && rasterOptions.getProfile() != null ? 1 : rasterOptions.getSpacing();

        // Only spacings 0 to 4 are accepted. Mode 4 with a profile has already been turned into 1
        // above, so case 4 is reached only when no profile is set.
        switch (spacing) {
            case 0:
                return new com.belvovio.signature.internal.c.a.b.internal.color.RgbYCbCrLookupConverter(encoder);

            case 1:
                return new com.belvovio.signature.internal.c.a.b.internal.color.RgbYCbCrFixedConverter(encoder);

            case 2:
            {
                // The options object itself is changed here: a missing color table becomes the
                // sRGB profile and a missing alpha table the SWOP profile. The caller sees these
                // defaults afterwards.
                applyDefaults(rasterOptions);

                // Each table is passed to the converter through StreamHelper.copy, not as the
                // options' own stream.
                com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream colorTable = rasterOptions.getColorTable() != null
                        ? StreamHelper.copy(rasterOptions.getColorTable().getStream(), true) : null;
                com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream alphaTable = rasterOptions.getAlphaTable() != null
                        ? StreamHelper.copy(rasterOptions.getAlphaTable().getStream(), true) : null;

                return new com.belvovio.signature.internal.imaging.core.engine.internal.color.ProfiledColorConverter(encoder, colorTable, alphaTable);
            }

            case 3:
            {
                // Same defaults as the profiled case, so both converters get a color table and an
                // alpha table whenever the defaults supply them.
                applyDefaults(rasterOptions);

                com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream colorTable = rasterOptions.getColorTable() != null
                        ? StreamHelper.copy(rasterOptions.getColorTable().getStream(), true) : null;
                com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream alphaTable = rasterOptions.getAlphaTable() != null
                        ? StreamHelper.copy(rasterOptions.getAlphaTable().getStream(), true) : null;

                return new com.belvovio.signature.internal.c.a.b.internal.color.IccColorConverter(encoder, colorTable, alphaTable);
            }

            case 4:
                return new com.belvovio.signature.internal.imaging.core.engine.internal.color.BasicColorConverter(encoder);

            default:
                // Any other spacing is rejected rather than falling back to a default converter.
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2();
        }
    }

    /**
     * Encodes a block of an image.
     *
     * @param rectangle The region to encode.
     * @param block The block samples.
     * @param blockWh The block's width and height.
     * @param effectiveWh The effective width and height of the block.
     */
    public final void write(Rect2 rectangle, int[] block, com.belvovio.signature.internal.drawing4.IntPoint blockWh, com.belvovio.signature.internal.drawing4.IntPoint effectiveWh) {
        // Integer samples are packed to bytes by the subclass first. The byte overload below
        // forwards its block unchanged.
        byte[] packed = packSamples(block);
        // The rectangle and both sizes are passed as copies, so the sink and the caller never
        // share these objects.
        this.encoder.write(rectangle.copy(), packed, blockWh.copy(), effectiveWh.copy());
    }

    /**
     * Encodes a block of an image.
     *
     * @param rectangle The region to encode.
     * @param block The block samples.
     * @param blockWh The block's width and height.
     * @param effectiveWh The effective width and height of the block.
     */
    public final void write(Rect2 rectangle, byte[] block, com.belvovio.signature.internal.drawing4.IntPoint blockWh, com.belvovio.signature.internal.drawing4.IntPoint effectiveWh) {
        this.encoder.write(rectangle.copy(), block, blockWh.copy(), effectiveWh.copy());
    }

    /**
     * Not supported.
     *
     * @param rectangle The region to encode.
     * @param block The block samples.
     * @param blockWh The block's width and height.
     * @param effectiveWh The effective width and height of the block.
     * @param fillSettings The fill settings.
     */
    public final void write(Rect2 rectangle, byte[] block, com.belvovio.signature.internal.drawing4.IntPoint blockWh, com.belvovio.signature.internal.drawing4.IntPoint effectiveWh, FillSettings fillSettings) {
        // This overload always throws; fill settings are not handled by block encoders.
        throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2();
    }

    /**
     * Calculates the size required to encode image samples with the specified parameters.
     *
     * @param codingSize The count of coded samples of the input data.
     * @return The required size.
     */
    public final long map(long codingSize) {
        int requiredChannels = 3;
        // Three channels are added to the parameter channel count. For example, 100 samples with 4
        // channels need 100 × (3 + 4) = 700.
        return codingSize * (requiredChannels + codingParams.getChannelCount());
    }

    /**
     * Transforms block data to the specified format.
     *
     * @param sourceBytes The input block data.
     * @param destBytes The result block in a compatible format.
     */
    protected abstract void transform(byte[] sourceBytes, byte[] destBytes);

    /**
     * Converts an image block to a byte array.
     *
     * @param block The source samples.
     * @return The packed block.
     */
    protected abstract byte[] packSamples(int[] block);

    /**
     * Only missing tables are filled; tables already set are kept.
     */
    private static void applyDefaults(com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.RasterOptions rasterOptions) {
        if (rasterOptions.getColorTable() == null) {
            rasterOptions.setColorTable(com.belvovio.signature.internal.raster2.IccProfiles.createSrgbProfile());
        }

        if (rasterOptions.getAlphaTable() == null) {
            rasterOptions.setAlphaTable(com.belvovio.signature.internal.raster2.IccProfiles.createSwopProfile());
        }
    }
}
