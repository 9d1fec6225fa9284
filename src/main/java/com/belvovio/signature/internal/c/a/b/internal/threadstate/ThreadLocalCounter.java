/*
 * Holds an int per thread, starting at 0 on each thread. A value set on one thread is not seen by
 * others, and it stays until that thread sets it again.
 */
package com.belvovio.signature.internal.c.a.b.internal.threadstate;

import com.belvovio.signature.internal.c.a.b.internal.concurrent.InitialValueThreadLocal;

public class ThreadLocalCounter {

    private static final ThreadLocal<Integer> current = new InitialValueThreadLocal<Integer>(0);

    public static int getCurrent() {
        return current.get();
    }

    public static void setCurrent(int value) {
        current.set(Integer.valueOf(value));
    }

}
