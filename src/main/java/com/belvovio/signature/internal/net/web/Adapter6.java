/*
 * Wraps a Wrapped6 instance and exposes it through the ShapeState base type.
 */
package com.belvovio.signature.internal.net.web;

class Adapter6 extends ShapeState
{
    final Wrapped6 wrapped;

    Adapter6(Wrapped6 wrapped)
    {
        this.wrapped = wrapped;
    }
}
