package com.belvovio.signature.internal.ppt.records;

/**
 * Get and set access to a record's single value, held as a long.
 */
public interface LongValueHolder {
    /**
     Gets the record's value.
     */
    long getValue();

    /**
     Sets the record's value.

     @param value specifies a new value.
     */
    void setValue(long value);
}
