// Stand-in for the word-processing engine's DocumentPropertyCollection (internal.layout5): a collection of document properties kept by Apache POI (POIXMLProperties).
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;
import java.util.List;

/**
 * Document properties, looked up by name without regard to case.
 */
public abstract class DocumentPropertyCollection implements Iterable<DocumentProperty> {

    /** The properties as they stand now. */
    abstract List<DocumentProperty> list();

    public int getCount() {
        return list().size();
    }

    public DocumentProperty get_Item(int index) {
        return list().get(index);
    }

    /** The property with this name, or null. */
    public DocumentProperty get_Item(String name) {
        for (DocumentProperty p : list()) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    public boolean contains(String name) {
        return get_Item(name) != null;
    }

    @Override
    public Iterator<DocumentProperty> iterator() {
        return list().iterator();
    }
}
