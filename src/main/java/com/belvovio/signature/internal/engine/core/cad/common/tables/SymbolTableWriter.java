/*
 * Base class for the symbol-table writers. writeTable is a fixed template: it emits the TABLE
 * start, the table name and a table header built from the searcher's graphic dictionary. Then, for
 * each record, it writes a 0 tag with the table name, the subclass's writeRecord output and the
 * record's style, and finally ENDTAB. Subclasses supply the name and record body and usually call
 * writeRecordHeader first; getGroupCode and getRecordName let a table change how that header
 * writes the handle.
 */
package com.belvovio.signature.internal.engine.core.cad.common.tables;

import com.belvovio.signature.internal.engine.core.cad.common.lookup.ListSearcher;
import com.belvovio.signature.internal.engine.core.cad.common.lookup.Searcher;
import com.belvovio.signature.internal.engine.core.cad.common.lookup.ValueHolder;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.core.api.common.graphics.GraphicProvider;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.cad.engine.core.runtime.sectionwriters.TableWriter;
import com.belvovio.signature.internal.engine.core.cad.model.dxf.HandlePropertyValue;
import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ObjectDictionary;
import com.belvovio.signature.internal.engine.core.cad.model.dxf.versions.AcadVersion;
import com.belvovio.signature.internal.engine.core.cad.output.format.text.stream.writer.DwgStreamWriter;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

abstract class SymbolTableWriter implements TableWriter {

    protected abstract void writeRecord(OwnedObject record, DwgStreamWriter writer);
    protected abstract String getTableName();

    /**
     * Group code for the record handle in writeRecordHeader; DimStyleWriter overrides it with 105.
     */
    protected int getGroupCode() {
        return 5;
    }

    @Override
    public final void writeTable(Searcher searcher, DwgStreamWriter writer) {
        writer.writeTag(0, "TABLE");
        writer.writeTag(2, getTableName());

        // The searcher must also be a GraphicProvider, and when it is not a ListSearcher it must
        // be an ItemList2, or a cast throws ClassCastException. The size becomes the group 70
        // count when no maximum is stored.
        if (searcher instanceof ListSearcher)
            writeTableHeader(((GraphicProvider)searcher).getGraphic(), ((ListSearcher)searcher).size(), writer);
        else {
            writeTableHeader(((GraphicProvider)searcher).getGraphic(), ((ItemList2<?>)searcher).size(), writer);
        }

        Iterator iterator = searcher.getIterator();
        while (iterator.hasNext()) {
            Object record = iterator.next();
            OwnedObject value;
            // Dictionary-backed searchers yield entries whose value is the record; others yield
            // the record or a holder, which resolveRecord unwraps. A null from resolveRecord
            // reaches writeRecord and fails at its first dereference.
            if (record instanceof DictionaryEntry2)
                value = (OwnedObject)((DictionaryEntry2)record).getValue();
            else
                value = resolveRecord(record);

            writer.writeTag(0, getTableName());
            writeRecord(value, writer);

            // The style is written after the record body for every record, including ones for
            // which writeRecord writes nothing.
            writer.write(value.getStyle());
        }

        writer.writeTag(0, "ENDTAB");
    }

    protected final void writeRecordHeader(OwnedObject owner, String name, String text, short flags, DwgStreamWriter writer) {

        // This compares enum declaration positions, so AcadVersion must list versions oldest
        // first. For older versions only the name (2) and flags (70) are written.
        if (writer.version.ordinal() >= AcadVersion.AC1012.ordinal()) {
            writer.writeEntry(getGroupCode(), getRecordName(owner));
            writer.write(owner.getExtensionData(), "");
            writer.write(330, owner.getOwnerHandle());
            writer.writeTag(100, "AcDbSymbolTableRecord");
            writer.writeTag(100, text);
        }
        writer.writeEntry(2, name);
        writer.write(70, flags);
    }

    protected String getRecordName(OwnedObject record) {
        return record.getHandle();
    }

    // Accepts either the record itself or a holder wrapping it; anything else yields null.
    private OwnedObject resolveRecord(Object record) {

        if (TypeUtils.isInstance(record, OwnedObject.class))
            return (OwnedObject)record;

        if (TypeUtils.isInstance(record, ValueHolder.class))
            return (OwnedObject)TypeUtils.cast(record, ValueHolder.class).getValue();

        return null;
    }


    private void writeTableHeader(ObjectDictionary dictionary, int size, DwgStreamWriter writer) {

        if (dictionary.isInitialized()) {
            writer.writeEntry(5, dictionary.getHandle());
            writer.write(dictionary.getExtensionData(), "");
            writer.write(330, dictionary.getOwnerHandle());
            writer.writeTag(100, "AcDbSymbolTable");

            if (dictionary.getMaxTableEntriesCount() != null)
                writer.write(70, dictionary.getMaxTableEntriesCount().shortValue());
            else
                writer.write(70, size);

            // Only an initialized dictionary with a description adds a second subclass marker and
            // its handle entries; an uninitialized one writes just the group 70 count.
            if (dictionary.hasDescription()) {
                writer.writeTag(100, dictionary.getDescription());

                final Iterator iterator = dictionary.getEntries().getEnumerator();
                try {
                    while (iterator.hasNext()) {
                        writer.write((HandlePropertyValue)iterator.next());
                    }
                }
                finally {
                    if (TypeUtils.isAssignable(iterator, Disposable.class))
                        ((Disposable)iterator).dispose();
                }
            }
        }
        else {
            writer.write(70, size);
        }
    }

}
