/*
 * Forwards a name-record change to each handler in the owning event's invocation list, in list
 * order, with the same sender and arguments.
 */
package com.belvovio.signature.internal.c.a.a.g.tables;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;

import java.util.Iterator;

class NameChangeForwarder extends TypedHandler
{
    /**
     * The event whose handler list is walked on every call.
     */
    final RecordChangeEvent owner;

    NameChangeForwarder(final RecordChangeEvent owner) {
        this.owner = owner;
    }
    
    @Override
    public void handle(final Object sender, final Sentinel e) {
        for (final Iterator iterator = this.owner.invocationList.iterator(); iterator.hasNext();) {
            final TypedHandler d = (TypedHandler)iterator.next();
            d.handle(sender, e);
        }
    }
}
