/*
 * Holds the values of a PDF signature dictionary and writes them as a /Type /Sig object. The
 * object carries ByteRange, Contents, Filter, SubFilter, contact, location, reason, name and
 * modification-date entries. Callers fill the fields through the setters before writeTo, and
 * nothing is validated here.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.StringFormatter;

class SignatureDictionary extends PdfObject {

    private String filter;
    private String subFilter;
    private String byteRange;
    private String contactInfo;
    private String location;
    private String reason;
    private String signerName;
    /**
     * Set to the local current time when the object is created. The field is final, so a later
     * date is copied into this instance rather than replacing it.
     */
    private final DateTime2 modificationDate = DateTime2.NOW.toLocalTime();
    private String contents;

    public SignatureDictionary(DocumentContext owner) {
        super(owner);
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String value) {
        filter = value;
    }

    public String getSubFilter() {
        return subFilter;
    }

    public void setSubFilter(String value) {
        subFilter = value;
    }

    public String getByteRange() {
        return byteRange;
    }

    public void setByteRange(String value) {
        byteRange = value;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String value) {
        contactInfo = value;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        location = value;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String value) {
        reason = value;
    }

    public String getSignerName() {
        return signerName;
    }

    public void setSignerName(String value) {
        signerName = value;
    }

    public DateTime2 getModificationDate() {
        return modificationDate;
    }

    /**
     * Overwrites the stored date in place with the contents of value, which must not be null.
     */
    public void copyModificationDate(DateTime2 value) {
        value.copyTo(modificationDate);
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String value) {
        contents = value;
    }

    @Override
    public void writeTo(PdfWriter writer) {
        writer.write(getResourceItem());
        writer.beginObject(this);
        writer.beginDict();
        // Padding to 30 characters keeps the entry's width fixed for any shorter byte-range text.
        writer.writeNameString("/ByteRange", StringFormatter.pad(byteRange, 30));
        // The contents are wrapped in angle brackets, so the stored text is emitted as a PDF hex
        // string.
        writer.writeNameString("/Contents", StringFormatter.format("<{0}>", new Object[]{contents}));
        writer.writeNameString("/Type", "/Sig");
        // Filter and SubFilter are stored without a leading slash; one is added here to turn them
        // into PDF names.
        writer.writeNameString("/Filter", StringFormatter.format("/{0}", new Object[]{filter}));
        writer.writeNameString("/SubFilter", StringFormatter.format("/{0}", new Object[]{subFilter}));
        writer.writeNameText("/ContactInfo", contactInfo);
        writer.writeNameText("/Location", location);
        writer.writeNameText("/Reason", reason);
        writer.writeNameText("/Name", signerName);
        // The date is converted to local time again at write time.
        writer.writeNameDate("/M", modificationDate.toLocalTime());
        writer.endDict();
        writer.endObject();
    }
}
