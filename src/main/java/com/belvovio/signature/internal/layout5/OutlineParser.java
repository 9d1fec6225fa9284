/*
 * Reads a line-format element at the reader's current position into a LineFormat3. parse first
 * checks the element name, then reads width, compound, cap and alignment attributes. It then walks
 * the child elements, dispatching on each child's position in LINE_ELEMENTS to set fill, dash,
 * arrowheads, join type and extensions. Children whose names are not handled are skipped, and all
 * helpers share the one reader, whose position changes as children are read.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Parses line formatting.
 */
final class OutlineParser extends ShapeXmlHelper
{
    private OutlineParser(WordmlDocumentReader reader)
    {
        this.reader = reader;
    }

    /**
     * Parses current formatting node and returns as an object.
     */
    static LineFormat3 parse(WordmlDocumentReader reader) throws Exception
    {
        OutlineParser parser = new OutlineParser(reader);
        String localName = reader.getOptions().getLocalName();
        // Only these four element names are accepted; any other name returns null and reads
        // nothing further.
        if (!"ln".equals(localName) && !"textOutline".equals(localName) && !"uLn".equals(localName) && !"hiddenLine".equals(localName))
            return null;
        LineFormat3 outline = new LineFormat3();
        // Attributes are read while the reader is still on the outline element, before
        // parseChildren moves it onto children.
        parser.parseCommonAttributes(outline);
        parser.parseChildren(outline);
        return outline;
    }

    private void parseChildren(LineFormat3 outline) throws Exception
    {
        // textOutline fills go through parseTextFill and all other outlines through parseFill.
        // This is decided once from the parent element's name.
        boolean isTextOutline = "textOutline".equals(reader.getOptions().getLocalName());
        // The parent name is captured so readNextChild stops at the end of this element.
        String start = reader.getOptions().getLocalName();
        while (reader.getOptions().readNextChild(start))
        {
            // The case numbers are positions in LINE_ELEMENTS, so reordering that table changes
            // which branch runs. "ds" (12) has no case here and is skipped at this level.
            switch (LINE_ELEMENTS.indexOf(reader.getOptions().getLocalName()))
            {
                case 0: // gradFill
                case 1: // pattFill
                case 2: // noFill
                case 3: // solidFill
                    outline.setFill(isTextOutline ? ColorFillParser.parseTextFill(reader) : ColorFillParser.parseFill(reader));
                    break;
                case 4: // prstDash
                    // prstDash yields a CustomDash that holds only a dash style, read from val,
                    // which defaults to "solid" when absent.
                    outline.setDashSettings(parseSolidFill());
                    break;
                case 5: // custDash
                    outline.setDashSettings(parseCustomDash());
                    break;
                case 6: // headEnd
                    // The arrowhead is stored first and then read back, so parseArrowSize fills
                    // the object the outline keeps.
                    outline.setStartArrowHead(new CloneableStyleNode2());
                    parseArrowSize(outline.getStartArrowHead());
                    break;
                case 7: // tailEnd
                    outline.setEndArrowHead(new ElementCopy());
                    parseArrowSize(outline.getEndArrowHead());
                    break;
                case 8: // bevel
                    // Join codes are 0 for bevel, 1 for miter and 2 for round. If several join
                    // children appear, the last one wins.
                    outline.setJoinType(0);
                    break;
                case 9: // miter
                    parseMiter(outline);
                    break;
                case 10: // round
                    outline.setJoinType(2);
                    break;
                case 11: // extLst
                    outline.setExtensions(ExtensionListReader.read(reader));
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
                    break;
            }
        }
    }

    private void parseMiter(LineFormat3 outline)
    {
        outline.setJoinType(1);
        // A missing lim passes an empty string to parseLengthDefault.
        String miterVal = reader.getOptions().getAttribute("lim", "");
        outline.setMiterLimit(NumericConverter.parseLengthDefault(miterVal, reader.getParseContext()));
    }

