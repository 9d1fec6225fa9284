/*
 * Keeps package parts in an ExtensionList keyed by each part's own name, so add, remove and
 * findByName all work through that name, and iteration yields the stored parts.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import java.util.Iterator;

final class NamedItemList implements Iterable<PackagePart> {
    public NamedItemList() {
    }

    private ExtensionList<PackagePart> items = new ExtensionList<PackagePart>(false);

    final void add(PackagePart part) {
        // The key is read from the part once, at the moment it is added.
        items.add(part.getName(), part);
    }

    final void remove(String name) {
        items.remove(name);
    }

    final PackagePart findByName(String name) {
        return items.get(name);
    }

    @Override
    public final Iterator<PackagePart> iterator() {
        return items.values().iterator();
    }
}
