/*
 * Lists the non-directory entries of an archive opened over the provider's bytes. The constructor
 * stores the provider and calls reload. reload clears the list, opens a new archive from getBytes
 * and refills the list, so it must be called again whenever the provider's bytes change.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.core.api.slides.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Non-directory entries of the archive read from the owner's bytes.
 */
public class ElementList2 extends List<com.belvovio.signature.internal.compression2.ZipEntry2> {
    private BinaryDataProvider dataProvider;
    /**
     * Replaced on every reload and kept after the entries have been read.
     */
    private com.belvovio.signature.internal.compression2.WorkbookOutput archive;

    public ElementList2(BinaryDataProvider owner) {
        dataProvider = owner;
        reload();
    }

    public final void reload() {
        // Clearing first stops repeated reloads from adding the same entries twice.
        clear();

        archive = com.belvovio.signature.internal.compression2.WorkbookOutput.open(new com.belvovio.signature.internal.io4.MemoryStream2(dataProvider.getBytes()));
        Iterator iterator = archive.iterator();
        try {
            while (iterator.hasNext()) {
                com.belvovio.signature.internal.compression2.ZipEntry2 zipEntry = (com.belvovio.signature.internal.compression2.ZipEntry2) iterator.next();
                // Directory entries are left out, so the list's size counts only file entries.
                if (!zipEntry.isDirectory()) {
                    addItem(zipEntry);
                }
            }
        } finally {
            // The iterator is disposed in finally, even when reading an entry throws, but only
            // when it implements IDisposable.
            if (com.belvovio.signature.internal.util2.TypeHelper.tryCast(iterator, IDisposable.class) != null) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
