/*
 * Offers an apply operation whose body does nothing.
 */
package com.belvovio.signature.internal.c.a.b.internal.process;

public class Element2 {
    public void apply() {
    }
}
