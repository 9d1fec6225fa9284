/*
 * Callback that receives one text string per call and returns nothing.
 */
package com.belvovio.signature.internal.c.a.e;

public interface IgnoreExceptionsLogCallback {
    void invoke(String text);
}
