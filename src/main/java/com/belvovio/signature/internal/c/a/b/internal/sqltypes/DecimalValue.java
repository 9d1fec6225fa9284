/*
 * Holds a decimal amount as a single long and gives it value semantics. Every copy path
 * (duplicate, clone, Clone and CloneTo) goes through copyValueTo, so each one yields an object
 * holding the same long. Equality compares only that long.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.Decimal2;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Container of a decimal value.
 */
public class DecimalValue extends CloneBase {
    /**
     * The only state. equals reads it through valueEquals, and copyValueTo writes it.
     */
    private long value;

    /**
     * Initializes a new instance of DecimalValue class.
     */
    public DecimalValue() {
    }

    public DecimalValue(int value) {
        this.value = value;
    }

    public DecimalValue(long value) {
        this.value = value;
    }

    public void copyValueTo(DecimalValue other) {
        if (other == null) {
            other = new DecimalValue();
        }

        other.value = this.value;
    }

    /**
     * Builds an empty instance first and then fills it, so the copy never shares anything with
     * this object but the long value.
     */
    public DecimalValue duplicate() {
        DecimalValue copy = new DecimalValue();
        this.copyValueTo(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return this.duplicate();
    }

    private boolean valueEquals(DecimalValue other) {
        return other.value == this.value;
    }

    @Override
    public boolean equals(Object obj) {
        // The null test comes first, then the identity shortcut, then the type test, so the cast
        // below cannot fail.
        if (ObjectTypes.referenceEquals(null, obj)) return false;
        if (ObjectTypes.referenceEquals(this, obj)) return true;
        if (!(obj instanceof DecimalValue)) return false;

        return this.valueEquals((DecimalValue)obj);
    }

    /**
     * Delegates to a.equals, so the result follows the rules of equals, and a must be non-null.
     */
    public static boolean areEqual(DecimalValue a, DecimalValue b) {
        return a.equals(b);
    }

    @Override
    public String toString() {
        return this.getFormatter().toNumber().format("#0.00##", CultureHelper.getInvariantCulture());
    }

    public final Decimal2 getFormatter() {
        if (this.value < 0) {
            TypeHelper.fromLong(-this.value, 11);
        } else {
            TypeHelper.fromLong(this.value, 11);
        }

        throw new NotImplementedException2("Decimal");
    }

    @Override
    public Object Clone() {
        return this.duplicate();
    }

    /**
     * Copies the current value into the target object.
     *
     * @param target The target Object
     */
    @Override
    public void CloneTo(Object target) {
        // The cast means any target that is not a DecimalValue throws ClassCastException before
        // anything is copied.
        this.copyValueTo((DecimalValue) target);
    }
}
