/*
 * Wraps a Wrapped3 instance and exposes it through the AbstractMarkerFive base type.
 */
package com.belvovio.signature.internal.net.web;

class Adapter3 extends AbstractMarkerFive
{
    final Wrapped3 wrapped;

    Adapter3(Wrapped3 wrapped)
    {
        this.wrapped = wrapped;
    }
}
