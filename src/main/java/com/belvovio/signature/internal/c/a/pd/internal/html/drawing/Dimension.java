package com.belvovio.signature.internal.c.a.pd.internal.html.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Base for unit-bearing quantities. Storage, equality and ordering live in Numeric, and each
 * subclass supplies the conversion.
 */
public abstract class Dimension extends Numeric {
    /**
     * Initializes a new instance of the {@link Dimension} class.
     *
     * @param value    A value.
     * @param unitType Type of a unit.
     */
    public Dimension(final double value, final UnitType unitType) {
        // An anonymous NumericInit whose instance initializer fills in the value and unit before
        // Numeric reads them.
        super(new NumericInit() {
            {
                setValue(value);
                setType(unitType);
            }
        });
    }

    /**
     * Initializes a new instance of the {@link Dimension} class.
     *
     * @param obj A value object.
     */
    public Dimension(final NumericInit obj) {
        super(obj);
    }

    /**
     * Creates a string representation of current instance.
     *
     * @return A formatted string.
     */
    @Override
    public String toString() {
        // The invariant culture keeps the decimal separator independent of the default locale.
        // Value and unit are joined with no space.
        return StringHelper.format(DomConstants.INVARIANT_CULTURE, "{0}{1}", new Object[]{getValue(), this.getUnitType()});
    }

    /**
     * Creates a string representation of current instance.
     *
     * @param unitType A unit type.
     *
     * @return A formatted string.
     */
    public String toString(final UnitType unitType) {
        // The value is converted into the requested unit first, so the number matches the suffix
        // printed after it.
        return StringHelper.format(DomConstants.INVARIANT_CULTURE, "{0}{1}", new Object[]{getValue(unitType), unitType});
    }
}
