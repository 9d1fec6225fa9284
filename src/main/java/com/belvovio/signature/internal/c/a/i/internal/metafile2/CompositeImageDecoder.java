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
     * Filled once at class load. decode consults only the first entry, so the order here decides
     * which reader runs.
     */
    private final static List<ImageDecoder> decoders = new ArrayList<ImageDecoder>();

    static {
        decoders.add(new com.belvovio.signature.internal.c.a.i.internal.reader2.TiffReader());
        decoders.add(new com.belvovio.signature.internal.c.a.i.internal.reader2.JpegDecoder());
        decoders.add(new com.belvovio.signature.internal.c.a.i.internal.reader2.ThirdFormatDecoder());
        decoders.add(new com.belvovio.signature.internal.c.a.i.internal.reader2.FrameParser());
    }

    /**
     * Decodes the specified stream with the first registered decoder.
     *
     * @param stream     The stream.
     * @param decodeSize The decode options.
     * @return the decoded image, or null if no decoder is registered.
     */
    public RasterLayer decode(BoundedStream stream, DecodeOptions decodeSize) {
        // Returns on the first pass, with the first decoder's result even if null. null comes back
        // only when the list is empty.
        for (ImageDecoder decoder : decoders) {
            return decoder.decode(stream, decodeSize);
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
