/*
 * Turns parsed SVG element nodes into drawable node trees and attaches them to a parent canvas
 * element. Path data from the "d" attribute is tokenized, grouped into numbered command records,
 * and then walked with a running current point to build straight runs, arcs and curves. The other
 * render methods get their geometry from SvgShapeConverter, then add clipping, transforms and
 * styling through TransformHandler and SvgStyleParser. Clip paths are looked up by id in the
 * elements map, which this class only reads and exposes through getElements. When a filter names a
 * definition holding feGaussianBlur and the shape is small enough, applyElement draws the node to
 * a bitmap, blurs it and adds a PNG image node instead of the vector node.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p508.ImageTransformer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p513.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p513.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p513.GradientStop;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p513.LinearGradientPaint2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.NativeBridge;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.TransformParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.PathNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.PathSegment;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.render.BoundsVisitor;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.render.NodeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p548.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p554.SvgNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NumberFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p559.AttributeCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p559.AttributeEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Brush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SolidBrush;
import com.belvovio.signature.internal.imaging.paths.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p569.ColorSpaceType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p572.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p604.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p605.FloatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p605.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.l59h.Disposable;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.l59n.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.l59n.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.l59n.ObjectList;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class SvgElementRenderer {

    /**
     * Index positions matter: 0 to 19 are the path command letters mapped by commandIndex, 20 to
     * 23 are the line attributes read by renderLine, and 24 to 29 are the shape names switched on
     * by buildClipPath and computeBounds.
     */
    private final static FontFormatList elementNames = new FontFormatList(
        "M", "m", "Z", "z", "L", "l", "H", "h", "V", "v", "C", "c", "S", "s", "Q", "q", "T", "t", "A", "a",
        "x1", "y1", "x2", "y2",
        "circle", "ellipse", "path", "polygon", "rect", "polyline"
    );

    /**
     * Letters that buildPath pads with spaces so they become separate tokens; 'e' is absent, so an
     * exponent stays inside its number.
     */
    private final static List<Character> pathCommandChars = Arrays.asList('M', 'm', 'Z', 'z', 'L', 'l', 'H', 'h', 'V', 'v', 'C', 'c', 'S', 's', 'Q', 'q', 'T', 't', 'A', 'a');
    private final TransformHandler pathBuilder;

    private final SvgShapeConverter shapeFactory;
    private final FloatList pathStack = new FloatList();

    /**
     * Command types 9 to 16 (C, c, S, s, Q, q, T, t as mapped by commandIndex) are all built
     * through SvgShapeConverter.buildCurve.
     */
    private final AttributeInfo curveTypes = new AttributeInfo(new int[]{9, 10, 11, 12, 13, 14, 15, 16});
    /**
     * Types 0 and 1 are the two moveto forms; a curve followed by one of them ends its figure at
     * once.
     */
    private final AttributeInfo closeTypes = new AttributeInfo(new int[]{0, 1});
    /**
     * Clip-path definitions keyed by id; buildClipPath looks up each url(#id) reference here.
     */
    private final Dictionary2<String, SvgNode> elements = new Dictionary2<String, SvgNode>();

    private final LengthParser resolver;
    private final SvgStyleParser styleProcessor;
    /**
     * In applyElement and the render methods a parameter also named context shadows this field, so
     * inside them "context" means the RenderContext2 argument.
     */
    private final SvgRenderer context;

    private static final String VIEW_CLIP_ID_ATTR = "view-clip-id";

    /**
     * The shape converter and the style parser share this resolver and transform handler, and the
     * style parser also receives this renderer.
     */
    SvgElementRenderer(SvgRenderer context, LengthParser resolver, TransformHandler pathBuilder) {
        this.context = context;
        this.resolver = resolver;

        shapeFactory = new SvgShapeConverter(resolver, pathBuilder);
        this.pathBuilder = pathBuilder;

        styleProcessor = new SvgStyleParser(this, this.resolver, this.pathBuilder);
    }

    /*------------------------------*/

    static void simplifyPathCommands(GroupList<PathCommand> commands, int[] previousCommandType) {
        // Called after every token of path data to split implicit repeats. For "M 10 20 30 40",
        // once 30 lands in the moveto it holds three values, so 30 moves into a new absolute
        // lineto (type 3), the type passed back becomes 3, and 40 is then appended to that lineto.
        // The one-element array carries the current type in and out, and the list must already
        // hold a command. Runtime exceptions are swallowed.
        try {
            PathCommand previousCommand = commands.get(commands.size() - 1);

            // A relative moveto (1) continues as a relative lineto (4), and an absolute one (0)
            // continues as an absolute lineto (3).
            if (previousCommandType[0] == 1 || previousCommandType[0] == 0) {
                if (previousCommand.values.size() > 2) {
                    PathCommand currentCommand = new PathCommand(previousCommandType[0], new FloatList());
                    if (previousCommandType[0] == 1) {
                        currentCommand.type = 4;
                    }
                    if (previousCommandType[0] == 0) {
                        currentCommand.type = 3;
                    }
                    previousCommandType[0] = currentCommand.type;

                    currentCommand.values.add(currentCommand.values.size(), previousCommand.values.get(previousCommand.values.size() - 1));
                    previousCommand.values.removeAt(previousCommand.values.size() - 1);
                    commands.add(commands.size(), currentCommand);
                }
            }
            // Cubic commands (9 absolute, 10 relative) hold at most six values: a seventh starts a
            // new command of the same type, so each cubic command reaching buildCurve describes
            // one segment. Other curve types are not split here.
            if (previousCommandType[0] == 10 || previousCommandType[0] == 9) {
                if (previousCommand.values.size() > 6) {
                    PathCommand currentCommand = new PathCommand(previousCommandType[0], new FloatList());
                    if (previousCommandType[0] == 10) {
                        currentCommand.type = 10;
                    }
                    if (previousCommandType[0] == 9) {
                        currentCommand.type = 9;
                    }
                    previousCommandType[0] = currentCommand.type;

                    currentCommand.values.add(currentCommand.values.size(), previousCommand.values.get(previousCommand.values.size() - 1));
                    previousCommand.values.removeAt(previousCommand.values.size() - 1);
                    commands.add(commands.size(), currentCommand);
                }
            }
        } catch (RuntimeException ex)
        {
        }
    }

    /*------------------------------*/

    public Dictionary2<String, SvgNode> getElements() {
        // The same map instance is returned, so entries added through it are what buildClipPath
        // finds.
        return elements;
    }

    LengthParser getResolver() {
            return resolver;
        }

    public SvgStyleParser getStyleProcessor() {
            return styleProcessor;
        }

    public SvgRenderer getContext() {
            return context;
        }

    /*------------------------------*/

    private static class PointBuffer {

        /**
         * Flat list of x,y pairs; count is the number of floats written, two per point.
         */
        private final FloatList points = new FloatList();
        private int count;

        /**
         * True from two points (four floats) on; a run holding a single point is never turned into
         * a PathNode.
         */
        public final boolean hasMinimumPoints() {
            return points.size() >= 4;
        }

        public final boolean isEmpty() {
            return count == 0;
        }

        /**
         * Requires at least one stored point; with count 0 the index is negative.
         */
        public final float getLastX() {
            return points.get(count - 2);
        }

        public final float getLastY() {
            return points.get(count - 1);
        }

        public final void reset() {
            points.clear();
            count = 0;
        }

        /**
         * Appends the point unless it equals the last stored one, so consecutive duplicates
         * collapse: adding (5,5) twice stores it once and the second call returns false.
         */
        public final boolean addPoint(float x, float y) {
            if ((count == 0) || (points.get(count - 2) != x) || (points.get(count - 1) != y)) {
                points.add(count++, x);
                points.add(count++, y);
                return true;
            }
            return false;
        }

        /**
         * Copies exactly count floats, so the PathNode gets the run in insertion order.
         */
        public final PathNode toPoints() {
            float[] pointsArray = new float[count];
            for (int i = 0; i < count; i++) {
                pointsArray[i] = points.get(i);
            }

            return new PathNode(pointsArray);
        }
    }

    private static ObjectList<String> splitCommandValues(String[] sourceValues) {
        ObjectList<String> values = new ObjectList();
        values.addRange(sourceValues);

        for (int i = 0; i < values.size(); i++) {
            String value = values.get_Item(i);

            int index = StringUtils.indexOf(value, '.');
            if (index >= 0) {
                int fraction = StringUtils.indexOf(value, '.', index + 1);
                if (fraction >= 0) {
                    values.set_Item(i, StringUtils.substring(value, 0, fraction));
                    values.insertItem(i + 1, StringUtils.substring(value, fraction));
                }
            }
        }
        return values;
    }

    /*------------------------------*/

    Annotation2 buildPath(SvgNode element, SizeF2 viewSize, LengthParser resolver) {
        // Works in two passes: the "d" text is tokenized into PathCommand records, then the
        // records are walked with a current point (x0,y0) to build figures. Straight segments
        // gather in a PointBuffer and are flushed as PathNode items; arcs and curves go straight
        // into the current figure. Finished figures are added to the returned canvas.
        Annotation2 canvas = new Annotation2();
        int previousPointsSize = 0;
        String stringToParse = element.getAttributes().get("d").toString();
        String commandsText = StringUtils.EMPTY;
        int length = stringToParse.length();

        CultureInfo2 ic = CultureInfo2.getInvariant();
        for (int i = 0; i < length; i++) {
            char currentChar = stringToParse.charAt(i);
            String currentCharStr = CharUtils.charToString(currentChar);
            // A minus sign starts a new number unless it follows an exponent letter, so "10-5"
            // splits into 10 and -5 while "1e-5" stays whole.
            if ("-".equals(currentCharStr) && !StringUtils.endsWith(commandsText, "e", true, ic)) {
                currentCharStr = " -";
            }

            // Command letters are surrounded by spaces so "M10,20L5" yields separate tokens M, 10,
            // 20, L, 5.
            if (pathCommandChars.contains(currentChar)) {
                commandsText = commandsText + " " + currentCharStr + " ";
            } else {
                commandsText = commandsText + currentCharStr;
            }
        }

        // Tokens split on space, comma, CR, LF and tab, then double-dot numbers are separated.
        ObjectList<String> valuesForParsing = splitCommandValues(splitTokens(commandsText, "[ ,\r\n\t]"));

        boolean needClosePath = false;
        GroupList<PathCommand> commands = new GroupList<PathCommand>();
        // Type 19 marks a number token (see commandIndex). curCommandType is the type of the
        // command collecting numbers, and k counts tokens so the third token after a leading
        // moveto can be spotted.
        int curCommandType = 19, currentCommandType;
        int k = 0;
        for (String item : valuesForParsing) {
            currentCommandType = commandIndex(item);

            // numbers after an initial relative moveto and its two coordinates continue as a relative lineto
            if (needClosePath && k == 3 && currentCommandType == 19) {
                commands.add(commands.size(), new PathCommand(4, new FloatList()));
                curCommandType = 4;
                needClosePath = false;
            }

            if (currentCommandType != 19) {
                // A relative moveto that opens the path is stored as absolute (type 0) and
                // flagged. Because of that, simplifyPathCommands alone would turn the numbers that
                // follow into an absolute lineto; the flag lets the check above insert a relative
                // lineto instead.
                if (commands.size() == 0 && currentCommandType == 1) {
                    currentCommandType = 0;
                    needClosePath = true;
                }

                commands.add(commands.size(), new PathCommand(currentCommandType, new FloatList()));
                previousPointsSize = 0;
                curCommandType = currentCommandType;
            } else {
                // A number goes into the most recent command, parsed by the resolver with no
                // attribute name; a path whose first token is a number has no command to receive
                // it.
                int startIndex = commands.get(commands.size() - 1).values.size();
                commands.get(commands.size() - 1).values.add(startIndex, resolver.parse(item, StringUtils.EMPTY, element));

                if (previousPointsSize != 0) {
                    previousPointsSize = 0;
                } else if (curCommandType != 17 && curCommandType != 18) {
                    previousPointsSize = 1;
                }
            }

            // The type is passed through a one-element array because simplifyPathCommands may
            // change it to the type of a command it creates.
            int[] prev_s_cmd = new int[1];
            prev_s_cmd[0] = curCommandType;
            simplifyPathCommands(commands, prev_s_cmd);
            curCommandType = prev_s_cmd[0];
            k++;
        }

        // Second pass state: x0,y0 is the current point, x1,y1 the start of the current subpath,
        // and path_start stays 0 until a closepath that is not the last command has been seen.
        PointBuffer points = new PointBuffer();
        float x0 = 0;
        float y0 = 0;
        float x1 = 0;
        float y1 = 0;
        int path_start = 0;

        PathNode item;
        BlankElement figure = new BlankElement();
        for (int i = 0; i < commands.size(); i++) {
            pathStack.clear();
            PathCommand prevCommand = null;

            // A runtime exception while handling one command is swallowed and the loop moves on
            // with whatever points, figure and current point were already set.
            try {
                PathCommand currentCommand = commands.get(i);
                PathCommand nextCommand = null;

                // prevCommand decides whether line commands seed the buffer and is handed to
                // buildCurve; nextCommand tells a curve whether a moveto follows.
                if (i < commands.size() - 1) {
                    nextCommand = commands.get(i + 1);
                }

                if (i > 0) {
                    prevCommand = commands.get(i - 1);
                }

                if (currentCommand.type == 0) // moveto in absolute coordinates
                {

                    // A moveto ends the previous run: with at least two buffered points they
                    // become a PathNode, the figure is marked closed and added to the canvas, and
                    // a fresh figure starts. A single buffered point is not flushed and stays at
                    // the front of the buffer.
                    if (points.hasMinimumPoints()) {
                        item = points.toPoints();
                        figure.add(item);
                        figure.setClosed(true);
                        points.reset();

                        if (figure.size() > 0) {
                            canvas.add(figure);
                        }

                        figure = new BlankElement();
                    }

                    // Pairs are read two at a time. Only pairs that addPoint accepts move the
                    // current point and are recorded in the command's points list, which the
                    // closepath branch later reads from the first command.
                    for (k = 0; k < currentCommand.values.size(); k += 2) {
                        if (points.addPoint(currentCommand.values.get(k), currentCommand.values.get(k + 1))) {
                            x0 = points.getLastX();
                            y0 = points.getLastY();

                            currentCommand.points.add(currentCommand.points.size(), x0);
                            currentCommand.points.add(currentCommand.points.size(), y0);
                        }
                    }
                    // x1,y1 keep this moveto's point as the subpath start that closepath returns
                    // the current point to.
                    x1 = x0;
                    y1 = y0;
                } else if (currentCommand.type == 1) // moveto in relative coordinates
                {
                    if (points.hasMinimumPoints()) {
                        item = points.toPoints();
                        figure.add(item);
                        figure.setClosed(true);
                        points.reset();

                        if (figure.size() > 0) {
                            canvas.add(figure);
                        }

                        figure = new BlankElement();
                    }
                    // Each pair is an offset from the current point: current (10,20) with "m 5 5"
                    // gives (15,25).
                    for (k = 0; k < currentCommand.values.size(); k += 2) {
                        if (points.addPoint(x0 + currentCommand.values.get(k), y0 + currentCommand.values.get(k + 1))) {
                            x0 = points.getLastX();
                            y0 = points.getLastY();

                            currentCommand.points.add(currentCommand.points.size(), x0);
                            currentCommand.points.add(currentCommand.points.size(), y0);
                        }
                    }
                    x1 = x0;
                    y1 = y0;
                } else if (currentCommand.type == 3) {
                    // The absolute lineto needs at least one full pair; with fewer values it
                    // throws ArgumentException.
                    if (currentCommand.values.size() < 2) {
                        throw new ArgumentException("Path-command 'LineTo' must have at least 2 values of coordinates");
                    }

                    // After a curve, an arc or a closepath the buffer is empty, so the current
                    // point is pushed first and the run starts where the previous segment ended.
                    // The first command has no predecessor and does not seed.
                    if (prevCommand != null && points.isEmpty()) {
                        points.addPoint(x0, y0);
                    }

                    float x = currentCommand.values.get(0);
                    float y = currentCommand.values.get(1);

                    for (k = 0; k < currentCommand.values.size(); k += 2) {
                        x = currentCommand.values.get(k);
                        y = currentCommand.values.get(k + 1);

                        if (points.addPoint(x, y)) {
                            currentCommand.points.add(currentCommand.points.size(), x0);
                            currentCommand.points.add(currentCommand.points.size(), y0);
                        }
                    }

                    // The current point moves to the last pair read, whether or not addPoint
                    // accepted it, so a following relative command measures from there.
                    x0 = x;
                    y0 = y;
                } else if (currentCommand.type == 4) // lineto in relative coordinates
                {
                    // Offsets accumulate: current (10,20) with "l 5 0 0 5" adds (15,20) then
                    // (15,25), leaving the current point at (15,25).
                    if (prevCommand != null && points.isEmpty()) {
                        points.addPoint(x0, y0);
                    }

                    for (k = 0; k < currentCommand.values.size(); k += 2) {
                        if (points.addPoint(x0 + currentCommand.values.get(k), y0 + currentCommand.values.get(k + 1))) {
                            x0 = points.getLastX();
                            y0 = points.getLastY();

                            currentCommand.points.add(currentCommand.points.size(), x0);
                            currentCommand.points.add(currentCommand.points.size(), y0);
                        }
                    }

                }// horizontal line in absolute coordinates
                else if (currentCommand.type == 5) {
                    // Each value is a new x at the current y: current (4,7) with "H 9 12" adds
                    // (9,7) and (12,7). Pushing the current point first changes nothing when it is
                    // already the last buffered point.
                    if (prevCommand != null) {
                        points.addPoint(x0, y0);
                    }

                    for (k = 0; k < currentCommand.values.size(); k++) {
                        if (points.addPoint(currentCommand.values.get(k), y0)) {
                            x0 = points.getLastX();
                            y0 = points.getLastY();

                            currentCommand.points.add(currentCommand.points.size(), x0);
                            currentCommand.points.add(currentCommand.points.size(), y0);
                        }
                    }
                }// horizontal line in relative coordinates
                else if (currentCommand.type == 6) {
                    // Unlike H, the h, V and v branches act only when some command precedes them;
                    // as the first command they add nothing. For v, current (3,3) with "v 2" adds
                    // (3,5).
                    if (prevCommand != null) {
                        points.addPoint(x0, y0);

                        for (k = 0; k < currentCommand.values.size(); k++) {
                            if (points.addPoint(x0 + currentCommand.values.get(k), y0)) {
                                x0 = points.getLastX();
                                y0 = points.getLastY();

                                currentCommand.points.add(currentCommand.points.size(), x0);
                                currentCommand.points.add(currentCommand.points.size(), y0);
                            }
                        }
                    }
                }// vertical line in absolute coordinates
                else if (currentCommand.type == 7) {
                    if (prevCommand != null) {
                        points.addPoint(x0, y0);

                        for (k = 0; k < currentCommand.values.size(); k++) {
                            if (points.addPoint(x0, currentCommand.values.get(k))) {
                                x0 = points.getLastX();
                                y0 = points.getLastY();

                                currentCommand.points.add(currentCommand.points.size(), x0);
                                currentCommand.points.add(currentCommand.points.size(), y0);
                            }
                        }
                    }
                }// vertical line in relative coordinates
                else if (currentCommand.type == 8) {
                    if (prevCommand != null) {
                        points.addPoint(x0, y0);

                        for (k = 0; k < currentCommand.values.size(); k++) {
                            if (points.addPoint(x0, y0 + currentCommand.values.get(k))) {
                                x0 = points.getLastX();
                                y0 = points.getLastY();

                                currentCommand.points.add(currentCommand.points.size(), x0);
                                currentCommand.points.add(currentCommand.points.size(), y0);
                            }
                        }
                    }

                } // elliptical arc, absolute (17) or relative (18)
                else if ((currentCommand.type == 17) || (currentCommand.type == 18)) {
                    // Buffered straight points go into the figure before any arc, so the figure
                    // keeps drawing order; the buffer is cleared only after all arcs are appended.
                    if (points.hasMinimumPoints()) {
                        item = points.toPoints();
                        figure.add(item);
                    }

                    // Each arc takes seven values: rx, ry, rotation, large-arc flag, sweep flag,
                    // end x, end y, and any nonzero flag means true. For relative arcs (18) only
                    // the end point is offset: current (10,10) with end (5,0) ends at (15,10).
                    // Each arc starts at the current point, which then moves to its end.
                    for (k = 0; k < currentCommand.values.size(); k += 7) {
                        float xAdd = 0;
                        float yAdd = 0;

                        if (currentCommand.type == 18) {
                            xAdd = x0;
                            yAdd = y0;
                        }

                        Entity2.appendArc(
                            new PointF2(x0, y0),
                            new PointF2(
                                currentCommand.values.get(k + 5) + xAdd,
                                currentCommand.values.get(k + 6) + yAdd),
                            new SizeF2(currentCommand.values.get(k), currentCommand.values.get(k + 1)),
                            currentCommand.values.get(k + 2),
                            currentCommand.values.get(k + 3) != 0,
                            currentCommand.values.get(k + 4) != 0,
                            figure);

                        x0 = currentCommand.values.get(k + 5) + xAdd;
                        y0 = currentCommand.values.get(k + 6) + yAdd;
                    }

                    // With the buffer empty, a following line command seeds itself from the arc's
                    // end point.
                    points.reset();
                }// cubic and quadratic curves
                else if (curveTypes.contains(currentCommand.type)) {
                    // Straight points gathered so far are placed in the figure before the curve so
                    // the order of segments is kept.
                    if (points.hasMinimumPoints()) {
                        item = points.toPoints();
                        figure.add(item);
                    }

                    // The curve is built from this single command, the previous command and the
                    // current point as its start.
                    PathSegment curve = SvgShapeConverter.buildCurve(element, new PathCommand[]{currentCommand}, prevCommand, true, x0, y0);

                    figure.add(curve);

                    // A curve leaves the buffer empty, so the next moveto would find too few
                    // points to end the figure; the curve ends it here instead, keeping the next
                    // subpath out of this figure.
                    if (nextCommand != null && closeTypes.contains(nextCommand.type)) {
                        if (figure.size() > 0) {
                            canvas.add(figure);
                        }

                        figure = new BlankElement();
                    }

                    points.reset();

                    // The current point moves to the last point of the built curve, which a
                    // following relative command is measured from.
                    x0 = curve.getPath().getLastPoint().getX();
                    y0 = curve.getPath().getLastPoint().getY();
                }// Замыкаем путь
                else if (currentCommand.type == 2) {
                    // Closepath first pushes the current point, so a run that was just emptied by
                    // a curve still gets a start.
                    points.addPoint(x0, y0);
                    // Only the first subpath (path_start still 0) draws back to the first point
                    // recorded by the first command; that command's points list must then hold at
                    // least one pair.
                    if (path_start == 0 && points.addPoint(commands.get(0).points.get(0), commands.get(0).points.get(1))) {
                        x0 = points.getLastX();
                        y0 = points.getLastY();

                        currentCommand.points.add(currentCommand.points.size(), x0);
                        currentCommand.points.add(currentCommand.points.size(), y0);
                    }
                    if (points.hasMinimumPoints()) {
                        item = points.toPoints();
                        figure.add(item);
                    }

                    // The figure is marked closed and added even when the buffer held too few
                    // points, as long as the figure already has items.
                    figure.setClosed(true);
                    if (figure.size() > 0) {
                        canvas.add(figure);
                    }

                    figure = new BlankElement();

                    // The last buffered point is read before the reset. The swap then puts the
                    // current point back at the subpath start kept by the last moveto, while x1,y1
                    // keep where the run ended.
                    x0 = points.getLastX();
                    y0 = points.getLastY();

                    float tmpX = x1;
                    float tmpY = y1;
                    x1 = x0;
                    y1 = y0;
                    x0 = tmpX;
                    y0 = tmpY;

                    points.reset();

                    // A closepath that is the last command leaves path_start unchanged.
                    if (i < commands.size() - 1) {
                        path_start = i + 1;
                    }
                }

            } catch (RuntimeException ex)
            {
            }
        }

        // Points left after the last command, as in a path without a final closepath, become one
        // more PathNode; this last figure is not marked closed.
        if (points.hasMinimumPoints()) {
            item = points.toPoints();
            figure.add(item);
        }

        if (figure.size() > 0) {
            canvas.add(figure);
        }

        // The element's transform applies to the whole canvas at once, after every figure has been
        // built.
        if (element.getAttributes().containsKey("transform")) {
            pathBuilder.applyTransform(element, canvas, viewSize.copy());
        }
        return canvas;
    }

    private static String[] splitTokens(String sourceString, String delimeter) {
        // The delimiter is a regular expression. Empty strings from runs of delimiters or from a
        // leading delimiter are dropped: " M 1,2" gives M, 1 and 2.
        String[] tokens = sourceString.split(delimeter);

        List<String> tokenList = new LinkedList<String>();
        for (String str : tokens) {
            if ((str != null) && (!str.isEmpty())) {
                tokenList.add(str);
            }
        }

        return tokenList.toArray(new String[0]);
    }

    /*------------------------------*/

    final void applyElement(
        SvgNode element,
        CanvasElement parentNode,
        SizeF2 viewSize,
        RenderContext2 context) {

        // Steps run in a fixed order: fold x and y into the transform, build the path, clip,
        // style, then either replace the node with a blurred bitmap or add the node and apply the
        // three blocks. Any runtime exception ends the call quietly, and the parent may then have
        // nothing added.
        try {
            AttributeCollection attributes = element.getAttributes();
            if (attributes.containsKey("x") || attributes.containsKey("y")) {
                float xc = 0;
                float yc = 0;

                if (attributes.containsKey("x")) {
                    xc = resolver.parse(attributes.get("x").toString(), "x", element);
                }

                if (attributes.containsKey("y")) {
                    yc = resolver.parse(attributes.get("y").toString(), "y", element);
                }

                // A nonzero x or y becomes a translate(x y) text appended to the element's own
                // transform attribute, which buildPath applies; when both are 0 the attributes
                // stay untouched.
                if ((xc != 0) || (yc != 0)) {
                    String translate = StringUtils.concat(new String[]{" translate(",
                        NumberFormatter.format(xc),
                        " ",
                        NumberFormatter.format(yc),
                        ")"});

                    if (attributes.containsKey("transform")) {
                        String originalTransform = attributes.get("transform").toString();
                        // When the transform already contains the identical translate text nothing
                        // is appended, so running this again on the same element does not shift it
                        // twice.
                        if (!StringUtils.contains(originalTransform, translate)) {
                            translate = originalTransform + translate;

                            attributes.set("transform", translate);
                        }
                    } else {
                        attributes.add("transform", translate);
                    }
                }
            }

            // The geometry is built only after the translate is in place, because buildPath reads
            // the transform attribute.
            Annotation2 curNode = buildPath(element, viewSize, resolver);

            // An element with only view-clip-id still calls buildClipPath, which reads only
            // clip-path and so returns null for it.
            if (attributes.containsKey("clip-path") || attributes.containsKey(VIEW_CLIP_ID_ATTR)) {
                curNode.setClip(buildClipPath(viewSize, element));
            }

            // Styling runs before the filter step because the blur branch reads the fill that
            // styling sets on the node.
            styleProcessor.process(curNode, element, viewSize, parentNode, context);

            // A style opacity of exactly 0 is replaced by 1.
            if (curNode.getStyle() != null && curNode.getStyle().getOpacity() == 0) {
                curNode.getStyle().setOpacity(1);
            }

            // Only the unquoted "url(#id)" form is followed here, and the id is looked up in the
            // style parser's definitions, not in the elements map.
            if (attributes.contains("filter")) {
                String filterId = (String) attributes.get("filter");
                if (StringUtils.startsWith(filterId, "url(#")) {
                    filterId = extractUrlId(filterId);
                    if (styleProcessor.getDefinitions().containsKey(filterId)) {

                        Iterator<AttributeEntry> i = ((SvgNode) styleProcessor.getDefinitions().get_Item(filterId)).children.iterator();
                        try {
                            boolean blurFilterFound = false;
                            AttributeEntry item = null;
                            CultureInfo2 ic = CultureInfo2.getInvariant();

                            // The first child named feGaussianBlur stops the search, and item
                            // keeps that child for reading stdDeviation below.
                            while (i.hasNext()) {
                                item = i.next();
                                if ("feGaussianBlur".equals(((SvgNode) item.getValue()).name)) {
                                    blurFilterFound = true;
                                    break;
                                }
                            }

                            if (blurFilterFound) {
                                BoundsVisitor bounds_ctx = new BoundsVisitor();
                                curNode.accept(bounds_ctx);

                                // Bounds are measured in the node's own coordinates, then mapped
                                // through its transform, or through an identity matrix when it has
                                // none.
                                Matrix2 run_mtx = new Matrix2(); // current transform matrix for bounds
                                if (curNode.getTransform() != null) {
                                    run_mtx = TransformParser.parse(curNode.getTransform());
                                }
                                RectangleF2 all_bounds = bounds_ctx.getBounds().transform(run_mtx);
                                RectangleF2 blurBounds = all_bounds.getScaled();
                                // Area is width times height of the transformed bounds: 1500 by
                                // 1000 gives 1,500,000 and is blurred, while 2500 by 2000 gives
                                // 5,000,000, above the 4,000,000 limit.
                                float area = all_bounds.getWidth() * all_bounds.getHeight();

                                // larger areas are drawn as a plain node without the blur
                                if (!(area > 2000 * 2000)) {
                                    NodeRenderer rgr = new NodeRenderer();
                                    float blurRadius = 1.0F;
                                    SvgNode blurNode = (SvgNode) item.getValue();

                                    if (blurNode.getAttributes().contains("stdDeviation")) {
                                        // stdDeviation is parsed with the invariant culture;
                                        // without it the radius is 1.
                                        blurRadius = Converter.toFloat((String) blurNode.getAttributes().get("stdDeviation"), ic);
                                    }

                                    blurBounds.scale(blurRadius, blurRadius);
                                    // The bitmap is 1.25 times the blur bounds in each direction,
                                    // so bounds of 200 by 100 give 250 by 125 pixels.
                                    Bitmap2 entityBmp = new Bitmap2(TypeHelper.toInt(blurBounds.getWidth() * 1.25F), TypeHelper.toInt(blurBounds.getHeight() * 1.25F), 2498570);
                                    try {
                                        entityBmp.setResolution(120, 120);
                                        GraphicsContext entityGraphics = GraphicsContext.fromBitmap(entityBmp);
                                        try {
                                            // The default background is white at alpha 1 out of
                                            // 255. A solid fill keeps its red, green and blue with
                                            // the same alpha 1.
                                            Brush fillBrush = new SolidBrush(ArgbColor.fromArgb(1, 255, 255, 255));

                                            ColorValue solidBrush = TypeHelper.as(curNode.getFill(), ColorValue.class);
                                            if (solidBrush != null) {
                                                SolidBrush brush = (SolidBrush) NativeBridge.createBrush(solidBrush);
                                                brush.setColor(ArgbColor.fromArgb(1, brush.getColor().getR() & 0xFF, brush.getColor().getG() & 0xFF, brush.getColor().getB() & 0xFF));
                                                fillBrush = brush;
                                            } else {
                                                LinearGradientPaint2 gradientBrush = TypeHelper.as(curNode.getFill(), LinearGradientPaint2.class);
                                                if (gradientBrush != null) {
                                                    // Gradient stops are changed in place: their alphas
                                                    // are saved from the top byte of each packed color,
                                                    // set to 0 while the brush is created, then put
                                                    // back, so the node's gradient ends as it started.
                                                    GradientStop[] stops = gradientBrush.getStops();
                                                    int[] prev_alphas = new int[stops.length];

                                                    for (int si = 0; si < stops.length; si++) {
                                                        GradientStop st = stops[si];
                                                        Color2 currentColor = st.getColor();
                                                        prev_alphas[si] = currentColor.getPacked() >>> 24;
                                                        st.setColor(Color2.of(0, currentColor.getRed(), currentColor.getGreen(), currentColor.getBlue()));
                                                    }

                                                    fillBrush = NativeBridge.createBrush(gradientBrush);

                                                    for (int si = 0; si < stops.length; si++) {
                                                        GradientStop st = stops[si];
                                                        Color2 currentColor = st.getColor();
                                                        st.setColor(Color2.of(prev_alphas[si], currentColor.getRed(), currentColor.getGreen(), currentColor.getBlue()));
                                                    }
                                                }
                                            }

                                            // The whole bitmap is painted with this
                                            // near-transparent brush before the node is drawn over
                                            // it.
                                            entityGraphics.fillShape(fillBrush, new RectangleF2(0, 0, entityBmp.getWidth(), entityBmp.getHeight()));
                                            // The 0.75 scale and offset move the blur bounds'
                                            // corner to the bitmap origin: with blurBounds x = 40
                                            // the offset is -30, so x = 40 maps to 0.75 × 40 - 30
                                            // = 0.
                                            entityGraphics.setTransform(new Matrix2(0.75F, 0, 0, 0.75F, -blurBounds.getX() * 0.75F, -blurBounds.getY() * 0.75F)); //scale
                                            rgr.render(curNode, entityGraphics);
                                        } finally {
                                            entityGraphics.dispose();
                                        }

                                        // The element's opacity attribute, default 1, is passed to
                                        // the blur.
                                        float opacityStr = 1.0F;
                                        if (attributes.contains("opacity")) {
                                            opacityStr = Converter.toFloat((String) attributes.get("opacity"), ic);
                                        }

                                        int quality;
                                        // Width or height under 10 gives quality 3, as does an
                                        // area above 1,000,000; 500 by 400 (200,000) gives 17,
                                        // while 1200 by 1000 (1,200,000) gives 3.
                                        if (all_bounds.getWidth() < 10 || all_bounds.getHeight() < 10) {
                                            quality = 3;
                                        } else {
                                            if (area > 1000 * 1000) {
                                                quality = 3;
                                            } else if (area > 2000 * 2500) {
                                                quality = 15;
                                            } else {
                                                quality = 17;
                                            }
                                        }

                                        // The blurred bitmap is disposed in its own finally block,
                                        // and entityBmp in the outer one.
                                        Bitmap2 screen = ImageTransformer.applyBlur(
                                            entityBmp,
                                            ImageTransformer.createBlurOptions(quality, blurRadius),
                                            opacityStr,
                                            1D,
                                            0);

                                        try {
                                            // The blurred pixels are encoded as PNG and added to
                                            // the parent as an image node placed at the blur
                                            // bounds' location and size.
                                            MemoryStream2 data = new MemoryStream2();
                                            screen.writeTo(data, ColorSpaceType.getPng());

                                            byte[] bytes = data.toArray();
                                            parentNode.addNode(new ColorSpaceConverter(blurBounds.getLocation(), blurBounds.getSize(), bytes));

                                        } finally {
                                            screen.dispose();
                                        }

                                    } finally {
                                        entityBmp.dispose();
                                    }

                                    // Returning here skips adding the vector node and the three
                                    // blocks, so the bitmap stands in for the element.
                                    return;
                                }
                            }
                        } finally {
                            // The iterator is disposed only when it implements Disposable.
                            if (TypeHelper.isInstance(i, Disposable.class)) {
                                ((Disposable) i).dispose();
                            }
                        }
                    }
                }
            }

            // Without a blur the styled vector node is added, then ChannelBlock, TransformBlock
            // and PaletteBlock run in that order, each receiving the element, node, parent, view
            // size, this renderer, resolver and render context.
            parentNode.addNode((ContentNode) curNode);

            (new ChannelBlock()).apply(element, curNode, parentNode, viewSize, this, resolver, context);
            (new TransformBlock()).apply(element, curNode, parentNode, viewSize, this, resolver, context);
            (new PaletteBlock()).apply(element, curNode, parentNode, viewSize, this, resolver, context);

        } catch (RuntimeException ex) {
            //ignore
        }
    }

    private static int commandIndex(String item) {
        // Maps a token to its command type: M 0, m 1, both Z and z 2, L 3, l 4, H 5, h 6, V 7, v
        // 8, C 9, c 10, S 11, s 12, Q 13, q 14, T 15, t 16, A 17, a 18.
        switch (elementNames.indexOf(item)) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 2;

            case 4:
                return 3;

            case 5:
                return 4;

            case 6:
                return 5;

            case 7:
                return 6;

            case 8:
                return 7;

            case 9:
                return 8;

            case 10:
                return 9;

            case 11:
                return 10;

            case 12:
                return 11;

            case 13:
                return 12;

            case 14:
                return 13;

            case 15:
                return 14;

            case 16:
                return 15;

            case 17:
                return 16;

            case 18:
                return 17;

            case 19:
                return 18;

        }
        // Every other token, numbers and the shape or attribute names later in the list alike,
        // maps to 19.
        return 19;
    }

    void renderShape(SvgNode element, CanvasElement parentNode, SizeF2 viewSize, boolean fillOffscreen, RenderContext2 context) {
        // Wraps the convertCircle result, passing the fillOffscreen flag. Unlike the other render
        // methods, the node is added to the parent before its content, clip, transform and style
        // are set on it.
        try {
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2 node = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2();
            parentNode.addNode((ContentNode) node);

            node.add(shapeFactory.convertCircle(element, fillOffscreen, viewSize));

            AttributeCollection attributes = element.getAttributes();
            if (attributes.containsKey("clip-path") || attributes.containsKey(VIEW_CLIP_ID_ATTR)) {
                node.setClip(buildClipPath(viewSize, element));
            }
            if (attributes.containsKey("transform")) {
                pathBuilder.applyTransform(element, node, viewSize);
            }

            styleProcessor.process(node, element, viewSize, parentNode, context);
        } catch (RuntimeException ex) {
            //ignore
        }
    }

    void renderGroup(SvgNode element, CanvasElement parentNode, SizeF2 viewSize, boolean notFalse, RenderContext2 context) {
        try {
            // Wraps the convertRect result, styles it and adds it to the parent; the clip is set
            // only after adding, and no transform call or blocks run here.
            BlankElement entityNode = shapeFactory.convertRect(element, viewSize);
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2 node = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2();
            node.add(entityNode);

            styleProcessor.process(node, element, viewSize, parentNode, context);

            parentNode.addNode((ContentNode) node);

            AttributeCollection attributes = element.getAttributes();
            if (attributes.containsKey("clip-path") || attributes.containsKey(VIEW_CLIP_ID_ATTR)) {
                node.setClip(buildClipPath(viewSize, element));
            }
        } catch (RuntimeException ex) {
            //ignore
        }
    }

    void renderUse(SvgNode element, CanvasElement parentNode, SizeF2 viewSize, boolean notFalse, RenderContext2 context) {
        try {
            // Wraps the convertPolyline result built with the notFalse flag, then clips, styles
            // and adds it and runs the same three blocks as applyElement; there is no separate
            // transform call here.
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2 item = shapeFactory.convertPolyline(element, viewSize, notFalse);
            if (element.getAttributes().containsKey("clip-path") || element.getAttributes().containsKey(VIEW_CLIP_ID_ATTR)) {
                item.setClip(buildClipPath(viewSize, element));
            }

            styleProcessor.process(item, element, viewSize, parentNode, context);

            parentNode.addNode((ContentNode) item);

            (new ChannelBlock()).apply(element, item, parentNode, viewSize, this, resolver, context);
            (new TransformBlock()).apply(element, item, parentNode, viewSize, this, resolver, context);
            (new PaletteBlock()).apply(element, item, parentNode, viewSize, this, resolver, context);
        } catch (RuntimeException ex) {
            //ignore
        }
    }

    void renderImage(SvgNode element, CanvasElement parentNode, SizeF2 viewSize, RenderContext2 context) {
        try {
            // Wraps the convertEllipse result, then clips, transforms and styles it before adding
            // it; no blocks run here.
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2 node = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2();

            node.add(shapeFactory.convertEllipse(element, viewSize));

            AttributeCollection attributes = element.getAttributes();
            if (attributes.containsKey("clip-path") || attributes.containsKey(VIEW_CLIP_ID_ATTR)) {
                node.setClip(buildClipPath(viewSize, element));
            }

            if (attributes.containsKey("transform")) {
                pathBuilder.applyTransform(element, node, viewSize);
            }

            styleProcessor.process(node, element, viewSize, parentNode, context);

            parentNode.addNode((ContentNode) node);
        } catch (RuntimeException ex) {
            //ignore
        }
    }

    void renderLine(SvgNode element, CanvasElement parentNode, SizeF2 viewSize, RenderContext2 context) {
        try {
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2 node = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2();

            // Slots hold x1, y1, x2, y2 in that order, and a missing attribute leaves 0: x1 0, y1
            // 0, x2 10, y2 5 gives [0, 0, 10, 5], one two-point PathNode.
            float[] values = new float[4];
            AttributeCollection attributes = element.getAttributes();
            Iterator i = attributes.iterator();
            try {
                while (i.hasNext()) {
                    AttributeEntry attr = (AttributeEntry) i.next();
                    // Attribute names are matched by their index in elementNames (20 to 23), and
                    // all other attributes are skipped.
                    switch (elementNames.indexOf(attr.getKey().toString())) {
                        case 20:
                            values[0] = resolver.parse(attributes.get("x1").toString(), "x1", element);
                            break;

                        case 21:
                            values[1] = resolver.parse(attributes.get("y1").toString(), "y1", element);
                            break;

                        case 22:
                            values[2] = resolver.parse(attributes.get("x2").toString(), "x2", element);
                            break;

                        case 23:
                            values[3] = resolver.parse(attributes.get("y2").toString(), "y2", element);
                            break;
                    }
                }
            } finally {
                if (TypeHelper.isInstance(i, Disposable.class)) {
                    ((Disposable) i).dispose();
                }
            }

            PathNode item = new PathNode(values);
            BlankElement entityNode = new BlankElement();
            entityNode.add(item);

            node.add(entityNode);

            // Lines get the transform before the clip, the same order as renderImage.
            if (attributes.containsKey("transform")) {
                pathBuilder.applyTransform(element, node, viewSize);
            }
            if (attributes.containsKey("clip-path") || attributes.containsKey(VIEW_CLIP_ID_ATTR)) {
                node.setClip(buildClipPath(viewSize, element));
            }

            styleProcessor.process(node, element, viewSize, parentNode, context);

            // Only ChannelBlock and PaletteBlock run for lines, without TransformBlock.
            parentNode.addNode((ContentNode) node);

            (new ChannelBlock()).apply(element, node, parentNode, viewSize, this, resolver, context);
            (new PaletteBlock()).apply(element, node, parentNode, viewSize, this, resolver, context);

        } catch (RuntimeException ex) {
            //ignore
        }
    }

    public static boolean isUrlReference(String value) {
        // Accepts the unquoted "url(#" and the single-quoted "url('#" forms; null gives false.
        return value != null && (StringUtils.startsWith(value, "url(#") || StringUtils.startsWith(value, "url('#"));
    }

    static String extractUrlId(String url) {
        // Traced on "url('#clip1')": removing "url(" gives "'#clip1')", cutting at the first ')'
        // gives "'#clip1'", trimming quotes gives "#clip1", and dropping the '#' gives "clip1".
        String refId = StringUtils.replace(url, "url(", StringUtils.EMPTY);
        int index = StringUtils.indexOf(refId, ')');

        if (index != -1) {
            refId = StringUtils.substring(refId, 0, index);
        }
        refId = StringUtils.trim(refId, new char[]{'\''});

        // charAt(0) is read without a length check, so the text left after trimming has to be
        // non-empty.
        if (refId.charAt(0) == '#') {
            refId = StringUtils.remove(refId, 0, 1);
        }

        return refId;
    }

    Annotation2 buildClipPath(SizeF2 viewSize, SvgNode element) {
        // Builds the clip node for an element from its clip-path references, converting each child
        // of a found definition into geometry. Only clip-path is read; returns null when nothing
        // usable was built.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2 node = null;
        if (element.getAttributes().containsKey("clip-path")) {
            ObjectList<String> validChildren = new ObjectList<String>
                (new String[]{"circle", "ellipse", "path", "polygon", "rect"});

            // A clip-path value may list several references separated by ';', each handled in
            // turn.
            String[] composites = splitTokens(element.getAttributes().get("clip-path").toString(), "[;]");
            for (String composite : composites) {
                String clipID = extractUrlId(composite);
                // References whose id is not in the elements map are skipped.
                if (elements.containsKey(clipID)) {
                    SvgNode definition = elements.get_Item(clipID);
                    AttributeCollection attributes = definition.getAttributes();
                    // With objectBoundingBox units the children's fractions are scaled by the size
                    // of the clipped element's own bounds from computeBounds; only that size is
                    // used.
                    boolean clipPathUnits = (attributes.containsKey("clipPathUnits") && "objectBoundingBox".equals(attributes.get("clipPathUnits").toString()));
                    RectangleF2 bBox = new RectangleF2();
                    if (clipPathUnits) {
                        SvgNode sNode = element;
                        bBox = computeBounds(sNode, viewSize);
                    }
                    // Each found definition starts a new node, so with several matching references
                    // the result comes from the last one.
                    node = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2();

                    AttributeEntry item = null;
                    Iterator<AttributeEntry> i = definition.children.iterator();
                    try {
                        while (i.hasNext()) {
                            item = i.next();
                            SvgNode childNode = (SvgNode) item.getValue();
                            AttributeCollection savedAttributes = childNode.getAttributes();

                            // Rescaling applies only to circle, ellipse, path, polygon and rect
                            // children, for this conversion only; the definition's own attributes
                            // are put back afterwards.
                            if (clipPathUnits && validChildren.containsItem(childNode.name)) {
                                // The single-element array lets applyBoundingBoxUnits work on the
                                // child in place; the same node object comes back with replaced
                                // attributes.
                                SvgNode[] pChildNode = new SvgNode[1];
                                pChildNode[0] = childNode;
                                applyBoundingBoxUnits(pChildNode, bBox);
                                childNode = pChildNode[0];
                            }

                            // path and polygon replace the node, dropping any children added
                            // before them, while rect, ellipse and circle append; other names,
                            // polyline included, are ignored.
                            switch (elementNames.indexOf(childNode.name)) {

                                case 26:
                                    node = buildPath(childNode, viewSize, resolver);
                                    break;

                                case 27:
                                    node = shapeFactory.convertPolyline(childNode, viewSize, true);
                                    break;

                                case 28:
                                    node.add(shapeFactory.convertRect(childNode, viewSize));
                                    break;

                                case 25:
                                    node.add(shapeFactory.convertEllipse(childNode, viewSize));
                                    break;

                                case 24:
                                    node.add(shapeFactory.convertCircle(childNode, true, viewSize));
                                    break;

                            }
                            // The original attributes go back on the shared definition child so
                            // the next element clipped by it starts from the unscaled fractions.
                            childNode.setAttributes(savedAttributes);
                        }
                    } finally {
                        if (TypeHelper.isInstance(i, Disposable.class)) {
                            ((Disposable) i).dispose();
                        }
                    }

                    // The definition's own transform applies to the whole clip node after every
                    // child is converted.
                    if (definition.getAttributes().contains("transform")) {
                        pathBuilder.applyTransform(definition, node, viewSize);
                    }
                }
            }
        }

        // An empty node counts as no clip, and so does an element without clip-path.
        if (node == null || node.size() == 0) {
            return null;
        }

        return node;
    }

    private static void applyBoundingBoxUnits(SvgNode[] node, RectangleF2 bBox) {
        // Converts bounding-box fractions to points: x, cx, r, rx and width scale by the box width,
        // and y, cy, ry and height by its height. For example, cx "0.5" on a 200-wide box becomes
        // "100.0pt". Every other attribute is kept unchanged. The array is an in/out cell.
        List<String> xAttr = Arrays.asList("x", "cx", "r", "rx", "width");
        List<String> yAttr = Arrays.asList("y", "cy", "ry", "height");

        Dictionary2<String, String> pAttrList = new Dictionary2<String, String>();
        AttributeEntry item = null;

        Iterator<AttributeEntry> i = node[0].getAttributes().iterator();
        try {
            CultureInfo2 ic = CultureInfo2.getInvariant();
            StringBuilder sb = new StringBuilder(50);

            while (i.hasNext()) {
                item = i.next();
                String name = item.getKey().toString();

                if (xAttr.contains(name) || yAttr.contains(name)) {
                    // Values are parsed with the invariant culture, so "0.5" reads as one half
                    // whatever the default locale.
                    float value = Converter.toFloat(item.getValue().toString(), ic);
                    if (xAttr.contains(name)) {
                        value *= bBox.getWidth();
                    }

                    if (yAttr.contains(name)) {
                        value *= bBox.getHeight();
                    }

                    sb.delete(0, sb.length()).append(value).append("pt");
                    pAttrList.addItem(name, sb.toString());
                } else {
                    pAttrList.addItem(name, item.getValue().toString());
                }
            }
        } finally {
            if (TypeHelper.isInstance(i, Disposable.class)) {
                ((Disposable) i).dispose();
            }
        }

        // update attributes
        AttributeCollection attrList = new AttributeCollection();
        Iterator pairs = pAttrList.iterator();
        while (pairs.hasNext()) {
            KeyValuePair2 kvp = (KeyValuePair2) pairs.next();
            attrList.add(kvp.getKey(), kvp.getValue());
        }

        // The element gets a new collection; buildClipPath still holds the previous one and
        // restores it after conversion.
        node[0].setAttributes(attrList);
    }

    RectangleF2 computeBounds(SvgNode element, SizeF2 viewSize) {
        // Only the size of the shape's bounds is copied; the location stays as new RectangleF2()
        // left it. A name outside the cases below returns that untouched rectangle.
        RectangleF2 rect = new RectangleF2();

        // polyline (29) and polygon (27) share convertPolyline; a path goes through buildPath,
        // which also applies the element's transform.
        switch (elementNames.indexOf(element.name)) {

            case 29:
            case 27: {
                Annotation2 shape = shapeFactory.convertPolyline(element, viewSize, true);
                rect.setSize(getPathBounds(shape).getSize());
                break;
            }

            case 26: {
                Annotation2 shape = buildPath(element, viewSize, resolver);
                rect.setSize(getPathBounds(shape).getSize());
                break;
            }

            case 28: {
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement entityShape = shapeFactory.convertRect(element, viewSize);
                Annotation2 shape = new Annotation2();
                shape.add(entityShape);

                rect.setSize(getPathBounds(shape).getSize());
                break;
            }
            case 25: {
                Annotation2 node = new Annotation2();
                node.add(shapeFactory.convertEllipse(element, viewSize));

                rect.setSize(getPathBounds(node).getSize());
                break;
            }
            case 24: {
                Annotation2 node = new Annotation2();
                node.add(shapeFactory.convertCircle(element, true, viewSize));

                rect.setSize(getPathBounds(node).getSize());
                break;
            }
        }
        return rect;
    }

    static RectangleF2 getPathBounds(Annotation2 node) {
        // The visitor walks every item of the node, and the rectangle it gathered is returned.
        BoundsVisitor bv = new BoundsVisitor();
        node.accept(bv);

        return bv.getBounds().getRect();
    }
}
