/*
 * Offers one shared Callback whose invoke does nothing, usable wherever a callback is required.
 */
package com.belvovio.signature.internal.c.a.s.internal.common;

public class EmptyCallbacks {
    public static final com.belvovio.signature.internal.c.a.s.internal.common.Callback noOp = new com.belvovio.signature.internal.c.a.s.internal.common.Callback() {
        @Override
        public void invoke() {
        }
    };
}
