/*
 * Reads table properties from the reader into a TableProperties object. Each reader looks up the
 * current element or attribute name in one keyword table and switches on its position, so every
 * case label is an index into that list. readTableProperties handles the top-level form and
 * readTablePropertiesInner the nested form, which ignores floating position and skips the style
 * slot step; both share readTablePropertiesCore. Elements common to tblPr and tblPrEx go through
 * readTableProperty, which dispatches further to the border, layout and cell margin readers.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

/**
 * Parses table-level OOXML properties.
 */
final class TableReader {
    /**
     * Positions matter: tblStyle is 0, tblpPr 1, and so on up to type at 37, and the switches
     * below use those numbers, so inserting a name shifts every later case. The side names from
     * top (29) onward are shared by the border and margin readers.
     */
    private static final KeywordTable TABLE_PROPERTY_NAMES = new KeywordTable(
            "tblStyle",
            "tblpPr",
            "tblOverlap",
            "bidiVisual",
            "tblStyleRowBandSize",
            "tblStyleColBandSize",
            "leftFromText",
            "rightFromText",
            "topFromText",
            "bottomFromText",
            "vertAnchor",
            "horzAnchor",
            "tblpXSpec",
            "tblpX",
            "tblpYSpec",
            "tblpY",
            "tblW",
            "jc",
            "tblCellSpacing",
            "tblInd",
            "tblBorders",
            "shd",
            "tblLayout",
            "tblCellMar",
            "tblLook",
            "tblPrChange",
            "tblPrExChange",
            "tblDescription",
            "tblCaption",
            // Border and cell margin sides:
            "top",
            "left",
            "start",
            "bottom",
            "right",
            "end",
            "insideH",
            "insideV",
            // Other names:
            "type");

    /**
     * Reads table-level formatting properties from an OOXML reader.
     * Handles style, positioning, cell spacing, borders, layout mode, and margins.
     */
    static void readTableProperties(DocumentBuilderBase builder, TableProperties format) {
        readTablePropertiesCore(builder, format, false);
    }

    static void readTablePropertiesInner(DocumentBuilderBase builder, TableProperties format) {
        readTablePropertiesCore(builder, format, true);
    }

    private static void readTablePropertiesCore(DocumentBuilderBase builder, TableProperties format, boolean nested) {
        OoxmlAttributeReader reader = builder.getNodeWriter();
        ComplianceSettings compliance = builder.getFieldOptions();

        // Whitespace is skipped before the enclosing name is captured for the loop condition.
        reader.skipWhitespace();

        // Layout-only loads read just the layout type and return before the style slot is applied.
        if (builder.getLoadOptions().isLayoutOnly()) {
            readTableLayoutOnly(builder, format);
            return;
        }

        String localName = reader.getLocalName();
        // The name captured above stays fixed on every pass, while getLocalName inside the switch
        // gives the name the reader is on at that pass.
        while (reader.isAtElement(localName)) {
            switch (TABLE_PROPERTY_NAMES.indexOf(reader.getLocalName())) {
                case 0:
                    format.setStyle(builder.resolveStyle(reader.getAttribute("val", null), 11));
                    break;

                case 1:
                    // Nested tables do not read floating position settings.
                    if (!nested) {
                        readTableSettings(reader, format, compliance);
                    }
                    break;

                case 2:
                    // Only the value never clears this property; any other value leaves it
                    // untouched.
                    if ("never".equals(reader.getAttribute("val", null))) {
                        format.setProperty(4350, false);
                    }
                    break;

                case 3:
                    format.setProperty(4380, reader.readBoolValue());
                    break;

                case 4:
                    format.setProperty(4500, reader.readIntValue());
                    break;

                case 5:
                    format.setProperty(4510, reader.readIntValue());
                    break;

                // Every other name is passed to readTableProperty, which sends names it does not
                // handle to handleUnsupportedElement.
                default:
                    readTableProperty(builder, format);
                    break;
            }
        }

        // The style slot step runs after all children are read, and only for a top-level table.
        if (!nested) {
            builder.applyStyleSlot(format, 3);
        }
    }

    private static void readTableLayoutOnly(DocumentBuilderBase builder, TableProperties format) {
        OoxmlAttributeReader reader;
        String localName = (reader = builder.getNodeWriter()).getLocalName();
        while (reader.isAtElement(localName)) {
            // Any element other than tblLayout is skipped whole.
            if ("tblLayout".equals(reader.getLocalName()))
                readTableLayoutType(reader, format);
            else
                reader.skipElement();
        }
    }

    private static void readTableSettings(OoxmlAttributeReader reader, TableProperties format, ComplianceSettings compliance) {
        // Walks the attributes of tblpPr; names outside positions 6 to 15 fall through the switch
        // and are ignored.
        while (reader.hasNextProperty())
            switch (TABLE_PROPERTY_NAMES.indexOf(reader.getLocalName())) {
                case 6:
                    format.setProperty(4210, reader.readMeasure(compliance));
                    break;

                case 7:
                    format.setProperty(4270, reader.readMeasure(compliance));
                    break;

                case 8:
                    format.setProperty(4220, reader.readMeasure(compliance));
                    break;

                case 9:
                    format.setProperty(4280, reader.readMeasure(compliance));
                    break;

                case 10:
                    format.setProperty(4160, StyleNameUtil.parseVerticalAnchor(reader.getValue()));
                    break;

                case 11:
                    format.setProperty(4150, StyleNameUtil.parseHorizontalAnchor(reader.getValue()));
                    break;

                case 12:
                    format.setProperty(4180, StyleNameUtil.parseXSpec(reader.getValue()));
                    break;

                case 13:
                    // The X and Y positions go through MergeUtil.applyMeasure instead of a direct
                    // setProperty, unlike the other measures here.
                    MergeUtil.applyMeasure(format, 4170, reader.readMeasure(compliance));
                    break;

                case 14:
                    format.setProperty(4200, StyleNameUtil.parseYSpec(reader.getValue()));
                    break;

                case 15:
                    MergeUtil.applyMeasure(format, 4190, reader.readMeasure(compliance));
                    break;
            }
    }

