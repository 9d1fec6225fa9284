/*
 * Contract for objects offering a no-argument dispose method.
 */
package com.belvovio.signature.internal.c.a.e.system;

public interface IDisposable {
    void dispose();
}
