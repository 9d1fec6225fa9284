/*
 * Contract with methods that return an object, an EventWaitHandle and a boolean latch state.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.threading.EventWaitHandle;

public interface Enumerator {
    Object resetIfIdle();

    EventWaitHandle getEnumerator();

    boolean getLatch();
}
