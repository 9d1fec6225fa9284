/*
 * Holds an EntryCollection parsed from a stream and rebuilds it without chosen keys. saveChanges
 * either reparses a full copy from copyDocument when no keys are given, or writes the remaining
 * entries to a new memory stream and reparses that, replacing document. load must run before
 * saveChanges gets a non-null map, since document starts null.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.HashMap;

class SectionMerger {
    com.belvovio.signature.internal.engine.spreadsheet.core.streams.EntryCollection document = null;

    void load(com.belvovio.signature.internal.engine.spreadsheet.core.compat.system.io.DataStream dataStream) throws Exception {
        this.document = com.belvovio.signature.internal.engine.spreadsheet.core.streams.EntryCollection.fromStream(dataStream);
    }

    /**
     * Seeks to offset 0 before copying, so the copy holds the whole stream whatever its prior
     * position; returns null when the collection has no stream.
     */
    public static com.belvovio.signature.internal.engine.spreadsheet.core.streams.EntryCollection copyDocument(com.belvovio.signature.internal.engine.spreadsheet.core.streams.EntryCollection entryCollection) throws Exception {
        com.belvovio.signature.internal.engine.spreadsheet.core.compat.system.io.DataStream stream = entryCollection.getStream();
        if (stream == null) {
            return null;
        }
        stream.seek(0L, 0);
        com.belvovio.signature.internal.engine.spreadsheet.core.compat.system.io.MemoryDataStream memory = CustomImplementationFactory.instance.createStream((int) stream.getLength());
        com.belvovio.signature.internal.dateformat.util.StreamUtils.copyStream(stream, memory);
        memory.setPosition(0L);
        return com.belvovio.signature.internal.engine.spreadsheet.core.streams.EntryCollection.fromStream(memory);
    }

    boolean saveChanges(HashMap removedKeys) throws Exception {
        // A null map leaves document untouched.
        if (removedKeys == null) {
            return true;
        }
        // An empty map whose collection has no stream falls through to the full rewrite, which
        // then keeps every entry.
        if (removedKeys.size() < 1) {
            com.belvovio.signature.internal.engine.spreadsheet.core.streams.EntryCollection copy = copyDocument(this.document);
            if (copy != null) {
                this.document = copy;
                return true;
            }
        }
        com.belvovio.signature.internal.engine.spreadsheet.core.compat.system.io.MemoryDataStream memory = CustomImplementationFactory.instance.createStream();
        com.belvovio.signature.internal.deflate.streams.BinaryWriter binaryWriter = new com.belvovio.signature.internal.deflate.streams.BinaryWriter(memory);
        // The new stream starts with the int 1, followed by a key and its entry data for each kept
        // entry.
        binaryWriter.writeInt(1);
        boolean written = false;
        // Rewrite every entry whose key is not in the given map.
        for (com.belvovio.signature.internal.engine.spreadsheet.core.streams.StreamEntry entry : (Iterable<com.belvovio.signature.internal.engine.spreadsheet.core.streams.StreamEntry>) this.document) {
            if (removedKeys.containsKey(entry.getKey())) {
                continue;
            }
            written = true;
            binaryWriter.writeInt(entry.getKey());
            com.belvovio.signature.internal.engine.spreadsheet.core.streams.EntryWriter.writeEntry(this.document, entry, binaryWriter);
        }
        // The old collection is cleared even when nothing was kept; in that case false is returned
        // and document stays the emptied collection.
        this.document.clear();
        if (!written) {
            return false;
        }
        binaryWriter.flush();
        binaryWriter.finish();
        memory.setPosition(0L);
        this.document = com.belvovio.signature.internal.engine.spreadsheet.core.streams.EntryCollection.fromStream(memory);
        return true;
    }
}
