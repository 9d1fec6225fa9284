/*
 * Tries a fixed, ordered set of four image factories on one stream and returns the result of the
 * first that does not throw, or null when every one throws. The set is built once in a static
 * initializer and shared by all instances. decode wraps a raw AsyncStream in an OffsetStream,
 * pairs it with a fresh ImageData2 and hands both to create.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec4;

import com.belvovio.signature.internal.callbacks.ResourceFactory;
import com.belvovio.signature.internal.c.a.b.internal.imagecodec2.GifImageLoader;
import com.belvovio.signature.internal.c.a.b.internal.imagecodec2.JpegParser;
import com.belvovio.signature.internal.c.a.b.internal.imagecodec2.PngImageLoader;
import com.belvovio.signature.internal.c.a.b.internal.imagecodec2.TiffReader;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.common.shared.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.common.shared.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.common.shared.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RasterImage2;

import java.util.ArrayList;
import java.util.List;

public class ImageDecoder implements ResourceFactory
{

    /**
     * Static and shared by every instance; order matters, because the first factory that returns
     * without throwing decides the result.
     */
    private static List<ResourceFactory> decoders = new ArrayList<ResourceFactory>();

    static
    {
        decoders.add(new TiffReader());
        decoders.add(new JpegParser());
        decoders.add(new PngImageLoader());
        decoders.add(new GifImageLoader());
    }

    public ImageDecoder()
    {

    }

    @Override
    public RasterImage2 create(OffsetStream stream, ImageData2 imageData)
    {
        // Only a thrown exception moves on to the next factory; a normal return ends the loop even
        // when the returned image is null.
        for (ResourceFactory decoder : decoders)
        {
            try
            {
                RasterImage2 result = decoder.create(stream, imageData);
                return result;
            }
            catch (Exception ex)
            {
                // try the next decoder
            }
        }

        // Reached only when each of the four factories threw.
        return null;
    }

    public RasterImage2 decode(AsyncStream result)
    {
        // Each call gets its own ImageData2, so no image data is carried between decodes.
        ImageData2 data = new ImageData2();
        return create(new OffsetStream(result), data);
    }
}
