/*
 * Reads a chart-properties element in two passes into numbered slots of the holder's cache. The
 * first pass walks the element's attributes, looks up each local name in the keyword table and
 * converts the value with a parser chosen for that keyword. The second pass runs after the reader
 * is reset and walks the child elements, where only the label separator is stored. Unknown
 * attributes are reported as unexpected tags, while unknown child elements are skipped with no
 * warning.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class ChartPropertiesReader
{
    /**
     * Case labels in all three switches are positions in this list, so inserting or reordering an
     * entry shifts every later index and sends values to the wrong slots; new names belong at the
     * end with matching new cases.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable
    (
        "angle-offset",
        "auto-position",
        "auto-size",
        "axis-label-position",
        "axis-position",
        "connect-bars",
        "data-label-number",
        "data-label-symbol",
        "data-label-text",
        "deep",
        "display-label",
        "error-category",
        "error-lower-indicator",
        "error-lower-limit",
        "error-lower-range",
        "error-margin",
        "error-percentage",
        "error-upper-indicator",
        "error-upper-limit",
        "error-upper-range",
        "gap-width",
        "group-bars-per-axis",
        "hole-size",
        "include-hidden-cells",
        "interpolation",
        "interval-major",
        "interval-minor-divisor",
        "japanese-candle-stick",
        "label-arrangement",
        "label-position",
        "label-position-negative",
        "lines",
        "link-data-style-to-source",
        "logarithmic",
        "maximum",
        "mean-value",
        "minimum",
        "origin",
        "overlap",
        "percentage",
        "pie-offset",
        "regression-type",
        "reverse-direction",
        "right-angled-axes",
        "scale-text",
        "series-source",
        "solid-type",
        "sort-by-x-values",
        "spline-order",
        "spline-resolution",
        "stacked",
        "symbol-height",
        "symbol-name",
        "symbol-type",
        "symbol-width",
        "text-overlap",
        "three-dimensional",
        "tick-mark-position",
        "tick-marks-major-inner",
        "tick-marks-major-outer",
        "tick-marks-minor-inner",
        "tick-marks-minor-outer",
        "treat-empty-cells",
        "vertical",
        "visible",
        "rotation-angle",
        "direction",
        "line-break",
        "label-separator",
        "symbol-image",
        "p"
    );

    /**
     * Cache slots do not simply equal keyword positions: from "deep" onward most values go one
     * slot higher, because slot 9 is kept for the label separator read from the child element, and
     * some pairs are crossed, such as "percentage" to slot 41 and "pie-offset" to slot 40.
     */
    static void readChartProperties(ReaderContext context, CacheHolder holder)
    {
        XmlElementReader xml = context.getReader();
        // Loops while moveNext reports another item; each item's local name picks the case, and
        // its value is converted inside that case.
        while (xml.moveNext())
        {
            switch (KEYWORDS.indexOf(xml.getLocalName()))
            {
                // The parsed angle is divided by 65536.0 and stored as a double, so a parsed value
                // of 131072 is kept as 2.0; slot 66 for the rotation angle is filled the same way.
                case 0: holder.getCache().set(0, TextEscaper.parseAngleToInt(xml.getValue()) / 65536.0); break;
                case 1: holder.getCache().set(1, xml.readInt()); break;
                case 2: holder.getCache().set(2, xml.readInt()); break;
                case 3: holder.getCache().set(3, AttributeValueParser.parseAxisPosition(xml.getValue())); break;
                case 4: holder.getCache().set(4, AttributeValueParser.parseValueOrLimit(xml.getValue())); break;
                case 5: holder.getCache().set(5, xml.readInt()); break;
                case 6: holder.getCache().set(6, AttributeValueParser.parseLabelContent(xml.getValue())); break;
                case 7: holder.getCache().set(7, xml.readInt()); break;
                case 8: holder.getCache().set(8, xml.readInt()); break;
                case 9: holder.getCache().set(10, xml.readInt()); break;

                case 10: holder.getCache().set(11, xml.readInt()); break;
                case 11: holder.getCache().set(12, AttributeValueParser.parseErrorBarType(xml.getValue())); break;
                case 12: holder.getCache().set(13, xml.readInt()); break;
                case 13: holder.getCache().set(14, xml.readFloat()); break;
                case 14: holder.getCache().set(15, xml.getValue()); break;
                case 15: holder.getCache().set(16, xml.readFloat()); break;
                // Percent values are scaled like angles, so a parsed value of 32768 is stored as
                // 0.5.
                case 16: holder.getCache().set(17, TextEscaper.parsePercent(xml.getValue()) / 65536.0); break;
                case 17: holder.getCache().set(18, xml.readInt()); break;
                case 18: holder.getCache().set(19, xml.readFloat()); break;
                case 19: holder.getCache().set(20, xml.getValue()); break;
                case 20: holder.getCache().set(21, xml.readLong()); break;
                case 21: holder.getCache().set(22, xml.readInt()); break;
                case 22: holder.getCache().set(23, TextEscaper.parsePercent(xml.getValue()) / 65536.0); break;
                case 23: holder.getCache().set(24, xml.readInt()); break;
                case 24: holder.getCache().set(25, AttributeValueParser.parseSplineType(xml.getValue())); break;
                case 25: holder.getCache().set(26, xml.readFloat()); break;
                case 26: holder.getCache().set(27, xml.readLong()); break;
                case 27: holder.getCache().set(28, xml.readInt()); break;
                case 28: holder.getCache().set(29, AttributeValueParser.parseBarLayout(xml.getValue())); break;
                case 29: holder.getCache().set(30, AttributeValueParser.parseLabelPosition(xml.getValue())); break;
                case 30: holder.getCache().set(31, AttributeValueParser.parseLabelPosition(xml.getValue())); break;
                case 31: holder.getCache().set(32, xml.readInt()); break;

                case 32: holder.getCache().set(33, xml.readInt()); break;
                case 33: holder.getCache().set(34, xml.readInt()); break;
                case 34: holder.getCache().set(35, xml.readFloat()); break;
                case 35: holder.getCache().set(36, xml.readInt()); break;
                case 36: holder.getCache().set(37, xml.readFloat()); break;
                case 37: holder.getCache().set(38, xml.readFloat()); break;

                case 38: holder.getCache().set(39, xml.readLong()); break;
                // Crossed mapping: keyword 39 fills slot 41 while keyword 40 fills slot 40, so
                // slot order does not follow keyword order here.
                case 39: holder.getCache().set(41, xml.readInt()); break;
                case 40: holder.getCache().set(40, xml.readLong()); break;
                case 41: holder.getCache().set(42, AttributeValueParser.parseTrendlineType(xml.getValue())); break;
                case 42: holder.getCache().set(43, xml.readInt()); break;
                case 43: holder.getCache().set(44, xml.readInt()); break;

                case 44: holder.getCache().set(45, xml.readInt()); break;
                case 45: holder.getCache().set(46, AttributeValueParser.parseDataDirection(xml.getValue())); break;
                // Another crossed pair: "solid-type" fills slot 48 and "sort-by-x-values" fills
                // slot 47.
                case 46: holder.getCache().set(48, AttributeValueParser.parseShape3D(xml.getValue())); break;
                case 47: holder.getCache().set(47, xml.readInt()); break;
                case 48: holder.getCache().set(49, xml.readLong()); break;
                case 49: holder.getCache().set(50, xml.readLong()); break;

                case 50: holder.getCache().set(51, xml.readInt()); break;
                case 51: holder.getCache().set(52, CssLengthParser.parsePoints(xml.getValue())); break;
                case 52: holder.getCache().set(53, AttributeValueParser.parseMarkerSymbol(xml.getValue())); break;
                case 53: holder.getCache().set(54, AttributeValueParser.parseMarkerType(xml.getValue())); break;
                case 54: holder.getCache().set(55, CssLengthParser.parsePoints(xml.getValue())); break;
                case 55: holder.getCache().set(56, xml.readInt()); break;

                case 56: holder.getCache().set(57, xml.readInt()); break;
                // "tick-mark-position" jumps to slot 62, while the four tick-mark flags after it
                // keep slots equal to their keyword index, 58 to 61.
                case 57: holder.getCache().set(62, AttributeValueParser.parseTickMarkPosition(xml.getValue())); break;
                case 58: holder.getCache().set(58, xml.readInt()); break;
                case 59: holder.getCache().set(59, xml.readInt()); break;
                case 60: holder.getCache().set(60, xml.readInt()); break;
                case 61: holder.getCache().set(61, xml.readInt()); break;
                case 62: holder.getCache().set(63, AttributeValueParser.parseBlanksAs(xml.getValue())); break;
                case 63: holder.getCache().set(64, xml.readInt()); break;
                case 64: holder.getCache().set(65, xml.readInt()); break;
                case 65: holder.getCache().set(66, TextEscaper.parseAngleToInt(xml.getValue()) / 65536.0); break;
                case 66:
                // These two names share one warning with the same arguments and store nothing in
                // the cache.
                case 67: context.warnImportTag(256, false, "style:chart-properties"); break;
                // Names at positions 68 and later also land here if they appear as attributes,
                // since they are only handled in the child pass.
                default: context.warnUnexpectedTag("style:chart-properties", xml.getLocalName()); break;
            }
        }

        // The second pass starts after reset and loops while the reader reports another element
        // inside chart-properties.
        xml.reset();
        while (xml.atElement("chart-properties"))
        {
            switch (KEYWORDS.indexOf(xml.getLocalName()))
            {
                // Slot 9, which the attribute pass never fills, receives the separator text.
                case 68: holder.getCache().set(9, readLabelSeparator(context)); break;
                case 69: context.warnImportTag(1, true, "chart:chart-properties"); break;
                // Any other child is passed to skipElement and produces no warning, unlike the
                // attribute pass.
                default: xml.skipElement(); break;
            }            
        }
    }

    /**
     * Returns a single space when the label-separator element has no "p" child; with several "p"
     * children each read overwrites the previous one, so the last one wins.
     */
    private static String readLabelSeparator(ReaderContext context)
    {
        String s = " ";
        while (context.getReader().atElement("label-separator"))
        {
            switch (KEYWORDS.indexOf(context.getReader().getLocalName()))
            {
                case 70: s = context.getReader().readText(); break;
                default: context.getReader().skipElement(); break;
            }            
        }
        return s;
    }
}
