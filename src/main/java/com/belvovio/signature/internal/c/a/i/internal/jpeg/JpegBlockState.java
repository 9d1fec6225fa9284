package com.belvovio.signature.internal.c.a.i.internal.jpeg;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

/// <summary>
/// Jpeg block state.
/// </summary>
public class JpegBlockState extends CloneableBase {

    /// <summary>
    /// get/set data size
    /// </summary>
    public int getSize() {
        return size;
    }

    public void setSize(int value) {
        size = value;
    }

    private int size;
    /// <summary>
    /// get/set the byte data
    /// </summary>
    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] value) {
        bytes = value;
    }

    private byte[] bytes;
    /// <summary>
    /// get/set the sample data
    /// </summary>
    public short[] getSamples() {
        return samples;
    }

    public void setSamples(short[] value) {
        samples = value;
    }

    private short[] samples;

    /// <summary>
    /// Copies the value to another instance.
    /// </summary>
    /// <param name="value">Instance to copy the value to.</param>
    public void copyInto(JpegBlockState value) {
        // The arrays are shared, not copied, so a copy and its source see each other's array
        // writes.
        value.size = size;
        value.bytes = bytes;
        value.samples = samples;
    }

    /// <summary>
    /// Copies the value.
    /// </summary>
    /// <returns>Copy of the instance.</returns>
    public JpegBlockState duplicate() {
        JpegBlockState duplicate = new JpegBlockState();
        copyInto(duplicate);
        return duplicate;
    }

    /// <summary>
    /// Compares to other instance.
    /// </summary>
    /// <param name="other">Other instance to compare with.</param>
    /// <returns><c>True</c> if this instance equal to the other one.</returns>
    private boolean matchesState(JpegBlockState other) {
        // Equal only when size matches and both arrays compare equal through valueEquals.
        return other.size == size && TypeUtils.valueEquals(other.bytes, bytes) && TypeUtils.valueEquals(other.samples, samples);
    }

    /// <summary>
    /// Checks whether the obj is equal to this instance.
    /// </summary>
    /// <param name="obj">Object to compare with.</param>
    /// <returns><c>True</c> if objects are equal.</returns>
    @Override
    public boolean equals(Object obj) {
        if (TypeUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (TypeUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof JpegBlockState)) {
            return false;
        }
        return matchesState((JpegBlockState) obj);
    }

    @Override
    public int hashCode() {
        // Only size feeds the hash. Equal states always share a size, so this stays consistent
        // with equals.
        return size;
    }

    public static boolean areEqual(JpegBlockState left, JpegBlockState right) {
        // A null left argument throws NullPointerException; a null right argument gives false.
        return left.equals(right);
    }

    @Override
    public Object Clone() {
        // The same shallow copy as duplicate; the arrays stay shared.
        return duplicate();
    }

    @Override
    public void CloneTo(Object target) {
        copyInto((JpegBlockState) target);
    }
}
