/*
 * Keeps an ItemList of entries for an owning DocumentLoader and answers prefix lookups over it.
 * Entries are added as DocumentFactory2 instances but read back as Resolver. Both lookups call
 * matches with the requested prefix and an empty second argument. findFirst returns the first hit
 * and findAll returns a new list of every hit.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Resolver;
import com.belvovio.signature.internal.c.a.s.internal.nodes.ResolverList;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.engine.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.core.engine.shared.ms.System.StringHelper;

import java.util.Iterator;

public class NodeCollection3 {
    private DocumentLoader owner;
    private ItemList items = new ItemList();

    public NodeCollection3(DocumentLoader owner) {
        this.owner = owner;
    }

    public final Resolver findFirst(String requestedPrefix) {
        Iterator iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                // Each stored item is cast to Resolver, so an added factory that is not also a
                // Resolver makes this loop throw ClassCastException.
                Resolver resolver = (Resolver) iterator.next();
                if (resolver.matches(requestedPrefix, StringHelper.EMPTY)) {
                    // On this early return the finally block still disposes the iterator.
                    return resolver;
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Returns null when nothing matches, which includes an empty item list.
        return null;
    }

    public final ResolverList findAll(String requestedPrefix) {
        // A fresh list is filled on each call, so the result is separate from items and is empty,
        // not null, when nothing matches.
        ItemList list = new ItemList();
        Iterator iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                Resolver resolver = (Resolver) iterator.next();
                if (resolver.matches(requestedPrefix, StringHelper.EMPTY)) {
                    list.addItem(resolver);
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return list;
    }

    public final void addItem(DocumentFactory2 factory) {
        this.items.addItem(factory);
    }
}
