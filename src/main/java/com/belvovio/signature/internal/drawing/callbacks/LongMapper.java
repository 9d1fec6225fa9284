/*
 * Maps one long value to another long value.
 */
package com.belvovio.signature.internal.drawing.callbacks;

public interface LongMapper {
    long map(long longValue);
}
