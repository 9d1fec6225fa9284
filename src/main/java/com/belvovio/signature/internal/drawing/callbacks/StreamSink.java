/*
 * Base of ReadableSink and ReadableTarget: reports whether it is ready, exposes a ContextState,
 * and applies a Rect2 with a ContextState into a ResultSink.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.ContextState;

public interface StreamSink {
    boolean isReady();

    ContextState getContext();

    void apply(Rect2 rect, ContextState contextState, ResultSink resultSink);
}
