package com.belvovio.signature.internal.core.shared.platform.internal.pdfsignature;

import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfObjectBase;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.core.shared.platform.ms.System.DateTime2;
import com.belvovio.signature.internal.core.shared.platform.ms.System.StringExtensions;

/**
 * SignatureDictionary class
 *
 */
public class SignatureDictionary extends PdfObjectBase {
    /**
     * The filter
     */
    private String filter;
    /**
     * The sub filter
     */
    private String subFilter;
    /**
     * The byte range
     */
    private String byteRange;
    /**
     * The contact info
     */
    private String contactInfo;
    /**
     * The location
     */
    private String location;
    /**
     * The reason
     */
    private String reason;
    /**
     * The name
     */
    private String name;
    /**
     * The signing time
     */
    private DateTime2 signingTime = DateTime2.NOW.toUtc();
    /**
     * The contents
     */
    private String contents;

    /**
     * Initializes a new instance of the SignatureDictionary class.
     *
     * @param context The export context.
     */
    public SignatureDictionary(ExportContext context) {
        super(context);
    }

    /**
     * Sets the filter.
     *
     * @param value The value.
     */
    public final void setFilter(String value) {
        this.filter = value;
    }

    /**
     * Sets the sub filter.
     *
     * @param value The value.
     */
    public final void setSubFilter(String value) {
        this.subFilter = value;
    }

    /**
     * Sets the byte range.
     *
     * @param value The value.
     */
    public final void setByteRange(String value) {
        this.byteRange = value;
    }

    /**
     * Sets the contact information.
     *
     * @param value The value.
     */
    public final void setContactInfo(String value) {
        this.contactInfo = value;
    }

    /**
     * Sets the location.
     *
     * @param value The value.
     */
    public final void setLocation(String value) {
        this.location = value;
    }

    /**
     * Sets the reason.
     *
     * @param value The value.
     */
    public final void setReason(String value) {
        this.reason = value;
    }

    /**
     * Sets the name.
     *
     * @param value The value.
     */
    public final void setName(String value) {
        this.name = value;
    }

    /**
     * Copies the signing time to the given value.
     *
     * @param value The Value.
     */
    public final void copySigningTimeTo(DateTime2 value) {
        // Fills the given instance rather than handing out the stored one.
        value.assign(this.signingTime);
    }

    /**
     * Sets the contents.
     *
     * @param signatureContentData The signature content data.
     */
    public final void setContents(String signatureContentData) {
        this.contents = signatureContentData;
    }

    @Override
    public void write(XrefWriter writer) {
        writer.beginObject(this.getSoftMask());
        writer.writeObject(this);
        writer.beginDictionary();

        // ByteRange must stay the first entry and keep its 30-character width.
        // PdfSignatureInserter finds the Contents key at a fixed offset after it and later
        // overwrites this slot in place with the real array.
        String adbReserved = StringExtensions.padRight(this.byteRange, 30);
        writer.writeOptionalEntry("/ByteRange", adbReserved);

        // The inserter overwrites 32000 characters after the opening bracket and signs everything
        // past the closing one. The contents set here must therefore be exactly 32000 characters
        // long.
        writer.writeOptionalEntry("/Contents", StringExtensions.format("<{0}>", new Object[]{this.contents}));

        writer.writeOptionalEntry("/Type", "/Sig");
        // Filter and sub filter are stored without the leading slash, which is added here.
        writer.writeOptionalEntry("/Filter", StringExtensions.format("/{0}", new Object[]{this.filter}));
        writer.writeOptionalEntry("/SubFilter", StringExtensions.format("/{0}", new Object[]{this.subFilter}));
        writer.writeOptionalHexEntry("/ContactInfo", this.contactInfo);
        writer.writeOptionalHexEntry("/Location", this.location);
        writer.writeOptionalHexEntry("/Reason", this.reason);
        writer.writeOptionalHexEntry("/Name", this.name);
        // The default time is taken in UTC when the object is created and is converted again here.
        writer.writeDateEntry("/M", this.signingTime.toUtc());

        writer.endDictionary();
        writer.endObject();
    }
}
