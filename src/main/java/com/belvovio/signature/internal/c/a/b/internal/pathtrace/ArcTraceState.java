/*
 * Trace state with a flag that switches SegmentTracer into arc mode.
 */
package com.belvovio.signature.internal.c.a.b.internal.pathtrace;

class ArcTraceState extends TraceState {
    public boolean arc = false;
}
