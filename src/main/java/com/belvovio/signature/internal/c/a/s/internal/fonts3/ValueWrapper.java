/*
 * Wraps a single Token in a public mutable field set at construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class ValueWrapper extends com.belvovio.signature.internal.c.a.s.ms.System.ObjectBase
{
    public Token target;

    public ValueWrapper(Token value)
    {
        target = value;
    }
}
