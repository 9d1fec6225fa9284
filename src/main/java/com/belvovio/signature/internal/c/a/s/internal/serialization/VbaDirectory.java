/*
 * Reads and writes the project information records in one fixed sequence. Two optional records are
 * detected by peeking the next 16-bit id: a lib-flags record when it is 0x4A before the project
 * info, and a trailing doc-string record when it is 0x0C after the cookie. The code page record is
 * read before the string records because they are built with its value. The no-argument
 * constructor prepares an instance for read; the two-argument one fills in values for a new
 * project.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.paths.Charsets;

public class VbaDirectory extends VbaRecord {
    private ProjectVersionRecord infoRecord = new ProjectVersionRecord();
    /**
     * Null unless the 0x4A record was present when reading; write skips it when null.
     */
    private ProjectLibFlagsRecord libFlags;
    private LongPairRecord projectInfo;
    private ProjectLcidRecord lcidRecord;
    private ProjectCodePageRecord codePageRecord;
    private NameRecord2 moduleRecords;
    private ProjectDocStrings docStrings;
    private NameValueRecord helpFile;
    private SizeRecord constants;
    private TimeRecord cookies;
    private ProjectCookieRecord cookie;
    /**
     * Null unless a 0x0C record followed the cookie; a directory built for a new project leaves it
     * null.
     */
    private ProjectDocStringRecord unicodeRecord;

    /**
     * Creates the records that read fills in place; the code-page-dependent records are created
     * inside read once the code page is known.
     */
    VbaDirectory() {
        projectInfo = new LongPairRecord();
        lcidRecord = new ProjectLcidRecord();
        codePageRecord = new ProjectCodePageRecord();
        constants = new SizeRecord();
        cookies = new TimeRecord();
        cookie = new ProjectCookieRecord();
    }

    VbaDirectory(int codePage, String projectName) {
        infoRecord.setVersion(1L);
        projectInfo = new LongPairRecord();
        lcidRecord = new ProjectLcidRecord();
        codePageRecord = new ProjectCodePageRecord();
        codePageRecord.setCodePage(codePage);
        // Each string record takes the code page masked to 16 bits, matching what codePageRecord
        // writes.
        moduleRecords = new NameRecord2(codePageRecord.getCodePage() & 0xFFFF);
        moduleRecords.setValue(projectName);
        docStrings = new ProjectDocStrings(codePageRecord.getCodePage() & 0xFFFF);
        docStrings.setName("");
        docStrings.setDescription("");
        helpFile = new NameValueRecord(codePageRecord.getCodePage() & 0xFFFF);
        helpFile.setName("");
        helpFile.setValue("");
        constants = new SizeRecord();
        cookies = new TimeRecord();
        cookie = new ProjectCookieRecord();
        // A new project gets a cookie length of 8, while a read directory takes the length from
        // the stream.
        cookie.setLength(8L);
    }

    @Override
    void read(BinaryReader reader) {
        infoRecord.read(reader);
        if ((RecordReader.peekUInt16(reader) & 0xFFFF) == 0x4A) {
            libFlags = new ProjectLibFlagsRecord();
            libFlags.read(reader);
        }
        projectInfo.read(reader);
        lcidRecord.read(reader);
        codePageRecord.read(reader);
        // Fall back to the default code page when the stored one is not supported
        try {
            // Only the exception matters here and the returned encoding is discarded. An
            // unsupported stored page is replaced by Encoding2's default, so the records below and
            // callers of getCodePageRecord work with a page that has an encoding.
            Charsets.getEncoding(codePageRecord.getCodePage() & 0xFFFF);
        }
        catch (UnsupportedOperationException ex) {
            codePageRecord.setCodePage(Encoding2.getDefault().getCodePage() & 0xFFFF);
        }
        // Created here rather than in the constructor because their decoding depends on the code
        // page just checked.
        moduleRecords = new NameRecord2(codePageRecord.getCodePage() & 0xFFFF);
        moduleRecords.read(reader);
        docStrings = new ProjectDocStrings(codePageRecord.getCodePage() & 0xFFFF);
        docStrings.read(reader);
        helpFile = new NameValueRecord(codePageRecord.getCodePage() & 0xFFFF);
        helpFile.read(reader);
        constants.read(reader);
        cookies.read(reader);
        cookie.read(reader);
        if ((RecordReader.peekUInt16(reader) & 0xFFFF) == 0x0C) {
            unicodeRecord = new ProjectDocStringRecord(codePageRecord.getCodePage() & 0xFFFF);
            unicodeRecord.read(reader);
        }
    }

    @Override
    void write(BinaryWriter writer) {
        // Mirrors the order of read exactly, emitting the optional records only when they are set,
        // so the output parses with read.
        infoRecord.write(writer);
        if (libFlags != null) {
            libFlags.write(writer);
        }
        projectInfo.write(writer);
        lcidRecord.write(writer);
        codePageRecord.write(writer);
        moduleRecords.write(writer);
        docStrings.write(writer);
        helpFile.write(writer);
        constants.write(writer);
        cookies.write(writer);
        cookie.write(writer);
        if (unicodeRecord != null) {
            unicodeRecord.write(writer);
        }
    }

    final ProjectCodePageRecord getCodePageRecord() {
        return codePageRecord;
    }

    public final NameRecord2 getModuleRecords() {
        return moduleRecords;
    }
}
