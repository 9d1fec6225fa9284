/*
 * Pairs a BigFieldValue with FieldParams as a FieldElement2. It takes the integer value from the
 * former and scales its bit length by the params' multiplier. Equality and hashing cover both
 * parts.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.math.BigInteger;

final class FieldElementPair implements FieldElement2
{
    private BigFieldValue value;
    private FieldParams params;
    
    FieldElementPair(final BigFieldValue value, final FieldParams params) {
        this.value = value;
        this.params = params;
    }
    
    @Override
    public final BigInteger getValue() {
        return this.value.getValue();
    }
    
    @Override
    public final int getBitLength() {
        // For example, a 128-bit value with multiplier 2 reports 256.
        return this.value.getBitLength() * this.params.getMultiplier();
    }
    
    @Override
    public final FieldParams getParams() {
        return this.params;
    }
    
    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldElementPair)) {
            return false;
        }
        final FieldElementPair fieldElementPair = (FieldElementPair)obj;
        return this.value.equals(fieldElementPair.value) && this.params.equals(fieldElementPair.params);
    }
    
    @Override
    public final int hashCode() {
        final int hashCode = this.value.hashCode();
        final int hashCode2 = this.params.hashCode();
        // Rotating the params hash by 16 bits keeps equal value and params hashes from cancelling
        // to zero under XOR.
        return hashCode ^ Integer.rotateLeft(hashCode2, 16);
    }
}
