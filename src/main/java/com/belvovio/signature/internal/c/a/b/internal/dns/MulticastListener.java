/*
 * Fans each invoke call out to every handler in the owning HandlerGroup, in iteration order, with
 * the same value and old value; each handler is cast to AsciiStringComparer first.
 */
package com.belvovio.signature.internal.c.a.b.internal.dns;

import java.util.Iterator;

class MulticastListener extends AsciiStringComparer {
    @Override
    public void invoke(Object value, BufferBase oldValue) {
        for (Iterator iterator = this.owner.handlers.iterator(); iterator.hasNext();) {
            AsciiStringComparer del = (AsciiStringComparer) iterator.next();
            del.invoke(value, oldValue);
        }
    }

    final HandlerGroup owner;

    MulticastListener(HandlerGroup owner) {
        super();
        this.owner = owner;
    }
}
