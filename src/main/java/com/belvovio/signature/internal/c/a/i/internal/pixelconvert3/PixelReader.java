/*
 * Base for the byte-to-ARGB readers. A row of raw pixel bytes arrives through the ColorSpace2 byte
 * interface, a subclass turns it into ARGB ints, and the ints go to the ImageSink given at
 * construction. The rectangle and both points are forwarded by way of their copy() results.
 * Subclasses must supply toInts, and override toIntsWithOptions only if they need options.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert3;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.pipeline.ColorSpace2;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.pipeline.ImageSink;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngImageInfo;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * Used to parse scanline bytes into a series of ARGB32 pixels.
 */
public abstract class PixelReader implements ColorSpace2
{
    /**
     * Receiver of the converted ints; both write methods end in its writePixels.
     */
    private ImageSink source = null;
    private PngImageInfo colorInfo = null;

    public PixelReader(ImageSink source, PngImageInfo colorInfo)
    {
        this.source = source;
        this.colorInfo = colorInfo;
    }

    @Override
    public void writeBytes(Rectangle2 fillRectangle, byte[] data, Point2 maxRGB, Point2 nTileSize)
    {
        int[] pixels = toInts(data);
        source.writePixels(fillRectangle.copy(), pixels, maxRGB.copy(), nTileSize.copy());
    }

    /**
     * A null options object falls back to plain toInts, giving the same result as writeBytes; a
     * non-null one goes to toIntsWithOptions, which throws unless the subclass overrides it.
     */
    @Override
    public void writeBytesWithOptions(Rectangle2 fillRectangle, byte[] data, Point2 maxRGB, Point2 nTileSize, DecodeOptions options)
    {
        int[] pixels = options == null ? toInts(data) : toIntsWithOptions(data, options);
        source.writePixels(fillRectangle.copy(), pixels, maxRGB.copy(), nTileSize.copy());
    }

    protected abstract int[] toInts(byte[] data);

    /**
     * Refuses the call by default, so only readers that override it, such as the indexed reader,
     * can be driven with options.
     */
    protected int[] toIntsWithOptions(byte[] data, DecodeOptions options)
    {
        throw new NotImplementedException();
    }
    
    private byte[] downscale16To8(byte[] data)
    {
        MemoryStream output = new MemoryStream(data.length / 2);
        for (int i = 0; i < data.length; i += 2)
        {
            output.writeByte((byte)MathUtils.floor((((data[i] & 0xff) << 8) | (data[i + 1] & 0xff)) * 255 / 65535.0 + 0.5));
        }
        
        return output.toArray();
    }
}
