/*
 * Reads and writes a container record (version 15, type 0xF005) whose header instance counts the
 * SolverRecord children that follow. Unlike most records here it does not extend AbstractMlVisitor
 * and exposes read and write directly. On write it emits a header first, then the children, then
 * seeks back to patch the header's length.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class SolverContainer {
    private OfficeArtRecordHeader header = new OfficeArtRecordHeader();
    private java.util.List<SolverRecord> children = new java.util.ArrayList<SolverRecord>();

    public OfficeArtRecordHeader getHeader() {
        return header;
    }

    public void setHeader(OfficeArtRecordHeader header) {
        this.header = header;
    }

    public java.util.List<SolverRecord> getChildren() {
        return children;
    }

    /**
     * Only version and type are set on the template; instance and length vary from record to
     * record.
     */
    public static OfficeArtRecordHeaderMatcher createRecordHeader() {
        OfficeArtRecordHeaderMatcher template = new OfficeArtRecordHeaderMatcher();
        template.setVersion((short) 15);
        template.setType(0xF005);

        return template;
    }

    public void read(BinaryReader reader) {
        if (!OfficeArtRecordHeaderMatcher.matchesHeader(createRecordHeader(), reader)) {
            throw new FormatException2("'OfficeArtSolverContainer' structure is not valid");
        }

        getHeader().read(reader);

        // Instance is the child count, so an instance of 0 reads no children. Children are
        // appended to the existing list, so reading into a used object keeps its earlier entries.
        for (int i = 0; i < getHeader().getInstance(); i++) {
            SolverRecord record = new SolverRecord();
            record.read(reader);
            children.add(record);
        }
    }

    public void write(BinaryWriter2 writer) {
        setHeader(createRecordHeader().toRecordHeader());

        // The count is cast to short because instance holds a short, the value readCore uses as
        // its loop bound.
        getHeader().setInstance((short) children.size());

        long currentPosition = writer.getStream().getPosition();
        getHeader().write(writer);

        for (SolverRecord child : children) {
            child.write(writer);
        }

        long newPosition = writer.getStream().getPosition();

        // Rewrite the 8-byte header now that the record length is known
        writer.getStream().setPosition(currentPosition);
        // Length counts only the bytes after the header: a header written at 100 with the stream
        // ending at 148 gives 148 - 100 - 8 = 40.
        getHeader().setLength(newPosition - currentPosition - 8);
        getHeader().write(writer);
        // Returning to the end position makes the next record go after the children instead of
        // over them.
        writer.getStream().setPosition(newPosition);
    }
}
