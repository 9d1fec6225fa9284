/*
 * Acts on a Readable without returning a value; Adapters wraps it as a Task.
 */
package com.belvovio.signature.internal.imaging.codec.callbacks;

public interface Visitor {
    void visit(Readable visitable);
}
