package com.belvovio.signature.internal.crypto.internal.algorithms;

import com.belvovio.signature.internal.core.shared.base.internal.arrayutil.FieldMarker;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import java.util.Arrays;

/**
 * DSA algorithm parameters
 */
@FormatInfoMarker
public class DsaParameters extends CloneBase {
    /** Counter used during Key Pair generation */
    @FieldMarker
    public byte[] pgenCounter;

    /** Generator */
    @FieldMarker
    public byte[] generator;

    /** Cofactor */
    @FieldMarker
    public byte[] cofactor;

    /** Prime p */
    @FieldMarker
    public byte[] prime;

    /** Subprime q */
    @FieldMarker
    public byte[] subprime;

    /** Seed used during Key Pair generation */
    @FieldMarker
    public byte[] seed;

    /** Private key */
    public byte[] privateKey;

    /** Public key */
    public byte[] publicKey;

    /**
     * Makes a full copy of the DsaParameters object to another DsaParameters object
     * @param other The destination for making copy
     */
    public void copyTo(DsaParameters other) {
        // Copies references only: both objects then share the same arrays, so clearing one
        // object's privateKey also affects the other.
        other.pgenCounter = this.pgenCounter;
        other.generator = this.generator;
        other.cofactor = this.cofactor;
        other.prime = this.prime;
        other.subprime = this.subprime;
        other.seed = this.seed;
        other.privateKey = this.privateKey;
        other.publicKey = this.publicKey;
    }

    /**
     * Clones an object.
     * @return the copy
     */
    public DsaParameters copy() {
        // Shallow, like copyTo; clone and Clone return the same kind of copy.
        DsaParameters result = new DsaParameters();
        this.copyTo(result);
        return result;
    }

    /**
     * Clones an object.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     * Compares the object to another object for equality using their content, not references.
     * @param paramsObject object to compare
     * @return true if the objects are equal; otherwise, false.
     */
    private boolean ContentEquals(DsaParameters paramsObject) {
        // Every field takes part, privateKey included, so parameters that differ only in the
        // private key are unequal.
        return ObjectTypes.areEqual(paramsObject.pgenCounter, this.pgenCounter)
                && ObjectTypes.areEqual(paramsObject.generator, this.generator)
                && ObjectTypes.areEqual(paramsObject.cofactor, this.cofactor)
                && ObjectTypes.areEqual(paramsObject.prime, this.prime)
                && ObjectTypes.areEqual(paramsObject.subprime, this.subprime)
                && ObjectTypes.areEqual(paramsObject.seed, this.seed)
                && ObjectTypes.areEqual(paramsObject.privateKey, this.privateKey)
                && ObjectTypes.areEqual(paramsObject.publicKey, this.publicKey);
    }

    /**
     * Compares the object to another object for equality using their content, not references.
     * @param obj object to compare
     */
    @Override
    public boolean equals(Object obj) {
        // With assertions enabled, a null argument fails here; without them, the next check
        // returns false.
        assert obj != null;

        if (ObjectTypes.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectTypes.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof DsaParameters)) {
            return false;
        }

        return ContentEquals((DsaParameters) obj);
    }

    /**
     * Compares two parameter objects for equality using their content, not references.
     * @param der1 parameters to compare
     * @param der2 parameters to compare
     * @return true if the objects are equal; otherwise, false.
     */
    public static boolean equal(DsaParameters der1, DsaParameters der2) {
        // der1 must not be null; der2 may be.
        return der1.equals(der2);
    }

    /**
     * Returns a hash code for the instance.
     * @return 32-bit signed integer hash code for the current object.
     */
    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, in the same order, with 31 as the
        // multiplier. A null field adds 0.
        int hash = (this.pgenCounter != null ? Arrays.hashCode(this.pgenCounter) : 0);
        hash = 31 * hash + (this.generator != null ? Arrays.hashCode(this.generator) : 0);
        hash = 31 * hash + (this.cofactor != null ? Arrays.hashCode(this.cofactor) : 0);
        hash = 31 * hash + (this.prime != null ? Arrays.hashCode(this.prime) : 0);
        hash = 31 * hash + (this.subprime != null ? Arrays.hashCode(this.subprime) : 0);
        hash = 31 * hash + (this.seed != null ? Arrays.hashCode(this.seed) : 0);
        hash = 31 * hash + (this.privateKey != null ? Arrays.hashCode(this.privateKey) : 0);
        hash = 31 * hash + (this.publicKey != null ? Arrays.hashCode(this.publicKey) : 0);
        return hash;
    }

    /// <summary>
    /// ICloneable.Clone implementation.
    /// </summary>
    @Override
    public Object Clone() {
        return this.copy();
    }

    /// <summary>
    /// clones to object
    /// </summary>
    /// <param name="obj">object for clone</param>
    @Override
    public void CloneTo(Object obj) {
        // Throws ClassCastException when obj is not a DsaParameters.
        this.copyTo((DsaParameters) obj);
    }
}
