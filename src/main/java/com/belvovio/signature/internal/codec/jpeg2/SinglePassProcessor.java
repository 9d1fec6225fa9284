/*
 * Decodes a requested rectangle of a JPEG in one pass and hands the converted pixels to a sink.
 * Each consume call checks the memory limit, resets the decoder's reader and decodes the whole
 * rectangle. It then builds a pixel converter from the decoder's output format to the target
 * format and encodes the decoded planes with it. The conversion decision is made once in the
 * constructor. The options cookie is stored once and passed to every converter that is built.
 */
package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.JpegBlockDecoder;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.ColorConverter;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.CopyConverter;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PixelConverterRegistry;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.RegionConverter;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.YcckToRgbConverter;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.Consumer2;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.DefaultStreamProvider;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.pixels2.PixelSource;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.pixels2.ResourceConfig;
import com.belvovio.signature.internal.pixels2.StreamCache;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.util2.TypeHelper;

public class SinglePassProcessor implements Consumer2 {
    private final JpegBlockDecoder context;
    private final ByteArrayVisitor sink;
    private final PixelSource quantSettings;
    /**
     * True only when a target colorSpace was given and its pixel-format mode differs from the mode
     * of the decoder's own tables.
     */
    private final boolean needsConversion;
    private final RenderParams colorSpace;

    /**
     * Opaque value taken from the options and passed as the last argument of every converter init;
     * it stays null when no options are supplied.
     */
    private Object cookie;

    public SinglePassProcessor(JpegBlockDecoder context, ByteArrayVisitor sink, RenderParams colorSpace, PixelSource quantSettings, OptionsSource options) {
        this.context = context;
        this.sink = sink;
        this.quantSettings = quantSettings;
        // A null colorSpace means the output stays in the decoder's own format, so conversion is
        // turned off and the decoder tables act as the target.
        if (colorSpace == null) {
            this.colorSpace = this.context.getTables();
            this.needsConversion = false;
        } else {
            this.colorSpace = colorSpace;
            this.needsConversion = this.context.getTables().getPixelFormat().getMode() != colorSpace.getPixelFormat().getMode();
        }
        if (options != null) {
            setOptions(options);
        }
    }

    @Override
    public final void consume(Rectangle2 rect) {
        // A limit applies only when ResourceConfig.getCount() is positive; the pixel count of the
        // rectangle times TypeHelper.sizeOf(9) must not exceed it, so a 100x50 rectangle is
        // checked as 5000 times that size.
        if (ResourceConfig.getCount() > 0 && rect.getWidth() * rect.getHeight() * TypeHelper.sizeOf(9) > ResourceConfig.getCount()) {
            throw new OutOfMemoryException();
        }
        // The reader is reset before every decode, so each rectangle is decoded from the reader's
        // reset state rather than from where an earlier call left it.
        this.context.getContext().getReader().reset();
        this.context.decode(this.context.getContext().getReader(), rect.copy());
        // The same rectangle serves as both region and tile, so the work rectangle offset inside
        // processBlocks is zero: a rect of (16,8,32,16) becomes (0,0,32,16).
        this.processBlocks(this.context.getPlanes(), rect.copy(), rect.copy());
    }

    /**
     * Converts the decoded planes for rect, which is placed relative to tileRect, and passes the
     * resulting bytes to the sink together with the rectangle's start and its right-bottom corner.
     */
    private void processBlocks(byte[][] planes, Rectangle2 rect, Rectangle2 tileRect) {
        Rectangle2 workRect = rect.copy();
        workRect.offset(-tileRect.getX(), -tileRect.getY());
        CodecResult codec = prepareCodec(rect.copy(), tileRect.copy());
        byte[] pixelData = codec.encode(planes, workRect.copy());
        sink.apply(rect.copy(), pixelData, rect.getLocation().getOffset(), new Point3(rect.getRight(), rect.getBottom()));
    }

