/*
 * A base class whose only method, finish, does nothing and cannot be overridden.
 */
package com.belvovio.signature.internal.c.a.a.g.basemodel;

public class EmptyBase
{
    public final void finish() {
    }
}
