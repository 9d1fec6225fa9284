// Stand-in for the embedded .NET-style runtime's System.IDisposable.
package com.belvovio.signature.internal.c.a.ms.System;

/**
 * An object holding resources that are released by {@link #dispose()}.
 */
public interface IDisposable {

    void dispose();
}
