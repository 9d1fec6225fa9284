/*
 * Fills a SectionProperties object from a sectPr element, using the reader, compliance settings
 * and comment state supplied by the builder. Every element and attribute name is turned into an
 * index through one shared keyword table and dispatched by switch, so the same index can mean
 * different things in different helpers. Attributes are consumed with moveNext loops and child
 * elements with isElement loops, attributes first where both appear. Most children set numbered
 * properties directly; paragraph, table, division and break children are handed to other readers,
 * and unmatched children go to the subclass through readOtherElement.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

abstract class SectionPropertiesReader
{
    /**
     * Case labels below are positions in this list, so inserting, removing or reordering an entry
     * shifts every index after it and breaks the switches. Paired spellings such as zOrder and
     * z-order take two slots and are handled by fall-through cases. Values are looked up here too:
     * readPageBorders matches front and back against this table.
     */
    private static final KeywordTable sectionKeywords = new KeywordTable(
            "rsidSect",
            "type",
            "pgSz",
            "pgMar",
            "paperSrc",
            "pgBorders",
            "lnNumType",
            "pgNumType",
            "cols",
            "formProt",
            "vAlign",
            "noEndnote",
            "titlePg",
            "textDirection",
            "textFlow",
            "bidi",
            "rtlGutter",
            "docGrid",
            "br",
            "footnoteColumns",
            "p",
            "tbl",
            "bookFoldPrinting",
            "bookFoldRevPrinting",
            "mirrorMargins",
            "printTwoOnOne",
            "w",
            "h",
            "orient",
            "code",
            "top",
            "right",
            "bottom",
            "left",
            "header",
            "footer",
            "gutter",
            "first",
            "other",
            "zOrder",
            "z-order",
            "display",
            "offsetFrom",
            "offset-from",
            "front",
            "back",
            "countBy",
            "count-by",
            "start",
            "distance",
            "restart",
            "fmt",
            "chapStyle",
            "chap-style",
            "chapSep",
            "chap-sep",
            "num",
            "sep",
            "space",
            "equalWidth",
            "col",
            "linePitch",
            "line-pitch",
            "charSpace",
            "char-space"
    );

    /**
     * The builder's reader is expected to be on the sectPr element; its attributes are examined
     * only in comment mode, and then each child is dispatched until the isElement loop stops.
     */
    final void readSection(DocumentBuilderBase builder, SectionProperties sectionProperties) throws Exception
    {
        OoxmlAttributeReader source = builder.getNodeWriter();
        ComplianceSettings options = builder.getFieldOptions();
        // Both flags are captured before any child is read, so readOtherElement sees whether
        // properties and headers or footers existed on entry, not what this call adds.
        boolean hasInitialSection = sectionProperties.getCount() > 0;
        // The current node's getAncestor(2) must be a Section, since the cast fails otherwise.
        boolean hasHeadersFooters = ((Section) builder.getCurrentNode().getAncestor(2)).getHeadersFooters().getCount() > 0;
        // The sectPr attributes are scanned only in comment mode; rsidSect is the one attribute
        // handled, and any other attribute is skipped without a warning.
        if (builder.isInComment())
        {
            while (source.moveNext())
            {
                switch (sectionKeywords.indexOf(source.getLocalName()))
                {
                    case 0: // rsidSect 
                    {
                        int rsid;
                        // parseHexValue signals failure with Integer.MIN_VALUE, so an unparsable
                        // rsidSect leaves property 2250 unset instead of storing that value.
                        if ((rsid = RtfFormatUtil.parseHexValue(source.getValue())) != Integer.MIN_VALUE)
                            sectionProperties.setProperty(2250, rsid);
                    }
                    break;
                }
            }
        }

        while (source.isElement("sectPr"))
        {
            switch (sectionKeywords.indexOf(source.getLocalName()))
            {
                case 1: // type 
                    // Unlike the helper readers, these single-value children take their setting
                    // from the val attribute, passing null when it is absent.
                    sectionProperties.setProperty(2030, WordEnumMapper.parsePageBreakType(source.getAttributeValue("val", null)));
                    break;
                case 2: // pgSz 
                    readPageMetrics(source, sectionProperties, options);
                    break;
                case 3: // pgMar 
                    readPageSpacing(source, sectionProperties, options);
                    break;
                case 4: // paperSrc 
                    readPageSize(source, sectionProperties);
                    break;
                case 5: // pgBorders 
                    readPageBorders(source, sectionProperties);
                    break;
                case 6: // lnNumType 
                    readLineNumbering(source, sectionProperties, options);
                    break;
                case 7: // pgNumType 
                    readPageNumbering(builder, sectionProperties);
                    break;
                case 8: // cols 
                    readColumns(source, sectionProperties, options);
                    break;
                case 9: // formProt 
                    // The stored value is the inverse of the element's boolean: a formProt read as
                    // true stores false under 2390, and false stores true.
                    sectionProperties.setProperty(2390, !source.readBoolValue());
                    break;
                case 10: // vAlign 
                    sectionProperties.setProperty(2340, WordEnumMapper.parseVerticalAlignment(source.getAttributeValue("val", null)));
                    break;
                case 11: // noEndnote 
                    sectionProperties.setProperty(2100, source.readBoolValue());
                    break;
                case 12: // titlePg 
                    sectionProperties.setProperty(2040, source.readBoolValue());
                    break;
                case 13: // textDirection 
                    // textDirection and textFlow go through the same conversion into the same
                    // property, so when both appear the one read last wins.
                    sectionProperties.setProperty(2440, TableUtil.merge(StyleNameUtil.resolve(source.getAttributeValue("val", null), options)));
                    break;
                case 14: // textFlow 
                    sectionProperties.setProperty(2440, TableUtil.merge(StyleNameUtil.resolve(source.getAttributeValue("val", null), options)));
                    break;
                case 15: // bidi 
                    sectionProperties.setProperty(2450, source.readBoolValue());
                    break;
                case 16: // rtlGutter 
                    sectionProperties.setProperty(2410, source.readBoolValue());
                    break;
                case 17: // docGrid 
                    readSectionFlags(source, sectionProperties);
                    break;
                case 18: // br 
                    // A br child adds no section property; the run content it yields is appended
                    // to the reader's text buffer, read with a fresh PropertyCollection3.
                    source.getTextBuffer().append(RunContentReader.read(source, new PropertyCollection3()));
                    break;
                case 19: // footnoteColumns 
                    int count;
                    // Only a positive count is stored: footnoteColumns of 2 sets 2540 to 2 and
                    // calls setVersion14(true) on the options, while 0 or a negative value changes
                    // neither.
                    if ((count = source.readIntValue()) > 0)
                    {
                        sectionProperties.setProperty(2540, count);
                        options.setVersion14(true);
                    }
                    break;
                case 20: // p 
                    readDocumentStyle(builder);
                    break;
                case 21: // tbl 
                    HtmlTableImporter.importTable(builder);
                    break;
                // These four names fall through to one WebDivReader.readDivs call, which is given
                // the document's current division count.
                case 22: // bookFoldPrinting 
                case 23: // bookFoldRevPrinting 
                case 24: // mirrorMargins 
                case 25: // printTwoOnOne 
                    WebDivReader.readDivs(builder, builder.getDocument().getDivisionCount());
                    break;
                default:
                    // Any child name not matched above, including names whose index is used only
                    // for attributes in the helpers, is left to the subclass.
                    readOtherElement(source.getLocalName(), builder, sectionProperties, hasInitialSection, hasHeadersFooters);
                    break;
            }
        }
    }

    /**
     * The tracker is created first because the handler takes it in its constructor; only then is
     * the handler given back to the tracker, completing the two-way link before the paragraph
     * reader runs on the builder.
     */
    private static void readDocumentStyle(DocumentBuilderBase builder) throws Exception
    {
        ImportTracker notifier = new ImportTracker();
        ImportResolver resolver = new ImportResolver();
        BodyElementHandler handler = new BodyElementHandler(notifier, resolver);
        notifier.setHandler(handler);
        ParagraphReader2 paragraphReader;
        (paragraphReader = new ParagraphReader2(DocumentServices.getStyleSheet(), handler)).matches(builder);
    }

    /**
     * Hook for the children that readSection does not handle itself; the two flags are the values
     * captured at the start of readSection.
     */
    protected abstract void readOtherElement(
            String localName,
            DocumentBuilderBase builder,
            SectionProperties properties,
            boolean hasInitialSection,
            boolean hasHeadersFooters) throws Exception;

    /**
     * Parses page metrics (page size and page orientation).
     *
     * @param source     The stream to read the element from.
     * @param properties The section properties to fill.
     * @param settings   The compliance settings.
     */
    private static void readPageMetrics(OoxmlAttributeReader source, SectionProperties properties, ComplianceSettings settings)
    {
        // Consumes the pgSz attributes: width and height pass through readMeasure with the
        // compliance settings, orient goes through the enum mapper, and code is read as a plain
        // integer; any other attribute is passed to warn with the same codes the sibling helpers
        // use.
        while (source.moveNext())
        {
            switch (sectionKeywords.indexOf(source.getLocalName()))
            {
                case 26: // w 
                    properties.setProperty(2260, source.readMeasure(settings));
                    break;
                case 27: // h 
                    properties.setProperty(2270, source.readMeasure(settings));
                    break;
                case 28: // orient 
                    properties.setProperty(2210, WordEnumMapper.parseOrientation(source.getValue()));
                    break;
                case 29: // code 
                    properties.setProperty(2090, source.readInt());
                    break;
                default:
                    source.warn(65536, 0, source.getLocalName());
                    break;
            }
        }
    }

    /**
     * Each of the seven pgMar attributes lands in its own property after readMeasure conversion;
     * indices 30 to 33 are shared with the pgBorders children, which map them to different
     * properties.
     */
    private static void readPageSpacing(OoxmlAttributeReader source, SectionProperties properties, ComplianceSettings settings)
    {
        while (source.moveNext())
        {
            switch (sectionKeywords.indexOf(source.getLocalName()))
            {
                case 30: // top 
                    properties.setProperty(2300, source.readMeasure(settings));
                    break;
                case 31: // right 
                    properties.setProperty(2290, source.readMeasure(settings));
                    break;
                case 32: // bottom 
                    properties.setProperty(2310, source.readMeasure(settings));
                    break;
                case 33: // left 
                    properties.setProperty(2280, source.readMeasure(settings));
                    break;
                case 34: // header 
                    properties.setProperty(2320, source.readMeasure(settings));
                    break;
                case 35: // footer 
                    properties.setProperty(2330, source.readMeasure(settings));
                    break;
                case 36: // gutter 
                    properties.setProperty(2312, source.readMeasure(settings));
                    break;
                default:
                    source.warn(65536, 0, source.getLocalName());
                    break;
            }
        }
    }

    /**
     * Reads the paperSrc attributes first and other as plain integers into separate properties;
     * anything else is passed to warn.
     */
    private static void readPageSize(OoxmlAttributeReader source, SectionProperties properties)
    {
        while (source.moveNext())
        {
            switch (sectionKeywords.indexOf(source.getLocalName()))
            {
                case 37: // first 
                    properties.setProperty(2070, source.readInt());
                    break;
                case 38: // other 
                    properties.setProperty(2080, source.readInt());
                    break;
                default:
                    source.warn(65536, 0, source.getLocalName());
                    break;
            }
        }
    }

    /**
     * Works in two passes over pgBorders: first its attributes through moveNext, then its side
     * elements through isElement.
     */
    private static void readPageBorders(OoxmlAttributeReader source, SectionProperties properties)
    {
        while (source.moveNext())
        {
            switch (sectionKeywords.indexOf(source.getLocalName()))
            {
                case 39: // zOrder 
                case 40: // z-order 
                    // The zOrder value, not the attribute name, is looked up in the keyword table:
                    // front stores TRUE, back stores FALSE, and any other value is passed to warn
                    // as the value itself.
                    switch (sectionKeywords.indexOf(source.getValue()))
                    {
                        case 44: // front 
                            properties.setProperty(2230, Boolean.TRUE);
                            break;
                        case 45: // back 
                            properties.setProperty(2230, Boolean.FALSE);
                            break;
                        default:
                            source.warn(65536, 0, source.getValue());
                            break;
                    }
                    break;
                case 41: // display 
                    properties.setProperty(2220, WordEnumMapper.parsePageBorderDisplay(source.getValue()));
                    break;
                case 42: // offsetFrom 
                case 43: // offset-from 
                    properties.setProperty(2240, WordEnumMapper.parsePageBorderOffset(source.getValue()));
                    break;
                default:
                    source.warn(65536, 0, source.getLocalName());
                    break;
            }
        }
        // Each side element is parsed whole by readBorder; top, right, bottom and left reuse the
        // pgMar indices but set border properties here.
        while (source.isElement("pgBorders"))
        {
            switch (sectionKeywords.indexOf(source.getLocalName()))
            {
                case 30: // top 
                    properties.setProperty(2130, source.readBorder());
                    break;
                case 31: // right 
                    properties.setProperty(2160, source.readBorder());
                    break;
                case 32: // bottom 
                    properties.setProperty(2150, source.readBorder());
                    break;
                case 33: // left 
                    properties.setProperty(2140, source.readBorder());
                    break;
                default:
                    source.warn(65536, 0, source.getLocalName());
                    break;
            }
        }
    }

    /**
     * Reads the line-numbering attributes: countBy and its hyphenated form share one property,
     * distance is a measure, and restart goes through parseSectionStart.
     */
    private static void readLineNumbering(OoxmlAttributeReader source, SectionProperties properties, ComplianceSettings settings)
    {
        while (source.moveNext())
        {
            switch (sectionKeywords.indexOf(source.getLocalName()))
            {
                case 46: // countBy 
                case 47: // count-by 
                    properties.setProperty(2120, source.readInt());
                    break;
                case 48: // start 
                    // The start value is stored one higher than read, so a start of 0 becomes 1
                    // and a start of 4 becomes 5.
                    properties.setProperty(2180, source.readInt() + 1);
                    break;
                case 49: // distance 
                    properties.setProperty(2400, source.readMeasure(settings));
                    break;
                case 50: // restart 
                    properties.setProperty(2110, WordEnumMapper.parseSectionStart(source.getValue()));
                    break;
                default:
                    source.warn(65536, 0, source.getLocalName());
                    break;
            }
        }
    }

    /**
     * Takes the builder instead of a reader because comment mode selects both the format parser
     * and the warning's second code, 9 in comment mode and 13 otherwise.
     */
    private static void readPageNumbering(DocumentBuilderBase builder, SectionProperties properties)
    {
        OoxmlAttributeReader source = builder.getNodeWriter();
        while (source.moveNext())
        {
            switch (sectionKeywords.indexOf(source.getLocalName()))
            {
                case 48: // start 
                    properties.setPageStartingNumber(source.readInt());
                    // Any start attribute also turns on restart numbering, so its presence alone
                    // is enough to restart.
                    properties.setRestartPageNumbering(true);
                    break;
                case 51: // fmt 
                    // In comment mode fmt is converted by EnumConverter.fromValue, otherwise by
                    // FormatTables.parseNumberingFormat.
                    properties.setPageNumberStyle(builder.isInComment() ? EnumConverter.fromValue(source.getValue()) : FormatTables.parseNumberingFormat(source.getValue()));
                    break;
                case 52: // chapStyle 
                case 53: // chap-style 
                    properties.setHeadingLevelForChapter(source.readInt());
                    break;
                case 54: // chapSep 
                case 55: // chap-sep 
                    properties.setChapterPageSeparator(WordEnumMapper.parseChapterSeparator(source.getValue()));
                    break;
                default:
                    source.warn(65536, builder.isInComment() ? 9 : 13, source.getLocalName());
                    break;
            }
        }
    }

    /**
     * Attributes are read first, then the col children are collected into a new TextColumnList.
     */
    private static void readColumns(OoxmlAttributeReader source, SectionProperties properties, ComplianceSettings settings)
    {
        while (source.moveNext())
        {
            switch (sectionKeywords.indexOf(source.getLocalName()))
            {
                case 56: // num 
                    properties.setProperty(2350, source.readInt());
                    break;
                case 57: // sep 
                    // sep and equalWidth use isOn, while the sectPr flags use readBoolValue.
                    properties.setProperty(2060, source.isOn());
                    break;
                case 58: // space 
                    properties.setProperty(2370, source.readMeasure(settings));
                    break;
                case 59: // equalWidth 
                    properties.setProperty(2360, source.isOn());
                    break;
                default:
                    source.warn(65536, 0, source.getLocalName());
                    break;
            }
        }
        TextColumnList list = new TextColumnList();
        while (source.isElement("cols"))
        {
            switch (sectionKeywords.indexOf(source.getLocalName()))
            {
                case 60: // col 
                    list.addColumn(readTextColumn(source, settings));
                    break;
                default:
                    source.warn(65536, 0, source.getLocalName());
                    break;
            }
        }
        // An empty cols element, or one whose children are all unknown, leaves property 2380 unset
        // instead of storing an empty list.
        if (list.getCount() > 0)
            properties.setProperty(2380, list);
    }

    /**
     * Builds one column from a col element's w and space attributes; a col with neither still
     * yields a column, which is still added to the list.
     */
    private static TextColumn readTextColumn(OoxmlAttributeReader source, ComplianceSettings settings)
    {
        TextColumn column = new TextColumn();
        while (source.moveNext())
        {
            switch (sectionKeywords.indexOf(source.getLocalName()))
            {
                case 26: // w 
                    column.setWidth(source.readMeasure(settings));
                    break;
                case 58: // space 
                    column.setSpacing(source.readMeasure(settings));
                    break;
                default:
                    source.warn(65536, 0, source.getLocalName());
                    break;
            }
        }
        return column;
    }

    /**
     * Reads the docGrid attributes; index 1 here is the type attribute and maps to 2430 through
     * parseLineNumberingMode, unrelated to the sectPr type child that sets 2030.
     */
    private static void readSectionFlags(OoxmlAttributeReader source, SectionProperties properties)
    {
        while (source.moveNext())
        {
            switch (sectionKeywords.indexOf(source.getLocalName()))
            {
                case 1: // type 
                    properties.setProperty(2430, WordEnumMapper.parseLineNumberingMode(source.getValue()));
                    break;
                case 61: // linePitch 
                case 62: // line-pitch 
                    properties.setProperty(2170, source.readInt());
                    break;
                case 63: // charSpace 
                case 64: // char-space 
                    properties.setProperty(2420, source.readInt());
                    break;
                default:
                    source.warn(65536, 0, source.getLocalName());
                    break;
            }
        }
    }
}
