/*
 * Turns SVG shape elements into VectorPath objects and appends them, styled and clipped, to a
 * RenderTarget. Path data is split by tokenizePathData. buildShape then groups the tokens into one
 * KeyedTable per command, with normalizeSegments splitting off implicit line-tos and repeated
 * cubic curves, and replays the tables through a PathTracker into PathSink pieces. The render
 * methods each build geometry (through ShapeConverter, buildShape or a LineSegment2), attach the
 * clip from buildClipShape, style the path with StyleApplier2 and emit it directly or through
 * applyFilter. Each one ends by passing bounds from measureBounds to ShapeGeometry2.fillPath. Clip
 * elements come from the shared clipPaths map, and every tag and command switch depends on
 * positions in commandTable.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import com.belvovio.signature.internal.c.a.c.a.css.CubicSegment;
import com.belvovio.signature.internal.c.a.c.a.css.FontFile;
import com.belvovio.signature.internal.imaging.svg.shapes.model.paths.GraphicsElement;
import com.belvovio.signature.internal.c.a.c.a.css.LineSegment2;
import com.belvovio.signature.internal.c.a.c.a.css.MathHelper;
import com.belvovio.signature.internal.imaging.svg.shapes.model.paths.PathRasterizer;
import com.belvovio.signature.internal.c.a.c.a.css.PathSink;
import com.belvovio.signature.internal.imaging.svg.shapes.model.paths.RenderTarget;
import com.belvovio.signature.internal.c.a.c.a.css.VectorPath;
import com.belvovio.signature.internal.imaging.svg.shapes.system.core.AngleConverter;
import com.belvovio.signature.internal.imaging.svg.shapes.system.core.FormulaCasting;
import com.belvovio.signature.internal.imaging.svg.shapes.system.core.StringUtil;
import com.belvovio.signature.internal.imaging.svg.shapes.system.core.Strings;
import com.belvovio.signature.internal.imaging.svg.shapes.system.core.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.GraphicsRenderer;
import com.belvovio.signature.internal.imaging.svg.shapes.system.core.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.imaging.svg.shapes.system.core.drawing.drawing2d.GradientBrush;
import com.belvovio.signature.internal.imaging.svg.shapes.system.core.drawing.drawing2d.Matrix2d;
import com.belvovio.signature.internal.imaging.svg.shapes.system.core.globalization.UnitDefaults;
import com.belvovio.signature.internal.imaging.svg.shapes.system.core.io.MemoryStream;
import com.belvovio.signature.internal.imaging.svg.shapes.system.text.switching.StringSwitchMap;

/**
 * The helpers built in the constructor share one CssLengthConverter and one TransformApplier, so
 * path data, basic shapes and styles resolve lengths and transforms the same way.
 */
class SvgRenderer
{
    private ShapeConverter shapeBuilder;
    private final TransformApplier transformer;
    private final HashMap segmentCache = new HashMap();
    private StyleApplier2 styleApplier;
    /**
     * Clip-path elements keyed by bare id, for example clip1 for url(#clip1), which is the form
     * extractClipId produces; buildClipShape looks ids up here and never writes to the map.
     */
    private final HashMap clipPaths = new HashMap();
    private ShapeContext context;
    private CssLengthConverter unitConverter;

    /**
     * Returns the live map rather than a copy, so entries a caller puts into it are what
     * buildClipShape later finds.
     */
    public HashMap getClipPaths()
    {
        return this.clipPaths;
    }

    /**
     * Both fields are set before StyleApplier2 is created, and it receives this renderer together
     * with them; ShapeConverter gets the same converter and the transformer argument.
     */
    SvgRenderer(ShapeContext context, CssLengthConverter unitConverter,
        TransformApplier transformer)
    {
        this.context = context;
        this.unitConverter = unitConverter;
        this.shapeBuilder = new ShapeConverter(this.unitConverter, transformer);
        this.transformer = transformer;
        this.styleApplier = new StyleApplier2(this, this.unitConverter, this.transformer);
    }

    CssLengthConverter getUnitConverter()
    {
        return this.unitConverter;
    }

    public ShapeConverter getShapeBuilder()
    {
        return this.shapeBuilder;
    }

    public StyleApplier2 getStyleApplier()
    {
        return this.styleApplier;
    }

    public ShapeContext getContext()
    {
        return this.context;
    }

