/*
 * Holds a condition value and a length identifier, set and read through the component codes 2048
 * (condition) and 1024 (length). getLiteral shares an instance through a class-wide interner once
 * its condition's number is absolute, and locks that instance so later setComponent calls throw.
 * Equality compares both components by reference, so two instances match only when they hold the
 * very same component objects. The hash is computed on first use and then kept.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.ids.Interner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.properties.ComponentAccess;
import com.belvovio.signature.internal.c.a.pd.internal.properties.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.properties.ResolutionContext;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Represents the XSL CondLength type.
 *
 */
public class CondLength extends Value implements ComponentAccess {
    private static Interner cache = new Interner();

    private Value condition;
    private IdentifierValue length;
    /**
     * Set only when this instance itself became the interner's entry; from then on the object is
     * shared, so setComponent refuses to change it.
     */
    private boolean cached = false;
    /**
     * -1 marks "not computed"; a real hash of -1 is simply recomputed on each call. Because the
     * value is kept after the first call, both components should be set before hashCode is used.
     */
    private int hashCache = -1;

    /**
     * Sets the given component (2048 = condition, 1024 = length).
     */
    @Override
    public void setComponent(int c, Value f, boolean inherit) {
        // Checked first, so a locked instance throws even for a code this method would ignore.
        if (cached) {
            throw new CssException("CondLengthProperty.setComponent() called on a cached value!");
        }

        if (c == 2048) {
            condition = f;
        } else if (c == 1024) {
            // The cast throws ClassCastException when f is not an IdentifierValue; any code other
            // than 2048 or 1024 is silently ignored.
            length = (IdentifierValue) f;
        }
    }

    @Override
    public Value getComponent(int index) {
        if (index == 2048) {
            return this.condition;
        } else if (index == 1024) {
            return this.length;
        }

        // Unknown codes yield null rather than an exception.
        return null;
    }

    /**
     * Returns the length of the CondLength.
     *
     * @return the length value
     */
    public Value getLength() {
        return this.length;
    }

    /**
     * Returns the condition of the CondLength.
     *
     * @return the condition value
     */
    public Value getCondition() {
        return this.condition;
    }

    public boolean isFixedLength() {
        // Compares the length identifier's type number with 32; toString uses this to decide
        // whether to quote the length.
        return this.length.getType() == 32;
    }

    public int getConditionValue() {
        return condition.getNumber().intValue();
    }

    public int resolveCondition(ResolutionContext context) {
        // Unlike getConditionValue, this lets the condition number resolve against the given
        // context.
        return condition.getNumber().intValue(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return StringHelper.concat(new Object[]{"CondLength[", condition.getRawValue(), ", ",
                isFixedLength() ? StringHelper.quote(length.toString()) : length.toString(), "]"});
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CondLength getLiteral() {
        // Only an absolute condition number is interned; a relative one stays a private, still
        // mutable instance.
        if (condition.getNumber().isAbsolute()) {
            CondLength result = (CondLength) cache.intern(this);
            // intern returns either an equal existing instance or this one; only in the second
            // case does this object become shared and get locked.
            if (result == this) {
                this.cached = true;
            }
            return result;
        } else {
            return this;
        }
    }

    /**
     * Get the number representation for the condition of this CondLength.
     *
     * @return the FontSizeInfo
     */
    @Override
    public FontSizeInfo getNumber() {
        return this.condition.getNumber();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getRawValue() {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        CondLength other = TypeConverter.tryCast(o, CondLength.class);
        if (other != null) {
            return this.condition == other.condition && this.length == other.length;
        } else {
            return false;
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        if (hashCache == -1) {
            int result = 17;
            result = 37 * result + (condition == null ? 0 : condition.hashCode());
            result = 37 * result + (length == null ? 0 : length.hashCode());
            hashCache = result;
        }

        return hashCache;
    }
}
