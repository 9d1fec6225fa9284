/*
 * Receives writes from an EvalContext, reports whether closed, and takes a dirty mark.
 */
package com.belvovio.signature.internal.shapes4;

interface StreamSink
{
    void write(final EvalContext context);
    
    boolean isClosed();
    
    void setDirty(final boolean dirty);
}