    /**
     * Parses the "d" attribute in two passes. The first pass groups tokens into KeyedTable values
     * in segments, keyed 0, 1, 2 and so on in path order, where capacity is the command code from
     * toCommandIndex and entries holds that command's numbers in arrival order. The second pass
     * walks the tables, keeping the current point in x and y, feeding straight-line points to a
     * PathTracker and collecting finished pieces in a PathSink; each completed sink that holds
     * segments is added to the returned path. The element's transform is applied last, against
     * ContextSize.
     */
    VectorPath buildShape(SvgElement element, SizeF3 ContextSize)
    {
        VectorPath path = new VectorPath();

        // count2 is the code of the command currently collecting numbers; its start value 19 (no
        // command yet) keeps normalizeSegments from dereferencing a table before one exists.
        int count2 = 19;
        boolean flipFlag = false;
        boolean skip2 = false;

        ArrayList pieces = tokenizePathData(Strings.valueOf(element.getAttributes().get("d")));

        HashMap segments = new HashMap();

        int m = 0;
        // m counts the tokens read so far, so m == 3 means the fourth token.
        for (String piece : (Iterable<String>) pieces)
        {
            int cmd = toCommandIndex(piece);

            // A path that starts with m has its first pair treated as absolute (cmd becomes 0
            // below), and further pairs are relative line-tos. For "m 10 20 5 5" the tokens are m,
            // 10, 20, 5, 5; at m == 3 a table with code 4 is opened first, so 5 and 5 land there
            // instead of in the moveto. This only fires when m was the very first token.
            if ((skip2) && (m == 3) && (cmd == 19))
            {
                KeyedTable cls = new KeyedTable(4, new HashMap());
                segments.put(Integer.valueOf(segments.size()), cls);
                count2 = 4;
                skip2 = false;
            }

            // A command letter opens a new table keyed by the current map size, which keeps the
            // keys 0..n-1 in path order.
            if (cmd != 19)
            {
                // Only an m that is the first command is converted; a later m keeps code 1 and
                // stays relative.
                if ((segments.size() == 0) && (cmd == 1))
                {
                    cmd = 0;
                    skip2 = true;
                }

                KeyedTable cls = new KeyedTable(cmd, new HashMap());

                segments.put(Integer.valueOf(segments.size()), cls);
                count2 = cmd;
                flipFlag = false;
            }
            else if (segments.size() != 0)
            {
                // cnt is the next free key, so values sit at 0, 1, 2 and so on; numbers that
                // arrive before any command letter have no table and are dropped.
                int cnt = ((KeyedTable) segments.get(Integer.valueOf(segments.size() - 1))).entries.size();
                if (flipFlag)
                {
                    ((KeyedTable) segments.get(Integer.valueOf(segments.size() - 1))).entries.put(Integer.valueOf(cnt), Float.valueOf(this.unitConverter.convert(piece, "", element)));
                    flipFlag = false;
                }
                else
                {
                    ((KeyedTable) segments.get(Integer.valueOf(segments.size() - 1))).entries.put(Integer.valueOf(cnt), Float.valueOf(this.unitConverter.convert(piece, "", element)));
                    if ((count2 != 17) && (count2 != 18))
                        flipFlag = true;
                }

            }

            // normalizeSegments takes one-element arrays so it can hand back both the map and the
            // current command code. It runs after every token, so an implicit command is split off
            // as soon as its first extra number arrives.
            HashMap[] h = {
                segments
            };
            int[] c = {
                count2
            };
            normalizeSegments(h, c);
            segments = h[0];
            count2 = c[0];

            m++;
        }

        // x and y hold the current point. prevX and prevY hold where the last moveto ended, which
        // a close command returns to.
        PathTracker tracker = new PathTracker();
        PathSink sink = null;

        float x = 0.0F;
        float y = 0.0F;
        float prevX = 0.0F;
        float prevY = 0.0F;

        // m0 is the index of the first table after the last close; it stays 0 until a close has
        // been handled.
        int m0 = 0;
        sink = new PathSink();

        for (int u = 0; u < segments.size(); u++)
        {
            this.segmentCache.clear();

            // prevCls tells whether this is the first table, because h, V and v draw nothing
            // without an earlier table. nextCls lets a curve finish its sink when a moveto
            // follows.
            KeyedTable nextCls = null;
            KeyedTable prevCls = null;
            KeyedTable currCls = (KeyedTable) segments.get(Integer.valueOf(u));
            if (u < segments.size() - 1)
            {
                nextCls = (KeyedTable) segments.get(Integer.valueOf(u + 1));
            }
            if (u > 0)
            {
                prevCls = (KeyedTable) segments.get(Integer.valueOf(u - 1));
            }

            // Absolute moveto. Points still in the tracker are flushed first; the sink they
            // complete is marked closed and added to the path if it holds segments, so every
            // moveto starts a fresh sink. Only points the tracker accepts move x and y and are
            // appended to lookup, which a close later reads.
            if (currCls.capacity == 0)
            {
                if (tracker.hasSegment())
                {
                    sink.addSegment(tracker.takeSegment());

                    sink.setClosed(true);

                    tracker.reset();

                    if (sink.getSegmentCount() > 0)
                    {
                        path.addGraphics(sink);
                    }
                    sink = new PathSink();
                }

                // Moveto tables hold at most two values, because normalizeSegments moves a third
                // into a new line table. A lone value, as in "M 5", leaves get(j + 1) null, and
                // unboxing it throws NullPointerException.
                for (int j = 0; j < currCls.entries.size(); j += 2)
                {
                    float x1 = ((Float) currCls.entries.get(Integer.valueOf(j))).floatValue();
                    float y1 = ((Float) currCls.entries.get(Integer.valueOf(j + 1))).floatValue();

                    if (tracker.accept(x1, y1))
                    {
                        x = tracker.getX();
                        y = tracker.getY();
                        currCls.lookup.put(Integer.valueOf(currCls.lookup.size()), Float.valueOf(x));
                        currCls.lookup.put(Integer.valueOf(currCls.lookup.size()), Float.valueOf(y));
                    }
                }
                // Remember where this subpath starts, for a later close.
                prevY = y;
                prevX = x;
            }
            else if (currCls.capacity == 1)
            {
                // Relative moveto: the same flush as above, with each pair offset from the current
                // point. For example, from (10, 20) the command m 5 5 gives (15, 25) if the
                // tracker accepts it.
                if (tracker.hasSegment())
                {
                    sink.addSegment(tracker.takeSegment());

                    sink.setClosed(true);

                    tracker.reset();

                    if (sink.getSegmentCount() > 0)
                    {
                        path.addGraphics(sink);
                    }
                    sink = new PathSink();
                }

                for (int j = 0; j < currCls.entries.size(); j += 2)
                {
                    float x1 = x + ((Float) currCls.entries.get(Integer.valueOf(j))).floatValue();
                    float y1 = y + ((Float) currCls.entries.get(Integer.valueOf(j + 1))).floatValue();

                    if (tracker.accept(x1, y1))
                    {
                        x = tracker.getX();
                        y = tracker.getY();
                        currCls.lookup.put(Integer.valueOf(currCls.lookup.size()), Float.valueOf(x));
                        currCls.lookup.put(Integer.valueOf(currCls.lookup.size()), Float.valueOf(y));
                    }

                }

                prevY = y;
                prevX = x;
            }
            else if (currCls.capacity == 3)
            {
                // Absolute line-to. Fewer than two values, as in "L 5", is rejected with
                // IllegalArgumentException. When an earlier table exists and the tracker is open,
                // the current point is fed first, then each pair in order.
                if (currCls.entries.size() < 2)
                {
                    throw new IllegalArgumentException("Path-command 'LineTo' must have at least 2 values of coordinates");
                }
                if ((prevCls != null) && (tracker.isOpen()))
                {
                    tracker.accept(x, y);
                }

                // x2 and y2 start at the first pair and the loop overwrites them, so after it they
                // hold the last pair.
                float x2 = ((Float) currCls.entries.get(0)).floatValue();
                float y2 = ((Float) currCls.entries.get(1)).floatValue();

                for (int j = 0; j < currCls.entries.size(); j += 2)
                {
                    x2 = ((Float) currCls.entries.get(Integer.valueOf(j))).floatValue();
                    y2 = ((Float) currCls.entries.get(Integer.valueOf(j + 1))).floatValue();

                    if (tracker.accept(x2, y2))
                    {
                        currCls.lookup.put(Integer.valueOf(currCls.lookup.size()), Float.valueOf(x));
                        currCls.lookup.put(Integer.valueOf(currCls.lookup.size()), Float.valueOf(y));
                    }

                }

                // The current point becomes the last pair whether or not the tracker accepted it,
                // unlike the other line commands, which only move on acceptance.
                x = x2;
                y = y2;
            }
            else if (currCls.capacity == 4)
            {
                // Relative line-to: each pair is offset from a current point that moves with every
                // accepted point, so l 10 0 10 0 from (0, 0) gives (10, 0) and then (20, 0).
                if ((prevCls != null) && (tracker.isOpen()))
                {
                    tracker.accept(x, y);
                }

                for (int j = 0; j < currCls.entries.size(); j++)
                {
                    float x1 = x + ((Float) currCls.entries.get(Integer.valueOf(j))).floatValue();
                    float y1 = y + ((Float) currCls.entries.get(Integer.valueOf(j + 1))).floatValue();

                    if (tracker.accept(x1, y1))
                    {
                        x = tracker.getX();
                        y = tracker.getY();
                        currCls.lookup.put(Integer.valueOf(currCls.lookup.size()), Float.valueOf(x));
                        currCls.lookup.put(Integer.valueOf(currCls.lookup.size()), Float.valueOf(y));
                    }

                    // Together with the j++ in the for header, this steps two values per pass.
                    j++;
                }
            }
            else if (currCls.capacity == 5)
            {
                // Horizontal line-to: each value is an absolute x while y stays fixed. Unlike h, V
                // and v, its values are drawn even when this is the first table; only feeding the
                // start point needs an earlier table.
                if (prevCls != null)
                {
                    tracker.accept(x, y);
                }

                for (int j = 0; j < currCls.entries.size(); j++)
                {
                    float x1 = ((Float) currCls.entries.get(Integer.valueOf(j))).floatValue();
                    float y1 = y;

                    if (tracker.accept(x1, y1))
                    {
                        x = tracker.getX();
                        y = tracker.getY();
                        currCls.lookup.put(Integer.valueOf(currCls.lookup.size()), Float.valueOf(x));
                        currCls.lookup.put(Integer.valueOf(currCls.lookup.size()), Float.valueOf(y));
                    }

                }
            }
            else if (currCls.capacity == 6)
            {
                // Relative horizontal line: each value is added to the current x. With no earlier
                // table the whole command is skipped.
                if (prevCls != null)
                {
                    tracker.accept(x, y);

                    for (int j = 0; j < currCls.entries.size(); j++)
                    {
                        float x1 = x + ((Float) currCls.entries.get(Integer.valueOf(j))).floatValue();
                        float y1 = y;

                        if (tracker.accept(x1, y1))
                        {
                            x = tracker.getX();
                            y = tracker.getY();
                            currCls.lookup.put(Integer.valueOf(currCls.lookup.size()), Float.valueOf(x));
                            currCls.lookup.put(Integer.valueOf(currCls.lookup.size()), Float.valueOf(y));
                        }

                    }
                }
            }
            else if (currCls.capacity == 7)
            {
                // Absolute vertical line: each value replaces y while x stays fixed. It is skipped
                // when this is the first table.
                if (prevCls != null)
                {
                    tracker.accept(x, y);

                    for (int j = 0; j < currCls.entries.size(); j++)
                    {
                        float x1 = x;
                        float y1 = ((Float) currCls.entries.get(Integer.valueOf(j))).floatValue();

                        if (tracker.accept(x1, y1))
                        {
                            x = tracker.getX();
                            y = tracker.getY();
                            currCls.lookup.put(Integer.valueOf(currCls.lookup.size()), Float.valueOf(x));
                            currCls.lookup.put(Integer.valueOf(currCls.lookup.size()), Float.valueOf(y));
                        }

                    }
                }

            }
            else if (currCls.capacity == 8)
            {
                // Relative vertical line: y1 is the current y plus the value, so from y = 5 the
                // command v 10 gives 15. It is skipped when this is the first table.
                if (prevCls != null)
                {
                    tracker.accept(x, y);

                    for (int j = 0; j < currCls.entries.size(); j++)
                    {
                        float x1 = x;
                        float y1 = y + ((Float) currCls.entries.get(Integer.valueOf(j))).floatValue();

                        if (tracker.accept(x1, y1))
                        {
                            x = tracker.getX();
                            y = tracker.getY();
                            currCls.lookup.put(Integer.valueOf(currCls.lookup.size()), Float.valueOf(x));
                            currCls.lookup.put(Integer.valueOf(currCls.lookup.size()), Float.valueOf(y));
                        }

                    }
                }

            }
            else if ((currCls.capacity == 17) || (currCls.capacity == 18))
            {
                // Elliptical arcs go straight into the sink through ArcConverter rather than
                // through the tracker. Pending tracker points are therefore flushed first, and the
                // tracker is reset afterwards.
                if (tracker.hasSegment())
                {
                    sink.addSegment(tracker.takeSegment());
                }

                // Each arc takes seven values: rx, ry, rotation, large-arc flag, sweep flag, end
                // x, end y. A flag counts as set when it is not 0. A group with fewer than seven
                // values makes get return null, and unboxing throws.
                for (int j = 0; j < currCls.entries.size(); j += 7)
                {
                    // For a relative arc (code 18) the offset is read again for every group, so
                    // chained arcs are each relative to the previous arc's end. From (0, 0), a 5 5
                    // 0 0 1 10 0 5 5 0 0 1 10 0 ends at (10, 0) and then (20, 0).
                    float offsetX = 0.0F;
                    float offsetY = 0.0F;
                    if (currCls.capacity == 18)
                    {
                        offsetX = x;
                        offsetY = y;
                    }
                    ArcConverter.convertArc(new PointF2(x, y), new PointF2(
                        ((Float) currCls.entries.get(j + 5)).floatValue() + offsetX, ((Float) currCls.entries.get(j + 6)).floatValue()
                            + offsetY), new SizeF3(((Float) currCls.entries.get(j + 0)).floatValue(), ((Float) currCls.entries.get(j + 1)).floatValue()),
                        ((Float) currCls.entries.get(j + 2)).floatValue(), !(((Float) currCls.entries.get(j + 3)).floatValue() == 0.0F), !(((Float) currCls.entries
                            .get(j + 4)).floatValue() == 0.0F), sink);

                    // The current point becomes the arc's end, so the next command starts where
                    // the arc finished.
                    x = ((Float) currCls.entries.get(j + 5)).floatValue() + offsetX;
                    y = ((Float) currCls.entries.get(j + 6)).floatValue() + offsetY;
                }

                tracker.reset();
            }
            else if ((currCls.capacity == 9) || (currCls.capacity == 10) || (currCls.capacity == 11) ||
                (currCls.capacity == 12) || (currCls.capacity == 13) || (currCls.capacity == 14) ||
                (currCls.capacity == 15) || (currCls.capacity == 16))
            {
                // Cubic and quadratic curves (codes 9 to 16) are converted by
                // ShapeConverter.appendSegments. It gets the previous table, for smooth variants,
                // and the current point. A one-element array is passed so the callee can replace
                // currCls.
                if (tracker.hasSegment())
                {
                    sink.addSegment(tracker.takeSegment());
                }

                KeyedTable[] h = {
                    currCls
                };

                ArrayList list = this.shapeBuilder.appendSegments(element, h, prevCls, true, x, y);

                currCls = h[0];

                CubicSegment src;
                // Every returned CubicSegment goes into the current sink, in list order.
                for (Iterator iterator = list.iterator(); iterator.hasNext(); sink.addSegment(src))
                    src = (CubicSegment) iterator.next();
                // When a moveto comes next, the sink is finished and added to the path here,
                // without being marked closed.
                if ((nextCls != null) && ((nextCls.capacity == 0) || (nextCls.capacity == 1)))
                {
                    if (sink.getSegmentCount() > 0)
                    {
                        path.addGraphics(sink);
                    }
                    sink = new PathSink();
                }

                tracker.reset();

                // The current point becomes the end of the last returned curve. An empty list
                // would make get(-1) throw IndexOutOfBoundsException.
                CubicSegment ds = (CubicSegment) list.get(list.size() - 1);
                x = ds.getCurve().getEnd().getX();
                y = ds.getCurve().getEnd().getY();
            }
            else if (currCls.capacity == 2)
            {
                // Close path. The current point is fed first, then the sink is flushed, marked
                // closed and added to the path if it holds segments, and a fresh sink begins.
                tracker.accept(x, y);

                // Only at the first close (m0 == 0) is the first point recorded by table 0 fed as
                // well and copied into this table's lookup. Table 0 must have recorded a point by
                // then, or lookup.get returns null and unboxing throws.
                if ((m0 == 0) &&
                    (tracker.accept(((Float) ((KeyedTable) segments.get(Integer.valueOf(0))).lookup.get(Integer.valueOf(0))).floatValue(), ((Float) ((KeyedTable) segments
                        .get(Integer.valueOf(0))).lookup.get(Integer.valueOf(1))).floatValue())))
                {
                    float x0 = tracker.getX();
                    float y0 = tracker.getY();
                    currCls.lookup.put(Integer.valueOf(currCls.lookup.size()), Float.valueOf(x0));
                    currCls.lookup.put(Integer.valueOf(currCls.lookup.size()), Float.valueOf(y0));
                }

                if (tracker.hasSegment())
                {
                    sink.addSegment(tracker.takeSegment());
                }

                sink.setClosed(true);

                if (sink.getSegmentCount() > 0)
                {
                    path.addGraphics(sink);
                }
                sink = new PathSink();

                // The current point goes back to the subpath start; the tracker's last point is remembered instead
                float closeX = tracker.getX();
                float closeY = tracker.getY();
                float startX = prevX;
                float startY = prevY;
                prevX = closeX;
                prevY = closeY;
                x = startX;
                y = startY;

                tracker.reset();

                // m0 moves past this close and is never set back to 0, so later closes skip the
                // extra point back to table 0.
                if (u < segments.size() - 1)
                {
                    m0 = u + 1;
                }
            }
        }

        // Points still pending after the last table, as in a path with no final close, are
        // flushed, and the sink is kept only if it has segments.
        if (tracker.hasSegment())
        {
            sink.addSegment(tracker.takeSegment());
        }

        if (sink.getSegmentCount() > 0)
        {
            path.addGraphics(sink);
        }

        // The transform is applied to the finished path, so every point above is in the element's
        // own coordinate space.
        if (element.getAttributes().containsKey("transform"))
        {
            this.transformer.applyTransform(element, path, ContextSize);
        }

        return path;
    }

