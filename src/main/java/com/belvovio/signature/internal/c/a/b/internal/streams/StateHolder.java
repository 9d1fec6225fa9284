/*
 * Holds one private static boolean flag shared across the class.
 */
package com.belvovio.signature.internal.c.a.b.internal.streams;

class StateHolder {
    private static boolean state;
}
