/*
 * Builds GlyphPath nodes from SVG shape elements and appends them to a DrawingStyle target.
 * convertElement walks a path's parsed segments and keeps the pen position. It gathers absolute
 * x,y values in the shared coordinates dictionary and flushes them through the shape converter
 * into a GraphicsPath2 when a subpath closes, when an arc or curve begins, and at the end. The
 * render methods build a glyph, attach any clip path from convertClipPath, apply transforms
 * through the TransformApplier where they call it, and pass the glyph to the SvgShapeRenderer.
 * renderElement can also rasterize an feGaussianBlur filter into a PNG Drawable. Runtime errors
 * are rethrown unless ParseSettings.suppressErrors is set.
 */
package com.belvovio.signature.internal.svg.render;

import com.belvovio.signature.internal.core.api.shared.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.api.shared.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.core.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.clippath.ClipPathElement;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.graphics.support.BrushConverter;
import com.belvovio.signature.internal.graphics.support.MatrixConverter;
import com.belvovio.signature.internal.svg.dom.AttributeMap;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.core.api.shared.internal.drawing.Bitmap;
import com.belvovio.signature.internal.core.api.shared.internal.drawing.Brush;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.shared.internal.drawing.PointF;
import com.belvovio.signature.internal.core.api.shared.internal.drawing.RectangleF;
import com.belvovio.signature.internal.core.api.shared.internal.drawing.SizeF;
import com.belvovio.signature.internal.core.api.shared.internal.drawing.SolidBrush;
import com.belvovio.signature.internal.c.a.s.internal.filters.GaussianBlur;
import com.belvovio.signature.internal.core.api.shared.internal.geometry.GradientPaint;
import com.belvovio.signature.internal.core.api.shared.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.core.api.shared.internal.io.MemoryStream;
import com.belvovio.signature.internal.drawing9.ColorStop;
import com.belvovio.signature.internal.drawing9.LinearGradientBrush2;
import com.belvovio.signature.internal.core.api.shared.internal.model.SolidBrush2;
import com.belvovio.signature.internal.core.api.shared.internal.model.TransformMatrix;
import com.belvovio.signature.internal.drawing11.PathData;
import com.belvovio.signature.internal.render.nodes.GraphicsRenderer;
import com.belvovio.signature.internal.render.nodes.PathRenderer;
import com.belvovio.signature.internal.svgstyle.ParseSettings;
import com.belvovio.signature.internal.core.api.shared.internal.shapes.BoundsCalculator;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Drawable;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GraphicsPath2;
import com.belvovio.signature.internal.core.api.shared.internal.shapes.PathFigure;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Polyline;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.ReferenceHolder;
import com.belvovio.signature.internal.c.a.s.internal.svg.StyleRegistry;
import com.belvovio.signature.internal.c.a.s.internal.svg.SvgElementProcessor;
import com.belvovio.signature.internal.c.a.s.internal.svg.TransformParser;
import com.belvovio.signature.internal.c.a.s.internal.svg.TypedValues;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.shared.ms.System.Base64Util;
import com.belvovio.signature.internal.core.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.shared.ms.System.NumberConverter;
import com.belvovio.signature.internal.core.api.shared.ms.System.SingleUtils;
import com.belvovio.signature.internal.core.api.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.core.api.shared.ms.System.SystemArray;
import lombok.Getter;

import java.util.Iterator;

/**
 * SVG element renderer.
 */
public class SvgElementRenderer
{
    /**
     * Resolves length attribute strings to floats for a given element; it is also handed to the
     * shape converter and the shape renderer built in the constructor.
     */
    private LengthResolver lengthConverter;

    /**
     * Registry looked up by id to resolve filter and clip-path references; getItemsByKey serves
     * filters and getItem serves clip paths.
     */
    private StyleRegistry attributes;

    /**
     * Gets shape converter.
     *
     * @return The SVG path builder.
     */
    @Getter()
    private SvgShapeConverter pathBuilder;

    /**
     * Read from the transform handler once in the constructor and passed on to the
     * SvgShapeRenderer.
     */
    private final TransformParser context;

    /**
     * Applies an element's transform attribute to a finished glyph; it is also shared with the
     * shape converter.
     */
    private final TransformApplier transformHandler;

    /**
     * Cleared at the start of every segment iteration in convertElement.
     */
    private final Dictionary<Integer, Float> pointMap = new Dictionary<Integer, Float>();

    /**
     * Receives each finished glyph with its element, container size and target; it is built with a
     * back reference to this renderer.
     */
    private SvgShapeRenderer elementRenderer;

    @Getter()
    private SvgRenderer styleApplier;

    /**
     * Flat list of pending x,y values keyed by insertion index, so size() is always the next key,
     * even keys hold x and odd keys hold y. It is an instance field, so convertElement clears it
     * on entry and replaces it after each flush.
     */
    private Dictionary<Integer, Float> coordinates = new Dictionary<Integer, Float>();

    // Path command codes that are converted as curve segments.
    private final List<Integer> shapeCommands = new List<Integer>(SystemArray.toEnumerable(SystemArray.boxInts(new int[]{
        9, 10, 11, 12, 13, 14, 15, 16})));

    // Path command codes of move commands (absolute, relative).
    private final List<Integer> moveCommands = new List<Integer>(SystemArray.toEnumerable(SystemArray.boxInts(new int[]{
        0, 1})));

    private final List<Integer> commandSet = new List<Integer>(SystemArray.toEnumerable(SystemArray.boxInts(new int[]{
        10, 18, 6, 4, 1, 14, 12, 16, 8})));

    /**
     * indexOfKeyword returns the position in this list: 0 to 3 are the line endpoint attributes
     * and 4 to 9 are the shape tags. The switch statements in renderLine, convertClipPath and
     * getBounds depend on this order, so inserting or reordering entries changes which case runs.
     */
    private static final KeywordTable elementNames = new KeywordTable(
        "x1",
        "y1",
        "x2",
        "y2",
        "circle",
        "ellipse",
        "path",
        "polygon",
        "rect",
        "polyline");