    /**
     * Maps a token to the command code stored as KeyedTable.capacity: M 0, m 1, Z and z 2, L 3, l
     * 4, H 5, h 6, V 7, v 8, C through t 9 through 16, A 17 and a 18. Any other token gives 19;
     * this includes every number and the attribute and tag names placed later in commandTable.
     */
    private int toCommandIndex(String token)
    {
        int result = 0;
        switch (commandTable.indexOf(token))
        {
            default:
                result = 19;
                break;
            case 0:
                result = 0;
                break;
            case 1:
                result = 1;
                break;
            case 2:
            case 3:
                result = 2;
                break;
            case 4:
                result = 3;
                break;
            case 5:
                result = 4;
                break;
            case 6:
                result = 5;
                break;
            case 7:
                result = 6;
                break;
            case 8:
                result = 7;
                break;
            case 9:
                result = 8;
                break;
            case 10:
                result = 9;
                break;
            case 11:
                result = 10;
                break;
            case 12:
                result = 11;
                break;
            case 13:
                result = 12;
                break;
            case 14:
                result = 13;
                break;
            case 15:
                result = 14;
                break;
            case 16:
                result = 15;
                break;
            case 17:
                result = 16;
                break;
            case 18:
                result = 17;
                break;
            case 19:
                result = 18;
        }

        return result;
    }

