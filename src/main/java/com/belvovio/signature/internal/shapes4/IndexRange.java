/*
 * Mutable pair of start and end indices, both starting at zero.
 */
package com.belvovio.signature.internal.shapes4;

final class IndexRange {
    int start;
    int end;

    public IndexRange() {
        this.start = 0;
        this.end = 0;
    }
}
