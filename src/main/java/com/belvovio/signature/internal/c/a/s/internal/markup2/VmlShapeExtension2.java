/*
 * Reads and writes an element carrying "v:ext" and "type" attributes. Each is stored as an integer
 * code obtained from DocumentViewMode and FillTypeLookup. Both codes default to 0, and
 * writeElement treats 0 as absent, so an attribute whose value parses to 0 is not written back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReader;

/// <summary>
/// Element with 'v:ext' and 'type' attributes.
/// </summary>
public class VmlShapeExtension2 extends ElementBase {
    private int extension;
    private int type;

    public VmlShapeExtension2(XmlReader reader) {
        // Both codes are reset to 0 before parsing, so a missing attribute stays absent.
        initDefaults();

        parseAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attrName, String value) {
                // Case numbers are positions in attributeNames; unmatched attributes return false
                // to parseAttributes.
                switch (attributeNames.indexOf(attrName)) {
                    case 0: // v:ext
                    {
                        extension = DocumentViewMode.parseViewMode(value);
                        return true;
                    }
                    case 1: // type
                    {
                        type = FillTypeLookup.parseFillType(value);
                        return true;
                    }
                    default:
                        return false;
                }
            }

        });

        readContent(reader);
    }

    private static final KeywordTable attributeNames = new KeywordTable(
            "v:ext",
            "type"
    );

    /**
     * Initializes a new instance of the <see cref="VmlShapeExtension2" /> class.
     */
    public VmlShapeExtension2() {
        initDefaults();
    }

    private void initDefaults() {
        this.extension = 0;
        this.type = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        // Each attribute is written only when its code is non-zero, formatted back through the
        // same lookup class used to parse it.
        if (this.extension != 0) {
            writer.writeAttribute("v:ext", DocumentViewMode.formatViewMode(this.extension));
        }

        if (this.type != 0) {
            writer.writeAttribute("type", FillTypeLookup.formatFillType(this.type));
        }

        writer.writeEndElement();
    }

}
