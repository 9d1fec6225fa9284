/*
 * Holds the values of a PDF signature dictionary and writes them through accept as one indirect
 * object of /Type /Sig. Callers fill the fields with the setters and then pass a PdfWriter to
 * accept. SignatureWriter later patches the written bytes in place, so its offset arithmetic
 * depends on the key order and value widths emitted here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.digitalsignature;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfIndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;

public class SignatureDictionary extends PdfIndirectObject {
    private String filter;
    private String subFilter;
    private String byteRange;
    private String contactInfo;
    private String location;
    private String reason;
    private String name;
    /**
     * Starts as a copy of DateHelper.EMPTY and the reference is never replaced. setSigningTime
     * writes into this instance, and getSigningTime hands out the same instance, so a change made
     * through the getter shows up in the next accept.
     */
    private DateHelper signingTime = DateHelper.EMPTY.copy();
    private String contents;

    public SignatureDictionary(PdfDocument document) {
        super(document);
    }

    public String getFilter() {
        return this.filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getSubFilter() {
        return this.subFilter;
    }

    public void setSubFilter(String subFilter) {
        this.subFilter = subFilter;
    }

    public String getByteRange() {
        return this.byteRange;
    }

    public void setByteRange(String byteRange) {
        this.byteRange = byteRange;
    }

    public String getContactInfo() {
        return this.contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getReason() {
        return this.reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DateHelper getSigningTime() {
        return this.signingTime;
    }

    public void setSigningTime(DateHelper signingTime) {
        // A null argument throws NullPointerException, since copyTo is called on it.
        signingTime.copyTo(this.signingTime);
    }

    public String getContents() {
        return this.contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    @Override
    public void accept(PdfWriter pdfWriter) {
        pdfWriter.setEncryptor(this.getEncryptor());
        pdfWriter.beginObject(this);
        pdfWriter.beginDictionary();
        // /ByteRange must be the first key and /Contents the next one.
        // SignatureWriter.findSignaturePlaceholder expects the word Contents a fixed distance
        // after the object header and counts 30 characters for this value, which is why the value
        // is truncated to 30.
        pdfWriter.writeRaw("/ByteRange", StringHelper.truncate(this.byteRange, 30));
        // The contents string sits between angle brackets. SignatureWriter overwrites
        // PLACEHOLDER_SIZE characters starting just after the opening bracket and starts the
        // second byte range right after them, so the string needs that length.
        pdfWriter.writeRaw("/Contents", StringHelper.format("<{0}>", new Object[]{this.contents}));
        pdfWriter.writeRaw("/Type", "/Sig");
        pdfWriter.writeRaw("/Filter", StringHelper.format("/{0}", new Object[]{this.filter}));
        pdfWriter.writeRaw("/SubFilter", StringHelper.format("/{0}", new Object[]{this.subFilter}));
        pdfWriter.writeText("/ContactInfo", this.contactInfo);
        pdfWriter.writeText("/Location", this.location);
        pdfWriter.writeText("/Reason", this.reason);
        pdfWriter.writeText("/Name", this.name);
        pdfWriter.write("/M", this.signingTime.copy());
        pdfWriter.endDictionary();
        pdfWriter.endObject();
    }
}
