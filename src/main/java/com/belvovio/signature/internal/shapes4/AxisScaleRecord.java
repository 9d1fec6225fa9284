/*
 * Builds a fixed 42-byte axis scale record from an Axis. Five 8-byte doubles at offsets 0, 8, 16,
 * 24 and 32 hold the minimum, maximum, major unit, minor unit and crossing value, and byte 40
 * holds option bits. Each value starts as automatic with its bit set, and encodeAxis overwrites a
 * slot and clears its bit only for values the axis fixes.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.ByteConverter;

class AxisScaleRecord extends RecordBase {
    /**
     * Byte 40 starts at 31, so bits 0–4 are set, one per double slot.
     */
    AxisScaleRecord() {
        this.setRecordType(4127);
        this.setDataSize(42);
        this.data = new byte[42];
        this.data[40] = 31;
        this.data[41] = 1;
    }

    void encodeAxis(Axis axis) throws Exception {
        try {
            double v;
            if (!axis.isMinAuto()) {
                v = axis.getMinValue() instanceof Double ? (Double) axis.getMinValue() :
                        ((DateTime) axis.getMinValue()).toDouble();
                if (axis.isLogarithmic()) {
                    // On a log axis the exponent is stored, rounded outward: a minimum of 50 gives
                    // log10 1.699, floored to 1, while a maximum of 50 is ceiled to 2.
                    v = floorSigned(Math.log10(v));
                }

                System.arraycopy(ByteConverter.getBytes(v), 0, this.data, 0, 8);
                // The masks each clear one bit: 254 clears bit 0, 253 bit 1, 251 bit 2, 247 bit 3
                // and 239 bit 4.
                data[40] &= 254;
            }

            if (!axis.isMaxAuto()) {
                v = axis.getMaxValue() instanceof Double ? (Double) axis.getMaxValue() :
                        ((DateTime) axis.getMaxValue()).toDouble();
                if (axis.isLogarithmic()) {
                    v = ceilSigned(Math.log10(v));
                }

                System.arraycopy(ByteConverter.getBytes(v), 0, this.data, 8, 8);
                data[40] &= 253;
            }

            if (!axis.isMajorUnitAuto()) {
                v = axis.getMajorUnit();
                if (axis.isLogarithmic()) {
                    v = Math.log10(v);
                }

                System.arraycopy(ByteConverter.getBytes(v), 0, this.data, 16, 8);
                data[40] &= 251;
            }

            if (!axis.isMinorUnitAuto()) {
                v = axis.getMinorUnit();
                if (axis.isLogarithmic()) {
                    v = Math.log10(v);
                }

                System.arraycopy(ByteConverter.getBytes(v), 0, this.data, 24, 8);
                data[40] &= 247;
            }

            if (axis.getCrossType() == 3) {
                v = axis.getCrossAt();
                if (axis.isLogarithmic()) {
                    v = Math.log10(v);
                }

                System.arraycopy(ByteConverter.getBytes(v), 0, this.data, 32, 8);
                data[40] &= 239;
            } else if (axis.getCrossType() == 1) {
                data[40] |= 128;
            }

            if (axis.isLogarithmic()) {
                data[40] |= 32;
            }

            if (axis.isPlotOrderReversed()) {
                data[40] |= 64;
            }

        } catch (Exception e) {
            // Any exception from the block, whatever its cause, is rethrown with this message and
            // the original as cause.
            throw new Exception("Negative or zero values cannot be plotted correctly on log charts.", e);
        }
    }

    /**
     * Ceiling via an int cast: 1.2 gives 2, 2.0 stays 2, and negatives truncate toward zero, so
     * -1.5 gives -1.
     */
    private double ceilSigned(double d) {
        boolean positive = !(d < 0.0);
        d = Math.abs(d);
        return positive ? ((double) ((int) Math.floor(d)) == d ? (double) ((int) Math.floor(d)) :
                (double) ((int) Math.floor(d)) +
                        1.0) :
                -((double) ((int) Math.floor(d)));
    }

    /**
     * Floor via an int cast: 1.7 gives 1, while a non-whole negative steps down, so -2.3 gives -3.
     */
    private static double floorSigned(double d) {
        boolean positive = !(d < 0.0);
        d = Math.abs(d);
        return positive ? (double) ((int) Math.floor(d)) : ((double) ((int) Math.floor(d)) == d ? -((double) ((int) Math.floor(d))) : -((double) ((int) Math.floor(d)) + 1.0));
    }
}
