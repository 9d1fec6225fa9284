/*
 * Writes a PDF metadata stream whose content is an XMP packet, built as text from the document
 * info held by the export context. element and its wrappers produce nested XML fragments, and each
 * returns an empty string when its text is empty, so absent fields vanish along with their
 * enclosing elements. write assembles the packet, appends its bytes to the stream and then lets
 * the base class write it. onBeforeWrite writes the /Type /Metadata and /Subtype /XML pairs.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.common.DocumentInfo2;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class XmpWriter extends PdfStream {
    public XmpWriter(ExportContext context) {
        super(context);
    }

    /**
     * Text failing the isNotEmpty check yields an empty string. Otherwise a newline follows the
     * start tag when the text begins with '<' and precedes the end tag when it ends with '>'.
     * Example: element("dc:format", "", "application/pdf") gives
     * <dc:format>application/pdf</dc:format> followed by a newline.
     */
    public static String element(String name, String metadataTags, String text) {
        if (!GeometryConverter.isNotEmpty(text)) {
            return "";
        } else {
            String endLine = "";
            String startLine = "";
            if (StringHelper.startsWith(text, "<")) {
                startLine = "\n";
            }

            if (StringHelper.endsWith(text, ">")) {
                endLine = "\n";
            }

            return StringHelper.concat(new String[]{"<", name, metadataTags.length() == 0 ? "" : StringHelper.concat(new String[]{" ", metadataTags}), ">", startLine, text, endLine, "</", name, ">\n"});
        }
    }

    public static String elementWithValue(String name, String value) {
        return element(name, "", value);
    }

    /**
     * DateTime2.MIN_VALUE means no date and produces an empty string; any other value is formatted
     * with the "s" pattern and suffixed with Z.
     */
    public static String elementWithFlag(String name, DateTime2 value) {
        String result;
        if (DateTime2.equals(value, DateTime2.MIN_VALUE)) {
            result = "";
        } else {
            String raw = value.format("s");
            result = raw + "Z";
            result = element(name, "", result);
        }

        return result;
    }

    /**
     * Replaces & first so the ampersands introduced by &lt; and &gt; are not escaped again; empty
     * input is returned unchanged.
     */
    private static String escapeXml(String value) {
        if (!GeometryConverter.isNotEmpty(value)) {
            return value;
        } else {
            value = StringHelper.replace(value, "&", "&amp;");
            value = StringHelper.replace(value, "<", "&lt;");
            value = StringHelper.replace(value, ">", "&gt;");
            return value;
        }
    }

    @Override
    public void write(XrefWriter writer) {
        String bom = Encoding2.getDefault().getString(new byte[]{-17, -69, -65});
        bom = StringHelper.format("<?xpacket begin=\"{0}\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n", new Object[]{bom});
        String end = "<?xpacket end=\"w\"?>\n";
        DocumentInfo2 documentInfo = this.context.getColorInfo();

        // The document info getters feed fields by position: the author-font and body-font values
        // become the create and modify dates, getAuthor the title, getKeywords the creator,
        // getSubject the description, getCategory the keywords, getTitle the producer and
        // getDescription the creator tool.
        String descriptionElement = element("rdf:Description", "rdf:about=\"\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\"", StringHelper.concat(new String[]{elementWithValue("xmp:CreateDate", documentInfo.getAuthorFont().toIsoString()), elementWithValue("xmp:ModifyDate", documentInfo.getBodyFont().toIsoString()), elementWithValue("xmp:CreatorTool", escapeXml(documentInfo.getDescription()))}));
        String title = element("rdf:Description", "rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"", StringHelper.concat(new String[]{elementWithValue("dc:format", "application/pdf"), elementWithValue("dc:title", elementWithValue("rdf:Alt", element("rdf:li", "xml:lang=\"x-default\"", escapeXml(documentInfo.getAuthor())))), elementWithValue("dc:creator", elementWithValue("rdf:Seq", elementWithValue("rdf:li", escapeXml(documentInfo.getKeywords())))), elementWithValue("dc:description", elementWithValue("rdf:Alt", element("rdf:li", "xml:lang=\"x-default\"", escapeXml(documentInfo.getSubject()))))}));
        String pdfElement = element("rdf:Description", "rdf:about=\"\" xmlns:pdf=\"http://ns.adobe.com/pdf/1.3/\"", StringHelper.concat(new String[]{elementWithValue("pdf:Keywords", escapeXml(documentInfo.getCategory())), elementWithValue("pdf:Producer", escapeXml(documentInfo.getTitle()))}));
        String compliance = "";
        // When the options report PDF/A, the part and conformance come from the format code, e.g.
        // 5 gives part 2 and conformance A, and 8 gives part 3 and conformance B; a code outside 3
        // to 8 and 10 throws ArgumentOutOfRangeException. Otherwise format code 9 adds only a
        // PDF/UA part 1 entry.
        if (this.context.isLinearized()) {
            compliance = element("rdf:Description", "rdf:about=\"\" xmlns:pdfaid=\"http://www.aiim.org/pdfa/ns/id/\"", StringHelper.concat(new String[]{elementWithValue("pdfaid:part", pdfaConformance(this.context.getSource().getPdfFormat())), elementWithValue("pdfaid:conformance", pdfaPartNumber(this.context.getSource().getPdfFormat()))}));
        } else {
            if (this.context.getSource().getPdfFormat() == 9) {
                compliance = element("rdf:Description", "rdf:about=\"\" xmlns:pdfuaid=\"http://www.aiim.org/pdfua/ns/id/\"", elementWithValue("pdfuaid:part", "1"));
            }

        }

        String rdfElement = element("rdf:RDF", "xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"", StringHelper.concat(new String[]{descriptionElement, title, pdfElement, compliance}));
        String xmpMetadata = StringHelper.concat(new String[]{bom, element("x:xmpmeta", "xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"PDFNet\"", rdfElement), "<?xpacket end=\"w\"?>\n"});
        // The text is encoded with Encoding2's default encoding, the same one that decoded the
        // three header bytes above, and is in the stream before super.write(writer) runs.
        byte[] data = Encoding2.getDefault().getBytes(xmpMetadata);
        this.writeBytes(data, 0, data.length);
        super.write(writer);
    }

    private static String pdfaPartNumber(int compliance) {
        switch (compliance) {
            case 3:
            case 5:
            case 7:
                return "A";
            case 4:
            case 6:
            case 8:
                return "B";
            default:
                throw new ArgumentOutOfRangeException("compliance");
            case 10:
                return "U";
        }
    }

    private static String pdfaConformance(int compliance) {
        switch (compliance) {
            case 3:
            case 4:
                return "1";
            case 5:
            case 6:
            case 10:
                return "2";
            case 7:
            case 8:
                return "3";
            default:
                throw new ArgumentOutOfRangeException("compliance");
        }
    }

    @Override
    public void onBeforeWrite(XrefWriter writer) {
        writer.writeNamedPair("/Type", "/Metadata");
        writer.writeNamedPair("/Subtype", "/XML");
    }
}