    /**
     * Splits implicit commands off the last table, checking it only for the current code. Once a
     * moveto table (code 0 or 1) holds a third value, that value moves into a new line table (3
     * after M, 4 after m), and the current code becomes the line code so later numbers go there.
     * For example, "M 10 20 30 40" ends as M {10, 20} and L {30, 40}. A C or c table reaching
     * seven values gives its seventh to a new table of the same code.
     */
    static void normalizeSegments(HashMap[] segmentsHolder, int[] countHolder)
    {
        // On an empty map this reads key -1 and gets null. Both conditions test the code first, so
        // with the starting code 19 the null is never used.
        KeyedTable lastCls = (KeyedTable) segmentsHolder[0].get(Integer.valueOf(segmentsHolder[0].size() - 1));
        if (((countHolder[0] == 1) || (countHolder[0] == 0)) && (lastCls.entries.size() > 2))
        {
            KeyedTable nCls = new KeyedTable(countHolder[0], new HashMap());

            if (countHolder[0] == 1)
            {
                nCls.capacity = 4;
            }
            if (countHolder[0] == 0)
            {
                nCls.capacity = 3;
            }

            countHolder[0] = nCls.capacity;

            // The moved value is the newest one, at key size - 1. Removing that key keeps the
            // remaining keys contiguous from 0.
            nCls.entries.put(Integer.valueOf(nCls.entries.size()),
                lastCls.entries.get(Integer.valueOf(lastCls.entries.size() - 1)));
            lastCls.entries.remove(Integer.valueOf(lastCls.entries.size() - 1));
            segmentsHolder[0].put(Integer.valueOf(segmentsHolder[0].size()), nCls);
        }

        if (((countHolder[0] == 10) || (countHolder[0] == 9)) && (lastCls.entries.size() > 6))
        {
            KeyedTable nCls = new KeyedTable(countHolder[0], new HashMap());

            if (countHolder[0] == 10)
            {
                nCls.capacity = 10;
            }
            if (countHolder[0] == 9)
            {
                nCls.capacity = 9;
            }

            countHolder[0] = nCls.capacity;

            nCls.entries.put(Integer.valueOf(nCls.entries.size()),
                lastCls.entries.get(Integer.valueOf(lastCls.entries.size() - 1)));
            lastCls.entries.remove(Integer.valueOf(lastCls.entries.size() - 1));
            segmentsHolder[0].put(Integer.valueOf(segmentsHolder[0].size()), nCls);
        }
    }

    /**
     * Renders an element from its "d" path data. Any x and y attributes become a translate
     * appended to the transform attribute, which buildShape applies. The path is then clipped,
     * styled and emitted, through applyFilter when a filter is set, and gets markers, decorations
     * and arrow ends before it is measured for ShapeGeometry2.fillPath.
     */
    void applyElement(SvgElement element, RenderTarget target, SizeF3 contextSize,
        RectangleF2[] clip, LayoutNode geometry)
        throws Exception
    {
        String clipId = "";

        if ((!element.getAttributes().containsKey("x")) && (!element.getAttributes().containsKey("y")))
        {
        }
        else
        {
            float x = 0.0F;
            float y = 0.0F;

            if (element.getAttributes().containsKey("x"))
            {
                x = this.unitConverter.convert(Strings.valueOf(element.getAttributes().get("x")), "x", element);
            }
            if (element.getAttributes().containsKey("y"))
            {
                y = this.unitConverter.convert(Strings.valueOf(element.getAttributes().get("y")), "y", element);
            }

            // The attribute is rewritten on the element itself, and a missing coordinate counts as
            // 0. For example, x="10" with transform="scale(2)" leaves "scale(2) translate(10.0,
            // 0.0)" when the converter yields 10, and every further call on the same element
            // appends one more translate.
            String attributeTransform = " translate(" + x + ", " + y + ")";

            if (element.getAttributes().containsKey("transform"))
            {
                String attrT = element.getAttributes().get("transform") + attributeTransform;
                element.getAttributes().put("transform", attrT);
            }
            else
            {
                element.getAttributes().put("transform", attributeTransform);
            }

        }

        // buildShape applies the extended transform attribute itself, so no separate transformer
        // call follows here.
        VectorPath path = buildShape(element, contextSize);

        // buildClipShape returns null when it found no clip geometry, and that null is what
        // ofEllipse then receives.
        if ((element.getAttributes().containsKey("clip-path")) ||
            (element.getAttributes().containsKey("view-clip-id")))
        {
            path.ofEllipse(buildClipShape(contextSize, element));
        }

        this.styleApplier.applyStyle(path, element, contextSize, target, geometry);

        // A stroke whose width is 0 after styling is given width 1.
        if ((path.getStroke() != null) && (path.getStroke().getWidth() == 0.0F))
        {
            path.getStroke().setWidth(1.0F);
        }

        // With a filter set, applyFilter decides what is appended, and the path is not appended
        // here.
        if (element.getAttributes().containsKey("filter"))
        {
            applyFilter((String) element.getAttributes().get("filter"), target, contextSize, path);
        }
        else
        {
            target.append((GraphicsElement) path);
        }

        // The painters run after the path has been appended. Each one gets the same path, target,
        // clip and layout node, plus this renderer and its converter.
        new MarkerPainter().apply(element, path, target, contextSize, clip, this, this.unitConverter, geometry);
        new DecorationPainter().apply(element, path, target, contextSize, clip, this, this.unitConverter, geometry);
        new ArrowEndLineGeometry().apply(element, path, target, contextSize, clip, this, this.unitConverter, geometry);

        // The bounds come from the styled path with dpi scaling on, and they are handed to
        // ShapeGeometry2.fillPath with the path's target and clip.
        RectangleF2 boundaries = measureBounds(path, true);

        ShapeGeometry2.fillPath(path.getTarget(), boundaries, clip);
    }

