/*
 * Holds a record body of size minus two bytes, either as opaque bytes or, when constructed with
 * parsed set, split into a list of ProjectModuleFlags entries. The parsed flag governs both
 * directions: read splits the bytes only when it is set, and write emits the item list when it is
 * set and the raw bytes otherwise. The item accessors refuse to work when the flag is clear. Edits
 * made through setItems therefore reach the output only for a parsed stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class ModuleStream extends VbaRecord {
    private byte[] data;
    private final long size;
    private List<ProjectModuleFlags> items = new List<ProjectModuleFlags>();
    private final boolean parsed;

    public ModuleStream(long size, boolean parsed) {
        this.size = size;
        this.parsed = parsed;
    }

    @Override
    void read(BinaryReader reader) {
        // The raw bytes are kept even when parsed, but write ignores them in that case.
        data = reader.readBytes((int) size - 2);
        if (parsed) {
            parseItems();
        }
    }

    @Override
    void write(BinaryWriter writer) {
        if (parsed) {
            Iterator<ProjectModuleFlags> iIterator = items.iterator();
            try {
                while (iIterator.hasNext()) {
                    iIterator.next().write(writer);
                }
            } finally {
                if (TypeHelper.isInstance(iIterator, IDisposable.class)) {
                    ((IDisposable) iIterator).dispose();
                }
            }
        } else {
            writer.write(data);
        }
    }

    public final byte[] getData() {
        return data;
    }

    public final List<ProjectModuleFlags> getItems() {
        // Throws InvalidOperationException for an unparsed stream, whose item list stays empty.
        if (!parsed) {
            throw new InvalidOperationException();
        }
        return items;
    }

    public final void setItems(List<ProjectModuleFlags> value) {
        if (!parsed) {
            throw new InvalidOperationException();
        }
        items = value;
    }

    private void parseItems() {
        MemoryStream2 memoryStream = new MemoryStream2(data);
        try {
            BinaryReader reader = new BinaryReader(memoryStream);
            try {
                // The loop ends only when the position equals the length, so each item read must
                // consume bytes and the last one must end exactly at the buffer end.
                while (reader.getBaseStream().getPosition() != reader.getBaseStream().getLength()) {
                    ProjectModuleFlags item = new ProjectModuleFlags();
                    item.read(reader);
                    items.addItem(item);
                }
            } finally {
                if (reader != null) {
                    reader.dispose();
                }

            }

        } finally {
            if (memoryStream != null) {
                memoryStream.dispose();
            }
        }
    }
}
