/*
 * Holds an int direction and a Brush2 target, both set by the constructor and only read afterwards
 * through the two package-private getters.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Brush2;

final class DirectionInfo
{
    private int direction;
    private Brush2 target;
    
    DirectionInfo(final int global, final Brush2 target) {
        this.direction = global;
        this.target = target;
    }
    
    final int getDirection() {
        return this.direction;
    }
    
    final Brush2 getTarget() {
        return this.target;
    }
}
