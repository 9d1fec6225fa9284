package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;

/**
 * Tags whether a given pair of values exceeded a given pair of limits.
 */
final class FlagPair
{
    FlagPair()
    {
        this(false, false);
    }

    FlagPair(boolean first, boolean second)
    {
        firstExceeded = first;
        secondExceeded = second;
    }

    /**
     * Returns true if the first value was exceeded.
     */
    final boolean getFirstExceeded() { return firstExceeded; }

    private boolean firstExceeded;

    /**
     * Returns true if the second value was exceeded.
     */
    final boolean getSecondExceeded() { return secondExceeded; }

    private boolean secondExceeded;

    /**
     * The high bits hold the second float. Both checks are strict, so a value equal to its limit
     * is not flagged.
     */
    static FlagPair createFromLong(long source, int maxFirst, int maxSecond)
    {
        // The low 32 bits of the source hold the first value as float bits.
        return new FlagPair(
                Float.intBitsToFloat((int)source) > maxFirst,
                FloatBits.highBitsToFloat(source) > maxSecond);
    }

    /**
     * An empty flag never counts as exceeded, whatever value it holds.
     */
    static FlagPair createFromShapes(LevelFlag first, LevelFlag second, int maxFirst, int maxSecond)
    {
        boolean u = !first.isEmpty() && first.getValue() > maxFirst;
        boolean v = !second.isEmpty() && second.getValue() > maxSecond;
        return new FlagPair(u, v);
    }
}
