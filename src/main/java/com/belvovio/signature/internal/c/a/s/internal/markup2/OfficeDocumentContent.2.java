/*
 * Represents the root of a document content part: it reads an office version attribute and up to
 * four sections (scripts, font face declarations, automatic styles and body) from an XmlReader,
 * and writes them as an office-prefixed root element. Writing first binds the office namespace on
 * the start element, then declares the other namespace prefixes the content may use, then the
 * version attribute, then the sections in a fixed order. The no-argument constructor starts with
 * an empty body and no automatic styles, which createAutomaticStyles can add exactly once; the
 * other sections are set only by parsing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class OfficeDocumentContent extends ElementBase {

    private String officeVersion;
    private OfficeExtras scripts;
    private ParagraphList fontFaceDecls;
    private StyleList automaticStyles;
    private DocumentBody body;

    public OfficeDocumentContent(final XmlReader reader) {
        parseAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Only position 0 is an attribute; positions 1 to 4 are child names handled below,
                // so both switches must match the order of the KEYWORDS array.
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        officeVersion = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        parseChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader xmlReader) {
                // A repeated section replaces the earlier one, since each case assigns rather than
                // appends.
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 1:
                        scripts = new OfficeExtras(reader);
                        break;
                    case 2:
                        fontFaceDecls = new ParagraphList(reader);
                        break;
                    case 3:
                        automaticStyles = new StyleList(reader);
                        break;
                    case 4:
                        body = new DocumentBody(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public OfficeDocumentContent() {
        this.body = new DocumentBody();
    }

    @Override
    public void write(String xmlNS, XmlWriter writer, String elementName) {
        // xmlNS is not used here: the root always takes the office prefix with its fixed namespace
        // URI, so only the element name comes from the caller.
        writer.writeStartElement("office", elementName, "urn:oasis:names:tc:opendocument:xmlns:office:1.0");
        // The ooo and officeooo declarations are written on every call without a lookupPrefix
        // check, unlike every declaration that follows.
        writer.writePrefixedAttribute("xmlns", "ooo", null, "http://openoffice.org/2004/office");
        writer.writePrefixedAttribute("xmlns", "officeooo", null, "http://openoffice.org/2009/office");
        // Each remaining prefix is declared only when the writer cannot already resolve its
        // namespace URI, which avoids a second xmlns declaration for a namespace already bound in
        // the output.
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:script:1.0") == null) {
            writer.writePrefixedAttribute("xmlns", "script", null,
                    "urn:oasis:names:tc:opendocument:xmlns:script:1.0");
        }

        if (writer.lookupPrefix("http://www.w3.org/1999/xlink") == null) {
            writer.writePrefixedAttribute("xmlns", "xlink", null, "http://www.w3.org/1999/xlink");
        }

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:presentation:1.0") == null) {
            writer.writePrefixedAttribute("xmlns", "presentation", null,
                    "urn:oasis:names:tc:opendocument:xmlns:presentation:1.0");
        }

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:style:1.0") == null) {
            writer.writePrefixedAttribute("xmlns", "style", null,
                    "urn:oasis:names:tc:opendocument:xmlns:style:1.0");
        }

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0") == null) {
            writer.writePrefixedAttribute("xmlns", "svg", null,
                    "urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0");
        }

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:chart:1.0") == null) {
            writer.writePrefixedAttribute("xmlns", "chart", null,
                    "urn:oasis:names:tc:opendocument:xmlns:chart:1.0");
        }

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
            writer.writePrefixedAttribute("xmlns", "text", null,
                    "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
        }

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:drawing:1.0") == null) {
            writer.writePrefixedAttribute("xmlns", "draw", null,
                    "urn:oasis:names:tc:opendocument:xmlns:drawing:1.0");
        }

        // ColumnsElement writes fo:column-count and fo:column-gap as literal prefixed names, so
        // when nested under this root they resolve through this binding.
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0") == null) {
            writer.writePrefixedAttribute("xmlns", "fo", null,
                    "urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0");
        }

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:dr3d:1.0") == null) {
            writer.writePrefixedAttribute("xmlns", "dr3d", null,
                    "urn:oasis:names:tc:opendocument:xmlns:dr3d:1.0");
        }

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:table:1.0") == null) {
            writer.writePrefixedAttribute("xmlns", "table", null,
                    "urn:oasis:names:tc:opendocument:xmlns:table:1.0");
        }

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:smil-compatible:1.0") == null) {
            writer.writePrefixedAttribute("xmlns", "smil", null,
                    "urn:oasis:names:tc:opendocument:xmlns:smil-compatible:1.0");
        }

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0") == null) {
            writer.writePrefixedAttribute("xmlns", "number", null,
                    "urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0");
        }

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:form:1.0") == null) {
            writer.writePrefixedAttribute("xmlns", "form", null,
                    "urn:oasis:names:tc:opendocument:xmlns:form:1.0");
        }

        if (writer.lookupPrefix("http://www.w3.org/2002/xforms") == null) {
            writer.writePrefixedAttribute("xmlns", "xforms", null, "http://www.w3.org/2002/xforms");
        }

        if (writer.lookupPrefix("http://purl.org/dc/elements/1.1/") == null) {
            writer.writePrefixedAttribute("xmlns", "dc", null, "http://purl.org/dc/elements/1.1/");
        }

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:meta:1.0") == null) {
            writer.writePrefixedAttribute("xmlns", "meta", null,
                    "urn:oasis:names:tc:opendocument:xmlns:meta:1.0");
        }

        if (writer.lookupPrefix("http://openoffice.org/2010/draw") == null) {
            writer.writePrefixedAttribute("xmlns", "drawooo", null, "http://openoffice.org/2010/draw");
        }

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:config:1.0") == null) {
            writer.writePrefixedAttribute("xmlns", "config", null,
                    "urn:oasis:names:tc:opendocument:xmlns:config:1.0");
        }

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:animation:1.0") == null) {
            writer.writePrefixedAttribute("xmlns", "anim", null,
                    "urn:oasis:names:tc:opendocument:xmlns:animation:1.0");
        }

        // All namespace declarations and the version have to be written before the first section,
        // since attributes cannot follow child content on the start element.
        if (officeVersion != null) {
            writer.writeAttribute("office:version", officeVersion);
        }

        if (scripts != null) {
            scripts.write("office", writer, "scripts");
        }

        if (fontFaceDecls != null) {
            fontFaceDecls.write("office", writer, "font-face-decls");
        }

        if (automaticStyles != null) {
            automaticStyles.write("office", writer, "automatic-styles");
        }

        // body is always written, and last; the no-argument constructor creates it, while the
        // reading constructor sets it from a body child.
        body.write("office", writer, "body");
        writer.writeEndElement();
    }

    public final StyleList createAutomaticStyles() {
        // A second call throws instead of replacing the list, so styles added through the first
        // returned StyleList are kept; a list set by parsing counts too, so this also throws on a
        // parsed document that had automatic-styles.
        if (automaticStyles != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(
                    "Only one <automatic_styles> element can be added.");
        }

        automaticStyles = new StyleList();
        return automaticStyles;
    }

    /**
     * Returns null until automatic styles were parsed or created.
     */
    public final StyleList getAutomaticStyles() {
        return automaticStyles;
    }

    /**
     * Gets the body of the document.
     *
     * @return The body of the document.
     */
    public final DocumentBody getBody() {
        return body;
    }

    private static final KeywordTable KEYWORDS = new KeywordTable(
            new String[] { "office:version", "scripts", "font-face-decls", "automatic-styles", "body" });

}
