/*
 * Builds the list of SVG path segments from path data tokens. parsePathSegList walks the end value
 * with a Cursor, and each command token selects a SegmentParser for that command. The chosen
 * segment parser reads its arguments from the same cursor and appends to the shared
 * PathSegListBuilder. A bare number reuses the last chosen segment parser. The walk stops without
 * error at an unknown token, a number before any command or a failed segment parse, returning
 * whatever segments were built; parse simply delegates here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers;

import com.belvovio.signature.internal.c.a.pd.internal.builder.PathSegListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSeg;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NodeRef;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.AbstractAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.ArcAbsParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.ArcRelParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.ClosePathParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.CubicCurveAbsParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.CubicCurveRelParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.HorizontalLineAbsParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.HorizontalLineRelParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.LineToAbsParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.LineToRelParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.MoveToAbsParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.MoveToRelParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.QuadraticCurveAbsParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.QuadraticCurveRelParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.SegmentParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.SmoothCubicCurveAbsParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.SmoothCubicCurveRelParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.SmoothQuadraticCurveAbsParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.SmoothQuadraticCurveRelParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.VerticalLineAbsParser;
import com.belvovio.signature.internal.c.a.pd.internal.pathsegments.VerticalLineRelParser;
import com.belvovio.signature.internal.c.a.pd.internal.abnf.PathDataParser;
import com.belvovio.signature.internal.c.a.pd.internal.cursors.Cursor;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;

public class PathSegListParser extends AbstractAttributeParser
{
    @Override
    public ValueBuilder<GenericList<SVGPathSeg>> getParser(IBrowsingContext context)
    {
        // A new builder is created on each call, so segments never carry over from one parse to
        // the next.
        return new PathSegListBuilder(context);
    }


    /**
     *  Parse the given sequence of tokens as path segment list.
     *
     * @param context The browsing context.
     * @param parser The parser holding the tokens.
     * @return The output of the parser.
     */
    public GenericList<SVGPathSeg> parsePathSegList(IBrowsingContext context, PathDataParser parser)
    {
        // A missing end value is not an error; the result is the builder's empty list.
        NodeRef values = parser.getEndValue();
        PathSegListBuilder builder = (PathSegListBuilder) this.getParser(context);

        if (values == null)
        {
            return builder.getValues();
        }

        Cursor cursor = Cursor.create(values);
        // Holds the parser of the most recent command and keeps it across iterations so that bare
        // numbers can repeat it.
        SegmentParser segment = null;

        do
        {
            switch (cursor.current().getKind())
            {
                case 17:
                case 24:
                    // a number without command repeats the previous segment
                    if (segment == null)
                    {
                        // segment is only ever assigned a parser, so it is null only when a number
                        // comes before any command, and the returned list is then empty.
                        return builder.getValues();
                    }
                    // After repeat, the cursor steps back one token. The parse call below
                    // therefore starts one token before this number, which is the same relative
                    // position a command token gives it before its first argument.
                    segment.repeat();
                    cursor.movePrevious();
                    break;

                // These cases only choose the SegmentParser, with separate classes for absolute
                // and relative variants; the command's arguments are read by the parse call after
                // the switch.
                case 4:
                    segment = new ClosePathParser();
                    break;

                case 7:
                    segment = new CubicCurveAbsParser();
                    break;

                case 8:
                    segment = new CubicCurveRelParser();
                    break;

                case 11:
                    segment = new ArcAbsParser();
                    break;

                case 12:
                    segment = new ArcRelParser();
                    break;

                case 19:
                    segment = new HorizontalLineAbsParser();
                    break;

                case 20:
                    segment = new HorizontalLineRelParser();
                    break;

                case 27:
                    segment = new LineToAbsParser();
                    break;

                case 28:
                    segment = new LineToRelParser();
                    break;

                case 34:
                    segment = new MoveToAbsParser();
                    break;

                case 35:
                    segment = new MoveToRelParser();
                    break;

                case 43:
                    segment = new QuadraticCurveAbsParser();
                    break;
                case 44:
                    segment = new QuadraticCurveRelParser();
                    break;
                case 54:
                    segment = new SmoothCubicCurveAbsParser();
                    break;
                case 55:
                    segment = new SmoothCubicCurveRelParser();
                    break;
                case 56:
                    segment = new SmoothQuadraticCurveAbsParser();
                    break;
                case 57:
                    segment = new SmoothQuadraticCurveRelParser();
                    break;
                case 60:
                    segment = new VerticalLineAbsParser();
                    break;
                case 61:
                    segment = new VerticalLineRelParser();
                    break;
                default:
                    // An unknown token ends parsing quietly with the segments already built
                    // instead of raising a syntax error.
                    return builder.getValues();
            }

            // The segment parser reads its arguments from the shared cursor and adds to the
            // builder. A false result stops the walk and returns the segments built so far.
            if (!segment.parse(cursor, builder))
            {
                return builder.getValues();
            }
        } while (cursor.moveNext());

        return builder.getValues();
    }

    @Override
    public TypeKey getValueType()
    {
        // The reported type is nullable SVGPathSeg, the element type.
        return TypeKey.ofNullable(SVGPathSeg.class);
    }

    @Override
    public Object parse(IBrowsingContext context, PathDataParser parser)
    {
        return parsePathSegList(context, parser);
    }

}
