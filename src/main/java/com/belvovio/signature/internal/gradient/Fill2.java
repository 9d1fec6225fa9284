/*
 * The common base for fills, which report an integer fill type code.
 */
package com.belvovio.signature.internal.gradient;

public interface Fill2 {
    int getFillType();
}
