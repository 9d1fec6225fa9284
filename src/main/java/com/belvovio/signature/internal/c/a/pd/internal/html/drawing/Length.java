package com.belvovio.signature.internal.c.a.pd.internal.html.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.converters.LengthConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * Represents a length.
 */
public class Length extends Dimension {
        /**
         * Used whenever no resolution is given. The resolution is passed to the converter on every
         * conversion.
         */
        public static final int DEFAULT_RESOLUTION = 72;
        /**
         * Carries the resolution into the Numeric constructor, where initialize reads it before
         * the scaled value is computed.
         */
        private static class LengthInit extends NumericInit {
            private int resolution;

            public int getResolution() {
                return resolution;
            }

            public void setResolution(int resolution) {
                this.resolution = resolution;
            }
        }

        /**
         * Each thread gets its own LengthConverter, so no converter instance is ever used by two
         * threads.
         */
        @ThreadStaticAttribute
        private static ThreadLocal<LengthConverter> Converter = new ThreadLocal<>();

        /**
         * Removes only the calling thread's converter. The next use on that thread creates a fresh
         * one.
         */
        public static void clearThreadLocals() {
            Converter.remove();
        }

        /**
         * Set by initialize while the Numeric constructor is running. It must have no field
         * initializer: that would run after super() returns and overwrite the resolution already
         * used for scaling.
         */
        private int resolution;

        /**
         * Initializes a new instance of the {@link Length} structure.
         *
         * @param value    A value.
         * @param unitType Type of a unit.
         */
        public Length(final double value, final UnitType unitType) {
            this(value, unitType, DEFAULT_RESOLUTION);
        }

        /**
         * Initializes a new instance of the {@link Length} structure.
         *
         * @param value      A value.
         * @param unitType   Type of a unit.
         * @param resolution A resolution.
         */
        public Length(final double value, final UnitType unitType, final int resolution) {
            super(new LengthInit() {
                {
                    setValue(value);
                    setResolution(resolution);
                    setType(unitType);
                }
            });
        }

        /**
         * Gets the converter of the current thread, creating it on first use.
         *
         * @return LengthConverter instance
         */
        private static LengthConverter getGetConverter() {
            LengthConverter converter = Converter.get();
            // First use on this thread creates and stores the converter, and later calls reuse it.
            if (converter == null) {
                Converter.set(new LengthConverter());
                converter = Converter.get();
            }
            return converter;
        }

        /**
         * Adds a {@link Dimension} to a {@link Numeric} value.
         *
         * @param augend An augend.
         * @param addend An addend.
         *
         * @return The result of the addition.
         */
        public static Length op_Addition(final Length augend, final Length addend) {
            // The result keeps the augend's unit and resolution. The addend's resolution only
            // affected its own scaled value.
            return new Length(getGetConverter().convert(NumericOps.add(augend, addend), augend.getUnitType().getFraction(), augend.resolution, augend.getUnitType()), augend.getUnitType(), augend.resolution);
        }

        /**
         * Subtracts a {@link Dimension} to a {@link Numeric} value.
         *
         * @param minuend    A minuend.
         * @param subtrahend A subtrahend.
         *
         * @return The result of the subtraction.
         */
        public static Length op_Subtraction(final Length minuend, final Length subtrahend) {
            double value = getGetConverter().convert(NumericOps.subtract(minuend, subtrahend), minuend.getUnitType().getFraction(), minuend.resolution, minuend.getUnitType());
            // Subtraction never yields a negative length: a larger subtrahend gives zero. For
            // example, 2 minus 5 gives 0 in the minuend's unit.
            if (value < 0) {
                value = 0;
            }
            return new Length(value, minuend.getUnitType(), minuend.resolution);
        }

        /**
         * A comparison of 'less than' for two instances of Unit.
         *
         * @param left  A left operand.
         * @param right A right operand.
         *
         * @return The result of the 'less than' comparison.
         */
        public static boolean op_LessThan(Length left, Length right) {
            return NumericOps.lessThan(left, right);
        }

        /**
         * A comparison of 'greater than' for two instances of Unit.
         *
         * @param left  A left operand.
         * @param right A right operand.
         *
         * @return The result of the 'greater than' comparison.
         */
        public static boolean op_GreaterThan(Length left, Length right) {
            return NumericOps.greaterThan(left, right);
        }

        /**
         * A comparison of 'less than or equal' for two instances of Unit.
         *
         * @param left  A left operand.
         * @param right A right operand.
         *
         * @return The result of the 'less than or equal' comparison.
         */
        public static boolean op_LessThanOrEqual(Length left, Length right) {
            return NumericOps.lessOrEqual(left, right);
        }

        /**
         * A comparison of 'greater than or equal' for two instances of Unit.
         *
         * @param left  A left operand.
         * @param right A right operand.
         *
         * @return The result of the 'greater than or equal' comparison.
         */
        public static boolean op_GreaterThanOrEqual(Length left, Length right) {
            return NumericOps.greaterOrEqual(left, right);
        }

        /**
         * A comparison of equality for two instances of Unit.
         *
         * @param left  A left operand.
         * @param right A right operand.
         *
         * @return The result of the equality comparison.
         */
        public static boolean op_Equality(Length left, Length right) {
            if (ObjectHelper.referenceEquals(left, right))
                return true;
            if (ObjectHelper.referenceEquals(left, null))
                return false;

            return left.equals(right);
        }

        /**
         * A comparison of inequality for two instances of Unit.
         *
         * @param left  A left operand.
         * @param right A right operand.
         *
         * @return The result of the inequality comparison.
         */
        public static boolean op_Inequality(Length left, Length right) {
            return !op_Equality(left, right);
        }

        @Override
        public void initialize(UnitInit obj) {
            // Runs inside the Numeric constructor, before toScaledLong calls onConvert, so the
            // resolution must be assigned first. The cast requires a LengthInit, and every Length
            // constructor passes one.
            resolution = ((LengthInit) obj).getResolution();
            super.initialize(obj);
        }

        @Override
        protected double onConvert(double value, UnitType fromType, UnitType toType) {
            // Uses this instance's resolution, so the same unit pair can convert differently for
            // Lengths with different resolutions.
            return getGetConverter().convert(value, fromType, resolution, toType);
        }

    }
