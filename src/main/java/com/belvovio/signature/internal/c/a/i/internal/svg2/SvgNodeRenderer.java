/*
 * Builds styled vector paths from parsed SVG elements and adds them to a DrawingContainer. Each
 * render method makes a StyledPath from one element: from the d attribute through convertPath,
 * from circle, rectangle, ellipse and point-list outlines through ShapeConverter, or from x1, y1,
 * x2 and y2. It then attaches a clip path that buildClipPath resolves against the id table in
 * definitions, and passes the path to SvgStyleParser.applyStyle; some methods also run the start,
 * mid and end marker renderers. convertPath turns path text into tokens, groups them into typed
 * segments with normalizeSegment splitting implicit repeats, and walks the segments to emit
 * polylines, arcs and Bezier curves. renderElement may instead emit a blurred PNG raster when the
 * element's filter names a feGaussianBlur, and every render method catches runtime exceptions
 * itself without rethrowing them.
 */
package com.belvovio.signature.internal.c.a.i.internal.svg2;

import com.belvovio.signature.internal.shaded.vendor.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.collections.Int32FloatDictionary;
import com.belvovio.signature.internal.c.a.i.internal.effects.GaussianBlur2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.fonts.BrushConverter;
import com.belvovio.signature.internal.c.a.i.internal.fonts.MatrixHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.hatch2.TransformMatrix;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.state.RenderState;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.dom.SvgElement;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.sets.CharSet;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.sets.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.rendering.BoundsCollector;
import com.belvovio.signature.internal.c.a.i.internal.rendering.NodeRenderer;
import com.belvovio.signature.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.PaintSource;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.color.DrawingColor;
import com.belvovio.signature.internal.drawing.color.LineStyle;
import com.belvovio.signature.internal.drawing.color.SignatureElement;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.IDisposable;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

class SvgNodeRenderer {

    /**
     * Held only to be returned by getRenderContext.
     */
    private final SvgRenderer renderContext;
    private final TransformParser transformHandler;
    private final LengthConverter lengthResolver;
    /**
     * Created in the constructor from the same length converter and transform parser; supplies the
     * circle, ellipse, rectangle and point-list outlines.
     */
    private final ShapeConverter shapeBuilder;
    private final SvgStyleParser styleApplier;
    private final Int32FloatDictionary scratchStack = new Int32FloatDictionary(); // Cleared before each segment in convertPath.
    /**
     * Segment types that commandIndex produces for C, c, S, s, Q, q, T and t; convertPath hands
     * segments of these types to ShapeConverter.convertPathSegments instead of the polyline
     * builder.
     */
    private final FillStyle curveCommandIds = new FillStyle(9, 10, 11, 12, 13, 14, 15, 16);
    /**
     * Segment types 0 and 1 are the M and m move-to commands; when one follows a curve segment,
     * convertPath ends the current figure there.
     */
    private final FillStyle lineCommandIds = new FillStyle(0, 1);
    /**
     * Elements by id, looked up by buildClipPath when it follows a clip-path reference;
     * getDefinitions hands out this same instance.
     */
    private final Dictionary<String, SvgElement> definitions = new Dictionary<String, SvgElement>();

    /**
     * Positions matter: 0 to 19 are the path command letters mapped by commandIndex, 20 to 23 are
     * the line end attributes read by renderLinearGradient, and 24 to 29 are the tag names
     * switched on in buildClipPath and getElementBounds. Reordering entries changes all three.
     */
    private final static StringIndexMap keywords = new StringIndexMap("M", "m", "Z", "z", "L", "l", "H", "h", "V", "v", "C", "c", "S", "s", "Q", "q",
            "T", "t", "A", "a", "x1", "y1", "x2", "y2", "circle", "ellipse", "path", "polygon", "rect", "polyline");
    /**
     * Characters that convertPath pads with spaces, so a command letter becomes a token of its own
     * even when it is written flush against numbers, as in "M10L20".
     */
    private final static CharSet pathCommandChars = new CharSet('M', 'm', 'Z', 'z', 'L', 'l', 'H', 'h', 'V', 'v', 'C', 'c', 'S', 's', 'Q', 'q', 'T', 't', 'A', 'a');
    private static final String VIEW_CLIP_ID = "view-clip-id";

    /**
     * The style parser gets a back-reference to this renderer, and the shape converter is given
     * the same length converter and transform parser instances that this class keeps.
     */
    SvgNodeRenderer(SvgRenderer renderContext, LengthConverter lengthResolver, TransformParser transformHandler) {
        this.renderContext = renderContext;
        this.lengthResolver = lengthResolver;
        this.shapeBuilder = new ShapeConverter(lengthResolver, transformHandler);
        this.transformHandler = transformHandler;
        this.styleApplier = new SvgStyleParser(this, lengthResolver, this.transformHandler);
    }

    /**
     * Called after every token in convertPath to split implicit repeated commands out of the last
     * segment. commandRef is a one-element in/out array holding the current command type, which
     * may change to the type of a newly appended segment. Later number tokens go to whatever
     * segment is last, so appending a segment here redirects them. Runtime exceptions, such as
     * reading the last segment of an empty list, are swallowed and leave the state as it was at
     * that point.
     */
    static void normalizeSegment(IntKeyDictionary<GlyphRun> segments, int[] commandRef) {
        try {
            GlyphRun currentSegment = segments.getValue(segments.getCount() - 1);
            // A third value after a move-to starts an implicit line-to, as SVG requires: M becomes
            // L (type 3) and m becomes l (type 4). The overflowing value moves into the new
            // segment, so "M 0 0 5 5" ends as M holding 0 0 and L starting with 5.
            if ((commandRef[0] == 1 || commandRef[0] == 0)
                    && currentSegment.coords.getCount() > 2) {
                GlyphRun newSegment = new GlyphRun(commandRef[0], new Int32FloatDictionary());
                if (commandRef[0] == 1)
                    newSegment.type = 4;

                if (commandRef[0] == 0)
                    newSegment.type = 3;

                // Feeding the new type back makes the caller's current command the line-to, so
                // further pairs do not trigger the move-to split again.
                commandRef[0] = newSegment.type;
                newSegment.coords.add(newSegment.coords.getCount(),
                        currentSegment.coords.get(currentSegment.coords.getCount() - 1));
                currentSegment.coords.removeAt(currentSegment.coords.getCount() - 1);
                segments.add(segments.getCount(), newSegment);
            }

            // A cubic curve takes six values. A seventh starts a new segment of the same type, C
            // or c (types 9 and 10), holding that value, so "C 1 2 3 4 5 6 7 8 9 10 11 12" becomes
            // two C segments of six values each.
            if ((commandRef[0] == 10 || commandRef[0] == 9)
                    && currentSegment.coords.getCount() > 6) {
                GlyphRun newSegment = new GlyphRun(commandRef[0], new Int32FloatDictionary());
                if (commandRef[0] == 10)
                    newSegment.type = 10;

                if (commandRef[0] == 9)
                    newSegment.type = 9;

                commandRef[0] = newSegment.type;
                newSegment.coords.add(newSegment.coords.getCount(),
                        currentSegment.coords.get(currentSegment.coords.getCount() - 1));
                currentSegment.coords.removeAt(currentSegment.coords.getCount() - 1);
                segments.add(segments.getCount(), newSegment);
            }

            // The smooth cubic S or s (types 11 and 12) takes four values per curve; each further
            // group of four is copied into a new segment of the same type appended after this one,
            // and removeAt is called for the copied indexes. Quadratic and arc commands are not
            // split in this method.
            if ((commandRef[0] == 11 || commandRef[0] == 12)
                    && currentSegment.coords.getCount() > 5) {
                // Because this runs after each token, the loop first has work when eight values
                // have collected: loopCount is then 8 / 4 = 2, giving one pass over indexes 4 to
                // 7. With six or seven values loopCount is 1 and nothing is split.
                int loopCount = currentSegment.coords.getCount() / 4;
                for (int i = 4, j = 1; j < loopCount; i += 4, ++j) {
                    GlyphRun newSegment = new GlyphRun(commandRef[0], new Int32FloatDictionary());
                    newSegment.type = currentSegment.type;
                    newSegment.coords.add(0, currentSegment.coords.get(i));
                    newSegment.coords.add(1, currentSegment.coords.get(i + 1));
                    newSegment.coords.add(2, currentSegment.coords.get(i + 2));
                    newSegment.coords.add(3, currentSegment.coords.get(i + 3));
                    segments.add(segments.getCount(), newSegment);
                    currentSegment.coords.removeAt(i);
                    currentSegment.coords.removeAt(i + 1);
                    currentSegment.coords.removeAt(i + 2);
                    currentSegment.coords.removeAt(i + 3);
                }
            }
        } catch (RuntimeException exception) {
        }
    }

