/*
 * Shared final step for strip decoders: a subclass decodes part of its source into byte buffers,
 * then calls writeTiles, which picks a color converter from the source header's pixel format, runs
 * it over the buffers and reports the region to the ResultSink. The color model given at
 * construction decides whether conversion is needed. When it is, converters for models 4 and 5
 * also get two profile streams taken from the JpegImage2 config. sourceRect and targetRect are
 * mutable state that a subclass sets before calling writeTiles; both start as empty Rect2
 * instances.
 */
package com.belvovio.signature.internal.raster.tiling;

import com.belvovio.signature.internal.c.a.b.internal.codec2.JpegImage2;
import com.belvovio.signature.internal.c.a.b.internal.colorconvert.CmykTransformConverter;
import com.belvovio.signature.internal.c.a.b.internal.colorconvert.ImageConverterBase;
import com.belvovio.signature.internal.c.a.b.internal.colorconvert.InvertingCmykConverter;
import com.belvovio.signature.internal.c.a.b.internal.colorconvert.PlanarToBgrConverter;
import com.belvovio.signature.internal.c.a.b.internal.colorconvert.PlanarToRgbConverter;
import com.belvovio.signature.internal.c.a.b.internal.colorconvert.RawCopyConverter;
import com.belvovio.signature.internal.c.a.b.internal.colorconvert.TransformRgbConverter;
import com.belvovio.signature.internal.c.a.b.internal.colorconvert.YccLookupConverter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.ImageStateBase;
import com.belvovio.signature.internal.bundled.lib.imaging.internal.numerics.EncodingMode;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.bundled.lib.imaging.internal.system.ErrorText;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.IccProfiles;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.RasterImageHolder;

import java.awt.image.BufferedImage;

/**
 * Base class for image decoders
 *
 * @param <T> Source type
 */
public class BaseConverter<T extends ImageStateBase> {
    /**
     * Passed to each converter that createConverter builds.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final BufferedImage image;

    /**
     * Read only by primaryTable and secondaryTable, which take their profile streams from it.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final JpegImage2 config;
    /**
     * Region covered by the decoded buffers; TiledConverter replaces it on each pass, and its
     * width and height size the per-component transform there.
     */
    protected Rect2 sourceRect = new Rect2();
    /**
     * Region reported to the output; writeTiles also sizes the converter from its width and
     * height, so it must be set before writeTiles runs.
     */
    protected Rect2 targetRect = new Rect2();
    /**
     * Fixed at construction; it decides whether models 4 and 5 get profile-based converters and
     * whether TiledConverter counts extra conversion memory.
     */
    protected final boolean convertColors;
    protected final T source;
    protected final ResultSink output;
    protected final RasterImageHolder settings;
    protected final ContextState colorModel;

    //region .ctor
    
    /**
     * Constructor
     * @param source Source for decoding
     * @param output Consumer
     * @param colorModel Color model
     * @param settings Image holder
     * @param fillSettings Fill settings
     */
    BaseConverter(final T source, final ResultSink output, final ContextState colorModel, final RasterImageHolder settings, final FillSettings fillSettings, final JpegImage2 config, final BufferedImage image){
        this.source = source;
        this.output = output;
        this.settings = settings;
        // A null colorModel falls back to the source's own header, so later code can read
        // colorModel's clipper without a null check.
        this.colorModel = colorModel != null ? colorModel : this.source.getHeader();

        // Conversion is needed only when a model was passed in and its clipper's color model
        // differs from the source header's; a null argument leaves this false even though
        // colorModel now holds the header.
        this.convertColors = colorModel != null &&
                this.source.getHeader().getClipper().getColorModel() != colorModel.getClipper().getColorModel();

        this.config = config;
        this.image = image;
    }
    //endregion

    //region Protected methods

    /**
     * Converts the decoded buffers and writes the target region
     * @param tiles decoded buffers
     */
    protected void writeTiles(final byte[][] tiles){
        this.targetRect.copy().offset(-this.sourceRect.getX(), -this.sourceRect.getY());

        final PixelFormat2 format = this.source.getHeader().getClipper();

        // The source width goes through TypeHelper.roundUp with 8, and the scan width counts 8 per
        // sample byte; EncodingMode.stride combines them into the row stride that convert2 uses to
        // step through each buffer.
        final int imageWidth = TypeHelper.roundUp(this.source.getInfo().getPalette().getWidth(), 8);
        final int scanWidth = 8 * this.source.getInfo().getPalette().getSampleBytes();
        final int stride = EncodingMode.stride(imageWidth, scanWidth);

        // The converter size comes from targetRect, not from the source, so only the target region
        // is converted.
        final ImageConverterBase converter = this.createConverter(this.targetRect.getWidth(), this.targetRect.getHeight(), format);
        converter.convert2(tiles, stride);

        // Passes copies of targetRect and its size, and a point at its left edge and bottom row.
        this.output.write(this.targetRect.copy(), new byte[0], this.targetRect.getSize().copy(), new IntPoint(this.targetRect.getLeft(), this.targetRect.getBottom()));
    }

    /**
     * Picks the converter from the numeric color model of the source format. Models 4 and 5 get
     * two profile streams only when convertColors is set. Any value outside 0 to 5 throws
     * NotImplementedException2, with the format in its message.
     */
    private ImageConverterBase createConverter(final int imageWidth, final int imageHeight, final PixelFormat2 format){
        if (format.getColorModel() == 5){
            if (this.convertColors){
                return new CmykTransformConverter(imageWidth, imageHeight, new OffsetStream(this.primaryTable()), new OffsetStream(this.secondaryTable()), this.image);
            } else{
                return new InvertingCmykConverter(imageWidth, imageHeight, this.image);
            }
        } else if (format.getColorModel() == 4){
            if (this.convertColors){
                return new TransformRgbConverter(imageWidth, imageHeight, new OffsetStream(this.primaryTable()), new OffsetStream(this.secondaryTable()), this.image);
            } else{
                return new InvertingCmykConverter(imageWidth, imageHeight, this.image);
            }
        } else if (format.getColorModel() == 1){
            return new PlanarToRgbConverter(imageWidth, imageHeight, this.image);
        } else if (format.getColorModel() == 2){
            return new PlanarToBgrConverter(imageWidth, imageHeight, this.image);
        } else if (format.getColorModel() == 0){
            return new RawCopyConverter(imageWidth, imageHeight, this.image);
        } else if (format.getColorModel() == 3){
            return new YccLookupConverter(imageWidth, imageHeight, this.image);
        } else{
            throw new NotImplementedException2(ErrorText.format("Cannot perform conversion for {0} format.", new Object[]{format}));
        }
    }

    /**
     * Uses the config's table B unless it is absent or isModified2 is true; in either of those
     * cases it streams the profile from IccProfiles.createSwopProfile instead.
     */
    private AsyncStream primaryTable(){
        return this.config.getQuantizationTableB() == null || this.config.isModified2() ? IccProfiles.createSwopProfile().toStream() : this.config.getQuantizationTableB().toStream();
    }

    /**
     * Same rule as primaryTable but for table A, falling back to IccProfiles.createSrgbProfile.
     */
    private AsyncStream secondaryTable(){
        return this.config.getQuantizationTableA() == null || this.config.isModified2() ? IccProfiles.createSrgbProfile().toStream() : this.config.getQuantizationTableA().toStream();
    }
    //endregion
}
