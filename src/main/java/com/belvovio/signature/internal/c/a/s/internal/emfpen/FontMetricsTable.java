/*
 * Holds a fixed set of numeric values (twenty single bytes, a major and minor version, a checksum
 * and three sizes) as a mutable record with plain getters and setters. Only the minor version is
 * checked on write; every other field accepts any value of its type. Equality and hashing cover
 * all twenty-six fields, so two instances built separately with the same values compare equal and
 * hash alike. Because the fields are mutable, changing one after the instance is placed in a
 * hash-based collection changes its hash code.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.ByteHelper;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.Int16;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.ObjectUtils;

public class FontMetricsTable extends EmfBrush
{
    /**
     * The twenty byte fields byteA through byteT are stored as given, with no range or consistency
     * check. Each one is compared in sameAs and folded into hashCode, so adding or removing a byte
     * field means updating both methods to keep equals and hashCode consistent.
     */
    private byte byteA;

    public final byte getByteA()
    {
        return byteA;
    }

    public final void setByteA(byte value)
    {
        byteA = value;
    }

    private byte byteB;

    public final byte getByteB()
    {
        return byteB;
    }

    public final void setByteB(byte value2)
    {
        byteB = value2;
    }

    private byte byteC;

    public final byte getByteC()
    {
        return byteC;
    }

    public final void setByteC(byte value3)
    {
        byteC = value3;
    }

    private byte byteD;

    public final byte getByteD()
    {
        return byteD;
    }

    public final void setByteD(byte value4)
    {
        byteD = value4;
    }

    private byte byteE;

    public final byte getByteE()
    {
        return byteE;
    }

    public final void setByteE(byte value5)
    {
        byteE = value5;
    }

    private byte byteF;

    public final byte getByteF()
    {
        return byteF;
    }

    public final void setByteF(byte value6)
    {
        byteF = value6;
    }

    private byte byteG;

    public final byte getByteG()
    {
        return byteG;
    }

    public final void setByteG(byte value7)
    {
        byteG = value7;
    }

    private byte byteH;

    public final byte getByteH()
    {
        return byteH;
    }

    public final void setByteH(byte value8)
    {
        byteH = value8;
    }

    private byte byteI;

    public final byte getByteI()
    {
        return byteI;
    }

    public final void setByteI(byte value9)
    {
        byteI = value9;
    }

    private byte byteJ;

    public final byte getByteJ()
    {
        return byteJ;
    }

    public final void setByteJ(byte value10)
    {
        byteJ = value10;
    }

    private byte byteK;

    public final byte getByteK()
    {
        return byteK;
    }

    public final void setByteK(byte value11)
    {
        byteK = value11;
    }

    private byte byteL;

    public final byte getByteL()
    {
        return byteL;
    }

    public final void setByteL(byte value12)
    {
        byteL = value12;
    }

    private byte byteM;

    public final byte getByteM()
    {
        return byteM;
    }

    public final void setByteM(byte value13)
    {
        byteM = value13;
    }

    private byte byteN;

    public final byte getByteN()
    {
        return byteN;
    }

    public final void setByteN(byte value14)
    {
        byteN = value14;
    }

    private byte byteO;

    public final byte getByteO()
    {
        return byteO;
    }

    public final void setByteO(byte value15)
    {
        byteO = value15;
    }

    private byte byteP;

    public final byte getByteP()
    {
        return byteP;
    }

    public final void setByteP(byte value16)
    {
        byteP = value16;
    }

    private byte byteQ;

    public final byte getByteQ()
    {
        return byteQ;
    }

    public final void setByteQ(byte value17)
    {
        byteQ = value17;
    }

    private byte byteR;

    public final byte getByteR()
    {
        return byteR;
    }

    public final void setByteR(byte value18)
    {
        byteR = value18;
    }

    private byte byteS;

    public final byte getByteS()
    {
        return byteS;
    }

    public final void setByteS(byte value19)
    {
        byteS = value19;
    }

    private byte byteT;

    public final byte getByteT()
    {
        return byteT;
    }

    public final void setByteT(byte value20)
    {
        byteT = value20;
    }

    /**
     * Unlike the minor version, the major version is not checked, and any short is stored.
     */
    private short majorVersion;

    public final short getMajorVersion()
    {
        return majorVersion;
    }

    public final void setMajorVersion(short value21)
    {
        majorVersion = value21;
    }

    /**
     * Starts at the Java default of 0, which setMinorVersion itself would reject. A newly
     * constructed instance therefore reports minor version 0 until the setter is called with 1.
     */
    private short minorVersion;

    public final short getMinorVersion()
    {
        return minorVersion;
    }

    // Only minor version 1 is accepted.
    public final void setMinorVersion(short value22)
    {
        // The check runs before the assignment. A rejected call such as setMinorVersion((short)2)
        // throws and leaves the previously stored minor version unchanged.
        if (value22 != 1)
        {
            throw new ArgumentOutOfRangeException("value");
        }
        minorVersion = value22;
    }

    /**
     * The checksum is only stored here; nothing in this class computes it from the other fields or
     * verifies it against them.
     */
    private int checksum;

    public final int getChecksum()
    {
        return checksum;
    }

    public final void setChecksum(int value23)
    {
        checksum = value23;
    }

    /**
     * sizeA, sizeB and sizeC are plain ints with no sign or range check, so negative values are
     * stored as given.
     */
    private int sizeA;

    public final int getSizeA()
    {
        return sizeA;
    }

    public final void setSizeA(int value24)
    {
        sizeA = value24;
    }

    private int sizeB;

    public final int getSizeB()
    {
        return sizeB;
    }

    public final void setSizeB(int value25)
    {
        sizeB = value25;
    }

    private int sizeC;

    public final int getSizeC()
    {
        return sizeC;
    }

    public final void setSizeC(int value26)
    {
        sizeC = value26;
    }

    /**
     * Compares every field with primitive == and stops at the first mismatch. other must be
     * non-null, which equals makes sure of before calling it.
     */
    protected final boolean sameAs(FontMetricsTable other)
    {
        return majorVersion == other.majorVersion && minorVersion == other.minorVersion && checksum == other.checksum
                && byteA == other.byteA && byteB == other.byteB && byteC == other.byteC && byteD == other.byteD
                && byteE == other.byteE && byteF == other.byteF && byteG == other.byteG && byteH == other.byteH
                && byteI == other.byteI && byteJ == other.byteJ && byteK == other.byteK && byteL == other.byteL
                && byteM == other.byteM && byteN == other.byteN && byteO == other.byteO && byteP == other.byteP
                && byteQ == other.byteQ && byteR == other.byteR && byteS == other.byteS && byteT == other.byteT
                && sizeA == other.sizeA && sizeB == other.sizeB && sizeC == other.sizeC;
    }

    /**
     * Uses a three-step guard: null is never equal, the same reference is always equal, and an
     * object of a different runtime type is never equal, even a subclass. This keeps equality
     * symmetric and makes the cast below safe to perform.
     */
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
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
        {
            return false;
        }
        return sameAs(((FontMetricsTable)obj));
    }

    @Override
    public int hashCode()
    {
        // Seeds the running hash from the two version shorts. For each remaining field it
        // multiplies by 397 and XORs in that field's contribution, in the same field order sameAs
        // uses. Int multiplication wraps on overflow without error, and int fields such as
        // checksum are mixed in directly.
        int num = (Int16.getHashCode(majorVersion) * 397) ^ Int16.getHashCode(minorVersion);

        num = (num * 397) ^ checksum;
        num = (num * 397) ^ ByteHelper.getHashCode(byteA);
        num = (num * 397) ^ ByteHelper.getHashCode(byteB);
        num = (num * 397) ^ ByteHelper.getHashCode(byteC);
        num = (num * 397) ^ ByteHelper.getHashCode(byteD);
        num = (num * 397) ^ ByteHelper.getHashCode(byteE);
        num = (num * 397) ^ ByteHelper.getHashCode(byteF);
        num = (num * 397) ^ ByteHelper.getHashCode(byteG);
        num = (num * 397) ^ ByteHelper.getHashCode(byteH);
        num = (num * 397) ^ ByteHelper.getHashCode(byteI);
        num = (num * 397) ^ ByteHelper.getHashCode(byteJ);
        num = (num * 397) ^ ByteHelper.getHashCode(byteK);
        num = (num * 397) ^ ByteHelper.getHashCode(byteL);
        num = (num * 397) ^ ByteHelper.getHashCode(byteM);
        num = (num * 397) ^ ByteHelper.getHashCode(byteN);
        num = (num * 397) ^ ByteHelper.getHashCode(byteO);
        num = (num * 397) ^ ByteHelper.getHashCode(byteP);
        num = (num * 397) ^ ByteHelper.getHashCode(byteQ);
        num = (num * 397) ^ ByteHelper.getHashCode(byteR);
        num = (num * 397) ^ ByteHelper.getHashCode(byteS);
        num = (num * 397) ^ ByteHelper.getHashCode(byteT);
        num = (num * 397) ^ sizeA;
        num = (num * 397) ^ sizeB;
        // Folds in sizeC last and returns without caching, so the hash is recomputed from the
        // current field values on every call.
        return (num * 397) ^ sizeC;
    }
}
