/*
 * Builds a DmlShape from a path element read through an OoxmlAttributeReader. parse checks the
 * element name, and readPath then reads the fill, the path's own attributes and its child
 * segments. Each child goes to a reader method that consumes its pt elements. Point coordinates
 * and arc values are kept as raw attribute strings, and coordinates or radii that carry a unit
 * trigger ensureMinimumCompliance on the optional listener.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class PathParser extends ShapeXmlHelper
{
    private DmlShape path;
    private OoxmlAttributeReader reader;
    private ComplianceSettings listener;
    /**
     * Positions matter: 0 to 3 are path attributes, 4 to 9 segment elements and 10 the point
     * element, and the switch cases use these indices, so adding a name anywhere but the end
     * shifts them.
     */
    private static final KeywordTable tagNames = new KeywordTable("h", "w", "stroke", "extrusionOk", "close", "lnTo",
            "moveTo", "arcTo", "cubicBezTo", "quadBezTo", "pt");

    private PathParser(OoxmlAttributeReader reader, ComplianceSettings listener)
    {
        this.reader = reader;
        this.listener = listener;
        this.path = new DmlShape();
    }

    static DmlShape parse(OoxmlAttributeReader reader, ComplianceSettings listener)
    {
        // Returns null without reading further when the reader is not on a path element.
        if (!"path".equals(reader.getLocalName())) {
            return null;
        }
        PathParser parser;
        (parser = new PathParser(reader, listener)).readPath();
        return parser.path;
    }

    private void readPath()
    {
        // The fill is read by name before the attribute loop.
        this.path.setFill(readFill());
        // Attributes other than the first four table entries go to reportUnexpectedTag.
        while (reader.nextAttribute()) {
            switch (tagNames.indexOf(reader.getLocalName())) {
                case 0:
                    this.path.setHeight(reader.readLength());
                    continue;
                case 1:
                    this.path.setWidth(reader.readLength());
                    continue;
                case 2:
                    this.path.setStroke(reader.isOn());
                    continue;
                case 3:
                    this.path.setExtrusionOk(reader.isOn());
                    continue;
                default:
                    reportUnexpectedTag(reader);
                    continue;
            }
        }
        // Each child of path becomes one segment, in document order; close carries no data, and
        // unknown children are skipped.
        while (reader.isAtElement("path")) {
            switch (tagNames.indexOf(reader.getLocalName())) {
                case 4:
                    this.path.addSegment(new CloseElement());
                    continue;
                case 5:
                    this.path.addSegment(readLnTo());
                    continue;
                case 6:
                    this.path.addSegment(readMoveTo());
                    continue;
                case 7:
                    this.path.addSegment(readArcTo());
                    continue;
                case 8:
                    this.path.addSegment(readCubicBezTo());
                    continue;
                case 9:
                    this.path.addSegment(readQuadBezTo());
                    continue;
                default:
                    skipUnexpectedTag(reader);
                    continue;
            }
        }
    }

    private int readFill()
    {
        // A missing fill passes the empty string to AttributeFormatter.parseFillType.
        final String s = reader.getAttributeOrDefault("fill", "");
        return AttributeFormatter.parseFillType(s);
    }

    private Copyable readQuadBezTo()
    {
        // Only the first two pt children are kept and later ones are skipped; with fewer than two,
        // the remaining slots stay null.
        ValuePair3[] points = new ValuePair3[2];
        int i = 0;
        while (reader.isAtElement("quadBezTo")) {
            switch (tagNames.indexOf(reader.getLocalName())) {
                case 10:
                    if (i < 2) {
                        points[i++] = readPoint();
                        break;
                    }
                    skipUnexpectedTag(reader);
                    break;
                default:
                    skipUnexpectedTag(reader);
            }
        }
        return new QuadBezierSegment(points);
    }

    private Copyable readCubicBezTo()
    {
        // Only the first three pt children are kept; with fewer, the remaining slots stay null.
        ValuePair3[] points = new ValuePair3[3];
        int i = 0;
        while (reader.isAtElement("cubicBezTo")) {
            switch (tagNames.indexOf(reader.getLocalName())) {
                case 10:
                    if (i < 3) {
                        points[i++] = readPoint();
                        break;
                    }
                    skipUnexpectedTag(reader);
                    break;
                default:
                    skipUnexpectedTag(reader);
            }
        }
        return new CubicBezierSegment(points);
    }

    private Copyable readArcTo()
    {
        ArcGeometry segment = new ArcGeometry();
        // Missing radii become empty strings; the radii are checked for units, while the angles
        // are wrapped as expressions without that check.
        final String s = reader.getAttributeOrDefault("hR", "");
        this.checkReference(s);
        segment.setHRadius(new NumericString(s));
        final String s2 = reader.getAttributeOrDefault("wR", "");
        this.checkReference(s2);
        segment.setWRadius(new NumericString(s2));
        segment.setStartAngle(new ExpressionValue(reader.getAttributeOrDefault("stAng", "")));
        segment.setSwingAngle(new ExpressionValue(reader.getAttributeOrDefault("swAng", "")));
        return segment;
    }

    private void checkReference(final String s)
    {
        // With no listener, values that carry a unit are accepted without any compliance change.
        if (this.listener != null && OoxmlAttributeReader.isMeasureWithUnit(s)) {
            this.listener.ensureMinimumCompliance();
        }
    }

    private Copyable readLnTo()
    {
        LineToSegment segment = new LineToSegment();
        // Each pt overwrites the previous point, so the last one wins.
        while (reader.isAtElement("lnTo")) {
            switch (tagNames.indexOf(reader.getLocalName())) {
                case 10:
                    segment.setPoint(readPoint());
                    continue;
                default:
                    skipUnexpectedTag(reader);
                    continue;
            }
        }
        return segment;
    }

    private ValuePair3 readPoint()
    {
        // Callers reach here only under the pt case, so this check guards other uses; x and y
        // default to empty strings when absent.
        if (!"pt".equals(reader.getLocalName())) {
            throw new IllegalStateException("Cannot read a point from the '{0}' tag. The 'pt' tag is required.");
        }
        final String s = reader.getAttributeOrDefault("x", "");
        this.checkReference(s);
        final String s2 = reader.getAttributeOrDefault("y", "");
        this.checkReference(s2);
        return new ValuePair3(s, s2);
    }

    private Copyable readMoveTo()
    {
        MoveToSegment segment = new MoveToSegment();
        while (reader.isAtElement("moveTo")) {
            switch (tagNames.indexOf(reader.getLocalName())) {
                case 10:
                    // a moveTo takes only its first point
                    segment.setPoint(readPoint());
                    return segment;
                default:
                    skipUnexpectedTag(reader);
                    continue;
            }
        }
        return segment;
    }
}
