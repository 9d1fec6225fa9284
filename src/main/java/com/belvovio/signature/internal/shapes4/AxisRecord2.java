/*
 * Builds an 18-byte axis-scaling record from an Axis. The constructor starts from defaults in
 * which every auto flag is set. For each setting the axis marks as not automatic, it clears that
 * flag bit in byte 16 and writes the value into its slot. Minimum and maximum values pass through
 * getAxisValue, which calls dateToSerial or doubleToSerial when a base unit is in force and
 * otherwise takes the plain number or date serial. The workbook's 1904 setting is read once and
 * passed to every conversion.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.ByteConverter;

class AxisRecord2 extends RecordBase {

    AxisRecord2(Axis axis) {
        setRecordType(0x1062);
        setDataLength(18);
        // Layout: bytes 0-1 minimum, 2-3 maximum, 4-5 major unit, 6 major scale, 8-9 minor unit,
        // 10 minor scale, 12 base scale, 14-15 crossing value, 16 flags.
        data = new byte[18];

        // Default major unit of 1; it is replaced by the copy into bytes 4-5 when the major unit
        // is not automatic.
        data[4] = 1;

        // Default minor unit of 1; it is replaced by the copy into bytes 8-9 when the minor unit
        // is not automatic.
        data[8] = 1;

        // all flag bits set except 0x10
        data[16] = -17;

        // Requires the axis to be attached through chart, sheet and workbook; the flag selects
        // 1904 instead of 1900 as the base year in the conversions below.
        boolean is1904 = axis.getParentChart().getParentSheet().getParentWorkbook().getSettings().getDate1904();

        boolean hasUnits = false;

        if (axis.getCategoryType() == 2) {
            data[16] |= 0x10;
            if (!axis.isBaseUnitAuto()) {
                data[16] &= (byte) 0xdf;
                // hasUnits stays false unless the base unit is set by hand to a nonzero scale, so
                // min and max are turned into month or year counts only in that case.
                hasUnits = axis.getBaseUnitScale() != 0;
            }
            // Scales 1 and 2 are stored in byte 12; any other scale leaves it 0.
            switch (axis.getBaseUnitScale()) {
                case 1:
                    data[12] = 1;
                    break;
                case 2:
                    data[12] = 2;
                    break;
                default:
                    break;
            }
        }

        if (!axis.isMajorUnitAuto()) {
            data[16] &= (byte) 0xfb;
            // The scale byte is written only for category types 0 and 2, but the unit value below
            // is written for any type.
            if ((axis.getCategoryType() == 2) || (axis.getCategoryType() == 0)) {
                switch (axis.getMajorUnitScale()) {
                    case 1:
                        data[6] = 1;
                        break;
                    case 2:
                        data[6] = 2;
                        break;
                    default:
                        break;
                }
            }
            // The unit is truncated to int and only the first two bytes from
            // ByteConverter.getBytes are kept, so a unit of 2.9 is stored as 2.
            System.arraycopy(ByteConverter.getBytes((int)axis.getMajorUnit()), 0, data, 4, 2);
        }

        if (!axis.isMinorUnitAuto()) {
            data[16] &= (byte) 0xf7;
            if ((axis.getCategoryType() == 2) || (axis.getCategoryType() == 0)) {
                switch (axis.getMinorUnitScale()) {
                    case 1:
                        data[10] = 1;
                        break;
                    case 2:
                        data[10] = 2;
                        break;
                    default:
                        break;
                }
            }
            System.arraycopy(ByteConverter.getBytes((int)axis.getMinorUnit()), 0, data, 8, 2);
        }

        if (!axis.isMinValueAuto()) {
            data[16] &= (byte) 0xfe;
            // With hasUnits and scale 1, a minimum in March 1905 on the 1900 system becomes 62
            // months, which is then truncated and stored in two bytes.
            double dValue = getAxisValue(axis.getMinValue(), hasUnits,
                    axis.getBaseUnitScale(), is1904);
            System.arraycopy(ByteConverter.getBytes((int)dValue), 0, data, 0, 2);
        }

        if (!axis.isMaxValueAuto()) {
            data[16] &= (byte) 0xfd;
            double dValue = getAxisValue(axis.getMaxValue(), hasUnits,
                    axis.getBaseUnitScale(), is1904);
            System.arraycopy(ByteConverter.getBytes((int)dValue), 0, data, 2, 2);
        }

        // Bit 0x80 survives only for category type 0.
        if (axis.getCategoryType() != 0) {
            data[16] &= (byte) 0x7f;
        }

        // Cross type 3 clears bit 0x40 and stores the crossing value; autoCross sets 0x40 again
        // afterwards, so autoCross wins when both apply.
        if (axis.getCrossType() == 3) {
            data[16] &= (byte) 0xbf;
            System.arraycopy(ByteConverter.getBytes((int)axis.getCrossAt()), 0, data, 14, 2);
        }

        if (axis.autoCross) {
            data[16] |= (byte) 64;
        }
    }

    /**
     * Any value that is not a Double is cast to DateTime, so other types throw ClassCastException.
     */
    double getAxisValue(Object value, boolean hasUnits, int baseUnitScale, boolean is1904) {
        double rval = 0;

        if (hasUnits) {
            if (value instanceof Double) {
                rval = doubleToSerial((double)value, baseUnitScale, is1904);
            } else {
                rval = dateToSerial((DateTime)value, baseUnitScale, is1904);
            }
        } else {
            if (value instanceof Double) {
                rval = (double)value;
            } else {
                rval = CellsHelper.getDoubleFromDateTime((DateTime)value, is1904);
            }
        }
        return rval;
    }

    /**
     * Scale 1 counts months and scale 2 whole years since the base year, dropping the day: scale
     * 1, 1905-03 on the 1900 system gives (5 * 12) + 3 - 1 = 62. Other scales give the full date
     * serial.
     */
    double dateToSerial(DateTime date, int baseUnitScale, boolean is1904) {
        double rval;
        switch (baseUnitScale) {
            case 1: {
                rval = ((date.getYear() - (is1904 ? 1904 : 1900)) * 12) + date.getMonth() - 1;
                break;
            }
            case 2: {
                rval = date.getYear() - (is1904 ? 1904 : 1900);
                break;
            }
            default: {
                rval = CellsHelper.getDoubleFromDateTime(date, is1904);
                break;
            }
        }
        return rval;
    }

    /**
     * Turns the serial back into a DateTime so months or years can be counted as in dateToSerial;
     * for other scales the number is returned unchanged.
     */
    double doubleToSerial(double value, int baseUnitScale, boolean is1904) {
        double rval;
        switch (baseUnitScale) {
            case 1: {
                DateTime date = CellsHelper.getDateTimeFromDouble(value, is1904);
                double years = date.getYear() - (is1904 ? 1904 : 1900);
                double months = date.getMonth() - 1;
                rval = months + years * 12;
                break;
            }
            case 2: {
                DateTime date = CellsHelper.getDateTimeFromDouble(value, is1904);
                rval = date.getYear() - (is1904 ? 1904 : 1900);
                break;
            }
            default: {
                rval = value;
                break;
            }
        }
        return rval;
    }
}
