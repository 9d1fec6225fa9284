/*
 * Unchecked exception that ManagedThread and EventWaitHandle throw in place of Java's checked
 * InterruptedException, with or without its message.
 */
package com.belvovio.signature.internal.threading;

import com.belvovio.signature.internal.c.a.s.exceptions.SystemException;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;

@Serializable2
public class ThreadInterruptedException2 extends SystemException {
    public ThreadInterruptedException2() {
        super("Thread interrupted");
    }

    public ThreadInterruptedException2(String s) {
        super(s);
    }
}
