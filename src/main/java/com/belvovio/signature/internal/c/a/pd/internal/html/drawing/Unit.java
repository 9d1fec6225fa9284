/*
 * Abstract base for CSS-style values that carry a UnitType. Its static factories pair a number
 * with a fixed unit to build Length, Angle, Time, Frequency and Resolution values. The unit type
 * is set once, either directly or from a UnitInit holder, and is final. Equality at this level
 * compares only the categories of the unit types, so no numeric value takes part. Hashing and
 * toString go through the unit type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IEquatable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public abstract class Unit implements IEquatable<Unit> {

    /**
     * Set once by a constructor. Subclasses read it through getUnitType for arithmetic and
     * conversion.
     */
    private final UnitType unitType;

    protected Unit(UnitType type) {
        this.unitType = type;
    }

    /**
     * Reads the type from the holder, so a null data argument throws NullPointerException.
     */
    public Unit(UnitInit data) {
        this(data.getType());
    }

    private static IntegerNumeric fromInteger(int value) {
        return new IntegerNumeric(value);
    }

    private static RealValue fromReal(double value) {
        return new RealValue(value);
    }

    private static PercentageValue fromPercent(double value) {
        return new PercentageValue(value);
    }

    /**
     * Each public factory stores the number unchanged and attaches one fixed unit constant. For
     * example, fromCentimeters(2.5) gives a Length of 2.5 with UnitType.CM, with no conversion to
     * another unit.
     */
    public static Length fromCentimeters(double value) {
        return new Length(value, UnitType.CM);
    }

    public static Length fromMillimeters(double value) {
        return new Length(value, UnitType.MM);
    }

    public static Length fromQuarterMillimeters(double value) {
        return new Length(value, UnitType.Q);
    }

    public static Length fromInches(double value) {
        return new Length(value, UnitType.IN);
    }

    public static Length fromPicas(double value) {
        return new Length(value, UnitType.PC);
    }

    public static Length fromPoints(double value) {
        return new Length(value, UnitType.PT);
    }

    public static Length fromPixels(double value) {
        return new Length(value, UnitType.PX);
    }

    public static Angle fromDegrees(double value) {
        return new Angle(value, UnitType.DEG);
    }

    public static Angle fromGradians(double value) {
        return new Angle(value, UnitType.GRAD);
    }

    public static Angle fromRadians(double value) {
        return new Angle(value, UnitType.RAD);
    }

    public static Angle fromTurns(double value) {
        return new Angle(value, UnitType.TURN);
    }

    public static Time fromSeconds(double value) {
        return new Time(value, UnitType.S);
    }

    public static Time fromMilliseconds(double value) {
        return new Time(value, UnitType.MS);
    }

    public static Frequency fromHertz(double value) {
        return new Frequency(value, UnitType.HZ);
    }

    public static Frequency fromKiloHertz(double value) {
        return new Frequency(value, UnitType.K_HZ);
    }

    public static Resolution fromDotsPerInch(double value) {
        return new Resolution(value, UnitType.DPI);
    }

    public static Resolution fromDotsPerCentimeters(double value) {
        return new Resolution(value, UnitType.DPCM);
    }

    public static Resolution fromDotsPerPixel(double value) {
        return new Resolution(value, UnitType.DPPX);
    }

    public UnitType getUnitType() {
        return unitType;
    }

    public boolean equals(Unit obj) {
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }

        // Units of the same category are equal whatever their exact unit. A centimetre Length and
        // a pixel Length both have ABSOLUTE_LENGTH_UNIT (3) and compare equal, while a degree
        // Angle (4) does not. Masking with 0xFF reads the byte as unsigned, which leaves codes 0
        // to 10 unchanged.
        return (this.getUnitType().getCategory() & 0xFF) == (obj.getUnitType().getCategory() & 0xFF);
    }

    @Override
    public boolean equals(Object obj) {
        // Casts with TypeConverter and hands the result to the Unit overload, which returns false
        // for null.
        return equals(TypeConverter.cast(obj, Unit.class));
    }

    @Override
    public int hashCode() {
        // Uses the unit type's hash, which is identity based because UnitType keeps
        // Object.hashCode.
        return getUnitType().hashCode();
    }

    @Override
    public String toString() {
        return getUnitType().toString();
    }

    /**
     * Mutable holder for the unit type, passed to the Unit(UnitInit) constructor.
     */
    public static class UnitInit {

        private UnitType type;

        public UnitType getType() {
            return type;
        }

        public void setType(UnitType value) {
            type = value;
        }
    }
}
