/*
 * Wraps a Wrapped8 instance and exposes it through the CffStringIndex base type.
 */
package com.belvovio.signature.internal.net.web;

class Adapter8 extends CffStringIndex
{
    final Wrapped8 wrapped;

    Adapter8(Wrapped8 wrapped)
    {
        this.wrapped = wrapped;
    }
}
