/*
 * Callback given an exception and its description that returns a boolean decision.
 */
package com.belvovio.signature.internal.c.a.e;

public interface IgnoreExceptionsCallback {
    boolean invoke(AsposeException objectException, String description);
}
