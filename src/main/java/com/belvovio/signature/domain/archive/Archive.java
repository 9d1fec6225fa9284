/*
 * Contract for an archive that lists its entries and hands out a writer bound to a destination
 * stream, to which named entries are then added.
 */
package com.belvovio.signature.domain.archive;

import com.belvovio.signature.internal.a.a.a.a.a.d_2;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;

import java.io.InputStream;

public interface Archive {
    List<ArchiveEntry> getEntries();
    int getEntryCount();
    d_2 getArchive();

    Archive createWriter(Stream destinStream);
    void addEntry(String entryName, InputStream source) throws Exception;
    
}