    /**
     * Parses dims for outline style.
     */
    private void parseArrowSize(BorderSpec2 border)
    {
        // len goes to size, type to type and w to space, all read from the current arrow element.
        border.setSize(readLengthAttr("len"));
        border.setType(readType());
        border.setSpace(readSizeAttr("w"));
    }

    private int readLengthAttr(String name)
    {
        String val = reader.getOptions().getAttribute(name, "");
        return AttributeFormatter.parseArrowLength(val);
    }

    private int readSizeAttr(String name)
    {
        String val = reader.getOptions().getAttribute(name, "");
        return AttributeFormatter.parseArrowWidth(val);
    }

    private int readType()
    {
        String val = reader.getOptions().getAttribute("type", "");
        return AttributeFormatter.parseArrowType(val);
    }

    private DashFormat parseSolidFill()
    {
        CustomDash dash = new CustomDash();
        String val = reader.getOptions().getAttribute("val", "solid");
        dash.setDashStyle(AttributeFormatter.parseDashStyle(val));
        return dash;
    }

    private DashFormat parseCustomDash()
    {
        CustomDashFormat dash = new CustomDashFormat();
        // Only ds children are collected, appended in document order; other children are skipped.
        while (reader.getOptions().readNextChild("custDash"))
        {
            switch (LINE_ELEMENTS.indexOf(reader.getOptions().getLocalName()))
            {
                case 12: // ds
                    ListUtil.add(dash.getDashes(), parseDash());
                    break;
                default:
                    skipUnexpectedTag(reader.getOptions());
                    break;
            }
        }

        return dash;
    }

    private DoublePoint parseDash()
    {
        DoublePoint point = new DoublePoint();
        String dashVal = reader.getOptions().getAttribute("d", "");
        // d becomes X and sp becomes Y of each dash point.
        point.setX(NumericConverter.parseLengthDefault(dashVal, reader.getParseContext()));
        String spacerVal = reader.getOptions().getAttribute("sp", "");
        point.setY(NumericConverter.parseLengthDefault(spacerVal, reader.getParseContext()));
        return point;
    }

    private void parseCommonAttributes(LineFormat3 outline)
    {
        parseWidth(outline);
        parseCompoundType(outline);
        parseCapType(outline);
        parseAlignment(outline);
    }

    private void parseAlignment(LineFormat3 outline)
    {
        String alignment = reader.getOptions().getAttribute("algn", "");
        // Only "in" sets true. Any other non-empty value, such as "ctr", sets false, and an absent
        // attribute leaves the setting unchanged.
        if (StringUtil2.isNotEmpty(alignment))
            outline.setAlignedCenter("in".equals(alignment));
    }

    private void parseCapType(LineFormat3 outline)
    {
        String capAttr = reader.getOptions().getAttribute("cap", "");
        if (StringUtil2.isNotEmpty(capAttr))
            outline.setEndCap(AttributeFormatter.parseLineCap(capAttr));
    }

    private void parseCompoundType(LineFormat3 outline)
    {
        String typeAttr = reader.getOptions().getAttribute("cmpd", "");
        if (StringUtil2.isNotEmpty(typeAttr))
            outline.setCompoundStyle(AttributeFormatter.parseCompoundStyle(typeAttr));
    }

    private void parseWidth(LineFormat3 outline)
    {
        // NaN marks a missing w, so an explicit 0 is still stored.
        double widthAttr = reader.getOptions().getDoubleAttribute("w", Double.NaN);
        if (!Double.isNaN(widthAttr))
            outline.setWidthEmu(widthAttr);
    }

    /**
     * Order defines the case indices used in both switches: gradFill is 0 and ds is 12.
     */
    private static final KeywordTable LINE_ELEMENTS = new KeywordTable(
            "gradFill", "pattFill", "noFill", "solidFill", "prstDash", "custDash", "headEnd",
            "tailEnd", "bevel", "miter", "round", "extLst", "ds");

    private WordmlDocumentReader reader;
}
