/*
 * Holds two transforms; combine calls multiply, passing the second transform and 1, on the result
 * of first.copy() and returns that result.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class NodePair
{
    private Transform3 first;
    private Transform3 second;
    
    NodePair(final Transform3 first, final Transform3 second) {
        super();
        this.first = first;
        this.second = second;
    }
    
    final Transform3 combine() {
        final Transform3 copy;
        (copy = this.first.copy()).multiply(this.second, 1);
        return copy;
    }
    
    final Transform3 getFirst() {
        return this.first;
    }
    
    final Transform3 getSecond() {
        return this.second;
    }
}
