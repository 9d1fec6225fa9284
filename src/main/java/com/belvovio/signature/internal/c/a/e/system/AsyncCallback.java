/*
 * Delegate type adding no members beyond those of MulticastDelegate.
 */
package com.belvovio.signature.internal.c.a.e.system;

public abstract class AsyncCallback extends MulticastDelegate
{
}
