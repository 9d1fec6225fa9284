package com.belvovio.signature.internal.c.a.pd.internal.values;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Represents an angle.
 */
public class Angle {
    /**
     * The angle.
     */
    private double radians;

    /**
     * Initializes a new instance of the Angle class.
     */
    public Angle() {
        this.radians = 0;
    }

    /**
     * Initializes a new instance of the Angle class.
     *
     * @param radians The angle.
     */
    public Angle(double radians) {
        this.radians = radians;
    }

    /**
     * Creates the angle from a value in angle units.
     *
     * @param angleUnits Angle in angle units.
     * @return Created angle.
     */
    public static Angle fromRadians(double angleUnits) {
        Angle angle = new Angle(angleUnits);
        // Only this factory normalizes; the constructors store the value as given.
        angle.normalize();
        return angle;
    }

    /**
     * Creates the angle from value in degrees.
     *
     * @param degrees Value in degrees.
     * @return Created angle.
     */
    public static Angle fromDegrees(double degrees) {
        // Stored as converted, without the normalize step that fromRadians applies.
        return new Angle(UnitConverter.degreesToAngleUnits(degrees));
    }

    /**
     * Determines whether the specified value is equal to this instance.
     *
     * @param other The other value to compare.
     * @return <c>true</c> if the specified value is equal; otherwise <c>false</c>.
     */
    public boolean isEqualTo(Angle other) {
        if (ObjectHelper.referenceEquals(null, other)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        }

        // Compares the stored values, so equality only holds if both angles were normalized (or
        // not) the same way.
        return DoubleParser.equal(other.radians, this.radians);
    }

    /**
     * Determines whether the specified <see cref="Object" /> is equal to this instance.
     *
     * @param obj The <see cref="Object" /> to compare with this instance.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }

        if (ObjectHelper.getType(obj) != TypeConverter.toType(Angle.class)) {
            return false;
        }

        return isEqualTo((Angle) obj);
    }

    /**
     * Returns a hash code for this instance.
     *
     * @return An integer hash code for the value.
     */
    @Override
    public int hashCode() {
        // Hashes the same field isEqualTo compares, keeping equal angles in the same hash bucket.
        return DoubleParser.hash(radians);
    }

    /**
     * Normalizes this instance.
     */
    private void normalize() {
        // normalize angle to [0; 360) degrees defined in angle units
        double limit = UnitConverter.degreesToAngleUnits(360);
        // Java's % keeps the sign, so an input worth -725 degrees becomes -5 degrees here, and the
        // loop below turns it into 355. The % step stops the loop from running many times for
        // large inputs.
        if (MathHelper.abs(this.radians) > limit) {
            this.radians %= limit;
        }

        // After the reduction above this adds limit at most once. NaN fails the comparison and
        // stays NaN.
        while (this.radians < 0) {
            this.radians += limit;
        }
    }

    /**
     * Gets the angle.
     *
     * @return The angle.
     */
    public double getRadians() {
        return this.radians;
    }

    /**
     * Gets degrees value.
     *
     * @return Value in degrees.
     */
    public double getDegrees() {
        return UnitConverter.degreesFromAngleUnits(getRadians());
    }

    /**
     * Gets this instance sine value.
     *
     * @return The sine.
     */
    public double getSine() {
        return UnitConverter.angleUnitsToDegrees(getRadians());
    }
}
