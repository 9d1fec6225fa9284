/*
 * Base for the JPEG output stages; it keeps the decoder, output visitor, destination and color
 * parameters, and decides once at construction whether a color transform is needed. decodeInto
 * picks a PixelConverter from the decoder's pixel format mode. It feeds that converter the
 * component planes with a row width taken from the full stream width, then reports the source
 * bounds to the settings visitor. Subclasses set tileBounds and sourceBounds before calling
 * decodeInto. Converters for modes 4 and 5 read source and destination profile streams from the
 * buffer pool, or default palettes when none apply.
 */
package com.belvovio.signature.internal.c.a.s.internal.imagecodec;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.jpeg.BufferPool;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging3.BgrConverter;
import com.belvovio.signature.internal.c.a.s.internal.imaging3.CmykIccConverter;
import com.belvovio.signature.internal.c.a.s.internal.imaging3.CmykInvertConverter;
import com.belvovio.signature.internal.c.a.s.internal.imaging3.CmykTransformConverter;
import com.belvovio.signature.internal.c.a.s.internal.imaging3.GrayscaleConverter;
import com.belvovio.signature.internal.c.a.s.internal.imaging3.PixelConverter;
import com.belvovio.signature.internal.c.a.s.internal.imaging3.RgbConverter;
import com.belvovio.signature.internal.c.a.s.internal.imaging3.YccToRgbConverter;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.c.a.s.internal.pixels.DefaultPalettes;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.pixels2.PixelSource;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.IntMath;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.JpegDecoderBase;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.awt.image.BufferedImage;

public class ImageProcessorBase<T extends JpegDecoderBase> {
    protected final T source;
    protected final ByteArrayVisitor settings;
    protected final PixelSource destination;
    protected final RenderParams colorSpace;
    protected final boolean needsColorTransform;

    private final BufferPool decoderState;
    private final BufferedImage image;

    /**
     * Area of the decoded buffers in image coordinates; decodeInto negates its origin to get the
     * offset into them.
     */
    protected Rectangle2 tileBounds = new Rectangle2();
    protected Rectangle2 sourceBounds = new Rectangle2();

    ImageProcessorBase(T decoder, ByteArrayVisitor settings, RenderParams colorSpace, PixelSource dest, OptionsSource
            options, BufferPool decoderState,
                       BufferedImage outputImage) {
        this.source = decoder;
        this.settings = settings;
        this.destination = dest;
        // With no color parameters given, the decoder's own tables are used, and the null check on
        // the next line then leaves needsColorTransform false.
        this.colorSpace = (colorSpace != null) ? colorSpace : source.getTables();
        // A transform is needed only when parameters were passed and their pixel format mode
        // differs from the decoder's; equal modes give false even with explicit parameters.
        this.needsColorTransform = (colorSpace != null) && (source.getTables().getPixelFormat().getMode() != colorSpace
                .getPixelFormat().getMode());
        this.decoderState = decoderState;
        this.image = outputImage;
    }

    /**
     * Converts the decoded component data and writes the source bounds to the output.
     */
    protected void decodeInto(byte[][] data) {
        int offsetX = -tileBounds.getX();
        int offsetY = -tileBounds.getY();

        sourceBounds.copy().offset(offsetX, offsetY);

        PixelFormat2 pixelFormat = source.getTables().getPixelFormat();

        // Row width is derived from the full stream width rather than from sourceBounds, rounded
        // with IntMath.roundUp against 8 times the channel count, and passed to the converter with
        // the planes.
        int rowWidth = IntMath.roundUp(TypeHelper.convertTo(Integer.valueOf(source.getContext().getStream().getWidth()), 8), 8 * source.getContext().getStream().getChannelCount());

        // Merge the decoded data and write it to the target
        PixelConverter converter = createConverter(sourceBounds.getWidth(), sourceBounds.getHeight(), pixelFormat);
        converter.convertRows(data, rowWidth);

        // After conversion the visitor receives a copy of the source rectangle, its top-left
        // location and its bottom-right corner as a Point3.
        settings.apply(sourceBounds.copy(), new byte[0], sourceBounds.getLocation().copy(),
                new Point3(sourceBounds.getRight(), sourceBounds.getBottom()));
    }

    private PixelConverter createConverter(int width, int height, PixelFormat2 format) {
        // Modes 5 and 4 choose between a profile-based converter and CmykInvertConverter according
        // to needsColorTransform. Modes 1, 2, 0 and 3 map to a single converter each, and any
        // other mode throws NotImplementedException naming the format.
        if (format.getMode() == 5) {
            if (needsColorTransform) {
                // Each call wraps the destination and source palette streams in new SubStream
                // instances.
                return new CmykIccConverter(width, height, new SubStream(getDestinationPalette()), new SubStream
                        (getSourcePalette()), image);
            } else {
                return new CmykInvertConverter(width, height, image);
            }
        }

        if (format.getMode() == 4) {
            if (needsColorTransform) {
                return new CmykTransformConverter(width, height, new SubStream(getDestinationPalette()), new SubStream
                        (getSourcePalette()), image);
            } else {
                return new CmykInvertConverter(width, height, image);
            }
        }

        if (format.getMode() == 1) {
            return new RgbConverter(width, height, image);
        }

        if (format.getMode() == 2) {
            return new BgrConverter(width, height, image);
        }

        if (format.getMode() == 0) {
            return new GrayscaleConverter(width, height, image);
        }

        if (format.getMode() == 3) {
            return new YccToRgbConverter(width, height, image);
        }

        throw new NotImplementedException(StringHelper.format("Cannot perform conversion for {0} format.", new Object
                []{format}));
    }

    private Stream2 getDestinationPalette() {
        // The default destination palette is used when the pool has no destination profile or
        // reports profiles as ignored; getSourcePalette applies the same rule to the source
        // profile.
        return (decoderState.getDestinationProfile() == null) || (decoderState.isProfileIgnored())
                ? DefaultPalettes.getDestination().getStream()
                : decoderState.getDestinationProfile().getStream();
    }

    private Stream2 getSourcePalette() {
        return (decoderState.getSourceProfile() == null) || (decoderState.isProfileIgnored())
                ? DefaultPalettes.getSource().getStream()
                : decoderState.getSourceProfile().getStream();
    }
}