    /**
     * Renders the circle built by ShapeConverter.convertCircle, with count passed through. Unlike
     * applyElement, the transformer is called here after clipping and before styling, and no
     * markers, decorations or arrow ends are drawn.
     */
    void applyCameraDefaults(SvgElement shape, RenderTarget target, SizeF3 contextSize,
        RectangleF2[] clip, boolean count, LayoutNode geometry)
        throws Exception
    {
        VectorPath path = new VectorPath();

        path.addGraphics(this.shapeBuilder.convertCircle(shape, count, contextSize));

        if ((shape.getAttributes().containsKey("clip-path")) ||
            (shape.getAttributes().containsKey("view-clip-id")))
        {
            path.ofEllipse(buildClipShape(contextSize, shape));
        }

        if (shape.getAttributes().containsKey("transform"))
        {
            this.transformer.applyTransform(shape, path, contextSize);
        }

        this.styleApplier.applyStyle(path, shape, contextSize, target, geometry);

        if (shape.getAttributes().containsKey("filter"))
        {
            applyFilter((String) shape.getAttributes().get("filter"), target, contextSize, path);
        }
        else
        {
            target.append((GraphicsElement) path);
        }

        RectangleF2 boundaries = measureBounds(path, true);

        ShapeGeometry2.fillPath(path.getTarget(), boundaries, clip);
    }

    /**
     * Renders the path from ShapeConverter.convertPolyline, with count passed through. This method
     * never calls the transformer; it clips, styles and emits, then runs the same three painters
     * as applyElement before measuring.
     */
    void renderGroup(SvgElement element, RenderTarget target, SizeF3 contextSize,
        RectangleF2[] clip, boolean count, LayoutNode geometry)
        throws Exception
    {
        VectorPath path = this.shapeBuilder.convertPolyline(element, contextSize, count);

        if ((element.getAttributes().containsKey("clip-path")) ||
            (element.getAttributes().containsKey("view-clip-id")))
        {
            path.ofEllipse(buildClipShape(contextSize, element));
        }

        this.styleApplier.applyStyle(path, element, contextSize, target, geometry);

        if (element.getAttributes().containsKey("filter"))
        {
            applyFilter((String) element.getAttributes().get("filter"), target, contextSize, path);
        }
        else
        {
            target.append((GraphicsElement) path);
        }

        new MarkerPainter().apply(element, path, target, contextSize, clip, this, this.unitConverter, geometry);
        new DecorationPainter().apply(element, path, target, contextSize, clip, this, this.unitConverter, geometry);
        new ArrowEndLineGeometry().apply(element, path, target, contextSize, clip, this, this.unitConverter, geometry);

        RectangleF2 boundaries = measureBounds(path, true);

        ShapeGeometry2.fillPath(path.getTarget(), boundaries, clip);
    }

    /**
     * Renders the sink from ShapeConverter.convertRect. Here styling runs before the clip is
     * attached, the reverse of the other shape methods, and neither the transformer nor any
     * painter is called.
     */
    void renderPathElement(SvgElement element, RenderTarget target, SizeF3 contextSize,
        RectangleF2[] clip, boolean count, LayoutNode geometry)
        throws Exception
    {
        PathSink geometryElement = this.shapeBuilder.convertRect(element, contextSize);

        VectorPath path = new VectorPath();

        path.addGraphics(geometryElement);

        this.styleApplier.applyStyle(path, element, contextSize, target, geometry);

        if ((element.getAttributes().containsKey("clip-path")) ||
            (element.getAttributes().containsKey("view-clip-id")))
        {
            path.ofEllipse(buildClipShape(contextSize, element));
        }

        if (element.getAttributes().containsKey("filter"))
        {
            applyFilter((String) element.getAttributes().get("filter"), target, contextSize, path);
        }
        else
        {
            target.append((GraphicsElement) path);
        }

        RectangleF2 boundaries = measureBounds(path, true);

        ShapeGeometry2.fillPath(path.getTarget(), boundaries, clip);
    }

    /**
     * Renders the ellipse from ShapeConverter.convertEllipse in the same step order as
     * applyCameraDefaults: clip, transform, style, emit, measure.
     */
    void renderSimpleShape(SvgElement element, RenderTarget target, SizeF3 contextSize,
        RectangleF2[] clip, LayoutNode geometry)
        throws Exception
    {
        VectorPath path = new VectorPath();

        path.addGraphics(this.shapeBuilder.convertEllipse(element, contextSize));

        if ((element.getAttributes().containsKey("clip-path")) ||
            (element.getAttributes().containsKey("view-clip-id")))
        {
            path.ofEllipse(buildClipShape(contextSize, element));
        }

        if (element.getAttributes().containsKey("transform"))
        {
            this.transformer.applyTransform(element, path, contextSize);
        }

        this.styleApplier.applyStyle(path, element, contextSize, target, geometry);

        if (element.getAttributes().containsKey("filter"))
        {
            applyFilter((String) element.getAttributes().get("filter"), target, contextSize, path);
        }
        else
        {
            target.append((GraphicsElement) path);
        }

        RectangleF2 boundaries = measureBounds(path, true);

        ShapeGeometry2.fillPath(path.getTarget(), boundaries, clip);
    }

