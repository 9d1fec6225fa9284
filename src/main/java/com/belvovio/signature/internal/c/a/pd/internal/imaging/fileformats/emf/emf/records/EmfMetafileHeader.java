/*
 * Holds a metafile header record: the parsed header object, raw header and description byte
 * buffers, and the description text. Its copy constructor is the starting point that the extension
 * subclasses build on.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfHeaderObject;

public class EmfMetafileHeader extends EmfRecord
{
    private EmfHeaderObject emfHeader;
    private byte[] emfHeaderRecordBuffer;
    private byte[] emfDescriptionBuffer;
    private String emfDescription;

    public EmfMetafileHeader(EmfRecord baseRecord) { super(baseRecord); }

    /**
     * Creates an empty header by passing the fixed code 1 to EmfRecord's int constructor. All four
     * fields start null.
     */
    public EmfMetafileHeader() { super(1); }

    /**
     * Shallow copy: after the base constructor runs with the source, the description string, both
     * byte arrays and the header object are shared with it. Editing a buffer's contents therefore
     * affects both records.
     */
    public EmfMetafileHeader(EmfMetafileHeader metafileHeader) {
        super(metafileHeader);
        this.emfDescription = metafileHeader.emfDescription;
        this.emfDescriptionBuffer = metafileHeader.getEmfDescriptionBuffer();
        this.emfHeader = metafileHeader.emfHeader;
        this.emfHeaderRecordBuffer = metafileHeader.getEmfHeaderRecordBuffer();
    }

    public EmfHeaderObject getEmfHeader() { return this.emfHeader; }

    public void setEmfHeader(EmfHeaderObject value) { this.emfHeader = value; }

    public byte[] getEmfHeaderRecordBuffer() { return this.emfHeaderRecordBuffer; }

    public void setEmfHeaderRecordBuffer(byte[] value) { this.emfHeaderRecordBuffer = value; }

    public byte[] getEmfDescriptionBuffer() { return this.emfDescriptionBuffer; }

    public void setEmfDescriptionBuffer(byte[] value) { this.emfDescriptionBuffer = value; }

    public String getEmfDescription() { return this.emfDescription; }

    public void setEmfDescription(String value) { this.emfDescription = value; }
}
