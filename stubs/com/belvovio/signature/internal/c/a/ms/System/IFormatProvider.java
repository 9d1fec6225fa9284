// Stand-in for the embedded .NET-style runtime's System.IFormatProvider, plain Java.
package com.belvovio.signature.internal.c.a.ms.System;

/** Supplies culture-specific formatting; CultureInfo is the runtime's implementation. */
public interface IFormatProvider {
}
