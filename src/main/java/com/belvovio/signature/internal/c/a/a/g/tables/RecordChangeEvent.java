/*
 * Connects a name table's change notifications to this event, by giving the table a handler that
 * forwards each change to every subscriber registered here.
 */
package com.belvovio.signature.internal.c.a.a.g.tables;

import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.ext.port.core.runtime.EventBase;

class RecordChangeEvent extends EventBase<TypedHandler>
{
    final NameTable table;

    RecordChangeEvent(final NameTable table) {
        this.table = table;
        // Done in the constructor, so the table's recordChanged is set as soon as its changeEvent
        // exists.
        this.table.recordChanged = new NameChangeForwarder(this);
    }
}
