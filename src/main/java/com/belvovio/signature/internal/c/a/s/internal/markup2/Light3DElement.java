/*
 * Holds a 3D light element's diffuse color, direction and two boolean flags, read attribute by
 * attribute from an XmlReader, and writes them back as a single element with no children.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class Light3DElement extends ElementBase {
    private String diffuseColor;
    private String direction;
    // -1 = not set, otherwise 1 for true and 0 for false
    private byte enabled;
    /**
     * Uses the same -1, 1, 0 encoding as enabled.
     */
    private byte specular;

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("dr3d:diffuse-color", "dr3d:direction", "dr3d:enabled", "dr3d:specular");

    public Light3DElement(XmlReader reader) {
        initialize();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        Light3DElement.this.diffuseColor = value;
                        break;
                    case 1:
                        Light3DElement.this.direction = value;
                        break;
                    case 2:
                        // parseFlag's byte is stored unchanged; writeElement writes true only for
                        // 1 and false for any other value except -1.
                        Light3DElement.this.enabled = ElementBase.parseFlag(value);
                        break;
                    case 3:
                        Light3DElement.this.specular = ElementBase.parseFlag(value);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        readContent(reader);
    }

    public Light3DElement() {
        initialize();
    }

    private void initialize() {
        // Both flags start at -1, so an element read without them, or built by the no-argument
        // constructor, writes neither attribute.
        enabled = -1;
        specular = -1;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String qName) {
        writer.writeStartElement(prefix, qName, null);

        if (diffuseColor != null) {
            writer.writeAttribute("dr3d:diffuse-color", diffuseColor);
        }
        // direction is written with no null check, unlike diffuse color and the two flags.
        writer.writeAttribute("dr3d:direction", direction);
        if (enabled != -1) {
            writer.writeAttribute("dr3d:enabled", enabled == 1 ? "true" : "false");
        }
        if (specular != -1) {
            writer.writeAttribute("dr3d:specular", specular == 1 ? "true" : "false");
        }
        writer.writeEndElement();
    }


}
