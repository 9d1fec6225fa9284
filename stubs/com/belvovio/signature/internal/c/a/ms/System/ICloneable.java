// Stand-in for the embedded .NET-style runtime's System.ICloneable (Clone as deepClone).
package com.belvovio.signature.internal.c.a.ms.System;

/**
 * An object that can make a copy of itself.
 */
public interface ICloneable {

    Object deepClone();
}
