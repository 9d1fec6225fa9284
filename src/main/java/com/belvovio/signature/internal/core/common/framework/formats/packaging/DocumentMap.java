/*
 * Archive element that reads its entries from a source stream at construction and records a length
 * computed over itself. fromSource is the public entry point, because the reading constructor is
 * package-private. buildMap later extracts each entry into a separate in-memory stream rewound to
 * its start, so callers can read entries independently by name. New entries are created as
 * LocalEntryOffsetResolver instances.
 */
package com.belvovio.signature.internal.core.common.framework.formats.packaging;

import com.belvovio.signature.internal.vendor.lib.core.common.zip.Element2;
import com.belvovio.signature.internal.vendor.lib.core.common.zip.ElementBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.zip.entries.LocalEntryOffsetResolver;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

public class DocumentMap extends ElementBase {
    private long length;

    public final long getLength() {
        return this.length;
    }

    private void setLength(long value) {
        this.length = value;
    }

    DocumentMap(ColorSpace2 dataSource) {
        this.readFrom(dataSource);
        // A one-element array starting at 0 acts as an out parameter that computeLength fills
        // before the value is stored.
        long[] refLength = new long[]{0};
        this.computeLength(this, refLength);
        setLength(refLength[0]);
    }

    public static DocumentMap fromSource(ColorSpace2 def) {
        return new DocumentMap(def);
    }

    private DocumentMap() {
    }

    /**
    * Copies every entry into its own in-memory stream, keyed by the entry name.
    */
    public final Dictionary2<String, ColorSpace2> buildMap() {
        Dictionary2 result = new Dictionary2<>();
        Iterator iterator = this.getEntries().getEnumerable();
        try {
            while (iterator.hasNext()) {
                Element2 entry = (Element2) iterator.next();

                MemoryStream2 stream = new MemoryStream2();
                entry.extractTo(stream);
                // Rewinding after extraction lets each reader start at the first byte instead of
                // the end of the written data.
                stream.setPosition(0L);
                result.addItem(entry.getName(), stream);
            }
        } finally {
            // Runs in finally, so the iterator is disposed even if an extraction throws, whenever
            // it implements Disposable.
            if (TypeUtils.as(iterator, Disposable.class) != null) {
                ((Disposable) iterator).dispose();
            }
        }
        return result;
    }

    @Override
    public Element2 createEntry() {
        return new LocalEntryOffsetResolver();
    }
}
