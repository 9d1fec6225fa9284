/*
 * Keeps the ordered list of module name entries from a name-map stream and writes them back.
 * Reading parses ReferenceName entries with the table's code page until the last two bytes are
 * reached, then requires those two bytes to be a zero 16-bit value. Writing emits each entry in
 * list order, followed by the same zero terminator, and appends the buffer to the target entry.
 * addModule and removeModule edit the list in place, so the next write reflects them.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Predicate;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StreamEntry;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class ModuleTable {
    private final int codePage;
    /**
     * The order here is the order written, and addModule appends to the end.
     */
    private final List<ReferenceName> modules = new List<>();

    ModuleTable(int codePage) {
        this.codePage = codePage;
    }

    /**
     * Each ReferenceName reads its own bytes and advances the reader, so the loop ends when the
     * position reaches the length minus 2. A stream of exactly two bytes holds no entries.
     */
    ModuleTable(StreamEntry streamEntry, int codePage) {
        if (streamEntry == null)
            throw new ArgumentNullException(); 
        this.codePage = codePage;
        byte[] streamBytes = streamEntry.toByteArray();
        MemoryStream2 namesStream = new MemoryStream2(streamBytes);
        try {
            BinaryReader namesReader = new BinaryReader(namesStream);
            try {
                // the last two bytes hold the 16-bit zero terminator
                while (namesStream.getPosition() < streamBytes.length - 2) {
                    ReferenceName refName = new ReferenceName(this.codePage);
                    refName.read(namesReader);
                    this.modules.addItem(refName);
                }
                // The two bytes after the entries must be zero; any other value aborts with
                // ProjectFormatException.
                if ((namesReader.readUInt16() & 0xFFFF) != 0)
                    throw new ProjectFormatException(); 
            } finally {
                if (namesReader != null)
                    namesReader.dispose(); 
            } 
        } finally {
            if (namesStream != null)
                namesStream.dispose(); 
        } 
    }

    final void write(StreamEntry streamEntry) {
        MemoryStream2 namesStream = new MemoryStream2();
        try {
            BinaryWriter writer = new BinaryWriter(namesStream);
            try {
                Iterator iterator = this.modules.iterator();
                try {
                    while (iterator.hasNext()) {
                        ((ReferenceName) iterator.next()).write(writer);
                    }
                } finally {
                    // The iterator is disposed only when it implements IDisposable.
                    if (TypeHelper.isInstance(iterator, IDisposable.class))
                        ((IDisposable) iterator).dispose();
                }
                // This is the same 16-bit zero terminator that the reading constructor checks for.
                writer.writeUInt16(0);
                streamEntry.appendBytes(namesStream.toArray());
            } finally {
                if (writer != null)
                    writer.dispose(); 
            } 
        } finally {
            if (namesStream != null)
                namesStream.dispose(); 
        } 
    }

    /**
     * The new entry uses the table's code page and goes to the end of the list.
     */
    final void addModule(String moduleName) {
        ReferenceName moduleRef = new ReferenceName(this.codePage, moduleName);
        this.modules.addItem(moduleRef);
    }

    final void removeModule(final String moduleName) {
        // find returns the first entry whose name matches, so with duplicate names only that one
        // is removed.
        final ReferenceName moduleRef = this.modules.find(new Predicate() {
            public boolean test(ReferenceName x) {
                return StringHelper.stringEquals(x.getName(), moduleName);
            }

            @Override
            public boolean invoke(Object o) {
                return test((ReferenceName) o);
            }
        });
        // A missing name raises ArgumentException naming the module and leaves the list unchanged.
        if (moduleRef == null)
            throw new ArgumentException(StringHelper.format("NAMEMAP entry for module with name {0} is not exists", new Object[] { moduleName })); 
        this.modules.removeItem(moduleRef);
    }
}
