/*
 * Supplies hashing and equality for CmxOutline values so outlines can serve as keys in generic
 * collections. outlineHash folds line, cap and join types, width, stretch, angle, color and stroke
 * pattern into one integer, handing the color part to a ColorComparer. equalOutlines treats two
 * non-null outlines as equal when those integers match.
 */
package com.belvovio.signature.internal.c.a.i.internal.comparers;

import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.lib.core.imaging.fileformats.cmx.objectmodel.styles.CmxOutline;
import com.belvovio.signature.internal.lib.core.imaging.system.collections.Generic.IGenericEqualityComparer;

import java.util.Arrays;

/**
 Compares outlines for equality.
 */
public class OutlineComparer implements IGenericEqualityComparer {

    /**
     The color comparer.
     */
    private final ColorComparer colorComparer = new ColorComparer();

    /**
     Compares outlines for equality.

     @param x The first outline.
     @param y The second outline.

     @return result of comparison.
     */
    public final boolean equalOutlines(final CmxOutline x, final CmxOutline y) {
        boolean result;

        if (x == null && y == null) {
            result = true;
        } else if (x != null && y != null) {
            // Resolves to hashCode(Object), which casts and calls outlineHash.
            result = hashCode(x) == hashCode(y);
        } else {
            result = false;
        }

        return result;
    }

    /**
     Gets outline hash.

     @param outline The outline.

     @return Outline hash.
     */
    public final int outlineHash(final CmxOutline outline) {
        // The mask keeps the low eight bits of the line type, so the seed is 0 to 255.
        int result = (int) (outline.getLineType() & 0xff);
        result = result * 397 ^ outline.getCapsType();
        result = result * 397 ^ outline.getJoinType();
        // Float fields go through SingleHelper.toBits and the angle through DoubleHashes, and each
        // step multiplies the running value by 397 before the XOR.
        result = result * 397 ^ SingleHelper.toBits(outline.getLineWidth());
        result = result * 397 ^ SingleHelper.toBits(outline.getStretch());
        result = result * 397 ^ DoubleHashes.getHashCode(outline.getAngle());
        // A missing color or stroke contributes 0 instead of being dereferenced.
        result = result * 397 ^ (outline.getColor() != null ? this.colorComparer.hashCode(outline.getColor()) : 0);
        result = result * 397 ^ (outline.getStroke() != null ? Arrays.hashCode(outline.getStroke()) : 0);

        return result;
    }

    public boolean equals(final Object x, final Object y) {
        return this.equalOutlines((CmxOutline) x, (CmxOutline) y);
    }

    public int hashCode(final Object obj) {
        return this.outlineHash((CmxOutline) obj);
    }

    public int hashCodeT(final Object obj) {
        return outlineHash((CmxOutline) obj);
    }

    public boolean equalsT(final Object x, final Object y) {
        return this.equalOutlines((CmxOutline) x, (CmxOutline) y);
    }
}
