package com.belvovio.signature.handler.events;

import com.belvovio.signature.internal.c.a.ms.lang.Event;
import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;
import java.util.List;

public class ProcessEvents<T> extends Event<T>
{
    /**
     * Handlers are kept in the order they were added. Null and duplicate entries are accepted, and
     * nothing here removes them.
     * This is the event's own invocationList, which the dispatchers walk and remove works on.
     */
    protected final List<T> handlers = invocationList;

    @Public
    public final void add(T value) {
        this.handlers.add(value);
    }

    @Override
    public boolean isEmpty() {
        return this.handlers.isEmpty();
    }
}
