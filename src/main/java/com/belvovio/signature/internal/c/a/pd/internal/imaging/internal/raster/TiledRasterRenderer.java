/*
 * Renders a rectangular area of a source image. It checks a memory limit, has the source read that
 * area into its pixel cache, then walks the blocks of the tile buffer. Each block is passed
 * through a single Blend built around a colour converter and handed to a DecoderContext such as
 * RasterRowUnpacker. The converter is chosen in createBlender: a passthrough when the pixel format
 * is unchanged, dedicated converters for input formats 4 and 5, or a factory-made converter for
 * anything else. The source is finished only after every block has been delivered.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg.ImageContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.StreamUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.core.MemoryLimit;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RenderOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.DefaultColorSpaces;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.YcckColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.YccColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion3.BaseColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion3.PixelConverterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.PassthroughColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.holders.ValueHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.holders.ValueHolders;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BufferCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.util.Arrays;
import java.util.Iterator;

public class TiledRasterRenderer implements PixelFiller
{
    /**
     * Provides the pixel cache, tile buffer, channel count and source raw data settings, and is
     * finished at the end of each render.
     */
    private final ImageContainer sourceImage;
    /**
     * Receives every converted block along with its absolute rectangle.
     */
    private final DecoderContext rowProcessor;
    /**
     * Either the caller's format or, when none is given, the source's own settings.
     */
    private final RawDataSettings2 targetFormat;
    private final RenderOptions renderOptions;
    /**
     * A one-byte holder shared by every Blend this renderer creates.
     */
    private final ValueHolder<Byte> zeroBytes;
    /**
     * Fixed at construction; it is true only when a target format is given and its pixel format
     * code differs from the source's.
     */
    private final boolean convertPixelFormat;
    /**
     * Remains null unless decode options are passed to the constructor; it is handed unchanged to
     * every converter.
     */
    private Object background;

    public TiledRasterRenderer(ImageContainer sourceImage, DecoderContext rowProcessor, RawDataSettings2 targetFormat, RenderOptions renderOptions, DecodeOptions decodeOptions)
    {
        this.sourceImage = sourceImage;
        this.rowProcessor = rowProcessor;
        this.renderOptions = renderOptions;
        if (targetFormat == null)
        {
            this.targetFormat = this.sourceImage.getRawDataSettings();
            convertPixelFormat = false;
        }
        else
        {
            this.targetFormat = targetFormat;
            convertPixelFormat = this.sourceImage.getRawDataSettings().getPixelDataFormat().getPixelFormat() != targetFormat.getPixelDataFormat().getPixelFormat();
        }
        if (decodeOptions != null)
        {
            setBackground(decodeOptions);
        }
        this.zeroBytes = ValueHolders.create(byte.class, 1);
    }

    @Override
    public void render(Rectangle2 area)
    {
        // Budgets 4 bytes per pixel, so a 1000 by 1000 area counts as 4,000,000 bytes. A limit of
        // zero or less disables the check.
        if (MemoryLimit.getMaxBytes() > 0 && area.getWidth() * area.getHeight() * 4 > MemoryLimit.getMaxBytes())
        {
            throw new OutOfMemoryException();
        }
        // The cache must be initialized before readRegion fills it; compositeTiles then reads the
        // tile buffer, and finish runs last.
        sourceImage.getImage().getPixelCache().initialize();
        sourceImage.readRegion(sourceImage.getImage().getPixelCache(), area);
        // The same area is used as both tile and destination rectangle, so the blender's
        // normalized rectangle starts at (0,0).
        compositeTiles(sourceImage.getTileBuffer(), sourceImage.getChannelCount(), area, area);
        sourceImage.finish();
    }

    private void setBackground(DecodeOptions options)
    {
        background = options.getBackground();
    }

    private void compositeTiles(BufferCopier sourceBuffer, int channels, Rectangle2 tileRectangle,
                                Rectangle2 destinationRectangle)
    {
        // One blender is built per render and reused for every block.
        Blend blender = createBlender(tileRectangle, destinationRectangle);
        Iterator tileEnumerator = sourceBuffer.getBlocks(true).iterator();
        try
        {
            while (((Iterator) tileEnumerator).hasNext())
            {
                PixelBlock tile = (PixelBlock) ((Iterator) tileEnumerator).next();
                // Block bounds measure width in bytes, so dividing by channels gives pixels; a
                // width of 300 with 3 channels gives 100 pixels. Left and top are shifted by the
                // tile rectangle's origin to give absolute coordinates.
                Rectangle2 rectangle = new Rectangle2(
                    tileRectangle.getLeft() + tile.bounds.getLeft(),
                    tileRectangle.getTop() + tile.bounds.getTop(),
                    tile.bounds.getWidth() / channels,
                    tile.bounds.getHeight());
                // The converter sees each block as a standalone image placed at the origin.
                byte[] result = blender.convert(tile.getData(), new Rectangle2(Point2.getEmpty(), rectangle.getSize()));
                // The size argument receives the rectangle's right and bottom edges, not its width
                // and height.
                rowProcessor.process(rectangle, result, rectangle.getLocation(),
                    new Point2(rectangle.getRight(), rectangle.getBottom()));
            }
        }
        finally
        {
            // The iterator is disposed even if conversion or processing throws.
            if (TypeHelper.isInstanceOf(tileEnumerator, Disposable.class))
            {
                ((Disposable) tileEnumerator).dispose();
            }
        }
    }

    private Blend createBlender(Rectangle2 sourceRectangle, Rectangle2 targetRectangle)
    {
        // Cloning keeps offset from moving the caller's rectangle; the result is the source
        // rectangle expressed relative to the target's origin.
        Rectangle2 normalized = sourceRectangle.Clone();
        normalized.offset(-targetRectangle.getX(), -targetRectangle.getY());
        PixelDataFormat2 inputFormat = sourceImage.getRawDataSettings().getPixelDataFormat();
        PixelDataFormat2 outputFormat = targetFormat.getPixelDataFormat();
        // The intermediate format keeps the input's channel count, pixel format and caption but
        // uses 8 bits per channel. Every converter is therefore told it receives one byte per
        // channel, and its input stride is width times channel count.
        int[] bits = new int[inputFormat.getChannelsCount()];
        Arrays.fill(bits, 8);
        PixelDataFormat2 intermediate = PixelDataFormat2.create(bits, inputFormat.getPixelFormat(), inputFormat.getCaption());

        if (convertPixelFormat)
        {
            if (intermediate.getPixelFormat() == 4)
            {
                // Each profile comes from DefaultColorSpaces when no custom profile is set or
                // useDefaultProfiles is on; otherwise the custom one is used.
                BaseStream rgbProfile = renderOptions.getInputProfile() == null || renderOptions.useDefaultProfiles()
                    ? DefaultColorSpaces.getInputProfile().getStream()
                    : renderOptions.getInputProfile().getStream();
                BaseStream grayProfile = renderOptions.getOutputProfile() == null || renderOptions.useDefaultProfiles()
                    ? DefaultColorSpaces.getOutputProfile().getStream()
                    : renderOptions.getOutputProfile().getStream();
                DataWriter rgbStream = new DataWriter(rgbProfile);
                DataWriter grayStream = new DataWriter(grayProfile);
                // The profile writers are closed once setProfiles returns or throws, so the
                // converter must take what it needs from them during that call.
                try
                {
                    YccColorConverter yccSelector = new YccColorConverter();
                    yccSelector.initialize(
                        targetRectangle.getWidth(),
                        targetRectangle.getHeight(),
                        targetRectangle.getWidth() * intermediate.getChannelsCount(),
                        null,
                        intermediate,
                        normalized,
                        null,
                        outputFormat,
                        normalized.getWidth() * outputFormat.getChannelsCount(),
                        0,
                        null,
                        null,
                        0,
                        background);
                    yccSelector.setProfiles(rgbStream, grayStream, true, true);
                    return new Blend(yccSelector, outputFormat.getChannelsCount(), targetRectangle.getWidth(), zeroBytes);
                }
                finally
                {
                    StreamUtils.close(rgbStream);
                    StreamUtils.close(grayStream);
                }
            }
            else if (sourceImage.getRawDataSettings().getPixelDataFormat().getPixelFormat() == 5)
            {
                // Uses the same profile selection rule as the branch above.
                BaseStream cmykProfile = renderOptions.getInputProfile() == null || renderOptions.useDefaultProfiles()
                    ? DefaultColorSpaces.getInputProfile().getStream()
                    : renderOptions.getInputProfile().getStream();
                BaseStream grayProfile = renderOptions.getOutputProfile() == null || renderOptions.useDefaultProfiles()
                    ? DefaultColorSpaces.getOutputProfile().getStream()
                    : renderOptions.getOutputProfile().getStream();
                DataWriter cmykStream = new DataWriter(cmykProfile);
                DataWriter grayStream = new DataWriter(grayProfile);
                try
                {
                    YcckColorConverter ycckSelector = new YcckColorConverter();
                    ycckSelector.initialize(
                        targetRectangle.getWidth(),
                        targetRectangle.getHeight(),
                        targetRectangle.getWidth() * intermediate.getChannelsCount(),
                        null,
                        intermediate,
                        normalized,
                        null,
                        outputFormat,
                        normalized.getWidth() * outputFormat.getChannelsCount(),
                        0,
                        null,
                        null,
                        0,
                        background);
                    ycckSelector.setProfiles(cmykStream, grayStream, true, true);
                    return new Blend(ycckSelector, outputFormat.getChannelsCount(), targetRectangle.getWidth(), zeroBytes);
                }
                finally
                {
                    StreamUtils.close(cmykStream);
                    StreamUtils.close(grayStream);
                }
            }
            else
            {
                // The only path that passes the target's colour palette to its converter.
                BaseColorConverter formatSelector = PixelConverterFactory.create(
                    targetRectangle.getWidth(),
                    targetRectangle.getHeight(),
                    targetRectangle.getWidth() * intermediate.getChannelsCount(),
                    null,
                    intermediate,
                    normalized,
                    targetFormat.getColorPalette(),
                    outputFormat,
                    normalized.getWidth() * outputFormat.getChannelsCount(),
                    0,
                    null,
                    null,
                    0,
                    background);
                return new Blend(formatSelector, outputFormat.getChannelsCount(), targetRectangle.getWidth(), zeroBytes);
            }
        }
        else
        {
            // Chosen whenever the pixel format code is unchanged, including when no target format
            // was given; it is still initialized with both formats and strides, so bit depths can
            // still differ between input and output.
            BaseColorConverter passthrough = new PassthroughColorConverter();
            passthrough.initialize(
                targetRectangle.getWidth(),
                targetRectangle.getHeight(),
                targetRectangle.getWidth() * intermediate.getChannelsCount(),
                null,
                intermediate,
                normalized,
                null,
                outputFormat,
                normalized.getWidth() * outputFormat.getChannelsCount(),
                0,
                null,
                null,
                0,
                background);
            return new Blend(passthrough, outputFormat.getChannelsCount(), targetRectangle.getWidth(), zeroBytes);
        }
    }
}
