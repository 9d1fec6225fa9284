package com.belvovio.signature.internal.c.a.pd.internal.graphics7;

import java.util.Arrays;

/**
 Specifies spot colors definition
 */
public class SeparationInfo {
    private int firstValue;
    private int secondValue;
    private byte[] payload;

    /**
     * Initializes a new instance of the <see cref="SeparationInfo"/> class.
     */
    public SeparationInfo() {
    }

    /**
     * Initializes a new instance of the <see cref="SeparationInfo"/> class.
     *
     * @param firstValue  Some value of 1st information field.
     * @param secondValue Some value of 2nd information field.
     */
    public SeparationInfo(int firstValue, int secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    /**
     * Initializes a new instance of the <see cref="SeparationInfo"/> class.
     *
     * @param firstValue  Some value of 1st information field.
     * @param secondValue Some value of 2nd information field.
     * @param namePayload The payload data.
     */
    public SeparationInfo(int firstValue, int secondValue, byte[] namePayload) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        // The array is stored as given, not copied, so later changes by the caller show here;
        // setPayload behaves the same.
        this.payload = namePayload;
    }

    /**
     * Gets the first value.
     */
    public int getFirstValue() {
        return this.firstValue;
    }

    public void setFirstValue(int value) {
        this.firstValue = value;
    }

    /**
     * Gets the second value.
     */
    public int getSecondValue() {
        return this.secondValue;
    }

    public void setSecondValue(int value) {
        this.secondValue = value;
    }

    /**
     * Gets the payload value.
     */
    public byte[] getPayload() {
        return this.payload;
    }

    public void setPayload(byte[] value) {
        this.payload = value;
    }

    /**
     * Creates a copy of the current <see cref="SeparationInfo"/>.
     *
     * @return A copy of the current <see cref="SeparationInfo"/>.
     */
    @Override
    public Object clone() {
        // Unlike the constructor and setPayload, clone copies the payload array, so the clone and
        // the original never share it; a null payload stays null.
        SeparationInfo spot = new SeparationInfo();
        spot.firstValue = this.firstValue;
        spot.secondValue = this.secondValue;
        if (this.payload != null) {
            spot.payload = Arrays.copyOf(this.payload, this.payload.length);
        }
        return spot;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Arrays.hashCode hashes the payload by content and gives 0 for null, matching equals,
        // which compares payload bytes with Arrays.equals.
        result = prime * result + Arrays.hashCode(payload);
        result = prime * result + secondValue;
        result = prime * result + firstValue;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SeparationInfo other = (SeparationInfo) obj;
        // Two null payloads are equal; a null and an empty payload are not.
        if (!Arrays.equals(payload, other.payload)) {
            return false;
        }
        if (secondValue != other.secondValue) {
            return false;
        }
        if (firstValue != other.firstValue) {
            return false;
        }
        return true;
    }
}
