/*
 * Parses an ln element into a LineFormat2. readLine first maps the attributes of ln itself (width,
 * compound type, cap and alignment) to numeric codes. It then walks the children, sending fills to
 * a fill reader and reading dash patterns and head and tail arrow ends locally. Every enumerated
 * attribute value is looked up in one shared name table, and each helper switches on the position
 * it finds there, with a default code for missing or unknown text. The reader is kept in a field
 * that readLine sets before any helper runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.XmlCursor;
import com.belvovio.signature.internal.c.a.pd.internal.line.CustomDashStyle;
import com.belvovio.signature.internal.c.a.pd.internal.linestyle.DashStop;
import com.belvovio.signature.internal.c.a.pd.internal.line.DashStyle;
import com.belvovio.signature.internal.c.a.pd.internal.linestyle.DashType;
import com.belvovio.signature.internal.c.a.pd.internal.linestyle.EndArrowStyle;
import com.belvovio.signature.internal.c.a.pd.internal.line.LineEndStyle;
import com.belvovio.signature.internal.c.a.pd.internal.line.LineFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.linestyle.StartArrowStyle;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.values.Measure;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/// <summary>
/// Line reader.
/// </summary>
public class LineReader implements LineSource {
    /**
     * Set by readLine; every private helper reads from it.
     */
    private XmlCursor xmlReader;
    private FillSource lineFillReader;
    /**
     * One table serves element names and attribute values alike, so its positions are the case
     * labels throughout: fills 0 to 3, prstDash 4, custDash 5, headEnd 6, tailEnd 7, end sizes 12
     * to 14, end types 15 to 20, preset dashes 21 to 31, ds 32, alignments 33 and 34, caps 35 to
     * 37, compound types 38 to 42. Reordering any name changes the parse.
     */
    private final static ElementTagIndex tagIndex = new ElementTagIndex("gradFill", "pattFill", "noFill", "solidFill", "prstDash", "custDash",
            "headEnd", "tailEnd", "bevel", "extLst", "miter", "round", "sm", "med", "lg", "none", "triangle", "stealth",
            "diamond", "oval", "arrow", "solid", "dot", "dash", "lgDash", "dashDot", "lgDashDot", "lgDashDotDot",
            "sysDash", "sysDot", "sysDashDot", "sysDashDotDot", "ds", "ctr", "in", "rnd", "sq", "flat", "sng", "dbl",
            "thickThin", "thinThick", "tri");


    /// <summary>
    /// Reads a line from the node.
    /// </summary>
    /// <param name="reader">XML reader.</param>
    /// <returns>Line.</returns>
    public LineFormat2 readLine(final XmlCursor reader) {
        if (!"ln".equals(reader.getName())) {
            return null;
        }

        xmlReader = reader;
        LineFormat2 line = new LineFormat2();
        // The attributes are read while the reader still sits on ln, before the child loop moves
        // it on.
        readLineProperties(line);
        readLineChildren(line);
        return line;
    }


    private void readLineChildren(final LineFormat2 line) {
        while (xmlReader.isElement("ln")) {
            // A later fill or dash element replaces an earlier one, since each case calls a
            // setter.
            switch (tagIndex.indexOf(xmlReader.getName())) {
                case 3:
                case 2:
                case 0:
                case 1:
                    line.setPaint(getLineFillReader().readFill(xmlReader));
                    break;

                case 4:
                    line.setDashStyle(readPresetDash());
                    break;

                case 5:
                    line.setDashStyle(readCustomDash());
                    break;

                case 6:
                    // A new arrow style is installed first and then filled from the headEnd
                    // attributes, so each headEnd replaces the previous start arrow.
                    line.setStartArrow(new StartArrowStyle());
                    readLineEnd(line.getStartArrow());
                    break;

                case 7:
                    line.setEndArrow(new EndArrowStyle());
                    readLineEnd(line.getEndArrow());
                    break;

                case 9:
                case 8:
                case 10:
                case 11:
                    xmlReader.skip();
                    break;

                default:
                    xmlReader.skip();
                    break;
            }
        }
    }


    private void readLineEnd(final LineEndStyle end) {
        // Width comes from w and alignment from len, both through the same size mapping; the type
        // comes from the type attribute.
        end.setWidth(readEndSize("w"));
        end.setType(readEndType());
        end.setAlignment(readEndSize("len"));
    }


    private int readEndSize(final String attr) {
        String sizeValue = xmlReader.getAttribute(attr, StringHelper.EMPTY);
        // sm gives 0, med 2 and lg 1; a missing or unknown value gives 0. A value that is in the
        // table but belongs to another group, such as dash at 23, also lands in default.
        switch (tagIndex.indexOf(sizeValue)) {
            case 12:
                return 0;

            case 13:
                return 2;

            case 14:
                return 1;

            default:
                return 0;
        }
    }


    private int readEndType() {
        String endTypeValue = xmlReader.getAttribute("type", StringHelper.EMPTY);
        // none 0, arrow 1, diamond 2, oval 3, stealth 4, triangle 5, other text 0; e.g.
        // type="stealth" is position 17 and returns 4.
        switch (tagIndex.indexOf(endTypeValue)) {
            case 15:
                return 0;

            case 16:
                return 5;

            case 17:
                return 4;

            case 18:
                return 2;

            case 19:
                return 3;

            case 20:
                return 1;

            default:
                return 0;
        }
    }


    private DashType readPresetDash() {
        DashStyle style = new DashStyle();
        String val = xmlReader.getAttribute("val", StringHelper.EMPTY);
        // Positions 21 to 31 become dash indexes, e.g. val="sysDot" sits at 29 and becomes 10, and
        // val="dash" at 23 becomes 1; an unknown value leaves the DashStyle with whatever index it
        // starts with.
        switch (tagIndex.indexOf(val)) {
            case 21:
                style.setDashIndex(0);
                break;

            case 24:
                style.setDashIndex(4);
                break;

            case 23:
                style.setDashIndex(1);
                break;

            case 27:
                style.setDashIndex(6);
                break;

            case 22:
                style.setDashIndex(3);
                break;

            case 28:
                style.setDashIndex(7);
                break;

            case 29:
                style.setDashIndex(10);
                break;

            case 25:
                style.setDashIndex(2);
                break;

            case 30:
                style.setDashIndex(8);
                break;

            case 31:
                style.setDashIndex(9);
                break;

            case 26:
                style.setDashIndex(5);
                break;

            default:
                break;
        }

        return style;
    }


    private DashType readCustomDash() {
        CustomDashStyle style = new CustomDashStyle();
        // Only ds children become stops, appended in document order; anything else is skipped.
        while (xmlReader.isElement("custDash")) {
            switch (tagIndex.indexOf(xmlReader.getName())) {
                case 32:
                    style.getPoints().addItem(readDashStop());
                    break;

                default:
                    xmlReader.skip();
                    break;
            }
        }

        return style;
    }


    private DashStop readDashStop() {
        DashStop stop = new DashStop();
        // A missing d or sp attribute gives a zero-length dash or space.
        stop.setDash(new Measure(xmlReader.getDoubleAttribute("d", 0.0)));
        stop.setSpace(new Measure(xmlReader.getDoubleAttribute("sp", 0.0)));
        return stop;
    }


    private void readLineProperties(final LineFormat2 line) {
        line.setWidth(readWidth());
        line.setDashPattern(readCompoundType());
        line.setCapType(readCap());
        line.setAlignment(readAlignment());
    }


    private int readAlignment() {
        // ctr gives 0 and in gives 1; a missing attribute also gives 0.
        String aligStr = xmlReader.getAttribute("algn", StringHelper.EMPTY);
        switch (tagIndex.indexOf(aligStr)) {
            case 33:
                return 0;

            case 34:
                return 1;

            default:
                return 0;
        }
    }


    private int readCap() {
        String capStr = xmlReader.getAttribute("cap", StringHelper.EMPTY);
        // rnd 2, sq 0, flat 1; a missing cap defaults to 1, the same code as flat.
        switch (tagIndex.indexOf(capStr)) {
            case 35:
                return 2;

            case 36:
                return 0;

            case 37:
                return 1;

            default:
                return 1;
        }
    }


    private int readCompoundType() {
        String compStr = xmlReader.getAttribute("cmpd", StringHelper.EMPTY);
        // sng 0, dbl 1, thickThin 2, thinThick 3, tri 4; a missing cmpd gives 0, like sng.
        switch (tagIndex.indexOf(compStr)) {
            case 38:
                return 0;

            case 39:
                return 1;

            case 40:
                return 2;

            case 41:
                return 3;

            case 42:
                return 4;

            default:
                return 0;
        }
    }


    private double readWidth() {
        // Raw double from w, 0.0 when absent; no unit conversion is done here.
        return xmlReader.getDoubleAttribute("w", 0.0);
    }


    /// <summary>
    /// Gets line fill reader.
    /// </summary>
    public FillSource getLineFillReader() {
        // Lazily a V4Header; setting null makes the next call create a new one.
        if (lineFillReader == null) {
            lineFillReader = new V4Header();
        }

        return lineFillReader;
    }


    /// <summary>
    /// Sets line fill reader.
    /// </summary>
    public void setLineFillReader(final FillSource value) {
        lineFillReader = value;
    }

}
