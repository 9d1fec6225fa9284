/*
 * Reads and writes a VBA project storage as three parts: the _VBA_PROJECT stream parsed by
 * ProjectStreamHeader, the dir stream parsed by VbaProject, and one code stream per module kept in
 * a dictionary keyed by module name. Loading must run in that order, because the module streams
 * are found by names taken from the dir stream's references. addModule and removeModule update
 * both the dir stream and the dictionary. save writes all three parts back as new stream entries
 * in the given storage.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StorageEntry;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StreamEntry;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class VbaProject3 {
    private ProjectStreamHeader projectStream;
    private VbaProject dirStream;
    private Dictionary<String, ModuleCodeStream> modules = new Dictionary<String, ModuleCodeStream>();

    /**
     * Builds an empty project for a new storage, with a fresh header and a dir stream for the
     * given code page and code name.
     */
    VbaProject3(int codePage, String codeName) {
        projectStream = new ProjectStreamHeader();
        dirStream = new VbaProject(codePage, codeName);
    }

    VbaProject3(StorageEntry compoundFile) {
        if (compoundFile == null) {
            throw new ArgumentNullException();
        }
        // The storage must be the one named VBA, and any other name is rejected before anything is
        // read.
        if (!"VBA".equals(compoundFile.getName())) {
            throw new InvalidOperationException();
        }
        readProjectStream(compoundFile);
        readDirStream(compoundFile);
        readModules(compoundFile);
    }

    final void save(StorageEntry compoundFile) {
        writeProjectStream(compoundFile);
        writeDirStream(compoundFile);
        writeModules(compoundFile);
    }

    final ModuleCodeStream addModule(String moduleName) {
        // Duplicate names are rejected before the dir stream is touched, so a failed add leaves
        // both structures unchanged.
        if (modules.containsKey(moduleName)) {
            throw new ArgumentException(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("Module with name {0} already exists", new Object[]{moduleName}));
        }
        return createModule(dirStream.addRecord(moduleName));
    }

    final void removeModule(String moduleName) {
        if (!modules.containsKey(moduleName)) {
            throw new ArgumentException(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("Module with name {0} is not exists", new Object[]{moduleName}));
        }
        // Removes the module from the dir stream first and then from the dictionary, which keeps
        // the two in step.
        dirStream.removeModule(moduleName);
        modules.removeItemByKey(moduleName);
    }

    final void addModuleCode(String moduleName, String code) {
        // Keeps only the low 16 bits of the code page, read as unsigned.
        int codePage = dirStream.getDirectory().getCodePageRecord().getCodePage() & 0xffff;
        ReferenceEntry reference = new ReferenceEntry(codePage);
        reference.setNameRecord(new ProjectReferenceRecord(codePage, moduleName));
        reference.setReferenceRecord(new RegisteredReferenceRecord(codePage, code));
        // This adds a reference to the dir stream only; the modules dictionary is not changed.
        dirStream.addModule(reference);
    }

    private ModuleCodeStream createModule(ProjectReferenceGroup module) {
        ModuleCodeStream moduleStream = new ModuleCodeStream(module, dirStream);
        // The dictionary key is the name from the group's reference record, which readModules and
        // writeModules also use as the stream name.
        modules.addItem(module.getReferenceRecord().getName(), moduleStream);
        return moduleStream;
    }

    private void readProjectStream(StorageEntry compoundFile) {
        StreamEntry vba = TypeHelper.tryCast(compoundFile.getEntry("_VBA_PROJECT"), StreamEntry.class);
        if (vba == null) {
            throw new ProjectFormatException("Can't read VBA project");
        }
        // A zero-length stream is not parsed, so the header keeps whatever value the field already
        // had.
        if (vba.getSize() > 0) {
            projectStream = new ProjectStreamHeader(vba);
        }
    }

    private void writeProjectStream(StorageEntry compoundFile) {
        StreamEntry vba = new StreamEntry("_VBA_PROJECT");
        projectStream.writeHeader(vba);
        if (!compoundFile.addEntry(vba)) {

        }
    }

    private void readDirStream(StorageEntry compoundFile) {
        StreamEntry dir = TypeHelper.tryCast(compoundFile.getEntry("dir"), StreamEntry.class);
        if (dir == null) {
            throw new ProjectFormatException("Can't read VBA project");
        }
        if (dir.getSize() > 0) {
            dirStream = new VbaProject(dir);
        }
    }

    private void writeDirStream(StorageEntry compoundFile) {
        StreamEntry dir = new StreamEntry("dir");
        dirStream.save(dir);
        if (!compoundFile.addEntry(dir)) {

        }
    }

    private void readModules(StorageEntry compoundFile) {
        Iterator<ProjectReferenceGroup> records = dirStream.getReferences().getItems().iterator();
        try {
            while (records.hasNext()) {
                ProjectReferenceGroup module = records.next();
                // Each module's code stream is looked up by its reference record name, and a
                // missing or non-stream entry raises InvalidOperationException.
                StreamEntry entry = TypeHelper.tryCast(compoundFile.getEntry(module.getReferenceRecord().getName()), StreamEntry.class);
                if (entry == null) {
                    throw new InvalidOperationException();
                }
                // Empty module streams are skipped, so they do not appear in the dictionary and
                // save does not write them.
                if (entry.getSize() > 0) {
                    ModuleCodeStream moduleCode = new ModuleCodeStream(entry, module, dirStream);
                    modules.addItem(module.getReferenceRecord().getName(), moduleCode);
                }
            }
        } finally {
            if (TypeHelper.isInstance(records, IDisposable.class)) {
                ((IDisposable) records).dispose();
            }
        }
    }

    private void writeModules(StorageEntry compoundFile) {
        Iterator<KeyValuePair<String, ModuleCodeStream>> items = modules.iterator();
        try {
            while (items.hasNext()) {
                KeyValuePair<String, ModuleCodeStream> item = items.next();
                // Each dictionary entry becomes a new stream named by its key and filled by the
                // module's own write.
                StreamEntry entry = new StreamEntry(item.getKey());
                item.getValue().write(entry);
                compoundFile.addEntry(entry);
            }
        } finally {
            if (TypeHelper.isInstance(items, IDisposable.class)) {
                ((IDisposable) items).dispose();
            }
        }
    }

    public final VbaProject getDirStream() {
        return dirStream;
    }

    /**
     * Returns the live dictionary, so changes made through it affect what save writes.
     */
    public final Dictionary<String, ModuleCodeStream> getModules() {
        return modules;
    }
}
