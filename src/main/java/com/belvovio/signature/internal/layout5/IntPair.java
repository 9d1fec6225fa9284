/*
 * Holds two ints as a value key. Equality needs the same exact class and both fields equal, while
 * the hash XORs them, so (3,5) and (5,3) both hash to 6 but are unequal.
 */
package com.belvovio.signature.internal.layout5;

final class IntPair
{
    private int first;
    private int second;

    public IntPair() {
    }

    IntPair(final int first, final int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final int hashCode() {
        return this.first ^ this.second;
    }

    @Override
    public final boolean equals(final Object o) {
        return o != null && this.getClass() == o.getClass() && this.fieldsEqual((IntPair)o);
    }

    private boolean fieldsEqual(final IntPair obj) {
        return this.first == obj.first && this.second == obj.second;
    }
}
