/*
 * Builds the document's XMP metadata as UTF-8 XML and writes it as a PDF metadata stream.
 * writeObject assembles rdf:Description blocks from the context's document info using the static
 * element helpers. Those helpers drop any element whose data is empty, so absent fields and their
 * wrappers produce no tags. Text values pass through escapeXml, and the pdfaid block is added only
 * when the context is tagged. The bytes are written into the stream before the base class writes
 * the object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.TextFormatSettings;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class XmpMetadata extends ContentStream
{
    public XmpMetadata(final PdfContext context)
    {
        super(context);
    }

    /**
     * Empty data returns "", which makes nested wrappers vanish too. Otherwise it adds a newline
     * after the open tag when the data starts with "<", and before the close tag when it ends with
     * ">". For example, wrapping "<b>x</b>\n" in a gives "<a>\n<b>x</b>\n</a>\n".
     */
    public static String element(final String name, final String options, final String data)
    {
        if (!BitTest.isNotEmpty(data))
        {
            return "";
        }

        return StringHelper.concat(new String[]{
                "<",
                name,
                (options.length() == 0 ? "" : StringHelper.concat(new String[]{" ", options})),
                ">",
                (StringHelper.startsWith(data, "<") ? "\n" : ""),
                data,
                (StringHelper.endsWith(data, ">") ? "\n" : ""),
                "</",
                name,
                ">\n"});
    }

    public static String simpleElement(final String name, final String data)
    {
        return element(name, "", data);
    }

    public static String elementFrom(final String name, final DateHelper date)
    {
        // DateHelper.MIN_VALUE stands for no date and yields no element. Any other date is
        // formatted with "s" and suffixed with "Z".
        return DateHelper.isEqual(date, DateHelper.MIN_VALUE)
                ? StringHelper.Empty
                : element(name, "", StringHelper.concat(new String[]{date.format("s"), "Z"}));
    }

    private static String escapeXml(final String value)
    {
        if (!BitTest.isNotEmpty(value))
        {
            return value;
        }

        String escapedValue = value;
        // "&" is replaced first, because otherwise the "&" of "&lt;" would become "&amp;lt;". Null
        // or empty input comes back unchanged.
        escapedValue = StringHelper.replace(escapedValue, "&", "&amp;");
        escapedValue = StringHelper.replace(escapedValue, "<", "&lt;");
        escapedValue = StringHelper.replace(escapedValue, ">", "&gt;");
        return escapedValue;
    }

    @Override
    public void writeObject(final PdfWriter writer)
    {
        // UTF-8 byte order mark
        final String bom = EncodingHelper.getUtf8Encoding()
                .getString(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});

        // The byte order mark goes into the begin attribute of the packet header.
        final String header =
                StringHelper.format("<?xpacket begin=\"{0}\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n", new Object[]{bom});

        // end="w" marks the packet as writable in place, as the XMP packet wrapper defines.
        final String trail = "<?xpacket end=\"w\"?>\n";

        final TextFormatSettings info = this.context.getDocumentInfo();

        final String rdfDescription = element("rdf:Description",
                "rdf:about=\"\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\"",
                StringHelper.concat(new String[]{
                        elementFrom("xmp:CreateDate", info.getSecondaryStyle().toXmlString()),
                        elementFrom("xmp:ModifyDate", info.getTertiaryStyle().toXmlString()),
                        simpleElement("xmp:CreatorTool", escapeXml(info.getBody()))}));

        final String artifactDescription = element("rdf:Description",
                "rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"",
                StringHelper.concat(new String[]{
                        simpleElement("dc:format", "application/pdf"),
                        simpleElement("dc:title", simpleElement("rdf:Alt",
                                element("rdf:li", "xml:lang=\"x-default\"", escapeXml(info.getFooter())))),
                        simpleElement("dc:creator", simpleElement("rdf:Seq", simpleElement("rdf:li", escapeXml(info.getCaption())))),
                        simpleElement("dc:description", simpleElement("rdf:Alt",
                                element("rdf:li", "xml:lang=\"x-default\"", escapeXml(info.getSubtitle()))))}));

        final String documentProperties = element("rdf:Description",
                "rdf:about=\"\" xmlns:pdf=\"http://ns.adobe.com/pdf/1.3/\"",
                StringHelper.concat(new String[]{
                        simpleElement("pdf:Keywords", escapeXml(info.getNote())),
                        simpleElement("pdf:Producer", escapeXml(info.getHeader()))}));

        // When tagged, part is fixed at 1 and conformance comes from complianceLevel, which throws
        // for any level other than 1 or 2.
        final String descriptionForPart = this.context.isTagged()
                ? element("rdf:Description",
                "rdf:about=\"\" xmlns:pdfaid=\"http://www.aiim.org/pdfa/ns/id/\"",
                StringHelper.concat(new String[]{
                        simpleElement("pdfaid:part", "1"),
                        simpleElement("pdfaid:conformance", complianceLevel(context.getSettings().getComplianceLevel()))}))
                : StringHelper.Empty;

        final String rdf = element("rdf:RDF",
                "xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"",
                StringHelper.concat(new String[]{rdfDescription, artifactDescription,
                        documentProperties, descriptionForPart}));

        final String text = StringHelper.concat(new String[]{
                header,
                element("x:xmpmeta",
                        "xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"PDFNet\"", rdf),
                trail});
        // The packet is encoded and written into the stream before super.writeObject, so the
        // written stream carries it.
        final byte[] bytes = EncodingHelper.getUtf8Encoding().getBytes(text);
        writeBytes(bytes, 0, bytes.length);
        super.writeObject(writer);
    }

    /**
     * Maps 1 to "A" and 2 to "B"; any other value throws ArgumentOutOfRangeException2.
     */
    private static String complianceLevel(final int complianceLevel)
    {
        switch (complianceLevel)
        {
            case 1:
                return "A";

            case 2:
                return "B";

            default:
                throw new ArgumentOutOfRangeException2("compliance");
        }
    }

    @Override
    public void writeDictionary(final PdfWriter writer)
    {
        writer.writeEntry("/Type", "/Metadata");
        writer.writeEntry("/Subtype", "/XML");
    }
}
