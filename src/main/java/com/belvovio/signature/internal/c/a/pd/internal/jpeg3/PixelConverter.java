/*
 * Turns packed int pixels into bytes of one JPEG color model and forwards them to a downstream
 * byte sink, while byte input passes through unchanged. The static factory picks the subclass from
 * the options' sampling factor. Subclasses supply convertRow and the colorType that sizes the
 * output buffer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.converters.CmykConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters.GrayscaleConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters.RgbConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters.YCbCrConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters.YcckConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.options2.JpegOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.sinks.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.sinks.PixelSink;

public abstract class PixelConverter implements PixelSink, ByteSink2 {
    /**
     * Receives every converted or passed-through block.
     */
    protected ByteSink2 source;
    /**
     * Must be non-null before encodeInts runs, since its bytes per pixel size the buffer; this
     * class never assigns it.
     */
    protected ColorModel3 colorType;

    public static PixelConverter create(ByteSink2 source, JpegOptions2 info) {
        PixelConverter result;

        // Values 0 to 4 map to YCbCr, grayscale, CMYK, YCCK and RGB converters; any other value
        // throws.
        switch (info.getSamplingFactor()) {
            case 0:
                result = new YCbCrConverter(source);
                break;

            case 1:
                result = new GrayscaleConverter(source);
                break;

            case 2:
                result = new CmykConverter(source);
                break;

            case 3:
                // For value 3 the options object itself is changed. Missing tables are filled with
                // defaults, and existing ones are rewound to position 0 so the converter reads
                // them from the start even after an earlier use.
                if (info.getLumaTable() == null) {
                    info.setLumaTable(GraphemeString.getDefaultLumaTable());
                } else {
                    info.getLumaTable().getStream().seek(0L, 0);
                }
                if (info.getChromaTable() == null) {
                    info.setChromaTable(GraphemeString.getDefaultChromaTable());
                } else {
                    info.getChromaTable().getStream().seek(0L, 0);
                }
                result = new YcckConverter(source, info.getLumaTable().getStream(), info.getChromaTable().getStream());
                break;

            case 4:
                result = new RgbConverter(source);
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }

        return result;
    }

    @Override
    public void encodeInts(Rectangle2 bounds, int[] input, Point2 paletteRows, Point2 row) {
        // The buffer covers the whole rectangle: a 4 by 2 bounds at 3 bytes per pixel gives 24
        // bytes. convertRow fills it before the same bounds and points are forwarded.
        byte[] result = new byte[bounds.getWidth() * bounds.getHeight() * this.colorType.getBytesPerPixel()];
        this.convertRow(input, result);
        this.source.encodeBytes(bounds.copy(), result, paletteRows.copy(), row.copy());
    }

    protected abstract void convertRow(int[] input, byte[] result);

    @Override
    public void encodeBytes(Rectangle2 bounds, byte[] input, Point2 paletteRows, Point2 row) {
        this.source.encodeBytes(bounds.copy(), input, paletteRows.copy(), row.copy());
    }

    @Override
    public void encodeBytesFiltered(final Rectangle2 bounds, final byte[] data, final Point2 paletteRows, final Point2 paletteEntries, final DecodeOptions filter) {
        // Always throws here; filtered byte input is not handled at this level.
        throw new NotSupportedException3();
    }
}
