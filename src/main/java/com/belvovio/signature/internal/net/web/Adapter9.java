/*
 * Wraps a Wrapped9 instance and exposes it through the AbstractMarkerOne base type.
 */
package com.belvovio.signature.internal.net.web;

class Adapter9 extends AbstractMarkerOne
{
    final Wrapped9 wrapped;

    Adapter9(Wrapped9 wrapped)
    {
        this.wrapped = wrapped;
    }
}
