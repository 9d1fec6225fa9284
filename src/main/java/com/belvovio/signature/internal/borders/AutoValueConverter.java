package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;

/**
 * Represents length value converter.
 *
 */
public class AutoValueConverter extends AbstractValue.AbstractValueConverter {
    /**
     * Index of the property that is checked for the auto value.
     *
     */
    private int index = 0;

    /**
     * Initializes a new instance of the AutoValueConverter class.
     *
     * @param propertyId Property identifier.
     */
    public AutoValueConverter(int propertyId) {
        // index defaults to 0, so set it before convert runs if another property should be
        // checked.
        super(propertyId);
    }

    /**
     * Sets Property ID
     *
     */
    public final void setIndex(int value) {
        index = value;
    }

    /**
     * Converts the value, giving zero length when the indexed property is auto.
     *
     */
    @Override
    public LengthValue convert(int propertyId, FoPropertyList owner, boolean parent, boolean resolveShorthand) {
        LengthValue rc = super.convert(propertyId, owner, parent, resolveShorthand);
        // When the checked property has kind 95, the converted result is discarded and ZERO is
        // returned. This needs a non-null property at that index.
        if (owner.getPropertyByIndex(this.index).getKind() == 95) {
            rc = Length2.ZERO;
        }
        return rc;
    }
}
