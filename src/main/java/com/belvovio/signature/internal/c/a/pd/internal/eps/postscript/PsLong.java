/*
 * Holds a 64-bit integer PostScript number, converts it to double, int and long, and orders it
 * against any other number by its long value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.eps.postscript;

/**
 * PostScript long number
 */
public class PsLong extends PsNumber {

    private long value;

    public PsLong(long value) {
        super("long");
        this.value = value;
    }

    public PsLong(long value, int prio) {
        super("long", prio);
        this.value = value;
    }

    @Override
    public String getType() {
        return "longtype";
    }

    public long getValue() {
        return value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public int intValue() {
        // The cast keeps only the low 32 bits, so 4294967297 yields 1.
        return (int) getValue();
    }

    @Override
    public long longValue() {
        return getValue();
    }

    /**
     * The argument must be a PsNumber or the cast throws; its longValue is compared with this
     * value, giving 1, -1 or 0.
     */
    @Override
    public int compareTo(StackCommand o) {
        long l = getValue();
        long r = ((PsNumber) o).longValue();
        return l > r ? 1 : (l < r ? -1 : 0);
    }

    @Override
    public int hashCode() {
        // Equal values always give equal hashes, which keeps this consistent with equals.
        return (int) value;
    }

    @Override
    public boolean equals(Object o) {
        // Only another PsLong can be equal, whatever value a different number type holds.
        if (o instanceof PsLong) {
            return value == ((PsLong) o).getValue();
        }
        return false;
    }

    @Override
    public Object clone() {
        return new PsLong(value);
    }

    @Override
    public String cvs() {
        return toString();
    }

    @Override
    public String toString() {
        return "" + value;
    }

}
