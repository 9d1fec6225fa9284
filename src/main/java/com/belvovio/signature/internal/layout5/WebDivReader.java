/*
 * Reads document-settings XML for revision ids, page division types and nested HTML div
 * definitions. Element names are looked up in knownNames, whose positions are the switch case
 * numbers, so the list's order must not change. readDivisions starts readDivs at the top level.
 * readDivs, readDivAttributes and readDivBorders each loop while the reader stays inside their
 * element, and divsChild recurses back into readDivs with the current div's id as parent.
 */
package com.belvovio.signature.internal.layout5;

final class WebDivReader {
    /**
     * Each name's index is its case label below; inserting a name shifts every later case.
     */
    private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable knownNames =
            new com.belvovio.signature.internal.document.layout.internal.KeywordTable(
                    "rsidRoot",
                    "rsid",
                    "bookFoldPrinting",
                    "bookFoldRevPrinting",
                    "mirrorMargins",
                    "printTwoOnOne",
                    "top",
                    "bottom",
                    "left",
                    "right",
                    "blockQuote",
                    "bodyDiv",
                    "divsChild",
                    "divBdr",
                    "marLeft",
                    "marRight",
                    "marTop",
                    "marBottom"
            );

    static void readRsids(OoxmlAttributeReader reader, DocumentSettings settings) {
        // Only rsidRoot and rsid are acted on; other names inside rsids are passed over without
        // handleUnsupportedElement.
        while (reader.isElement("rsids")) {
            String text;

            switch (knownNames.indexOf(reader.getLocalName())) {
                case 0:// root
                    // A missing or empty val is skipped; otherwise it is parsed as hexadecimal.
                    if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(text = reader.getAttribute("val", null))) {
                        settings.rsidRoot = RtfFormatUtil.parseHexInt(text);
                    }
                    break;
                case 1:// rsid
                    if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(text = reader.getAttribute("val", null))) {
                        settings.rsids.add(RtfFormatUtil.parseHexInt(text));
                    }
                    break;
            }
        }
    }

    static void readDivisions(DocumentBuilderBase builder) {
        // Top-level divs get parent id 0.
        readDivs(builder, 0);
    }

    static void readDivisionType(DocumentBuilderBase builder, DocumentSettings settings) {
        OoxmlAttributeReader reader = builder.getNodeWriter();

        // The division type changes only when the element's boolean is true; a false value leaves
        // the previous setting, and names outside indexes 2 to 5 go to handleUnsupportedElement.
        switch (knownNames.indexOf(reader.getLocalName())) {
            case 2://bookFoldPrinting
                if (reader.readBoolValue()) settings.divisionType = 3;
                break;
            case 3://bookFoldRevPrinting
                if (reader.readBoolValue()) settings.divisionType = 4;
                break;
            case 4://mirrorMargins
                if (reader.readBoolValue()) settings.divisionType = 1;
                break;
            case 5://printTwoOnOne
                if (reader.readBoolValue()) settings.divisionType = 2;
                break;
            default:
                reader.handleUnsupportedElement();
                break;
        }
    }

    private static void readDivs(DocumentBuilderBase builder, int parentDivId) {
        OoxmlAttributeReader reader = builder.getNodeWriter();
        // With the skip-divs load option, the whole element is skipped and nothing is added.
        if (builder.getLoadOptions().isSkipDivs()) {
            reader.skipElement();
            return;
        }

        // The loop name comes from the current element, so the same loop serves a top-level divs
        // element and a nested divsChild.
        String level = reader.getLocalName();

        while (reader.isElement(level)) {
            if ("div".equals(reader.getLocalName())) {
                // A div without an id gets -1; the parent id is stored through setStyle.
                BorderSettings2 divSetting = new BorderSettings2(reader.getIntAttribute("id", -1));
                divSetting.setStyle(parentDivId);

                // Children found under divsChild are added inside this call, so they land in the
                // document's div list before their parent, which is added only after its
                // attributes are read and defaults removed.
                readDivAttributes(builder, divSetting);
                divSetting.removeDefaults();
                builder.getDocument().getDivs().add(divSetting);
            } else
                reader.handleUnsupportedElement();
        }
    }

    private static void readDivBorders(DocumentBuilderBase builder, BorderSettings2 setting) {
        OoxmlAttributeReader reader = builder.getNodeWriter();

        while (reader.isElement("divBdr")) {
            switch (knownNames.indexOf(reader.getLocalName())) {
                case 6:// top
                    // Each side's border is stored under its own property key: top 1350, bottom
                    // 1370, left 1360, right 1380.
                    setting.getProperties().put(1350, reader.readBorder());
                    break;
                case 7:// bottom
                    setting.getProperties().put(1370, reader.readBorder());
                    break;
                case 8:// left
                    setting.getProperties().put(1360, reader.readBorder());
                    break;
                case 9:// right
                    setting.getProperties().put(1380, reader.readBorder());
                    break;
                default:
                    reader.handleUnsupportedElement();
                    break;
            }
        }
    }

    private static void readDivAttributes(DocumentBuilderBase builder, BorderSettings2 divSetting) {
        OoxmlAttributeReader reader = builder.getNodeWriter();
        ComplianceSettings fieldOptions = builder.getFieldOptions();

        while (reader.isElement("div")) {

            switch (knownNames.indexOf(reader.getLocalName())) {
                case 10://blockQuote
                    // blockQuote and bodyDiv set spacing to 1 and 2; if both appear, the later one
                    // wins.
                    divSetting.setSpacing(1);
                    break;
                case 11://bodyDiv
                    divSetting.setSpacing(2);
                    break;
                case 12://divsChild
                    readDivs(builder, divSetting.getId());
                    break;
                case 13://divBdr
                    readDivBorders(builder, divSetting);
                    break;
                case 14://marLeft
                    // Margins are read as sizes using the builder's field options and stored boxed
                    // under keys 1592 to 1595 for left, right, top and bottom.
                    divSetting.getProperties().put(1592, Integer.valueOf(reader.readSizeAttribute(fieldOptions)));
                    break;
                case 15://marRight
                    divSetting.getProperties().put(1593, Integer.valueOf(reader.readSizeAttribute(fieldOptions)));
                    break;
                case 16://marTop
                    divSetting.getProperties().put(1594, Integer.valueOf(reader.readSizeAttribute(fieldOptions)));
                    break;
                case 17://marBottom
                    divSetting.getProperties().put(1595, Integer.valueOf(reader.readSizeAttribute(fieldOptions)));
                    break;
                default:
                    reader.handleUnsupportedElement();
                    break;
            }
        }
    }
}
