/*
 * Provides a static initialize entry point whose body does nothing.
 */
package com.belvovio.signature.internal.c.a.b.internal.process;

public class Hooks {
    public static void initialize() {
    }
}