    private static List<String> splitDecimals(String[] parts) {
        List<String> result = new List<>();
        result.addRange(parts);

        for (int i = 0; i < result.size(); i++) {
            String currentPart = result.get_Item(i);
            int decimalPosition = StringFormatter.indexOf(currentPart, '.');

            if (decimalPosition >= 0) {
                int secondPointPos = StringFormatter.indexOf(currentPart, '.', decimalPosition + 1);

                if (secondPointPos >= 0) {
                    result.set_Item(i, StringFormatter.substring(currentPart, 0, secondPointPos));
                    result.insertItem(i + 1, StringFormatter.substringFrom(currentPart, secondPointPos));
                }
            }
        }

        return result;
    }

    public Dictionary<String, SvgElement> getDefinitions() {
        return definitions;
    }

    LengthConverter getLengthResolver() {
        return lengthResolver;
    }

    public SvgStyleParser getStyleApplier() {
        return styleApplier;
    }

    public SvgRenderer getRenderContext() {
        return renderContext;
    }

    StyledPath convertPath(SvgElement element) {
        StyledPath path = new StyledPath();
        // 19 is the value commandIndex returns for a number, so it doubles as "no command yet".
        int currentCommandIndex = 19;
        boolean parametersCountOdd = false;
        String pathData = element.getAttributes().lookup("d").toString();
        StringBuilder temp = new StringBuilder();
        int pathDataLength = pathData.length();
        char[] last = new char[1];

        // First pass: rewrite the text so that splitting on separators yields one token per
        // command or number. A minus sign starts a new number unless it follows an exponent
        // marker, so "10-5" becomes "10 -5" while "1e-5" stays whole.
        for (int i = 0; i < pathDataLength; i++) {
            char currentChar = pathData.charAt(i);
            String replaceString = CharConverter.toStringChar(currentChar);
            if ('-' == currentChar) {
                temp.getChars(temp.length() - 1, temp.length(), last, 0);
                // A minus after an exponent marker stays attached to the number
                if (last[0] != 'e' && last[0] != 'E')
                    replaceString = " -";
            }
            // Command letters are surrounded by spaces, so "M10,20L30,40" becomes " M 10,20 L
            // 30,40 ".
            if (pathCommandChars.contains(currentChar))
                temp.append(' ').append(replaceString).append(' ');
            else
                temp.append(replaceString);
        }

        // Tokens are split on spaces, commas, carriage returns, line feeds and tabs, and empty
        // pieces are dropped; the example above gives M, 10, 20, L, 30 and 40.
        List<String> pathDataArray = splitDecimals(splitTokens(temp.toString(), "[ ,\r\n\t]"));
        IntKeyDictionary<GlyphRun> segments = new IntKeyDictionary<>();
        // Set when the first command is a relative m that is stored as absolute M; it is consumed
        // at the fourth token.
        boolean[] isMoveTo = new boolean[]{false};
        // Counts every token processed, commands included, so it equals the index of the current
        // token in pathDataArray.
        int coordinatesCount = 0;
        int prevCommandIndex = 19;
        for (String currentPathToken : pathDataArray) {
            int commandIndex = commandIndex(currentPathToken);
            // After an initial m has been stored as M, its pair sits at tokens 1 and 2, and a
            // number at token 3 starts a relative line-to (type 4) here. Without this,
            // normalizeSegment would turn the extra pair into an absolute L because the segment is
            // typed M. For "m 10 20 5 5" this gives M 10 20 followed by l 5 5.
            if (isMoveTo[0] && coordinatesCount == 3 && commandIndex == 19) {
                segments.add(segments.getCount(), new GlyphRun(4, new Int32FloatDictionary()));
                currentCommandIndex = 4;
                isMoveTo[0] = false;
            }

            if (commandIndex != 19) {
                GlyphRun currentSegment;
                // SVG treats a leading relative move-to as absolute, so the first segment is typed
                // M (0) even when it is written as m.
                if (segments.getCount() == 0 && commandIndex == 1) {
                    commandIndex = 0;
                    isMoveTo[0] = true;
                }

                // Before a new move-to that follows drawing commands, a close segment (type 2) is
                // inserted when a Z or z token occurs anywhere from this token onward. For "M0 0
                // L10 0 M20 20 L30 30 Z", the second M at token 6 finds the later Z, so the first
                // subpath is closed before the second begins. Nothing is inserted right after a Z
                // or before the very first command.
                if ((commandIndex == 1 || commandIndex == 0)
                        && prevCommandIndex != 19
                        && prevCommandIndex != 2) {
                    int index = pathDataArray.indexOf("Z", coordinatesCount);
                    if (index >= 0
                            || (pathDataArray.indexOf("z", coordinatesCount) >= 0))
                        segments.add(segments.getCount(), new GlyphRun(2, new Int32FloatDictionary()));
                }

                currentSegment = new GlyphRun(commandIndex, new Int32FloatDictionary());
                segments.add(segments.getCount(), currentSegment);
                currentCommandIndex = commandIndex;
                parametersCountOdd = false;
            } else {
                GlyphRun currentSegment = segments.getValue(segments.getCount() - 1);
                int currentCoordinatesCount = currentSegment.coords.getCount();
                // Each number is converted by convertLengthDefault with an empty attribute name
                // and appended to the newest segment, whose type decides later how the value is
                // read.
                float coord = lengthResolver.convertLengthDefault(currentPathToken, StringFormatter.EMPTY, element);
                currentSegment.coords.add(currentCoordinatesCount, coord);
                if (parametersCountOdd) {
                    parametersCountOdd = false;
                } else {
                    if (currentCommandIndex == 17
                            || currentCommandIndex == 18) {
                        parametersCountOdd = false;
                    } else {
                        parametersCountOdd = true;
                    }
                }
            }

            // normalizeSegment may switch the current command, for example from M to L, and that
            // result becomes both the current and the previous command for the next token.
            int[] commandRef = {currentCommandIndex};
            normalizeSegment(segments, commandRef);
            currentCommandIndex = commandRef[0];
            prevCommandIndex = currentCommandIndex;
            coordinatesCount++;
        }


        // Collect path data
        GlyphRun currentSegment;
        // Second-pass state: lastX and lastY are the current point, and moveToX and moveToY are
        // the start of the current subpath, which a close command restores as the current point.
        float lastX = 0;
        float lastY = 0;
        float moveToX = 0;
        float moveToY = 0;
        // Stays 0 until a close is met that has segments after it; each close seen while it is 0
        // joins the outline back to the first point recorded by segment 0.
        int lastClosePathSegmentIndex = 0;
        // Collects straight-line points between other drawing; it is flushed into the figure as
        // one polyline when a curve, arc, close or new subpath begins, and it is cleared after
        // such a flush.
        PathBuilder normalizedPathData = new PathBuilder();
        PathFigure currentPathFigure = new PathFigure();
        for (int i = 0; i < segments.getCount(); i++) {
            scratchStack.clear();
            GlyphRun nextSegment = null;
            GlyphRun previousSegment = null;
            try {
                // Each segment runs in its own try block, so a segment that throws is abandoned
                // while the points and figures added before the failure stay, and later segments
                // still run.
                currentSegment = segments.getValue(i);
                if (i < segments.getCount() - 1)
                    nextSegment = segments.getValue(i + 1);

                if (i > 0)
                    previousSegment = segments.getValue(i - 1);

                if (currentSegment.type == 0) { // M
                    // Starting a new subpath flushes the pending polyline, if it has at least two
                    // points, into the current figure; that figure is then marked closed, added to
                    // the path and replaced by a fresh one. With fewer than two points nothing is
                    // flushed or cleared.
                    if (normalizedPathData.hasMinimumPoints()) {
                        currentPathFigure.addSegment(normalizedPathData.toPathData());
                        currentPathFigure.setClosed(true);
                        normalizedPathData.clear();
                        if (currentPathFigure.getSegmentCount() > 0)
                            path.addFigure(currentPathFigure);

                        currentPathFigure = new PathFigure();
                    }

                    // Points go through addPoint, which ignores a repeat of the last point; result
                    // records only the points actually added, and the close branch reads the first
                    // point recorded by segment 0.
                    for (int j = 0; j < currentSegment.coords.getCount(); j += 2) {
                        if (normalizedPathData.addPoint(currentSegment.coords.get(j), currentSegment.coords.get(j + 1))) {
                            lastX = normalizedPathData.lastX();
                            lastY = normalizedPathData.lastY();
                            currentSegment.result.add(currentSegment.result.getCount(), lastX);
                            currentSegment.result.add(currentSegment.result.getCount(), lastY);
                        }
                    }

                    // The subpath start is remembered for a later close.
                    moveToX = lastX;
                    moveToY = lastY;
                } else if (currentSegment.type == 1) { // m
                    // Relative move-to: every pair is offset from the point before it, because
                    // lastX and lastY are updated inside the loop; from (10,10), "m 5 0" moves to
                    // (15,10).
                    if (normalizedPathData.hasMinimumPoints()) {
                        currentPathFigure.addSegment(normalizedPathData.toPathData());
                        currentPathFigure.setClosed(true);
                        normalizedPathData.clear();
                        if (currentPathFigure.getSegmentCount() > 0)
                            path.addFigure(currentPathFigure);

                        currentPathFigure = new PathFigure();
                    }

                    for (int j = 0; j < currentSegment.coords.getCount(); j += 2) {
                        if (normalizedPathData.addPoint(lastX + currentSegment.coords.get(j), lastY + currentSegment.coords.get(j + 1))) {
                            lastX = normalizedPathData.lastX();
                            lastY = normalizedPathData.lastY();
                            currentSegment.result.add(currentSegment.result.getCount(), lastX);
                            currentSegment.result.add(currentSegment.result.getCount(), lastY);
                        }
                    }

                    moveToX = lastX;
                    moveToY = lastY;
                } else if (currentSegment.type == 3) { // L
                    // An absolute line-to with fewer than two values is rejected by throwing.
                    if (currentSegment.coords.getCount() < 2)
                        throw new ArgumentException("Path-command 'LineTo' must have at least 2 values of coordinates");

                    // After an arc, curve or close has emptied the builder, the current point is
                    // added first so the line starts where the previous drawing ended.
                    if (previousSegment != null && normalizedPathData.isEmpty())
                        normalizedPathData.addPoint(lastX, lastY);

                    float x = currentSegment.coords.get(0);
                    float y = currentSegment.coords.get(1);
                    for (int j = 0; j < currentSegment.coords.getCount(); j += 2) {
                        x = currentSegment.coords.get(j);
                        y = currentSegment.coords.get(j + 1);
                        if (normalizedPathData.addPoint(x, y)) {
                            currentSegment.result.add(currentSegment.result.getCount(), lastX);
                            currentSegment.result.add(currentSegment.result.getCount(), lastY);
                        }
                    }

                    // The current point becomes the last pair given.
                    lastX = x;
                    lastY = y;
                } else if (currentSegment.type == 4) { // l
                    // Relative line-to: each pair is offset from the previous point, so from (0,0)
                    // "l 10 0 0 10" adds (10,0) and then (10,10).
                    if (previousSegment != null && normalizedPathData.isEmpty())
                        normalizedPathData.addPoint(lastX, lastY);

                    for (int j = 0; j < currentSegment.coords.getCount(); j += 2) {
                        if (normalizedPathData.addPoint(lastX + currentSegment.coords.get(j), lastY + currentSegment.coords.get(j + 1))) {
                            lastX = normalizedPathData.lastX();
                            lastY = normalizedPathData.lastY();
                            currentSegment.result.add(currentSegment.result.getCount(), lastX);
                            currentSegment.result.add(currentSegment.result.getCount(), lastY);
                        }
                    }
                } else if (currentSegment.type == 5) { // H
                    // Horizontal line-to keeps the current y. The current point is added first
                    // whenever a segment came before, and addPoint drops it if it is already the
                    // last point.
                    if (previousSegment != null)
                        normalizedPathData.addPoint(lastX, lastY);

                    for (int j = 0; j < currentSegment.coords.getCount(); j++) {
                        if (normalizedPathData.addPoint(currentSegment.coords.get(j), lastY)) {
                            lastX = normalizedPathData.lastX();
                            lastY = normalizedPathData.lastY();
                            currentSegment.result.add(currentSegment.result.getCount(), lastX);
                            currentSegment.result.add(currentSegment.result.getCount(), lastY);
                        }
                    }
                } else if (currentSegment.type == 6) { // h
                    // Relative horizontal, absolute vertical and relative vertical line-tos are
                    // ignored entirely when they are the first segment; otherwise they start from
                    // the current point as H does.
                    if (previousSegment != null) {
                        normalizedPathData.addPoint(lastX, lastY);

                        for (int j = 0; j < currentSegment.coords.getCount(); j++) {
                            if (normalizedPathData.addPoint(lastX + currentSegment.coords.get(j), lastY)) {
                                lastX = normalizedPathData.lastX();
                                lastY = normalizedPathData.lastY();
                                currentSegment.result.add(currentSegment.result.getCount(), lastX);
                                currentSegment.result.add(currentSegment.result.getCount(), lastY);
                            }
                        }
                    }
                } else if (currentSegment.type == 7) { // V
                    // Absolute vertical line-to keeps the current x and takes each value as the
                    // new y.
                    if (previousSegment != null) {
                        normalizedPathData.addPoint(lastX, lastY);

                        for (int j = 0; j < currentSegment.coords.getCount(); j++) {
                            if (normalizedPathData.addPoint(lastX, currentSegment.coords.get(j))) {
                                lastX = normalizedPathData.lastX();
                                lastY = normalizedPathData.lastY();
                                currentSegment.result.add(currentSegment.result.getCount(), lastX);
                                currentSegment.result.add(currentSegment.result.getCount(), lastY);
                            }
                        }
                    }
                } else if (currentSegment.type == 8) { // v
                    // Each value is added to the running y, so from (5,5) "v 3 3" adds (5,8) and
                    // then (5,11).
                    if (previousSegment != null) {
                        normalizedPathData.addPoint(lastX, lastY);

                        for (int j = 0; j < currentSegment.coords.getCount(); j++) {
                            if (normalizedPathData.addPoint(lastX, lastY + currentSegment.coords.get(j))) {
                                lastX = normalizedPathData.lastX();
                                lastY = normalizedPathData.lastY();
                                currentSegment.result.add(currentSegment.result.getCount(), lastX);
                                currentSegment.result.add(currentSegment.result.getCount(), lastY);
                            }
                        }
                    }
                } else if (currentSegment.type == 17 || currentSegment.type == 18) { // A, a
                    // Arcs bypass the polyline builder: pending points are flushed first, the arc
                    // is appended as curves directly into the figure, and the builder is cleared
                    // at the end so those points are not flushed a second time.
                    if (normalizedPathData.hasMinimumPoints())
                        currentPathFigure.addSegment(normalizedPathData.toPathData());

                    // Values come in groups of seven in SVG order: rx, ry, x-axis rotation,
                    // large-arc flag, sweep flag, end x and end y; any nonzero flag counts as
                    // true.
                    for (int j = 0; j < currentSegment.coords.getCount(); j += 7) {
                        float ax = 0;
                        float ay = 0;
                        // For a relative arc only the end point is offset from the current point,
                        // while the radii and rotation are used as given; from (20,20), "a 5 5 0 0
                        // 1 10 0" ends at (30,20).
                        if (currentSegment.type == 18) {
                            ax = lastX;
                            ay = lastY;
                        }

                        ArcConverter.appendArcCurves(
                                new FloatPoint(lastX, lastY),
                                new FloatPoint(currentSegment.coords.get(j + 5) + ax, currentSegment.coords.get(j + 6) + ay),
                                new SizeF2(currentSegment.coords.get(j), currentSegment.coords.get(j + 1)),
                                currentSegment.coords.get(j + 2),
                                currentSegment.coords.get(j + 3) != 0.0f,
                                currentSegment.coords.get(j + 4) != 0.0f,
                                currentPathFigure);

                        lastX = currentSegment.coords.get(j + 5) + ax;
                        lastY = currentSegment.coords.get(j + 6) + ay;
                    }

                    normalizedPathData.clear();
                } else if (curveCommandIds.contains(currentSegment.type)) {
                    // Cubic and quadratic curves, smooth forms included, are converted by
                    // ShapeConverter from the current point with the previous segment passed
                    // along, and each resulting curve is added to the figure after any pending
                    // polyline.
                    if (normalizedPathData.hasMinimumPoints())
                        currentPathFigure.addSegment(normalizedPathData.toPathData());

                    BezierData[] curves = ShapeConverter.convertPathSegments(element, new GlyphRun[]{currentSegment}, previousSegment, true, lastX, lastY);
                    for (BezierData curve : curves)
                        currentPathFigure.addSegment(curve);

                    // A move-to right after a curve would not end this figure, because the builder
                    // is empty and a move-to only flushes when it holds points, so the figure is
                    // ended here; unlike a move-to flush, it is not marked closed.
                    if (nextSegment != null && lineCommandIds.contains(nextSegment.type)) {
                        if (currentPathFigure.getSegmentCount() > 0)
                            path.addFigure(currentPathFigure);

                        currentPathFigure = new PathFigure();
                    }

                    normalizedPathData.clear();
                    // The end of the last returned curve becomes the current point; an empty curve
                    // list makes this index throw, and the segment's catch ends the segment there.
                    FloatPoint endPoint = curves[curves.length - 1].getEnd().copy();
                    lastX = endPoint.getX();
                    lastY = endPoint.getY();
                } else if (currentSegment.type == 2) { // Z, z
                    // Close path: the current point is added, then, while
                    // lastClosePathSegmentIndex is 0, the first point recorded by segment 0. For
                    // "M 0 0 L 10 0 L 10 10 Z" the builder ends with (0,0), (10,0), (10,10) and
                    // (0,0), and the figure is marked closed and added to the path.
                    normalizedPathData.addPoint(lastX, lastY);

                    if (lastClosePathSegmentIndex == 0 && normalizedPathData.addPoint(segments.getValue(0).result.get(0), segments.getValue(0).result.get(1))) {
                        lastX = normalizedPathData.lastX();
                        lastY = normalizedPathData.lastY();
                        currentSegment.result.add(currentSegment.result.getCount(), lastX);
                        currentSegment.result.add(currentSegment.result.getCount(), lastY);
                    }
                    if (normalizedPathData.hasMinimumPoints())
                        currentPathFigure.addSegment(normalizedPathData.toPathData());

                    currentPathFigure.setClosed(true);
                    if (currentPathFigure.getSegmentCount() > 0)
                        path.addFigure(currentPathFigure);

                    currentPathFigure = new PathFigure();
                    // The last builder point, where the outline closed, becomes the new subpath
                    // start, while the current point returns to the start of the subpath just
                    // closed, which is where SVG places the current point after a close. In the
                    // example above both are (0,0).
                    lastX = normalizedPathData.lastX();
                    lastY = normalizedPathData.lastY();
                    float previousMoveToX = moveToX;
                    float previousMoveToY = moveToY;
                    moveToX = lastX;
                    moveToY = lastY;
                    lastX = previousMoveToX;
                    lastY = previousMoveToY;
                    normalizedPathData.clear();
                    if (i < segments.getCount() - 1)
                        lastClosePathSegmentIndex = i + 1;
                }
            } catch (RuntimeException exception) {
            }
        }
        // Whatever remains after the last segment is flushed; this final figure is not marked
        // closed.
        if (normalizedPathData.hasMinimumPoints())
            currentPathFigure.addSegment(normalizedPathData.toPathData());

        if (currentPathFigure.getSegmentCount() > 0)
            path.addFigure(currentPathFigure);

        // The fill rule comes from the element's style, not from the path text.
        path.setFillMode(element.getStyle().getFillRule());
        return path;
    }

