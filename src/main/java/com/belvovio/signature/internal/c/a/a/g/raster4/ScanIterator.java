/*
 * Abstract disposable base for iterators that read from a PixelBlockIterator source; subclasses
 * report completion through isDone.
 */
package com.belvovio.signature.internal.c.a.a.g.raster4;

import com.belvovio.signature.internal.drawing.text.DisposableBase;

public abstract class ScanIterator<T> extends DisposableBase {

    protected final PixelBlockIterator<T> source;

    protected ScanIterator(PixelBlockIterator<T> source) {
        this.source = source;
    }

    public abstract boolean isDone();
}
