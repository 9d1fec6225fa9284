/*
 * Holds line-layout settings read from a LayoutDefinition2's parameters, starting from fixed
 * defaults. The constructor walks the parameters once and switches on each numeric type code. It
 * parses each value into a field or passes it to the inherited horizontal and vertical alignment
 * setters. It then replaces a zero end length and a zero end width with fallback values, and the
 * getters expose the result.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutDefinition2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueElement10;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.util2.KeywordTable;

class ShapeLineStyle extends AlgorithmParameter
{
    /**
     * These defaults apply when the layout has no matching parameter. The inset and angle defaults
     * are also passed to tryParseDouble as its fallback, so a value that fails to parse keeps the
     * same number.
     */
    private int lineType = 1;
    private double startInset = 15;
    private double endInset = 35;

    private double startAngle = 90;
    private double endAngle = 90;

    private int alignment = 2;
    private boolean vertical = false;
    private boolean startCentered = false;
    private boolean endCentered = false;

    private int startLength = 2;
    private int startWidth = 2;
    /**
     * Zero here means unset: after reading the parameters, the constructor turns a zero end length
     * into 1 and a zero end width into 3.
     */
    private int endLength = 0;
    private int endWidth = 0;
    private int startArrow = 2;
    private int endArrow = 1;

    public final int getLineType()
    {
        return lineType;
    }

    public final double getStartInset()
    {
        return startInset;
    }

    public final double getEndInset()
    {
        return endInset;
    }

    public final double getStartAngle()
    {
        return startAngle;
    }

    public final double getEndAngle()
    {
        return endAngle;
    }

    public final int getStartLength()
    {
        return startLength;
    }

    public final int getEndLength()
    {
        return endLength;
    }

    public final int getAlignment()
    {
        return alignment;
    }

    public final int getStartArrow()
    {
        return startArrow;
    }

    public final int getEndArrow()
    {
        return endArrow;
    }

    public final boolean isVertical()
    {
        return vertical;
    }

    public final boolean isStartCentered()
    {
        return startCentered;
    }

    public final boolean isEndCentered()
    {
        return endCentered;
    }

    public ShapeLineStyle(LayoutDefinition2 layout)
    {
        // Parameters are applied in list order, so a later one overwrites an earlier one. A code
        // 30 after a code 41 resets endLength to the start length, while a 41 after a 30 keeps its
        // own value. Codes not listed in the switch are ignored.
        for( ValueElement10 param : layout.getParams() )
        {
            switch( param.getType() )
            {
                case 2:
                    lineType = parseLineType(param.getVal());
                    break;
                case 21:
                    setHorizontalAlign(parseHorizontalAlign(param.getVal()));
                    break;
                case 23:
                    startInset = tryParseDouble(param.getVal(), 15);
                    break;
                case 24:
                    endInset = tryParseDouble(param.getVal(), 35);
                    break;
                case 25:
                    startAngle = tryParseDouble(param.getVal(), 90);
                    break;
                case 26:
                    endAngle = tryParseDouble(param.getVal(), 90);
                    break;
                case 30:
                    startLength = parseHorizontalAlign(param.getVal());
                    endLength = startLength;
                    break;
                case 31:
                    startWidth = parseHorizontalAlign(param.getVal());
                    endWidth = startWidth;
                    break;
                case 41:
                    endLength = parseHorizontalAlign(param.getVal());
                    break;
                case 42:
                    endWidth = parseHorizontalAlign(param.getVal());
                    break;
                case 46:
                    alignment = Int32Helper.parse(param.getVal());
                    break;
                case 48:
                    // Any value other than exactly ctr, including null, leaves the flag false;
                    // vertical works the same way with vert.
                    startCentered = "ctr".equals(param.getVal());
                    break;
                case 49:
                    endCentered = "ctr".equals(param.getVal());
                    break;
                case 50:
                    startArrow = parseVerticalAlign(param.getVal());
                    break;
                case 51:
                    endArrow = parseVerticalAlign(param.getVal());
                    break;
                case 52:
                    vertical = "vert".equals(param.getVal());
                    break;
                case 54:
                    setVerticalAlign(parseVerticalAlign(param.getVal()));
                    break;
            }
        }

        // Worked case: with no code 30, 31, 41 or 42 parameter, lengths end as start 2 and end 1,
        // and widths as start 2 and end 3. An explicit value parsed to 0 is replaced in the same
        // way.
        if( endLength == 0 ) endLength = 1;
        if( endWidth == 0 ) endWidth = 3;
    }

    private int parseLineType(String s)
    {
        // Maps directionLookup index 0 to 1 and index 1 to 2; any other index yields 0.
        switch( directionLookup.indexOf(s) )
        {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }

    private static final KeywordTable directionLookup = new KeywordTable("upr", "grav");
}
