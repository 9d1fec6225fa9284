/*
 * Wraps a Wrapped10 instance and exposes it through the AbstractMarkerTwo base type.
 */
package com.belvovio.signature.internal.net.web;

class Adapter10 extends AbstractMarkerTwo
{
    final Wrapped10 wrapped;

    Adapter10(Wrapped10 wrapped)
    {
        this.wrapped = wrapped;
    }
}