    /**
     * Renders a straight line. Any of x1, y1, x2 or y2 that is missing stays 0, so a line with
     * only x2 and y2 starts at (0, 0). The path is always appended directly, even when a filter
     * attribute is present, and only markers and arrow ends are painted.
     */
    void renderLine(SvgElement element, RenderTarget target, SizeF3 contextSize,
        RectangleF2[] clip, LayoutNode geometry)
        throws Exception
    {
        VectorPath path = new VectorPath();

        float[] coords = new float[4];

        Set s = element.getAttributes().keySet();

        // Keys are matched by their position in commandTable (20 to 23 are x1, y1, x2, y2), so
        // key-set order does not matter. coords ends up in x1, y1, x2, y2 order for LineSegment2.
        for (Object key : s)
        {
            switch (commandTable.indexOf(Strings.valueOf(key)))
            {
                case 21:
                    coords[1] = this.unitConverter.convert(
                        Strings.valueOf(element.getAttributes().get("y1")), "y1", element);
                    break;
                case 22:
                    coords[2] = this.unitConverter.convert(
                        Strings.valueOf(element.getAttributes().get("x2")), "x2", element);
                    break;
                case 23:
                    coords[3] = this.unitConverter.convert(
                        Strings.valueOf(element.getAttributes().get("y2")), "y2", element);
                    break;
                case 20:
                    coords[0] = this.unitConverter.convert(
                        Strings.valueOf(element.getAttributes().get("x1")), "x1", element);
            }

        }

        LineSegment2 segment = new LineSegment2(coords);

        PathSink geometryElement = new PathSink();

        geometryElement.addSegment(segment);

        path.addGraphics(geometryElement);

        if (element.getAttributes().containsKey("transform"))
        {
            this.transformer.applyTransform(element, path, contextSize);
        }

        if ((element.getAttributes().containsKey("clip-path")) ||
            (element.getAttributes().containsKey("view-clip-id")))
        {
            path.ofEllipse(buildClipShape(contextSize, element));
        }

        this.styleApplier.applyStyle(path, element, contextSize, target, geometry);

        target.append((GraphicsElement) path);

        new MarkerPainter().apply(element, path, target, contextSize, clip, this, this.unitConverter, geometry);

        new ArrowEndLineGeometry().apply(element, path, target, contextSize, clip, this, this.unitConverter, geometry);

        RectangleF2 boundaries = measureBounds(path, true);

        // A horizontal or vertical line has zero height or width. The stroke width is used instead
        // so the bounds passed on are not empty, when there is a stroke after styling.
        if ((0.0F >= boundaries.getWidth()) && (path.getStroke() != null))
        {
            boundaries.setWidth(path.getStroke().getWidth());
        }

        if ((0.0F >= boundaries.getHeight()) && (path.getStroke() != null))
        {
            boundaries.setHeight(path.getStroke().getWidth());
        }

        ShapeGeometry2.fillPath(path.getTarget(), boundaries, clip);
    }

    /**
     * Returns true only for values beginning with url(# or url('#. A double-quoted reference such
     * as url("#a") and null both give false.
     */
    public boolean isClipReference(String value)
    {
        return (value != null) && ((value.startsWith("url(#")) || (value.startsWith("url('#")));
    }

    /**
     * Strips a reference down to its bare id. For url('#clip1') it removes url(, everything from
     * the first ), the single quotes and a leading #, giving clip1, while a plain clip1 passes
     * through. A value that is empty after stripping makes charAt(0) throw
     * StringIndexOutOfBoundsException. applyFilter uses it for filter ids too.
     */
    public String extractClipId(String url)
    {
        String id = "";
        url = StringUtil.replace(url, "url(", "");

        int i;
        if ((i = url.indexOf(')')) != -1)
        {
            url = url.substring(0, 0 + i);
        }

        url = StringUtil.stripChar(url, '\'');

        if (url.charAt(0) == '#')
        {
            url = url.substring(1);
        }

        return url;
    }

    /**
     * Builds clip geometry from the clip-path attribute. The value is split on ";", and each id
     * found in clipPaths rebuilds result from that clip element's children, so when several ids
     * match, the last one wins. The method returns null when nothing matched or the built path has
     * a count of 0.
     */
    VectorPath buildClipShape(SizeF3 contextSize, SvgElement element)
        throws Exception
    {
        VectorPath result = null;
        SvgElement clipElement;
        String clipId;
        SvgElement child;
        if (element.getAttributes().containsKey("clip-path"))
        {
            String[] count = {
                ";"
            };
            String[] attribute = ShapeGeometry2.splitByDelimiters(Strings.valueOf(element.getAttributes().get("clip-path")), count);
            for (String val : attribute)
            {
                clipId = extractClipId(val);
                if (this.clipPaths.containsKey(clipId))
                {
                    clipElement = (SvgElement) this.clipPaths.get(clipId);

                    // With clipPathUnits="objectBoundingBox", child coordinates are fractions of
                    // the clipped element's own box. buildClipChild measures that box from
                    // element, not from the clip child.
                    boolean relative = (clipElement.getAttributes().containsKey("clipPathUnits")) &&
                        ("objectBoundingBox".equals(Strings.valueOf(clipElement.getAttributes().get("clipPathUnits"))));

                    RectangleF2 result2 = new RectangleF2();

                    if (relative)
                    {
                        result2 = buildClipChild(element, contextSize);
                    }

                    result = new VectorPath();
                    for (Object key : clipElement.getChildren().keySet())
                    {
                        child = (SvgElement) clipElement.getChildren().get(key);
                        HashMap savedAttributes = new HashMap(child.getAttributes());

                        if (relative)
                        {
                            // Only circle, ellipse, path, polygon and rect children are scaled.
                            // scaleUnits only touches x, y, cx, cy, r, rx, ry, width and height.
                            switch (commandTable.indexOf(child.getTagName()))
                            {
                                default:
                                    break;
                                case 24:
                                case 25:
                                case 26:
                                case 27:
                                case 28:
                                    SvgElement[] e = {
                                        child
                                    };

                                    // scaleUnits rewrites the child's attributes in place inside
                                    // the stored clip element; they are put back after conversion.
                                    scaleUnits(e, result2);

                                    child = e[0];
                            }

                        }

                        // A rect, circle or ellipse child is added to result, but a path or
                        // polygon child replaces result outright, dropping geometry from earlier
                        // children. Other tags add nothing.
                        switch (commandTable.indexOf(child.getTagName()))
                        {
                            case 28:
                                result.addGraphics(this.shapeBuilder.convertRect(child, contextSize));
                                break;
                            case 24:
                                result.addGraphics(this.shapeBuilder.convertCircle(child, true, contextSize));
                                break;
                            case 25:
                                result.addGraphics(this.shapeBuilder.convertEllipse(child, contextSize));
                                break;
                            case 26:
                                result = buildShape(child, contextSize);
                                break;
                            case 27:
                                result = this.shapeBuilder.convertPolyline(child, contextSize, true);
                        }
                        // putAll writes back the saved value of every key in the copy; a key added
                        // after the copy was taken would remain.
                        child.getAttributes().putAll(savedAttributes);
                    }
                }
            }
        }

        if (element.getAttributes().containsKey("view-clip-id"))
        {
        }

        // Empty geometry is reported as null rather than as an empty path.
        if ((result == null) || (result.getCount() == 0))
        {
            result = null;
        }

        return result;
    }

    /**
     * Resolves only url(#id) filters, by id in the style applier's element map; an unknown id or
     * any other filter form appends the path unchanged. When the id is found, each feGaussianBlur
     * child appends its own blurred image and the path itself is not appended. A filter element
     * without such a child therefore leaves nothing in the output.
     */
    void applyFilter(String filter, RenderTarget output, SizeF3 contextSize, VectorPath path)
        throws Exception
    {
        if (filter.startsWith("url(#"))
        {
            String filterId = extractClipId(filter);

            if (this.styleApplier.getElementsById().containsKey(filterId))
            {
                SvgElement filterElement = (SvgElement) this.styleApplier.getElementsById().get(filterId);

                for (Object key : filterElement.getChildren().keySet())
                {
                    SvgElement child = (SvgElement) filterElement.getChildren().get(key);

                    switch (commandTable.indexOf(child.getTagName()))
                    {
                        case 29:
                            applyBlurFilter(child, output, contextSize, path);
                    }

                }

            }
            else
            {
                output.append((GraphicsElement) path);
            }
        }
        else
        {
            output.append((GraphicsElement) path);
        }
    }

