// Stand-in for the embedded archive engine's tar entry (f.a), on commons-compress TarArchiveEntry.
package com.belvovio.signature.internal.a.a.a.a.a.f;

import com.belvovio.signature.internal.a.a.a.a.a.a_2;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;

/**
 * A tar entry header: name, size and whether it is a directory.
 */
public class a implements a_2 {
    private final TarArchiveEntry entry;

    public a(String name) {
        this(new TarArchiveEntry(name));
    }

    a(TarArchiveEntry entry) {
        this.entry = entry;
    }

    final TarArchiveEntry getEntry() {
        return entry;
    }

    public String getName() {
        return entry.getName();
    }

    public long getSize() {
        return entry.getSize();
    }

    public void setSize(long size) {
        entry.setSize(size);
    }

    public boolean isDirectory() {
        return entry.isDirectory();
    }
}
