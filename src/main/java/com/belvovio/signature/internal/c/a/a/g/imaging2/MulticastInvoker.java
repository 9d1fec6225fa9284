/*
 * Forwards each fill call, in order, to every entry of the owner's invocation list, casting each
 * entry to LongTransform.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

class MulticastInvoker extends LongTransform
{

    final MulticastOwner owner;

    MulticastInvoker(MulticastOwner owner)
    {

        this.owner = owner;
    }

    @Override
    public void fill(long[] data, long offset)
    {
        for (Object sl : owner.invocationList)
            ((LongTransform)sl).fill(data, offset);
    }
}