    /**
     * Draws the path into an offscreen bitmap and appends it to output as an image element. The
     * path is first rasterized onto a 1x1 bitmap only to read the surface bounds. Those bounds are
     * scaled by stdDeviation to size the bitmap, and the path is drawn again, shifted to the
     * bitmap origin. The bitmap is then scaled, encoded as PNG and placed at the bounds converted
     * by its resolution.
     */
    void applyBlurFilter(SvgElement element, RenderTarget output, SizeF3 contextSize,
        VectorPath path)
        throws Exception
    {
        GraphicsRenderer g = GraphicsRenderer.createFor(new Bitmap2(1, 1));
        g.setColor(Color.getTransparent());
        g.setUnit(2);

        PathRasterizer visitor = new PathRasterizer(new FontNameResolver());

        visitor.rasterize(path, g);

        RectangleF2 bounds = new RectangleF2((float) visitor.getSurface().getBounds().getX(),
            (float) visitor.getSurface().getBounds().getY(),
            (float) visitor.getSurface().getBounds().getWidth(),
            (float) visitor.getSurface().getBounds().getHeight());

        // stdDeviation defaults to 1 and is parsed as a single number. For example, 2.5 scales the
        // bounds by 2.5, but the bitmap below only by (int) 2.5 = 2.
        float blurFactor = 1.0F;
        if (element.getAttributes().containsKey("stdDeviation"))
        {
            blurFactor = AngleConverter.parse((String) element.getAttributes().get("stdDeviation"),
                UnitDefaults.getInvariant());
        }

        bounds.scale(blurFactor, blurFactor);

        // Width and height are truncated to int, so a scaled width of 10.8 gives a 10-pixel-wide
        // bitmap.
        Bitmap2 shadowImg = new Bitmap2((int) bounds.getWidth(), (int) bounds.getHeight(),
            2498570);
        try
        {
            GraphicsRenderer gg = GraphicsRenderer.createFor(shadowImg);
            try
            {
                SolidBrush2 shapesBrush = new SolidBrush2(Color.fromArgb(1, 255, 255, 255));

                SolidBrush2 brush =
                    (SolidBrush2) FormulaCasting.castTo(path.getChild(), SolidBrush2.class);

                if (brush != null)
                {
                    shapesBrush = brush;
                }
                else
                {
                    GradientBrush linearBrush =
                        (GradientBrush) FormulaCasting.castTo(path.getChild(), GradientBrush.class);

                    if (linearBrush != null)
                    {
                        int[] alphas = new int[linearBrush.getInterpolationColors().getColors().length];
                        for (int i = 0; i < linearBrush.getInterpolationColors().getColors().length; i++)
                        {
                            Color c = linearBrush.getInterpolationColors().getColors()[i];
                            alphas[i] = (c.getA() & 0xFF);
                            Color.fromArgb(0, c.getR() & 0xFF, c.getG() & 0xFF, c.getB() & 0xFF);
                        }

                        linearBrush.normalize();

                        for (int i = 0; i < linearBrush.getInterpolationColors().getColors().length; i++)
                        {
                            Color c = linearBrush.getInterpolationColors().getColors()[i];

                            Color.fromArgb(alphas[i], c.getR() & 0xFF, c.getG() & 0xFF, c.getB() & 0xFF);
                        }


                    }

                }

                gg.setColor(Color.getTransparent());
                gg.setUnit(2);

                // Translating by minus the bounds' x and y moves the path so its box starts at the
                // bitmap's top-left corner; parts left of or above the origin would otherwise fall
                // outside the image.
                gg.setTransform(new Matrix2d(1.0F, 0.0F, 0.0F, 1.0F, -bounds.getX(), -bounds.getY()));

                PathRasterizer visitor2 = new PathRasterizer(new FontNameResolver());

                visitor2.rasterize(path, gg);
            }
            finally
            {
                // gg is disposed here, even when drawing throws, and before the bitmap is scaled
                // and saved below.
                if (gg != null)
                {
                    gg.dispose();
                }

            }

            BitmapScaler scaler = new BitmapScaler(shadowImg);

            // The cast truncates, so a stdDeviation below 1 passes 0 to scale.
            Bitmap2 resImg = scaler.scale((int) blurFactor);
            try
            {
                MemoryStream ms = new MemoryStream();

                resImg.save(ms, ImageFormat.getPng());

                byte[] mImageData = ms.toBytes();

                // The placement bounds are passed through MathHelper.scaleValue with the scaled
                // image's resolution before the image is appended.
                bounds.setX((float) MathHelper.scaleValue(bounds.getX(), resImg.getResolution()));
                bounds.setY((float) MathHelper.scaleValue(bounds.getY(), resImg.getResolution()));
                bounds.setWidth((float) MathHelper.scaleValue(bounds.getWidth(), resImg.getResolution()));
                bounds.setHeight((float) MathHelper.scaleValue(bounds.getHeight(), resImg.getResolution()));

                output.append(new FontFile(bounds.getLocation(), bounds.getFill(), mImageData));
            }
            finally
            {
                if (resImg != null)
                {
                    resImg.dispose();
                }

            }

        }
        finally
        {
            // Runs even if scaling or saving throws; by then resImg has already been released by
            // the inner finally.
            if (shadowImg != null)
            {
                shadowImg.dispose();
            }

        }

    }

    /**
     * Multiplies fractional attributes by the bounds: x, cx, r, rx and width by its width; y, cy,
     * ry and height by its height. The result is stored with a "pt" suffix, e.g. x="0.25" with
     * width 200 becomes "50.0pt". Replacing values of existing keys is not a structural change, so
     * writing while iterating the key set is allowed.
     */
    private void scaleUnits(SvgElement[] clipElement, RectangleF2 bounds)
    {
        Set s = clipElement[0].getAttributes().keySet();

        for (Object key : s)
        {
            String attributeKey = Strings.valueOf(key);

            if (("x".equals(attributeKey)) || ("cx".equals(attributeKey)) || ("r".equals(attributeKey)) || ("rx".equals(attributeKey)) || ("width".equals(attributeKey)))
            {
                float value = AngleConverter.parse((String) clipElement[0].getAttributes().get(key),
                    UnitDefaults.getInvariant()) * bounds.getWidth();
                clipElement[0].getAttributes().put(attributeKey, value + "pt");
            }
            else if (("y".equals(attributeKey)) || ("cy".equals(attributeKey)) || ("ry".equals(attributeKey)) || ("height".equals(attributeKey)))
            {
                float value = AngleConverter.parse((String) clipElement[0].getAttributes().get(key),
                    UnitDefaults.getInvariant()) * bounds.getHeight();
                clipElement[0].getAttributes().put(attributeKey, value + "pt");
            }

        }

    }

