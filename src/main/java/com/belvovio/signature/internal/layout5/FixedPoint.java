/*
 * Holds an x and y pair as two LevelFlag values, built from two ints, from a packed long or from
 * existing flags, and prints them as "X:…, Y:…".
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class FixedPoint
{
    private LevelFlag x;
    private LevelFlag y;
    
    FixedPoint() {
        this(0L);
    }
    
    FixedPoint(final int x, final int y) {
        // Packs the two ints with ObjectUtil.pack and hands the long to the splitting constructor.
        this(ObjectUtil.pack(x, y));
    }
    
    // low 32 bits hold x, high 32 bits hold y
    FixedPoint(final long n) {
        // For example 0x0000000500000003L gives x 3 and y 5; both flags are created with false.
        this(new LevelFlag((int)n, false), new LevelFlag((int)(n >> 32), false));
    }
    
    FixedPoint(final LevelFlag x, final LevelFlag y) {
        this.x = x;
        this.y = y;
    }
    
    final LevelFlag getX() {
        return this.x;
    }
    
    final LevelFlag getY() {
        return this.y;
    }
    
    @Override
    public final String toString() {
        return StringUtil.format("X:{0}, Y:{1}", new Object[] { this.x.toString(), this.y.toString() });
    }
}
