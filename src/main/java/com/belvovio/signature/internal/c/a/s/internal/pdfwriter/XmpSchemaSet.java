/*
 * Collects ResourceEmitter entries plus two destination tables, one keyed by name and one by
 * index. On writeTo it hands both tables to each entry in insertion order.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.format.DictionaryFactory;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;

public class XmpSchemaSet {
    private final List<ResourceEmitter> entries = new List();
    private final IGenericDictionary<String, XyzDestination> namedDictionary;
    private final IGenericDictionary<String, XyzDestination> indexedDictionary;

    public XmpSchemaSet() {
        this.namedDictionary = DictionaryFactory.createDictionary();
        this.indexedDictionary = DictionaryFactory.createDictionary();
    }

    public final void addEntry(ResourceEmitter subtype) {
        this.entries.addItem(subtype);
    }

    public final void setNamed(String subtypeName, XyzDestination coords) {
        this.namedDictionary.set_Item(subtypeName, coords);
    }

    public final void setIndexed(int index, XyzDestination coords) {
        // Indices become invariant-culture strings, e.g. 12 becomes "12". They live in a separate
        // table from the named ones, so setIndexed(12, ...) and setNamed("12", ...) do not
        // overwrite each other.
        this.indexedDictionary.set_Item(Int32Helper.format(index, CultureInfo2.getInvariantCulture()), coords);
    }

    public final void writeTo(XrefWriter writer) {
        // Each entry sees the tables as they stand at this call, so destinations set after writeTo
        // are not seen by it.
        for (int i = 0; i < this.entries.size(); ++i) {
            this.entries.get_Item(i).emit(writer, this.namedDictionary, this.indexedDictionary);
        }
    }
}
