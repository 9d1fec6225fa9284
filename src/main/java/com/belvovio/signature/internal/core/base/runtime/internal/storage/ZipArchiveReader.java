/*
 * Reads entries from a zip archive held in a Stream. The constructor opens the archive only when
 * the data is recognised as a zip. Entries can then be tested for, listed by folder, or copied out
 * whole into memory or a temporary file. Disposing the reader disposes the archive.
 */
package com.belvovio.signature.internal.core.base.runtime.internal.storage;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.ArrayAllocator;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.shaded.engine.imaging.internal.zip.PackageEntry;
import com.belvovio.signature.internal.shaded.engine.imaging.internal.zip.ZipArchive;
import com.belvovio.signature.internal.core.base.runtime.system.IDisposable;
import com.belvovio.signature.internal.core.base.runtime.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

public class ZipArchiveReader extends DisposableObject {
    private final ZipArchive archive;
    /**
     * True only when the constructor recognised and opened the archive. hasEntry, listFolder and
     * getEntryStream use archive directly, so they need this to be true.
     */
    private boolean opened;
    private static final long MAX_IN_MEMORY_SIZE = 1073741824L;

    public ZipArchiveReader(Stream stream) {
        ZipArchive zipArchive = null;
        if(ZipArchive.isZipArchive(stream, false)) {
            // The stream is rewound to offset 0 after detection so the archive opens from the
            // start of the data.
            stream.setPosition(0L);
            zipArchive = ZipArchive.open(stream);
            this.opened = true;
        }
        this.archive = zipArchive;
    }

    public final boolean isOpened() {
        return this.opened;
    }

    public final boolean hasEntry(String name) {
        // Example: " Docs\Main.XML " becomes "docs/main.xml". Entry names are only trimmed and
        // lower-cased, so backslashes inside them are not converted.
        String normalizedName = StringFormatter.replace(StringFormatter.toLowerInvariant(StringFormatter.trim(name)), "\\", "/");
        Iterator iterator = this.archive.getEntries().iterator();

        try {
            while(iterator.hasNext()) {
                PackageEntry entry = (PackageEntry)iterator.next();
                if(StringFormatter.areEqual(normalizedName, StringFormatter.toLowerInvariant(StringFormatter.trim(entry.getName())))) {
                    return true;
                }
            }
        } finally {
            // The iterator is disposed in finally when it implements IDisposable, including after
            // an early return of true.
            if(TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

        return false;
    }

    public final List<String> listFolder(String folder, boolean folders) {
        List result = new List();
        // folder is used as a raw prefix, so folder "a" also matches entries under "ab/". It needs
        // a trailing "/" to select one folder.
        int prefixLength = folder.length();
        Iterator iterator = this.archive.getEntries().iterator();

        try {
            while(iterator.hasNext()) {
                PackageEntry entry = (PackageEntry)iterator.next();
                if(entry != null && entry.getName() != null) {
                    String entryName = entry.getName();
                    if(StringFormatter.indexOf(entryName, folder, (short)4) == 0) {
                        int slashIndex = StringFormatter.indexOfFrom(entryName, "/", prefixLength, (short)4);
                        // nested entries are listed only when folders are requested, plain files only otherwise
                        if(slashIndex > 0 && !folders || slashIndex < 0 && folders) {
                            continue;
                        }

                        // Example with folder "a/": "a/x.xml" has no slash after the prefix and
                        // gives "x.xml" when files are requested. "a/b/y.xml" has a slash at index
                        // 3 and gives substring(2, 1), that is "b", when folders are requested.
                        String childName = StringFormatter.substring(entryName, prefixLength, (slashIndex < 0?entryName.length():slashIndex) - prefixLength);
                        // Several files under one subfolder yield the same child name, so
                        // duplicates are dropped.
                        if(!result.contains(childName)) {
                            result.addItem(childName);
                        }
                    }
                }
            }
        } finally {
            if(TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

        return result;
    }

    public final Stream getEntryStream(String name) {
        // The name is passed unchanged, without the trimming and lower-casing that hasEntry
        // applies.
        PackageEntry entry = this.archive.getEntry(name);
        long size = entry.getSize();
        ArrayAllocator allocator = AllocatorFactory.getAllocator(0);
        Stream entryStream;
        // small entries are buffered in memory, larger ones go to a temporary file
        if(size < 1073741824L && allocator.canAllocate(size)) {
            byte[] buffer = (byte[])allocator.allocate(byte.class, size);
            entryStream = new MemoryStream(buffer);
        } else {
            entryStream = new TempFileStream();
        }

        entry.writeTo(entryStream);
        entryStream.setPosition(0L);
        return entryStream;
    }

    @Override
    protected void releaseManagedResources() {
        // The archive is null when the input was not a zip, and then there is nothing to dispose.
        if(this.archive != null) {
            this.archive.dispose();
        }

    }
}
