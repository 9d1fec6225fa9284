/*
 * Callback that receives one untyped message object per accept call.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

interface ObjectHandler {
    void accept(Object message);
}
