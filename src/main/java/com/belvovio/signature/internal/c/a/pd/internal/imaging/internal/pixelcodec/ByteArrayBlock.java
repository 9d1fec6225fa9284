/*
 * Turns int pixels into bytes and passes them on. A subclass supplies encode, and process sends
 * its output, with the same area and points, to the wrapped DecoderContext. When the target can
 * also be used as a SeekableStream, the call to the target runs after scope.enter(), and the token
 * that enter() returns is passed to exit() if that call throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.SeekableStream;

public abstract class ByteArrayBlock implements PixelProcessor {
    private final DecoderContext target;
    private final SeekableStream scope;

    protected ByteArrayBlock(DecoderContext target) {
        this.target = target;
        // process takes the plain branch whenever this is null.
        scope = TypeHelper.cast(target, SeekableStream.class);
    }

    /**
     * Must produce the byte layout the target expects for the same pixels, because the result goes
     * straight to target.process.
     */
    protected abstract byte[] encode(int[] data);

    @Override
    public void process(Rectangle2 scanArea, int[] data, Point2 srcPoint, Point2 dstPoint) {
        if (scope != null) {
            Object closableLock = scope.enter();
            boolean shouldExit = true;
            try {
                target.process(
                        scanArea, encode(data), srcPoint, dstPoint
                );
                shouldExit = false;
            } finally {
                // the scope is only left here when processing failed
                if (shouldExit)
                    scope.exit(closableLock);
            }
        } else {
            target.process(
                    scanArea, encode(data), srcPoint, dstPoint
            );
        }
    }
}
