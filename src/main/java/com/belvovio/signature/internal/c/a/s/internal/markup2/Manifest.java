/*
 * Builds a manifest root element holding file entries that are only added in code; there is no
 * reading constructor. Entries are appended through either addEntry overload and written in that
 * order as "file-entry" children.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class Manifest extends ElementBase {
    private List<ManifestFileEntry> entries;

    private static final KeywordTable fileEntryName = new KeywordTable(
            "file-entry");

    public Manifest() {
        this.initialize();
    }

    private void initialize() {
        this.entries = new List<ManifestFileEntry>();
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String defaultNamespace) {
        // The "manifest" prefix and the manifest namespace URI are fixed here, so the prefix
        // argument has no effect.
        writer.writeStartElement("manifest", defaultNamespace, "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0");
        Iterator iterator = this.entries.iterator();
        try {
            while (iterator.hasNext()) {
                ((ManifestFileEntry) iterator.next()).writeContent("manifest", writer, "file-entry");
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }

    /**
     * Creates an empty entry, appends it and returns it so the caller can fill it in place.
     */
    public final ManifestFileEntry addEntry() {
        ManifestFileEntry entry = new ManifestFileEntry();
        this.entries.addItem(entry);

        return entry;
    }


    /**
     * Appends the caller's entry as given; adding the same entry twice writes it twice.
     */
    public final void addEntry(ManifestFileEntry entries) {
        this.entries.addItem(entries);
    }


}
