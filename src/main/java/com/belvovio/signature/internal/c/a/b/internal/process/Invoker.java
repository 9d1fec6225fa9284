/*
 * Callback contract: an implementation receives an AsyncConsumer and an argument array, and
 * returns nothing.
 */
package com.belvovio.signature.internal.c.a.b.internal.process;

import com.belvovio.signature.internal.arrayutil.AsyncConsumer;

public interface Invoker {
    void invoke(AsyncConsumer consumer, Object[] args);
}
