package com.belvovio.signature.internal.c.a.a.g.jpeg2;

/**
 * Defines the state of coding this coder.
 */
public class CodingState
{
    /**
     * Indicates whether this coder is enabled.
     */
    private boolean enabled;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public CodingState() {
        setEnabled(true);
    }

    /**
     * Cached data from the coding procedure.
     */
    private short[] data = new short[8];


    /**
     * Gets the cached data from the coding procedure.
     *
     * @return the value.
     */
    public short[] getData() {
        return data;
    }

    /**
     * Sets the cached data from the coding procedure.
     *
     * @param value the value.
     */
    public void setData(short[] value) {
        data = value;
    }
}
