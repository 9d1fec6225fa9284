/*
 * Abstract base whose compute method yields a double, memoized by ValueCache.
 */
package com.belvovio.signature.internal.imaging.engine.core.codecs.cache;

public abstract class Computable {
    public abstract double compute();
}
