/*
 * Record that holds a MetaFile header, the raw bytes of the header record and of its description,
 * and the description as a string. Three constructors fill it differently: from a plain header
 * with a fresh MetaFile and no buffers, as a copy of another EmfHeaderRecord, or from an
 * EmfMetafile with all four fields left null. The setters store what they are given without
 * checks, so this class does not keep description and descriptionBuffer in step.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.core.imaging.engine.ms.System.ObjectUtils;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.StringHelper;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.MetaFile;
import com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;

public class EmfHeaderRecord extends RecordHeader
{
    private MetaFile header;
    private byte[] headerRecordBuffer;
    private byte[] descriptionBuffer;
    private String description;
    
    public EmfHeaderRecord(final RecordHeader header) {
        super(header);
        // Only the header is filled here; both buffers and the description start out null.
        this.setHeader(new MetaFile());
    }
    
    public EmfHeaderRecord(final EmfHeaderRecord emfHeaderRecord) {
        super(emfHeaderRecord);
        // Copies field by field through the setters, which assign the references directly. The
        // copy therefore shares the same MetaFile and byte arrays with the source, and a change to
        // an array's contents shows in both records.
        this.setDescription(emfHeaderRecord.getDescription());
        this.setDescriptionBuffer(emfHeaderRecord.getDescriptionBuffer());
        this.setHeader(emfHeaderRecord.getHeader());
        this.setHeaderRecordBuffer(emfHeaderRecord.getHeaderRecordBuffer());
    }
    
    public EmfHeaderRecord(final EmfMetafile emfMetafile) {
        // None of the four fields is set, so getHeader returns null until setHeader is called.
        super(emfMetafile);
    }
    
    public final MetaFile getHeader() {
        return this.header;
    }
    
    public final void setHeader(final MetaFile header) {
        this.header = header;
    }
    
    public final byte[] getHeaderRecordBuffer() {
        return this.headerRecordBuffer;
    }
    
    public final void setHeaderRecordBuffer(final byte[] headerRecordBuffer) {
        this.headerRecordBuffer = headerRecordBuffer;
    }
    
    public final byte[] getDescriptionBuffer() {
        return this.descriptionBuffer;
    }
    
    public final void setDescriptionBuffer(final byte[] descriptionBuffer) {
        this.descriptionBuffer = descriptionBuffer;
    }
    
    public final String getDescription() {
        return this.description;
    }
    
    public final void setDescription(final String description) {
        this.description = description;
    }
    
    @Override
    public String toString() {
        return StringHelper.format("{0}, EmfHeader: {1}, EmfHeaderRecordBuffer: {2}, EmfDescriptionBuffer: {3}, EmfDescription: {4}", new Object[] { super.toString(), this.header, this.headerRecordBuffer, this.descriptionBuffer, this.description });
    }
    
    protected final boolean equalsFields(final EmfHeaderRecord emfHeaderRecord) {
        // Compares parent fields first, then the header, then both buffers through
        // DocumentUtils.byteArraysEqual, then the description string.
        return super.equalsFields(emfHeaderRecord) && ObjectUtils.safeEquals(this.header, emfHeaderRecord.header) && DocumentUtils.byteArraysEqual(this.headerRecordBuffer, emfHeaderRecord.headerRecordBuffer) && DocumentUtils.byteArraysEqual(this.descriptionBuffer, emfHeaderRecord.descriptionBuffer) && StringHelper.equals(this.description, emfHeaderRecord.description);
    }
    
    @Override
    public boolean equals(final Object o) {
        return !ObjectUtils.referenceEquals(null, o) && (ObjectUtils.referenceEquals(this, o) || (ObjectUtils.getType(o) == ObjectUtils.getType(this) && this.equalsFields((EmfHeaderRecord)o)));
    }
    
    @Override
    public int hashCode() {
        // Each null field adds 0 to the hash.
        return (((super.hashCode() * 397 ^ ((this.header != null) ? this.header.hashCode() : 0)) * 397 ^ ((this.headerRecordBuffer != null) ? SystemArray.wrap(this.headerRecordBuffer).hashCode() : 0)) * 397 ^ ((this.descriptionBuffer != null) ? SystemArray.wrap(this.descriptionBuffer).hashCode() : 0)) * 397 ^ ((this.description != null) ? this.description.hashCode() : 0);
    }
}
