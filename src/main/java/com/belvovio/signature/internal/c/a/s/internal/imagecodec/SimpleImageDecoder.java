/*
 * Decodes a requested region in a single pass: after an optional memory check it rewinds the
 * decoder's reader, decodes the bounds into the decoder's planes and hands those planes to
 * decodeInto.
 */
package com.belvovio.signature.internal.c.a.s.internal.imagecodec;

import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.s.internal.jpeg.BufferPool;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.pixels2.PixelSource;
import com.belvovio.signature.internal.pixels2.ResourceConfig;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.Consumer2;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.JpegScanDecoder;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.awt.image.BufferedImage;

public class SimpleImageDecoder extends ImageProcessorBase<JpegScanDecoder> implements Consumer2 {
    public SimpleImageDecoder(JpegScanDecoder decoder, ByteArrayVisitor settings, RenderParams colorSpace,
                              PixelSource dest, OptionsSource options, BufferPool decoderState,
                              BufferedImage image) {
        super(decoder, settings, colorSpace, dest, options, decoderState, image);
    }

    @Override
    public final void consume(Rectangle2 bounds) {
        // The limit applies only when ResourceConfig reports a positive count. The estimate is
        // area times the size TypeHelper gives for type code 9, so a 100 by 50 region needs 5000
        // times that size.
        if (ResourceConfig.getCount() > 0) {
            long memoryRequired = bounds.getWidth() * bounds.getHeight() * TypeHelper.sizeOfType(9);

            if (memoryRequired > ResourceConfig.getCount()) {
                throw new OutOfMemoryException();
            }
        }


        // Rewinding first makes decoding start from the beginning of the reader's data, whatever
        // was read before.
        source.getContext().getReader().rewind();
        source.decode(source.getContext().getReader(), bounds.copy());

        // Perform blocks merge and write the tile to the output
        decodeInto(source.getPlanes());
    }
}
