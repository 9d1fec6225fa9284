/*
 * Holds one element with an optional followColorScheme attribute and an optional extLst child,
 * read from an XmlReader or built empty and written back with writeElement. Both constructors
 * first set followColorScheme to NONE, and writeElement leaves the attribute out while it still
 * equals NONE, so a parsed element that lacked the attribute writes back without it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ColorSchemeElement2 extends XmlElementBase {
    /**
     * Derived from the same converter that parses the attribute, so the unset marker and parsed
     * values share one encoding.
     */
    public static final int NONE = TextBoxModeConverter.parseMode("none");
    private int followColorScheme;
    private ExtensionListNode extList;
    /**
     * Index 0 is matched against attribute names and index 1 against child element names.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("followColorScheme", "extLst");

    public ColorSchemeElement2(XmlReader xmlReader) {
        initDefaults();
        readAttributes(xmlReader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String attributeValue) {
                switch (ColorSchemeElement2.KEYWORDS.indexOf(name)) {
                    case 0:
                        ColorSchemeElement2.this.followColorScheme = TextBoxModeConverter.parseMode(attributeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // A repeated extLst child replaces the earlier one, because the field is simply
                // reassigned.
                switch (ColorSchemeElement2.KEYWORDS.indexOf(xmlReader.getLocalName())) {
                    case 1:
                        ColorSchemeElement2.this.extList = new ExtensionListNode(xmlReader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ColorSchemeElement2() {
        initDefaults();
    }

    private void initDefaults() {
        this.followColorScheme = NONE;
    }

    @Override
    public void writeElement(String namespace, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(namespace, name, null);
        if (this.followColorScheme != NONE) {
            xmlWriter.writeAttribute("followColorScheme", TextBoxModeConverter.formatMode(this.followColorScheme));
        }
        if (this.extList != null) {
            // The extension list is always written with the "p" prefix, whatever namespace this
            // element itself uses.
            this.extList.writeElement("p", xmlWriter, "extLst");
        }
        xmlWriter.writeEndElement();
    }
}
