/*
 * Wraps an ExtendedAtomRecord whose 32-bit value packs two parallel bit fields: low bits hold flag
 * values, and the same bits moved up by shift mark which flags are set. wrap builds a wrapper only
 * for property id 447, computeMasks derives the masks from the id, and setFlags, getFlagState and
 * copyFrom all edit the value of the record the wrapper holds.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.office.ppt.ms.System.EnumFormatter;
import com.belvovio.signature.internal.core.office.ppt.ms.System.StringHelper;

public class PropertyWrapper
{
    public static PropertyWrapper wrap(ExtendedAtomRecord property,
        boolean cloneIfNeeded)
    {
        if (property == null)
        {
            return null;
        }
        ExtendedAtomRecord wrappedProperty = property;
        if (cloneIfNeeded)
        {
            wrappedProperty = new ExtendedAtomRecord(property);
        }
        switch (wrappedProperty.getId())
        {
        case 447:
            return new PropertyWrapper(wrappedProperty);
        default:
            throw new NotImplementedException(StringHelper.concat(new String[] {
                "No wrapper for ", EnumFormatter.format(
                    RectangleF2.class, wrappedProperty.getId()) }));
        }
    }

    PropertyWrapper(ExtendedAtomRecord property)
    {
        this.property = property;
        computeMasks();
    }

    private ExtendedAtomRecord property;

    private int fieldCount = 0;

    private int firstBit = 0;

    private int secondBit = 16;

    private int shift = 16;

    private long firstMask = 0;

    private long secondMask = 0;

    // value -1 clears the flag, 0 marks it as set to false, 1 marks it as set to true
    public final void setFlags(long mask, byte value)
    {
        mask &= firstMask & 0xffffffffL;
        if ((mask & 0xffffffffL) == 0)
        {
            return;
        }
        // Mask bits outside firstMask were dropped above. Both the value bit and its marker are
        // cleared first, then the marker is set for 0 or 1 and the value bit only for 1. For id
        // 447 (shift 16), setFlags(0x4, 1) sets bits 0x40004.
        long shiftedFlags = (mask & 0xffffffffL) << (shift & 0x1f)
            & 0xffffffffL;
        long newValue = ((property.getValue() | mask | shiftedFlags)
            ^ mask ^ shiftedFlags) & 0xffffffffL;
        if (value != -1)
        {
            newValue = (newValue | shiftedFlags) & 0xffffffffL;
            if (value == 1)
            {
                newValue = (newValue | mask) & 0xffffffffL;
            }
        }
        property.setValue(newValue);
    }

    public final byte getFlagState(long mask)
    {
        // Tests the marker shifted above the requested value bit; without a marker the state is
        // -1, which (byte) 0xFFFFFFFF gives.
        mask = property.getValue()
            & (mask & firstMask & 0xffffffffL) << (shift & 0x1f)
                & 0xffffffffL;
        if ((mask & 0xffffffffL) == 0)
        {
            return (byte) 0xFFFFFFFF;
        }
        mask = (mask & 0xffffffffL) >> shift & 0xffffffffL;
        return (property.getValue() & mask & 0xffffffffL) != 0 ? (byte) 1
            : (byte) 0;
    }

    public final void copyFrom(ExtendedAtomRecord source)
    {
        if (source == null)
        {
            return;
        }
        if (source.getId() != property.getId())
        {
            throw new ArgumentException(
                StringHelper.concat(new String[] {
                    "PropertyWrapper: wrong type of source property. Can't override ",
                    EnumFormatter.format(
                        RectangleF2.class, property.getId()),
                    " by ",
                    EnumFormatter.format(RectangleF2.class, source.getId()) }));
        }
        // Copies only the flags the source marks as set, each marker with its value bit; flags not
        // marked in source keep their current state. A source value of 0x40004 gives mask 0x40004,
        // so bits 18 and 2 come from the source.
        long mask = source.getValue() & secondMask & 0xffffffffL;
        mask = mask | (mask & 0xffffffffL) >> shift & 0xffffffffL;
        long value = (((property.getValue() | mask) ^ mask) & 0xffffffffL
            | source.getValue() & mask) & 0xffffffffL;
        property.setValue(value);
    }

    private void computeMasks()
    {
        // Only id 447 defines fields; for any other id fieldCount stays 0, both masks stay 0 and
        // shift is 16, so setFlags does nothing and getFlagState returns -1.
        switch (property.getId())
        {
        case 447:
            fieldCount = 7;
            firstBit = 0;
            secondBit = 16;
            break;
        default:
            break;
        }
        long firstFlagMask = (1L << (firstBit & 0x1f)) & 0xffffffffL;
        long secondFlagMask = (1L << (secondBit & 0x1f)) & 0xffffffffL;

        firstMask = 0;
        secondMask = 0;
        // Each pass adds one more bit above firstBit and secondBit; for id 447 this gives
        // firstMask 0x7F and secondMask 0x7F0000.
        for (int i = 0; i < fieldCount; i++)
        {
            firstMask = (firstMask | firstFlagMask) & 0xffffffffL;
            secondMask = (secondMask | secondFlagMask) & 0xffffffffL;

            firstFlagMask =  ((firstFlagMask & 0xffffffffL) << 1) & 0xffffffffL;
            secondFlagMask = ((secondFlagMask & 0xffffffffL) << 1) & 0xffffffffL;
        }

        // The masks overlap when fieldCount exceeds secondBit - firstBit, so a value bit would
        // double as a marker.
        if ((firstMask & secondMask & 0xffffffffL) != 0)
        {
            throw new ArgumentOutOfRangeException(
                StringHelper.concat(new String[] {
                    "PropertyWrapper: the flag fields are overlapped for ",
                    EnumFormatter.format(
                        RectangleF2.class, property.getId()) }));
        }
        shift = secondBit - firstBit;
    }
}