    /**
     * Measures the unscaled bounds (dpi false) of element according to its tag: rect, circle,
     * ellipse, path, polygon or polyline, where polygon and polyline both go through
     * convertPolyline. Any other tag leaves the rectangle as created. Only what setClip takes from
     * the measured box's getFill is copied into the result.
     */
    RectangleF2 buildClipChild(SvgElement element, SizeF3 parentBox)
        throws Exception
    {
        RectangleF2 result = new RectangleF2();

        VectorPath svgFile = null;
        PathSink geometryElement = null;

        switch (commandTable.indexOf(element.getTagName()))
        {
            case 28:
                geometryElement = this.shapeBuilder.convertRect(element, parentBox);
                svgFile = new VectorPath();
                svgFile.addGraphics(geometryElement);
                result.setClip(measureBounds(svgFile, false).getFill());
                break;
            case 24:
                svgFile = new VectorPath();
                svgFile.addGraphics(this.shapeBuilder.convertCircle(element, true, parentBox));
                result.setClip(measureBounds(svgFile, false).getFill());
                break;
            case 25:
                svgFile = new VectorPath();
                svgFile.addGraphics(this.shapeBuilder.convertEllipse(element, parentBox));
                result.setClip(measureBounds(svgFile, false).getFill());
                break;
            case 26:
                result.setClip(measureBounds(buildShape(element, parentBox), false).getFill());
                break;
            case 30:
                result.setClip(measureBounds(this.shapeBuilder.convertPolyline(element, parentBox, true), false).getFill());
                break;
            case 27:
                result.setClip(measureBounds(this.shapeBuilder.convertPolyline(element, parentBox, true), false).getFill());
        }

        return result;
    }

    /**
     * Finds a path's extent by rasterizing it with a fresh PathRasterizer onto a throwaway 1x1
     * transparent bitmap and reading the surface bounds. With dpi true, each of x, y, width and
     * height is passed through MathHelper.scaleValue with 96; with false, the raw values are
     * returned.
     */
    RectangleF2 measureBounds(VectorPath svgFile, boolean dpi)
        throws Exception
    {
        GraphicsRenderer g = GraphicsRenderer.createFor(new Bitmap2(1, 1));
        g.setColor(Color.getTransparent());
        g.setUnit(2);

        PathRasterizer visitor = new PathRasterizer(new FontNameResolver());

        visitor.rasterize(svgFile, g);

        if (dpi)
        {
            return new RectangleF2(
                (float) MathHelper.scaleValue(visitor.getSurface().getBounds().getX(), 96.0D),
                (float) MathHelper.scaleValue(visitor.getSurface().getBounds().getY(), 96.0D),
                (float) MathHelper.scaleValue(visitor.getSurface().getBounds().getWidth(), 96.0D),
                (float) MathHelper.scaleValue(visitor.getSurface().getBounds().getHeight(), 96.0D));
        }

        return new RectangleF2((float) visitor.getSurface().getBounds().getX(), (float) visitor.getSurface().getBounds().getY(), (float) visitor.getSurface().getBounds().getWidth(),
            (float) visitor.getSurface().getBounds().getHeight());
    }

    /**
     * Positions here are load-bearing: toCommandIndex, renderLine, buildClipShape, applyFilter and
     * buildClipChild all switch on the index indexOf returns, for example 26 for path and 29 for
     * feGaussianBlur. Inserting or reordering names changes every one of those branches.
     */
    private static final StringSwitchMap commandTable = new StringSwitchMap(new String[] { "M", "m", "Z", "z", "L", "l", "H", "h", "V", "v",
        "C", "c", "S", "s", "Q", "q", "T", "t", "A", "a", "x1", "y1", "x2", "y2", "circle", "ellipse", "path", "polygon", "rect", "feGaussianBlur", "polyline" });

    /**
     * Splits path data into tokens: each command letter stands alone, and numbers break at spaces,
     * commas, a minus sign that is not an exponent sign, and a second decimal point. For example,
     * "M10-5.5.5z" gives M, 10, -5.5, .5, z.
     */
    static ArrayList tokenizePathData(String path)
    {
        ArrayList tokens = new ArrayList();

        // Carriage returns, line feeds and tabs count as spaces; any other character that is not
        // listed below ends up inside a number token.
        path = StringUtil.replace(StringUtil.replace(StringUtil.replace(path, "\r", " "), "\n", " "), "\t", " ");

        // The trailing space makes the separator branch flush the final number, which would
        // otherwise be lost when the data ends in a number.
        path = path + " ";

        // isArc and argIndex track how many values of the current arc have been emitted, so the
        // two flags can be recognised as the fourth and fifth values.
        boolean isArc = false;
        int argIndex = 0;
        String buffer = "";
        boolean dot = false;
        char[] chars = path.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            char c = chars[i];

            switch (c)
            {
                case ' ':
                case ',':
                    if (!"".equals(buffer))
                    {
                        if (isArc)
                        {
                            // After seven values the count wraps: the eighth value resets it to 0
                            // and then counts as 1, the first value of the next arc, so repeated
                            // arcs find their flags at the same positions.
                            if (argIndex == 7)
                            {
                                argIndex = 0;
                            }
                            argIndex++;
                        }
                        dot = false;
                        ListUtil.addItem(tokens, buffer);
                        buffer = "";
                    }
                    break;
                case 'A':
                case 'C':
                case 'H':
                case 'L':
                case 'M':
                case 'Q':
                case 'S':
                case 'T':
                case 'V':
                case 'Z':
                case 'a':
                case 'c':
                case 'h':
                case 'l':
                case 'm':
                case 'q':
                case 's':
                case 't':
                case 'v':
                case 'z':
                    // A command letter ends any pending number, restarts the arc count and is
                    // emitted as its own one-character token.
                    isArc = (c == 'A') || (c == 'a');
                    argIndex = 0;
                    dot = false;
                    if (!"".equals(buffer))
                    {
                        ListUtil.addItem(tokens, buffer);
                        buffer = "";
                    }
                    ListUtil.addItem(tokens, Character.toString(c));
                    break;
                // A minus sign starts a new number unless it is the first character or follows e
                // or E, as in 1e-5, where it stays part of the exponent.
                case '-':
                    if ("".equals(buffer))
                    {
                        buffer = buffer + c;
                    }
                    else if ((buffer.charAt(buffer.length() - 1) == 'e') || (buffer.charAt(buffer.length() - 1) == 'E'))
                    {
                        buffer = buffer + c;
                    }
                    else
                    {
                        if (isArc)
                        {
                            if (argIndex == 7)
                            {
                                argIndex = 0;
                            }
                            argIndex++;
                        }
                        dot = false;
                        ListUtil.addItem(tokens, buffer);
                        buffer = "" + c;
                    }
                    break;
                case '.':
                    // A second decimal point starts a new number that begins with the point, so
                    // 0.5.5 becomes 0.5 and .5. dot stays true because the new number already
                    // holds one point.
                    if (dot)
                    {
                        if (isArc)
                        {
                            if (argIndex == 7)
                            {
                                argIndex = 0;
                            }
                            argIndex++;
                        }
                        ListUtil.addItem(tokens, buffer);
                        buffer = "" + c;
                    }
                    else
                    {
                        dot = true;
                        buffer = buffer + c;
                    }
                    break;
                default:
                    // Arc flags may be written without separators, so each one becomes its own token
                    if ((isArc) && ((argIndex == 3) || (argIndex == 4)))
                    {
                        // For example, A5,5 0 0110,20 gives A, 5, 5, 0, 0, 1, 10, 20: the digits
                        // at counts 3 and 4 are taken one at a time, and the count then moves on
                        // to 5 for the end point.
                        dot = false;
                        ListUtil.addItem(tokens, Character.toString(c));
                        buffer = "";
                        argIndex++;
                    }
                    else
                    {
                        buffer = buffer + c;
                    }
                    break;
            }

        }

        return tokens;
    }
}
