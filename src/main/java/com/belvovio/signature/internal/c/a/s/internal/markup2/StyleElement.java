/*
 * Models a page-layout style element: a name, a page-usage code and up to three optional children
 * for page layout, header style and footer style. Reading sets page usage to its default, then
 * fills fields from attributes and recognised children. Write emits the name, page usage only when
 * it is not the default, and each child that is present, in a fixed order under the style prefix.
 * addPageLayoutProperties creates the layout child for a style built in code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class StyleElement extends XmlElementBase {
    private String styleName;
    private int pageUsage;
    private PageLayoutProperties pageLayoutProperties;
    private HeaderFooterProperties headerStyle;
    private HeaderFooterElement2 footerStyle;
    /**
     * Default page-usage code, taken by parsing "all" with the same mapper used on read and write.
     */
    public static final int PAGE_USAGE_ALL = ImageAlignmentMapper.parseAlignment("all");
    /**
     * Indices 0 and 1 are attribute names; 2 to 4 are child element names matched in the child
     * handler.
     */
    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable("style:name", "style:page-usage", "page-layout-properties",
                    "header-style", "footer-style");

    public StyleElement(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        styleName = value;
                        return true;
                    case 1:
                        pageUsage = ImageAlignmentMapper.parseAlignment(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {

            @Override
            public boolean handle(XmlReader child) {
                // A repeated child of the same kind replaces the earlier one, so only the last one
                // read is kept.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    case 2:
                        pageLayoutProperties = new PageLayoutProperties(reader);
                        break;
                    case 3:
                        headerStyle = new HeaderFooterProperties(reader);
                        break;
                    case 4:
                        footerStyle = new HeaderFooterElement2(reader);
                        break;
                    default:
                        return false;
                }

                // Every matched case breaks to here. Unmatched children have already returned
                // false from the default case.
                return true;
            }
        });
    }

    public StyleElement() {
        initDefaults();
    }

    private void initDefaults() {
        pageUsage = PAGE_USAGE_ALL;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // The style name is written even when it is null.
        writer.writeAttribute("style:name", styleName);
        if (pageUsage != PAGE_USAGE_ALL) {
            writer.writeAttribute("style:page-usage", ImageAlignmentMapper.formatAlignment(pageUsage));
        }
        if (pageLayoutProperties != null) {
            pageLayoutProperties.write("style", writer, "page-layout-properties");
        }
        if (headerStyle != null) {
            headerStyle.write("style", writer, "header-style");
        }
        if (footerStyle != null) {
            footerStyle.write("style", writer, "footer-style");
        }
        writer.writeEndElement();
    }

    public final PageLayoutProperties addPageLayoutProperties() {
        // Only one layout child is allowed. A second call, or a call on an element that was read
        // with one, throws instead of replacing the existing child.
        if (pageLayoutProperties != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(
                    "Only one <page_layout_properties> element can be added.");
        }
        pageLayoutProperties = new PageLayoutProperties();
        return pageLayoutProperties;
    }

    public final String getStyleName() {
        return styleName;
    }

    public final void setStyleName(String value) {
        styleName = value;
    }

    public final PageLayoutProperties getPageLayoutProperties() {
        return pageLayoutProperties;
    }
}
