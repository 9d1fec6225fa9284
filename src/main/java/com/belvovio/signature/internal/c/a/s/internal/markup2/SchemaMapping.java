/*
 * Holds a mapping element with optional xml:id, mappingType and mappingRef attributes plus its
 * text content. The reading constructor takes the attributes, then walks the element body. Nested
 * elements are skipped whole, text and whitespace pieces are joined into extension, and the loop
 * stops at the end tag that carries the start element's name. writeTo emits only the attributes
 * that were set and re-escapes the collected text before writing it raw.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SchemaMapping extends ElementBase {
    private String id;

    /**
     * Sentinel meaning no mappingType was read; writeTo omits the attribute while the field still
     * holds it.
     */
    public static final int UNKNOWN_MAPPING_TYPE = MappingTypes.parse("unknown");

    private int mappingType;

    private String mappingRef;

    private String extension;

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("xml:id",
            "mappingType", "mappingRef");

    public SchemaMapping(XmlReader reader) {
        resetDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        id = value;
                        return true;
                    case 1:
                        mappingType = MappingTypes.parse(value);
                        return true;
                    case 2:
                        mappingRef = value;
                        return true;
                }
                return false;
            }
        });

        // A self-closing element has no body and no end tag to wait for, so reading stops here.
        if (reader.isEmptyElement()) {
            return;
        }

        String startName = reader.getName();
        boolean skipped = false;
        // node types: 1 element, 3 text, 13 whitespace, 14 significant whitespace, 15 end element
        while (skipped || reader.hasNextNode()) {
            skipped = false;
            if (reader.getNodeType() == 1) {
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    default:
                        reader.skip();
                        // skip() already leaves the reader on the node after the skipped element,
                        // so the next pass must examine that node instead of advancing again with
                        // hasNextNode.
                        skipped = true;
                        continue;
                }
            } else if (reader.getNodeType() != 3
                    && reader.getNodeType() != 13 && reader
                    .getNodeType() != 14) {
                if (reader.getNodeType() == 15)
                    if (StringHelper.isEqual(reader.getName(), startName))
                        break;
                continue;
            }

            // Text and whitespace are appended in document order and escaped again when written
            // back.
            extension = StringHelper.concat(extension, reader.readText());
        }
    }

    public SchemaMapping() {
        resetDefaults();
    }

    private void resetDefaults() {
        mappingType = UNKNOWN_MAPPING_TYPE;
    }

    @Override
    public void writeTo(String namespaceUri, XmlWriter writer, String name) {
        writer.writeStartElement(namespaceUri, name, null);

        if (id != null) {
            writer.writeAttribute("xml:id", id);
        }

        if (mappingType != UNKNOWN_MAPPING_TYPE) {
            writer.writeAttribute("mappingType", MappingTypes.format(mappingType));
        }

        if (mappingRef != null) {
            writer.writeAttribute("mappingRef", mappingRef);
        }

        if (extension != null)
            writer.writeRaw(escapeText(extension));

        writer.writeEndElement();
    }

    /**
     * The & is replaced first so the ampersands of the entities added afterwards stay intact; for
     * example "a<b&c" becomes "a&lt;b&amp;c".
     */
    private static String escapeText(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

}
