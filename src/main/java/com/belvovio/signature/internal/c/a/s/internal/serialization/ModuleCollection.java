/*
 * Reads and writes a record of type 0x000F that carries a protection header and a list of module
 * groups, and lets callers remove a module by name. readBody consumes a 32-bit value, a 16-bit
 * count and the header, then reads module groups until a different type code appears. writeBody
 * derives the count from the current list, so the count stays consistent after removals.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Predicate;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Holds module information and provides a method for removing it.
 */
public class ModuleCollection extends Record {

    /**
     * Passed to every module group created while reading, so all names decode with the same code
     * page.
     */
    private final int codePage;
    private long sequence;
    private int moduleCount;
    private ProtectionRecord header = new ProtectionRecord();
    private final List<ProjectReferenceGroup> modules = new List<ProjectReferenceGroup>();

    ModuleCollection(int codePage) {
        this.codePage = codePage;
    }

    @Override
    public int getTypeCode() {
        return 0x000F;
    }

    @Override
    protected void readBody(BinaryReader streamReader) {
        sequence = streamReader.readUInt32();
        moduleCount = streamReader.readUInt16();
        header.read(streamReader);
        // The loop is bounded by peeking for code 0x0019, not by moduleCount, and it stops at the
        // first other code. The peek does not consume the code, so each group's own read can check
        // it.
        while ((RecordReader.peekUInt16(streamReader) & 0xFFFF) == 0x0019) {
            ProjectReferenceGroup module = new ProjectReferenceGroup(codePage);
            module.read(streamReader);
            modules.addItem(module);
        }
    }

    @Override
    protected void writeBody(BinaryWriter streamWriter) {
        // A constant 2 is written in place of the sequence value that was read.
        streamWriter.write((long) 0x00000002);
        // The count is the current list size masked to 16 bits, so it matches the groups written
        // below.
        streamWriter.write((modules.size() & 0xFFFF));
        this.header.write(streamWriter);
        Iterator iterator = modules.iterator();
        try {
            while (iterator.hasNext()) {
                ((ProjectReferenceGroup) iterator.next()).write(streamWriter);
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Gets the modules.
     *
     * @return list of modules
     */
    public final List<ProjectReferenceGroup> getModules() {
        return modules;
    }

    /**
     * Removes module for the specified name
     *
     * @param moduleName - module name
     */
    final void removeModule(final String moduleName) {
        // Only the first module whose name matches is removed; a name that matches nothing throws
        // ArgumentException.
        final ProjectReferenceGroup record = findModule(moduleName);
        if (record == null)
            throw new ArgumentException(StringHelper.format("Module with name {0} is not exists",
                    new Object[]{moduleName}));

        this.modules.removeItem(record);
    }

    private ProjectReferenceGroup findModule(final String moduleName) {
        // Names are compared with StringHelper.areEqual, and removeModule treats a null result as
        // "not found".
        return this.modules.find(new Predicate() {
            public boolean matches(ProjectReferenceGroup record) {
                return StringHelper.areEqual(record.getReferenceRecord().getName(), moduleName);
            }

            @Override
            public boolean invoke(Object o) {
                return matches((ProjectReferenceGroup) o);
            }
        });
    }
}
