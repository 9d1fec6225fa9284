/*
 * Models the content element of an OpenDocument office file. The reader constructor takes the
 * office:version attribute and four child lists, and writeContent rebuilds the element with its
 * namespace declarations. One keyword table serves both steps: index 0 is matched against
 * attribute names and indexes 1 to 4 against child element names. After construction, the add
 * methods create each of the three style children at most once, and the getters return them, or
 * null for any that was neither read nor added.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Represents content of an OpenDocument office file.
 * 
 */
public class OfficeDocumentContent extends ElementBase
{
    /**
     * Raw text of the office:version attribute; while null, the attribute is not written.
     */
    private String officeVersion;
    /**
     * Loaded from the font-face-decls child as a ParagraphList and written back under that name;
     * only the reader constructor sets it.
     */
    private ParagraphList fontFaceDecls;
    private DocumentStyles styles;
    private StyleList automaticStyles;
    private MasterPageList masterStyles;

    /**
     * Index 0 is an attribute name and 1 to 4 are child element names. Each handler ignores the
     * indexes meant for the other.
     */
    private static final KeywordTable elementNames = new KeywordTable("office:version", "font-face-decls", "styles",
        "automatic-styles", "master-styles");

    /**
     * Initializes a new instance of the OfficeDocumentContent class.
     * 
     * @param reader XML reader to load the element from.
     */
    public OfficeDocumentContent(XmlReader reader)
    {
        // Use attribute handler from the base class
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value)
            {
                // Only a name that looks up to index 0 is stored. Any other result, including the
                // child indexes 1 to 4, returns false.
                switch (elementNames.lookup(name))
                {
                    case 0:
                        OfficeDocumentContent.this.officeVersion = value;
                        return true;
                    default:
                        return false;
                }
            } 
        });

        // Add custom handler for child elements
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean onChild(XmlReader child)
            {
                // Each recognised child is parsed by its own list type, and a repeated child
                // replaces the earlier one.
                switch (elementNames.lookup(reader.getLocalName()))
                {
                    case 1:
                        OfficeDocumentContent.this.fontFaceDecls = new ParagraphList(reader);
                        break;
                    case 2:
                        OfficeDocumentContent.this.styles = new DocumentStyles(reader);
                        break;
                    case 3:
                        OfficeDocumentContent.this.automaticStyles = new StyleList(reader);
                        break;
                    case 4:
                        OfficeDocumentContent.this.masterStyles = new MasterPageList(reader);
                        break;
                    default:
                        return false;
                }
                // True marks the child as handled; false is returned for index 0 and any result
                // the switch does not list.
                return true;
            } 
        });
    } 

    /**
     * Initializes a new instance of the OfficeDocumentContent class.
     */
    public OfficeDocumentContent()
    {
    } 

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name)
    {
        // The element always uses the office prefix and namespace whatever prefix the caller
        // passes; only the name comes from the arguments.
        writer.writeStartElement("office", name, "urn:oasis:names:tc:opendocument:xmlns:office:1.0");
        // The first two declarations are written on every call. Each later one is added only when
        // lookupPrefix finds no prefix already bound to that namespace URI, so a writer that has
        // already declared it does not get a duplicate.
        writer.writeAttributeString("xmlns", "ooo", null, "http://openoffice.org/2004/office");
        writer.writeAttributeString("xmlns", "officeooo", null, "http://openoffice.org/2009/office");
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:style:1.0") == null)
            writer.writeAttributeString("xmlns", "style", null, "urn:oasis:names:tc:opendocument:xmlns:style:1.0");
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0") == null)
            writer.writeAttributeString("xmlns", "svg", null, "urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0");
        if (writer.lookupPrefix("http://www.w3.org/1999/xlink") == null)
            writer.writeAttributeString("xmlns", "xlink", null, "http://www.w3.org/1999/xlink");
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:chart:1.0") == null)
            writer.writeAttributeString("xmlns", "chart", null, "urn:oasis:names:tc:opendocument:xmlns:chart:1.0");
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null)
            writer.writeAttributeString("xmlns", "text", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:drawing:1.0") == null)
            writer.writeAttributeString("xmlns", "draw", null, "urn:oasis:names:tc:opendocument:xmlns:drawing:1.0");
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0") == null)
            writer.writeAttributeString("xmlns", "fo", null, "urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0");
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:dr3d:1.0") == null)
            writer.writeAttributeString("xmlns", "dr3d", null, "urn:oasis:names:tc:opendocument:xmlns:dr3d:1.0");
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:table:1.0") == null)
            writer.writeAttributeString("xmlns", "table", null, "urn:oasis:names:tc:opendocument:xmlns:table:1.0");
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:presentation:1.0") == null)
            writer.writeAttributeString("xmlns", "presentation", null, "urn:oasis:names:tc:opendocument:xmlns:presentation:1.0");
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:smil-compatible:1.0") == null)
            writer.writeAttributeString("xmlns", "smil", null, "urn:oasis:names:tc:opendocument:xmlns:smil-compatible:1.0");
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0") == null)
            writer.writeAttributeString("xmlns", "number", null, "urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0");
        if (writer.lookupPrefix("http://purl.org/dc/elements/1.1/") == null)
            writer.writeAttributeString("xmlns", "dc", null, "http://purl.org/dc/elements/1.1/");
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:script:1.0") == null)
            writer.writeAttributeString("xmlns", "script", null, "urn:oasis:names:tc:opendocument:xmlns:script:1.0");
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:meta:1.0") == null)
            writer.writeAttributeString("xmlns", "meta", null, "urn:oasis:names:tc:opendocument:xmlns:meta:1.0");
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:form:1.0") == null)
            writer.writeAttributeString("xmlns", "form", null, "urn:oasis:names:tc:opendocument:xmlns:form:1.0");
        if (writer.lookupPrefix("http://www.w3.org/2002/xforms") == null)
            writer.writeAttributeString("xmlns", "xforms", null, "http://www.w3.org/2002/xforms");
        if (writer.lookupPrefix("http://openoffice.org/2010/draw") == null)
            writer.writeAttributeString("xmlns", "drawooo", null, "http://openoffice.org/2010/draw");
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:config:1.0") == null)
    	    writer.writeAttributeString("xmlns", "config", null, "urn:oasis:names:tc:opendocument:xmlns:config:1.0");
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:animation:1.0") == null)    		
            writer.writeAttributeString("xmlns", "anim", null, "urn:oasis:names:tc:opendocument:xmlns:animation:1.0");

        // All namespace declarations and the version attribute come before any child element
        // starts, since attributes can only be written while the start tag is still open.
        if (officeVersion != null)
            writer.writeAttribute("office:version", officeVersion);
        // Children go out in a fixed order (font faces, styles, automatic styles, master styles),
        // each under the office prefix and skipped when null.
        if (fontFaceDecls != null)
            fontFaceDecls.writeContent("office", writer, "font-face-decls");
        if (styles != null)
            styles.writeContent("office", writer, "styles");
        if (automaticStyles != null)
            automaticStyles.writeContent("office", writer, "automatic-styles");
        if (masterStyles != null)
            masterStyles.writeContent("office", writer, "master-styles");

        writer.writeEndElement();
    }

    /**
     * Creates new child element of the content.
     * 
     * @return Style collection for the content.
     */
    public final DocumentStyles addStyles()
    {
        // Guards the single styles child. A second call, or a call after a styles child was read
        // from XML, throws instead of replacing the existing object.
        if (styles != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <styles> element can be added.");
        // The returned instance is the stored field itself, so changes made through it show up in
        // the next writeContent.
        styles = new DocumentStyles();
        return styles;
    } 

    /**
     * Creates new child element of the content.
     * 
     * @return Automatic styles list for the content.
     */
    public final StyleList addAutomaticStyles()
    {
        // Same one-only rule as addStyles, applied to the automatic styles list.
        if (automaticStyles != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <automatic_styles> element can be added.");
        automaticStyles = new StyleList();
        return automaticStyles;
    } 

    /**
     * Creates new child element of the content.
     * 
     * @return Master pages collection for the content.
     */
    public final MasterPageList addMasterStyles()
    {
        // Same one-only rule, applied to the master page list.
        if (masterStyles != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <master_styles> element can be added.");
        masterStyles = new MasterPageList();
        return masterStyles;
    } 

    /**
     * Gets styles collection for the content.
     */
    public final DocumentStyles getStyles()
    {
        // Returns null until a styles child has been read or addStyles has run.
        return styles;
    } 

    /**
     * Gets automatic style list from the content.
     */
    public final StyleList getAutomaticStyles()
    {
        return automaticStyles;
    } 

    /**
     * Gets master page list from the content.
     */
    public final MasterPageList getMasterStyles()
    {
        return masterStyles;
    } 
}
