/*
 * Holds the three optional values of one gradient entry and reads them from a DXF token stream.
 * readValues checks codes 463, 63 and 421 in that fixed order, consumes each only when present,
 * and returns the first token it does not consume. HatchEntity.writeTo writes the values back with
 * the same codes. Getters and setters pass values through Nullable.copy, so a null argument to a
 * setter throws a NullPointerException.
 */
package com.belvovio.signature.internal.c.a.i.internal.hatch;

import com.belvovio.signature.internal.array.Nullable;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;

/**
 * The hatch value set object.
 *
 */
public class HatchValueSet {

    private Nullable<Double> doubles = new Nullable<Double>();
    private Nullable<Short> shorts = new Nullable<Short>();
    private Nullable<Integer> integers = new Nullable<Integer>();

    public final Nullable<Double> getDoubles() {
        return doubles.copy();
    }

    public final void setDoubles(Nullable<Double> value) {
        doubles = value.copy();
    }

    public final Nullable<Short> getShorts() {
        return shorts.copy();
    }

    public final void setShorts(Nullable<Short> value) {
        shorts = value.copy();
    }

    public final Nullable<Integer> getIntegers() {
        return integers.copy();
    }

    public final void setIntegers(Nullable<Integer> value) {
        integers = value.copy();
    }

    /**
     * Reads the optional values with codes 463, 63 and 421.
     */
    public final TypedValue readValues(TypedValue tv, DxfTokenReader2 reader) {
        // Order matters: if code 421 arrives before 463, only 421 is read and the later 463 is
        // left to the caller.
        if (tv.getType() == 463) {
            setDoubles(new Nullable<Double>(tv.getDouble()));
            tv = reader.next();
        }

        if (tv.getType() == 63) {
            setShorts(new Nullable<Short>(tv.getInt16()));
            tv = reader.next();
        }

        if (tv.getType() == 421) {
            setIntegers(new Nullable<Integer>(tv.getInt32()));
            tv = reader.next();
        }

        return tv;
    }
}
