/*
 * Builds the parent tree as a PDF number tree: each add call assigns the next integer key,
 * starting at 0, and stores either a reference to a new string array or a plain name. The count
 * doubles as the next free key, which the structure tree root writes as /ParentTreeNextKey.
 * Writing emits the tree dictionary first and then each owned string array as its own object.
 */
package com.belvovio.signature.internal.c.a.s.internal.taggedpdf;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfStream;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class NumberTree extends PdfStream {
    /**
     * Keys are the count at insertion time, so they run 0, 1, 2 without gaps.
     */
    private Dictionary<Integer, ParentTreeEntry> entries = new Dictionary<Integer, ParentTreeEntry>();

    public final int getCount() {
        return this.count;
    }

    private void setCount(int value) {
        this.count = value;
    }

    private int count;

    public NumberTree(ExportContext document) {
        super(document);
        this.setCount(0);
    }

    /**
     * Creates a new array object and stores its reference as the entry's text, so the /Nums value
     * points at that array.
     */
    public final int addStructureEntry() {
        StringArray strings = new StringArray(this.getDocument());
        this.entries.addItem(getCount(), new ParentTreeEntry(strings.getReference(), strings));
        int result = this.getCount();
        setCount(result + 1);
        return result;
    }


    public final int addNameEntry(String name) {
        this.entries.addItem(getCount(), new ParentTreeEntry(name, null));
        int result = this.getCount();
        setCount(result + 1);
        return result;
    }

    /**
     * The number must come from addStructureEntry, because name entries hold no array; the result
     * is the index of the appended reference within the array.
     */
    public final int addToEntry(int number, String name) {
        return entries.get_Item(number).getValue().addItem(name);
    }

    public final int getEntryLength(int number) {
        return entries.get_Item(number).getValue().getCount();
    }

    @Override
    public void write(XrefWriter writer) {
        writer.beginObject(this);
        writer.beginDictionary();
        writer.writeString("/Nums");
        writer.writeString("[");

        Iterator<KeyValuePair<Integer, ParentTreeEntry>> enumerator = this.entries.iterator();
        try {
            while (enumerator.hasNext()) {
                KeyValuePair<Integer, ParentTreeEntry> next = enumerator.next();
                // Example: two structure entries followed by one name give /Nums with keys 0 and
                // 1, each followed by an array reference, then key 2 followed by the name.
                writer.writeFloat((float) next.getKey().intValue());
                writer.writeSpace();
                writer.writeString(next.getValue().getKey());
                writer.writeSpace();
            }
        } finally {
            if (TypeHelper.isInstanceOf(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }

        writer.writeString("]");
        writer.endDictionary();
        writer.endObject();

        // Arrays are written after endObject because PDF objects cannot nest; name entries have no
        // object to write.
        Iterator<ParentTreeEntry> valueIterator = this.entries.getValues().iterator();
        try {
            while (valueIterator.hasNext()) {
                ParentTreeEntry entry = valueIterator.next();
                if (entry.getValue() != null) {
                    entry.getValue().write(writer);
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(valueIterator, IDisposable.class)) {
                ((IDisposable) valueIterator).dispose();
            }
        }
    }
}
