/*
 * Reads the children of an OOXML table-row properties element into TableAttributes.
 * readRowProperties captures the element's local name and loops while the reader is still inside
 * that element, dispatching each child by its index in ROW_PROPERTY_NAMES. trHeight is handed to
 * readRowHeight, which reads its val and hRule attributes. Both methods share the one keyword
 * table, so its order must match the case numbers in both switches.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class TableRowPropertiesReader {
    private static final KeywordTable ROW_PROPERTY_NAMES = new KeywordTable("cnfStyle", "divId", "wBefore", "wAfter", "gridBefore", "gridAfter", "cantSplit", "trHeight", "tblHeader", "tblCellSpacing", "jc", "annotation", "hRule", "val");

    static void readRowProperties(TableAttributes attributes, DocumentBuilderBase builder) {
        OoxmlAttributeReader reader = builder.getNodeWriter();
        // When the load options ask to skip, the whole element is consumed unread, so the reader
        // ends up positioned after it.
        if (builder.getLoadOptions().shouldSkip()) {
            reader.skipElement();
            return;
        }

        // The name is captured once because getLocalName changes as the reader moves through the
        // children.
        String elementName = reader.getLocalName();

        while (reader.isElement(elementName)) {
            switch (ROW_PROPERTY_NAMES.indexOf(reader.getLocalName())) {
                case 0:
                    reader.skipElement();
                    break;
                // tblCellSpacing is stored only when readOptionalWidth returns a value; an absent
                // width leaves the property unset.
                case 9: {
                    PreferredWidth value;
                    if ((value = reader.readOptionalWidth(null)) != null) {
                        attributes.setProperty(4290, value);
                    }
                }
                break;
                case 1:
                    attributes.setProperty(5015, reader.readIntValue());
                    break;
                // The wBefore width is kept twice, as left padding and under property 4251, while
                // wAfter only sets bottom padding.
                case 2: {
                    int widthBefore = reader.readPreferredWidthValue(null);
                    attributes.setCellPaddingLeft(widthBefore);
                    attributes.setProperty(4251, widthBefore);
                }
                break;
                case 3:
                    attributes.setCellPaddingBottom(reader.readPreferredWidthValue(null));
                    break;
                case 4:
                    attributes.setProperty(5104, reader.readIntValue());
                    break;
                case 7:
                    readRowHeight(attributes, reader);
                    break;
                case 6:
                    // The value is stored inverted, so a true cantSplit becomes false under 4360.
                    attributes.setProperty(4360, !reader.readBoolValue());
                    break;
                case 8:
                    attributes.setProperty(4040, reader.readBoolValue());
                    break;
                case 10:
                    attributes.setAlignment(LayoutKeywordConverter.parseHorizontalAlignment(reader.getAttributeValue("val", null), null));
                    break;
                case 11:
                    BodyHandler.handle(builder, attributes);
                    break;
                // gridAfter gets the same handling as an unknown child.
                case 5:
                    reader.handleUnsupportedElement();
                    break;
                default:
                    reader.handleUnsupportedElement();
                    break;
            }
        }
    }

    /**
     * Reads the trHeight attributes. Any name other than val or hRule only triggers a warning.
     */
    private static void readRowHeight(TableAttributes attributes, OoxmlAttributeReader reader) {
        boolean heightRuleSet = false;
        boolean heightValueSet = false;
        while (reader.hasMoreAttributes()) {
            switch (ROW_PROPERTY_NAMES.indexOf(reader.getLocalName())) {
                case 13:
                    attributes.setHeightValue(reader.readHeightValue());
                    heightValueSet = true;
                    break;
                case 12:
                    attributes.setHeightRule(LayoutKeywordConverter.parseLineSpacingRule(reader.getValue()));
                    heightRuleSet = true;
                    break;
                default:
                    reader.warn(16777216, 13, StringUtil.format("Tag or attribute with name '{0}' is unexpected.", reader.getLocalName()));
                    break;
            }
        }

        // A height given without hRule gets rule 0 here, so the value read above is not stored
        // without a rule.
        if (heightValueSet && !heightRuleSet) {
            attributes.setHeightRule(0);
        }
    }
}
