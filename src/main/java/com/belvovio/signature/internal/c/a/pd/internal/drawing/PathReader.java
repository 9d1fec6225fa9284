/*
 * Parses a path element into a PathBuilder. readPath checks the element name, starts a fresh
 * builder and reads the path's h, w, stroke and fill attributes. Each close, lnTo, moveTo, arcTo,
 * cubicBezTo and quadBezTo child then becomes a segment, appended in document order. Point-bearing
 * segments gather their pt children through readPoint, which keeps coordinates as text. The reader
 * and builder live in fields set by readPath, so the private methods only work after it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.layout10.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.path.ArcAngle;
import com.belvovio.signature.internal.c.a.pd.internal.path.ArcRadius;
import com.belvovio.signature.internal.c.a.pd.internal.path.ArcTo;
import com.belvovio.signature.internal.c.a.pd.internal.path.CloseSegment;
import com.belvovio.signature.internal.c.a.pd.internal.path.CubicCurve;
import com.belvovio.signature.internal.c.a.pd.internal.path.LineToSegment;
import com.belvovio.signature.internal.c.a.pd.internal.path.MoveToSegment;
import com.belvovio.signature.internal.c.a.pd.internal.path.PathBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.path.PathPoint;
import com.belvovio.signature.internal.c.a.pd.internal.path.PathSegment;
import com.belvovio.signature.internal.c.a.pd.internal.path.QuadCurve;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/// <summary>
/// The path reader class.
/// </summary>
public class PathReader {
    private PathBuilder pathBuilder;
    private XmlReader xmlReader;
    /**
     * Positions are case labels: segments 0 to 5, fill modes 6 to 11, pt 12.
     */
    private final static ElementTagIndex tagIndex = new ElementTagIndex("close", "lnTo", "moveTo", "arcTo", "cubicBezTo", "quadBezTo", "darken",
            "darkenLess", "lighten", "lightenLess", "norm", "none", "pt");


    private void readPathBody() {
        // -1.0 marks a missing h or w; stroke defaults to true.
        pathBuilder.setHeight(xmlReader.getDoubleAttribute("h", -1.0));
        pathBuilder.setWidth(xmlReader.getDoubleAttribute("w", -1.0));
        pathBuilder.setStroke(xmlReader.getBoolAttribute("stroke", true));
        pathBuilder.setFill(readFillMode());
        String name = "path";
        // The attributes are taken before this loop moves the reader into the children.
        while (xmlReader.isElement(name)) {
            // Unknown children, including any pt directly under path, are skipped.
            switch (tagIndex.indexOf(xmlReader.getName())) {
                case 0:
                    pathBuilder.add(readClose());
                    break;

                case 1:
                    pathBuilder.add(readLineTo());
                    break;

                case 2:
                    pathBuilder.add(readMoveTo());
                    break;

                case 3:
                    pathBuilder.add(readArcTo());
                    break;

                case 4:
                    pathBuilder.add(readCubicBezTo());
                    break;

                case 5:
                    pathBuilder.add(readQuadBezTo());
                    break;

                default:
                    xmlReader.skip();
                    break;
            }
        }
    }


    private int readFillMode() {
        String fillMode = xmlReader.getAttribute("fill", StringHelper.EMPTY);
        // darken 0, darkenLess 1, lighten 2, lightenLess 3, none 4, norm 5; a missing or unknown
        // fill gives 5, the same code as norm.
        switch (tagIndex.indexOf(fillMode)) {
            case 9:
                return 3;

            case 10:
                return 5;

            case 7:
                return 1;

            case 8:
                return 2;

            case 11:
                return 4;

            case 6:
                return 0;

            default:
                return 5;
        }
    }


    private PathSegment readQuadBezTo() {
        // Exactly two slots: a third pt is skipped, and with fewer pts the unfilled slots stay
        // null when passed to QuadCurve.
        PathPoint[] points = new PathPoint[2];
        int count = 0;
        while (xmlReader.isElement("quadBezTo")) {
            switch (tagIndex.indexOf(xmlReader.getName())) {
                case 12:
                    if (count < points.length) {
                        points[count] = readPoint();
                        count++;
                    } else {
                        xmlReader.skip();
                    }
                    break;

                default:
                    xmlReader.skip();
                    break;
            }
        }

        return new QuadCurve(points);
    }


    private PathSegment readCubicBezTo() {
        // Same as the quadratic case with three slots, e.g. four pt children fill points[0] to
        // points[2] and the fourth is skipped.
        PathPoint[] points = new PathPoint[3];
        int count = 0;
        String name = "cubicBezTo";
        while (xmlReader.isElement(name)) {
            switch (tagIndex.indexOf(xmlReader.getName())) {
                case 12:
                    if (count < points.length) {
                        points[count] = readPoint();
                        count++;
                    } else {
                        xmlReader.skip();
                    }
                    break;

                default:
                    xmlReader.skip();
                    break;
            }
        }

        return new CubicCurve(points);
    }


    private PathSegment readArcTo() {
        ArcTo arc = new ArcTo();
        // Radii and angles are kept as raw attribute text for ArcRadius and ArcAngle to interpret;
        // no children of arcTo are read here.
        arc.setWidthRadius(new ArcRadius(xmlReader.getAttribute("wR", "")));
        arc.setHeightRadius(new ArcRadius(xmlReader.getAttribute("hR", "")));
        arc.setStartAngle(new ArcAngle(xmlReader.getAttribute("stAng", "")));
        arc.setSweepAngle(new ArcAngle(xmlReader.getAttribute("swAng", "")));
        return arc;
    }


    /**
     * Static because a close segment takes nothing from the XML.
     */
    private static PathSegment readClose() {
        return new CloseSegment();
    }


    private PathSegment readLineTo() {
        LineToSegment line = new LineToSegment();
        String name = "lnTo";
        // Every pt child becomes a point, so one lnTo may carry several.
        while (xmlReader.isElement(name)) {
            switch (tagIndex.indexOf(xmlReader.getName())) {
                case 12:
                    line.add(readPoint());
                    break;

                default:
                    xmlReader.skip();
                    break;
            }
        }

        return line;
    }


    private PathPoint readPoint() {
        // Callers reach this only from their pt case, so the guard fires only if that check is
        // bypassed.
        if (!"pt".equals(xmlReader.getName())) {
            throw new InvalidOperationException2("Cannot read a point from the '{0}' tag. The 'pt' tag is required.");
        }

        // Coordinates stay as text; PathPoint decides how to interpret them.
        String xText = xmlReader.getAttribute("x", StringHelper.EMPTY);
        String yText = xmlReader.getAttribute("y", StringHelper.EMPTY);
        return new PathPoint(xText, yText);
    }


    private PathSegment readMoveTo() {
        MoveToSegment move = new MoveToSegment();
        String name = "moveTo";
        while (xmlReader.isElement(name)) {
            switch (tagIndex.indexOf(xmlReader.getName())) {
                // Returns right after the first pt, so later pts in the same moveTo are not read
                // here; with no pt, setPoint is never called.
                case 12:
                    move.setPoint(readPoint());
                    return move;

                default:
                    xmlReader.skip();
                    break;
            }
        }
        return move;
    }


    /// <summary>
    /// Reads a path from the node.
    /// </summary>
    /// <param name="reader">XML reader.</param>
    /// <returns>Path builder.</returns>
    public PathBuilder readPath(final XmlReader reader) {
        // Non-path elements give null and leave both fields unchanged.
        if (!"path".equals(reader.getName())) {
            return null;
        }

        xmlReader = reader;
        // A new builder for each call keeps segments of an earlier path out of this one.
        pathBuilder = new PathBuilder();
        readPathBody();
        return pathBuilder;
    }

}
