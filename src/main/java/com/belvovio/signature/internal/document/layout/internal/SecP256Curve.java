/*
 * Defines a short Weierstrass curve over a fixed prime field. Coefficient a comes from a shared
 * constant, b is 7, and the curve also sets its order and a cofactor of 1. Points are built as
 * InfinityPoint objects with BigIntegerFieldElement coordinates. One identity instance is created
 * in the constructor and returned by every getInfinity call. createLookupTable flattens a run of
 * points into an int array, and its lookup method reads one point back by scanning every entry.
 */
package com.belvovio.signature.internal.document.layout.internal;

import com.belvovio.signature.internal.document.layout.engine.internal.EllipticCurve.CurveBase;
import java.math.BigInteger;

/**
 * A high-level representation of a short Weierstrass curve.
 */
public final class SecP256Curve extends CurveBase {

    /**
     * The prime of the underlying field.
     */
    public static final BigInteger prime = new BigInteger(1, Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFC2F"));


    private InfinityPoint infinity;

    public SecP256Curve() {
        super(prime);
        this.infinity = new InfinityPoint(this, null, null);
        this.a = fromBigInteger(Constants.P256_A);
        this.b = fromBigInteger(BigInteger.valueOf(7));
        this.order = new BigInteger(1, Hex.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEBAAEDCE6AF48A03BBFD25E8CD0364141"));
        this.cofactor = BigInteger.valueOf(1);
        this.coord = 2;

    }

    @Override
    protected final EllipticCurve cloneCurve() {
        // A fresh instance is built rather than copying state, because the constructor sets every
        // field from constants.
        return new SecP256Curve();
    }

    @Override
    public final boolean isCoefficientSupported(int coefficient) {
        // Only coefficient 2 is reported as supported; any other value returns false.
        switch (coefficient) {
            case 2:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final int getFieldSize() {
        return prime.bitLength();
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger x) {
        return new BigIntegerFieldElement(x);
    }

    @Override
    protected final CurvePoint createPoint(FieldElement x, FieldElement y) {
        return new InfinityPoint(this, x, y);
    }

    @Override
    protected final CurvePoint createRawPoint(FieldElement x, FieldElement y, FieldElement[] zs) {
        return new InfinityPoint(this, x, y, zs);
    }

    @Override
    public final CurvePoint getInfinity() {
        return this.infinity;
    }

    @Override
    public final PointLookupTable createLookupTable(CurvePoint[] points, int off, final int len) {
        final int FE_LONGS = 8;

        // Each point takes 16 ints, its x limbs then its y limbs; for len 3 the table holds 48
        // ints and point 1 starts at 16.
        int[] table = new int[len * FE_LONGS * 2];
        {
            int pos = 0;
            for (int i = 0; i < len; ++i) {
                CurvePoint p = points[off + i];
                // The casts require both raw coordinates of each point to be
                // BigIntegerFieldElement instances.
                Nat.copy(((BigIntegerFieldElement) p.getRawXCoord()).limbs, 0, table, pos);
                pos += FE_LONGS;
                Nat.copy(((BigIntegerFieldElement) p.getRawYCoord()).limbs, 0, table, pos);
                pos += FE_LONGS;
            }
        }

        return new PointLookupTable() {
            @Override
            public int getSize() {
                return len;
            }

            @Override
            public CurvePoint lookup(int index) {
                int[] x = new int[FE_LONGS], y = new int[FE_LONGS];
                int pos = 0;

                // Every entry is visited whatever the index, so the work does not depend on which
                // point is requested; an index of len or above leaves both coordinates all zero.
                for (int i = 0; i < len; ++i) {
                    // Constant-time selection: the mask is all ones only when i == index.
                    int MASK = (i ^ index) - 1 >> 31;

                    // Subtraction binds before the shift, so i=2, index=2 gives -1>>31, all ones,
                    // while i=1, index=2 gives 2>>31, zero; XOR into the zeroed arrays keeps only
                    // the matching entry.
                    for (int j = 0; j < FE_LONGS; ++j) {
                        x[j] ^= table[pos + j] & MASK;
                        y[j] ^= table[pos + FE_LONGS + j] & MASK;
                    }

                    pos += (FE_LONGS * 2);
                }

                return createPoint(new BigIntegerFieldElement(x), new BigIntegerFieldElement(y));
            }
        };
    }


}
