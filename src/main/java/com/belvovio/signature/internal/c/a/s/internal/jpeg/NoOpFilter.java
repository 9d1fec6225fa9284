/*
 * A ShortTransform that leaves the array untouched, chosen by ComponentFilters when a component is
 * fully sampled.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg;

class NoOpFilter implements ShortTransform {
    @Override
    public final void transform(short[] array, int length) {
    }
}
