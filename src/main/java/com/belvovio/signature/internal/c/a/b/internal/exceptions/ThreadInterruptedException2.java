/*
 * Signals an interrupted thread with a fixed default text. Its inner-exception constructor accepts
 * only a SystemException3 as the cause.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

/**
 * The exception that is thrown when a thread is interrupted.
 */
@FormatInfoMarker
public class ThreadInterruptedException2 extends SystemException2 {

    public ThreadInterruptedException2() {
        super("Thread interrupted");
    }

    public ThreadInterruptedException2(String message) {
        super(message);
    }

    public ThreadInterruptedException2(String message, SystemException3 inner) {
        super(message, inner);
    }
}