    /**
     * Reads table property exceptions ({@code tblPrEx}) from an OOXML reader.
     */
    static void readTablePropertiesEx(DocumentBuilderBase builder, TableProperties format) {
        OoxmlAttributeReader reader = builder.getNodeWriter();
        // In a layout-only load the whole exception element is skipped without being read.
        if (builder.getLoadOptions().isLayoutOnly()) {
            reader.skipElement();
            return;
        }

        // Each child of tblPrEx is dispatched one at a time through the shared reader.
        while (reader.isAtElement("tblPrEx"))
            readTableProperty(builder, format);
    }

    private static void readTableProperty(DocumentBuilderBase builder, TableProperties format) {
        OoxmlAttributeReader reader = builder.getNodeWriter();
        switch (TABLE_PROPERTY_NAMES.indexOf(reader.getLocalName())) {
            case 16:
                format.setProperty(4230, reader.readPreferredWidth(builder.getFieldOptions()));
                break;

            case 17:
                format.setAlignment(LayoutKeywordConverter.parseHorizontalAlignment(reader.getAttribute("val", null), builder.getFieldOptions()));
                break;

            case 18:
                PreferredWidth width;
                // Cell spacing is stored only when a width was read; a null result leaves any
                // earlier value.
                if ((width = reader.readOptionalWidth(builder.getFieldOptions())) != null)
                    format.setProperty(4290, width);
                break;

            case 19:
                format.setProperty(4340, reader.readPreferredWidthValue(builder.getFieldOptions()));
                break;

            case 20:
                readTableBorders(reader, format, builder.getFieldOptions());
                break;

            case 21:
                format.setProperty(4330, reader.readShading());
                break;

            case 22:
                readTableLayoutType(reader, format);
                break;

            case 23:
                readCellMargins(reader, format, builder.getFieldOptions());
                break;

            case 24:
                format.setProperty(4140, TableLookParser.parseTableLook(reader, builder.getFieldOptions()));
                break;

            case 25:
            // Both change-tracking elements are handled by the same revision marker.
            case 26:
                RevisionMarkWriter.markRevision(builder, format);
                break;

            case 27:
                format.setDescription(reader.getAttribute("val", null));
                break;

            case 28:
                format.setTitle(reader.getAttribute("val", null));
                break;

            // Names with no case here, such as tblStyle reaching this method from tblPrEx, go to
            // handleUnsupportedElement.
            default:
                reader.handleUnsupportedElement();
                break;
        }
    }

    private static void readTableBorders(OoxmlAttributeReader reader, TableProperties format, ComplianceSettings compliance) {
        while (reader.isAtElement("tblBorders")) {
            switch (TABLE_PROPERTY_NAMES.indexOf(reader.getLocalName())) {
                case 29:
                    format.setProperty(4050, reader.readBorder());
                    break;

                case 30:
                    format.setProperty(4060, reader.readBorder());
                    break;

                // start and end are read as left and right: they first call
                // ensureMinimumCompliance and then set the same property id, so when both left and
                // start appear, the later element wins.
                case 31:
                    compliance.ensureMinimumCompliance();
                    format.setProperty(4060, reader.readBorder());
                    break;

                case 32:
                    format.setProperty(4070, reader.readBorder());
                    break;

                case 33:
                    format.setProperty(4080, reader.readBorder());
                    break;

                case 34:
                    compliance.ensureMinimumCompliance();
                    format.setProperty(4080, reader.readBorder());
                    break;

                case 35:
                    format.setProperty(4090, reader.readBorder());
                    break;

                case 36:
                    format.setProperty(4100, reader.readBorder());
                    break;

                default:
                    reader.handleUnsupportedElement();
                    break;
            }
        }
    }

    private static void readTableLayoutType(OoxmlAttributeReader reader, TableProperties format) {
        while (reader.hasNextProperty())
            switch (TABLE_PROPERTY_NAMES.indexOf(reader.getLocalName())) {
                case 37:
                    // Only the type attribute is read: the value fixed gives false, and any other
                    // value gives true.
                    format.setProperty(4240, !"fixed".equals(reader.getValue()));
                    break;
            }
    }

    private static void readCellMargins(OoxmlAttributeReader reader, TableProperties target, ComplianceSettings compliance) {
        while (reader.isAtElement("tblCellMar")) {
            switch (TABLE_PROPERTY_NAMES.indexOf(reader.getLocalName())) {
                case 29:
                    target.setCellMarginTop(reader.readPreferredWidthValue(compliance));
                    break;

                case 30:
                    target.setCellMarginLeft(reader.readPreferredWidthValue(compliance));
                    break;

                case 31:
                    // As with borders, start and end map to the left and right margins after
                    // ensureMinimumCompliance.
                    compliance.ensureMinimumCompliance();
                    target.setCellMarginLeft(reader.readPreferredWidthValue(compliance));
                    break;

                case 32:
                    target.setCellMarginBottom(reader.readPreferredWidthValue(compliance));
                    break;

                case 33:
                    target.setCellMarginRight(reader.readPreferredWidthValue(compliance));
                    break;

                case 34:
                    compliance.ensureMinimumCompliance();
                    target.setCellMarginRight(reader.readPreferredWidthValue(compliance));
                    break;

                // insideH, insideV and any other names land here, since cell margins only have
                // four sides.
                default:
                    reader.handleUnsupportedElement();
                    break;
            }
        }
    }
}
