package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.ids.Interner;
import com.belvovio.signature.internal.c.a.pd.internal.properties.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.properties.ResolutionContext;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.Equality;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * This implements a UnitValue.
 *
 */
public class UnitValue extends Value implements FontSizeInfo {
    /**
     * Cache for property values (used for attribute values). Using the cache
     * avoids storing multiple equal property values and reuses them.
     */
    private static Interner cache = new Interner();

    /**
     * Create a new UnitValue.
     *
     * @param unit the unit, an IdentifierValue.
     */
    private UnitValue(Value unit) {
        // The cast means an argument that is not an IdentifierValue fails with ClassCastException
        // at construction.
        this.unit = (IdentifierValue) unit;
    }

    /**
     * Construct a UnitValue.
     *
     * @param unit the unit, an IdentifierValue.
     * @return the interned UnitValue
     */
    public static UnitValue of(Value unit) {
        // Interning returns one shared instance for all equal units, so callers may get an
        // existing object.
        return (UnitValue) cache.intern(new UnitValue((IdentifierValue) unit));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getType() {
        // Type, text and raw value all come from the unit identifier, not from any amount.
        return unit.getType();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String asString() {
        return unit.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getRawValue() {
        return unit.getRawValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        UnitValue other = TypeConverter.tryCast(o, UnitValue.class);
        if (other == null) {
            return false;
        }

        // Equality and hash depend only on the unit, which lets the interner find existing
        // entries.
        return Equality.objectsEqual(this.unit, other.unit);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return unit.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getPriority() {
        // Priority is fixed at 0, and setPriority ignores its argument.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAbsolute() {
        // This reports absolute while every numeric accessor returns 0; the value carries only the
        // unit.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double doubleValue(ResolutionContext context) {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int intValue(ResolutionContext context) {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int intValue() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPriority(int value) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double doubleValue() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FontSizeInfo toFontSizeInfo() {
        // The value serves as its own FontSizeInfo.
        return this;
    }

    private IdentifierValue unit;
}
