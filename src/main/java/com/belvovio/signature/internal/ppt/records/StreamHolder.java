/*
 * Keeps the CompoundFile passed to its constructor in a private field; the leaveOpen flag is not
 * stored.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.internal.compoundfile.CompoundFile;

public class StreamHolder { 
    private CompoundFile stream;

    public StreamHolder(CompoundFile stream, boolean leaveOpen) {
        this.stream = stream;
    }
}
