/*
 * Declares the callback that processes one record against a graphics context and a WMF device
 * context; HandlerRegistry chooses the subclass by record type.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers3;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

/**
 * Base class for specific record handlers
 */
public abstract class RecordHandler {
    public abstract void handle(IntPairRecord record, GraphicsContext api, WmfDeviceContext state);
}