    /**
     * Field order matters here: the shape converter is built from the length resolver and
     * transform handler, and context must be read from the handler before the shape renderer is
     * created, because it is one of that renderer's arguments.
     */
    public SvgElementRenderer(SvgRenderer styleApplier, StyleRegistry attributes, LengthResolver lengthConverter, ReferenceHolder referenceHolder, TransformApplier transformHandler)
    {
        this.styleApplier = styleApplier;
        this.lengthConverter = lengthConverter;
        this.attributes = attributes;
        this.pathBuilder = new SvgShapeConverter(lengthConverter, transformHandler);
        this.transformHandler = transformHandler;
        this.context = transformHandler.getContext();
        this.elementRenderer = new SvgShapeRenderer(this, this.attributes, this.lengthConverter, this.context, referenceHolder, transformHandler);
    }

    /**
     * Converts element.
     *
     * @param element The element.
     * @param containerSize The container size.
     * @return Return Glyph Path.
     */

    public final GlyphPath convertElement(SvgElement element, SizeF containerSize)
    {
        // Created before the checks so that an element with no segments still yields an empty
        // glyph rather than null.
        GlyphPath glyph = new GlyphPath();
        // The element must be a PathData; a ClassCastException here is thrown before the
        // per-segment try block and is not caught in this method.
        List<TypedValues> segments = ((PathData)element).getPaths(lengthConverter, containerSize.copy());
        if (segments == null || segments.size() == 0)
        {
            return glyph;
        }

        // coordinates survives between calls, so leftovers from a previous element must be cleared
        // before the first segment.
        coordinates.clear();
        // Pen position carried across segments; relative commands, seeding of empty coordinate
        // lists and arc starts all read it.
        float curX = 0, curY = 0;
        // Index of the segment that opened the current subpath; the close step reads its first
        // recorded x,y to return to the start.
        int subpathStart = 0;

        // The first GraphicsPath2 is attached to the glyph at once, so later addPath and addFigure
        // calls on it show up in the glyph without further adds.
        GraphicsPath2 graphicsPath = new GraphicsPath2();
        glyph.addPath(graphicsPath);
        for (int index = 0; index < segments.size(); index++)
        {
            // Run per segment, before any branch, so every command type sees an empty pointMap.
            pointMap.clear();
            // Previous segment, null only for the first; the point and line branches use it to
            // decide whether the pen must seed an empty coordinate list.
            TypedValues initial = null;
            try
            {
                TypedValues segment = segments.get_Item(index);

                TypedValues next = null;
                // The following segment, read only by the curve branch to see if a move comes
                // next.
                if (index < segments.size() - 1)
                {
                    next = segments.get_Item(index + 1);
                }

                if (index > 0)
                {
                    initial = segments.get_Item(index - 1);
                }

                // Move: 0 is absolute, 1 is relative.
                if (segment.type == 0 || segment.type == 1)
                {
                    // More than three values means at least two points are pending. A new move
                    // flushes them as a closed path and starts a fresh GraphicsPath2 and
                    // coordinate list for the next subpath.
                    if (coordinates.size() > 3)
                    {
                        graphicsPath.addPath(pathBuilder.toPoints(element, coordinates, false));
                        graphicsPath.setClosed(true);
                        coordinates = new Dictionary<Integer, Float>();
                        graphicsPath = new GraphicsPath2();
                        glyph.addPath(graphicsPath);
                    }

                    // Zeroing the base makes an absolute move use its values as given. A relative
                    // move keeps the pen, and every pair is offset from that same pen value: pen
                    // (10,20) and values [5,5] give (15,25), while an absolute move with [5,5]
                    // gives (5,5).
                    if (segment.type == 0)
                    {
                        curX = 0;
                        curY = 0;
                    }

                    for (int dataIndex = 0; dataIndex < segment.values.size(); dataIndex += 2)
                    {
                        // Each absolute value is also stored in the segment's indexedValues; the
                        // close step reads indexedValues 0 and 1 of the subpath's opening segment
                        // to find its start.
                        coordinates.addItem(coordinates.size(), curX + segment.values.get_Item(dataIndex));
                        segment.indexedValues.addItem(segment.indexedValues.size(), coordinates.get_Item(coordinates.size() - 1));
                        coordinates.addItem(coordinates.size(), curY + segment.values.get_Item(dataIndex + 1));
                        segment.indexedValues.addItem(segment.indexedValues.size(), coordinates.get_Item(coordinates.size() - 1));
                    }

                    // The pen moves to the last pair written, which for a move with several pairs
                    // is the final pair.
                    curX = coordinates.get_Item(coordinates.size() - 2);
                    curY = coordinates.get_Item(coordinates.size() - 1);
                }
                // Absolute points.
                else if (segment.type == 3)
                {
                    // When an arc, curve or close has just emptied coordinates, the pen is pushed
                    // first so the new run of points starts where the previous segment ended.
                    if (initial != null && coordinates.size() == 0)
                    {
                        coordinates.addItem(coordinates.size(), curX);
                        coordinates.addItem(coordinates.size(), curY);
                    }

                    // Values are copied unchanged, one at a time, so they must already come in x,y
                    // order.
                    for (int dataIndex = 0; dataIndex < segment.values.size(); dataIndex++)
                    {
                        coordinates.addItem(coordinates.size(), segment.values.get_Item(dataIndex));
                        segment.indexedValues.addItem(segment.indexedValues.size(), coordinates.get_Item(coordinates.size() - 1));
                    }

                    curX = coordinates.get_Item(coordinates.size() - 2);
                    curY = coordinates.get_Item(coordinates.size() - 1);
                }
                // Relative points.
                else if (segment.type == 4)
                {
                    // Each pair is offset from the point before it, not from the segment start:
                    // pen (10,10) and values [5,0,0,5] give (15,10) and then (15,15).
                    float sx = curX;
                    float sy = curY;
                    if (initial != null && coordinates.size() == 0)
                    {
                        coordinates.addItem(coordinates.size(), curX);
                        coordinates.addItem(coordinates.size(), curY);
                    }

                    for (int dataIndex = 0; dataIndex < segment.values.size(); dataIndex += 2)
                    {
                        coordinates.addItem(coordinates.size(), sx + segment.values.get_Item(dataIndex));
                        segment.indexedValues.addItem(segment.indexedValues.size(), coordinates.get_Item(coordinates.size() - 1));
                        coordinates.addItem(coordinates.size(), sy + segment.values.get_Item(dataIndex + 1));
                        segment.indexedValues.addItem(segment.indexedValues.size(), coordinates.get_Item(coordinates.size() - 1));
                        sx = coordinates.get_Item(coordinates.size() - 2);
                        sy = coordinates.get_Item(coordinates.size() - 1);
                    }

                    curX = coordinates.get_Item(coordinates.size() - 2);
                    curY = coordinates.get_Item(coordinates.size() - 1);
                }
                // Absolute horizontal lines.
                else if (segment.type == 5)
                {
                    // Horizontal lines take each value as a new x and keep curY, so an odd value
                    // count still yields whole points.
                    if (initial != null && coordinates.size() == 0)
                    {
                        coordinates.addItem(coordinates.size(), curX);
                        coordinates.addItem(coordinates.size(), curY);
                    }

                    // Example: curY 8 and values [3,7] add (3,8) and (7,8).
                    for (int dataIndex = 0; dataIndex < segment.values.size(); dataIndex++)
                    {
                        coordinates.addItem(coordinates.size(), segment.values.get_Item(dataIndex));
                        segment.indexedValues.addItem(segment.indexedValues.size(), coordinates.get_Item(coordinates.size() - 1));
                        coordinates.addItem(coordinates.size(), curY);
                        segment.indexedValues.addItem(segment.indexedValues.size(), coordinates.get_Item(coordinates.size() - 1));
                    }

                    curX = coordinates.get_Item(coordinates.size() - 2);
                    curY = coordinates.get_Item(coordinates.size() - 1);
                }
                // Relative horizontal lines.
                else if (segment.type == 6)
                {
                    // Unlike the point branches, this one pushes the pen whether or not
                    // coordinates already holds points, and it does nothing for a first segment.
                    if (initial != null)
                    {
                        float sy = curY;
                        float sx = curX;
                        coordinates.addItem(coordinates.size(), sx);
                        coordinates.addItem(coordinates.size(), sy);
                        for (int dataIndex = 0; dataIndex < segment.values.size(); dataIndex++)
                        {
                            // Each delta adds to the running x while y stays fixed: pen (2,4) and
                            // values [3,1] give (5,4) and (6,4).
                            sx = sx + segment.values.get_Item(dataIndex);
                            coordinates.addItem(coordinates.size(), sx);
                            segment.indexedValues.addItem(segment.indexedValues.size(), coordinates.get_Item(coordinates.size() - 1));
                            coordinates.addItem(coordinates.size(), sy);
                            segment.indexedValues.addItem(segment.indexedValues.size(), coordinates.get_Item(coordinates.size() - 1));
                            sx = coordinates.get_Item(coordinates.size() - 2);
                            sy = coordinates.get_Item(coordinates.size() - 1);
                        }

                        curX = coordinates.get_Item(coordinates.size() - 2);
                        curY = coordinates.get_Item(coordinates.size() - 1);
                    }
                }
                // Absolute vertical lines.
                else if (segment.type == 7)
                {
                    // Absolute vertical lines keep curX and take each value as the new y; the pen
                    // is pushed first, as in the relative branches.
                    if (initial != null)
                    {
                        coordinates.addItem(coordinates.size(), curX);
                        coordinates.addItem(coordinates.size(), curY);
                        for (int dataIndex = 0; dataIndex < segment.values.size(); dataIndex++)
                        {
                            // Example: pen (6,1) and value [9] add (6,1) then (6,9).
                            coordinates.addItem(coordinates.size(), curX);
                            segment.indexedValues.addItem(segment.indexedValues.size(), coordinates.get_Item(coordinates.size() - 1));
                            coordinates.addItem(coordinates.size(), segment.values.get_Item(dataIndex));
                            segment.indexedValues.addItem(segment.indexedValues.size(), coordinates.get_Item(coordinates.size() - 1));
                        }

                        curX = coordinates.get_Item(coordinates.size() - 2);
                        curY = coordinates.get_Item(coordinates.size() - 1);
                    }
                }
                // Relative vertical lines.
                else if (segment.type == 8)
                {
                    // Relative vertical lines add each delta to the running y and keep x.
                    if (initial != null)
                    {
                        float sy = curY;
                        float sx = curX;
                        coordinates.addItem(coordinates.size(), sx);
                        coordinates.addItem(coordinates.size(), sy);
                        for (int dataIndex = 0; dataIndex < segment.values.size(); dataIndex++)
                        {
                            // Example: pen (0,5) and values [2,3] give (0,7) and then (0,10).
                            sy = sy + segment.values.get_Item(dataIndex);
                            coordinates.addItem(coordinates.size(), sx);
                            segment.indexedValues.addItem(segment.indexedValues.size(), coordinates.get_Item(coordinates.size() - 1));
                            coordinates.addItem(coordinates.size(), sy);
                            segment.indexedValues.addItem(segment.indexedValues.size(), coordinates.get_Item(coordinates.size() - 1));
                            sx = coordinates.get_Item(coordinates.size() - 2);
                            sy = coordinates.get_Item(coordinates.size() - 1);
                        }

                        curX = coordinates.get_Item(coordinates.size() - 2);
                        curY = coordinates.get_Item(coordinates.size() - 1);
                    }
                }
                // Arcs: 17 is absolute, 18 is relative.
                else if (segment.type == 17 || segment.type == 18)
                {
                    // Pending straight points are flushed first so they come before the arc curves
                    // in the same GraphicsPath2.
                    if (coordinates.size() > 3)
                    {
                        graphicsPath.addPath(pathBuilder.toPoints(element, coordinates, false));
                    }

                    // Each arc uses seven values, in SVG order: radius x, radius y, rotation,
                    // large-arc flag, sweep flag, end x, end y. A nonzero flag counts as true.
                    for (int dataIndex = 0; dataIndex < segment.values.size(); dataIndex += 7)
                    {
                        float lastValuex = 0;
                        float lastValuey = 0;
                        // Only the end point of a relative arc is offset; the start is always the
                        // current pen, e.g. pen (4,4) and end values (2,0) give an end at (6,4).
                        if (segment.type == 18)
                        {
                            lastValuex = curX;
                            lastValuey = curY;
                        }

                        SvgShapeConverter.arcToCurves(
                            new PointF(curX, curY),
                            new PointF(
                                segment.values.get_Item(dataIndex + 5) + lastValuex,
                                segment.values.get_Item(dataIndex + 6) + lastValuey),
                            new SizeF(
                                segment.values.get_Item(dataIndex + 0),
                                segment.values.get_Item(dataIndex + 1)),
                            segment.values.get_Item(dataIndex + 2),
                            segment.values.get_Item(dataIndex + 3) != 0,
                            segment.values.get_Item(dataIndex + 4) != 0,
                            graphicsPath);

                        // The pen follows each arc's end so the next arc in the same segment
                        // starts there.
                        curX = segment.values.get_Item(dataIndex + 5) + lastValuex;
                        curY = segment.values.get_Item(dataIndex + 6) + lastValuey;
                    }

                    // Arc output goes straight into graphicsPath, so the list is emptied; a
                    // following line command then seeds it with the pen.
                    coordinates = new Dictionary<Integer, Float>();
                }
                else if (shapeCommands.containsItem(segment.type))
                {
                    // Curve commands first flush pending straight points so the figure is added
                    // after them.
                    if (coordinates.size() > 3)
                    {
                        graphicsPath.addPath(pathBuilder.toPoints(element, coordinates, false));
                    }

                    // The one-element array lets updateSegment hand back a replaced segment, which
                    // is read back on the next line.
                    TypedValues[] segmentRef = new TypedValues[]{ segment };
                    // The figure starts at the current pen and receives the previous segment along
                    // with the segment being converted.
                    PathFigure figure = this.pathBuilder.updateSegment(element, segmentRef, initial, true, curX, curY);
                    segment = segmentRef[0];
                    graphicsPath.addFigure(figure);
                    // When a move follows, the segment is swapped for a close command so the close
                    // block below runs for this curve and returns to the subpath start.
                    if (next != null && moveCommands.containsItem(next.type))
                    {
                        // A curve followed by a move closes the current subpath.
                        segment = new TypedValues(2);
                    }

                    // The pen moves to the figure's end point, and the straight-point list starts
                    // empty again.
                    coordinates = new Dictionary<Integer, Float>();
                    curX = figure.getEndPoint().copy().getX();
                    curY = figure.getEndPoint().copy().getY();
                }

                // Close the subpath back to its starting point.
                if (segment.type == 2)
                {
                    // Closing pushes the pen and then the subpath start: a subpath opened by a
                    // move to (1,2) with the pen at (9,9) adds (9,9) and (1,2).
                    coordinates.addItem(coordinates.size(), curX);
                    coordinates.addItem(coordinates.size(), curY);
                    coordinates.addItem(coordinates.size(), segments.get_Item(subpathStart).indexedValues.get_Item(0));
                    segment.indexedValues.addItem(segment.indexedValues.size(), coordinates.get_Item(coordinates.size() - 1));
                    coordinates.addItem(coordinates.size(), segments.get_Item(subpathStart).indexedValues.get_Item(1));
                    segment.indexedValues.addItem(segment.indexedValues.size(), coordinates.get_Item(coordinates.size() - 1));

                    // Four values were just added, so the closed run is flushed and a fresh
                    // GraphicsPath2 is attached; when the close is the final segment that new path
                    // stays empty.
                    if (coordinates.size() > 3)
                    {
                        graphicsPath.addPath(pathBuilder.toPoints(element, coordinates, false));
                        graphicsPath.setClosed(true);
                        graphicsPath = new GraphicsPath2();
                        glyph.addPath(graphicsPath);
                    }

                    // The pen returns to the subpath start for whatever command follows.
                    curX = coordinates.get_Item(coordinates.size() - 2);
                    curY = coordinates.get_Item(coordinates.size() - 1);
                    coordinates = new Dictionary<Integer, Float>();
                    // The next subpath is taken to begin at the following segment, if there is
                    // one.
                    if (index < segments.size() - 1)
                    {
                       subpathStart = index + 1;
                    }
                }
            }
            catch (RuntimeException ex)
            {
                // With suppressErrors set, a failing segment is skipped and the loop goes on with
                // the pen and coordinates as that segment left them.
                if (!ParseSettings.suppressErrors)
                {
                    throw ex;
                }
            }
        }

        // Points still pending at the end are flushed without marking the path closed.
        if (coordinates.size() > 3)
        {
            graphicsPath.addPath(pathBuilder.toPoints(element, coordinates, false));
        }

        // The transform is applied once to the whole glyph, after all subpaths are built.
        if (element.attributes.contains("transform"))
        {
            transformHandler.applyTransform(element, glyph, containerSize.copy());
        }

        return glyph;
    }

