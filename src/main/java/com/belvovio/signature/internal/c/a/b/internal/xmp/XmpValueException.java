package com.belvovio.signature.internal.c.a.b.internal.xmp;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;

/**
 * Exception class carrying a value
 *
 */
public class XmpValueException extends OutOfMemoryException2 {
    /**
     * The value is 1, not 0, when a constructor without a value is used.
     */
    private long value = 1L;

    /**
     * The value carried by the exception
     *
     * @return property value
     */
    public final long getValue() {
        return value;
    }

    /**
     * The value carried by the exception
     *
     * @param value The new value
     */
    public final void setValue(long value) {
        // Unlike the offset and length in XmpIndexException, the value can be changed after
        // construction.
        this.value = value;
    }

    /**
     * Constructor
     *
     * @param message Exception message
     */
    public XmpValueException(String message) {
        super(message);
    }

    /**
     * Constructor
     *
     * @param message Exception message
     * @param inner   Inner exception
     */
    public XmpValueException(String message, RuntimeException inner) {
        super(message, inner);
    }

    /**
     * Constructor
     *
     * @param message Exception message
     * @param value   The value
     */
    public XmpValueException(String message, long value) {
        super(message);
        this.value = value;
    }

    /**
     * Constructor
     *
     * @param message Exception message
     * @param inner   Inner exception
     * @param value   The value
     */
    public XmpValueException(String message, RuntimeException inner, int value) {
        // The int argument widens to long with no loss.
        super(message, inner);
        this.value = value;
    }


}
