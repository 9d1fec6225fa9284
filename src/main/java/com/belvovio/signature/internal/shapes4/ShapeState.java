/*
 * Holds a package-visible long length and an int count, with no behaviour.
 */
package com.belvovio.signature.internal.shapes4;

final class ShapeState {

    long length;
    int count;

    public ShapeState() {}
}
