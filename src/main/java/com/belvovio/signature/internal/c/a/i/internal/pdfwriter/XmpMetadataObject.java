/*
 * Builds an XMP packet from the document's text and date options, encodes it as UTF-8 into this
 * stream object's data, and then writes the object with /Type /Metadata and /Subtype /XML. The
 * static wrap helpers assemble elements from the inside out and return an empty string for empty
 * content, so a property without a value disappears together with its wrappers. Text values pass
 * through escapeXml before wrapping, and a PDF/A identification block is added only for PDF/A
 * documents.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.support.io.IndexUtils;

/**
 * This {@link PdfObject} outputs XMP
 * (eXtensible Metadata Platform) metadata information in a {@link PdfStreamObject}.
 */
public class XmpMetadataObject
    extends PdfStreamObject {
    /**
     * Initializes a new instance of the {@link XmpMetadataObject} class.
     *
     * @param context The document context.
     */
    public XmpMetadataObject(DocumentContext context) {
        super(context);
    }

    static String wrapElement(String identifier, String options, String contents) {
        // Contents without text per IndexUtils.hasText give empty output, so an empty child also
        // removes its parent: an empty author drops rdf:li, rdf:Alt and dc:title.
        if (!IndexUtils.hasText(contents)) {
            return StringFormatter.EMPTY;
        }

        // A line break follows the opening tag only when the contents start with '<', and precedes
        // the closing tag only when they end with '>'. For example, wrapping x in a gives
        // "<a>x</a>\n", while wrapping "<b>y</b>\n" gives "<a>\n<b>y</b>\n</a>\n" because that
        // child ends in a newline.
        return StringFormatter.concat(new String[]{
            "<", identifier,
            options.length() == 0 ? StringFormatter.EMPTY : StringFormatter.concat(new String[]{" ", options}),
            ">",
            StringFormatter.startsWith(contents, "<") ? "\n" : StringFormatter.EMPTY,
            contents,
            StringFormatter.endsWith(contents, ">") ? "\n" : StringFormatter.EMPTY,
            "</",
            identifier,
            ">\n"
        });
    }

    static String wrapTextElement(String identifier, String value) {
        return wrapElement(identifier, StringFormatter.EMPTY, value);
    }

    static String wrapValueElement(String identifier, DateTime2 value) {
        // A default-valued date yields no element; any other date is formatted with the "s"
        // pattern and a literal Z is appended.
        return DateTime2.isDefaultValue(value, DateTime2.DEFAULT_VALUE)
            ? StringFormatter.EMPTY
            : wrapElement(
            identifier,
            StringFormatter.EMPTY,
            StringFormatter.concat(new String[]{value.format("s"), "Z"})
        );
    }

    private static String escapeXml(String value) {
        // Values without text are returned unchanged, null included.
        if (!IndexUtils.hasText(value)) {
            return value;
        }

        // Ampersands are replaced first so the &lt; and &gt; added afterwards are not escaped
        // twice: a<b&c becomes a&lt;b&amp;c.
        return StringFormatter.replace(
            StringFormatter.replace(
                StringFormatter.replace(value, "&", "&amp;"),
                "<",
                "&lt;"
            ),
            ">",
            "&gt;"
        );
    }

    @Override
    public void writeTo(PdfWriter writer) {
        final String BOM_BOF = "<?xpacket begin=\"{0}\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n";
        final String BOM_EOF = "<?xpacket end=\"w\"?>\n";

        // The header's placeholder is filled with the string decoded from a fixed three-byte UTF-8
        // sequence. Because dc:format is always present, the Dublin Core description is never
        // dropped.
        String xml = StringFormatter.concat(new String[]{
            StringFormatter.format(BOM_BOF, new Object[]{Encoding2.getUtf8().getString(new byte[]{-17, -69, -65})}),
            wrapElement("x:xmpmeta", "xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"PDFNet\"",
                wrapElement("rdf:RDF", "xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"",
                    StringFormatter.concat(new String[]{
                        wrapElement("rdf:Description", "rdf:about=\"\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\"",
                            StringFormatter.concat(new String[]{
                                wrapValueElement("xmp:CreateDate", context.getImageOptions().getRightMatrix()),
                                wrapValueElement("xmp:ModifyDate", context.getImageOptions().getCenterMatrix()),
                                wrapTextElement("xmp:CreatorTool", escapeXml(context.getImageOptions().getKeywords()))
                            })
                        ),
                        wrapElement("rdf:Description", "rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"",
                            StringFormatter.concat(new String[]{
                                wrapTextElement("dc:format", "application/pdf"),
                                wrapTextElement("dc:title",
                                    wrapTextElement("rdf:Alt",
                                        wrapElement("rdf:li", "xml:lang=\"x-default\"", escapeXml(context.getImageOptions().getAuthor()))
                                    )
                                ),
                                wrapTextElement("dc:creator",
                                    wrapTextElement("rdf:Seq",
                                        wrapTextElement("rdf:li", escapeXml(context.getImageOptions().getProducer()))
                                    )
                                ),
                                wrapTextElement("dc:description",
                                    wrapTextElement("rdf:Alt",
                                        wrapElement("rdf:li", "xml:lang=\"x-default\"", escapeXml(context.getImageOptions().getCreator()))
                                    )
                                )
                            })
                        ),
                        wrapElement("rdf:Description", "rdf:about=\"\" xmlns:pdf=\"http://ns.adobe.com/pdf/1.3/\"",
                            StringFormatter.concat(new String[]{
                                wrapTextElement("pdf:Keywords", escapeXml(context.getImageOptions().getSubject())),
                                wrapTextElement("pdf:Producer", escapeXml(context.getImageOptions().getTitle()))
                            })
                        ),
                        !context.isPdfA()
                            ? StringFormatter.EMPTY
                            : wrapElement("rdf:Description", "rdf:about=\"\" xmlns:pdfaid=\"http://www.aiim.org/pdfa/ns/id/\"",
                            StringFormatter.concat(new String[]{
                                wrapTextElement("pdfaid:part", "1"),
                                wrapTextElement("pdfaid:conformance", getComplianceLabel(context.getVersion().getCompliance()))
                            })
                        )
                    })
                )
            ),
            BOM_EOF
        });

        byte[] buffer = Encoding2.getUtf8().getBytes(xml);
        // The packet bytes must be appended to this stream before super.writeTo writes the object.
        writeBytes(buffer, 0, buffer.length);
        super.writeTo(writer);
    }

    private static String getComplianceLabel(int pdfComplianceLevel) {
        // Compliance 1 maps to A and 2 maps to B; any other level throws, so a PDF/A document with
        // another level fails while writing.
        switch (pdfComplianceLevel) {
            case 1:
                return "A";

            case 2:
                return "B";
        }

        throw new ArgumentOutOfRangeException("compliance");
    }

    @Override
    void writeDictionaryEntries(PdfWriter writer) {
        // Marks this stream as XML metadata in the stream object's dictionary.
        writer.writeNameString("/Type", "/Metadata");
        writer.writeNameString("/Subtype", "/XML");
    }
}
