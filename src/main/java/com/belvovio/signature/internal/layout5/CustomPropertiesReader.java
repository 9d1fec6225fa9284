/*
 * Loads custom document properties. readCustomProperties gets the related custom-properties part
 * through the loader, walks the children of its "Properties" element and passes each "property"
 * element to readPropertyEntry. That method reads the name and linkTarget attributes first, then
 * turns every typed value child into a CustomDocumentProperties.addValue call, choosing the
 * conversion by element name. Both methods share one keyword table, so the switch case numbers are
 * positions in it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class CustomPropertiesReader {
    /**
     * Positions matter: 0 is property, 3 and 4 are the name and linkTarget attributes, and 5 to 9
     * are the value types bool, i4, r8, lpwstr and filetime.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "property", "fmtid", "pid", "name", "linkTarget",
            "bool", "i4", "r8", "lpwstr", "filetime");

    static void readCustomProperties(DigitalSignatureLoader2 loader) throws Exception {
        NamedStyleValue reader = loader.getRelatedPart(loader.getRelationshipsHelper().getCustomPropertiesPart());
        // With no custom-properties part, the document's existing custom properties are left
        // untouched.
        if (reader == null) return;
        CustomDocumentProperties properties = loader.getDocument().getCustomDocumentProperties();
        while (reader.moveToNextChild("Properties")) {
            switch (keywords.indexOf(reader.getLocalName())) {
                case 0:
                    readPropertyEntry(properties, reader);
                    break;
                default:
                    reader.skipElement();
            }
        }
    }

    private static void readPropertyEntry(CustomDocumentProperties properties, NamedStyleValue reader) {
        String name = null;
        String linkTarget = null;
        while (reader.moveToNextAttribute()) {
            switch (keywords.indexOf(reader.getLocalName())) {
                case 3:
                    name = reader.getValue();
                    break;
                case 4:
                    linkTarget = reader.getValue();
                    break;
            }
        }
        // A property without a non-blank name is dropped before any of its value children are
        // read.
        if (!StringUtil2.hasText(name)) return;
        while (reader.moveToNextChild("property")) {
            DocumentProperty property = null;
            switch (keywords.indexOf(reader.getLocalName())) {
                case 5:
                    properties.addValue(name, reader.readBoolean(false));
                    break;
                case 6:
                    (property) = properties.addValue(name, reader.readInt());
                    break;
                case 7:
                    (property) = properties.addValue(name, NumberParser.parseDouble(reader.readContent()));
                    break;
                case 8:
                    (property) = properties.addValue(name, reader.readText(true));
                    break;
                case 9:
                    properties.addValue(name, NumberParser.parseFileTime(reader.readContent()));
                    break;
                default:
                    reader.skipElement();
            }
            // The link target is attached only when the branch kept the property that addValue
            // returned.
            if (StringUtil2.hasText(linkTarget) && property != null) {
                (property).setLinkTarget(linkTarget);
            }
        }
    }
}
