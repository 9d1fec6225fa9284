/*
 * Turns parsed SVG elements into ApsPath drawing nodes and adds them to a Canvas, resolving
 * lengths, transforms, clip paths, styles, markers and a Gaussian-blur filter along the way. Path
 * data goes through three stages in convertPathElement. First the d string is respaced into
 * tokens. Next the tokens are grouped into numbered PathCommands, with implicit repeats split off
 * by splitImplicitCommands. Last, the commands are walked with a current point to emit polyline,
 * curve and arc segments into PathFigures. Most render methods build their path from a
 * ShapeConverter conversion, while renderElement uses convertPathElement and renderLineElement
 * uses its x1 to y2 attributes; each then applies clipping, transform and style in its own order.
 * Clip references are looked up in the definitions map and filter references through the style
 * processor's element index, and a blurred element is added as a PNG image instead of a path.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.colorfilter.BlurFilter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.GradientBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.BrushFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrGradientBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrSolidBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientStop;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Decimal2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.GeometryPathVisitor;
import com.belvovio.signature.internal.external.engine.pd.internal.svgdom.SvgNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Instances keep per-conversion scratch state in instance fields such as coordinates, so one
 * instance must not run two conversions at the same time.
 */
class SvgElementRenderer {
    private static final Regex2 urlPattern = new Regex2("(url\\()?('?)#([^']*)('?)\\)", 66);
    private LengthResolver lengthParser;
    private ShapeConverter pathFactory;
    private final TransformParser styleContext;
    private final Map<Integer, Float> coordBuffer = new HashMap<Integer, Float>();
    private SvgStyleProcessor styleApplier;
    private SvgParser document;
    /**
     * Maps element ids to nodes for clip-path lookups; buildClipPath only reads it, and
     * getDefinitions returns this same map object.
     */
    private final Map<String, SvgNode> definitions = new HashMap<String, SvgNode>();
    /**
     * Path command letters; any character found here is padded with spaces while path data is
     * respaced. The field is static, yet each constructor reassigns it with the same twenty
     * letters.
     */
    private static List<Character> commandChars;
    /**
     * Pending polyline points as a flat buffer: keys 0, 1, 2, … hold x, y, x, y in order, so
     * size() is the next key and the last point sits at size()-2 and size()-1. It is flushed into
     * a PolyLineSegment and swapped for a fresh map whenever a moveto, curve, close or arc breaks
     * the straight run.
     */
    private Map<Integer, Float> coordinates = new HashMap<Integer, Float>();
    /**
     * Internal codes 9 to 16, the C, c, S, s, Q, q, T and t commands as numbered by
     * getCommandIndex; each of these is handed whole to ShapeConverter.appendCurveCommand.
     */
    private final List<Integer> curveCodes;
    /**
     * Internal codes of M and m. A close right after either of these draws nothing, and a curve
     * followed by one of them closes its figure.
     */
    private final List<Integer> moveCodes;
    private final List<Integer> pathDataIndices = new LinkedList<Integer>();
    /**
     * Lookup table: positions 0 to 19 are the path command letters translated by getCommandIndex,
     * 20 to 23 the line endpoint attributes read by renderLineElement, 24 to 29 the shape tags
     * used by buildClipPath and getShapeBounds, and 30 the blur primitive matched in
     * applyFilterReference.
     */
    private static final ElementTagIndex commandTokens = new ElementTagIndex("M", "m", "Z", "z", "L", "l", "H",
            "h", "V", "v", "C", "c", "S", "s", "Q", "q", "T", "t", "A", "a", "x1", "y1", "x2", "y2", "circle",
            "ellipse", "path", "polygon", "rect", "polyline", "feGaussianBlur");

    /**
     * Wires the helpers around shared collaborators: the ShapeConverter and the SvgStyleProcessor
     * both receive the same LengthResolver and TransformParser that this renderer keeps.
     */
    SvgElementRenderer(SvgParser document, LengthResolver lengthParser, TransformParser styleContext) {
        pathDataIndices.addAll(Arrays.asList(10, 18, 6, 4, 1, 14, 12, 16, 8));
        commandChars = new LinkedList<Character>();
        commandChars.addAll(Arrays.asList('M', 'm', 'Z', 'z', 'L', 'l', 'H', 'h', 'V', 'v', 'C', 'c',
                'S', 's', 'Q', 'q', 'T', 't', 'A', 'a'));
        curveCodes = new LinkedList<Integer>();
        curveCodes.addAll(Arrays.asList(9, 10, 11, 12, 13, 14, 15, 16));
        moveCodes = new LinkedList<Integer>();
        moveCodes.addAll(Arrays.asList(0, 1));
        this.document = document;
        this.lengthParser = lengthParser;
        pathFactory = new ShapeConverter(lengthParser, styleContext);
        this.styleContext = styleContext;
        // Created last because it receives this renderer, so every field is already assigned when
        // it can be reached through that reference.
        styleApplier = new SvgStyleProcessor(this, this.lengthParser, styleContext);
    }

    LengthResolver getLengthParser() {
        return lengthParser;
    }

    public ShapeConverter getPathFactory() {
        return pathFactory;
    }

    public SvgStyleProcessor getStyleApplier() {
        return styleApplier;
    }

    public SvgParser getDocument() {
        return document;
    }

    /**
     * Returns the live map, not a copy; entries put through it are seen by later buildClipPath
     * calls.
     */
    public Map<String, SvgNode> getDefinitions() {
        return definitions;
    }

