/*
 * Fills a custom XML part from its properties XML. The root's itemID attribute becomes the part
 * id, and uri attributes read under the schema elements are appended to the part's schemas. Empty
 * input is skipped. Any exception during parsing becomes a warning, and whatever was already set
 * on the part stays.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class CustomXmlReader {
    /**
     * Lookup indexes follow this order, which the switch cases rely on: 0 itemID, 1 schemaRefs, 2
     * schemaRef, 3 uri.
     */
    private static final KeywordTable elementNames = new KeywordTable("itemID", "schemaRefs", "schemaRef", "uri");

    static void readCustomXml(XmlInput input, CustomXmlPart part, IWarningCallback w) throws Exception {
        if (input.getLength() == 0) {
            return;
        }

        try {
            OoxmlAttributeReader reader = new OoxmlAttributeReader(input);

            // Walks the root's attributes, and only itemID is kept.
            while (reader.next()) {
                switch (elementNames.lookup(reader.getLocalName())) {
                    case 0:
                        part.setId(reader.getValue());
                        break;
                    default:
                        break;
                }
            }

            reader.moveToFirstChild();
            while (reader.isElement("datastoreItem")) {
                switch (elementNames.lookup(reader.getLocalName())) {
                    case 1:
                        readDatastoreItem(reader, part);
                        break;
                    default:
                        reader.handleUnsupportedElement();
                        break;
                }
            }

        } catch (Exception x) {
            // Malformed custom XML is only reported as a warning.
            MergeUtil.warn(w, 0, "Error is occurred while parsing Custom XML data.");
        }
    }

    private static void readDatastoreItem(OoxmlAttributeReader reader, CustomXmlPart part) {
        while (reader.isElement("schemaRefs")) {
            switch (elementNames.lookup(reader.getLocalName())) {
                case 2:
                    readSchemaRefs(reader, part);
                    break;
                default:
                    reader.handleUnsupportedElement();
                    break;
            }
        }
    }

    private static void readSchemaRefs(OoxmlAttributeReader reader, CustomXmlPart part) {
        // Reads the attributes of the current element and adds each uri value to the part's
        // schemas.
        while (reader.next()) {
            switch (elementNames.lookup(reader.getLocalName())) {
                case 3:
                    part.getSchemas().add(reader.getValue());
                    break;
                default:
                    break;
            }
        }
    }
}
