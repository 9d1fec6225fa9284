/*
 * Shared state for the JPEG decoders: render tables, a decode context and a precision, each with a
 * plain getter and setter. JpegScanDecoder reads all its stream state from context, so context
 * must be set before its decode is called.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg7;

import com.belvovio.signature.internal.codec.jpeg2.DecodeContext;
import com.belvovio.signature.internal.pixels2.RenderParams;

public abstract class JpegDecoderBase {
    protected RenderParams tables;
    protected DecodeContext context;
    protected int precision;

    public final RenderParams getTables() {
        return tables;
    }

    public final void setTables(RenderParams value) {
        tables = value;
    }

    public final DecodeContext getContext() {
        return context;
    }

    public final void setContext(DecodeContext value) {
        context = value;
    }

    public final int getPrecision() {
        return precision;
    }

    public final void setPrecision(int value) {
        precision = value;
    }

}
