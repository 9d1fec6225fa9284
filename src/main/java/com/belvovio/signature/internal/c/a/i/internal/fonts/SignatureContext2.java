/*
 * Static helpers that build XML writers, loaders and archive documents around streams or names,
 * plus pass-throughs that save, write or read archive content. Every loader built here has its
 * resolver set to null. Two methods turn an optional HashTable of string pairs into a
 * ParameterBuilder before use, and a null table skips that step. Enumerators from the table and
 * from entry collections are disposed in finally blocks when they implement IDisposable, so this
 * happens even if copying fails.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonts;

import com.belvovio.signature.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.xml.ArchiveDocument;
import com.belvovio.signature.internal.c.a.i.internal.xml.ArchiveEntry;
import com.belvovio.signature.internal.c.a.i.internal.xml.DocumentLoader;
import com.belvovio.signature.internal.c.a.i.internal.xml.EntryCollection;
import com.belvovio.signature.internal.c.a.i.internal.xml.EntrySource;
import com.belvovio.signature.internal.c.a.i.internal.xml.ParameterBuilder;
import com.belvovio.signature.internal.c.a.i.internal.xml.ParameterOptions;
import com.belvovio.signature.internal.c.a.i.internal.xml.ParameterStore;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlResolver;
import com.belvovio.signature.internal.c.a.i.internal.xml.XmlTextWriter;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.system.io.StreamWriter;

import java.util.Iterator;

public final class SignatureContext2 {
    public static XmlTextWriter createWriter(Stream stream, Encoding2 encoding) {
        StreamWriter streamWriter = new StreamWriter(stream, encoding);
        // Fixes the line break to CR LF, so written XML uses that break whatever the writer's
        // default is.
        streamWriter.setNewLine("\r\n");
        return new XmlTextWriter(streamWriter);
    }

    public static DocumentLoader createReader(Stream stream) {
        DocumentLoader documentLoader = new DocumentLoader(stream);
        documentLoader.setResolver((XmlResolver) null);
        return documentLoader;
    }

    public static DocumentLoader createCompressedWriter(String str, HashTable hashTable) {
        ParameterStore parameterStore = new ParameterStore();
        ParameterBuilder parameterBuilder = new ParameterBuilder(parameterStore);
        if (hashTable != null) {
            // Each key and value is cast to String, so a non-string key or value throws
            // ClassCastException partway through; a repeated key is simply handed to put again.
            Iterator iterator = hashTable.iterator();
            try {
                while (iterator.hasNext()) {
                    DictionaryEntry2 dictionaryEntry = (DictionaryEntry2) iterator.next();
                    parameterBuilder.put((String) dictionaryEntry.getKey(), (String) dictionaryEntry.getValue());
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        // The options carry both the builder and the store it filled, which is how the pairs
        // collected above reach the loader.
        DocumentLoader documentLoader = new DocumentLoader(str, 9, new ParameterOptions(parameterStore, parameterBuilder, null, 1));
        documentLoader.setResolver((XmlResolver) null);
        return documentLoader;
    }

    public static ArchiveDocument createArchive(String str, boolean writable) {
        ArchiveDocument archiveDocument = new ArchiveDocument();
        // Only the writable flag and the file name are set here; nothing is read or written until
        // the document is used.
        archiveDocument.setWritable(writable);
        archiveDocument.setFileName(str);
        return archiveDocument;
    }

    public static ArchiveDocument openArchive(Stream stream) {
        ArchiveDocument archiveDocument = new ArchiveDocument();
        // Unlike createArchive, a stream-backed document is always marked writable, and no file
        // name is set.
        archiveDocument.setWritable(true);
        archiveDocument.setStream(stream);
        return archiveDocument;
    }

    /**
     * Saves a newly built document, with its resolver cleared, to the given name.
     */
    public static void saveArchive(String str) {
        ArchiveDocument archiveDocument = new ArchiveDocument();
        archiveDocument.setResolver((XmlResolver) null);
        archiveDocument.save(str);
    }

    public static void writeArchive(ArchiveDocument archiveDocument, Stream stream) {
        archiveDocument.writeTo(stream);
    }

    public static String getArchiveContent(ArchiveDocument archiveDocument) {
        return archiveDocument.getContent();
    }

    /**
     * Asks the source for entries under str, then copies every entry, cast to ArchiveEntry, into a
     * new List in iteration order.
     */
    public static IGenericList listEntries(EntrySource entrySource, String str, HashTable hashTable) {
        EntryCollection entries;
        if (hashTable != null) {
            ParameterBuilder parameterBuilder = new ParameterBuilder(new ParameterStore());
            Iterator iterator = hashTable.iterator();
            try {
                while (iterator.hasNext()) {
                    DictionaryEntry2 dictionaryEntry = (DictionaryEntry2) iterator.next();
                    parameterBuilder.put((String) dictionaryEntry.getKey(), (String) dictionaryEntry.getValue());
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            // The overload that takes a builder is used only when a table was given; a null table
            // calls the single-argument overload, not the builder overload with an empty builder.
            entries = entrySource.getEntries(str, parameterBuilder);
        } else {
            entries = entrySource.getEntries(str);
        }
        List list = new List();
        Iterator entryIterator = entries.iterator();
        try {
            while (entryIterator.hasNext()) {
                list.addItem((ArchiveEntry) entryIterator.next());
            }
            // The list is returned from inside try, so the enumerator is still disposed in finally
            // before the caller receives the list.
            return list;
        } finally {
            if (TypeHelper.isInstanceOf(entryIterator, IDisposable.class)) {
                ((IDisposable) entryIterator).dispose();
            }
        }
    }

    private SignatureContext2() {
    }
}
