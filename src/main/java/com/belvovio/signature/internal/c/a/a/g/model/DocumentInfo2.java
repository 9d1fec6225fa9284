/*
 * Header-level record for a document: scalar fields that FileHeaderWriter serializes, plus tables,
 * a stream map and entry collections created with the object. Every collection-type field is built
 * at its declaration or in the constructor and is reachable only through a getter, so callers fill
 * them in place. ContainerHeaderWriter reads the object table to size the summary section.
 * FileHeaderWriter reads the name, counts, flags, offsets and sizes.
 */
package com.belvovio.signature.internal.c.a.a.g.model;

import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.ObjectRecordList;
import com.belvovio.signature.internal.cad.dwg.tables.TableRecordList;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

public class DocumentInfo2 extends Record {


    public DocumentInfo2()
    {
        this.summary = new ObjectRecordList();
        this.settings = new TableRecordList();
    }

    private String name;

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    private int pageCount;

    public final int getPageCount() {
        return pageCount;
    }

    public final void setPageCount(int value) {
        pageCount = value;
    }

    private int flags;

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    /**
     * FileHeaderWriter writes getSize() - 256 as a long, so a size of 1024 is stored as 768.
     */
    private long size;

    public final long getSize() {
        return size;
    }

    public final void setSize(long value) {
        size = value;
    }

    private int stride;

    public final int getStride() {
        return stride;
    }

    public final void setStride(int value) {
        stride = value;
    }

    private int depth;

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int value) {
        depth = value;
    }

    private int kind;

    public final int getKind() {
        return kind;
    }

    public final void setKind(int value) {
        kind = value;
    }

    /**
     * FileHeaderWriter writes both offsets into its header, and offsetB is also the stream
     * position where it writes a second copy of the masked header.
     */
    private long offsetA;

    public final long getOffsetA() {
        return this.offsetA;
    }

    public final void setOffsetA(long value) {
        this.offsetA = value;
    }

    private long offsetB;

    public final long getOffsetB() {
        return this.offsetB;
    }

    public final void setOffsetB(long value) {
        this.offsetB = value;
    }

    private PageTable pageTable = new PageTable();

    public final PageTable getPageTable() {
        return this.pageTable;
    }

    /**
     * ContainerHeaderWriter scans these items for a record described as AcDb:SummaryInfo.
     */
    private ObjectTable objectTable = new ObjectTable();

    public final ObjectTable getObjectTable() {
        return this.objectTable;
    }

    /**
     * Maps integer keys to payload blocks and starts empty.
     */
    private Dictionary2<Integer, PayloadBlock> streams =
            new Dictionary2<Integer, PayloadBlock>();

    public final Dictionary2<Integer, PayloadBlock> getStreams() {
        return this.streams;
    }


    private ObjectList objectList = new ObjectList();

    private ObjectRecordList summary;

    /**
     * Gets the summary object records.
     */
    public final ObjectRecordList getSummary() {
        return this.summary;
    }

    private EntryCollection entries = new EntryCollection();

    /**
     * Gets the entry collection.
     */
    public final EntryCollection getEntries() {
        return this.entries;
    }

    private TableRecordList settings;
}
