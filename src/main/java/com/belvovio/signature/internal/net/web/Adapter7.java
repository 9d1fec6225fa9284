/*
 * Wraps a Wrapped7 instance and exposes it through the StreamBase base type.
 */
package com.belvovio.signature.internal.net.web;

class Adapter7 extends StreamBase
{
    final Wrapped7 wrapped;

    Adapter7(Wrapped7 wrapped)
    {
        this.wrapped = wrapped;
    }
}