    /**
     * Renders SVG element.
     *
     * @param element The SVG element.
     * @param target The target.
     * @param containerSize The container size.
     */
    public final void renderElement(SvgElement element, DrawingStyle target, SizeF containerSize)
    {
        try
        {
            // A non-empty x or y becomes a translate appended after any existing transform: x=10,
            // y=5 and transform "scale(2)" give "scale(2) translate(10, 5)". The attribute is
            // changed in place on the element, so each call appends another translate.
            String transform = StringHelper.EMPTY;
            if (element.attributes.contains("x") || element.attributes.contains("y"))
            {
                float xVal = 0, yVal = 0;
                if (element.attributes.contains("x"))
                {
                    xVal = lengthConverter.resolveLength(element.attributes.get("x").toString(), "x", element);
                }

                if (element.attributes.contains("y"))
                {
                    yVal = lengthConverter.resolveLength(element.attributes.get("y").toString(), "y", element);
                }

                // Invariant formatting keeps a dot as the decimal separator so the transform
                // parser reads the numbers back correctly.
                transform = StringHelper.concat(new String[]{ " translate(", SingleUtils.toInvariantString(xVal), ", ", SingleUtils.toInvariantString(yVal), ")" });
                if (element.attributes.contains("transform"))
                {
                    element.attributes.set("transform", element.attributes.get("transform") + transform);
                }
                else
                {
                    element.attributes.put("transform", transform);
                }
            }

            // convertElement applies the transform attribute, including the translate added above.
            GlyphPath glyph = convertElement(element, containerSize.copy());
            if (element.attributes.contains("clip-path") || element.attributes.contains("view-clip-id"))
            {
                glyph.setClipPath(convertClipPath(containerSize.copy(), element));
            }

            // Styling runs before the filter check, so a blurred bitmap is rendered from the
            // already styled glyph.
            elementRenderer.renderElement(glyph, element, containerSize.copy(), target);
            if (element.attributes.contains("filter"))
            {
                String filterId = element.attributes.get("filter");
                // Only url(#id) references are resolved; any other filter value leaves the vector
                // glyph to be appended at the end.
                if (StringHelper.startsWith(filterId, "url(#"))
                {
                    filterId = SvgElementProcessor.extractUrlReference(filterId);
                    // An id missing from the registry also falls through to appending the plain
                    // glyph.
                    if (this.attributes.getItemsByKey().containsKey(filterId))
                    {
                        // Children are KeyValuePair entries holding SvgElement values. Only the
                        // first feGaussianBlur child is used, since a successful rasterization
                        // returns from the method.
                        Iterator iterator = ((SvgElement)this.attributes.getItemsByKey().get_Item(filterId)).getChildren().iterator();
                        try
                        {
                            while (iterator.hasNext())
                            {
                                KeyValuePair filterElement_Item = (KeyValuePair)iterator.next();
                                if (!"feGaussianBlur".equals(((SvgElement)filterElement_Item.getValue()).tagName))
                                {
                                    continue;
                                }

                                // The glyph is walked into path geometry so its bounds can be
                                // measured under its own transform, or the identity when it has
                                // none.
                                PathRenderer r = new PathRenderer();
                                r.visit((DiagramNode)glyph);

                                RectangleF bounds = r.getBuilder().withTransform(MatrixConverter.toInternalMatrix(glyph.getTransform() == null ? new TransformMatrix() : glyph.getTransform())).getBounds();
                                RectangleF rect = bounds.copy();
                                // Bounds area caps the work: above 4e6, for example 2500 by 2000,
                                // the loop breaks and the vector glyph is appended without blur.
                                float sq = bounds.getWidth() * bounds.getHeight();
                                if (sq > 4e6f)
                                {
                                    break;
                                }

                                GraphicsRenderer renderer = new GraphicsRenderer();
                                // The bitmap is made 1.25 times the scaled rect; the drawing
                                // transform below scales content by 0.75.
                                float factor = 1.25f;
                                float blur = 1;
                                SvgElement filterNode = (SvgElement)filterElement_Item.getValue();
                                if (filterNode.attributes.contains("stdDeviation"))
                                {
                                    // stdDeviation is parsed with the invariant culture and
                                    // rounded; without it the blur stays 1.
                                    blur = TypeHelper.roundToFloat(NumberConverter.parse(filterNode.attributes.get("stdDeviation"), CultureInfo2.getInvariantCulture()), 15);
                                }

                                // The rect is scaled by the blur value, and its size times 1.25
                                // gives the bitmap size, which must not exceed 4e6 times 1.5625,
                                // that is 6.25e6 pixels.
                                rect.scale(blur, blur);
                                float width = rect.getWidth() * factor;
                                float height = rect.getHeight() * factor;
                                if (!(width * height <= 4e6f * factor * factor))
                                {
                                    break;
                                }

                                // Width and height are rounded to whole pixels; the last argument
                                // is passed to Bitmap unchanged.
                                Bitmap bitmap = new Bitmap(TypeHelper.roundToInt(width, 13), TypeHelper.roundToInt(height, 13), 2498570);
                                try
                                {
                                    // The resolution is fixed at 120 by 120 for every blurred
                                    // bitmap.
                                    bitmap.setResolution(120, 120);
                                    GraphicsContext g = GraphicsContext.fromImage(bitmap);
                                    try
                                    {
                                        // The default background is white with alpha 1 out of 255,
                                        // nearly transparent.
                                        Brush brush = new SolidBrush(ColorValue.fromArgb(0x01, 0xFF, 0xFF, 0xFF).toNative());
                                        // For a solid fill, the background takes the glyph's own
                                        // RGB at alpha 1, so transparent edges blend toward the
                                        // shape color rather than white.
                                        SolidBrush2 sb = TypeHelper.castTo(glyph.getBrush(), SolidBrush2.class);
                                        if (sb != null)
                                        {
                                            SolidBrush brush1 = (SolidBrush)BrushConverter.convertSolidBrush(sb);
                                            brush1.setColor(ColorValue.fromArgb(1, brush1.getColor().getRed() & 0xFF, brush1.getColor().getGreen() & 0xFF, brush1.getColor().getBlue() & 0xFF).toNative());
                                            brush = brush1;
                                        }
                                        else
                                        {
                                            LinearGradientBrush2 lgb = TypeHelper.castTo(glyph.getBrush(), LinearGradientBrush2.class);
                                            if (lgb != null)
                                            {
                                                // Convert with transparent stops, then restore the original colors.
                                                int[] opacity = new int[lgb.getStops().length];
                                                // Each stop's ARGB value is saved, and the stop is
                                                // set to alpha 0 before conversion so the background
                                                // gradient is transparent.
                                                for (int i = 0; i < lgb.getStops().length; i++)
                                                {
                                                    ColorStop stop = lgb.getStops()[i];
                                                    opacity[i] = stop.getColor().getArgb();
                                                    stop.setColor(ArgbColor.fromArgb(0, stop.getColor().getRed(), stop.getColor().getGreen(), stop.getColor().getBlue()));
                                                }

                                                brush = (GradientPaint)BrushConverter.convertLinearBrush(lgb);
                                                // The stops are restored afterwards because the
                                                // glyph's own brush object is still used when the
                                                // glyph is drawn.
                                                for (int i = 0; i < lgb.getStops().length; i++)
                                                {
                                                    ColorStop stop = lgb.getStops()[i];
                                                    // Shifting the saved ARGB right by 24 and masking
                                                    // with 0xFF recovers the original alpha byte.
                                                    stop.setColor(ArgbColor.fromArgb((opacity[i] >>> 24) & 0xFF, stop.getColor().getRed(), stop.getColor().getGreen(), stop.getColor().getBlue()));
                                                }
                                            }
                                        }

                                        // The whole bitmap is covered, not only the glyph area.
                                        g.fillRect(brush, new RectangleF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
                                        // Content is scaled by 0.75 and shifted by the rect origin
                                        // times 0.75, so the rect's top-left corner lands at the
                                        // bitmap origin.
                                        g.setTransform(new Matrix2(
                                            0.75f,
                                            0.0f,
                                            0.0f,
                                            0.75f,
                                            -rect.getX() * 0.75f,
                                            -rect.getY() * 0.75f));

                                        renderer.render(glyph, g);
                                    }
                                    finally
                                    {
                                        // The graphics context is released before the bitmap is
                                        // read for blurring.
                                        if (g != null)
                                        {
                                            g.dispose();
                                        }
                                    }

                                    // opacity wins over fill-opacity; with neither present the
                                    // blur gets full opacity 1.
                                    float opacity_1 = 1;
                                    if (element.attributes.contains("opacity"))
                                    {
                                        opacity_1 = TypeHelper.roundToFloat(NumberConverter.parse(element.attributes.get("opacity"), CultureInfo2.getInvariantCulture()), 15);
                                    }
                                    else if (element.attributes.contains("fill-opacity"))
                                    {
                                        opacity_1 = TypeHelper.roundToFloat(NumberConverter.parse(element.attributes.get("fill-opacity"), CultureInfo2.getInvariantCulture()), 15);
                                    }

                                    // Kernel size follows the measured bounds: a side under 10 or
                                    // an area above 1e6 gives 3. For example, 20 by 20 bounds have
                                    // area 400 and give 17.
                                    int kernelSize = 3;
                                    if (bounds.getWidth() < 10 || bounds.getHeight() < 10)
                                    {
                                        kernelSize = 3;
                                    }
                                    else if (sq > 1e6f)
                                    {
                                        kernelSize = 3;
                                    }
                                    else if (sq > 5e6f)
                                    {
                                        kernelSize = 15;
                                    }
                                    else
                                    {
                                        kernelSize = 17;
                                    }

                                    // The blur returns a separate bitmap, which is disposed on its
                                    // own below.
                                    Bitmap resultImage = GaussianBlur.blur(bitmap, GaussianBlur.gaussianKernel(kernelSize, blur), opacity_1);
                                    try
                                    {
                                        // The blurred image is PNG-encoded and placed at the
                                        // scaled rect's location and size, not the original
                                        // bounds.
                                        MemoryStream memoryStream = new MemoryStream();
                                        resultImage.save(memoryStream, ImageFormat2.png());
                                        byte[] data = memoryStream.toArray();
                                        target.appendNode(new Drawable(rect.getLocation().copy(), rect.getSize().copy(), data));
                                    }
                                    finally
                                    {
                                        if (resultImage != null)
                                        {
                                            resultImage.dispose();
                                        }
                                    }
                                }
                                finally
                                {
                                    if (bitmap != null)
                                    {
                                        bitmap.dispose();
                                    }
                                }

                                // Returning here means the rasterized image takes the glyph's
                                // place, and the vector glyph is not appended.
                                return;
                            }
                        }
                        finally
                        {
                            // The iterator is disposed on every exit path, including the return
                            // and break above.
                            if (TypeHelper.isInstance(iterator, IDisposable.class))
                            {
                                ((IDisposable)iterator).dispose();
                            }
                        }
                    }
                }
            }

            // Reached when there is no filter, the reference cannot be resolved, it has no
            // feGaussianBlur child, or an area limit caused a break.
            target.appendNode((DiagramNode)glyph);
        }
        catch (RuntimeException ex)
        {
            // A suppressed error can leave the glyph unappended and the x/y translate already
            // written into the element's attributes.
            if (!ParseSettings.suppressErrors)
            {
                throw ex;
            }
        }
    }

    /**
     * Renders SVG circle.
     *
     * @param element The element.
     * @param target The style target.
     * @param containerSize Size of the container.
     */
    public final void renderCircle(SvgElement element, DrawingStyle target, SizeF containerSize)
    {
        try
        {
            // Inherited attributes are merged before the circle is converted, so the path builder
            // sees them; the other render methods here do not make this call.
            element.applyInheritedAttributes();
            GlyphPath glyph = new GlyphPath();
            // The glyph is appended while still empty; the path, clip, transform and styling set
            // afterwards land on the same node already in the target.
            target.appendNode((DiagramNode)glyph);
            glyph.addPath(pathBuilder.circleToPath(element, containerSize.copy()));
            if (element.attributes.contains("clip-path") || element.attributes.contains("view-clip-id"))
            {
                glyph.setClipPath(convertClipPath(containerSize.copy(), element));
            }

            if (element.attributes.contains("transform"))
            {
                // Here the clip path is attached before the transform is applied.
                transformHandler.applyTransform(element, glyph, containerSize.copy());
            }

            elementRenderer.renderElement(glyph, element, containerSize.copy(), target);
        }
        catch (RuntimeException ex)
        {
            if (!ParseSettings.suppressErrors)
            {
                throw ex;
            }
        }
    }

    /**
     * Renders primitive.
     *
     * @param element The element.
     * @param target The style target.
     * @param containerSize Size of the container.
     * @param applyUrlRef Apply url reference or not.
     */
    public final void renderPrimitive(SvgElement element, DrawingStyle target, SizeF containerSize, boolean applyUrlRef)
    {
        try
        {
            // The rect path is built with the caller's applyUrlRef flag, and no transform is
            // applied here.
            GraphicsPath2 graphicsPath = pathBuilder.rectToPath(element, containerSize.copy(), applyUrlRef);
            GlyphPath glyph = new GlyphPath();
            glyph.addPath(graphicsPath);
            // The glyph is styled and appended before its clip path is set; the clip is set on the
            // same node object afterwards.
            elementRenderer.renderElement(glyph, element, containerSize.copy(), target);
            target.appendNode((DiagramNode)glyph);
            if (element.attributes.contains("clip-path") || element.attributes.contains("view-clip-id"))
            {
                glyph.setClipPath(convertClipPath(containerSize.copy(), element));
            }
        }
        catch (RuntimeException ex)
        {
            if (!ParseSettings.suppressErrors)
            {
                throw ex;
            }
        }
    }

    /**
     * Renders path.
     *
     * @param element The element.
     * @param target The style target.
     * @param containerSize Size of the container.
     * @param applyUrlRef Apply url reference or not.
     */
    public final void renderPath(SvgElement element, DrawingStyle target, SizeF containerSize, boolean applyUrlRef)
    {
        try
        {
            // parsePoints returns a complete glyph; this method applies no transform of its own.
            GlyphPath glyph = pathBuilder.parsePoints(element, containerSize.copy(), applyUrlRef);
            if (element.attributes.contains("clip-path") || element.attributes.contains("view-clip-id"))
            {
                glyph.setClipPath(convertClipPath(containerSize.copy(), element));
            }

            elementRenderer.renderElement(glyph, element, containerSize.copy(), target);
            target.appendNode((DiagramNode)glyph);
        }
        catch (RuntimeException ex)
        {
            if (!ParseSettings.suppressErrors)
            {
                throw ex;
            }
        }
    }

    /**
     * Render the SVG shape primitives.
     *
     * @param element The element.
     * @param target The style target.
     * @param containerSize Size of the container.
     */
    public final void renderGeometry(SvgElement element, DrawingStyle target, SizeF containerSize)
    {
        try
        {
            GlyphPath glyph = new GlyphPath();
            // The ellipse path is added, then clip and transform are applied before styling and
            // appending.
            glyph.addPath(pathBuilder.ellipseToPath(element, containerSize.copy()));
            if (element.attributes.contains("clip-path") || element.attributes.contains("view-clip-id"))
            {
                glyph.setClipPath(convertClipPath(containerSize.copy(), element));
            }

            if (element.attributes.contains("transform"))
            {
                transformHandler.applyTransform(element, glyph, containerSize.copy());
            }

            elementRenderer.renderElement(glyph, element, containerSize.copy(), target);
            target.appendNode((DiagramNode)glyph);
        }
        catch (RuntimeException ex)
        {
            if (!ParseSettings.suppressErrors)
            {
                throw ex;
            }
        }
    }

    /**
     * Renders SVG line.
     *
     * @param element The element.
     * @param target The style target.
     * @param containerSize Size of the container.
     */
    public final void renderLine(SvgElement element, DrawingStyle target, SizeF containerSize)
    {
        try
        {
            GlyphPath glyph = new GlyphPath();
            // Slots hold x1, y1, x2, y2 in that order; a missing attribute stays 0, so only x2=10
            // gives a line from (0,0) to (10,0).
            float[] abscissas = new float[4];
            Iterator iterator = element.attributes.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    KeyValuePair x_Item = (KeyValuePair)iterator.next();
                    // Attributes are walked in map order and matched by keyword index; each slot
                    // is filled from its own attribute name, so order does not affect the result.
                    switch (elementNames.indexOfKeyword((String)x_Item.getKey()))
                    {
                        case 0:
                            abscissas[0] = lengthConverter.resolveLength(element.attributes.get("x1"), "x1", element);
                            break;
                        case 1:
                            abscissas[1] = lengthConverter.resolveLength(element.attributes.get("y1"), "y1", element);
                            break;
                        case 2:
                            abscissas[2] = lengthConverter.resolveLength(element.attributes.get("x2"), "x2", element);
                            break;
                        case 3:
                            abscissas[3] = lengthConverter.resolveLength(element.attributes.get("y2"), "y2", element);
                            break;
                        default:
                            break;
                    }
                }
            }
            finally
            {
                if (TypeHelper.isInstance(iterator, IDisposable.class))
                {
                    ((IDisposable)iterator).dispose();
                }
            }

            // The four values form a single two-point polyline.
            Polyline polygon = new Polyline(abscissas);
            GraphicsPath2 graphicsPath = new GraphicsPath2();
            graphicsPath.addPolyline(polygon);
            glyph.addPath(graphicsPath);
            // For lines the transform is applied before the clip path is attached.
            if (element.attributes.contains("transform"))
            {
                transformHandler.applyTransform(element, glyph, containerSize.copy());
            }

            if (element.attributes.contains("clip-path") || element.attributes.contains("view-clip-id"))
            {
                glyph.setClipPath(convertClipPath(containerSize.copy(), element));
            }

            elementRenderer.renderElement(glyph, element, containerSize.copy(), target);
            target.appendNode((DiagramNode)glyph);
        }
        catch (RuntimeException ex)
        {
            if (!ParseSettings.suppressErrors)
            {
                throw ex;
            }
        }
    }

    /**
     * Converts clip path.
     *
     * @param containerSize the size of viewport.
     * @param element the element that requires a clip path.
     * @return the glyph path that corresponds the clip path
     */
    public final GlyphPath convertClipPath(SizeF containerSize, SvgElement element)
    {
        GlyphPath glyph = null;
        // Tags whose unit attributes are rescaled when the clip path uses objectBoundingBox units.
        List<String> clipTags = new List<String>(SystemArray.fromStrings(new String[]{ "circle", "ellipse", "path", "polygon", "rect" }));
        if (element.attributes.contains("clip-path"))
        {
            // Several clip references separated by semicolons are handled in turn.
            String[] clipElements = StringHelper.split(element.attributes.get("clip-path").toString(), new String[]{ ";" }, 1);
            for (String clipElement : clipElements)
            {
                String key = SvgElementProcessor.extractUrlReference(clipElement);
                // A key that resolves to nothing, or to an element that is not a ClipPathElement,
                // is skipped.
                ClipPathElement node = TypeHelper.castTo(this.attributes.getItem(key), ClipPathElement.class);
                if (node == null)
                {
                    continue;
                }

                // In objectBoundingBox mode the frame is the referencing element's size from
                // getBounds, whose location is always the origin.
                boolean isPercent = node.isObjectBoundingBox();
                RectangleF currentFrame = new RectangleF();
                if (isPercent)
                {
                    getBounds(element, containerSize.copy()).copyTo(currentFrame);
                }

                // A new glyph is made for each reference, so with several references the glyph
                // from the last resolved one is returned.
                glyph = new GlyphPath();
                Iterator iterator = node.getChildren().iterator();
                try
                {
                    while (iterator.hasNext())
                    {
                        SvgElement clipNode = (SvgElement)((KeyValuePair)iterator.next()).getValue();
                        // The child's fractional attributes are rewritten in place as points
                        // scaled to the frame before it is converted.
                        if (isPercent && clipTags.containsItem(clipNode.tagName))
                        {
                            SvgElement[] args = new SvgElement[]{ clipNode };
                            this.convertUnitsToPoints(args, currentFrame.copy());
                            clipNode = args[0];
                        }

                        // Circle, ellipse and rect add to the current glyph, while path and
                        // polygon replace it with a freshly built glyph.
                        switch (elementNames.indexOfKeyword(clipNode.tagName))
                        {
                            case 4:
                                glyph.addPath(pathBuilder.circleToPath(clipNode, containerSize.copy()));
                                break;
                            case 5:
                                glyph.addPath(pathBuilder.ellipseToPath(clipNode, containerSize.copy()));
                                break;
                            case 6:
                                glyph = convertElement(clipNode, containerSize.copy());
                                break;
                            case 7:
                                glyph = pathBuilder.parsePoints(clipNode, containerSize.copy(), true);
                                break;
                            case 8:
                                glyph.addPath(pathBuilder.rectToPath(clipNode, containerSize.copy(), true));
                                break;
                            default:
                                break;
                        }

                        if (glyph != null)
                        {
                            // The clip node's own transform is applied, then any matrix is baked
                            // into the geometry and cleared, so the clip glyph carries no
                            // transform.
                            if (node.hasTransform())
                            {
                                transformHandler.applyTransform(node, glyph, containerSize.copy());
                            }

                            if (glyph.getTransform() != null)
                            {
                                glyph.applyTransform(glyph.getTransform());
                                glyph.setTransform((TransformMatrix)null);
                            }
                        }
                    }
                }
                finally
                {
                    if (TypeHelper.isInstance(iterator, IDisposable.class))
                    {
                        ((IDisposable)iterator).dispose();
                    }
                }
            }
        }

        if (element.attributes.contains("view-clip-id"))
        {
            // TODO: not supported.
        }

        // Returns null when nothing resolved or no paths were produced, so callers set a null clip
        // path in that case.
        return glyph == null || glyph.getPathCount() == 0 ? null : glyph;
    }

    /**
     * Multiplies fractional x, cx, r and width by the parent width, and y, cy and height by the
     * parent height, writing each result as a "pt" string. For example, cx="0.5" with width 200
     * becomes "100pt". The attribute map is replaced with only the converted entries, so every
     * other attribute of the element is dropped.
     */
    private void convertUnitsToPoints(SvgElement[] element, RectangleF parent)
    {
        List percentAttributes = new List<>(SystemArray.fromStrings(new String[]{ "x", "cx", "r", "width" }));
        List heightAttributes = new List<>(SystemArray.fromStrings(new String[]{ "y", "cy", "height" }));
        Dictionary attributes = new Dictionary<>();
        Iterator iterator = element[0].attributes.iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair element_Item = (KeyValuePair)iterator.next();
                if (percentAttributes.containsItem(element_Item.getKey()) || heightAttributes.containsItem(element_Item.getKey()))
                {
                    // Each matching value is parsed with the invariant culture and rounded before
                    // scaling.
                    float value = TypeHelper.roundToFloat(Base64Util.parseNumber((String)element_Item.getValue(), CultureInfo2.getInvariantCulture()), 15);
                    if (percentAttributes.containsItem(element_Item.getKey()))
                    {
                        value = value * parent.getWidth();
                    }

                    if (heightAttributes.containsItem(element_Item.getKey()))
                    {
                        value = value * parent.getHeight();
                    }

                    attributes.addItem(element_Item.getKey(), StringHelper.concat(new String[]{ SingleUtils.toInvariantString(value), "pt" }));
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable)iterator).dispose();
            }
        }

        // The same element object receives the new map, so the caller's array slot and the clip
        // node's child both see the change.
        element[0].attributes = new AttributeMap(attributes);
    }

    /**
     * Gets shape element bounds.
     *
     * @param element Shape element.
     * @param containerSize Container size.
     * @return Element bounds.
     */
    public final RectangleF getBounds(SvgElement element, SizeF containerSize)
    {
        // Only the size is filled in; the location stays at the origin, and an unrecognized tag
        // yields an empty rectangle.
        RectangleF emptyRectangle = new RectangleF();
        switch (elementNames.indexOfKeyword(element.tagName))
        {
            case 4:
                GlyphPath circleGlyph = new GlyphPath();
                circleGlyph.addPath(pathBuilder.circleToPath(element, containerSize.copy()));
                emptyRectangle.setSize(measureContent(circleGlyph).getSize().copy());
                break;
            case 5:
                GlyphPath ellipseGlyph = new GlyphPath();
                ellipseGlyph.addPath(pathBuilder.ellipseToPath(element, containerSize.copy()));
                emptyRectangle.setSize(measureContent(ellipseGlyph).getSize().copy());
                break;
            case 6:
                DiagramNode pathGlyph = convertElement(element, containerSize.copy());
                emptyRectangle.setSize(measureContent(pathGlyph).getSize().copy());
                break;
            case 7:
                emptyRectangle.setSize(measureContent(pathBuilder.parsePoints(element, containerSize.copy(), true)).getSize().copy());
                break;
            case 8:
                emptyRectangle.setSize(measureContent(pathBuilder.rectToPath(element, containerSize.copy(), true)).getSize().copy());
                break;
            // Polyline sizes are measured from the same parsePoints path used for polygons.
            case 9:
                GlyphPath polyLine = pathBuilder.parsePoints(element, containerSize.copy(), true);
                emptyRectangle.setSize(measureContent(polyLine).getSize().copy());
                break;
            default:
                break;
        }

        return emptyRectangle;
    }

    /**
     * Measures the bounds of a node.
     *
     * @param node The node.
     * @return The node bounds.
     */
    public final RectangleF measureContent(DiagramNode node)
    {
        // A new calculator is made per call, so no measurement state is kept between calls.
        BoundsCalculator calculator = new BoundsCalculator();
        return calculator.calculate(node);
    }
}
