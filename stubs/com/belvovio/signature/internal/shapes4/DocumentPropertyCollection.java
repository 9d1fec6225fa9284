// Stand-in for the spreadsheet engine's collection of document properties (internal.shapes4), the
// base of the built-in and the custom properties of a workbook.
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Document properties in their order, by name (names compare without regard to case). */
public class DocumentPropertyCollection implements Iterable<DocumentProperty> {
    final List<DocumentProperty> properties = new ArrayList<DocumentProperty>();

    DocumentPropertyCollection() {
    }

    @Override
    public Iterator<DocumentProperty> iterator() {
        return new ArrayList<DocumentProperty>(properties).iterator();
    }

    /** Whether a property of this name is in the collection. */
    public boolean contains(String name) {
        return indexOf(name) >= 0;
    }

    int indexOf(String name) {
        for (int i = 0; i < properties.size(); i++) {
            if (properties.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    int getCount() {
        return properties.size();
    }
}
