/*
 * Holds a single public mutable static, -1, that marks a value as unset.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

public class ThreadDefaults
{
    public static int unsetValue=-1;
}
