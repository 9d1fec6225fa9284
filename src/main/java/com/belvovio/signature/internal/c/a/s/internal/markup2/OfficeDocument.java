/*
 * Represents a document root element. Reading stores the office:mimetype and office:version
 * attributes and builds one typed object for each recognised top-level child section. Writing
 * emits the root in the office namespace with a fixed set of namespace declarations, then the
 * attributes, then each present section in a fixed order ending with the body. The output order of
 * sections is set by writeElement, not by the order in which they appeared in the input.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class OfficeDocument extends ElementBase
{
    /**
     * This constructor calls no setDefaults, so mimetype and version stay null unless the
     * attributes are present.
     */
    public OfficeDocument(XmlReader reader)
    {
        super();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (KEYS.indexOf(name)) {
                    case 0/*office:mimetype*/:
                        // mimetype and version are kept as raw strings and are written back
                        // unchanged.
                        mimetype = value;
                        return true;
                    case 1/*office:version*/:
                        version = value;
                        return true;
                }

                return false;
            }
        });

        // Only the child element's local name is matched, so the section's namespace prefix plays
        // no part in choosing which class parses it.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                // Each recognised section is parsed by its own class from the current reader
                // position; if a section name occurs twice, the later object replaces the earlier
                // one. Unknown names return false through the default branch, and every matched
                // case breaks to the shared return true.
                switch (KEYS.indexOf(reader.getLocalName())) {
                    case 2/*meta*/:
                        meta = new DocumentProperties(reader);
                        break;
                    case 3/*settings*/:
                        settings = new ConfigItemSet(reader);
                        break;
                    case 4/*scripts*/:
                        scripts = new OfficeExtras(reader);
                        break;
                    case 5/*font-face-decls*/:
                        fontFaceDecls = new ParagraphList(reader);
                        break;
                    case 6/*styles*/:
                        styles = new DocumentStyles(reader);
                        break;
                    case 7/*automatic-styles*/:
                        automaticStyles = new StyleList(reader);
                        break;
                    case 8/*master-styles*/:
                        masterStyles = new MasterPageList(reader);
                        break;
                    case 9/*body*/:
                        body = new DocumentBody(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Creates only an empty DocumentBody, because writeElement writes body without a null check;
     * all other sections stay null and are skipped on output.
     */
    public OfficeDocument()
    {
        body = new DocumentBody();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name)
    {
        // The element is always written with the office prefix and the office namespace URI,
        // whatever prefix argument is passed.
        writer.writeStartElement("office", name,
                "urn:oasis:names:tc:opendocument:xmlns:office:1.0");

        // These two declarations are written unconditionally, unlike the ones below, each of which
        // is guarded by lookupPrefix.
        writer.writeQualifiedAttribute("xmlns", "ooo", null,
                "http://openoffice.org/2004/office");
        writer.writeQualifiedAttribute("xmlns", "officeooo", null,
                "http://openoffice.org/2009/office");

        // Each remaining namespace is declared under its conventional prefix only when
        // lookupPrefix returns null for its URI, so a namespace the writer already has a prefix
        // for is not declared again on this element.
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:meta:1.0") == null)
            writer.writeQualifiedAttribute("xmlns", "meta", null,
                    "urn:oasis:names:tc:opendocument:xmlns:meta:1.0");

        if (writer.lookupPrefix("http://purl.org/dc/elements/1.1/") == null)
            writer.writeQualifiedAttribute("xmlns", "dc", null,
                    "http://purl.org/dc/elements/1.1/");

        if (writer.lookupPrefix("http://www.w3.org/1999/xlink") == null)
            writer.writeQualifiedAttribute("xmlns", "xlink", null,
                    "http://www.w3.org/1999/xlink");

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
            writer.writeQualifiedAttribute("xmlns", "text", null,
                    "urn:oasis:names:tc:opendocument:xmlns:text:1.0");

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:config:1.0") == null)
            writer.writeQualifiedAttribute("xmlns", "config", null,
                    "urn:oasis:names:tc:opendocument:xmlns:config:1.0");

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:script:1.0") == null)
            writer.writeQualifiedAttribute("xmlns", "script", null,
                    "urn:oasis:names:tc:opendocument:xmlns:script:1.0");

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:presentation:1.0") == null)
            writer.writeQualifiedAttribute("xmlns", "presentation", null,
                    "urn:oasis:names:tc:opendocument:xmlns:presentation:1.0");

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:style:1.0") == null)
            writer.writeQualifiedAttribute("xmlns", "style", null,
                    "urn:oasis:names:tc:opendocument:xmlns:style:1.0");

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0") == null)
            writer.writeQualifiedAttribute("xmlns", "svg", null,
                    "urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0");

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:chart:1.0") == null)
            writer.writeQualifiedAttribute("xmlns", "chart", null,
                    "urn:oasis:names:tc:opendocument:xmlns:chart:1.0");

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:drawing:1.0") == null)
            writer.writeQualifiedAttribute("xmlns", "draw", null,
                    "urn:oasis:names:tc:opendocument:xmlns:drawing:1.0");

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0") == null)
            writer.writeQualifiedAttribute("xmlns", "fo", null,
                    "urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0");

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:dr3d:1.0") == null)
            writer.writeQualifiedAttribute("xmlns", "dr3d", null,
                    "urn:oasis:names:tc:opendocument:xmlns:dr3d:1.0");

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:table:1.0") == null)
            writer.writeQualifiedAttribute("xmlns", "table", null,
                    "urn:oasis:names:tc:opendocument:xmlns:table:1.0");

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:smil-compatible:1.0") == null)
            writer.writeQualifiedAttribute("xmlns", "smil", null,
                    "urn:oasis:names:tc:opendocument:xmlns:smil-compatible:1.0");

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0") == null)
            writer.writeQualifiedAttribute("xmlns", "number", null,
                    "urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0");

        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:form:1.0") == null)
            writer.writeQualifiedAttribute("xmlns", "form", null,
                    "urn:oasis:names:tc:opendocument:xmlns:form:1.0");

        if (writer.lookupPrefix("http://www.w3.org/2002/xforms") == null)
            writer.writeQualifiedAttribute("xmlns", "xforms", null,
                    "http://www.w3.org/2002/xforms");

        if (writer.lookupPrefix("http://openoffice.org/2010/draw") == null)
            writer.writeQualifiedAttribute("xmlns", "drawooo", null,
                    "http://openoffice.org/2010/draw");

        // All declarations are attributes of this start element, so they precede every child
        // section and are in scope for all of them.
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:animation:1.0") == null)
            writer.writeQualifiedAttribute("xmlns", "anim", null,
                    "urn:oasis:names:tc:opendocument:xmlns:animation:1.0");

        writer.writeAttribute("office:mimetype", mimetype);

        // office:version is omitted when no version was read or set.
        if (version != null)
            writer.writeAttribute("office:version", version);

        // Sections are written in this fixed order, each under the office prefix with its own
        // element name, and any section that is null is skipped.
        if (meta != null)
            meta.writeElement("office", writer, "meta");

        if (settings != null)
            settings.writeElement("office", writer, "settings");

        if (scripts != null)
            scripts.writeElement("office", writer, "scripts");

        if (fontFaceDecls != null)
            fontFaceDecls.writeElement("office", writer, "font-face-decls");

        if (styles != null)
            styles.writeElement("office", writer, "styles");

        if (automaticStyles != null)
            automaticStyles.writeElement("office", writer, "automatic-styles");

        if (masterStyles != null)
            masterStyles.writeElement("office", writer, "master-styles");

        // body is written without a null check, unlike the sections above.
        body.writeElement("office", writer, "body");

        writer.writeEndElement();
    }

    /**
     * Every section field is null until its child is read, except body, which the no-arg
     * constructor creates.
     */
    private String mimetype;
    private String version;
    private DocumentProperties meta;
    private ConfigItemSet settings;
    private OfficeExtras scripts;
    private ParagraphList fontFaceDecls;
    private DocumentStyles styles;
    private StyleList automaticStyles;
    private MasterPageList masterStyles;
    private DocumentBody body;
    /**
     * Indexes 0 and 1 are attribute names and 2 to 9 are child section names; the switch cases in
     * the constructor rely on this order.
     */
    private static final KeywordTable KEYS = new KeywordTable(
            "office:mimetype", "office:version", "meta", "settings", "scripts",
            "font-face-decls", "styles", "automatic-styles", "master-styles", "body");
}