    /**
     * Splits on space, comma, tab, CR and LF and drops empty pieces, so runs of separators such as
     * ", " yield no empty tokens; "M 10,20" gives M, 10 and 20.
     */
    private String[] splitPathData(String data) {
        List<String> list = new LinkedList<String>();
        String token = "";
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            if (c == ' ' || c == ',' || c == '\r' || c == '\n' || c == '\t') {
                if (!token.equalsIgnoreCase("")) {
                    list.add(token);
                }
                token = "";
            } else {
                token = token + c;
            }
        }
        if (!token.equalsIgnoreCase("")) {
            list.add(token);
        }
        String[] parts = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            parts[i] = list.get(i);
        }
        return parts;
    }

    /**
     * Reads the node's d attribute and returns an ApsPath holding one or more PathFigures.
     * Relative commands are resolved against a running current point, and the node's transform, if
     * present, is applied to the finished path. Each number is resolved through the LengthResolver
     * with the node as context.
     */
    ApsPath convertPathElement(SvgNode node, SizeF2 viewport) {
        ApsPath path = new ApsPath();
        // 19 is the code getCommandIndex gives non-command tokens, so no command is in effect yet.
        int lastCode = 19;
        int pendingArg = 0;
        String data = node.attributes.get("d");
        StringBuilder builder = new StringBuilder();
        // Set once the current number has a decimal point, so that a second point starts a new
        // number.
        int dotSeen = 0;
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            String token = CharUtil.charToString(c);
            // A minus starts a new number unless it follows an e, where it belongs to an exponent:
            // "3e-2" stays one token while "3-2" becomes "3 -2".
            if ("-".equals(token) && !StringHelper.endsWith(builder.toString(), "e", true,
                    CultureInfo2.getInvariant())) {
                token = " -";
            }
            if (c == '-' || c == ',' || CharUtil.isWhitespace(c)) {
                dotSeen = 0;
            }
            // Example: "0.5.5" is rewritten as "0.5 .5", giving the two numbers 0.5 and .5.
            if (c == '.') {
                if (dotSeen == 0) {
                    dotSeen = 1;
                } else {
                    token = " " + token;
                }
            }
            // Command letters are padded with spaces, so "M10L20" splits into M, 10, L and 20.
            int isCommand = commandChars.indexOf(c) > -1 ? 1 : 0;
            if (isCommand != 0) {
                dotSeen = 0;
            }
            builder.append(isCommand != 0 ? " " + token + " " : token);
        }

        String[] tokens = splitPathData(builder.toString());
        Map<Integer, PathCommand> commands = new HashMap<Integer, PathCommand>();
        // Set when the first command is a relative moveto that has been turned into an absolute
        // one.
        int leadingMove = 0;
        int i = 0;
        for (String token : tokens) {
            int code = getCommandIndex(token);
            // For a leading m, numbers after the first pair are relative linetos. In "m 10 20 5 5"
            // the fourth token (i == 3) opens an l command that takes 5 and 5, while 10 and 20
            // stay with the converted M.
            if (leadingMove != 0 && i == 3 && code == 19) {
                commands.put(commands.size(), new PathCommand(4, new HashMap()));
                lastCode = 4;
                leadingMove = 0;
            }
            if (code != 19) {
                // A first m has no current point to be relative to, so it is treated as M.
                if (commands.size() == 0 && code == 1) {
                    code = 0;
                    leadingMove = 1;
                }
                commands.put(commands.size(), new PathCommand(code, new HashMap()));
                lastCode = code;
                pendingArg = 0;
            } else {
                // Numbers go into the most recent command's args under the next key, so the data
                // needs a command before its first number.
                int size = commands.get(commands.size() - 1).args.size();
                if (pendingArg != 0) {
                    commands.get(commands.size() - 1).args.put(size, lengthParser.resolveLength(
                            token, StringHelper.EMPTY, node));
                    pendingArg = 0;
                } else {
                    commands.get(commands.size() - 1).args.put(size, lengthParser.resolveLength(
                            token, StringHelper.EMPTY, node));
                    if (lastCode != 17 && lastCode != 18) {
                        pendingArg = 1;
                    }
                }
            }
            // splitImplicitCommands works on a one-element list and a one-element array so it can
            // extend the map and change lastCode; both are read back after the call. It runs after
            // every token, so a repeat is split off as soon as its first surplus argument arrives.
            List<Map<Integer, PathCommand>> list = new LinkedList<Map<Integer, PathCommand>>();
            list.add(commands);
            int[] codes = new int[1];
            codes[0] = lastCode;
            splitImplicitCommands(list, codes);
            commands = list.get(0);
            lastCode = codes[0];
            i++;
        }
        // Second phase: the commands are walked with the current point (curX, curY), while
        // subpathStart remembers the last moveto so that a close can return to it.
        coordinates.clear();
        float curX = 0.0F;
        float curY = 0.0F;
        int subpathStart = 0;
        PathFigure figure = new PathFigure();
        // The first figure is attached before it has segments. Segments go to whichever figure is
        // current, and moveto, close and curve handling attach new figures as they start them.
        path.addChild((ApsNode) figure);

        for (int idx = 0; idx < commands.size(); idx++) {
            coordBuffer.clear();
            PathCommand prev = null;
            // The try covers one command. A failure such as a missing argument drops the rest of
            // that command but keeps segments and buffered points already produced, and the walk
            // goes on with the next command.
            try {
                PathCommand cmd = commands.get(idx);
                PathCommand next = null;
                if (idx < commands.size() - 1) {
                    next = commands.get(idx + 1);
                }
                if (idx > 0) {
                    prev = commands.get(idx - 1);
                }
                // Absolute moveto: a pending run of at least one point is flushed into the current
                // figure, and a new figure is started.
                if (cmd.code == 0) {
                    if (coordinates.size() >= 2) {
                        figure.addSegment(pathFactory.toPolyLineSegment(node, coordinates, false));
                        coordinates = new HashMap<Integer, Float>();
                        path.addChild((ApsNode) (figure = new PathFigure()));
                    }
                    for (int j = 0; j < cmd.args.size(); j++) {
                        coordinates.put(coordinates.size(), cmd.args.get(j));
                        // The moveto's points are recorded from key 0, which is where a later
                        // close reads the subpath start.
                        cmd.points.put(cmd.points.size(), coordinates.get(coordinates.size() - 1));
                    }
                    // The last pair written becomes the current point; an M without arguments
                    // leaves the buffer empty, so this read throws and the command is skipped.
                    curX = coordinates.get(coordinates.size() - 2);
                    curY = coordinates.get(coordinates.size() - 1);
                    if (idx < commands.size() - 1) {
                        subpathStart = idx;
                    }
                } else if (cmd.code == 1) {
                    if (coordinates.size() >= 2) {
                        figure.addSegment(pathFactory.toPolyLineSegment(node, coordinates, false));
                        coordinates = new HashMap<Integer, Float>();
                        path.addChild((ApsNode) (figure = new PathFigure()));
                    }
                    // Relative moveto: each pair is offset from the current point as it was before
                    // this command; current (10, 5) with m 3 4 gives (13, 9).
                    for (int j = 0; j < cmd.args.size(); j += 2) {
                        coordinates.put(coordinates.size(), curX + cmd.args.get(j));
                        cmd.points.put(cmd.points.size(), coordinates.get(coordinates.size() - 1));
                        coordinates.put(coordinates.size(), curY + cmd.args.get(j + 1));
                        cmd.points.put(cmd.points.size(), coordinates.get(coordinates.size() - 1));
                    }
                    curX = coordinates.get(coordinates.size() - 2);
                    curY = coordinates.get(coordinates.size() - 1);
                    if (idx < commands.size() - 1) {
                        subpathStart = idx;
                    }
                } else if (cmd.code == 3) {
                    // When the previous command was not a moveto, the current point is pushed
                    // first. After a curve, close or arc the buffer is empty, and this gives the
                    // new run its starting point.
                    if (prev != null && prev.code != 0 && prev.code != 1) {
                        coordinates.put(coordinates.size(), curX);
                        coordinates.put(coordinates.size(), curY);
                    }
                    for (int j = 0; j < cmd.args.size(); j++) {
                        coordinates.put(coordinates.size(), cmd.args.get(j));
                        cmd.points.put(coordinates.size() - 1, coordinates.get(coordinates.size() - 1));
                    }
                    curX = coordinates.get(coordinates.size() - 2);
                    curY = coordinates.get(coordinates.size() - 1);
                } else if (cmd.code == 4) {
                    // Relative lineto: pairs are chained, each offset from the point written
                    // before it; current (10, 0) with l 5 0 0 5 gives (15, 0) and then (15, 5).
                    float ctrlX = curX;
                    float ctrlY = curY;
                    if (prev != null && prev.code != 0 && prev.code != 1) {
                        coordinates.put(coordinates.size(), curX);
                        coordinates.put(coordinates.size(), curY);
                    }
                    for (int j = 0; j < cmd.args.size(); j += 2) {
                        coordinates.put(coordinates.size(), ctrlX + cmd.args.get(j));
                        cmd.points.put(cmd.points.size(), coordinates.get(coordinates.size() - 1));
                        coordinates.put(coordinates.size(), ctrlY + cmd.args.get(j + 1));
                        cmd.points.put(cmd.points.size(), coordinates.get(coordinates.size() - 1));
                        ctrlX = coordinates.get(coordinates.size() - 2);
                        ctrlY = coordinates.get(coordinates.size() - 1);
                    }
                    curX = coordinates.get(coordinates.size() - 2);
                    curY = coordinates.get(coordinates.size() - 1);
                } else if (cmd.code == 5) {
                    if (prev != null && prev.code != 0 && prev.code != 1) {
                        coordinates.put(coordinates.size(), curX);
                        coordinates.put(coordinates.size(), curY);
                    }
                    // Each H argument is an absolute x paired with the unchanged current y, which
                    // keeps the buffer in x, y pairs.
                    for (int j = 0; j < cmd.args.size(); j++) {
                        coordinates.put(coordinates.size(), (cmd.args.get(j)));
                        cmd.points.put(cmd.points.size(), coordinates.get(coordinates.size() - 1));
                        coordinates.put(coordinates.size(), curY);
                        cmd.points.put(cmd.points.size(), coordinates.get(coordinates.size() - 1));
                    }
                    curX = coordinates.get(coordinates.size() - 2);
                    curY = coordinates.get(coordinates.size() - 1);
                } else if (cmd.code == 6) {
                    // Relative horizontal lines run only when a previous command exists, and they
                    // chain like l: current x 10 with h 5 5 gives x 15 and then 20.
                    if (prev != null) {
                        float ctrlY = curY;
                        float ctrlX = curX;
                        if (prev.code != 0 && prev.code != 1) {
                            coordinates.put(coordinates.size(), curX);
                            coordinates.put(coordinates.size(), curY);
                        }
                        for (int j = 0; j < cmd.args.size(); j++) {
                            float tmp = ctrlX + cmd.args.get(j);
                            coordinates.put(coordinates.size(), tmp);
                            cmd.points.put(cmd.points.size(), coordinates.get(coordinates.size() - 1));
                            coordinates.put(coordinates.size(), ctrlY);
                            cmd.points.put(cmd.points.size(), coordinates.get(coordinates.size() - 1));
                            ctrlX = coordinates.get(coordinates.size() - 2);
                            ctrlY = coordinates.get(coordinates.size() - 1);
                        }
                        curX = coordinates.get(coordinates.size() - 2);
                        curY = coordinates.get(coordinates.size() - 1);
                    }
                } else if (cmd.code == 7) {
                    // Absolute vertical lines keep the current x and take each argument as the y
                    // value.
                    if (prev != null) {
                        if (prev.code != 0 && prev.code != 1) {
                            coordinates.put(coordinates.size(), curX);
                            coordinates.put(coordinates.size(), curY);
                        }
                        for (int j = 0; j < cmd.args.size(); j++) {
                            coordinates.put(coordinates.size(), curX);
                            cmd.points.put(cmd.points.size(), coordinates.get(coordinates.size() - 1));
                            coordinates.put(coordinates.size(), (cmd.args.get(j)));
                            cmd.points.put(cmd.points.size(), coordinates.get(coordinates.size() - 1));
                        }
                        curX = coordinates.get(coordinates.size() - 2);
                        curY = coordinates.get(coordinates.size() - 1);
                    }
                } else if (cmd.code == 8) {
                    // Relative vertical lines chain on y: current y 4 with v 2 3 gives 6 and then
                    // 9.
                    if (prev != null) {
                        float ctrlY = curY;
                        float ctrlX = curX;
                        if (prev.code != 0 && prev.code != 1) {
                            coordinates.put(coordinates.size(), curX);
                            coordinates.put(coordinates.size(), curY);
                        }
                        for (int j = 0; j < cmd.args.size(); j++) {
                            float tmp = ctrlY + cmd.args.get(j);
                            coordinates.put(coordinates.size(), ctrlX);
                            cmd.points.put(cmd.points.size(), coordinates.get(coordinates.size() - 1));
                            coordinates.put(coordinates.size(), tmp);
                            cmd.points.put(cmd.points.size(), coordinates.get(coordinates.size() - 1));
                            ctrlX = coordinates.get(coordinates.size() - 2);
                            ctrlY = coordinates.get(coordinates.size() - 1);
                        }
                        curX = coordinates.get(coordinates.size() - 2);
                        curY = coordinates.get(coordinates.size() - 1);
                    }
                } else if (cmd.code != 17 && cmd.code != 18) {
                    if (curveCodes.contains(cmd.code)) {
                        // A run of two or more points is flushed before the curve. A lone moveto
                        // point is not drawn, because the curve starts from curX, curY instead.
                        if (coordinates.size() >= 4) {
                            figure.addSegment(pathFactory.toPolyLineSegment(node, coordinates, false));
                        }

                        // appendCurveCommand gets the command in a one-element array and may put a
                        // different one back; it also receives the previous command and the
                        // current point. The end point of the returned segment becomes the current
                        // point.
                        PathCommand[] cmds = new PathCommand[1];
                        cmds[0] = cmd;
                        BezierSegment2 segment = pathFactory.appendCurveCommand(node, cmds, prev, true, curX, curY);
                        cmd = cmds[0];
                        figure.addSegment(segment);
                        // A curve directly followed by a moveto or close ends and closes its
                        // figure here, since the close itself then finds an empty buffer.
                        if (next != null && (moveCodes.contains(next.code) || next.code == 2)) {
                            figure.setClosed(true);
                            path.addChild((ApsNode) (figure = new PathFigure()));
                        }

                        coordinates = new HashMap<Integer, Float>();
                        curX = segment.getCurve().getEndPoint().getX();
                        curY = segment.getCurve().getEndPoint().getY();
                    } else if (cmd.code == 2) {
                        if (!moveCodes.contains(prev.code)) {
                            if (coordinates.size() >= 2) {
                                figure.addSegment(pathFactory.toPolyLineSegment(node, coordinates, false));
                                figure.setClosed(true);
                                path.addChild((ApsNode) (figure = new PathFigure()));
                                coordinates = new HashMap<Integer, Float>();
                            }

                            // For M 0 0 L 10 0 L 10 10 Z, the close flushes the run, closes the
                            // figure and then sets the current point back to (0, 0).
                            if (coordinates.size() < 4) {
                                coordinates.put(coordinates.size(), commands.get(subpathStart).points.get(0));
                                cmd.points.put(cmd.points.size(), coordinates.get(coordinates.size() - 1));
                                coordinates.put(coordinates.size(), commands.get(subpathStart).points.get(1));
                                cmd.points.put(cmd.points.size(), coordinates.get(coordinates.size() - 1));
                            }
                        }

                        if (coordinates.size() > 0) {
                            curX = coordinates.get(coordinates.size() - 2);
                            curY = coordinates.get(coordinates.size() - 1);
                        }

                        // Emptied so the closing point is not drawn again by later segments.
                        coordinates = new HashMap<Integer, Float>();
                    }
                } else {
                    // Arcs (A and a): a pending straight run of two or more points is flushed
                    // first, because arcs are appended straight into the figure.
                    if (coordinates.size() >= 4) {
                        figure.addSegment(pathFactory.toPolyLineSegment(node, coordinates, false));
                    }

                    // arcs take 7 arguments each: rx, ry, rotation, large-arc flag, sweep flag, x, y
                    for (int j = 0; j < cmd.args.size(); j += 7) {
                        float ctrlX = 0.0F;
                        float ctrlY = 0.0F;
                        // For a, only the endpoint is relative, offset from the current point as
                        // left by the previous arc in the same command; radii, rotation and flags
                        // are used as given.
                        if (cmd.code == 18) {
                            ctrlX = curX;
                            ctrlY = curY;
                        }

                        // Flags count as set when nonzero. For example, A 10 10 0 0 1 20 0 from
                        // (0, 0) gives radii 10 and 10, no rotation, large-arc off, sweep on, and
                        // end (20, 0).
                        ArcGeometry.appendArc(
                                new FloatPoint(curX, curY),
                                new FloatPoint(cmd.args.get(j + 5) + ctrlX, cmd.args.get(j + 6) + ctrlY),
                                new SizeF2(cmd.args.get(j + 0), cmd.args.get(j + 1)),
                                cmd.args.get(j + 2),
                                cmd.args.get(j + 3) != 0.0F,
                                cmd.args.get(j + 4) != 0.0F,
                                figure);
                        curX = cmd.args.get(j + 5) + ctrlX;
                        curY = cmd.args.get(j + 6) + ctrlY;
                    }

                    // The arc leaves the buffer empty, so a following lineto pushes the arc's end
                    // as its first point.
                    coordinates = new HashMap<Integer, Float>();
                }
            } catch (RuntimeException e) {
                // a malformed command is skipped
            }
        }

        // A run left at the end is drawn only if it has two or more points, so a lone trailing
        // moveto point is dropped.
        if (coordinates.size() >= 4) {
            figure.addSegment(pathFactory.toPolyLineSegment(node, coordinates, false));
        }

        // The transform is applied to the whole path after all figures are built, and it receives
        // a copy of the viewport.
        if (node.attributes.containsKey("transform")) {
            styleContext.applyTransform(node, path, viewport.duplicate());
        }

        return path;
    }

    /**
     * Draws a path element. x and y become an extra translate, and the path is converted, clipped
     * and styled, then either replaced by a blur image or added to the canvas with its markers. A
     * runtime failure leaves the element undrawn, but changes already made to the node or canvas
     * remain.
     */
    void renderElement(SvgNode node, Canvas canvas, SizeF2 viewport) {
        try {
            String empty = StringHelper.EMPTY;
            if (node.attributes.containsKey("x") || node.attributes.containsKey("y")) {
                float x = 0.0F;
                float y = 0.0F;
                if (node.attributes.containsKey("x")) {
                    x = lengthParser.resolveLength(node.attributes.get("x"), "x", node);
                }

                if (node.attributes.containsKey("y")) {
                    y = lengthParser.resolveLength(node.attributes.get("y"), "y", node);
                }

                // The translate is appended after any existing transform and stored back into the
                // node's own attributes, so it stays on the node after this call.
                // convertPathElement then applies it through the transform attribute; x="5" with
                // transform="scale(2)" gives scale(2) followed by translate(5, 0).
                String translate = StringHelper.concat(new String[]{" translate(",
                        FloatUtil.format(x), ", ", FloatUtil.format(y), ")"});
                if (node.attributes.containsKey("transform")) {
                    node.attributes.put("transform", node.attributes.get("transform") + translate);
                } else {
                    node.attributes.put("transform", translate);
                }
            }

            ApsPath path = convertPathElement(node, viewport.duplicate());
            path.setFillMode(1);
            if (node.attributes.containsKey("clip-path") || node.attributes.containsKey("view-clip-id")) {
                path.setClip(buildClipPath(viewport.duplicate(), node));
            }

            // Styling runs before the pen check and the filter, because both read the brush and
            // pen that styling sets.
            styleApplier.applyStyle(path, node, viewport.duplicate(), canvas);
            // A pen left with zero width after styling is widened to 1.
            if (path.getPen() != null && path.getPen().getWidth() == 0.0F) {
                path.getPen().setWidth(1.0F);
            }

            // When the blur is drawn as an image, the path itself and its markers are left out.
            if (applyFilterReference(node.attributes, canvas, path)) {
                return;
            }

            // Markers are added after the path, in the order start, mid, end, so they follow it
            // among the canvas children.
            canvas.addChild((ApsNode) path);
            (new MarkerStartRenderer()).applyMarkers(node, path, canvas, viewport.duplicate(), this);
            (new MarkerMidRenderer()).applyMarkers(node, path, canvas, viewport.duplicate(), this);
            (new MarkerEndRenderer()).applyMarkers(node, path, canvas, viewport.duplicate(), this);
        } catch (RuntimeException e) {
            // elements that fail to render are skipped
        }
    }

    /**
     * Returns true only when a feGaussianBlur primitive was found and applyBlurFilter drew the
     * image. Every other case returns false, so the caller draws the path normally: no filter
     * attribute, a value not starting with url(#, an unknown id, a filter without that primitive,
     * or a refused blur.
     */
    private boolean applyFilterReference(Map<String, String> attributes, Canvas canvas, ApsPath path) {
        if (!attributes.containsKey("filter")) {
            return false;
        } else {
            String value = attributes.get("filter");
            if (!StringHelper.startsWith(value, "url(#")) {
                return false;
            } else {
                String id = extractUrlId(value);
                if (!styleApplier.getElementsById().containsKey(id)) {
                    return false;
                } else {
                    // Only the first feGaussianBlur child is used; other primitives before it are
                    // passed over, and any later ones are ignored.
                    for (SvgNode filterElement : ((SvgNode) styleApplier.getElementsById().get(id)).getChildren()) {
                        switch (commandTokens.indexOf(filterElement.name)) {
                            case 30:
                                return applyBlurFilter(attributes, filterElement.attributes, canvas, path);
                            default:
                                continue;
                        }
                    }

                    return false;
                }
            }
        }
    }

    /**
     * Rasterizes the path into an off-screen bitmap padded by the blur deviation, blurs it, and
     * adds the result to the canvas as a PNG ImageNode covering the padded bounds. The bitmaps and
     * the graphics context are disposed in finally blocks.
     */
    private boolean applyBlurFilter(Map<String, String> attributes, Map<String, String> filterAttributes, Canvas canvas, ApsPath path) {
        GeometryPathVisitor visitor = new GeometryPathVisitor();
        path.accept(visitor);
        // The bounds are measured from the path geometry using the path's drawing settings; the
        // unpadded copy also picks the blur kernel below.
        Rectangle2 bounds = visitor.getPath().measure(GeometryConverter.formatDrawing(path.getDrawing())).copy();
        Rectangle2 blurBounds = bounds.copy();
        float area = bounds.getWidth() * bounds.getHeight();
        // Shapes over 4,000,000 square units are not blurred: 2000 by 2000 is accepted, but 2001
        // by 2000 returns false before any bitmap is created.
        if (area > 4.0E06F) {
            return false;
        } else {
            ApsGraphicsRenderer renderer = new ApsGraphicsRenderer();
            float scaleX = 1.25F;
            float scaleY = 1.25F;
            float deviation = 1.0F;
            if (filterAttributes.containsKey("stdDeviation")) {
                // stdDeviation is parsed with the invariant culture, and its single value serves
                // both for padding and for the kernel.
                deviation = TypeConverter.toFloat(Decimal2.parse(filterAttributes.get("stdDeviation"), CultureInfo2.getInvariant()), 15);
            }

            // The bounds are grown by the deviation in both directions to give the blur room
            // around the shape.
            blurBounds.inflate(deviation, deviation);
            // The bitmap is 1.25 times the padded bounds in each direction, and the integer cast
            // truncates, so 101 units wide gives 126 pixels.
            Bitmap2 sourceBitmap = new Bitmap2((int) (blurBounds.getWidth() * 1.25F), (int) (blurBounds.getHeight() * 1.25F), 2498570);

            try {
                sourceBitmap.setResolution(120.0F, 120.0F);
                GraphicsContext graphics = GraphicsContext.createBuffered(sourceBitmap);

                try {
                    // The background is white at alpha 1, or the fill's own colour at alpha 1 for
                    // a solid fill, or the gradient with every stop at alpha 0. Pixels outside the
                    // shape therefore carry colour at almost no opacity.
                    AbstractPaint paint = new SolidBrush2(Color3.fromArgb(1, 255, 255, 255).toColor());
                    DrSolidBrush solidBrush = TypeConverter.tryCast(path.getBrush(), DrSolidBrush.class);
                    if (solidBrush != null) {
                        SolidBrush2 brush = (SolidBrush2) BrushFactory.createSolidBrush(solidBrush);
                        brush.setColor(Color3.fromArgb(1, brush.getColor().getR() & 0xff, brush.getColor().getG() & 0xff, brush.getColor().getB() & 0xff).toColor());
                        paint = brush;
                    } else {
                        DrGradientBrush gradient = TypeConverter.tryCast(path.getBrush(), DrGradientBrush.class);
                        if (gradient != null) {
                            // stops are made transparent while the brush is converted, then restored
                            int[] alphas = new int[gradient.getStops().length];

                            for (int i = 0; i < gradient.getStops().length; ++i) {
                                GradientStop stop = gradient.getStops()[i];
                                alphas[i] = stop.getColor().getA();
                                stop.setColor(DrColor.fromArgb(0, stop.getColor().getR() & 0xff, stop.getColor().getG() & 0xff, stop.getColor().getB() & 0xff));
                            }

                            paint = (GradientBrush2) BrushFactory.createLinearBrush(gradient);

                            // Restoring the saved alphas leaves the path's own gradient brush as
                            // it was before the conversion.
                            for (int i = 0; i < gradient.getStops().length; ++i) {
                                GradientStop stop = gradient.getStops()[i];
                                stop.setColor(DrColor.fromArgb(alphas[i], stop.getColor().getR() & 0xff, stop.getColor().getG() & 0xff, stop.getColor().getB() & 0xff));
                            }
                        }
                    }

                    // The whole bitmap is filled before the path is drawn over it.
                    graphics.fillRectangle(paint, new Rectangle2(0.0F, 0.0F, sourceBitmap.getWidth(), sourceBitmap.getHeight()));
                    // Maps the top-left corner of the padded bounds to pixel (0, 0) and scales by
                    // 0.75, so a point 100 units right of blurBounds.getX() lands at x 75.
                    graphics.setTransform(new Matrix2(0.75F, 0.0F, 0.0F, 0.75F, -blurBounds.getX() * 0.75F, -blurBounds.getY() * 0.75F));
                    renderer.render(path, graphics, sourceBitmap);
                } finally {
                    if (graphics != null) {
                        graphics.dispose();
                    }
                }

                // The element's opacity, not the filter's, is passed to the blur; it defaults to
                // 1.
                float opacity = 1.0F;
                if (attributes.containsKey("opacity")) {
                    opacity = TypeConverter.toFloat(Decimal2.parse(attributes.get("opacity"), CultureInfo2.getInvariant()), 15);
                }

                int kernelType;
                // Kernel type 3 is chosen when either side is under 10 or the area exceeds
                // 1,000,000; otherwise it is 17. A 400 by 300 shape (area 120,000) therefore gets
                // 17.
                if (bounds.getWidth() < 10.0F || bounds.getHeight() < 10.0F) {
                    kernelType = 3;
                } else {
                    kernelType = 17;
                    if (area > 1000000.0F) {
                        kernelType = 3;
                    } else if (area > 5000000.0F) {
                        kernelType = 15;
                    }
                }

                Bitmap2 blurred = BlurFilter.applyKernel(sourceBitmap, BlurFilter.createKernel(kernelType, deviation), opacity, 1.0, 0);

                try {
                    MemoryStream2 stream = new MemoryStream2();
                    // The blurred bitmap is encoded as PNG and placed at the padded bounds'
                    // location and size.
                    blurred.saveWithFormat(stream, ImageFormat2.getPng());
                    byte[] bytes = stream.toArray();
                    canvas.addChild(new ImageNode(blurBounds.getLocation().copy(), blurBounds.getSize().duplicate(), bytes));
                } finally {
                    if (blurred != null) {
                        blurred.dispose();
                    }
                }
            } finally {
                if (sourceBitmap != null) {
                    sourceBitmap.dispose();
                }
            }

            // Returning true tells renderElement not to add the vector path.
            return true;
        }
    }

    /**
     * Turns a token into the internal command code: M is 0, m is 1, and Z and z are both 2. L, l,
     * H, h, V, v, C, c, S, s, Q, q, T, t, A, a then follow as 3 to 18 in that order. Anything
     * else, including numbers and the non-command entries of commandTokens, gives 19.
     */
    private int getCommandIndex(String s) {
        int i;
        switch (commandTokens.indexOf(s)) {
            case 0:
                i = 0;
                break;
            case 1:
                i = 1;
                break;
            case 2:
            case 3:
                i = 2;
                break;
            case 4:
                i = 3;
                break;
            case 5:
                i = 4;
                break;
            case 6:
                i = 5;
                break;
            case 7:
                i = 6;
                break;
            case 8:
                i = 7;
                break;
            case 9:
                i = 8;
                break;
            case 10:
                i = 9;
                break;
            case 11:
                i = 10;
                break;
            case 12:
                i = 11;
                break;
            case 13:
                i = 12;
                break;
            case 14:
                i = 13;
                break;
            case 15:
                i = 14;
                break;
            case 16:
                i = 15;
                break;
            case 17:
                i = 16;
                break;
            case 18:
                i = 17;
                break;
            case 19:
                i = 18;
                break;
            default:
                i = 19;
        }

        return i;
    }

    /**
     * Splits an implicit repeat off the last command: one surplus argument moves into a new
     * command appended to the map, and is[0] takes that command's code so the caller's lastCode
     * follows it. A moveto gains a lineto (M an L, m an l) at 3 arguments; C and c gain a command
     * of their own code at 7, and S and s at 5. Other commands keep all their arguments, and
     * failures are swallowed.
     */
    static void splitImplicitCommands(List<Map<Integer, PathCommand>> list, int[] is) {
        try {
            PathCommand last = list.get(0).get(list.get(0).size() - 1);
            if ((is[0] == 1 || is[0] == 0) && last.args.size() > 2) {
                PathCommand extra = new PathCommand(is[0], new HashMap());
                if (is[0] == 1) {
                    extra.code = 4;
                }

                if (is[0] == 0) {
                    extra.code = 3;
                }

                is[0] = extra.code;
                // The surplus is the value under the highest key, size()-1, so it is copied and
                // then removed by that key.
                extra.args.put(extra.args.size(), last.args.get(last.args.size() - 1));
                last.args.remove(Integer.valueOf(last.args.size() - 1));
                list.get(0).put(list.get(0).size(), extra);
            }

            // At most one of the three splits applies per call, since they test different codes
            // and the first one changes is[0] to a lineto code. Example: "M 1 2 3 4" becomes M 1 2
            // and L 3 4.
            if ((is[0] == 10 || is[0] == 9) && last.args.size() > 6) {
                PathCommand extra = new PathCommand(is[0], new HashMap());
                if (is[0] == 10) {
                    extra.code = 10;
                }

                if (is[0] == 9) {
                    extra.code = 9;
                }

                is[0] = extra.code;
                extra.args.put(extra.args.size(), last.args.get(last.args.size() - 1));
                last.args.remove(Integer.valueOf(last.args.size() - 1));
                list.get(0).put(list.get(0).size(), extra);
            }

            if ((is[0] == 12 || is[0] == 11) && last.args.size() > 4) {
                PathCommand extra = new PathCommand(is[0], new HashMap());
                if (is[0] == 12) {
                    extra.code = 12;
                }

                if (is[0] == 11) {
                    extra.code = 11;
                }

                is[0] = extra.code;
                extra.args.put(extra.args.size(), last.args.get(last.args.size() - 1));
                last.args.remove(Integer.valueOf(last.args.size() - 1));
                list.get(0).put(list.get(0).size(), extra);
            }
        } catch (RuntimeException e) {
            // nothing to split
        }
    }

    /**
     * Converts the node with ShapeConverter.circleToPath, passing z through, and adds the path to
     * the canvas before clip, transform and style are set. The path therefore stays on the canvas
     * even if a later step throws.
     */
    void renderPattern(SvgNode node, Canvas canvas, SizeF2 viewport, boolean z) {
        try {
            ApsPath path = new ApsPath();
            canvas.addChild((ApsNode) path);
            path.addChild((ApsNode) pathFactory.circleToPath(node, z, viewport.duplicate()));
            if (node.attributes.containsKey("clip-path") || node.attributes.containsKey("view-clip-id")) {
                path.setClip(buildClipPath(viewport.duplicate(), node));
            }

            if (node.attributes.containsKey("transform")) {
                styleContext.applyTransform(node, path, viewport.duplicate());
            }

            styleApplier.applyStyle(path, node, viewport.duplicate(), canvas);
        } catch (RuntimeException e) {
            // elements that fail to render are skipped
        }
    }

    /**
     * Converts the node with rectToPath. The transform here receives the caller's viewport object
     * itself rather than a copy, and the clip is attached only after the path is on the canvas.
     */
    void renderSimpleElement(SvgNode node, Canvas canvas, SizeF2 viewport, boolean z) {
        try {
            ApsPath path = new ApsPath();
            path.setFillMode(1);
            PathFigure shape = pathFactory.rectToPath(node, viewport.duplicate());
            path.addChild((ApsNode) shape);
            if (node.attributes.containsKey("transform")) {
                styleContext.applyTransform(node, path, viewport);
            }

            styleApplier.applyStyle(path, node, viewport.duplicate(), canvas);
            // An element styled with neither fill nor stroke would draw nothing, so it is not
            // added.
            if (path.getBrush() == null && path.getPen() == null) {
                return;
            }

            canvas.addChild((ApsNode) path);
            if (node.attributes.containsKey("clip-path") || node.attributes.containsKey("view-clip-id")) {
                path.setClip(buildClipPath(viewport.duplicate(), node));
            }
        } catch (RuntimeException e) {
            // elements that fail to render are skipped
        }
    }

    /**
     * Lets ShapeConverter.createShape build the whole path, with z passed through, then clips,
     * styles and adds it and draws start, mid and end markers as renderElement does. No transform
     * is applied in this method.
     */
    void renderGroupElement(SvgNode node, Canvas canvas, SizeF2 viewport, boolean z) {
        try {
            ApsPath path = pathFactory.createShape(node, viewport.duplicate(), z);
            if (node.attributes.containsKey("clip-path") || node.attributes.containsKey("view-clip-id")) {
                path.setClip(buildClipPath(viewport.duplicate(), node));
            }

            styleApplier.applyStyle(path, node, viewport.duplicate(), canvas);
            canvas.addChild((ApsNode) path);
            (new MarkerStartRenderer()).applyMarkers(node, path, canvas, viewport.duplicate(), this);
            (new MarkerMidRenderer()).applyMarkers(node, path, canvas, viewport.duplicate(), this);
            (new MarkerEndRenderer()).applyMarkers(node, path, canvas, viewport.duplicate(), this);
        } catch (RuntimeException e) {
            // elements that fail to render are skipped
        }
    }

    /**
     * Converts the node with ellipseToPath, then clips, transforms, styles and adds the path; no
     * markers are drawn.
     */
    void renderImageElement(SvgNode node, Canvas canvas, SizeF2 viewport) {
        try {
            ApsPath path = new ApsPath();
            path.addChild((ApsNode) pathFactory.ellipseToPath(node, viewport.duplicate()));
            if (node.attributes.containsKey("clip-path") || node.attributes.containsKey("view-clip-id")) {
                path.setClip(buildClipPath(viewport.duplicate(), node));
            }

            if (node.attributes.containsKey("transform")) {
                styleContext.applyTransform(node, path, viewport.duplicate());
            }

            styleApplier.applyStyle(path, node, viewport.duplicate(), canvas);
            canvas.addChild((ApsNode) path);
        } catch (RuntimeException e) {
            // elements that fail to render are skipped
        }
    }

    /**
     * Builds one two-point polyline from x1, y1, x2 and y2, and an absent attribute leaves its
     * coordinate at 0. With only x2="10" and y2="5" the line runs from (0, 0) to (10, 5).
     */
    void renderLineElement(SvgNode node, Canvas canvas, SizeF2 viewport) {
        try {
            ApsPath path = new ApsPath();
            float[] coords = new float[4];
            for (Map.Entry<String, String> en : node.attributes.entrySet()) {
                // Attribute order does not matter, because each recognised name fills its own slot
                // in coords, in the order PolyLineSegment receives them.
                switch (commandTokens.indexOf(en.getKey().toString())) {
                    case 20:
                        coords[0] = lengthParser.resolveLength(node.attributes.get("x1"), "x1", node);
                        continue;
                    case 21:
                        coords[1] = lengthParser.resolveLength(node.attributes.get("y1"), "y1", node);
                        continue;
                    case 22:
                        coords[2] = lengthParser.resolveLength(node.attributes.get("x2"), "x2", node);
                        continue;
                    case 23:
                        coords[3] = lengthParser.resolveLength(node.attributes.get("y2"), "y2", node);
                        continue;
                    default:
                        continue;
                }
            }

            PolyLineSegment polyline = new PolyLineSegment(coords);
            PathFigure figure = new PathFigure();
            figure.addSegment(polyline);
            path.addChild((ApsNode) figure);
            if (node.attributes.containsKey("transform")) {
                styleContext.applyTransform(node, path, viewport.duplicate());
            }

            if (node.attributes.containsKey("clip-path") || node.attributes.containsKey("view-clip-id")) {
                path.setClip(buildClipPath(viewport.duplicate(), node));
            }

            styleApplier.applyStyle(path, node, viewport.duplicate(), canvas);
            canvas.addChild((ApsNode) path);
        } catch (RuntimeException e) {
            // elements that fail to render are skipped
        }
    }

    /**
     * Strips a url(...) wrapper, quotes and a leading # to leave the bare id. "url('#clip1')"
     * becomes "'#clip1')", then "#clip1)", then "clip1)" and finally "clip1", while a plain
     * "#clip1" also gives "clip1". At least one character must remain once "url(" is removed,
     * since the first character is read.
     */
    String extractUrlId(String value) {
        String result;
        result = "";
        String url = StringHelper.replace(value, "url(", "");
        if (url.charAt(0) == '\'') {
            url = StringHelper.replace(url, "'", "");
        }

        if (url.charAt(0) == '#') {
            url = StringHelper.remove(url, 0, 1);
        }

        if (StringHelper.endsWith(url, ")")) {
            url = StringHelper.substring(url, 0, url.length() - 1);
        }

        return url;
    }

    /**
     * Builds a clip from the clip-path attribute: each ;-separated reference is resolved against
     * definitions, and the supported shape children of the found element are converted into one
     * path. Each found id starts a new path, so with several references the last one found is
     * kept. The result is null when nothing was added.
     */
    ApsPath buildClipPath(SizeF2 viewport, SvgNode node) {
        ApsPath path = null;
        List<String> list = new LinkedList<String>(Arrays.asList("circle", "ellipse", "path", "polygon", "rect"));
        if (node.attributes.containsKey("clip-path")) {
            String[] items = StringHelper.split(node.attributes.get("clip-path"), new String[]{";"}, 1);
            for (String item : items) {
                String id = extractUrlId(item);
                if (definitions.containsKey(id)) {
                    SvgNode clipNode = definitions.get(id);
                    // With clipPathUnits="objectBoundingBox", child geometry is read as fractions
                    // of the clipped element's size, which is measured by getShapeBounds.
                    boolean objectBoundingBox = clipNode.attributes.containsKey("clipPathUnits") && "objectBoundingBox".equals(clipNode.attributes.get("clipPathUnits"));
                    Rectangle2 clipBounds = new Rectangle2();
                    if (objectBoundingBox) {
                        getShapeBounds(node, viewport.duplicate()).copyTo(clipBounds);
                    }

                    path = new ApsPath();
                    path.setFillMode(1);
                    for (SvgNode child : clipNode.getChildren()) {
                        Map<String, String> savedAttributes = child.attributes;
                        // polyline children are not scaled, because list holds only circle,
                        // ellipse, path, polygon and rect.
                        if (objectBoundingBox && list.contains(child.name)) {
                            // Scaling rewrites the child's attributes for this conversion only;
                            // the definition's own map is put back afterwards.
                            scaleToBoundingBox(child, clipBounds.copy());
                        }

                        try {
                            // Circle, ellipse, path and rect children add figures to the current
                            // path. A polygon child replaces path with the ApsPath that
                            // createShape returns, and later children are added to that one; other
                            // tags add nothing.
                            switch (commandTokens.indexOf(child.name)) {
                                case 24:
                                    path.addChild((ApsNode) getPathFactory().circleToPath(child, true, viewport.duplicate()));
                                    continue;
                                case 25:
                                    path.addChild((ApsNode) getPathFactory().ellipseToPath(child, viewport.duplicate()));
                                    continue;
                                case 26:
                                    path.addChild((ApsNode) convertPathElement(child, viewport.duplicate()));
                                    continue;
                                case 27:
                                    path = getPathFactory().createShape(child, viewport.duplicate(), true);
                                    continue;
                                case 28:
                                    path.addChild((ApsNode) getPathFactory().rectToPath(child, viewport.duplicate()));
                                    continue;
                                default:
                                    continue;
                            }
                        } finally {
                            child.attributes = savedAttributes;
                        }
                    }
                }
            }
        }

        if (node.attributes.containsKey("view-clip-id")) {
        }

        // With no children the result is null, so callers then pass null to setClip.
        return path != null && path.getChildCount() != 0 ? path : null;
    }

    /**
     * Scales x, cx, r, rx and width by the box width, and y, cy, ry and height by the box height. With a
     * box 200 wide, x="0.25" becomes "50pt". The node's attribute map is replaced outright.
     */
    private void scaleToBoundingBox(SvgNode node, Rectangle2 bounds) {
        List<String> list = new LinkedList<String>(Arrays.asList("x", "cx", "r", "rx", "width"));
        List<String> list1 = new LinkedList<String>(Arrays.asList("y", "cy", "ry", "height"));
        // Writes go to a copy so the entry loop is undisturbed and the original map stays intact
        // for buildClipPath to put back.
        Map<String, String> map = new HashMap<String, String>(node.attributes);

        // geometry attributes are scaled from fractions to the bounding box, others are kept
        for (Map.Entry<String, String> en : node.attributes.entrySet()) {
            if (!list.contains(en.getKey().toString()) && !list1.contains(en.getKey().toString())) {
                continue;
            }

            // Values are parsed as plain decimals with the invariant culture.
            float size = TypeConverter.toFloat(ValueConverter.parseDecimal(en.getValue().toString(), CultureInfo2.getInvariant()), 15);
            if (list.contains(en.getKey().toString())) {
                // Only the box's size is used, not its position, since getShapeBounds fills in
                // size alone.
                size *= bounds.getWidth();
            }

            if (list1.contains(en.getKey().toString())) {
                size *= bounds.getHeight();
            }

            map.put(en.getKey().toString(), StringHelper.concat(new String[]{FloatUtil.format(size), "pt"}));
        }
        node.attributes = map;
    }

    /**
     * Measures a shape by converting it as buildClipPath does, with polyline also going through
     * createShape, and copies only the size of the measured bounds. The location stays as a fresh
     * Rectangle2 leaves it, and unknown tags return that fresh rectangle unchanged. For a path,
     * convertPathElement also applies the node's transform before measuring.
     */
    Rectangle2 getShapeBounds(SvgNode node, SizeF2 viewport) {
        Rectangle2 bounds = new Rectangle2();
        switch (commandTokens.indexOf(node.name)) {
            case 24: {
                ApsPath path = new ApsPath();
                path.addChild((ApsNode) getPathFactory().circleToPath(node, true, viewport.duplicate()));
                bounds.setSize(measureBounds(path).getSize().duplicate());
                break;
            }
            case 25: {
                ApsPath path = new ApsPath();
                path.addChild((ApsNode) getPathFactory().ellipseToPath(node, viewport.duplicate()));
                bounds.setSize(measureBounds(path).getSize().duplicate());
                break;
            }
            case 26:
                bounds.setSize(measureBounds(convertPathElement(node, viewport.duplicate())).getSize().duplicate());
                break;
            case 27:
                bounds.setSize(measureBounds(getPathFactory().createShape(node, viewport.duplicate(), true)).getSize().duplicate());
                break;
            case 28: {
                PathFigure figure1 = getPathFactory().rectToPath(node, viewport.duplicate());
                ApsPath path = new ApsPath();
                path.addChild((ApsNode) figure1);
                bounds.setSize(measureBounds(path).getSize().duplicate());
                break;
            }
            case 29:
                bounds.setSize(measureBounds(getPathFactory().createShape(node, viewport.duplicate(), true)).getSize().duplicate());
                break;
            default:
                break;
        }

        return bounds;
    }

    /**
     * Visits the path with a GeometryPathVisitor and returns the bounds of the collected geometry.
     * Unlike applyBlurFilter, it passes no drawing settings to the measurement.
     */
    Rectangle2 measureBounds(ApsPath path) {
        GeometryPathVisitor visitor = new GeometryPathVisitor();
        path.accept(visitor);
        return visitor.getPath().getBounds();
    }
}
