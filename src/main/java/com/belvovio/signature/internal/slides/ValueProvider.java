/*
 * Computes a single float value from a shape's bounds.
 */
package com.belvovio.signature.internal.slides;

interface ValueProvider {
    float getValue(ShapeBounds3 shapeBounds);
}
