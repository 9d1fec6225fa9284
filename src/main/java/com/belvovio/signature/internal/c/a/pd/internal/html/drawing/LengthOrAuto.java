/*
 * Wraps either a Length or an automatic size. The current unit type is kept in a field: setLength
 * records the length's unit, and setAuto switches it to AUTO and drops the length. Until either of
 * them runs, the unit given to the Unit constructor is used. isAuto, equals and toString all read
 * that field, so a value counts as automatic exactly when it holds AUTO.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.validation.ArgumentValidator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents a length or automatic size.
 */
public class LengthOrAuto extends Unit {

    private Length length;
    private UnitType unitType;

    public LengthOrAuto() {
        super(UnitType.AUTO);
    }

    public LengthOrAuto(Length length) {
        super(length.getUnitType());
        setLength(length);
    }

    /**
     * Converts to LengthOrAuto
     *
     * @param length The length.
     * @return LengthOrAuto object as a result of conversion operation
     */
    public static LengthOrAuto to_LengthOrAuto(final Length length) {
        LengthOrAuto ret = new LengthOrAuto(length);
        return ret;
    }

    /**
     * Get unit type
     *
     * @return unit type of LengthOrAuto
     */
    public UnitType getUnitType_LengthOrAuto_New() {
        // Falls back to the unit passed to the Unit constructor, which the no-argument constructor
        // sets to AUTO.
        if (unitType == null)
            unitType = super.getUnitType();
        return unitType;
    }

    private void setUnitType_LengthOrAuto_New(UnitType value) {
        unitType = value;
    }

    public Length getLength() {
        return length;
    }

    public void setLength(Length value) {
        // Rejecting null here means the length field is null only after setAuto or the no-argument
        // constructor.
        ArgumentValidator.notNull(value, "value");
        length = value;
        setUnitType_LengthOrAuto_New(length.getUnitType());
    }

    public void setAuto() {
        setUnitType_LengthOrAuto_New(UnitType.AUTO);
        length = null;
    }

    /**
     * Is automatic sizing
     *
     * @return true if the unit type is auto
     */
    public boolean isAuto() {
        return UnitType.op_Equality(getUnitType_LengthOrAuto_New(), UnitType.AUTO);
    }

    @Override
    public boolean equals(Unit other){
        LengthOrAuto auto2 = TypeConverter.tryCast(other,LengthOrAuto.class);
        if (ObjectHelper.referenceEquals(null, auto2)){
            return false;
        }
        if (ObjectHelper.referenceEquals(this, auto2))
            return true;

        // Two automatic values are equal whatever else they hold.
        if (isAuto() && auto2.isAuto())
            return true;

        // Only the low eight bits of each category are compared, so values in different units of
        // one category can still be equal.
        if ((getUnitType_LengthOrAuto_New().getCategory() & 0xff)
                != (auto2.getUnitType_LengthOrAuto_New().getCategory() & 0xff))
        {
            return false;
        }

        // Length equality compares the stored scaled long values, which are expressed in each
        // unit's fraction unit.
        return getLength().equals(auto2.getLength());
    }

    /**
     * Creates a string representation of this object.
     *
     * @return A formatted string.
     */
    @Override
    public String toString() {
        // Automatic values print just the unit type; other values use the length's value followed
        // by its unit.
        if (isAuto())
            return StringHelper.format(DomConstants.INVARIANT_CULTURE,"{0}",new Object[]{getUnitType_LengthOrAuto_New()});

        return length.toString();
    }
}
