/*
 * Builds an XMP metadata packet from the document info and writes it as a stream object with /Type
 * /Metadata and /Subtype /XML. accept assembles nested XML strings with xmlElement, converts them
 * to UTF-8 bytes and appends them to the inherited buffer. It then lets StreamObject write the
 * dictionary, length and body. Empty values drop out, because xmlElement returns an empty string
 * for an empty body, which also empties every element that wraps it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pool.FontSettings;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

public class XmpMetadata extends StreamObject
{
    public XmpMetadata(PdfDocument document)
    {
        super(document);
    }

    /**
     * Builds XML element.
     * @param tagName Element name.
     * @param attributes Element attributes.
     * @param body Element content.
     * @return Xml string.
     */
    public static String xmlElement(String tagName, String attributes, String body)
    {
        // A null or empty body yields an empty string rather than an empty element, so a missing
        // value removes the element and every wrapper built only from it.
        if (!CommonUtils.isNotNullOrEmpty(body))
        {
            return StringExtensions.EMPTY;
        }
        // A newline goes after the opening tag when the body starts with '<' and before the
        // closing tag when it ends with '>'. E.g. body x gives <a>x</a>, while body <b/> sits on
        // its own line. attributes must not be null, since its length is read.
        return StringExtensions.concat("<", tagName, attributes.length() == 0 ? StringExtensions.EMPTY : StringExtensions.concat(" ", attributes),
                ">", StringExtensions.startsWith(body, "<") ? "\n" : StringExtensions.EMPTY, body,
                StringExtensions.endsWith(body, ">") ? "\n" : StringExtensions.EMPTY, "</", tagName, ">\n");
    }

    /**
     * Builds XML element.
     * @param tagName Element name.
     * @param body Element content.
     * @return Xml string.
     */
    public static String xmlElement(String tagName, String body)
    {
        return xmlElement(tagName, StringExtensions.EMPTY, body);
    }

    public static String xmlDateElement(String tagName, DateHelper value)
    {
        // The minimum date stands for an unset value and produces no element.
        if (DateHelper.equals(value, DateHelper.MIN_VALUE))
        {
            return StringExtensions.EMPTY;
        }
        // The date is formatted with the "s" pattern and suffixed with Z.
        return xmlElement(tagName, StringExtensions.EMPTY, StringExtensions.concat(value.format("s"), "Z"));
    }

    /**
     * Escapes xml special characters.
     * @param xmlString String to escape.
     * @return Escaped string.
     */
    private static String escapeXml(String xmlString)
    {
        // Null and empty input come back unchanged, and xmlElement then drops them.
        if (!CommonUtils.isNotNullOrEmpty(xmlString))
        {
            return xmlString;
        }
        // The ampersand must be replaced first. Doing it later would re-escape the ampersands
        // inside &lt; and &gt;.
        return StringExtensions.replace(StringExtensions.replace(StringExtensions.replace(xmlString,
                "&", "&amp;"),
                "<", "&lt;"),
                ">", "&gt;");
    }

    private static String pdfaConformanceLabel(int compliance)
    {
        // Maps the configured conformance level 1 to A and 2 to B; any other level throws, which
        // aborts accept for PDF/A documents.
        switch (compliance)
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
    public void accept(PdfVisitor visitor)
    {
        String xmpHeader = StringExtensions.format(
                "<?xpacket begin=\"{0}\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n",
                EncodingHelper.getUtf8().getString(new byte[]{(byte)0xEF,(byte)0xBB,(byte)0xBF}));

        String xmpFooter = "<?xpacket end=\"w\"?>\n";

        // The info getters map to XMP fields as written: bold settings to CreateDate, italic
        // settings to ModifyDate, font base to CreatorTool, and in the dc block font style to
        // title, font family to creator and font alias to description.
        FontSettings info = document.getDocumentInfo();
        String body = xmlElement("rdf:Description", "rdf:about=\"\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\"",
                StringExtensions.concat(
                        xmlDateElement("xmp:CreateDate", info.getBoldSettings().getValue()),
                        xmlDateElement("xmp:ModifyDate", info.getItalicSettings().getValue()),
                        xmlElement("xmp:CreatorTool", escapeXml(info.getFontBase()))));

        body = StringExtensions.concat(body, xmlElement("rdf:Description", "rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"",
                StringExtensions.concat(
                        xmlElement("dc:format", "application/pdf"),
                        xmlElement("dc:title", xmlElement("rdf:Alt", xmlElement("rdf:li", "xml:lang=\"x-default\"", escapeXml(info.getFontStyle())))),
                        xmlElement("dc:creator", xmlElement("rdf:Seq", xmlElement("rdf:li", escapeXml(info.getFontFamily())))),
                        xmlElement("dc:description", xmlElement("rdf:Alt", xmlElement("rdf:li", "xml:lang=\"x-default\"", escapeXml(info.getFontAlias())))))));

        // Font fallback becomes pdf:Keywords and font name becomes pdf:Producer.
        body = StringExtensions.concat(body, xmlElement("rdf:Description", "rdf:about=\"\" xmlns:pdf=\"http://ns.adobe.com/pdf/1.3/\"",
                StringExtensions.concat(
                        xmlElement("pdf:Keywords", escapeXml(info.getFontFallback())),
                        xmlElement("pdf:Producer", escapeXml(info.getFontName())))));

        // The PDF/A identification block is added only for PDF/A documents, and it always states
        // part 1.
        if (document.isPdfA())
        {
            body = StringExtensions.concat(body, xmlElement("rdf:Description", "rdf:about=\"\" xmlns:pdfaid=\"http://www.aiim.org/pdfa/ns/id/\"",
                    StringExtensions.concat(
                            xmlElement("pdfaid:part", "1"),
                            xmlElement("pdfaid:conformance", pdfaConformanceLabel(document.getConfig().getConformanceLevel())))));
        }

        // All Description blocks are wrapped once in rdf:RDF, then in x:xmpmeta between the header
        // and the footer.
        body = xmlElement("rdf:RDF", "xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"", body);

        String content = StringExtensions.concat(xmpHeader, xmlElement("x:xmpmeta", "xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"PDFNet\"", body),
                xmpFooter);
        byte[] data = EncodingHelper.getUtf8().getBytes(content);

        // Each call appends a full packet to the buffer before the base class writes it. PDF/A
        // disables the filter, so there the metadata stays uncompressed; other documents compress
        // it from 200 bytes upward.
        writeBytes(data, 0, data.length);
        super.accept(visitor);
    }

    /**
     * Called by StreamObject.accept inside the dictionary, before /Length.
     */
    @Override
    public void writeDictionary(PdfVisitor visitor)
    {
        visitor.writeEntry("/Type", "/Metadata");
        visitor.writeEntry("/Subtype", "/XML");
    }
}
