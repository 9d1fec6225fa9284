/*
 * Holds the xmlns attribute and sixteen child-element texts of a signature info element, reading
 * them from an XmlReader and writing them back through writeTo. The reading constructor takes only
 * xmlns from the attributes. It maps each recognized child name, by its position in ATTRIBUTES, to
 * one string field and gathers that child's text across reads. The no-argument constructor leaves
 * every field null, so setters must fill the fields before writeTo. writeTo emits xmlns as an
 * attribute and each non-null field as a text element in a fixed order, so fields left null
 * produce no output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Signature info related properties.
 */
public class SignatureInfo extends ElementBase
{
    /**
     * Raw xmlns text, kept only so that writeTo can emit it again as an ordinary attribute; while
     * null, no attribute is written.
     */
    private String xmlns;
    /**
     * Text gathered from the SetupID child; like the element fields below, it stays null until
     * read or set, and writeTo skips it while null.
     */
    private String setupId;
    /**
     * SignatureText content, possibly joined from several reads inside one element.
     */
    private String signatureText;
    /**
     * SignatureImage content, kept as a string exactly as gathered, with no decoding.
     */
    private String signatureImage;
    /**
     * SignatureComments content; this is the only field that a getter exposes.
     */
    private String signatureComments;
    /**
     * Stored as the XML gives it, with no check on its form.
     */
    private String windowsVersion;
    private String officeVersion;
    private String applicationVersion;
    /**
     * Kept as text, so no count or number check is made on read or write.
     */
    private String monitors;
    /**
     * The resolution and depth values are strings, so non-numeric text passes through unchanged.
     */
    private String horizontalResolution;
    private String verticalResolution;
    private String colorDepth;
    /**
     * The three provider fields are independent; setting one does not affect the others.
     */
    private String signatureProviderId;
    private String signatureProviderUrl;
    private String signatureProviderDetails;
    /**
     * Stored without checking against any list of known values.
     */
    private String signatureType;
    private String manifestHashAlgorithm;
    /**
     * Index 0 is the only attribute name, and positions 1 to 16 are child element names; each case
     * number in the child handler matches one of these positions, for example 5 is WindowsVersion,
     * so reordering this list would remap every case.
     */
    private static final KeywordTable ATTRIBUTES = new KeywordTable("xmlns", "SetupID", "SignatureText", "SignatureImage", "SignatureComments", "WindowsVersion", "OfficeVersion", "ApplicationVersion", "Monitors", "HorizontalResolution", "VerticalResolution", "ColorDepth", "SignatureProviderId", "SignatureProviderUrl", "SignatureProviderDetails", "SignatureType", "ManifestHashAlgorithm");

