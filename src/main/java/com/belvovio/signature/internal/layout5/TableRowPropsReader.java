/*
 * Reads the children of a table-row property element into TableAttributes, choosing each action by
 * the child's position in one keyword table. readRowProperties loops while the reader is still
 * inside trPr and dispatches each child by index. The height child goes to readHeightAttributes,
 * which scans that element's attributes and stores the rule and value as a pair.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * Read <w:trPr> element.
 */
final class TableRowPropsReader {
    /**
     * Indexes 0 to 14 are element names used by readRowProperties, and 15 and 16 are attribute
     * names used by readHeightAttributes. The case numbers depend on this order, so inserting a
     * name shifts every later case.
     */
    private static final KeywordTable TRPR_ATTRIBUTES = new KeywordTable(
            "cnfStyle", "divId", "wBefore", "wAfter", "gridBefore", "gridAfter",
            "cantSplit", "trHeight", "tblHeader", "tblCellSpacing", "jc", "trPrChange",
            "del", "ins", "hidden",
            "hRule", "val"
    );

    /**
     * Read row properties.
     */
    static void readRowProperties(DocumentBuilderBase builder, TableAttributes attributes) {
        OoxmlAttributeReader reader = builder.getNodeWriter();
        ComplianceSettings compatibility = builder.getFieldOptions();
        // When content skipping is enabled, the whole element is skipped and no property is set.
        if (builder.getLoadOptions().isSkipContent()) {
            reader.skipElement();
            return;
        }
        while (reader.isElement("trPr")) {
            // Any index without a case, including a name outside the table, falls through to
            // handleUnsupportedElement.
            switch (TRPR_ATTRIBUTES.indexOf(reader.getLocalName())) {
                case 0:
                    reader.skipElement();
                    break;
                case 1:
                    int value = reader.readIntValue();
                    attributes.setProperty(5015, value);
                    break;
                // This width is stored twice: through the setter and under key 4251.
                case 2:
                    int cellPaddingLeft = reader.readPreferredWidthValue(compatibility);
                    attributes.setCellPaddingLeft(cellPaddingLeft);
                    attributes.setProperty(4251, cellPaddingLeft);
                    break;
                case 3:
                    attributes.setCellPaddingBottom(reader.readPreferredWidthValue(compatibility));
                    break;
                case 4:
                    value = reader.readIntValue();
                    attributes.setProperty(5104, value);
                    break;
                case 5:
                    value = reader.readIntValue();
                    attributes.setProperty(5105, value);
                    break;
                case 6:
                    // The stored flag is the inverse of "cantSplit".
                    attributes.setProperty(4360, !reader.readBoolValue());
                    break;
                case 7:
                    readHeightAttributes(attributes, reader, compatibility);
                    break;
                case 8:
                    boolean boolValue = reader.readBoolValue();
                    attributes.setProperty(4040, boolValue);
                    break;
                case 9: {
                    // An absent width leaves key 4290 untouched instead of storing null.
                    PreferredWidth width = reader.readOptionalWidth(compatibility);
                    if (width != null) {
                        attributes.setProperty(4290, width);
                    }
                    break;
                }

                case 10:
                    // The alignment comes from the val attribute, with null passed when that
                    // attribute is missing.
                    int alignment = LayoutKeywordConverter.parseHorizontalAlignment(reader.getAttribute("val", null), compatibility);
                    attributes.setAlignment(alignment);
                    break;
                case 11:
                    // trPrChange clears the revision mark, while del and ins set it with 1 and 0
                    // respectively.
                    RevisionMarkWriter.clearRevisionMark(builder, attributes);
                    break;
                case 12:
                    RevisionMarkWriter.setRevisionMark(builder, attributes, 1);
                    break;
                case 13:
                    RevisionMarkWriter.setRevisionMark(builder, attributes, 0);
                    break;
                case 14:
                    // Stored as true without reading any value on the element.
                    attributes.setProperty(4520, Boolean.TRUE);
                    break;
                default:
                    reader.handleUnsupportedElement();
                    break;
            }
        }
    }

    /**
     * Read height of the row.
     */
    private static void readHeightAttributes(TableAttributes attributes,
                                             OoxmlAttributeReader reader,
                                             ComplianceSettings compatibility) {
        // Both parts default to 0, so a height element missing hRule or val stores 0 for that
        // part.
        int minRule = 0, value = 0;

        while (reader.moveToNextAttribute()) {
            switch (TRPR_ATTRIBUTES.indexOf(reader.getLocalName())) {
                case 15:
                    minRule = LayoutKeywordConverter.parseLineSpacingRule(reader.getValue());
                    break;
                case 16:
                    // A val of a single space is not parsed and leaves the value at 0. Otherwise,
                    // for example, val=360 is converted by readMeasureValue.
                    if (!StringUtil.equalsWithComparison(reader.getValue(), " ", StringComparison.ORDINAL)) {
                        value = reader.readMeasureValue(compatibility);
                    }
                    break;
                default:
                    // Any other attribute, including an element name from the same table, only
                    // raises a warning.
                    reader.warn(
                            16777216,
                            9,
                            StringUtil.format("Unexpected attribute '{0}' is occurred while reading document, ignored.", reader.getLocalName()));
                    break;
            }
        }

        // The pair is stored under 4120 even when no attribute was read, giving (0, 0).
        attributes.setProperty(4120, new PairAttribute(minRule, value));
    }
}
