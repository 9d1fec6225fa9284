/*
 * Trace context with the flattened flag that EllipseTracer sets for strokes thinner than the
 * minimum width.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry5;

class ArcContext extends TraceContext {

    public boolean flattened = false;
}