    private CodecResult prepareCodec(Rectangle2 rect, Rectangle2 tileRect) {
        Rectangle2 workRect = rect.copy();
        workRect.offset(-tileRect.getX(), -tileRect.getY());

        // The decoder tables describe what the codec produced, and colorSpace describes what the
        // sink should receive; these are the same object when no colorSpace was given.
        PixelFormat2 codecOutputPixelFormat = this.context.getTables().getPixelFormat();
        PixelFormat2 sourcePixelFormat = this.colorSpace.getPixelFormat();

        // Same channel layout as the codec output, but 8 bits per channel.
        int[] newbpp = new int[codecOutputPixelFormat.getChannelCount()];
        for (int i = 0; i < newbpp.length; i++) {
            newbpp[i] = 8;
        }
        // The converter input is described as 8 bits per channel, so the source stride below is
        // simply width times channel count.
        PixelFormat2 newPixelFormat = new PixelFormat2(newbpp, codecOutputPixelFormat.getMode(), codecOutputPixelFormat.getName());
        rect.getWidth();
        byte[] destComponents = new byte[rect.getWidth() * rect.getHeight() * sourcePixelFormat.getChannelCount()];
        // Mode 4 uses RegionConverter, mode 5 uses YcckToRgbConverter, and any other mode goes
        // through PixelConverterRegistry; all three stream-based paths differ only in the
        // converter class.
        if (this.needsConversion) {
            CodecResult result;
            if (newPixelFormat.getMode() == 4) {
                // The end stream of quantSettings is used only when it exists and quantSettings is
                // not valid; otherwise the default input provider's stream is used. The
                // destination stream follows the same rule with the start stream.
                Stream2 srcStream = this.quantSettings.getEnd() != null && !this.quantSettings.isValid()
                        ? this.quantSettings.getEnd().getStream()
                        : DefaultStreamProvider.getInputProvider().getStream();
                Stream2 destStream = (this.quantSettings.getStart() != null && !this.quantSettings.isValid())
                        ? this.quantSettings.getStart().getStream()
                        : DefaultStreamProvider.getOutputProvider().getStream();

                SubStream start = new SubStream(srcStream);
                SubStream end = new SubStream(destStream);
                // The finally block returns both SubStreams to the StreamCache even if init or
                // configure throws.
                try {
                    RegionConverter converter = new RegionConverter();
                    // The input stride is the tile width times the converter's channel count. The
                    // output stride is the work width times the target channel count, for example
                    // 32 times 3, which is 96.
                    converter.init(tileRect.getWidth(), tileRect.getHeight(), tileRect.getWidth() * newPixelFormat.getChannelCount(), null, newPixelFormat, workRect.copy(), null, sourcePixelFormat, workRect.getWidth() * sourcePixelFormat.getChannelCount(), 0, null, null, 0, this.cookie);
                    converter.configure(start, end, false, false);
                    result = new CodecResult(converter, sourcePixelFormat.getChannelCount(), tileRect.getWidth());
                } finally {
                    StreamCache cache = (StreamCache) StreamCache.getInstance();
                    cache.releaseSource(start);
                    cache.releaseSource(end);
                }
            } else if (newPixelFormat.getMode() == 5) {
                Stream2 srcStream = this.quantSettings.getEnd() != null && !this.quantSettings.isValid()
                        ? this.quantSettings.getEnd().getStream()
                        : DefaultStreamProvider.getInputProvider().getStream();
                Stream2 destStream = (this.quantSettings.getStart() != null && !this.quantSettings.isValid())
                        ? this.quantSettings.getStart().getStream()
                        : DefaultStreamProvider.getOutputProvider().getStream();

                SubStream start = new SubStream(srcStream);
                SubStream end = new SubStream(destStream);
                try {
                    YcckToRgbConverter converter = new YcckToRgbConverter();
                    converter.init(tileRect.getWidth(), tileRect.getHeight(), tileRect.getWidth() * newPixelFormat.getChannelCount(), null, newPixelFormat, workRect.copy(), null, sourcePixelFormat, workRect.getWidth() * sourcePixelFormat.getChannelCount(), 0, null, null, 0, this.cookie);
                    converter.configure(start, end, false, false);
                    result = new CodecResult(converter, sourcePixelFormat.getChannelCount(), tileRect.getWidth());
                } finally {
                    StreamCache cache = (StreamCache) StreamCache.getInstance();
                    cache.releaseSource(start);
                    cache.releaseSource(end);
                }
            } else {
                // Only this path passes the target palette to the converter.
                ColorConverter converter = PixelConverterRegistry.convert(tileRect.getWidth(), tileRect.getHeight(), tileRect.getWidth() * newPixelFormat.getChannelCount(), null, newPixelFormat, workRect.copy(), this.colorSpace.getPalette(), sourcePixelFormat, workRect.getWidth() * sourcePixelFormat.getChannelCount(), 0, null, null, 0, this.cookie);
                result = new CodecResult(converter, sourcePixelFormat.getChannelCount(), tileRect.getWidth());
            }
            return result;
        } else {
            // The formats share a mode, so CopyConverter is used with the same strides as the
            // converting paths.
            ColorConverter converter = new CopyConverter();
            converter.init(tileRect.getWidth(), tileRect.getHeight(), tileRect.getWidth() * newPixelFormat.getChannelCount(), null, newPixelFormat, workRect.copy(), null, sourcePixelFormat, workRect.getWidth() * sourcePixelFormat.getChannelCount(), 0, null, null, 0, this.cookie);
            return new CodecResult(converter, sourcePixelFormat.getChannelCount(), tileRect.getWidth());
        }
    }

    private void setOptions(OptionsSource options) {
        this.cookie = options.getCookie();
    }
}