    /**
     * Reads object structure from XML.
     *
     * @param reader The XML reader.
     */
    public SignatureInfo(XmlReader reader)
    {
        // No defaults are applied before reading, so all 17 string fields start null and stay null
        // unless the XML supplies them.
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String localName, String value)
            {
                // Only xmlns is taken; any other attribute returns false, even one whose name
                // matches a child entry.
                switch (ATTRIBUTES.indexOf(localName))
                {
                    case 0:
                        SignatureInfo.this.xmlns = value;
                        return true;
                }
                return false;
            }
        });
        // Each text element is read and further text is appended until node type 15 is reached.
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handleChild(XmlReader child)
            {
                // Dispatch uses the reader's current local name; names outside positions 1 to 16
                // return false, and this handler reads none of their content.
                switch (ATTRIBUTES.indexOf(reader.getLocalName()))
                {
                    case 1:
                        // The first readString assigns rather than appends, so a repeated SetupID
                        // element replaces the earlier text instead of adding to it.
                        SignatureInfo.this.setupId = reader.readString();
                        // An empty element has no text to collect, so the handler returns after
                        // the single readString.
                        if (reader.isEmptyElement())
                        {
                            return true;
                        }
                        // Each pass reads one node and then appends that node's readString result.
                        // The test runs first, so if getNodeType already returns 15 no extra read
                        // happens. If the first call yields "ab" and one pass yields "c", setupId
                        // ends as "abc".
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            SignatureInfo.this.setupId = StringHelper.concat(SignatureInfo.this.setupId, reader.readString());
                        }
                        return true;
                    // The same gathering steps as SetupID apply, with the result held in
                    // signatureText.
                    case 2:
                        SignatureInfo.this.signatureText = reader.readString();
                        if (reader.isEmptyElement())
                        {
                            return true;
                        }
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            SignatureInfo.this.signatureText = StringHelper.concat(SignatureInfo.this.signatureText, reader.readString());
                        }
                        return true;
                    // SignatureImage text goes through the same loop, so text split over several
                    // nodes is concatenated in the order read.
                    case 3:
                        SignatureInfo.this.signatureImage = reader.readString();
                        if (reader.isEmptyElement())
                        {
                            return true;
                        }
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            SignatureInfo.this.signatureImage = StringHelper.concat(SignatureInfo.this.signatureImage, reader.readString());
                        }
                        return true;
                    // Comments follow the same pattern, and this is the gathered value that
                    // getSignatureComments later returns.
                    case 4:
                        SignatureInfo.this.signatureComments = reader.readString();
                        if (reader.isEmptyElement())
                        {
                            return true;
                        }
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            SignatureInfo.this.signatureComments = StringHelper.concat(SignatureInfo.this.signatureComments, reader.readString());
                        }
                        return true;
                    // Cases 5 to 7 fill the three version fields; they differ only in which member
                    // receives the text.
                    case 5:
                        SignatureInfo.this.windowsVersion = reader.readString();
                        if (reader.isEmptyElement())
                        {
                            return true;
                        }
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            SignatureInfo.this.windowsVersion = StringHelper.concat(SignatureInfo.this.windowsVersion, reader.readString());
                        }
                        return true;
                    case 6:
                        SignatureInfo.this.officeVersion = reader.readString();
                        if (reader.isEmptyElement())
                        {
                            return true;
                        }
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            SignatureInfo.this.officeVersion = StringHelper.concat(SignatureInfo.this.officeVersion, reader.readString());
                        }
                        return true;
                    case 7:
                        SignatureInfo.this.applicationVersion = reader.readString();
                        if (reader.isEmptyElement())
                        {
                            return true;
                        }
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            SignatureInfo.this.applicationVersion = StringHelper.concat(SignatureInfo.this.applicationVersion, reader.readString());
                        }
                        return true;
                    // Monitors text is kept as read and is not interpreted as a count.
                    case 8:
                        SignatureInfo.this.monitors = reader.readString();
                        if (reader.isEmptyElement())
                        {
                            return true;
                        }
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            SignatureInfo.this.monitors = StringHelper.concat(SignatureInfo.this.monitors, reader.readString());
                        }
                        return true;
                    // Cases 9 to 11 keep resolution and color depth as strings, so whatever text
                    // arrives is written back unchanged.
                    case 9:
                        SignatureInfo.this.horizontalResolution = reader.readString();
                        if (reader.isEmptyElement())
                        {
                            return true;
                        }
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            SignatureInfo.this.horizontalResolution = StringHelper.concat(SignatureInfo.this.horizontalResolution, reader.readString());
                        }
                        return true;
                    case 10:
                        SignatureInfo.this.verticalResolution = reader.readString();
                        if (reader.isEmptyElement())
                        {
                            return true;
                        }
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            SignatureInfo.this.verticalResolution = StringHelper.concat(SignatureInfo.this.verticalResolution, reader.readString());
                        }
                        return true;
                    case 11:
                        SignatureInfo.this.colorDepth = reader.readString();
                        if (reader.isEmptyElement())
                        {
                            return true;
                        }
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            SignatureInfo.this.colorDepth = StringHelper.concat(SignatureInfo.this.colorDepth, reader.readString());
                        }
                        return true;
                    // Cases 12 to 14 fill the three provider fields; a later element with the same
                    // name overwrites the earlier value.
                    case 12:
                        SignatureInfo.this.signatureProviderId = reader.readString();
                        if (reader.isEmptyElement())
                        {
                            return true;
                        }
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            SignatureInfo.this.signatureProviderId = StringHelper.concat(SignatureInfo.this.signatureProviderId, reader.readString());
                        }
                        return true;
                    case 13:
                        SignatureInfo.this.signatureProviderUrl = reader.readString();
                        if (reader.isEmptyElement())
                        {
                            return true;
                        }
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            SignatureInfo.this.signatureProviderUrl = StringHelper.concat(SignatureInfo.this.signatureProviderUrl, reader.readString());
                        }
                        return true;
                    case 14:
                        SignatureInfo.this.signatureProviderDetails = reader.readString();
                        if (reader.isEmptyElement())
                        {
                            return true;
                        }
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            SignatureInfo.this.signatureProviderDetails = StringHelper.concat(SignatureInfo.this.signatureProviderDetails, reader.readString());
                        }
                        return true;
                    // SignatureType text uses the same loop, and its value is not checked against
                    // any list.
                    case 15:
                        SignatureInfo.this.signatureType = reader.readString();
                        if (reader.isEmptyElement())
                        {
                            return true;
                        }
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            SignatureInfo.this.signatureType = StringHelper.concat(SignatureInfo.this.signatureType, reader.readString());
                        }
                        return true;
                    // 16 is the highest position in ATTRIBUTES, so this is the last child the
                    // handler recognizes.
                    case 16:
                        SignatureInfo.this.manifestHashAlgorithm = reader.readString();
                        if (reader.isEmptyElement())
                        {
                            return true;
                        }
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            SignatureInfo.this.manifestHashAlgorithm = StringHelper.concat(SignatureInfo.this.manifestHashAlgorithm, reader.readString());
                        }
                        return true;
                }
                // Unmatched names return false, including xmlns if it appears as a child, since
                // index 0 has no case here.
                return false;
            }
        });
    }

    /**
     * Initializes a new instance of the {@link SignatureInfo SignatureInfo} class.
     */
    public SignatureInfo()
    {
    }

    /**
     * Writes object structure to the XML.
     *
     * @param prefix The namespace prefix to use.
     * @param writer The XML writer.
     * @param localName The element tag name.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        // Opens the element with the caller's prefix and tag, passing null for the namespace
        // argument.
        writer.writeStartElement(prefix, localName, null);
        // xmlns is written as a plain attribute named xmlns, and only when it was read or set.
        if (this.xmlns != null)
        {
            writer.writeAttribute("xmlns", this.xmlns);
        }
        // Children are written with an empty prefix and a false final flag, in the fixed order of
        // ATTRIBUTES positions 1 to 16, so the order of children in the input is not kept.
        if (this.setupId != null)
        {
            // The gathered text is passed as is; an empty string still produces an element,
            // because only null is skipped.
            this.writeTextElement("", writer, "SetupID", this.setupId, false);
        }
        if (this.signatureText != null)
        {
            this.writeTextElement("", writer, "SignatureText", this.signatureText, false);
        }
        if (this.signatureImage != null)
        {
            this.writeTextElement("", writer, "SignatureImage", this.signatureImage, false);
        }
        if (this.signatureComments != null)
        {
            this.writeTextElement("", writer, "SignatureComments", this.signatureComments, false);
        }
        if (this.windowsVersion != null)
        {
            this.writeTextElement("", writer, "WindowsVersion", this.windowsVersion, false);
        }
        if (this.officeVersion != null)
        {
            this.writeTextElement("", writer, "OfficeVersion", this.officeVersion, false);
        }
        if (this.applicationVersion != null)
        {
            this.writeTextElement("", writer, "ApplicationVersion", this.applicationVersion, false);
        }
        if (this.monitors != null)
        {
            this.writeTextElement("", writer, "Monitors", this.monitors, false);
        }
        if (this.horizontalResolution != null)
        {
            this.writeTextElement("", writer, "HorizontalResolution", this.horizontalResolution, false);
        }
        if (this.verticalResolution != null)
        {
            this.writeTextElement("", writer, "VerticalResolution", this.verticalResolution, false);
        }
        if (this.colorDepth != null)
        {
            this.writeTextElement("", writer, "ColorDepth", this.colorDepth, false);
        }
        if (this.signatureProviderId != null)
        {
            this.writeTextElement("", writer, "SignatureProviderId", this.signatureProviderId, false);
        }
        if (this.signatureProviderUrl != null)
        {
            this.writeTextElement("", writer, "SignatureProviderUrl", this.signatureProviderUrl, false);
        }
        if (this.signatureProviderDetails != null)
        {
            this.writeTextElement("", writer, "SignatureProviderDetails", this.signatureProviderDetails, false);
        }
        if (this.signatureType != null)
        {
            this.writeTextElement("", writer, "SignatureType", this.signatureType, false);
        }
        if (this.manifestHashAlgorithm != null)
        {
            this.writeTextElement("", writer, "ManifestHashAlgorithm", this.manifestHashAlgorithm, false);
        }

        // Closes the element after all children, so every text element above is nested inside it.
        writer.writeEndElement();
    }

    /**
     * Sets the xmlns attribute.
     *
     * @param value Attribute value.
     */
	public final void setXmlns(String value)
    {
		// Assigning null drops the xmlns attribute from the next writeTo.
		xmlns = value;
    }

    /**
     * Sets the SetupID element.
     *
     * @param value Element text value.
     */
	public final void setSetupId(String value)
    {
		// The value is stored without trimming or checking; null removes SetupID from the output.
		setupId = value;
    }

    /**
     * Sets the SignatureText element.
     *
     * @param value Element text value.
     */
	public final void setSignatureText(String value)
    {
		// Replaces any text read from XML; null leaves SignatureText out of writeTo.
		signatureText = value;
    }

    /**
     * Sets the SignatureImage element.
     *
     * @param value Element text value.
     */
	public final void setSignatureImage(String value)
    {
		signatureImage = value;
    }

    /**
     * Gets the SignatureComments element.
     *
     * @return Element text value.
     */
	public final String getSignatureComments()
    {
		// Returns the stored text, or null if SignatureComments was never read or set.
		return signatureComments;
    }

    /**
     * Sets the SignatureComments element.
     *
     * @param value Element text value.
     */
	public final void setSignatureComments(String value)
    {
		signatureComments = value;
    }

    /**
     * Sets the WindowsVersion element.
     *
     * @param value Element text value.
     */
	public final void setWindowsVersion(String value)
    {
		// Any string is accepted; the value is written back verbatim by writeTo.
		windowsVersion = value;
    }

    /**
     * Sets the OfficeVersion element.
     *
     * @param value Element text value.
     */
	public final void setOfficeVersion(String value)
    {
		officeVersion = value;
    }

    /**
     * Sets the ApplicationVersion element.
     *
     * @param value Element text value.
     */
	public final void setApplicationVersion(String value)
    {
		applicationVersion = value;
    }

    /**
     * Sets the Monitors element.
     *
     * @param value Element text value.
     */
	public final void setMonitors(String value)
    {
		monitors = value;
    }

    /**
     * Sets the HorizontalResolution element.
     *
     * @param value Element text value.
     */
	public final void setHorizontalResolution(String value)
    {
		// Takes text rather than a number, matching how the field is read.
		horizontalResolution = value;
    }

    /**
     * Sets the VerticalResolution element.
     *
     * @param value Element text value.
     */
	public final void setVerticalResolution(String value)
    {
		verticalResolution = value;
    }

    /**
     * Sets the ColorDepth element.
     *
     * @param value Element text value.
     */
	public final void setColorDepth(String value)
    {
		colorDepth = value;
    }

    /**
     * Sets the SignatureProviderId element.
     *
     * @param value Element text value.
     */
	public final void setSignatureProviderId(String value)
    {
		// Null removes SignatureProviderId from the next output.
		signatureProviderId = value;
    }

    /**
     * Sets the SignatureProviderUrl element.
     *
     * @param value Element text value.
     */
	public final void setSignatureProviderUrl(String value)
    {
		signatureProviderUrl = value;
    }

    /**
     * Sets the SignatureProviderDetails element.
     *
     * @param value Element text value.
     */
	public final void setSignatureProviderDetails(String value)
    {
		signatureProviderDetails = value;
    }

    /**
     * Sets the SignatureType element.
     *
     * @param value Element text value.
     */
	public final void setSignatureType(String value)
    {
		signatureType = value;
    }

    /**
     * Sets the ManifestHashAlgorithm element.
     *
     * @param value Element text value.
     */
	public final void setManifestHashAlgorithm(String value)
    {
		// Null leaves ManifestHashAlgorithm out, since writeTo checks only for null.
		manifestHashAlgorithm = value;
    }
}
