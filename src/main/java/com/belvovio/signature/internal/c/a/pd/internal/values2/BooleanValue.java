package com.belvovio.signature.internal.c.a.pd.internal.values2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.BooleanParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpValue;

/**
 * Represents a boolean value.
 */
public final class BooleanValue
    extends XmpValue {
    /**
     * The value.
     */
    private boolean value;

    /**
     * Initializes a new instance of the {@link BooleanValue} class.
     *
     * @param value
     *            The value.
     */
    public BooleanValue(boolean value) {
        this.value = value;
    }

    /**
     * Initializes a new instance of the {@link BooleanValue} class.
     */
    public BooleanValue() {
        this(false);
    }

    /**
     * Initializes a new instance of the {@link BooleanValue} class.
     *
     * @param value
     *            The value.
     * @exception ArgumentNullException
     */
    public BooleanValue(String value) {
        if (StringUtils.isNullOrEmpty(value)) {
            throw new ArgumentNullException("value");
        }
        this.value = BooleanParser.parseBoolean(value);
    }

    /**
     * Gets the value.
     *
     * @return The value.
     */
    public boolean getValue() {
        return this.value;
    }

    /**
     * Sets the value.
     *
     * @param value
     *            the value.
     */
    public void setValue(boolean value) {
        this.value = value;
    }

    @Override
    public String toXml() {
        return BooleanParser.booleanToString(this.value);
    }
}
