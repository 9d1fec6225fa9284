/*
 * Holds ReferenceEntry values read one after another with the project code page. Read peeks the
 * next 16-bit id and stops at 0x0F without consuming it, leaving that terminator in the stream.
 * Write emits the entries in order and adds no terminator of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class ProjectModules extends VbaRecord {
    private final int codePage;
    /**
     * Returned as-is by getModules, so VbaProject.addModule appends to this list directly.
     */
    private List<ReferenceEntry> modules = new List<ReferenceEntry>();

    ProjectModules(int codePage) {
        this.codePage = codePage;
    }

    @Override
    void read(BinaryReader reader) {
        // Entries continue until the terminator record id 0x0F
        while ((RecordReader.peekUInt16(reader) & 0xFFFF) != 0x0F) {
            ReferenceEntry entry = new ReferenceEntry(codePage);
            entry.read(reader);
            modules.addItem(entry);
        }
    }

    @Override
    void write(BinaryWriter writer) {
        Iterator<ReferenceEntry> tempVar = this.modules.iterator();
        try {
            while (tempVar.hasNext()) {
                ReferenceEntry entry = tempVar.next();
                entry.write(writer);
            }
        }
        finally {
            if (TypeHelper.isInstance(tempVar, IDisposable.class)) {
                ((IDisposable) tempVar).dispose();
            }
        }
    }

    public final List<ReferenceEntry> getModules() {
        return modules;
    }

}
