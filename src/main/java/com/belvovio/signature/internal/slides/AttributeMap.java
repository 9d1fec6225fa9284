/*
 * Keeps string attributes in a dictionary whose keys use the invariant ignore-case comparer, next
 * to an optional owner element. copyFrom replaces the owner and all entries with those of another
 * map, and setAttribute inserts or overwrites one entry.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringComparer;

/**
 * Stores string attributes by key, together with an optional owner element.
 */
class AttributeMap extends AbstractFormatBase {
    /**
     * Keys that differ only in letter case share one entry, so setting "Name" overwrites a value
     * stored under "name".
     */
    private final Dictionary<String, String> attributes = new Dictionary<String, String>(StringComparer.getInvariantIgnoreCase());
    private CopyableElement owner;

    public final Dictionary<String, String> getAttributes() {
        return attributes;
    }

    public final CopyableElement getOwner() {
        return owner;
    }

    public final void setOwner(CopyableElement value) {
        owner = value;
    }

    public final void copyFrom(AttributeMap source) {
        // A null source owner clears this owner instead of keeping the old one.
        if (source.owner != null) {
            owner = source.owner.copy();
        } else {
            owner = null;
        }

        // Clearing first drops keys that exist only in this map, so afterwards this map holds
        // exactly the source's keys.
        attributes.clear();
        java.util.Iterator<String> tempVar = source.getAttributes().getKeys().iterator();
        try {
            while (tempVar.hasNext()) {
                String key = tempVar.next();
                attributes.addItem(key, source.getAttributes().get_Item(key));
            }
        } finally {
            if (TypeHelper.isInstanceOf(tempVar, IDisposable.class)) {
                ((IDisposable) tempVar).dispose();
            }
        }
    }

    /**
     * containsKey decides between replacing and adding, so a repeated key never reaches addItem.
     */
    public final void setAttribute(String key, String value) {
        if (attributes.containsKey(key)) {
            attributes.set_Item(key, value);
        } else {
            attributes.addItem(key, value);
        }
    }
}
