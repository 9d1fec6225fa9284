package com.belvovio.signature.internal.c.a.pd.internal.values2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.CssLongParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpValue;

/**
 * Represents 64-bit integer value.
 */
public final class LongValue
    extends XmpValue {
    /**
     * The value.
     */
    private long value;

    /**
     * Initializes a new instance of the {@link LongValue} class.
     *
     * @param value
     *            The value.
     */
    public LongValue(long value) {
        this.value = value;
    }

    /**
     * Initializes a new instance of the {@link LongValue} class from 32-bit integer.
     *
     * @param value
     *            The value.
     */
    public LongValue(int value) {
        this((long) value);
    }

    /**
     * Initializes a new instance of the {@link LongValue} class.
     *
     * @param value
     *            The value.
     * @exception ArgumentNullException
     */
    public LongValue(String value) {
        if (StringUtils.isNullOrEmpty(value)) {
            throw new ArgumentNullException("value");
        }
        this.value = CssLongParser.parseLong(value);
    }

    /**
     * Gets the value.
     *
     * @return The value.
     */
    public long getValue() {
        return this.value;
    }

    /**
     * Sets the value.
     *
     * @param value
     *            The value.
     */
    public void setValue(long value) {
        this.value = value;
    }

    /**
     * Converts this value to text.
     *
     * @return This value as text.
     */
    @Override
    public String toXml() {
        return CssLongParser.formatLong(this.value);
    }
}
