/*
 * Holds a shape outline as two parallel arrays: one verb byte per command, and a flat list of long
 * values that each verb consumes in order. Close takes none, move and line take two, arc and
 * quadratic Bezier take four, and cubic Bezier takes six. The constructors fill these arrays from
 * a point list, a path string with upper- and lower-case commands, a path geometry element whose
 * values are guide formulas, a letter-coded preset path string, or ready-made arrays.
 * toGeometryPath and toPath evaluate each stored value through a ShapeGeometryGuide, scale it by
 * target size over stored width and height, and replay the verbs into a drawable path.
 * applyTransform rewrites the values in place and zeroes the size. Every reader walks verbs and
 * values in lockstep, so the value count must match the verbs.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.MatchCollection;
import com.belvovio.signature.internal.c.a.s.internal.regex.Regex;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PathGeometryElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PointCoordinates;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PointElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextPoint;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PairedChildElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PointCollection2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ArcGeometry;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

/// <summary>
/// Represents path geometry data.
/// Verbs: 0 close, 1 move, 2 line, 3 arc, 4 quadratic Bezier, 5 cubic Bezier.
/// </summary>
class PathData {

    /// <summary>
    /// Path command names, indexed by verb.
    /// </summary>
    public static final NameTable commandNames = new NameTable(new String[]{
            "close",
            "moveTo",
            "lnTo",
            "arcTo",
            "quadBezTo",
            "cubicBezTo"
    });

    /// <summary>
    /// The point data.
    /// </summary>
    private long[] points;
    /// <summary>
    /// The verb data.
    /// </summary>
    private byte[] verbs;
    /// <summary>
    /// Width of path.
    /// </summary>
    private long width;
    /// <summary>
    /// Height of path.
    /// </summary>
    private long height;
    /// <summary>
    /// The fill rule to use.
    /// </summary>
    private byte fillRule = 1;
    /// <summary>
    /// True if there is a stroke.
    /// </summary>
    private boolean stroke = true;
    /// <summary>
    /// Visibility flag of the path.
    /// </summary>
    private boolean visible = true;


    /**
     * Holds the same six names in the same order as commandNames. The PathGeometryElement
     * constructor sizes its arrays from indexOf on this table but stores verbs from commandNames.
     * Both tables must keep one order, or the counted sizes and the written verbs will disagree.
     */
    private static final KeywordTable commandLookup =
            new KeywordTable("close", "moveTo", "lnTo", "arcTo", "quadBezTo", "cubicBezTo");

    /// <summary>
    /// Initializes a new instance of the <see cref="PathData" /> class.
    /// </summary>
    /// <param name="pointList">The point list.</param>
    /// <param name="width">The width.</param>
    /// <param name="height">The height.</param>
    public PathData(List<int[]> pointList, long width, long height)
    {
        // Makes one verb per point: the first is a move (1) and every later one a line (2). No
        // close verb is added, so the outline stays open. Each int[] must hold at least two
        // entries, and only the first two are read. An empty list gives empty arrays. Example:
        // [(0,0),(10,0),(10,5)] gives verbs {1,2,2} and values {0,0,10,0,10,5}.
        verbs = new byte[pointList.size()];
        points = new long[pointList.size() * 2];
        int verbIndex = 0, pointIndex = 0;
        int[] pointBuffer = new int[2];
        for(int index = 0; index < pointList.size(); index++)
        {
            if (index == 0)
            {
                verbs[verbIndex++] = 1;
            }
            else
            {
                verbs[verbIndex++] = 2;
            }

            int[] coords = pointList.get_Item(index);
            points[pointIndex++] = (long)coords[0];
            points[pointIndex++] = (long)coords[1];
        }

        this.width = width;
        this.height = height;
    }

    /// <summary>
    /// Builds an SVG-like path string. Arc segments are skipped.
    /// </summary>
    public final String toSvgString(GeometryGuide[] guides, ShapeAdjustment[] adjustments, String[] gdNames) {
        // num is the read position in points. Every verb case, including the skipped arc, must
        // advance it by the number of values that verb owns, or all later coordinates shift.
        int num = 0;
        String svg = "";
        // The flags come before any drawing command: a zero fill rule adds " F", and a missing
        // stroke adds " S".
        if (fillRule == (byte) 0) {
            svg = " F";
        }
        if (!stroke) {
            svg = StringExtensions.concat(svg,
                    " S");
        }
        for (byte b : verbs) {
            switch (b) {
                case 0:
                    svg = StringExtensions.concat(svg, " Z");
                    break;
                case 1:
                    svg = StringExtensions.concat(svg,
                            StringExtensions.concat(StringExtensions.concat(" M", StringExtensions.join(new String[]{" ", ShapeGeometryGuide.formatValue(points[num], guides, adjustments, gdNames)})), StringExtensions.join(new String[]{" ", ShapeGeometryGuide.formatValue(points[num + 1], guides, adjustments, gdNames)})));
                    num += 2;
                    break;
                case 2:
                    svg = StringExtensions.concat(svg,
                            StringExtensions.concat(StringExtensions.concat(" L", StringExtensions.join(new String[]{" ", ShapeGeometryGuide.formatValue(points[num], guides, adjustments, gdNames)})), StringExtensions.join(new String[]{" ", ShapeGeometryGuide.formatValue(points[num + 1], guides, adjustments, gdNames)})));
                    num += 2;
                    break;
                // Arcs are not written, but their four values are still stepped over so that later
                // commands read the right slots.
                case 3:
                    num += 4;
                    break;
                // A quadratic segment writes its control point and then its end point, four
                // formatted values after " Q".
                case 4:
                    svg = StringExtensions.concat(svg,
                            StringExtensions.concat(StringExtensions.concat(StringExtensions.concat(StringExtensions.concat(" Q", StringExtensions.join(new String[]{" ", ShapeGeometryGuide.formatValue(points[num], guides, adjustments, gdNames)})), StringExtensions.join(new String[]{" ", ShapeGeometryGuide.formatValue(points[num + 1], guides, adjustments, gdNames)})), StringExtensions.join(new String[]{" ", ShapeGeometryGuide.formatValue(points[num + 2], guides, adjustments, gdNames)})), StringExtensions.join(new String[]{" ", ShapeGeometryGuide.formatValue(points[num + 3], guides, adjustments, gdNames)})));
                    num += 4;
                    break;
                case 5:
                    svg = StringExtensions.concat(svg,
                            StringExtensions.concat(StringExtensions.concat(StringExtensions.concat(StringExtensions.concat(StringExtensions.concat(StringExtensions.concat(" C", StringExtensions.join(new String[]{" ", ShapeGeometryGuide.formatValue(points[num], guides, adjustments, gdNames)})), StringExtensions.join(new String[]{" ", ShapeGeometryGuide.formatValue(points[num + 1], guides, adjustments, gdNames)})), StringExtensions.join(new String[]{" ", ShapeGeometryGuide.formatValue(points[num + 2], guides, adjustments, gdNames)})), StringExtensions.join(new String[]{" ", ShapeGeometryGuide.formatValue(points[num + 3], guides, adjustments, gdNames)})), StringExtensions.join(new String[]{" ", ShapeGeometryGuide.formatValue(points[num + 4], guides, adjustments, gdNames)})), StringExtensions.join(new String[]{" ", ShapeGeometryGuide.formatValue(points[num + 5], guides, adjustments, gdNames)})));
                    num += 6;
                    break;
            }
        }
        // Each command letter is appended with a leading space, so trimming drops the space in
        // front of the first token. An empty verb array with default flags gives an empty string.
        svg = StringExtensions.trim(svg);
        return svg;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="PathData" /> class.
    /// </summary>
    /// <param name="path">The path.</param>
    /// <param name="width">The width.</param>
    /// <param name="height">The height.</param>
    public PathData(String path, long width, long height) {
        // Each match is one command letter followed by a run of spaces, digits, '?', 'f' or '-'.
        // Any other character, such as a comma or a dot, ends the match. Text that does not start
        // with a listed letter is skipped.
        MatchCollection matches = Regex.matches(path,
                "[mMZzLlHhVvCcSsQqTtAa][ 0-9?f-]*");
        char[] sepators = new char[]{' ', ','};
        char[] commands = new char[matches.getCount()];
        String[][] numbers = new String[matches.getCount()][];
        int verbsLength = 0;
        int pointsLength = 0;
        // The first pass only sizes the arrays, counting how many verbs and values the second pass
        // will write for each command. Both passes split the tokens the same way, so the counts
        // line up with the writes.
        for (int index = 0; index < matches.getCount(); index++) {
            commands[index] = matches.get_Item(index).getValue().charAt(0);
            // Inserting a space before each '-' lets a sign act as a separator, so "10-5" splits
            // into "10" and "-5".
            numbers[index] = StringExtensions.split(StringExtensions.trim(StringExtensions.replace(StringExtensions.substringFrom(matches.get_Item(index).getValue(), 1), "-",
                    " -")), sepators);
            switch (commands[index]) {
                case 'A':
                case 'a':
                    verbsLength += numbers[index].length / 6;
                    pointsLength += numbers[index].length / 3;
                    break;
                case 'C':
                case 'c':
                    // C needs six numbers per segment: one verb per six numbers and one value per
                    // number. For example, 12 numbers give 2 verbs and 12 values.
                    verbsLength += numbers[index].length / 6;
                    pointsLength += numbers[index].length;
                    break;
                case 'H':
                case 'h':
                    // H and V give one line per number and two values per line, because the other
                    // coordinate is copied from the current point.
                    verbsLength += numbers[index].length;
                    pointsLength += numbers[index].length * 2;
                    break;
                case 'L':
                case 'l':
                    verbsLength += numbers[index].length / 2;
                    pointsLength += numbers[index].length;
                    break;
                case 'M':
                case 'm':
                    verbsLength += numbers[index].length / 2;
                    pointsLength += numbers[index].length;
                    break;
                case 'Q':
                case 'q':
                    verbsLength += numbers[index].length / 4;
                    pointsLength += numbers[index].length;
                    break;
                case 'S':
                case 's':
                    verbsLength += numbers[index].length / 4;
                    // S writes six values per four numbers: a first control point filled in from
                    // the current point, then the four given numbers. For example, 8 numbers give
                    // 2 verbs and 8 + 4 = 12 values.
                    pointsLength += numbers[index].length + (numbers[index].length / 4) * 2;
                    break;
                case 'T':
                case 't':
                    verbsLength += numbers[index].length / 2;
                    // T writes four values per two numbers: a control point copied from the
                    // current point, plus the given end point.
                    pointsLength += numbers[index].length + (numbers[index].length / 2) * 2;
                    break;
                case 'V':
                case 'v':
                    verbsLength += numbers[index].length;
                    pointsLength += numbers[index].length * 2;
                    break;
                case 'Z':
                case 'z':
                    // Close needs one verb and no values.
                    verbsLength += 1;
                    break;
            }
        }
        points = new long[pointsLength];
        verbs = new byte[verbsLength];
        int pointIndex = 0;
        int verbIndex = 0;
        // x and y hold the current point. Relative (lower-case) commands add it to their numbers,
        // and later commands start from it. Both begin at 0.
        long x = 0L;
        long y = 0L;
        for (int index = 0; index < matches.getCount(); index++) {
            commands[index] = matches.get_Item(index).getValue().charAt(0);
            numbers[index] = StringExtensions.split(StringExtensions.trim(StringExtensions.replace(StringExtensions.substringFrom(matches.get_Item(index).getValue(), 1), "-",
                    " -")), sepators);
            switch (commands[index]) {
                case 'C':
                case 'c':
                    // Lower-case c adds the current point to all three points of a segment. The
                    // current point moves to the previous end point only when the next segment
                    // starts (n is a nonzero multiple of 6). Even n is an x value and odd n a y
                    // value. Example: from (10,10), "c 1 1 2 2 3 3" stores (11,11), (12,12),
                    // (13,13).
                    for (int n = 0; n < numbers[index].length; n++) {
                        if (n % 6 == 0) {
                            verbs[verbIndex++] = 5;
                            if (n != 0) {
                                x = points[pointIndex - 2];
                                y = points[pointIndex - 1];
                            }
                        }
                        if (n % 2 == 0) {
                            points[pointIndex++] = (long) Base64Util.parseLong(numbers[index][n]) + (long) ((commands[index] == 'C') ? 0L : x);
                        } else {
                            points[pointIndex++] = (long) Base64Util.parseLong(numbers[index][n]) + (long) ((commands[index] == 'C') ? 0L : y);
                        }
                    }
                    // After the loop the current point is the last written pair, which is the end
                    // point of the final segment.
                    x = points[pointIndex - 2];
                    y = points[pointIndex - 1];
                    break;
                case 'H':
                case 'h':
                    for (int n = 0; n < numbers[index].length; n++) {
                        verbs[verbIndex++] = 2;
                        // Each H number sets x, either absolutely or added to the current x, and
                        // the line keeps the current y.
                        points[pointIndex++] = (long) Base64Util.parseLong(numbers[index][n]) + (long) ((commands[index] == 'H') ? 0L : x);
                        x = points[pointIndex - 1];
                        points[pointIndex++] = y;
                    }
                    break;
                case 'L':
                case 'l':
                    for (int n = 0; n < numbers[index].length; n++) {
                        // The current point is updated coordinate by coordinate. So in relative l,
                        // each pair is offset from the end of the previous line.
                        if (n % 2 == 0) {
                            verbs[verbIndex++] = 2;
                            points[pointIndex++] = (long) Base64Util.parseLong(numbers[index][n]) + (long) ((commands[index] == 'L') ? 0L : x);
                            x = points[pointIndex - 1];
                        } else {
                            points[pointIndex++] = (long) Base64Util.parseLong(numbers[index][n]) + (long) ((commands[index] == 'L') ? 0L : y);
                            y = points[pointIndex - 1];
                        }
                    }
                    break;
                case 'M':
                case 'm':
                    for (int n = 0; n < numbers[index].length; n++) {
                        if (n % 2 == 0) {
                            // Every pair in an M run becomes its own move verb (1), not a line,
                            // and the current point follows the last pair.
                            verbs[verbIndex++] = 1;
                            points[pointIndex++] = (long) Base64Util.parseLong(numbers[index][n]) + (long) ((commands[index] == 'M') ? 0L : x);
                            x = points[pointIndex - 1];
                        } else {
                            points[pointIndex++] = (long) Base64Util.parseLong(numbers[index][n]) + (long) ((commands[index] == 'M') ? 0L : y);
                            y = points[pointIndex - 1];
                        }
                    }
                    break;
                case 'Q':
                case 'q':
                    for (int n = 0; n < numbers[index].length; n++) {
                        // Q works like C, with groups of four numbers. Relative q offsets both
                        // points of a segment from the end of the previous segment.
                        if (n % 4 == 0) {
                            verbs[verbIndex++] = 4;
                            if (n != 0) {
                                x = points[pointIndex - 2];
                                y = points[pointIndex - 1];
                            }
                        }
                        if (n % 2 == 0) {
                            points[pointIndex++] = (long) Base64Util.parseLong(numbers[index][n]) + (long) ((commands[index] == 'Q') ? 0L : x);
                        } else {
                            points[pointIndex++] = (long) Base64Util.parseLong(numbers[index][n]) + (long) ((commands[index] == 'Q') ? 0L : y);
                        }
                    }
                    x = points[pointIndex - 2];
                    y = points[pointIndex - 1];
                    break;
                case 'S':
                case 's':
                    for (int n = 0; n < numbers[index].length; n++) {
                        if (n % 4 == 0) {
                            // Each S segment is emitted as a cubic (5) whose first control point
                            // is the current point, followed by the given control point and end
                            // point. Relative s offsets use that same current point.
                            verbs[verbIndex++] = 5;
                            if (n != 0) {
                                x = points[pointIndex - 2];
                                y = points[pointIndex - 1];
                            }
                            points[pointIndex++] = x;
                            points[pointIndex++] = y;
                        }
                        if (n % 2 == 0) {
                            points[pointIndex++] = (long) Base64Util.parseLong(numbers[index][n]) + (long) ((commands[index] == 'S') ? 0L : x);
                        } else {
                            points[pointIndex++] = (long) Base64Util.parseLong(numbers[index][n]) + (long) ((commands[index] == 'S') ? 0L : y);
                        }
                    }
                    x = points[pointIndex - 2];
                    y = points[pointIndex - 1];
                    break;
                case 'T':
                case 't':
                    for (int n = 0; n < numbers[index].length; n++) {
                        if (n % 2 == 0) {
                            // Each T segment becomes a quadratic (4) whose control point is the
                            // current point, followed by the given end point.
                            verbs[verbIndex++] = 4;
                            if (n != 0) {
                                x = points[pointIndex - 2];
                                y = points[pointIndex - 1];
                            }
                            points[pointIndex++] = x;
                            points[pointIndex++] = y;
                            points[pointIndex++] = (long) Base64Util.parseLong(numbers[index][n]) + (long) ((commands[index] == 'T') ? 0L : x);
                        } else {
                            points[pointIndex++] = (long) Base64Util.parseLong(numbers[index][n]) + (long) ((commands[index] == 'T') ? 0L : y);
                        }
                    }
                    x = points[pointIndex - 2];
                    y = points[pointIndex - 1];
                    break;
                case 'V':
                case 'v':
                    for (int n = 0; n < numbers[index].length; n++) {
                        verbs[verbIndex++] = 2;
                        // V keeps the current x and sets y, either absolutely or relative to the
                        // current y.
                        points[pointIndex++] = x;
                        points[pointIndex++] = (long) Base64Util.parseLong(numbers[index][n]) + (long) ((commands[index] == 'V') ? 0L : y);
                        y = points[pointIndex - 1];
                    }
                    break;
                case 'Z':
                case 'z':
                    // No byte is written here. The verbs array is zero-filled on creation and 0 is
                    // the close verb, so skipping the slot is enough.
                    verbIndex++;
                    break;
            }
        }
        // Width and height are stored as given. Fill rule, stroke and visibility keep their field
        // defaults.
        this.width = width;
        this.height = height;
    }

    /**
     * Keeps the caller's arrays by reference. applyTransform writes into the points array in
     * place, so the caller sees those changes. Nothing checks that the values match the verbs.
     */
    public PathData(byte[] verbs, long[] points, long width, long height, byte fillRule, boolean stroke, boolean visible) {
        this.width = width;
        this.height = height;
        this.verbs = verbs;
        this.points = points;
        this.fillRule = fillRule;
        this.stroke = stroke;
        this.visible = visible;
    }

    /**
     * Copies count values starting at index from the list into a new long array, unboxing each
     * one; a null entry fails when unboxed. The verbs array is kept by reference. count must equal
     * the number of values the verbs consume.
     */
    public PathData(byte[] verbs, List<Long> points, int index, int count, long width, long height, byte fillRule, boolean stroke, boolean visible) {
        this.width = width;
        this.height = height;
        this.verbs = verbs;
        long[] subPoints = new long[count];

        Long[] l =new Long[count];

        points.copyTo(index,l,0,count);
        for(int i = 0; i < l.length; i++)
            subPoints[i] = l[i];

        this.points = subPoints;
        this.fillRule = fillRule;
        this.stroke = stroke;
        this.visible = visible;
    }

    /**
     * Converts both lists to arrays and leaves width and height at zero. As a result, toPath and
     * toGeometryPath fall back to the fixed 1/12700 scale. Fill rule, stroke and visibility keep
     * their defaults.
     */
    public PathData(List<Byte> verbs, List<Long> points) {
        this.width = 0;
        this.height = 0;
        this.verbs = PptHelper.toByteArray(verbs);
        this.points = PptHelper.toLongArray(points);
    }

    /**
     * Creates an empty path: the converters produce an empty path, and append can grow it later.
     */
    public PathData() {
        this.width = 0;
        this.height = 0;
        this.verbs = new byte[0];
        this.points = new long[0];
    }

    /// <summary>
    ///     Initializes a new instance of the <see cref="PathData" /> class.
    /// </summary>
    /// <param name="path">The path.</param>
    /// <param name="intValues"></param>
    /// <param name="globalGuideFormulas"></param>
    public PathData(PathGeometryElement path, Dictionary<String, Integer> intValues, List<GeometryGuide> globalGuideFormulas) {
        // The first pass counts verbs and values so that both arrays are allocated once. Close,
        // and any name that matches none of cases 1 to 5, adds a verb but no values.
        int verbIndex = 0, pointIndex = 0;

        for (NamedValue namedValue : path.getPathCommandArray()) {
            switch (commandLookup.indexOf(namedValue.getName())) {
                case 1:
                    pointIndex += 2;
                    break;
                case 2:
                    pointIndex += 2;
                    break;
                case 3:
                    pointIndex += 4;
                    break;
                case 4:
                    pointIndex += 4;
                    break;
                case 5:
                    pointIndex += 6;
                    break;
            }
            verbIndex++;
        }

        this.points = new long[pointIndex];
        this.verbs = new byte[verbIndex];

        // The second pass writes each verb and resolves every coordinate formula through
        // resolveValue, against intValues and the global guides.
        verbIndex = pointIndex = 0;

        for (NamedValue namedValue : path.getPathCommandArray()) {

            byte verb = (byte) commandNames.indexOf(namedValue.getName());
            verbs[verbIndex++] = verb;

            // Each verb expects a specific element class: PointElement for move, TextPoint for
            // line, ArcGeometry, PairedChildElement for quadratic, and PointCollection2 for cubic.
            // Any other class in that slot throws ClassCastException.
            switch (verb) {
                case 1:
                    PointCoordinates moveData = ((PointElement) namedValue.getElement()).getPoint();
                    points[pointIndex++] = PathData.resolveValue(moveData.getXValue(),
                            intValues, globalGuideFormulas);
                    points[pointIndex++] = PathData.resolveValue(moveData.getYValue(),
                            intValues, globalGuideFormulas);
                    break;
                case 2:
                    PointCoordinates lineData = ((TextPoint) namedValue.getElement()).getData();
                    points[pointIndex++] = PathData.resolveValue(lineData.getXValue(),
                            intValues, globalGuideFormulas);
                    points[pointIndex++] = PathData.resolveValue(lineData.getYValue(),
                            intValues, globalGuideFormulas);
                    break;
                case 3:
                    ArcGeometry arcCommand = ((ArcGeometry) namedValue.getElement());
                    // Arc values are stored as width, height, start angle and sweep angle, the
                    // order toPath and toGeometryPath read them in.
                    points[pointIndex++] = PathData.resolveValue(arcCommand.getWidth(),
                            intValues, globalGuideFormulas);
                    points[pointIndex++] = PathData.resolveValue(arcCommand.getHeight(),
                            intValues, globalGuideFormulas);
                    points[pointIndex++] = PathData.resolveValue(arcCommand.getStartAngle(),
                            intValues, globalGuideFormulas);
                    points[pointIndex++] = PathData.resolveValue(arcCommand.getSweepAngle(),
                            intValues, globalGuideFormulas);
                    break;
                case 4:
                    PairedChildElement quadData = (PairedChildElement) namedValue.getElement();
                    points[pointIndex++] = PathData.resolveValue(quadData.getFirstChild().getXValue(),
                            intValues, globalGuideFormulas);
                    points[pointIndex++] = PathData.resolveValue(quadData.getFirstChild().getYValue(),
                            intValues, globalGuideFormulas);
                    points[pointIndex++] = PathData.resolveValue(quadData.getSecondChild().getXValue(),
                            intValues, globalGuideFormulas);
                    points[pointIndex++] = PathData.resolveValue(quadData.getSecondChild().getYValue(),
                            intValues, globalGuideFormulas);
                    break;
                case 5:
                    PointCollection2 cubicData = (PointCollection2) namedValue.getElement();
                    points[pointIndex++] = PathData.resolveValue(cubicData.getFirstPoint().getXValue(),
                            intValues, globalGuideFormulas);
                    points[pointIndex++] = PathData.resolveValue(cubicData.getFirstPoint().getYValue(),
                            intValues, globalGuideFormulas);
                    points[pointIndex++] = PathData.resolveValue(cubicData.getSecondPoint().getXValue(),
                            intValues, globalGuideFormulas);
                    points[pointIndex++] = PathData.resolveValue(cubicData.getSecondPoint().getYValue(),
                            intValues, globalGuideFormulas);
                    points[pointIndex++] = PathData.resolveValue(cubicData.getThirdPoint().getXValue(),
                            intValues, globalGuideFormulas);
                    points[pointIndex++] = PathData.resolveValue(cubicData.getThirdPoint().getYValue(),
                            intValues, globalGuideFormulas);
                    break;
            }
        }

        // The element's width and height are multiplied by 12700 and converted with
        // TypeHelper.scaleToLong. Fill rule and stroke come from the element, and visibility comes
        // from isExtrusionOk.
        this.width = TypeHelper.scaleToLong(path.getWidth() * 12700.0, 14);
        this.height = TypeHelper.scaleToLong(path.getHeight() * 12700.0, 14);
        this.fillRule = path.getFillMode();
        this.stroke = path.isStroke();
        this.visible = path.isExtrusionOk();
    }

    /**
     * Routes every formula through ShapeGeometryGuide.parseGuideValue, so the constructors resolve
     * guide names and literals the same way.
     */
    private static long resolveValue(String formula, Dictionary<String, Integer> basicFormulas, List<GeometryGuide> globalFormulas) {
        return ShapeGeometryGuide.parseGuideValue(formula, basicFormulas, globalFormulas);
    }

    /// <summary>
    ///     Gets the point data.
    /// </summary>
    public final long[] getPoints() {
        // Returns the internal array, not a copy, so writes by the caller change this path.
        return this.points;
    }

    /// <summary>
    ///     Gets or sets the width.
    /// </summary>
    /// <value>The width.</value>
    public final long getWidth() {
        return this.width;
    }

    /**
     * Width sets the x scale used by toPath and toGeometryPath. Zero or a negative value selects
     * the fixed 1/12700 scale.
     */
    public final void setWidth(long value) {
        this.width = value;
    }

    /// <summary>
    ///     Gets or sets the height.
    /// </summary>
    /// <value>The height.</value>
    public final long getHeight() {
        return this.height;
    }

    /**
     * Height sets the y scale used by toPath and toGeometryPath. Zero or a negative value selects
     * the fixed 1/12700 scale.
     */
    public final void setHeight(long value) {
        this.height = value;
    }

    /// <summary>
    ///     Gets the visible.
    /// </summary>
    /// <value>The visible.</value>
    public final boolean isVisible() {
        return this.visible;
    }

    /// <summary>
    ///     Gets or sets the fill rule.
    /// </summary>
    public final byte getFillRule() {
        return this.fillRule;
    }
    /**
     * toSvgString writes 0 as " F". toGeometryPath passes the value unchanged to GeometryPath.
     */
    public final void setFillRule(byte value) {
        this.fillRule = value;
    }

    /// <summary>
    ///     Gets or sets a value indicating whether this <see cref="PathData" /> is stroke.
    /// </summary>
    /// <value><c>true</c> if stroke; otherwise, <c>false</c>.</value>
    public final boolean isStroke() {
        return this.stroke;
    }

    /**
     * toSvgString writes false as " S". toGeometryPath passes the value to GeometryPath.
     */
    public final void setStroke(boolean value) {
        this.stroke = value;
    }

    /// <summary>
    ///     Gets the verb data.
    /// </summary>
    public final byte[] getVerbs() {
        // Returns the internal array, not a copy. Changing its length through the caller is not
        // possible, but changing entries alters how the values are read.
        return this.verbs;
    }

    /// <summary>
    ///     Converts the path data to a GeometryPath object.
    /// </summary>
    /// <param name="shapeData">The shape data.</param>
    /// <param name="adjustValues">The adjust values.</param>
    /// <param name="adjustFlags">The adjust flags.</param>
    /// <param name="defX">The definition shape position x co-ordinate.</param>
    /// <param name="defY">The definition shape position y co-ordinate.</param>
    /// <param name="defWidth">The definition shape width.</param>
    /// <param name="defHeight">The definition shape height.</param>
    /// <returns>GeometryPath.</returns>
    public final GeometryPath toGeometryPath(ShapeGeometryGuide shapeData, double[] adjustValues, byte[] adjustFlags,
                                             float defX, float defY, float defWidth, float defHeight) {
        // Fill rule and stroke go to the GeometryPath constructor. The defX and defY offsets are
        // divided by 12700 and added to every absolute coordinate, but not to arc sizes.
        GeometryPath graphicsPath = new GeometryPath(this.getFillRule(), this.isStroke());
        double offsetX = defX / 12700.0;
        double offsetY = defY / 12700.0;

        int pi = 0;
        float cx = 0F, cy = 0F;
        // even if specified Width or Height is 0, use value 1 to avoid dividing by zero
        long pathWidth = (this.width > 0 ? this.width : 1);
        long pathHeight = (this.height > 0 ? this.height : 1);
        // default scale is 1 / 12700
        double xAspect = 7.874015748031496e-05, yAspect = 7.874015748031496e-05;
        // The scale is target size over stored size, divided by 12700. Example: stored width 100
        // and defWidth 127000 give 1270/12700 = 0.1, so a stored x of 50 lands at 5 + offsetX.
        // With a zero or negative size the default scale stays.
        if (this.width > 0)
            xAspect = (defWidth / pathWidth) / 12700.0F;
        if (this.height > 0)
            yAspect = (defHeight / pathHeight) / 12700.0F;

        // pi consumes values in lockstep with the verbs, and each case must take exactly the
        // values its verb owns.
        for (byte verb : verbs)
        {
            switch (verb)
            {
                case 0:
                    graphicsPath.closeFigure();
                    break;
                case 1:
                    cx = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, points[pi++]) * xAspect + offsetX);
                    cy = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, points[pi++]) * yAspect + offsetY);
                    graphicsPath.moveTo(cx, cy);
                    break;
                case 2:
                    cx = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, points[pi++]) * xAspect + offsetX);
                    cy = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, points[pi++]) * yAspect + offsetY);
                    graphicsPath.lineTo(cx, cy);
                    break;
                case 3:
                    // Arc width and height are scaled but not offset, because they are sizes. The
                    // two angles go through evaluateAngle without scaling.
                    cx =(float)(shapeData.evaluateGuide(adjustValues, adjustFlags, points[pi++]) * xAspect);
                    cy =(float)(shapeData.evaluateGuide(adjustValues, adjustFlags, points[pi++]) * yAspect);
                    float sa = shapeData.evaluateAngle(adjustValues, adjustFlags, points[pi++]);
                    float da = shapeData.evaluateAngle(adjustValues, adjustFlags, points[pi++]);
                    graphicsPath.arcTo(cx, cy, sa, da);
                    break;
                case 4:
                    float cx1 = (float)( shapeData.evaluateGuide(adjustValues, adjustFlags, points[pi++]) * xAspect + offsetX);
                    float cy1 = (float)( shapeData.evaluateGuide(adjustValues, adjustFlags, points[pi++]) * yAspect + offsetY);
                    float cx2 = (float)(shapeData.evaluateGuide(adjustValues, adjustFlags, points[pi++]) * xAspect + offsetX);
                    float cy2 = (float)( shapeData.evaluateGuide(adjustValues, adjustFlags, points[pi++]) * yAspect + offsetY);
                    graphicsPath.quadraticBezierTo(cx1, cy1, cx2, cy2);
                    cx = cx2;
                    cy = cy2;
                    break;
                case 5:
                    cx1 = (float)( shapeData.evaluateGuide(adjustValues, adjustFlags, points[pi++]) * xAspect + offsetX);
                    cy1 = (float)( shapeData.evaluateGuide(adjustValues, adjustFlags, points[pi++]) * yAspect + offsetY);
                    cx2 = (float)( shapeData.evaluateGuide(adjustValues, adjustFlags, points[pi++]) * xAspect + offsetX);
                    cy2 = (float)( shapeData.evaluateGuide(adjustValues, adjustFlags, points[pi++]) * yAspect + offsetY);
                    float cx3 = (float)( shapeData.evaluateGuide(adjustValues, adjustFlags, points[pi++]) * xAspect + offsetX);
                    float cy3 = (float)( shapeData.evaluateGuide(adjustValues, adjustFlags, points[pi++]) * yAspect + offsetY);
                    graphicsPath.cubicBezierTo(cx1, cy1, cx2, cy2, cx3, cy3);
                    cx = cx3;
                    cy = cy3;
                    break;
            }
        }
        return graphicsPath;
    }

    /// <summary>
    ///     Converts the path data to a GraphicsPath2 object.
    /// </summary>
    /// <param name="shapeData">The shape data.</param>
    /// <param name="adjustValues">The adjust values.</param>
    /// <param name="adjustFlags">The adjust flags.</param>
    /// <param name="defX">The definition shape position x co-ordinate.</param>
    /// <param name="defY">The definition shape position y co-ordinate.</param>
    /// <param name="defWidth">The definition shape width.</param>
    /// <param name="defHeight">The definition shape height.</param>
    /// <returns>GraphicsPath2.</returns>
    public final GraphicsPath2 toPath(ShapeGeometryGuide shapeData, double[] adjustValues, byte[] adjustFlags,
                                      float defX, float defY, float defWidth, float defHeight) {
        // Unlike toGeometryPath, this tracks the current point (lx, ly) itself, because
        // GraphicsPath2 segments are added with explicit start points.
        GraphicsPath2 graphicsPath = new GraphicsPath2();
        double offsetX = defX / 12700.0;
        double offsetY = defY / 12700.0;

        int i = 0;
        float lx = 0f, ly = 0f;
        // even if specified Width or Height is 0, use value 1 to avoid dividing by zero
        long pathWidth = (this.width > 0 ? this.width : 1);
        long pathHeight = (this.height > 0 ? this.height : 1);
        // default scale is 1 / 12700
        double xAspect = 7.874015748031496e-05, yAspect = 7.874015748031496e-05;
        // Uses the same scale rule as toGeometryPath: target size over stored size over 12700, or
        // the default when the stored size is zero or negative.
        if (this.width > 0)
            xAspect = (defWidth / pathWidth) / 12700.0F;
        if (this.height > 0)
            yAspect = (defHeight / pathHeight) / 12700.0F;

        for (byte b : this.verbs)
        {
            switch (b)
            {
                case 0:
                    graphicsPath.closeFigures();
                    break;

                case 1:
                    // A move starts a new figure and only sets the current point. No point is
                    // added until the next segment.
                    graphicsPath.markFigureStart();
                    lx = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, this.points[i++]) * xAspect + offsetX);
                    ly = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, this.points[i++]) * yAspect + offsetY);
                    break;

                case 2:
                    float cx = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, this.points[i++]) * xAspect + offsetX);
                    float cy = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, this.points[i++]) * yAspect + offsetY);
                    // The line runs from the current point, which then moves to the line's end.
                    graphicsPath.addLine(lx, ly, cx, cy);
                    lx = cx;
                    ly = cy;
                    break;

                case 3:
                    float width = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, this.points[i++]) * xAspect);
                    float height = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, this.points[i++]) * yAspect);
                    float startAngle = shapeData.evaluateAngle(adjustValues, adjustFlags, this.points[i++]);
                    float sweepAngle = shapeData.evaluateAngle(adjustValues, adjustFlags, this.points[i++]);

                    // Arcs whose scaled radii add up to less than 0.005 are dropped. Their four
                    // values have already been consumed, so the read position stays aligned.
                    if ((MathUtil.abs(width) + MathUtil.abs(height)) < 0.005)
                        break;

                    // avoid zero radii
                    float zeroValue = 0.00001f;
                    // A zero radius would divide by zero in the radius formula below, so it is
                    // replaced by 0.00001.
                    if (height == 0)
                        height = zeroValue;
                    if (width == 0)
                        width = zeroValue;

                    double stAngleRa = startAngle / 180F * Math.PI;

                    // unequal aspect ratios: recompute the angles in the scaled space
                    if (xAspect / yAspect < 0.9999 || xAspect / yAspect > 1.0001)
                    {
                        // When the x and y scales differ by more than 0.01%, both end angles are
                        // pushed through the scaling as atan2(sin·yAspect, cos·xAspect). Example:
                        // with yAspect twice xAspect, a 45° start becomes atan2(2,1), about 63.4°.
                        double eanAngleRa = (startAngle + sweepAngle) / 180F * Math.PI;
                        stAngleRa = MathUtil.atan2(MathUtil.sin(stAngleRa) * yAspect, MathUtil.cos(stAngleRa) * xAspect);
                        startAngle = (float) (stAngleRa * 180.0 / Math.PI);
                        float newSweep = (float) (MathUtil.atan2(MathUtil.sin(eanAngleRa) * yAspect, MathUtil.cos(eanAngleRa) * xAspect) * 180.0 / Math.PI) - startAngle;
                        // The recomputed sweep keeps the original direction. If the original was
                        // negative but the new one is positive, 360 is subtracted; the mirror case
                        // adds 360. Example: an original of -90 and a recomputed 270 give -90.
                        if (sweepAngle < 0 && newSweep > 0)
                            sweepAngle = newSweep - 360F;
                        else if (sweepAngle > 0 && newSweep <= 0)
                            sweepAngle = newSweep + 360F;
                        else
                            sweepAngle = newSweep;
                    }

                    double aspX = MathUtil.cos(stAngleRa);
                    double aspY = MathUtil.sin(stAngleRa);
                    // Computes the distance from the ellipse center to the point on it at the
                    // start angle: 1/sqrt(cos²/w² + sin²/h²). The center sits that far back from
                    // the current point along the start direction, so the arc begins at the
                    // current point.
                    double radius = MathUtil.sqrt(1.0 / (aspX * aspX / width / width + aspY * aspY / height / height));

                    // addArc takes the bounding box, so the half sizes are subtracted again from
                    // the center. Example: w = h = 10 and start 0 give radius 10, center (lx-10,
                    // ly) and box (lx-20, ly-10, 20, 20).
                    graphicsPath.addArc((float) (lx - aspX * radius) - width, (float) (ly - aspY * radius) - height, width * 2, height * 2, startAngle, sweepAngle);
                    // The current point becomes the last point of the whole path after the arc.
                    // With fewer than two points it resets to (0,0).
                    int count = graphicsPath.getPointCount();
                    if (count < 2)
                        lx = ly = 0f;
                    else
                    {
                        PointF2 p = graphicsPath.getPoints()[count - 1].copy();
                        lx = p.getX();
                        ly = p.getY();
                    }
                    break;

                case 4:
                    float cx1x = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, this.points[i++]) * xAspect + offsetX);
                    float cy1y = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, this.points[i++]) * yAspect + offsetY);
                    float cx2x = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, this.points[i++]) * xAspect + offsetX);
                    float cy2y = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, this.points[i++]) * yAspect + offsetY);
                    // A quadratic is drawn as a cubic, with each inner control point two thirds of
                    // the way from an end point toward the quadratic control point. Example: from
                    // (0,0) with control (3,3) and end (6,0), the cubic controls are (2,2) and
                    // (4,2).
                    graphicsPath.addBezier(lx, ly,
                            lx + ((cx1x - lx) * 2.0F / 3.0F), ly + ((cy1y - ly) * 2.0F / 3.0F),
                            cx2x + ((cx1x - cx2x) * 2.0F / 3.0F), cy2y + ((cy1y - cy2y) * 2.0F / 3.0F), cx2x, cy2y);
                    lx = cx2x;
                    ly = cy2y;
                    break;

                case 5:
                    cx1x = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, this.points[i++]) * xAspect + offsetX);
                    cy1y = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, this.points[i++]) * yAspect + offsetY);
                    cx2x = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, this.points[i++]) * xAspect + offsetX);
                    cy2y = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, this.points[i++]) * yAspect + offsetY);
                    float cx3x = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, this.points[i++]) * xAspect + offsetX);
                    float cy3y = (float) (shapeData.evaluateGuide(adjustValues, adjustFlags, this.points[i++]) * yAspect + offsetY);
                    // The cubic starts at the current point, which then moves to its end point.
                    graphicsPath.addBezier(lx, ly, cx1x, cy1y, cx2x, cy2y, cx3x, cy3y);
                    lx = cx3x;
                    ly = cy3y;
                    break;
            }
        }
        return graphicsPath;
    }

    /// <summary>
    ///     Apply shape transformation to points array.
    /// </summary>
    /// <param name="adjustValues">The adjust values.</param>
    /// <param name="adjustFlags">The adjust flags.</param>
    public final void applyTransform(List<GeometryGuide> adjustValues, byte[] adjustFlags) {
        // index walks points in lockstep with the verbs. Close consumes nothing and is skipped.
        int index = 0;
        // A HashState built from the current width and height converts every x value with
        // digestLeft and every y value with digestRight, using the given adjust values and flags.
        HashState state = new HashState(this.width, this.height);
        for (byte b : this.verbs)
        {
            switch (b)
            {
                case 1:
                case 2:
                    this.points[index] = state.digestLeft(adjustValues, this.points[index], adjustFlags);
                    index++;
                    this.points[index] = state.digestRight(adjustValues, this.points[index], adjustFlags);
                    index++;
                    break;

                case 3:
                    // For arcs, only width and height go through partLeft and partRight. The two
                    // angle values are stepped over unchanged.
                    this.points[index] = state.partLeft(adjustValues, this.points[index], adjustFlags);
                    index++;
                    this.points[index] = state.partRight(adjustValues, this.points[index], adjustFlags);
                    index++;
                    index++;
                    index++;
                    break;

                case 4:
                    this.points[index] = state.digestLeft(adjustValues, this.points[index], adjustFlags);
                    index++;
                    this.points[index] = state.digestRight(adjustValues, this.points[index], adjustFlags);
                    index++;
                    this.points[index] = state.digestLeft(adjustValues, this.points[index], adjustFlags);
                    index++;
                    this.points[index] = state.digestRight(adjustValues, this.points[index], adjustFlags);
                    index++;
                    break;

                case 5:
                    this.points[index] = state.digestLeft(adjustValues, this.points[index], adjustFlags);
                    index++;
                    this.points[index] = state.digestRight(adjustValues, this.points[index], adjustFlags);
                    index++;
                    this.points[index] = state.digestLeft(adjustValues, this.points[index], adjustFlags);
                    index++;
                    this.points[index] = state.digestRight(adjustValues, this.points[index], adjustFlags);
                    index++;
                    this.points[index] = state.digestLeft(adjustValues, this.points[index], adjustFlags);
                    index++;
                    this.points[index] = state.digestRight(adjustValues, this.points[index], adjustFlags);
                    index++;
                    break;
            }
        }
        // Width and height become zero afterwards, so later toPath and toGeometryPath calls use
        // the fixed 1/12700 scale instead of scaling again by the stored size.
        this.height = 0L;
        this.width = 0L;
    }

    /// <summary>
    ///     Initializes a new instance of the <see cref="PathData" /> class for path.
    /// </summary>
    /// <param name="path">The path.</param>
    /// <param name="width">The width.</param>
    /// <param name="height">The height.</param>
    /// <param name="presetGeometry">The preset geometry.</param>
    /// <param name="textGuideValues">The values of guide formulas.</param>
    /// <param name="guideMap">The guides.</param>
    /// <param name="guideValueInfos">The guide values by name.</param>
    public PathData(String path, long width, long height, ShapeGeometry2 presetGeometry, Dictionary<String, Integer> textGuideValues, List<GeometryGuide> guideMap, Dictionary<String, Double> guideValueInfos) {
        MatchCollection matches;
        // Each match is a command letter followed by any non-command characters, so a bare letter
        // is matched too.
        matches = Regex.matches(path,
                "[ABCFLMNQSTUVWXYZ][^ABCFLMNQSTUVWXYZ]*");
        // Only spaces and commas separate values here. Unlike the other string constructor, a '-'
        // is not split out as a separate token.
        char[] separators = new char[]{' ', ','};
        char[] commands = new char[matches.getCount()];
        // StringGrid keeps one row of tokens per command. The second pass and appendArc read rows,
        // cells and first characters from it.
        StringGrid grids = new StringGrid(new String[matches.getCount()][]);

        // The first pass records which letters occur. Once F, N and Z have all been seen, the next
        // index becomes containsSequences, and the second pass stops there. Example: in "M 0 0 Z N
        // F M 1 1" the second pass stops before the second M.
        boolean containsZ = false;
        boolean containsN = false;
        boolean containsF = false;
        // Integer.MIN_VALUE never equals a loop index, so if F, N and Z are not all present the
        // second pass runs to the end.
        int containsSequences = Integer.MIN_VALUE;
        boolean containArcs = false;
        int index;
        for (index = 0; index < matches.getCount(); index++)
        {
            if (containsF && containsN && containsZ && containsSequences ==
                    Integer.MIN_VALUE)
            {
                containsSequences = index;
                break;
            }
            commands[index] = matches.get_Item(index).getValue().charAt(0);

            grids.setRow(index,StringExtensions.split(StringExtensions.trim(StringExtensions.substringFrom(matches.get_Item(index).getValue(), 1)),
                    separators));
            switch (commands[index])
            {
                case 'F':
                    containsF = true;
                    break;
                case 'N':
                    containsN = true;
                    break;
                case 'Z':
                    containsZ = true;
                    break;
                // Arc letters A, B, W and V switch on guide computation below. Only letters before
                // the stop index are checked.
                case 'A':
                case 'B':
                case 'W':
                case 'V':
                    containArcs = true;
                    break;
            }
        }
        List<Long> points = new List();
        List<Byte> verbs = new List();
        double sx = 0, sy = 0;
        double cx = 0, cy = 0;
        int angle = 0;
        int sweep = 0;
        // Start angles for X (anchorAngle) and Y (boxRotate) quarter arcs, picked in turn by the
        // running arc count.
        long[] anchorAngle = new long[]{
                16200000L, 16200000L, 5400000L, 5400000L
        };
        long[] boxRotate = new long[]{
                0L, 10800000L, 10800000L, 0L
        };
        // The adjust arrays are sized to the preset's adjustments and start as zeros.
        // computeGuides fills them only when an arc letter was found, and appendArc is their only
        // reader here.
        double[] adjustValue = new double[presetGeometry.getAdjustments().length];
        byte[] adjustFlags = new byte[presetGeometry.getAdjustments().length];

        if (containArcs)
        {
            // computeGuides takes one-element holder arrays so it can hand back replacement
            // arrays, which are read back right after the call.
            byte[][] flagsHolder = { adjustFlags };
            double[][] valuesHolder = { adjustValue };
            presetGeometry.computeGuides(width, height, flagsHolder, valuesHolder);
            adjustFlags = flagsHolder[0];
            adjustValue = valuesHolder[0];
        }
        ShapeGeometryGuide shapeData = presetGeometry.getShapeData();
        // arcIndex counts every X and Y quarter arc so far, across commands. It chooses each arc's
        // start angle and sweep sign.
        int arcIndex = 0;
        for (index = 0; index < matches.getCount(); index++)
        {
            commands[index] = matches.get_Item(index).getValue().charAt(0);

            grids.setRow(index,StringExtensions.split(StringExtensions.trim(StringExtensions.substringFrom(matches.get_Item(index).getValue(), 1)),
                    separators));

            // Stops at the index recorded by the first pass, before that command is handled.
            if (index == containsSequences)
                break;

            switch (commands[index]) {
                case 'M':
                    // M adds one move for the first pair and a line (2) for each later pair. Every
                    // value is resolved as a guide formula, while cx and cy track the same point
                    // as doubles for the arc commands.
                    verbs.addItem((byte) 1);
                    for (int i = 0; i < grids.getRow(index).length; i++) {
                        char c = grids.getCharAt(index, i, 0);
                        // A token that does not start with a digit is treated as a guide name. For
                        // M it is looked up in guideValueInfos only when present; otherwise it is
                        // parsed as a number, so a leading '-' falls back to parsing.
                        boolean isParameter = (c >= '0' && c <= '9') ? false : true;

                        if (i > 1 && i % 2 == 0) {
                            verbs.addItem((byte) 2);
                        }

                        points.addItem(PathData.resolveValue(grids.getCell(index, i),
                                textGuideValues, guideMap));

                        String ss = grids.getCell(index, i);

                        if (i % 2 == 0)
                            cx = isParameter && (guideValueInfos.containsKey(ss)) ?
                                 guideValueInfos.get_Item(ss) :
                                 Base64Util.parseDouble(ss);
                        else
                            cy = isParameter && (guideValueInfos.containsKey(ss)) ?
                                 guideValueInfos.get_Item(ss) :
                                 Base64Util.parseDouble(ss);
                    }
                    break;

                // L adds one line per pair. A token that does not start with a digit is read from
                // guideValueInfos directly.
                case 'L':
                    for (int i = 0; i < grids.getRow(index).length; i++) {
                        char c = grids.getCharAt(index, i, 0);
                        boolean isParameter = (c >= '0' && c <= '9') ? false : true;

                        if (i % 2 == 0) {
                            verbs.addItem((byte) 2);
                        }

                        points.addItem(PathData.resolveValue(grids.getCell(index, i),
                                textGuideValues, guideMap));

                        if (i % 2 == 0)
                            cx = isParameter ?
                                 guideValueInfos.get_Item(grids.getCell(index, i)) :
                                 Base64Util.parseDouble(grids.getCell(index, i));
                        else
                            cy = isParameter ?
                                 guideValueInfos.get_Item(grids.getCell(index, i)) :
                                 Base64Util.parseDouble(grids.getCell(index, i));
                    }
                    break;

                // C adds one cubic per six values, each resolved as a guide formula.
                case 'C':
                    for (int i = 0; i < grids.getRow(index).length; i++) {
                        if (i % 6 == 0) {
                            verbs.addItem((byte) 5);
                        }

                        points.addItem(PathData.resolveValue(grids.getCell(index, i),
                                textGuideValues, guideMap));
                    }
                    break;

                case 'T':
                case 'U':
                    // T and U read six tokens per ellipse: center x, center y, then two radii that
                    // are doubled into the box size; the fifth and sixth tokens are not read. A
                    // center token that neither parses nor names a guide leaves the current point.
                    for (int i = 0; i < grids.getRow(index).length; i += 6) {
                        PointF2 s;

                        s = new PointF2((float) cx, (float) cy);

                        double[] o = {0.0};
                        if (DoubleUtils.tryParse(grids.getCell(index, i), o)) {
                            s.setX((float) (double) o[0]);
                        } else {
                            Double[] h = {0.0};
                            if (guideValueInfos.tryGetValue(grids.getCell(index, i), h)) {
                                s.setX(h[0].floatValue());
                            }
                        }

                        if (DoubleUtils.tryParse(grids.getCell(index, i + 1), o)) {
                            s.setY((float) (double) o[0]);
                        } else {
                            Double[] m = {0.0};
                            if (guideValueInfos.tryGetValue(grids.getCell(index, i + 1), m)) {
                                s.setY(m[0].floatValue());
                            }
                        }

                        // SizeF2 starts at 1 by 1, so an unreadable radius token leaves a size of
                        // 1, not twice a radius.
                        SizeF2 s1 = new SizeF2(1F, 1F);

                        if (DoubleUtils.tryParse(grids.getCell(index, i + 2), o)) {
                            s1.setWidth((float) (double) o[0]*2);
                        } else {
                            Double[] f = {0.0};
                            if (guideValueInfos.tryGetValue(grids.getCell(index, i + 2), f)) {
                                s1.setWidth(f[0].floatValue()*2);
                            }
                        }

                        if (DoubleUtils.tryParse(grids.getCell(index, i + 3), o)) {
                            s1.setHeight((float) (double) o[0]*2);
                        } else {
                            Double[] w = {0.0};
                            if (guideValueInfos.tryGetValue(grids.getCell(index, i + 3), w)) {
                                s1.setHeight(w[0].floatValue()*2);
                            }
                        }

                        // The box is centered on the given point. Example: "T 10 20 5 5 0 0" gives
                        // a 10 by 10 box at (5, 15).
                        RectangleF2 cs = new RectangleF2(new PointF2(s.getX() - s1.getWidth() / 2,
                                s.getY() - s1.getHeight() / 2), s1.copy());

                        // A full 360° ellipse is appended with isFirst true, so it begins with its
                        // own move.
                        appendArcCurves(cs.getRectangle(), 0F, 360F, true, new List[]{verbs}, new List[]{points});
                        // cx and cy are read back as the last two stored values, in the converted
                        // form produced by appendArcCurves.
                        cx = points.get_Item(points.size() - 2).longValue();
                        cy = points.get_Item(points.size() - 1).longValue();
                    }
                    break;

                case 'A':
                case 'B':
                {
                    // Single-element holders let appendArc move the current point. A and B pass
                    // clockWise false, while V and W pass true.
                    double[] cxHolder = {cx};
                    double[] cyHolder = {cy};
                    appendArc(new List[]{verbs}, new List[]{points}, cxHolder, cyHolder, grids, guideValueInfos, index, width, height, false, adjustFlags, adjustValue, shapeData);
                    cx = cxHolder[0];
                    cy = cyHolder[0];
                    break;
                }

                case 'V':
                case 'W':
                {
                    double[] cxHolder = {cx};
                    double[] cyHolder = {cy};
                    appendArc(new List[]{verbs}, new List[]{points}, cxHolder, cyHolder, grids, guideValueInfos, index, width, height, true, adjustFlags, adjustValue, shapeData);
                    cx = cxHolder[0];
                    cy = cyHolder[0];
                    break;
                }

                // Q adds one quadratic per four values, each resolved as a guide formula.
                case 'Q':
                    for (int i = 0; i < grids.getRow(index).length; i++) {
                        if (i % 4 == 0) {
                            verbs.addItem((byte) 4);
                        }

                        points.addItem(PathData.resolveValue(grids.getCell(index, i),
                                textGuideValues, guideMap));
                    }
                    break;

                case 'Z':
                    verbs.addItem((byte) 0);
                    break;

                // F sets the fill rule to 0 and S turns the stroke off. N matches no case and adds
                // nothing.
                case 'F':
                    this.fillRule = 0;
                    break;

                case 'S':
                    this.stroke = false;
                    break;

                case 'X':
                    // Each X pair appends a quarter arc (3) toward that point. Its radii are the x
                    // and y distances from the current point, converted with
                    // TypeHelper.scaleToLong. Its start angle comes from anchorAngle by arcIndex,
                    // and the sweep is negative for odd counts. Example: the first X arc uses
                    // anchorAngle[0] and -5400000.
                    for (int i = 0; i < grids.getRow(index).length; i++) {
                        char c = grids.getCharAt(index, i, 0);
                        boolean isParameter = (c >= '0' && c <= '9') ? false : true;

                        if (i % 2 == 0) {
                            double px = isParameter ?
                                    guideValueInfos.get_Item(grids.getCell(index, i)) :
                                    Base64Util.parseDouble(grids.getCell(index, i));

                            verbs.addItem((byte) 3);
                            arcIndex++;
                            points.addItem(TypeHelper.scaleToLong(MathUtil.abs(cx - px), 14));
                        } else {
                            points.addItem(TypeHelper.scaleToLong(MathUtil.abs(cy - (isParameter ?
                                            guideValueInfos.get_Item(grids.getCell(index, i)) :
                                            Base64Util.parseDouble(grids.getCell(index, i)))),
                                    14));

                            // Both branches pick the same slot. For arcIndex 1 to 4 it is
                            // arcIndex-1, and from 5 on it cycles by (arcIndex-1) mod 4; for
                            // example, arcIndex 6 uses slot 1.
                            points.addItem(arcIndex >= 5 ?
                                    anchorAngle[(arcIndex - 1) % 4] :
                                    anchorAngle[arcIndex - 1]);

                            points.addItem((long) (arcIndex % 2 == 0 ? 5400000 : -5400000));
                        }
                    }
                    break;

                case 'Y':
                    // Y works like X, but takes start angles from boxRotate and flips the sweep
                    // sign, so the sweep is positive for odd counts.
                    for (int i = 0; i < grids.getRow(index).length; i++) {
                        char c = grids.getCharAt(index, i, 0);
                        boolean isParameter = (c >= '0' && c <= '9') ? false : true;

                        if (i % 2 == 0) {
                            double px = isParameter ?
                                    guideValueInfos.get_Item(grids.getCell(index, i)) :
                                    Base64Util.parseDouble(grids.getCell(index, i));

                            verbs.addItem((byte) 3);
                            arcIndex++;
                            points.addItem(TypeHelper.scaleToLong(MathUtil.abs(cx - px), 14));

                            boolean isBigSweep = px < cx;

                        } else {
                            points.addItem(TypeHelper.scaleToLong(MathUtil.abs(cy - (isParameter ?
                                            guideValueInfos.get_Item(grids.getCell(index, i)) :
                                            Base64Util.parseDouble(grids.getCell(index, i)))),
                                    14));

                            points.addItem(arcIndex >= 5 ?
                                    boxRotate[(arcIndex - 1) % 4] :
                                    boxRotate[arcIndex - 1]);

                            points.addItem((long) (arcIndex % 2 == 0 ? -5400000 : 5400000));
                        }
                    }
                    break;
            }
        }
        // The lists become the final arrays only here, after every command has been handled.
        this.points = PptHelper.toLongArray(points);
        this.verbs = PptHelper.toByteArray(verbs);

        // A zero width or height is replaced by 21600.
        this.width = width != 0 ? width : 21600;
        this.height = height != 0 ? height : 21600;
    }

    /**
     * Turns one A, B, V or W command into cubic segments. Its tokens are read as up to eight
     * numbers: a box corner (0,1), the opposite corner (2,3), a point on the start ray (4,5) and a
     * point on the end ray (6,7). lx and ly carry the current point in and out.
     */
    private void appendArc(List<Byte>[] curVerbs, List<Long>[] curPoints,
                           double[] lx,double[] ly, StringGrid grids,
                           Dictionary<String, Double> guideValuesInfos, int index,
                           float svgWidth,float svgHeight, boolean clockWise,
                           byte[] adjustFlags, double[] adjustValue, ShapeGeometryGuide shapeData) {
        int i = 0;
        long[] arcPara = new long[8];

        for (int j = 0; j < grids.getRow(index).length; j++) {
            char c = grids.getCharAt(index, j, 0);
            boolean isParameter = (c >= '0' && c <= '9') ? false : true;
            if (isParameter) {
                // Guide tokens are looked up with their question mark stripped, rounded with
                // MathUtil.roundToEven and converted with TypeHelper.scaleToLong. Literal tokens
                // are parsed as doubles and truncated to long.
                double mc = lookupValue(guideValuesInfos, grids.getCell(index, j));

                mc = MathUtil.roundToEven(mc);
                arcPara[i++] = TypeHelper.scaleToLong(mc, 14);
            } else {
                arcPara[i++] = (long) Base64Util.parseDouble(grids.getCell(index, j));
            }
        }
        // Half the box width and height, with long division truncating toward zero. Because both
        // are whole numbers, the check below returns only when both are 0.
        long centerw = (arcPara[2] - arcPara[0]) / 2;
        long centerh = (arcPara[3] - arcPara[1]) / 2;
        if (MathUtil.abs(centerw) + MathUtil.abs(centerh) < 0.005) {
            return;
        }

        // Requires at least one verb already in the list. When the arc directly follows a move,
        // runs clockwise and the first corner is negative, the move point is shifted by that
        // corner and its two stored values are rewritten.
        if (curVerbs[0].get_Item(curVerbs[0].size() - 1).byteValue() == 1 &&
                clockWise && (arcPara[0] < 0 || arcPara[1] < 0)) {
            lx[0] = MathUtil.roundToEven(lx[0] - arcPara[0]);
            ly[0] = MathUtil.roundToEven(ly[0] - arcPara[1]);

            curPoints[0].set_Item(curPoints[0].size() - 2, TypeHelper.scaleToLong(lx[0], 14));
            curPoints[0].set_Item(curPoints[0].size() - 1, TypeHelper.scaleToLong(ly[0], 14));
        }

        // Counterclockwise arcs map a start of 0 to 360, clockwise arcs map an end of 0 to 360,
        // and a negative clockwise span gets 360 added. Example: clockwise start 90 and end 0 give
        // delta 270. Counterclockwise start 0 and end 270 give start 360 and delta -90.
        int startAngle = computeArcAngle(arcPara[0], arcPara[1], arcPara[2], arcPara[3], arcPara[4], arcPara[5]);
        if (!clockWise && startAngle == 0) {
            startAngle = 360;
        }
        int endAngle = computeArcAngle(arcPara[0], arcPara[1], arcPara[2], arcPara[3], arcPara[6], arcPara[7]);
        if (clockWise && endAngle == 0) {
            endAngle = 360;
        }
        int delta = endAngle - startAngle;

        if (clockWise && delta < 0) {
            delta += 360;
        }

        // Half sizes and angles pass through shapeData.evaluateGuide, using the adjust values and
        // flags computed in the constructor.
        float ww = shapeData.evaluateGuide(adjustValue, adjustFlags, centerw);
        float wh = shapeData.evaluateGuide(adjustValue, adjustFlags, centerh);
        float st = shapeData.evaluateGuide(adjustValue, adjustFlags, startAngle);
        float ed = shapeData.evaluateGuide(adjustValue, adjustFlags, delta);

        // Uses the same placement as toPath: the ellipse center is set back from the current point
        // by the radius at the start angle, and the box corner is one half size further.
        double aspX = MathUtil.cos(st * Math.PI / 180.0);
        double aspY = MathUtil.sin(st * Math.PI / 180.0);
        double radius = MathUtil.sqrt(1.0 /
                ((aspX * aspX) / ww / ww + (aspY * aspY) / wh / wh));

        float cx = (float) (lx[0] - aspX * radius - ww);
        float cy = (float) (ly[0] - aspY * radius - wh);

        // A zero sweep adds no curves and leaves the current point unchanged. Otherwise the curves
        // are added without a leading move, and the current point becomes the last stored pair.
        if (ed != 0) {
            appendArcCurves(new RectangleF2(cx, cy, ww * 2, wh * 2), st, ed, false,
                    curVerbs, curPoints);
            lx[0] = curPoints[0].get_Item(curPoints[0].size() - 2).longValue();
            ly[0] = curPoints[0].get_Item(curPoints[0].size() - 1).longValue();
        }
    }

    /**
     * Builds the arc in a scratch GraphicsPath2 and copies its points out as cubic segments. The
     * points are read as a start point followed by groups of three (two controls and an end), so
     * count = (points - 1) / 3; for example, 13 points give 4 cubics. Each coordinate is rounded
     * with roundToEven and converted with TypeHelper.scaleToLong.
     */
    private void appendArcCurves(RectangleF2 rect, float startAngle, float sweepAngle, boolean isFirst,
                                 List<Byte>[] curVerbs, List<Long>[] curPoints) {
        GraphicsPath2 temp;
        temp = new GraphicsPath2();
        temp.addArc(rect.getRectangle(), startAngle, sweepAngle);

        PointF2[] p;
        p = temp.getPoints();

        int count = (p.length - 1) / 3;

        // With fewer than four points there is no cubic, so no move is added either.
        if (count > 0 && isFirst) {
            curVerbs[0].addItem((byte) 1);
            curPoints[0].addItem(TypeHelper.scaleToLong(MathUtil.roundToEven(p[0].getX()), 14));
            curPoints[0].addItem(TypeHelper.scaleToLong(MathUtil.roundToEven(p[0].getY()), 14));
        }

        for (int i = 0; i < count * 3; i += 3) {
            curVerbs[0].addItem((byte) 5);
            curPoints[0].addItem(TypeHelper.scaleToLong(MathUtil.roundToEven(p[1 + i].getX()), 14));
            curPoints[0].addItem(TypeHelper.scaleToLong(MathUtil.roundToEven(p[1 + i].getY()), 14));
            curPoints[0].addItem(TypeHelper.scaleToLong(MathUtil.roundToEven(p[2 + i].getX()), 14));
            curPoints[0].addItem(TypeHelper.scaleToLong(MathUtil.roundToEven(p[2 + i].getY()), 14));
            curPoints[0].addItem(TypeHelper.scaleToLong(MathUtil.roundToEven(p[3 + i].getX()), 14));
            curPoints[0].addItem(TypeHelper.scaleToLong(MathUtil.roundToEven(p[3 + i].getY()), 14));
        }
    }

    /**
     * Strips the question mark through PresetGeometryGuides.stripQuestionMark before the lookup.
     * The name must be present, because the result is unboxed.
     */
    private static double lookupValue(Dictionary<String,Double>guideValus, String formula)
    {
        return guideValus.get_Item(PresetGeometryGuides.stripQuestionMark(formula)).doubleValue();
    }

    /**
     * Concatenates verbs and values onto the existing arrays, skipping a null argument; width,
     * height and flags stay unchanged. Each call rebuilds both arrays, and the added values must
     * match the added verbs.
     */
    final void append(byte[] cVerbs, long[] cPoints) {
        List<Byte> verbs = new List<Byte>(SystemArray.toList(SystemArray.wrap(this.verbs)));
        List<Long> points = new List<Long>(SystemArray.toList(SystemArray.wrap(this.points)));

        if (cVerbs != null) {
            verbs.addRange(SystemArray.toList(SystemArray.wrap(cVerbs)));
        }
        if (cPoints != null) {
            points.addRange(SystemArray.toList(SystemArray.wrap(cPoints)));
        }

        this.verbs = PptHelper.toByteArray(verbs);
        this.points = PptHelper.toLongArray(points);
    }

    /**
     * Returns the angle in degrees, 0 to 360, of (x3, y3) as seen from the midpoint of the box
     * with corners (x1, y1) and (x2, y2), counted from +x toward +y.
     */
    final int computeArcAngle(long x1, long y1, long x2, long y2, long x3, long y3) {
        int[] angleOffset = new int[]{0, -180, 180, -360};

        int cx = TypeHelper.scaleToInt(Double.valueOf(MathUtil.roundToEven((x2 + x1) / 2.0)),
                14);
        int cy = TypeHelper.scaleToInt(Double.valueOf(MathUtil.roundToEven((y2 + y1) / 2.0)),
                14);

        // Quadrant 1 is right of center with y at or past it. Quadrant 2 is left of or on the
        // vertical line with y past it. Quadrant 3 is left with y at or before it. Quadrant 4 is
        // right or on the line with y before it. The center matches none and stays 0.
        int quadrant = 0;

        if (x3 > cx && y3 >= cy) {
            quadrant = 1;
        }
        else if (x3 <= cx && y3 > cy) {
            quadrant = 2;
        }
        else if (x3 < cx && y3 <= cy) {
            quadrant = 3;
        }
        else if (x3 >= cx && y3 < cy) {
            quadrant = 4;
        }

        long xx3 = MathUtil.abs(x3);
        float yy2 = (MathUtil.abs(MathUtil.abs(y3) - cy));
        float yy1 = (MathUtil.abs(xx3 - cx));
        // Points on an axis return an exact multiple of 90 without calling atan.
        if (quadrant == 1 && yy2 == 0) {
            return 0;
        }
        if (quadrant == 2 && yy1 == 0) {
            return 90;
        }
        if (quadrant == 3 && yy2 == 0) {
            return 180;
        }
        if (quadrant == 4 && yy1 == 0) {
            return 270;
        }

        // Guards the division below when the horizontal distance is zero.
        if (yy1 == 0) {
            return 0;
        }

        // The atan of vertical over horizontal distance, in degrees, is placed into its quadrant
        // by the offsets and the absolute value: θ, 180−θ, 180+θ or 360−θ. Example: with center
        // (100,50), the point (200,100) is in quadrant 1 with θ = atan(50/100), about 26.57°
        // before rounding.
        return TypeHelper.scaleToInt(Double.valueOf(MathUtil.abs(MathUtil.roundToEven(MathUtil.atan(yy2 / yy1) *
                        180.0 / Math.PI +
                        angleOffset[quadrant - 1]))),
                14);
    }
}
