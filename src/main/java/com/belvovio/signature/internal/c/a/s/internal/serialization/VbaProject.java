/*
 * Parses and saves the compressed project stream. The bytes are decompressed, then read in order
 * as directory, modules and references, and finished by a 16-bit value of 16 and a 32-bit zero.
 * Saving writes the same sequence into memory and appends its compressed form to the target
 * stream. Modules and references are created after the directory because they need its code page,
 * and a project can also be built empty and grown through addRecord and addModule.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StreamEntry;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class VbaProject {
    private VbaDirectory directory;
    private ProjectModules modules;
    private ModuleCollection references;

    VbaProject(int codePage, String projectName) {
        directory = new VbaDirectory(codePage, projectName);
        // The code page goes through TypeHelper.castToInt32 with the same argument readRecords
        // uses for a parsed project.
        modules = new ProjectModules(TypeHelper.castToInt32(Integer.valueOf(codePage), 8));
        references = new ModuleCollection(TypeHelper.castToInt32(Integer.valueOf(codePage), 8));
    }

    VbaProject(StreamEntry stream) {
        if (stream == null) {
            throw new ArgumentNullException();
        }
        directory = new VbaDirectory();
        // The whole stream is decompressed into memory before parsing; the reader and then the
        // memory stream are disposed on every exit path.
        MemoryStream2 inputStream = new MemoryStream2(Codec.decompress(stream.toByteArray()));
        try {
            BinaryReader binRead = new BinaryReader(inputStream);
            try {
                readRecords(binRead);
            }
            finally {
                if (binRead != null) {
                    binRead.dispose();
                }
            }
        }
        finally {
            if (inputStream != null) {
                inputStream.dispose();
            }
        }
    }

    void save(StreamEntry stream) {
        MemoryStream2 ms = new MemoryStream2();
        try {
            BinaryWriter binWrite = new BinaryWriter(ms);
            try {
                writeRecords(binWrite);
                // Compression runs on the complete buffer after writeRecords returns, so nothing
                // is appended if writing a record throws.
                stream.appendBytes(Codec.compress(ms.toArray()));
            }
            finally {
                if (binWrite != null) {
                    binWrite.dispose();
                }
            }
        } finally {
            if (ms != null) {
                ms.dispose();
            }
        }
    }

    ProjectReferenceGroup addRecord(String projectDescription) {
        // The new group uses the directory's current code page and is added to the references
        // list. The same instance is returned, so later changes to it are included when saving.
        ProjectReferenceGroup group = new ProjectReferenceGroup(TypeHelper.castToInt32(Integer.valueOf(directory.getCodePageRecord().getCodePage()), 8), projectDescription);
        references.getModules().addItem(group);
        return group;
    }

    void addModule(ReferenceEntry moduleReference) {
        modules.getModules().addItem(moduleReference);
    }

    void setProjectName(String projectName) {
        references.removeModule(projectName);
    }

    private void readRecords(BinaryReader binRead) {
        // Must run first, because it settles and validates the code page used to build modules and
        // references.
        directory.read(binRead);
        modules = new ProjectModules(TypeHelper.castToInt32(Integer.valueOf(directory.getCodePageRecord().getCodePage()), 8));
        modules.read(binRead);
        references = new ModuleCollection(TypeHelper.castToInt32(Integer.valueOf(directory.getCodePageRecord().getCodePage()), 8));
        references.read(binRead);
        // The trailer must be exactly 16 then 0; any other value throws ProjectFormatException
        // after everything before it was parsed.
        if (TypeHelper.castToUInt16(Integer.valueOf(binRead.readUInt16()), 8) != 16)
            throw new ProjectFormatException();
        if (TypeHelper.castToUInt32(Long.valueOf(binRead.readUInt32()), 10) != 0L)
            throw new ProjectFormatException();
    }

    private void writeRecords(BinaryWriter binWrite) {
        directory.write(binWrite);
        modules.write(binWrite);
        references.write(binWrite);
        // Writes the same 16-then-0 trailer that readRecords demands.
        binWrite.writeUInt16(TypeHelper.castToUInt16(Integer.valueOf(16), 9));
        binWrite.writeUInt32(TypeHelper.castToUInt32(Integer.valueOf(0), 9));
    }

    public VbaDirectory getDirectory() {
        return directory;
    }

    public ProjectModules getModules() {
        return modules;
    }

    public ModuleCollection getReferences() {
        return references;
    }
}
