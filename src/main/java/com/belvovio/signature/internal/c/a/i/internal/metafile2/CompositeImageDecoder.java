package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.RasterLayer;
import com.belvovio.signature.internal.lib.dotnet.imaging.internal.decoding.ImageDecoder;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.ArrayList;
import java.util.List;

/**
 * Composite implementation of picture decoder.
 */
public class CompositeImageDecoder implements ImageDecoder {
    /**
     * Filled once at class load. decode tries the entries in this order and keeps the first
     * image one yields without throwing.
     */
    private final static List<ImageDecoder> decoders = new ArrayList<ImageDecoder>();

    static {
        decoders.add(new com.belvovio.signature.internal.c.a.i.internal.reader2.TiffReader());
        decoders.add(new com.belvovio.signature.internal.c.a.i.internal.reader2.JpegDecoder());
        decoders.add(new com.belvovio.signature.internal.c.a.i.internal.reader2.ThirdFormatDecoder());
        decoders.add(new com.belvovio.signature.internal.c.a.i.internal.reader2.FrameParser());
    }

    /**
     * Decodes the specified stream with the first registered decoder that yields an image.
     *
     * @param stream     The stream.
     * @param decodeSize The decode options.
     * @return the decoded image, or null if no decoder yields one.
     */
    public RasterLayer decode(BoundedStream stream, DecodeOptions decodeSize) {
        // Each decoder starts at the same position; one that throws or returns null passes the
        // stream on. null comes back when no decoder yields an image.
        long start = stream.getPosition();
        for (ImageDecoder decoder : decoders) {
            try {
                stream.setPosition(start);
                RasterLayer result = decoder.decode(stream, decodeSize);
                if (result != null) {
                    return result;
                }
            } catch (Exception ex) {
                // try the next decoder
            }
        }

        return null;
    }

    /**
     * Decodes the stream.
     *
     * @param stream The stream.
     * @return the decoded image.
     */
    public RasterLayer decodeStream(final Stream stream) {
        // Wraps the stream with default decode options.
        return this.decode(new BoundedStream(stream), new DecodeOptions());
    }

}
