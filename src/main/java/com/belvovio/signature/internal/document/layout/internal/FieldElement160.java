/*
 * Implements field arithmetic on elements held as five int limbs, delegating each operation to
 * FieldOps160, FieldArith and FieldUtils160. Every arithmetic method writes into a fresh five-limb
 * array and wraps it in a new element, so these methods leave existing instances unmodified. sqrt
 * raises the value to a fixed power through a chain of squarings and multiplications, then checks
 * the result by squaring it.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.math.BigInteger;

/*
 * Element of the secp160r2 prime field, stored as five 32-bit limbs.
 */
final class FieldElement160 extends FieldElement.Base
{
    /**
     * The shared modulus is taken from MarkedCharImpl. It bounds constructor input and feeds
     * getFieldSize and hashCode.
     */
    private static BigInteger modulus = MarkedCharImpl.modulus;

    /**
     * This field is protected, and the array constructor assigns it without copying, so the
     * caller's array becomes this element's state.
     */
    protected int[] limbs;

    public FieldElement160(BigInteger x)
    {
        // Only 0 <= x < modulus is accepted; null, negative or too-large values throw.
        if (x == null || x.signum() < 0 || x.compareTo(modulus) >= 0)
        {
            throw new IllegalArgumentException("x value invalid for SecP160R2FieldElement");
        }

        this.limbs = FieldOps160.fromBigInteger(x);
    }

    public FieldElement160()
    {
        this.limbs = new int[5];
    }

    protected FieldElement160(int[] limbs)
    {
        this.limbs = limbs;
    }

	@Override
	public final boolean isZero()
    {
        return FieldUtils160.isZero(limbs);
    }
	
	@Override
	public final boolean isOne()
    {
        return FieldUtils160.isOne(limbs);
    }
	
	@Override
	public final boolean isOdd()
    {
        return (limbs[0] & 1) == 1;
    }
	
	@Override
    public final BigInteger toBigInteger()
    {
        return FieldUtils160.toBigInteger(limbs);
    }

    @Override
    public final int getFieldSize()
    {
        return modulus.bitLength();
    }

    @Override
    public final FieldElement add(FieldElement b)
    {
        int[] r = new int[5];
        // The cast means b must also be a FieldElement160; any other FieldElement throws
        // ClassCastException.
        FieldOps160.add(this.limbs, ((FieldElement160)b).limbs, r);
        return new FieldElement160(r);
    }
    
    @Override
    public final FieldElement negate()
    {
        int[] r = new int[5];
        FieldOps160.negate(this.limbs, r);
        return new FieldElement160(r);
    }

    @Override
    public final FieldElement subtract(FieldElement b)
    {
        int[] r = new int[5];
        FieldOps160.subtract(this.limbs, ((FieldElement160)b).limbs, r);
        return new FieldElement160(r);
    }

    @Override
    public final FieldElement multiply(FieldElement b)
    {
        int[] r = new int[5];
        FieldOps160.multiply(this.limbs, ((FieldElement160)b).limbs, r);
        return new FieldElement160(r);
    }

    @Override
    public final FieldElement multiplySubtract(FieldElement b)
    {
        int[] r = new int[5];
        // First multiplies FieldOps160.modLimbs by b's limbs with FieldArith, then multiplies that
        // product by this element, reusing the same buffer r.
        FieldArith.multiply(FieldOps160.modLimbs, ((FieldElement160)b).limbs, r);
        FieldOps160.multiply(r, this.limbs, r);
        return new FieldElement160(r);
    }

    @Override
    public final FieldElement twice()
    {
        int[] r = new int[5];
        FieldOps160.twice(this.limbs, r);
        return new FieldElement160(r);
    }

    @Override
    public final FieldElement square()
    {
        int[] r = new int[5];
        FieldOps160.square(this.limbs, r);
        return new FieldElement160(r);
    }

    
    @Override
    public final FieldElement reduce()
    {
        int[] r = new int[5];
        // Unlike the other operations, the result comes from FieldArith.multiply alone, with no
        // FieldOps160 step.
        FieldArith.multiply(FieldOps160.modLimbs, this.limbs, r);
        return new FieldElement160(r);
    }
    
    @Override
    public final FieldElement sqrt()
    {
        // Zero and one are their own square roots, so they are returned unchanged without running
        // the chain.
        if (FieldUtils160.isZero(limbs) || FieldUtils160.isOne(limbs))
            return this;
        
        int[] c = this.limbs;
        
        int[] u1 = new int[5];
        FieldOps160.square(c, u1);
        FieldOps160.multiply(u1, c, u1);
        
        int[] u21 = new int[5];
        FieldOps160.square(u1, u21);
        FieldOps160.multiply(u21, c, u21);
        
        int[] u42 = new int[5];
        FieldOps160.square(u21, u42);
        FieldOps160.multiply(u42, c, u42);
        
        int[] u63 = new int[5];
        FieldOps160.squareRepeated(u42, 3, u63);
        FieldOps160.multiply(u63, u21, u63);
        
        // Buffers are reused once their old value is no longer read (u42 becomes u74, u63 becomes
        // u81, and so on), which keeps the whole chain to five scratch arrays.
        int[] u74 = u42;
        FieldOps160.squareRepeated(u63, 7, u74);
        FieldOps160.multiply(u74, u63, u74);
        
        int[] u81 = u63;
        FieldOps160.squareRepeated(u74, 3, u81);
        FieldOps160.multiply(u81, u21, u81);
        
        int[] u94 = new int[5];
        FieldOps160.squareRepeated(u81, 14, u94);
        FieldOps160.multiply(u94, u74, u94);
        
        int[] u111 = u74;
        FieldOps160.squareRepeated(u94, 31, u111);
        FieldOps160.multiply(u111, u94, u111);
        
        int[] u128 = u94;
        FieldOps160.squareRepeated(u111, 62, u128);
        FieldOps160.multiply(u128, u111, u128);
        
        int[] u129 = u111;
        FieldOps160.squareRepeated(u128, 3, u129);
        FieldOps160.multiply(u129, u21, u129);
        
        int[] u147 = u129;
        FieldOps160.squareRepeated(u129, 18, u147);
        FieldOps160.multiply(u147, u81, u147);
        
        // From here the chain continues in place on u147, alternating repeated squaring with
        // multiplication by earlier powers.
        FieldOps160.squareRepeated(u147, 2, u147);
        FieldOps160.multiply(u147, c, u147);
        
        FieldOps160.squareRepeated(u147, 3, u147);
        FieldOps160.multiply(u147, u1, u147);
        
        FieldOps160.squareRepeated(u147, 6, u147);
        FieldOps160.multiply(u147, u21, u147);
        
        FieldOps160.squareRepeated(u147, 2, u147);
        FieldOps160.multiply(u147, c, u147);
        
        // verify the candidate root by squaring it back
        int[] u163 = u1;
        FieldOps160.square(u147, u163);
        
        // When the check fails, null is returned rather than a wrong root, so callers must handle
        // null.
        if (FieldUtils160.equal(c, u163))
        {
            return new FieldElement160(u147);
        }
        return null;

    }
    
    @Override
    public final boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof FieldElement160))
        {
            return false;
        }
        FieldElement160 other = (FieldElement160)o;
        return FieldUtils160.equal(this.limbs, other.limbs);
    }

    @Override
    public final int hashCode()
    {
        // Mixes the modulus hash with the hash of all five limbs, so equal elements, which equals
        // compares limb by limb, hash alike.
        return modulus.hashCode() ^ Arrays2.hashRange(limbs, 0, 5);
    }
}
