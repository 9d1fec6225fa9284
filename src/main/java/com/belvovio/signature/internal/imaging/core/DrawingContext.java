/*
 * Holds drawing state in three containers: an ordered list of frame registers and two
 * integer-keyed tables of brushes and pens. Each getter returns the container itself, so callers
 * fill and read the same instances.
 */
package com.belvovio.signature.internal.imaging.core;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Annotated;
import com.belvovio.signature.internal.c.a.b.internal.records.HeaderRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;

public final class DrawingContext {
    private final GenericList<Register> frames = new GenericList<Register>();
    private final Dictionary2<Integer, Annotated> brushes = new Dictionary2<Integer, Annotated>();
    private final Dictionary2<Integer, AsyncStream> pens = new Dictionary2<Integer, AsyncStream>();


    /**
     * Needs at least one frame, and the first frame must be a HeaderRecord, or the cast fails.
     */
    public final HeaderRecord getFirstFrame() {
        return (HeaderRecord) frames.getItem(0);
    }


    public final GenericList<Register> getFrames() {
        return frames;
    }


    public final Dictionary2<Integer, Annotated> getBrushes() {
        return brushes;
    }


    public final Dictionary2<Integer, AsyncStream> getPens() {
        return pens;
    }

}
