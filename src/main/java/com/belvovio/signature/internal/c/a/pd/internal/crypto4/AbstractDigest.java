/*
 * Abstract base for message digests that leaves the hashing to subclasses and supplies two derived
 * operations: a one-shot byte-array result built on doFinal, and both clone entry points routed
 * through copy.
 */
package com.belvovio.signature.internal.c.a.pd.internal.crypto4;

import com.belvovio.signature.internal.c.a.pd.internal.api.Digest;
import com.belvovio.signature.internal.c.a.pd.internal.api.DigestParameters;

/// <summary>
/// Base implementation of Digest.
/// </summary>
public abstract class AbstractDigest<T> implements Digest<T> {
    AbstractDigest() {
    }

    public abstract T getResult();

    public abstract int getDigestLength();

    public abstract int getBlockLength();

    public abstract DigestParameters getParameters();

    /**
     * Sizes the output from getDigestLength and has doFinal write it from offset 0; the count that
     * doFinal returns is not checked.
     */
    public final byte[] getDigestBytes() {
        byte[] hash = new byte[getDigestLength()];
        doFinal(hash, 0);
        return hash;
    }

    public abstract int doFinal(byte[] hashOut, int outOff);
    
    public abstract void reset();

    public abstract AbstractDigest<T> copy() throws CloneNotSupportedException;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public Digest cloneAsInterface() throws CloneNotSupportedException {
        return copy();
    }
}
