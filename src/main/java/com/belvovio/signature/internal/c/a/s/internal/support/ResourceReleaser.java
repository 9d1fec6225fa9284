/*
 * Releases the shared source behind a SubStream. It follows the base stream through any
 * SynchronizedStream wrappers by recursion, and when it reaches a SharedStream that is not yet
 * disposed it hands that stream back to the StreamCache singleton. Any other stream type is left
 * alone.
 */
package com.belvovio.signature.internal.c.a.s.internal.support;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.pixels2.SharedStream;
import com.belvovio.signature.internal.pixels2.StreamCache;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.compat.embedded.slides.internal.streams.SynchronizedStream;

public class ResourceReleaser {

    public static void release(SubStream stream) {
        releaseSource(stream.getBaseStream());
    }

    private static void releaseSource(Stream2 stream) {

        if (stream instanceof SharedStream) {

            SharedStream sharedStream = (SharedStream) stream;

            // A shared stream that is already disposed is skipped.
            if (!sharedStream.isDisposed()) {

                ((StreamCache) StreamCache.getInstance())
                        .releaseSource(sharedStream);
            }
        } else if (stream instanceof SynchronizedStream) {
            // unwrap the synchronized stream and release its inner stream

            releaseSource(((SynchronizedStream) stream).getInner());
        }
    }
}
