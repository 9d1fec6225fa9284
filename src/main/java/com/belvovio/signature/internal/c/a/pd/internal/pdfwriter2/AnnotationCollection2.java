/*
 * Collects annotations together with two destination tables, one keyed by name and one keyed by a
 * page index turned into a string. Destinations may be registered before or after annotations are
 * added, as long as that happens before write. On write, each annotation, in the order it was
 * added, receives both tables so it can resolve its targets before it serializes itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.fonts2.DictionaryFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;

public class AnnotationCollection2 {
    private final GenericList<DestinationAware> annotations = new GenericList<DestinationAware>();
    private final IDictionary2<String, Destination2> namedDestinations = DictionaryFactory.<String, Destination2>create();
    private final IDictionary2<String, Destination2> indexedDestinations = DictionaryFactory.<String, Destination2>create();

    public void add(DestinationAware annotation) {
        annotations.addItem(annotation);
    }

    public void setNamedDestination(String name, Destination2 destination) {
        namedDestinations.set_Item(name, destination);
    }

    public void setIndexedDestination(int index, Destination2 destination) {
        // The index is stored under its decimal string, so index 3 goes in under the key "3" and
        // shares the String key type of the named table.
        indexedDestinations.set_Item(String.valueOf(index), destination);
    }

    public void write(PdfWriter output) {
        for (int n = 0; n < annotations.size(); n++) {
            // Each annotation gets the same two tables, so a destination set once can be used by
            // any number of links.
            annotations.get_Item(n).writeWithDestinations(output, namedDestinations, indexedDestinations);
        }
    }

    public GenericList<DestinationAware> getAnnotations() {
        return annotations;
    }
}
