/*
 * Holds the text values of a PDF signature dictionary and writes them as one indirect object of
 * type /Sig. Setters only store values, and serialize emits them in a fixed order. SignatureWriter
 * later finds this object in the written bytes by its object number. It relies on that order and
 * on the padded width of /ByteRange to patch the range and the signature in place.
 */
package com.belvovio.signature.internal.c.a.pd.internal.digitalsignature3;

import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class SignatureDictionary extends PdfObject
{
    public SignatureDictionary(PdfContext context)
    {
        super(context);
    }

    private String filter;
    public String getFilter()
    {
        return filter;
    }

    public void setFilter(String value)
    {
        this.filter = value;
    }

    private String subFilter;
    public String getSubFilter()
    {
        return subFilter;
    }

    public void setSubFilter(String value)
    {
        this.subFilter = value;
    }

    private String byteRange;
    public String getByteRange()
    {
        return byteRange;
    }

    public void setByteRange(String value)
    {
        this.byteRange = value;
    }

    private String contactInfo;
    public String getContactInfo()
    {
        return contactInfo;
    }

    public void setContactInfo(String value)
    {
        this.contactInfo = value;
    }

    private String location;
    public String getLocation()
    {
        return location;
    }

    public void setLocation(String value)
    {
        this.location = value;
    }

    private String reason;
    public String getReason()
    {
        return reason;
    }

    public void setReason(String value)
    {
        this.reason = value;
    }

    private String signerName;
    public String getSignerName()
    {
        return signerName;
    }

    public void setSignerName(String value)
    {
        this.signerName = value;
    }

    /**
     * Starts from DateHelper.defaultValue.copy(). setSigningTime writes into this same instance
     * via copyTo instead of replacing the field, so passing null throws NullPointerException.
     */
    private DateHelper signingTime = DateHelper.defaultValue.copy();
    public DateHelper getSigningTime()
    {
        return signingTime;
    }

    public void setSigningTime(DateHelper value)
    {
        value.copyTo(signingTime);
    }

    private String contents;

    public String getContents()
    {
        return contents;
    }

    public void setContents(String value)
    {
        this.contents = value;
    }

    @Override
    public void serialize(PdfWriter writer)
    {
        writer.beginObject(getObjectNumber());
        writer.registerObject(this);
        writer.beginDictionary();
        // ByteRange must come first and be padded to paddingLength. locateSignature expects "
        // <</ByteRange" right after the object header and "Contents" a fixed distance after it,
        // and writeByteRange overwrites this span in place.
        writer.writeEntry("/ByteRange", StringHelper.pad(byteRange, SignatureWriter.paddingLength));
        // SignatureWriter overwrites placeholderSize bytes starting just after the opening angle
        // bracket and takes everything after the closing one as the second signed part. The
        // offsets therefore assume contents is exactly placeholderSize characters long.
        writer.writeEntry("/Contents", StringHelper.format("<{0}>", contents));
        writer.writeEntry("/Type", "/Sig");
        // Filter and subFilter are stored without the leading slash; it is added here to form a
        // PDF name.
        writer.writeEntry("/Filter", StringHelper.format("/{0}", filter));
        writer.writeEntry("/SubFilter", StringHelper.format("/{0}", subFilter));
        writer.writeString("/ContactInfo", contactInfo);
        writer.writeString("/Location", location);
        writer.writeString("/Reason", reason);
        writer.writeString("/Name", signerName);
        writer.writeDate("/M", signingTime.copy());
        writer.endDictionary();
        writer.endObject();
    }
}
