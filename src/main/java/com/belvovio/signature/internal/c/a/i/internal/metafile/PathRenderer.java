/*
 * Turns a played metafile into a tree of drawing containers. load picks a MetafilePlayer for the
 * metafile's type, and that player calls this renderer's overrides, which read pen, brush, fill
 * mode, font and transform from the player's DrawState and add styled paths, text runs and rasters
 * to the container held in current. Shape calls paint at once. After restoreState turns recording
 * on, the line and curve calls instead build figures in pathBuilder; setUseClip moves each
 * finished figure into group, and strokePath, fillPath, strokeAndFillPath or setPolyFillMode hand
 * group over to current. endRecord, beginGroup and endGroup move current between nested and
 * sibling containers, and stateStack holds the containers to return to.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.internal.collections6.SearchContext;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.c.a.i.internal.fonts.FontTableReader;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingElement;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.internal.text2.RenderSink;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class PathRenderer extends RenderTarget
{

    /**
     * Player that calls this renderer; its getState() supplies the pen, brush, fill mode,
     * transform, font and clipper that the draw calls read.
     */
    private final MetafilePlayer parser;

    /**
     * Tree returned by load. The constructor gives it one scaled child container, and pushCurrent
     * may attach more beside it.
     */
    private final DrawingContainer root;
    /**
     * Containers saved by endRecord and taken back by beginGroup's pop.
     */
    private final SearchContext stateStack = new SearchContext();
    /**
     * Container that receives every new element and child container.
     */
    private DrawingContainer current;

    /**
     * Figure being built while recording. It is null when none is pending and is moved into group
     * by setUseClip.
     */
    private PathFigure pathBuilder;
    /**
     * True from restoreState until endFill. While it is set, polyline and curve calls add to
     * pathBuilder instead of painting.
     */
    private boolean recording;
    /**
     * Path that collects finished figures while recording. flushGroup and setPolyFillMode hand it
     * to current and then set it back to null.
     */
    private StyledPath group;
    /**
     * Location of the previous text call, which drawText2 compares against to detect continued
     * text.
     */
    private final FloatPoint lastPoint = FloatPoint.Empty.Clone();
    
    public static DrawingContainer load(byte[] data, SizeF2 size, RenderOptions options)
    {
        return load(new Metafile(data), size, options);
    }

    public static DrawingContainer load(Stream stream, SizeF2 size, RenderOptions options)
    {
        // Rewinds first, so a stream that was already read from is parsed from its beginning.
        stream.setPosition(0);
        return load(new Metafile(stream), size, options);
    }

    public static DrawingContainer load(Metafile data, SizeF2 size, RenderOptions options)
    {
        MetafilePlayer player = MetafilePlayer.createPlayer(data.getType());
        PathRenderer renderer = new PathRenderer(data, player, size);
        // The tree in root is complete once play returns.
        player.play(data, renderer, options);

        return renderer.root;
    }

    private PathRenderer(Metafile metafile, final MetafilePlayer player, final SizeF2 size)
    {
        parser = player;
        root = new DrawingContainer();
        // All drawing goes under this child, so the scaling below applies to it and not to root.
        DrawingContainer container = new DrawingContainer();
        root.addChild(container);

        current = container;

        RectangleF2 metaBounds = metafile.getBounds();
        // Maps metafile units onto the requested size. For example, bounds of 200 by 100 with a
        // size of 400 by 300 give sx 2 and sy 3. A zero bounds width or height makes the float
        // division yield Infinity or NaN rather than throw.
        float sx = size.getWidth() / metaBounds.getWidth();
        float sy = size.getHeight() / metaBounds.getHeight();
        current.setTransform(new Matrix2(sx, 0, 0, sy, 0, 0));
        // Then offsets by the negated bounds origin, for example -100 and -50 for bounds that
        // start at (100, 50).
        current.getMatrix().translate(-metaBounds.getLeft(), -metaBounds.getTop(), 0);
    }

    @Override
    void beginRecord()
    {
        SizeF2 metaSize = parser.getMetafile().getSize();
        parser.setSize(metaSize);
        parser.getState().setRenderSize(metaSize);
    }

    @Override
    void selectFont(FloatPoint location, String text)
    {
        drawText2(location, text);
    }

    @Override
    void drawText(FloatPoint location, String text)
    {
        drawText2(location, text);
    }

    /**
     * Shared by selectFont and drawText. Adds a background rectangle and a TextRun to current,
     * taking font, alignment, layout and measured size from the state.
     */
    private void drawText2(FloatPoint location, String text)
    {
        // Bit 0x01 of the state flags turns on continuous mode.
        boolean isContinuous = (parser.getState().getFlags() & 0x01) != 0;

        // When the text continues from exactly the last text location, the player's getIdentity
        // point is written into the caller's location object and used instead.
        if (isContinuous && FloatPoint.equal(location, lastPoint))
        {
            parser.getIdentity().clone_to(location);
        }

        // Saved after the replacement above, so the next call compares against this call's final
        // starting point.
        location.clone_to(lastPoint);

        DrawState state = parser.getState();

        SizeF2 size = state.measure(text);
        TextRun run = new TextRun(state.getFont(), state.getTextAlign(), Color2.Empty, location, text, size, state.getLayout());

        // layoutText gets a one-element array holding a copy of location. The run keeps whatever
        // points[0] holds afterwards, which overrides the value layoutText returned.
        FloatPoint[] points = new FloatPoint[1];
        points[0] = location.Clone();
        run.setLocation(state.layoutText(points, size, run.getFont()));

        run.setLocation(points[0]);

        // The background rectangle is added to current before the run itself.
        addTextRun(run);
        current.addElement(run);
        // In continuous mode the player is moved on by the text width: location (10, 20) with a
        // width of 35 passes (45, 20) to applyTransform.
        if (isContinuous)
        {
            parser.applyTransform(new FloatPoint(location.getX() + size.getWidth(), location.getY()));
        }
    }

    // Path operations
    @Override
    void selectColor(FloatPoint location, Color2 color)
    {
        // Marks a single point: a zero-length line at location, stroked with a pen of the given
        // color and no brush.
        StyledPath path = StyledPath.fromLine(location, location);
        this.paint(path, new Pen2(color), null);
    }

    @Override
    void selectObject(FloatPoint point)
    {
        // While recording, a segment from the getIdentity point to point joins the pending figure;
        // otherwise it is painted at once, stroked only.
        if (recording)
        {
            ensurePathBuilder();
            FloatPoint[] points = new FloatPoint[2];
            points[0] = parser.getIdentity().Clone();
            points[1] = point.Clone();
            pathBuilder.addPolyline(points);
        }
        else
        {
            paintPath(StyledPath.fromLine(parser.getIdentity(), point), true, false);
        }
    }

    @Override
    void drawBounds(RectangleF2 point)
    {
        paintPath(StyledPath.fromRect(point), true, true);
    }

    void strokeBounds(RectangleF2 point)
    {
        paintPath(StyledPath.fromRect(point), true, false);
    }

    @Override
    void drawRectangle(RectangleF2 rect)
    {
        // Fill only, using the state's fill brush; drawBounds both strokes and fills.
        paintPath(StyledPath.fromRect(rect), false, true);
    }

    @Override
    void fillRectangle(RectangleF2 rect)
    {
        // Fill only, with a solid foreground-color brush; if the state has no fill brush, nothing
        // is drawn.
        paintPath(StyledPath.fromRect(rect), false, true, true);
    }

    @Override
    void drawEllipse(RectangleF2 rect)
    {
        paintPath(GeometryPaths.ellipsePath(rect), true, true);
    }

    void strokeEllipse(RectangleF2 rect)
    {
        paintPath(GeometryPaths.ellipsePath(rect), true, false);
    }

    void fillEllipse(RectangleF2 rect)
    {
        paintPath(GeometryPaths.ellipsePath(rect), false, true);
    }

    @Override
    void drawArc(RectangleF2 rect, FloatPoint startPoint, FloatPoint endPoint)
    {
        paintPath(GeometryPaths.arcPath(rect, startPoint, endPoint), true, false);
    }

    @Override
    void drawPie(RectangleF2 rect, FloatPoint startPoint, FloatPoint endPoint)
    {
        paintPath(GeometryPaths.curvedPath(rect, startPoint, endPoint), true, true);
    }

    @Override
    void drawChord(RectangleF2 rect, FloatPoint startPoint, FloatPoint endPoint)
    {
        paintPath(GeometryPaths.arcOutlinePath(rect, startPoint, endPoint), true, true);
    }

    void strokeCurvedRect(RectangleF2 rect, float radX, float radY)
    {
        paintPath(GeometryPaths.curvedRectPath(rect, radX, radY), true, false);
    }

    @Override
    void drawRoundRect(RectangleF2 rect, SizeF2 cornerSize)
    {
        paintPath(GeometryPaths.cornerPath(rect, cornerSize), true, true);
    }

    @Override
    void drawBitmap(RectangleF2 rect, RectangleF2 raster, byte[] data)
    {
        // The raster gets its own container whose transform comes from the state, nested under
        // current. Its origin and size come from raster, and its bytes are read through a
        // MemoryStream.
        DrawingContainer container = new DrawingContainer();
        MemoryStream ms = new MemoryStream(data);

        FloatPoint sourcePoint = new FloatPoint(raster.getX(), raster.getY());
        SizeF2 sourceSize = new SizeF2(raster.getWidth(), raster.getHeight());

        Raster2 source = new Raster2(sourcePoint, sourceSize, ms);
        container.addElement(source);
        container.setTransform(parser.getState().getTransform().Clone());

        current.addChild(container);
    }

    @Override
    void drawDib(RectangleF2 rect, RectangleF2 raster, Matrix2 matrix, Color2 fillColor, int bkMode, byte[] data)
    {
        DrawingContainer container = new DrawingContainer();

        FloatPoint sourcePoint = new FloatPoint(raster.getX(), raster.getY());
        SizeF2 sourceSize = new SizeF2(raster.getWidth(), raster.getHeight());

        Raster2 el = new Raster2(sourcePoint, sourceSize, new MemoryStream(data));
        container.addElement(el);
        container.setTransform(parser.getState().getTransform().Clone());
        // Appends the record's matrix after the state transform is set, so both apply to this
        // image only.
        container.getMatrix().appendTransform(matrix, 0);

        current.addChild(container);
    }

    private void paintPath(StyledPath path, boolean drawPen, boolean fill)
    {
        paintPath(path, drawPen, fill, false);
    }

    private void paintPath(StyledPath path, boolean drawPen, boolean fill, boolean isArea)
    {
        DrawState state = parser.getState();
        // A false flag, or a null pen or brush in the state, leaves that part out.
        Pen2 pen = drawPen ? state.getPen() : null;
        Brush2 brush = fill ? state.getFillBrush() : null;

        // Swaps in a solid foreground-color brush only when a fill brush was selected, so a null
        // brush still means no fill.
        if (isArea && brush != null)
        {
            brush = new Brush3(state.getForeColor());
        }

        paint(path, pen, brush);
    }

    private void paint(StyledPath path, Pen2 pen, Brush2 brush)
    {
        // With neither pen nor brush, no element is added; for example, drawArc with no pen
        // selected adds nothing.
        if (pen == null && brush == null)
        {
            return;
        }

        path.setPen(pen);
        path.setBrush(brush);

        DrawState state = parser.getState();
        // Fill mode and transform are read from the state at the moment the path is added.
        path.setFillMode(MetafilePlayer.toGdiFillMode(state.getPolyFillMode()));
        path.setTransform(state.getTransform().Clone());
        current.addElement((DrawingElement)path);
    }

    @Override
    void selectPath(FloatPoint[] points)
    {
        if (points.length > 0)
        {
            if (recording)
            {
                // Points join the pending figure, which keeps growing across calls until something
                // such as closeFigure passes it to group.
                ensurePathBuilder();
                pathBuilder.addPolyline(points);
            }
            else
            {
                paintPath(GeometryPaths.pathFromPoints(points, false), true, false);
            }
        }
    }

    @Override
    void drawPolygon(FloatPoint[] points)
    {
        if (points.length > 0)
        {
            if (recording)
            {
                ensurePathBuilder();
                // While recording, points are added as cubic curves rather than straight segments.
                // When not recording, the one-argument pathFromPoints overload is used and only
                // the pen applies.
                pathBuilder.addCubicCurves(points);
            }
            else
            {
                paintPath(GeometryPaths.pathFromPoints(points), true, false);
            }
        }
    }

    @Override
    void drawPolyPolygons(FloatPoint[][] points)
    {
        // Only null is checked here. An empty outer array adds nothing while recording, but still
        // reaches pathFromPointSets when not recording.
        if (points != null)
        {
            if (recording)
            {
                // Each point set becomes its own figure: setUseClip(false) moves it into group as
                // an open figure before the next set starts.
                for (FloatPoint[] pts : points)
                {
                    ensurePathBuilder();
                    pathBuilder.addPolyline(pts);
                    setUseClip(false);
                }
            }
            else
            {
                paintPath(GeometryPaths.pathFromPointSets(points, false), true, false);
            }
        }
    }

    @Override
    void drawPolyline(FloatPoint[] points)
    {
        if (points.length > 0)
        {
            if (recording)
            {
                ensurePathBuilder();
                pathBuilder.addPolyline(points);
                // The polyline is closed into group at once. When not recording, it is painted
                // with both pen and brush.
                setUseClip(true);
            }
            else
            {
                paintPath(GeometryPaths.pathFromPoints(points, true), true, true);
            }
        }
    }

    void fillPolygon(FloatPoint[] points)
    {
        if (points.length > 0)
        {
            paintPath(GeometryPaths.pathFromPoints(points, true), false, true);
        }
    }

    void strokePolygon(FloatPoint[] points)
    {
        if (points.length > 0)
        {
            paintPath(GeometryPaths.pathFromPoints(points, true), true, false);
        }
    }

    @Override
    void drawPolyPolylines(FloatPoint[][] points)
    {
        // This checks length, not null, so a null array throws NullPointerException here.
        if (points.length > 0)
        {
            if (recording)
            {
                for (FloatPoint[] pts : points)
                {
                    ensurePathBuilder();
                    pathBuilder.addPolyline(pts);
                    setUseClip(true);
                }
            }
            else
            {
                paintPath(GeometryPaths.pathFromPointSets(points, true), true, true);
            }
        }
    }

    @Override
    void drawImage(Element2 element, Pen2 pen, Brush2 brush)
    {
        // One rectangle figure per item of the element's point list, each item cast to
        // RectangleF2. The pen and brush passed in are used, not the state's.
        StyledPath path = new StyledPath();
        for (int i = 0; i < element.getPoints().size(); i++)
        {
            path.addFigure(PathFigure.fromRect((RectangleF2)element.getPoints().get_Item(i)));
        }

        paint(path, pen, brush);
    }

    @Override
    void setBkMode(int mode)
    {
        // mode is not read. While recording, group's fill mode is refreshed from the state's poly
        // fill mode, so group must be non-null whenever recording is true.
        if (recording)
        {
            group.setFillMode(MetafilePlayer.toGdiFillMode(parser.getState().getPolyFillMode()));
        }
    }

    @Override
    void setPolyFillMode(int mode)
    {
        // mode is not read. If a group exists, its pending figure is closed into it, the group is
        // added with its matrix applied to its points, and it is cleared.
        if (group == null)
        {
            return;
        }

        setUseClip(true);
        addPath(group);
        group = null;
    }

    @Override
    void closeFigure()
    {
        setUseClip(true);
    }

    @Override
    void restoreState()
    {
        // Starts recording with an empty group, replacing any group not yet handed to current.
        recording = true;
        group = new StyledPath();
    }

    @Override
    void endFill()
    {
        // Order matters: the open figure goes into group before endRecording sets group's
        // transform, and recording is cleared last because endRecording acts only while recording.
        setUseClip(false);
        endRecording();
        recording = false;
    }

    @Override
    void saveState()
    {
        endRecording();
    }

    private void endRecording()
    {
        if (recording)
        {
            // group takes the state transform as it is now, not as it was when recording began. A
            // transform that is already set is kept.
            if (group.getMatrix() == null)
            {
                group.setTransform(parser.getState().getTransform().Clone());
            }
        }
    }
    
    /**
     * Finishes the pending figure: marks it closed or open, adds it to group and clears
     * pathBuilder so the next call starts a new figure. group must be non-null whenever a figure
     * is pending.
     */
    public void setUseClip(boolean value)
    {
        if (pathBuilder == null)
        {
            return;
        }

        pathBuilder.setClosed(value);
        group.addFigure(pathBuilder);
        pathBuilder = null;
    }

    @Override
    void strokePath()
    {
        DrawState state = parser.getState();
        Brush2 fillBrush = state.getFillBrush();
        // Needs both a group and a fill brush. The pending figure is closed, then group gets the
        // fill brush and goes to current.
        if (group == null || fillBrush == null)
        {
            return;
        }

        setUseClip(true);
        group.setBrush(fillBrush);
        flushGroup();
    }

    @Override
    void fillPath()
    {
        DrawState state = parser.getState();
        Pen2 pen = state.getPen();
        // Needs a pen. The pending figure is added open, and group gets the state pen.
        if (group == null || pen == null)
        {
            return;
        }

        setUseClip(false);
        group.setPen(pen);
        flushGroup();
    }

    @Override
    void strokeAndFillPath()
    {
        DrawState state = parser.getState();
        Brush2 fillBrush = state.getFillBrush();
        Pen2 pen = state.getPen();
        // Runs if either pen or brush exists; whichever one is missing is set on group as null.
        if (group == null || (fillBrush == null && pen == null))
        {
            return;
        }

        setUseClip(false);
        group.setBrush(fillBrush);
        group.setPen(pen);
        flushGroup();
    }

    private void flushGroup()
    {
        // group keeps its transform as a property, unlike addPath, which applies it to the points.
        // recording is left unchanged.
        current.addElement((DrawingElement)group);
        group = null;
    }

    @Override
    void endRecord()
    {
        // Saves current, then nests a fresh container inside it. The pop in beginGroup returns to
        // the saved container, so the two calls pair up.
        stateStack.push(current);

        DrawingContainer result = new DrawingContainer();
        current.addChild(result);
        current = result;
    }

    @Override
    void intersectClipRect(RectangleF2 rect)
    {
        // Starts a new container before changing the clipper, so elements already added stay in
        // the old one.
        endGroup();
        parser.getState().getClipper().intersect(rect);
    }

    @Override
    void excludeClipRect(RectangleF2 rect)
    {
        endGroup();
        parser.getState().getClipper().exclude(rect);
    }

    @Override
    void endGroup()
    {
        ensureRoot();
        pushCurrent();
    }

    @Override
    void beginGroup()
    {
        ensureRoot();
        current = (DrawingContainer)stateStack.pop();
    }

    private void addPath(StyledPath path)
    {
        // Applies the matrix to the points and clears it, so the stored coordinates are already
        // transformed.
        if (path.getMatrix() != null)
        {
            path.transform(path.getMatrix());
            path.setTransform(null);
        }

        current.addElement(path);
    }

    private void ensureRoot()
    {
        DrawState state = parser.getState();
        // Runs only when the state has a font and current's getChild list is null or empty. The
        // added path comes from FontTableReader.readFontTable applied to the state's clipper.
        if (state.hasFont() &&
            (current.getChild() == null || current.getChild().size() == 0))
        {
            addPath(FontTableReader.readFontTable(state.getClipper()));
        }
    }

    private void pushCurrent()
    {
        DrawingContainer result = new DrawingContainer();
        RenderSink container = (RenderSink)current.getParent();
        // The new container takes current's matrix and is attached beside current under its
        // parent. If there is no parent, it still becomes current, so elements added to it are not
        // reachable from root.
        result.setTransform(current.getMatrix());
        if (container != null)
        {
            container.addChild(result);
        }

        current = result;
    }

    private void addTextRun(TextRun run)
    {
        StyledPath path = StyledPath.fromRect(new RectangleF2(run.getLocation(), run.getOffset()));
        path.setBrush(new Brush3(parser.getState().getForeColor()));
        path.setTransform(run.getTransform().Clone());
        // Shifts the rectangle by minus the font height on y, for example -12 for a font height of
        // 12.
        path.getMatrix().translate(0, -run.getFont().getHeight(), 0);
        current.addElement((DrawingElement)path);
    }

    private void ensurePathBuilder()
    {
        // Reuses any pending figure, so consecutive point calls extend the same figure.
        if (pathBuilder == null)
        {
            pathBuilder = new PathFigure();
        }
    }
}