    /**
     * Splits on a regular expression and drops empty pieces, such as the leading one produced when
     * the text starts with a separator.
     */
    private static String[] splitTokens(String s, String separator) {
        String[] parsed = s.split(separator);
        java.util.List<String> nonEmpty = new LinkedList<>();
        for (String p : parsed) {
            if (p == null || p.isEmpty()) continue;
            nonEmpty.add(p);
        }
        return nonEmpty.toArray(new String[0]);
    }

    /**
     * Renders a path element. The path and its markers are added to the container, or, when a
     * usable Gaussian blur filter applies, a blurred raster image takes the place of both.
     */
    final void renderElement(SvgElement element, DrawingContainer container, SizeF2 firstViewport, RenderState parentRenderState) {
        try {
            HashTable attributes = element.getAttributes();
            // Any runtime exception from here on is swallowed by the catch at the end of the
            // method, and whatever was already added to the container stays there.
            StyledPath path = convertPath(element);
            // A view-clip-id attribute on its own still calls buildClipPath, which reads only
            // clip-path and returns null in that case.
            if (attributes.containsKey("clip-path") || (attributes.containsKey("view-clip-id"))) {
                StyledPath clipPath = buildClipPath(firstViewport, element);
                path.setClipPath(clipPath);
            }

            // Apply style
            styleApplier.applyStyle(path, element, firstViewport, parentRenderState);
            // A stroke of width zero is widened to 1 after styling.
            if (path.getPen() != null && path.getPen().getWidth() == 0)
                path.getPen().setWidth(1);

            // Render filter
            if (attributes.hasKey("filter")) {
                String filterUrl = (String) attributes.lookup("filter");
                // Only the url(# form is recognised here; any other filter value, or an id missing
                // from the style parser's definitions, renders the path normally.
                if (StringFormatter.startsWith(filterUrl, "url(#")) {
                    String filterId = extractUrlId(filterUrl);
                    if (styleApplier.getDefinitions().containsKey(filterId)) {
                        Iterator iterator = ((SvgElement) styleApplier.getDefinitions().get_Item(filterId)).children.iterator();
                        // Every break out of renderBlur leaves this block and falls through to the
                        // normal vector rendering below; only a completed raster reaches the
                        // return.
                        renderBlur:
                        {
                            try {
                                // Init culture info
                                CultureInfo culture = CultureInfo.getInvariantCulture();

                                // Only the first feGaussianBlur primitive is rendered
                                IntKeyDictionary.Entry node;
                                // A filter with no feGaussianBlur child breaks out to vector
                                // rendering.
                                do {
                                    if (!iterator.hasNext())
                                        break renderBlur;
                                    node = (IntKeyDictionary.Entry) iterator.next();
                                } while (!"feGaussianBlur".equals(((SvgElement) node.getValue()).tagName));

                                // Init bounds
                                BoundsCollector collector = new BoundsCollector();
                                path.accept(collector);

                                // Transform bounds
                                RectangleF2 pathBounds = collector.getBounds().transformBounds(path.getTransform() != null
                                        ? MatrixHelper.toMatrix(path.getTransform()) : new TransformMatrix());

                                // Init render bounds
                                RectangleF2 renderBounds = pathBounds.copy();

                                // The bounds are measured after the path's own transform. Areas
                                // above 4e6 are not rasterized: a 2000 by 2000 box, exactly 4e6,
                                // is blurred, but a 2001 by 2000 box is drawn as a plain vector
                                // path.
                                float boundsSqr = pathBounds.getWidth() * pathBounds.getHeight();
                                if (boundsSqr > 4e6f) // Set max available raster sqr
                                    break renderBlur;

                                // Render to image
                                NodeRenderer emfRenderer = new NodeRenderer();

                                // stdDeviation defaults to 1 when the primitive has no such
                                // attribute and is parsed with the invariant culture.
                                float stdDeviation = 1f;

                                SvgElement feGaussianBlur = (SvgElement) node.getValue();
                                if (feGaussianBlur.getAttributes().hasKey("stdDeviation"))
                                    stdDeviation = Convert2.toFloat((String) feGaussianBlur.getAttributes().lookup("stdDeviation"), culture);

                                // The render area is scaled by stdDeviation through
                                // RectangleF2.scale and checked again against the same area limit,
                                // because the raster is sized from it.
                                renderBounds.scale(stdDeviation, stdDeviation);

                                float renderSqr = renderBounds.getWidth() * renderBounds.getHeight();
                                if (renderSqr > 4e6f) // Keep the scaled raster within the max available raster sqr
                                    break renderBlur;

                                // Init raster image
                                Bitmap2 raster = new Bitmap2(
                                        TypeHelper.roundToInt(renderBounds.getWidth() * 1.25f),
                                        TypeHelper.roundToInt(renderBounds.getHeight() * 1.25f),
                                        2498570
                                );
                                try {
                                    raster.setResolution(120, 120);

                                    // Init graphics
                                    GraphicsCanvas graphics = GraphicsCanvas.create(raster);
                                    try {
                                        // Init paint: nearly transparent white by default
                                        TransformablePaint paint = new PaintSource(Color2.fromArgbComponents(1, 255, 255, 255));

                                        // Init brush
                                        Brush3 solidBrush = TypeHelper.castTo(path.getBrush(), Brush3.class);
                                        // The background paint takes the shape's colour at alpha
                                        // 1: for a solid brush, its red, green and blue are kept.
                                        if (solidBrush != null) {
                                            PaintSource solidPaint = (PaintSource) BrushConverter.convertBrush(solidBrush);
                                            solidPaint.setColor(Color2.fromArgbComponents(1,
                                                    solidPaint.getColor().getRed() & 255,
                                                    solidPaint.getColor().getGreen() & 255,
                                                    solidPaint.getColor().getBlue() & 255));
                                            paint = solidPaint;
                                        } else {
                                            LineStyle lg = TypeHelper.castTo(path.getBrush(), LineStyle.class);
                                            if (lg != null) {
                                                SignatureElement[] colors = lg.getElements();
                                                int[] alphas = new int[colors.length];
                                                // For a gradient-style brush, every stop is given
                                                // alpha 0 only while the paint is converted;
                                                // afterwards each stop gets its saved alpha back, so
                                                // the path's brush ends with its original stop
                                                // alphas.
                                                for (int i = 0; i < colors.length; i++) {
                                                    SignatureElement cs = colors[i];
                                                    DrawingColor c = cs.getColor();
                                                    alphas[i] = c.getAlpha();
                                                    cs.setColor(DrawingColor.fromArgb(0, c.getRed(), c.getGreen(), c.getBlue()));
                                                }

                                                paint = BrushConverter.convertBrush(lg);

                                                for (int i = 0; i < colors.length; i++) {
                                                    SignatureElement cs = colors[i];
                                                    DrawingColor c = cs.getColor();
                                                    cs.setColor(DrawingColor.fromArgb(alphas[i], c.getRed(), c.getGreen(), c.getBlue()));
                                                }
                                            }
                                        }
                                        // The chosen paint is passed with a rectangle covering the
                                        // whole raster before the path is drawn on top.
                                        graphics.drawTextOutline(
                                                paint,
                                                new RectangleF2(0, 0, raster.getWidth(), raster.getHeight()));

                                        // Raster pixels are 1.25 times the render area, and
                                        // drawing is scaled by 0.75 with the render origin moved
                                        // to (0,0). For a render area at (100,50) sized 200 by 80,
                                        // the raster is 250 by 100 and the path point (300,130)
                                        // lands at (150,60).
                                        graphics.setTransformR(new TransformMatrix(0.75f, 0, 0, 0.75f, -renderBounds.getX() * 0.75f, -renderBounds.getY() * 0.75f));
                                        emfRenderer.renderNode(path, graphics);
                                    } finally {
                                        graphics.dispose();
                                    }

                                    // Get opacity value
                                    float opacity = 1;
                                    // The element's opacity attribute, default 1, is passed to the
                                    // blur.
                                    if (attributes.hasKey("opacity"))
                                        opacity = Convert2.toFloat((String) attributes.lookup("opacity"), culture);

                                    // Get kernel size
                                    int kernelSize;
                                    // The kernel size is chosen from the bounds before scaling by
                                    // stdDeviation. Under 10 units on either side gives 3, and an
                                    // area above 1e6 also gives 3; the remaining cases are tested
                                    // against 5e6 for 15 and otherwise get 17. A 400 by 300 box,
                                    // with area 120000, gets 17.
                                    if (pathBounds.getWidth() < 10 || pathBounds.getHeight() < 10)
                                        kernelSize = 3;
                                    else if (boundsSqr > 1e6f) {
                                        kernelSize = 3;
                                    } else {
                                        if (boundsSqr > 5e6f)
                                            kernelSize = 15;
                                        else
                                            kernelSize = 17;
                                    }

                                    // Apply effects to image
                                    Bitmap2 blurredRaster = GaussianBlur2.convolve(
                                            raster,
                                            GaussianBlur2.createKernel(kernelSize, stdDeviation),
                                            opacity,
                                            1.0,
                                            0);
                                    try {
                                        // Render to container
                                        MemoryStream stream = new MemoryStream();
                                        // The blurred bitmap is stored as PNG in memory and placed
                                        // at the render area's location and size.
                                        blurredRaster.save(stream, ImageFormat2.getPng());

                                        Raster2 rasterElement = new Raster2(renderBounds.getLocation(), renderBounds.getSize(), stream);
                                        container.addElement(rasterElement);
                                    } finally {
                                        // The bitmaps, the graphics and the filter's child
                                        // iterator are each released in finally blocks, whether or
                                        // not a step throws.
                                        blurredRaster.dispose();
                                    }
                                } finally {
                                    raster.dispose();
                                }
                            } finally {
                                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                                    ((IDisposable) iterator).dispose();
                                }
                            }
                            // A finished raster replaces the vector output, so neither the path
                            // nor its markers are added.
                            return;
                        }
                    }
                }
            }

            // Add path to container
            container.addElement(path);

            // Render markers
            MarkerStart markerStart = new MarkerStart();
            // Markers are added after the path in start, mid, end order, and each renderer
            // receives this object and the length converter.
            markerStart.renderMarkers(element, path, container, firstViewport, this, lengthResolver, parentRenderState);
            MarkerMid markerMid = new MarkerMid();
            markerMid.renderMarkers(element, path, container, firstViewport, this, lengthResolver, parentRenderState);
            MarkerEnd markerEnd = new MarkerEnd();
            markerEnd.renderMarkers(element, path, container, firstViewport, this, lengthResolver, parentRenderState);
        } catch (RuntimeException ex) {
        }
    }

    // Maps a path command letter to its segment type; 19 marks a numeric token.
    private static int commandIndex(String command) {
        // Z and z share type 2; keyword positions from 20 up, and text not in the list, fall to 19
        // and so are read as numbers.
        switch (keywords.indexOf(command)) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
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
            default:
                return 19;
        }
    }

    /**
     * Builds a single-figure path from the element through circleToPath and adds it to the
     * container before the clip path and style are set on that same path object.
     */
    void renderGroup(SvgElement element, DrawingContainer container, SizeF2 firstViewport, boolean firstPass, RenderState parentRenderState) {
        try {
            StyledPath path = new StyledPath();
            container.addElement(path);
            PathFigure pathFigure = shapeBuilder.circleToPath(element, firstPass, firstViewport);
            path.addFigure(pathFigure);

            // Apply clip-path
            HashTable attributes = element.getAttributes();
            if (attributes.containsKey("clip-path") || attributes.containsKey("view-clip-id")) {
                StyledPath clipPath = buildClipPath(firstViewport, element);
                path.setClipPath(clipPath);
            }
            // Apply style
            styleApplier.applyStyle(path, element, firstViewport, parentRenderState);
        } catch (RuntimeException exception) {
        }
    }

    /**
     * Builds a rectangle outline with rectToPath, passing false where the clip-path and bounds
     * code pass true, styles it and adds it, then attaches any clip path to the already-added
     * path.
     */
    void renderSymbol(SvgElement element, DrawingContainer container, SizeF2 firstViewport, boolean firstPass, RenderState parentRenderState) {
        try {
            PathFigure pathFigure = shapeBuilder.rectToPath(element, false);
            StyledPath path = new StyledPath();
            path.addFigure(pathFigure);

            // Apply style
            styleApplier.applyStyle(path, element, firstViewport, parentRenderState);

            // Add path to container
            container.addElement(path);

            // Apply clip-path
            HashTable attributes = element.getAttributes();
            if (attributes.containsKey("clip-path") || attributes.containsKey("view-clip-id")) {
                StyledPath clipPath = buildClipPath(firstViewport, element);
                path.setClipPath(clipPath);
            }
        } catch (RuntimeException exception) {
        }
    }

    /**
     * Builds the path with pathToShape, the same conversion getElementBounds uses for polygon and
     * polyline, then clips, styles and adds it and renders all three marker kinds.
     */
    void renderShape(SvgElement element, DrawingContainer container, SizeF2 firstViewport, boolean firstPass, RenderState parentRenderState) {
        try {
            StyledPath path = shapeBuilder.pathToShape(element, firstViewport, firstPass);
            // Apply clip-path
            if (element.getAttributes().containsKey("clip-path") || element.getAttributes().containsKey("view-clip-id")) {
                StyledPath clipPath = buildClipPath(firstViewport, element);
                path.setClipPath(clipPath);
            }
            // Apply style
            styleApplier.applyStyle(path, element, firstViewport, parentRenderState);

            // Add path to container
            container.addElement(path);

            // polyline & polygon markers below
            MarkerStart markerStart = new MarkerStart();
            markerStart.renderMarkers(element, path, container, firstViewport, this, lengthResolver, parentRenderState);
            MarkerMid markerMid = new MarkerMid();
            markerMid.renderMarkers(element, path, container, firstViewport, this, lengthResolver, parentRenderState);
            MarkerEnd markerEnd = new MarkerEnd();
            markerEnd.renderMarkers(element, path, container, firstViewport, this, lengthResolver, parentRenderState);
        } catch (RuntimeException e) {
            // Pass render handle exception
        }
    }

    /**
     * Builds an ellipse outline. Unlike renderGroup, renderSymbol and renderShape, it applies the
     * element's transform attribute itself before styling, then adds the result.
     */
    void renderTransformed(SvgElement element, DrawingContainer container, SizeF2 firstViewport,  RenderState parentRenderState) {
        try {
            StyledPath shape = new StyledPath();
            shape.addFigure(shapeBuilder.ellipseToPath(element, firstViewport));

            // Apply clip-path
            HashTable attributes = element.getAttributes();
            if (attributes.containsKey("clip-path") || attributes.containsKey("view-clip-id")) {
                StyledPath clipPath = buildClipPath(firstViewport, element);
                shape.setClipPath(clipPath);
            }
            // Apply element transformation (if any)
            if (attributes.containsKey("transform"))
                transformHandler.applyTransform(element, shape, firstViewport);

            styleApplier.applyStyle(shape, element, firstViewport, parentRenderState);
            container.addElement(shape);
        } catch (RuntimeException ex) {
        }
    }

    /**
     * Builds a straight line from (x1, y1) to (x2, y2) as one four-value polyline, applies
     * transform, clip and style, and renders only start and end markers.
     */
    void renderLinearGradient(SvgElement element, DrawingContainer container, SizeF2 firstViewport, RenderState parentRenderState) {
        try {
            StyledPath path = new StyledPath();
            float[] ptsCoordinates = new float[4];

            HashTable attributes = element.getAttributes();
            // Only keys at keyword positions 20 to 23 are read; each is converted with its own
            // name as the length context, and a missing coordinate stays 0.
            Iterator iterator = attributes.iterator();
            try {
                while (iterator.hasNext()) {
                    DictionaryEntry2 de = (DictionaryEntry2) iterator.next();
                    switch (keywords.indexOf(de.getKey().toString())) {
                        case 20:
                            ptsCoordinates[0] = lengthResolver.convertLengthDefault(attributes.lookup("x1").toString(), "x1", element);
                            break;
                        case 21:
                            ptsCoordinates[1] = lengthResolver.convertLengthDefault(attributes.lookup("y1").toString(), "y1", element);
                            break;
                        case 22:
                            ptsCoordinates[2] = lengthResolver.convertLengthDefault(attributes.lookup("x2").toString(), "x2", element);
                            break;
                        case 23:
                            ptsCoordinates[3] = lengthResolver.convertLengthDefault(attributes.lookup("y2").toString(), "y2", element);
                            break;
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            PolyLineSegment gradientPoints = new PolyLineSegment(ptsCoordinates);
            PathFigure gradientFigure = new PathFigure();
            gradientFigure.addSegment(gradientPoints);
            path.addFigure(gradientFigure);

            if (attributes.containsKey("transform"))
                transformHandler.applyTransform(element, path, firstViewport);

            if (attributes.containsKey("clip-path") || attributes.containsKey("view-clip-id")) {
                StyledPath clipPath = buildClipPath(firstViewport, element);
                path.setClipPath(clipPath);
            }

            styleApplier.applyStyle(path, element, firstViewport, parentRenderState);
            container.addElement(path);

            // Start and end markers below
            MarkerStart markerStart = new MarkerStart();
            markerStart.renderMarkers(element, path, container, firstViewport, this, lengthResolver, parentRenderState);
            MarkerEnd markerEnd = new MarkerEnd();
            markerEnd.renderMarkers(element, path, container, firstViewport, this, lengthResolver, parentRenderState);
        } catch (RuntimeException e) {
            // Pass render handle exception
        }
    }

    /**
     * Accepts the url(# and url('# prefixes; null or anything else returns false.
     */
    public static boolean isUrlReference(String value) {
        return !(value == null) && (StringFormatter.startsWith(value, "url(#") || StringFormatter.startsWith(value, "url('#"));
    }

    /**
     * Strips every "url(" occurrence, cuts at the first closing parenthesis, trims single quotes
     * and drops one leading '#', so "url('#clip1')" becomes "clip1". An empty remainder, as from
     * "url()", makes charAt throw.
     */
    static String extractUrlId(String urlString) {
        String result = StringFormatter.replace(urlString, "url(", StringFormatter.EMPTY);
        int endBracketPos = StringFormatter.indexOf(result, ')');
        if (endBracketPos != -1)
            result = StringFormatter.substring(result, 0, endBracketPos);

        result = StringFormatter.trimChars(result, new char[]{'\''});
        if (result.charAt(0) == '#')
            result = StringFormatter.remove(result, 0, 1);

        return result;
    }

    /**
     * Resolves the element's clip-path value into a path, or returns null when nothing usable is
     * found. The value may list several references separated by semicolons; each one found in
     * definitions builds a fresh clip path, so the last reference found wins.
     */
    StyledPath buildClipPath(SizeF2 firstViewport, SvgElement element) {
        StyledPath clipPath = null;
        if (element.getAttributes().containsKey("clip-path")) {
            // Tags whose geometry attributes are rewritten for objectBoundingBox units; polyline
            // is not among them.
            List<String> clippyPathElements = new List<>(new String[]{"circle", "ellipse", "path", "polygon", "rect"});
            String clipPathUsage = element.getAttributes().lookup("clip-path").toString();
            String[] clips = splitTokens(clipPathUsage, "[;]");

            for (String clipPathId : clips) {
                String currentClipper = extractUrlId(clipPathId);
                if (definitions.containsKey(currentClipper)) {
                    SvgElement clipElement = definitions.get_Item(currentClipper);
                    boolean isClipPathUnitsRelative = false;
                    HashTable attributes = clipElement.getAttributes();
                    // With clipPathUnits set to objectBoundingBox, child values are fractions of
                    // the clipped element's size as measured by getElementBounds, whose location
                    // stays at the default.
                    if (attributes.containsKey("clipPathUnits"))
                        isClipPathUnitsRelative = "objectBoundingBox".equals(attributes.lookup("clipPathUnits").toString());

                    RectangleF2 objectBounds = new RectangleF2();
                    if (isClipPathUnitsRelative)
                        getElementBounds(element, firstViewport).copyTo(objectBounds);

                    // Adopt new clip path
                    clipPath = new StyledPath();
                    Iterator it = clipElement.children.iterator();
                    try {
                        while (it.hasNext()) {
                            IntKeyDictionary.Entry kv = (IntKeyDictionary.Entry) it.next();
                            SvgElement child = (SvgElement) kv.getValue();
                            HashTable savedAttributes = child.getAttributes();
                            SvgElement clipper;
                            if (isClipPathUnitsRelative && clippyPathElements.containsItem(child.tagName)) {
                                SvgElement[] tmp = new SvgElement[]{child};
                                // This rewrites the child's attributes for this conversion only;
                                // the definition's own table is put back afterwards.
                                applyBoundingBoxUnits(tmp, objectBounds);
                                clipper = tmp[0];
                            } else
                                clipper = child;

                            // Circle, ellipse and rect children add a figure, and a path child
                            // adds its converted path as an element, but a polygon child replaces
                            // the whole clip path built so far; any other tag, polyline included,
                            // adds nothing.
                            switch (keywords.indexOf(clipper.tagName)) {
                                case 24:
                                    clipPath.addFigure(shapeBuilder.circleToPath(clipper, true, firstViewport));
                                    break; //'circle'
                                case 25:
                                    clipPath.addFigure(shapeBuilder.ellipseToPath(clipper, firstViewport));
                                    break; //'ellipse'
                                case 26:
                                    clipPath.addElement(convertPath(clipper));
                                    break; //'path'
                                case 27:
                                    clipPath = shapeBuilder.pathToShape(clipper, firstViewport, true);
                                    break; //'polygon'
                                case 28:
                                    clipPath.addFigure(shapeBuilder.rectToPath(clipper, true));
                                    break; //'rect'
                            }
                            child.setAttributes(savedAttributes);
                        }
                    } finally {
                        if (TypeHelper.isInstanceOf(it, IDisposable.class)) {
                            ((IDisposable) it).dispose();
                        }
                    }
                    // The clip element's own transform is applied to the assembled clip path.
                    if ((clipElement.getAttributes()).hasKey("transform"))
                        transformHandler.applyTransform(clipElement, clipPath, firstViewport);
                }
            }
        }
        // A clip path with no figures counts as none.
        if (clipPath == null || clipPath.getFigureCount() == 0)
            return null;

        return clipPath;
    }

    /**
     * Rewrites fractional attributes as absolute point values: x, cx, r, rx and width scale by the
     * bounds width; y, cy, ry and height scale by the height. For example, width="0.5" over a 200-wide
     * box becomes "100.0pt". Attributes outside these lists are carried over unchanged.
     */
    private static void applyBoundingBoxUnits(SvgElement[] element, RectangleF2 objectBounds) {
        // Values are parsed with the invariant culture, and each corrected value is written as
        // Java's text for the float followed by "pt".
        java.util.List<String> sizeAttrs = Arrays.asList("x", "cx", "r", "rx", "width");
        java.util.List<String> pointAttrs = Arrays.asList("y", "cy", "ry", "height");
        // Corrections are gathered here and applied only after iteration ends, so the table being
        // iterated is not changed during the loop.
        Dictionary<String, String> correctedAttributes = new Dictionary<>();
        Iterator it = (element[0].getAttributes()).iterator();
        try {
            CultureInfo culture = CultureInfo.getInvariantCulture();
            StringBuilder correctedValueBuilder = new StringBuilder(50);
            while (it.hasNext()) {
                DictionaryEntry2 dictionaryEntry = (DictionaryEntry2) it.next();
                String attrName = dictionaryEntry.getKey().toString();
                if (sizeAttrs.contains(attrName) || pointAttrs.contains(attrName)) {
                    String currentValue = dictionaryEntry.getValue().toString();
                    float correctedValue = Convert2.toFloat(currentValue, culture);
                    if (sizeAttrs.contains(attrName))
                        correctedValue *= objectBounds.getWidth();

                    if (pointAttrs.contains(attrName))
                        correctedValue *= objectBounds.getHeight();

                    correctedValueBuilder.delete(0, correctedValueBuilder.length()).append(correctedValue).append("pt");
                    correctedAttributes.addItem(attrName, correctedValueBuilder.toString());
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }

        // The new table starts from the current attributes, takes the corrected values over them,
        // and is then installed on the element held in the one-element array.
        HashTable result = new HashTable(element[0].getAttributes());
        for (KeyValuePair entry : correctedAttributes)
            result.setItem(entry.getKey(), entry.getValue());

        element[0].setAttributes(result);
    }

    /**
     * Only the size is filled in, and the location stays at the rectangle's default. Tags other
     * than circle, ellipse, path, polygon, rect and polyline give an empty rectangle.
     */
    RectangleF2 getElementBounds(SvgElement element, SizeF2 firstViewport) {
        RectangleF2 elementBounds = new RectangleF2();
        switch (keywords.indexOf(element.tagName)) {
            case 24: {
                StyledPath path = new StyledPath();
                path.addFigure(shapeBuilder.circleToPath(element, true, firstViewport));
                RectangleF2 tmp = getPathBounds(path);
                elementBounds.setSize(tmp.getSize());
                break;
            }
            case 25: {
                StyledPath path = new StyledPath();
                path.addFigure(shapeBuilder.ellipseToPath(element, firstViewport));
                RectangleF2 tmp = getPathBounds(path);
                elementBounds.setSize(tmp.getSize());
                break;
            }
            case 26: {
                StyledPath path = convertPath(element);
                RectangleF2 tmp = getPathBounds(path);
                elementBounds.setSize(tmp.getSize());
                break;
            }
            case 27:
            case 29: {// 'polygon' 'polyline'
                StyledPath polyLinePath = shapeBuilder.pathToShape(element, firstViewport, true);
                RectangleF2 tmp = getPathBounds(polyLinePath);
                elementBounds.setSize(tmp.getSize());
                break;
            }
            case 28: {
                PathFigure rect = shapeBuilder.rectToPath(element, true);
                StyledPath path = new StyledPath();
                path.addFigure(rect);
                RectangleF2 tmp = getPathBounds(path);
                elementBounds.setSize(tmp.getSize());
                break;
            }
        }

        return elementBounds;
    }

    /**
     * Visits the path with a BoundsCollector and returns the collected bounds as a rectangle.
     */
    static RectangleF2 getPathBounds(StyledPath path) {
        BoundsCollector collector = new BoundsCollector();
        path.accept(collector);
        return collector.getBounds().getBounds();
    }

    /**
     * Accumulates x, y floats for one straight-line run; count is the number of floats stored, two
     * per point, and addPoint and clear keep it in step with the table.
     */
    private static class PathBuilder {
        private final Int32FloatDictionary points = new Int32FloatDictionary();
        private int count;

        /**
         * Four floats are two points, the fewest a polyline needs.
         */
        public final boolean hasMinimumPoints() {
            return points.getCount() >= 4;
        }

        public final boolean isEmpty() {
            return count == 0;
        }

        /**
         * Reads the last stored pair. Every caller in convertPath reads it only after a point has
         * been added, since an empty builder has no pair.
         */
        public final float lastX() {
            return points.get(count - 2);
        }

        public final float lastY() {
            return points.get(count - 1);
        }

        public final void clear() {
            points.clear();
            count = 0;
        }

        /**
         * Appends a point unless it exactly equals the last one, and reports whether it was added:
         * adding (1,2) twice stores it once and returns false the second time. The comparison uses
         * exact float equality.
         */
        public final boolean addPoint(float x, float y) {
            if (count == 0 || points.get(count - 2) != x || points.get(count - 1) != y) {
                points.add(count++, x);
                points.add(count++, y);
                return true;
            }
            return false;
        }

        /**
         * Copies the stored floats in order into a new array for the polyline segment; the builder
         * itself is not cleared.
         */
        public final PolyLineSegment toPathData() {
            float[] values = new float[count];
            for (int i = 0; i < count; i++)
                values[i] = points.get(i);
            return new PolyLineSegment(values);
        }
    }
}
