/*
 * Holds eight int values and four short flags as a mutable value record. None of the setters check
 * their input, so negative or out-of-range values are stored as given. Equality compares all
 * twelve fields directly. The hash mixes them with a multiply-by-397 and XOR chain, running six of
 * the ints through UInt16.getHashCode and the shorts through Int16.getHashCode.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.Int16;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.UInt16;

public class MetricRecord extends EmfBrush
{
    /**
     * ascent through spacing are ints and flagA through flagD are shorts. All twelve feed both
     * sameAs and hashCode, so a new field has to be added to both.
     */
    private int ascent;

    public final int getAscent()
    {
        return ascent;
    }

    public final void setAscent(int value)
    {
        ascent = value;
    }

    private int descent;

    public final int getDescent()
    {
        return descent;
    }

    public final void setDescent(int value2)
    {
        descent = value2;
    }

    private int lineGap;

    public final int getLineGap()
    {
        return lineGap;
    }

    public final void setLineGap(int value3)
    {
        lineGap = value3;
    }

    private int capHeight;

    public final int getCapHeight()
    {
        return capHeight;
    }

    public final void setCapHeight(int value4)
    {
        capHeight = value4;
    }

    private int xHeight;

    public final int getXHeight()
    {
        return xHeight;
    }

    public final void setXHeight(int value5)
    {
        xHeight = value5;
    }

    private int weight;

    public final int getWeight()
    {
        return weight;
    }

    public final void setWeight(int value6)
    {
        weight = value6;
    }

    private int slant;

    public final int getSlant()
    {
        return slant;
    }

    public final void setSlant(int value7)
    {
        slant = value7;
    }

    private int spacing;

    public final int getSpacing()
    {
        return spacing;
    }

    public final void setSpacing(int value8)
    {
        spacing = value8;
    }

    private short flagA;

    public final short getFlagA()
    {
        return flagA;
    }

    public final void setFlagA(short value9)
    {
        flagA = value9;
    }

    private short flagB;

    public final short getFlagB()
    {
        return flagB;
    }

    public final void setFlagB(short value10)
    {
        flagB = value10;
    }

    private short flagC;

    public final short getFlagC()
    {
        return flagC;
    }

    public final void setFlagC(short value11)
    {
        flagC = value11;
    }

    private short flagD;

    public final short getFlagD()
    {
        return flagD;
    }

    public final void setFlagD(short value12)
    {
        flagD = value12;
    }

    /**
     * Uses primitive == for every field in declaration order and stops at the first mismatch.
     * other must be non-null, which equals checks first.
     */
    protected final boolean sameAs(MetricRecord other)
    {
        return ascent == other.ascent && descent == other.descent && lineGap == other.lineGap && capHeight == other.capHeight && xHeight == other.xHeight && weight == other.weight && slant == other.slant && spacing == other.spacing && flagA == other.flagA && flagB == other.flagB && flagC == other.flagC && flagD == other.flagD;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        // Requires the exact same runtime type, so a subclass instance never equals a MetricRecord
        // even with identical fields, and the cast below cannot fail.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
        {
            return false;
        }
        return sameAs(((MetricRecord)obj));
    }

    @Override
    public int hashCode()
    {
        // Six of the eight int fields pass through UInt16.getHashCode, while descent and lineGap
        // are XORed in as raw ints. Whichever path a field takes, equal records produce equal
        // hashes, because each input depends only on that field.
        int num = UInt16.getHashCode(ascent);
        num = (num * 397) ^ descent;
        num = (num * 397) ^ lineGap;
        num = (num * 397) ^ UInt16.getHashCode(capHeight);
        num = (num * 397) ^ UInt16.getHashCode(xHeight);
        num = (num * 397) ^ UInt16.getHashCode(weight);
        num = (num * 397) ^ UInt16.getHashCode(slant);
        num = (num * 397) ^ UInt16.getHashCode(spacing);
        num = (num * 397) ^ Int16.getHashCode(flagA);
        num = (num * 397) ^ Int16.getHashCode(flagB);
        num = (num * 397) ^ Int16.getHashCode(flagC);
        // Overflow during the repeated multiply by 397 wraps silently in int arithmetic, so large
        // field values cannot throw here.
        return (num * 397) ^ Int16.getHashCode(flagD);
    }
}
