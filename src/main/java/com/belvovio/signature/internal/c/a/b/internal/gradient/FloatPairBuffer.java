package com.belvovio.signature.internal.c.a.b.internal.gradient;

/**
 * Represents a pair of buffers of floating point values.
 */
public final class FloatPairBuffer {
    private float[] firstValues;

    private float[] secondValues;

    /**
     * Gets the second buffer of floating point values.
     */
    public float[] getSecondValues() {
        return secondValues;
    }

    /**
     * Gets the first buffer of floating point values.
     */
    public float[] getFirstValues() {
        return firstValues;
    }

    /**
     * Sets the second buffer unless the instance is locked.
     *
     * @param value Buffer to set.
     */
    public void setSecondValues(float[] value) {
        // While locked, the public setters do nothing and raise no error. Nothing in this class
        // clears the lock.
        if (locked) {
            return;
        }
        secondValues = value;
    }

    /**
     * Sets the first buffer unless the instance is locked.
     *
     * @param value Buffer to set.
     */
    public void setFirstValues(float[] value) {
        if (locked) {
            return;
        }
        firstValues = value;
    }

    /**
     * Lock flag.
     */
    boolean locked = false;

    void lock() {
        locked = true;
    }

    /**
     * Creates buffers of size one.
     */
    public FloatPairBuffer() {
        // The default buffers hold one element each, not zero.
        firstValues = new float[1];
        secondValues = new float[1];
    }

    /**
     * Creates buffers of the given size.
     *
     * @param size Buffer size.
     */
    public FloatPairBuffer(int size) {
        // A negative size throws NegativeArraySizeException.
        firstValues = new float[size];
        secondValues = new float[size];
    }

    /**
     * The force setters skip the lock check and replace the buffer even when locked.
     */
    void forceSecondValues(float[] value) {
        secondValues = value;
    }

    void forceFirstValues(float[] value) {
        firstValues = value;
    }
}
