/*
 * Deletes xref entries for objects that cannot be reached from the document root. removeUnused
 * first walks from the root, and the resolve hook marks each indirect object number it sees. For
 * compressed entries it also marks the object stream number, so containing streams survive. Then
 * it scans the xref table, removing entries whose loading throws SslException, and removing
 * entries that load but were never marked, recorded in removedNumbers; any other exception
 * propagates.
 */
package com.belvovio.signature.internal.c.a.pd.internal.optimization;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.EngineDocument;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefEntry;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefTable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SslException;

import java.util.Iterator;

class UnusedObjectRemover extends ReferenceWalker {
    private Dictionary2<Integer, Integer> usedNumbers = new Dictionary2<Integer, Integer>();
    private Dictionary2<Integer, Integer> removedNumbers = new Dictionary2<Integer, Integer>();

    @Override
    protected ContentStream resolve(ContentStream value) {
        // The mark value 1 carries no meaning; only presence of the key is checked later.
        usedNumbers.set_Item(value.toContentStream().getObjectNumber(), 1);
        if ((value.getXRefEntry() != null) && value.getXRefEntry().isCompressed())
            usedNumbers.set_Item(value.getXRefEntry().getStreamObjectId(), 1);

        // Returning the value unchanged means this walk only records numbers and never rewrites
        // references.
        return value;
    }

    public final void removeUnused(IDocument document) {
        EngineDocument doc = TypeConverter.asType(document.getEngineDoc(), EngineDocument.class);
        visit(doc.getRoot());
        XRefTable table = document.getEngineDoc().getCosDocument().getXRefTable();
        GenericList<XRefEntry> toDelete = new GenericList<XRefEntry>();
        GenericList<XRefEntry> unreadable = new GenericList<XRefEntry>();
        for (Iterator iterator = table.getEntries().iterator(); iterator.hasNext(); ) {
            XRefEntry entry = (XRefEntry) iterator.next();
            ContentStream obj = null;
            try {
                // On SslException obj stays null, so the entry is not also added to toDelete.
                obj = table.getObjectFor(entry);
            } catch (RuntimeException ex) {
                // entries whose object cannot be read are dropped
                if (TypeConverter.asType(ex, SslException.class) != null)
                    unreadable.addItem(entry);
                else
                    throw ex;
            }

            // Entries whose object loads as null are kept even when unmarked.
            if (!usedNumbers.containsKey(entry.getObjectId()) && obj != null)
                toDelete.addItem(entry);
        }

        // Removal waits until the scan ends, so the table's entries are not changed while they are
        // being iterated.
        for (Iterator iterator = unreadable.iterator(); iterator.hasNext(); )
            table.removeEntry((XRefEntry) iterator.next());

        for (Iterator iterator = toDelete.iterator(); iterator.hasNext(); ) {
            XRefEntry entry = (XRefEntry) iterator.next();
            table.removeEntry(entry);
            // removedNumbers accumulates across calls and is handed out by getRemovedNumbers.
            removedNumbers.set_Item(entry.getObjectId(), 1);
        }
    }

    public final Dictionary2<Integer, Integer> getRemovedNumbers() {
        return removedNumbers;
    }
}
