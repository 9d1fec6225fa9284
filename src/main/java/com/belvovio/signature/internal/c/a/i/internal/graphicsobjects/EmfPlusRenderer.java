/*
 * Turns EMF+ drawing, clipping, state and image requests into a tree of DrawingContainer nodes
 * holding styled paths, text runs, rasters and nested metafile content. Callers create the tree
 * with initNodes, make draw and clip calls that append elements to the current container under the
 * current PageGraphicsState's result transform, then detach the finished tree with takeRootNode.
 * Pens and brushes are looked up by integer index in the brush table. Before each clip change the
 * current container is closed with the clip then in force, and a sibling container is opened so
 * later drawing sits under the new clip. Saved states are kept in a dictionary keyed by the
 * caller's index.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphicsobjects;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.EmfImage;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBitmap;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusCompressedImage;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusImage;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusImageAttributes;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusMetafile;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusPath;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusStringFormat;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusHeader;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.WmfImage;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.utils.PointConverter;
import com.belvovio.signature.internal.c.a.i.internal.utils.RectangleConverter;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.FontData;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressEventHandlerSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CompressionFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels2.EmfPlusBitmapPixelSource;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.GraphicsPathTransformer;
import com.belvovio.signature.internal.c.a.i.internal.emfconvert.BrushConverter;
import com.belvovio.signature.internal.c.a.i.internal.emfconvert.MatrixConverter;
import com.belvovio.signature.internal.c.a.i.internal.emfconvert.ModeConverter;
import com.belvovio.signature.internal.c.a.i.internal.emfconvert.PathConverter;
import com.belvovio.signature.internal.c.a.i.internal.emfconvert.PenConverter2;
import com.belvovio.signature.internal.c.a.i.internal.emfconvert.RegionConverter;
import com.belvovio.signature.internal.geometry2.BezierCurves;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.geometry2.GraphicsState;
import com.belvovio.signature.internal.geometry2.ImageEncoder;
import com.belvovio.signature.internal.geometry2.PathBuilder;
import com.belvovio.signature.internal.rendering4.EmfRasterizer;
import com.belvovio.signature.internal.rendering4.WmfImageRenderer;
import com.belvovio.signature.internal.wmf.io.WmfImageLoader;
import com.belvovio.signature.internal.c.a.i.internal.emfreader.EmfReader;
import com.belvovio.signature.internal.c.a.i.internal.text2.ArcSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.internal.text2.RenderSink;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.runtime.Debug2;

public class EmfPlusRenderer {
    /**
     * Shared by every instance; used by drawString when no format is passed and always by
     * drawGlyphs.
     */
    private static final EmfPlusStringFormat defaultStringFormat = new EmfPlusStringFormat();
    private final PathBuilder resourceSource;
    /**
     * Indexed table that pens and brushes are fetched from; exposed so the code filling it and the
     * drawing methods share one table.
     */
    private final GraphicsObjectTable brushTable = new GraphicsObjectTable();
    /**
     * Saved states keyed by the caller's index, not an ordered stack; saving twice under one index
     * keeps only the later state.
     */
    private final IntKeyDictionary<PageGraphicsState> stateStack = new IntKeyDictionary<PageGraphicsState>();
    private final ProgressEventHandlerSource imageOptions;
    private PageGraphicsState currentState;
    private EmfPlusHeader header;
    /**
     * Container that draw calls append to; null until initNodes runs and again after takeRootNode.
     */
    private DrawingContainer currentNode;
    private DrawingContainer rootNode;
    /**
     * When false, the transform of embedded EMF content is normalized with the flag set to true;
     * see the EMF branch of drawImage.
     */
    private boolean highQuality;

    public EmfPlusRenderer(PathBuilder resourceSource, ProgressEventHandlerSource imageOptions) {
        this.resourceSource = resourceSource;
        this.currentState = new PageGraphicsState((GraphicsState.AsyncInvoker) null);
        this.imageOptions = imageOptions;
    }

    public GraphicsObjectTable getBrushTable() {
        return brushTable;
    }

    public PageGraphicsState getCurrentState() {
        return this.currentState;
    }

    public EmfPlusHeader getHeader() {
        return header;
    }

    /**
     * The header can be set once; a second call while a non-null header is held throws
     * ArgumentException.
     */
    public void setHeader(EmfPlusHeader value) {
        if (header != null) {
            throw new ArgumentException("Header already is set.");
        }

        header = value;
    }

    public final boolean isHighQuality() {
        return highQuality;
    }

    public final void setHighQuality(boolean value) {
        highQuality = value;
    }


    /**
     * Creates the root and one child container only when no tree exists, so repeated calls keep
     * the tree being built. It must run before any draw call, because those dereference
     * currentNode.
     */
    public void initNodes() {
        if (rootNode == null) {
            Debug2.assertTrue(currentNode == null);

            rootNode = new DrawingContainer();
            currentNode = new DrawingContainer();

            rootNode.add(currentNode);
        }
    }

    /**
     * Hands the built tree to the caller and clears both references, so the next initNodes starts
     * a new tree instead of adding to the detached one.
     */
    public DrawingContainer takeRootNode() {
        DrawingContainer res = rootNode;
        rootNode = null;
        currentNode = null;
        return res;
    }


    /**
     * Saves the current state under index and starts a fresh default state carrying the mapping
     * from sourceRect to targetRect.
     */
    public void pushStateScaled(int baseUnit, RectangleF2 targetRect, RectangleF2 sourceRect, int index) {
        stateStack.setValue(index, currentState);
        currentState = new PageGraphicsState((GraphicsState.AsyncInvoker) null);

        // Example: target 200x100 at (10,10) and source 100x50 at (0,0) give scales 2 and 2 and
        // offsets 10 and 10. A source width or height of zero makes the float division yield
        // infinity or NaN.
        float xScale = targetRect.getWidth() / sourceRect.getWidth();
        float yScale = targetRect.getHeight() / sourceRect.getHeight();
        float xOffset = targetRect.getX() - sourceRect.getX();
        float yOffset = targetRect.getY() - sourceRect.getY();


        currentState.applyTransform(baseUnit, xOffset, yOffset, xScale, yScale);
    }

    /**
     * The new state starts from defaults, not from a copy of the saved one, so transforms and
     * clips set before the push do not carry into it.
     */
    public void pushState(int index) {
        stateStack.setValue(index, currentState);
        currentState = new PageGraphicsState((GraphicsState.AsyncInvoker) null);
    }

    /**
     * Restores the state saved under index and drops that entry, so one index can be restored only
     * once per save.
     */
    public void popState(int index) {
        currentState = stateStack.getValue(index);
        stateStack.remove(index);
    }

    public void saveState(int index) {
        pushState(index);
    }

    public void restoreState(int index) {
        popState(index);
    }

    public final void addPath(byte combineMode, EmfPlusPath path) {
        // Closes the current container with the clip in force before this call, so anything
        // already drawn keeps that clip and later drawing goes into a new container.
        commitPendingNode();

        // A null result from the converter leaves the clip unchanged, but the container split
        // above has still happened.
        StyledPath internalPath = PathConverter.toPath(path);
        if (internalPath != null) {
            // The path is moved into device space with the current result transform before it is
            // combined with the clip.
            internalPath.applyTransform(currentState.getResultTransform());
            GraphicsPathTransformer.applyMatrixOperation(currentState, ModeConverter.toCombineMode(combineMode), internalPath);
        }
    }

    public void addRegion(byte combineMode, EmfPlusRegion region) {
        commitPendingNode();

        // The region is converted with the current result transform, so the clip is combined in
        // the same space as transformed paths and rectangles.
        FontData internalPath = RegionConverter.convertRegion(region, currentState.getResultTransform());
        GraphicsPathTransformer.applyTransformOperation(currentState, ModeConverter.toCombineMode(combineMode), internalPath);
    }

    public void addRectangle(byte combineMode, RectangleF2 rect) {
        commitPendingNode();

        // Only the rectangle is transformed; the result is passed on as a rectangle rather than a
        // path.
        RectangleF2 fixedRect = currentState.getResultTransform().transform(rect);

        GraphicsPathTransformer.applyPathOperation(currentState, ModeConverter.toCombineMode(combineMode), fixedRect);
    }

    /**
     * Does nothing, not even a container split, when the state holds no FontData; otherwise it
     * shifts it by the two integers scaled by the transform's scale factors.
     */
    public void scalePath(int flags, int index) {
        FontData strokePath = currentState.getFontData();
        if (strokePath != null) {
            commitPendingNode();

            Matrix2 transform = currentState.getResultTransform();
            // Example: flags 3 and index 4 with scale factors 2 and 0.5 translate by (6, 2).
            strokePath.translate(flags * transform.getScaleX(), index * transform.getScaleY());
            currentState.setFontData(strokePath);
        }
    }

    /**
     * Strokes an ArcSegment built from rect and the two floats with the pen at index; no brush is
     * set.
     */
    public void drawRectangle(float socketCapWidth, float socketCapHeight, RectangleF2 rect, int index) {
        ArcSegment section = new ArcSegment(rect, socketCapWidth, socketCapHeight);
        PathFigure path = new PathFigure();
        path.addSegment(section);
        fillShapeWithBrush(path, index);
    }

    /**
     * Strokes the pie-like figure from buildEllipsePath with the pen at index.
     */
    public void drawEllipse(float socketCapWidth, float socketCapHeight, RectangleF2 rect, int index) {
        PathFigure path = buildEllipsePath(rect, socketCapWidth, socketCapHeight);
        fillShapeWithBrush(path, index);
    }

    /**
     * Fills the same pie-like figure with a brush from createBrush; isRelative picks a solid
     * colour from index instead of a table brush.
     */
    public void drawEllipseFilled(float socketCapWidth, float socketCapHeight, RectangleF2 rect, boolean isRelative, int index) {
        PathFigure path = buildEllipsePath(rect, socketCapWidth, socketCapHeight);
        fillShapeWithPen(path, isRelative, index);
    }

    /**
     * isRelative decides whether the figure is closed; the result is stroked with the pen at
     * index.
     */
    public void drawPolygon(FloatPoint[] points, int index, boolean isRelative) {
        PathFigure path = new PathFigure();
        path.addPoints(points);
        path.setClosed(isRelative);
        fillShapeWithBrush(path, index);
    }

    /**
     * Converts the points to open Bezier control points with the given tension, then strokes them
     * as a polygon figure.
     */
    public void drawCurve(FloatPoint[] points, float tensionCurve, int index, boolean isRelative) {
        points = BezierCurves.toBezierPoints(points, false, tensionCurve);
        drawPolygon(points, index, isRelative);
    }

    /**
     * Converts to closed Bezier control points and always closes the figure; isClosed only chooses
     * fill mode 1 or 0. The figure is filled, with socketBonus as colour or brush index depending
     * on isRelative.
     */
    public void drawTensionCurve(FloatPoint[] points, float tensionCurve, boolean isRelative, int socketBonus, boolean isClosed) {
        points = BezierCurves.toBezierPoints(points, true, tensionCurve);
        PathFigure path = new PathFigure();
        path.addPoints(points);
        path.setClosed(true);

        StyledPath internalPath = new StyledPath();
        internalPath.setFillMode(isClosed ? 1 : 0);
        internalPath.add(path);

        fillPathWithPen(internalPath, isRelative, socketBonus);
    }

    public void drawRectangleShape(RectangleF2 rect, int index) {
        ArcSegment section = new ArcSegment(rect);
        PathFigure path = new PathFigure();
        path.addSegment(section);
        fillShapeWithBrush(path, index);
    }

    public void drawRectangleShapeFilled(RectangleF2 rect, boolean isRelative, int index) {
        ArcSegment section = new ArcSegment(rect);
        PathFigure path = new PathFigure();
        path.addSegment(section);
        fillShapeWithPen(path, isRelative, index);
    }

    public void drawRectangleOutline(RectangleF2 rect, int index) {
        PathFigure path = PathFigure.fromRectangle(rect);
        fillShapeWithBrush(path, index);
    }

    /**
     * Builds an open figure from the points and fills it; no pen is set.
     */
    public void drawFilledPolyline(FloatPoint[] points, boolean isRelative, int index) {
        PathFigure path = PathFigure.fromPoints(points, false);
        fillShapeWithPen(path, isRelative, index);
    }

    public void drawPolygonShape(FloatPoint[] points, int index, boolean isRelative) {
        PathFigure path = PathFigure.fromPoints(points, false);
        path.setClosed(isRelative);
        fillShapeWithBrush(path, index);
    }

    /**
     * All rectangles go into one figure, so they are filled as a single element with one brush.
     */
    public void drawRectangles(RectangleF2[] rects, boolean isRelative, int index) {
        PathFigure path = new PathFigure();
        for (RectangleF2 rect : rects) {
            path.addRectangle(rect);
        }
        fillShapeWithPen(path, isRelative, index);
    }

    /**
     * Only positions[0] is read; an empty array throws ArrayIndexOutOfBoundsException. The run's
     * text colour is built from index and its size comes from measuring the whole glyph string.
     */
    public void drawGlyphs(String glyphs, FloatPoint[] positions, TextFont font, boolean isRelative, int index, Matrix2 flags) {
        SizeF2 size = font.measureString(glyphs);

        TextRun run = new TextRun(font, new Color2(index), Color2.Empty, positions[0], glyphs, size, 0.0f);

        // A copy is passed so applyStringLayout can replace the position, possibly mirrored,
        // without changing the caller's point.
        FloatPoint[] basePos = new FloatPoint[]{positions[0].copy()};
        Matrix2 tm = applyStringLayout(basePos, size, run.getFont(), defaultStringFormat, currentState.getResultTransform());
        run.setTransform(tm);
        run.setPosition(basePos[0]);
        currentNode.add(run);
    }

    /**
     * Emits one TextRun per line, each with its own cloned transform that carries that line's
     * alignment offsets.
     */
    public void drawString(TextFont font, int index, EmfPlusStringFormat format, RectangleF layout, String str) {
        if (format == null) {
            format = defaultStringFormat;
        }

        String[] lines = splitLines(str);
        SizeF2 totalSize = measureText(str, font);
        SizeF2 layoutSize = RectangleConverter.toInternalRectangleF(layout).getSize();
        // The vertical offset is computed once for the whole text block and then advanced by each
        // line's height in the loop.
        float adjY = verticalTextOffset(totalSize, layoutSize, font, format);
        FloatPoint pos = PointConverter.convertPointF(layout.getLocation());

        for (String line : lines) {
            SizeF2 lineSize = font.measureString(line);
            // Cloned per line so the per-line translate does not alter the state's result
            // transform or an earlier line's transform.
            Matrix2 tm = currentState.getResultTransform().deepClone();
            float adjX = horizontalTextOffset(lineSize, layoutSize, format);
            tm.translate(adjX, adjY);

            // Every run gets the layout origin as its position; line placement comes only from its
            // transform. Tracking minus 1 is passed as the extra spacing, so a tracking of 1 adds
            // none.
            TextRun run = new TextRun(font, new Color2(index), Color2.Empty, pos, line, lineSize, format.getTracking() - 1.0f);
            run.setTransform(tm);
            currentNode.add(run);

            adjY += lineSize.getHeight();
        }
    }

    /**
     * When dstRect is null the destination comes from points. The scale from srcRect to that
     * destination sizes the image. Image types other than 1 and 2, and unhandled bitmap or
     * metafile types, add nothing.
     */
    public void drawImage(EmfPlusImage image, EmfPlusImageAttributes attr, RectangleF2 srcRect, RectangleF2 dstRect, FloatPoint[] points, int index) {
        RectangleF2 rect = new RectangleF2();
        // Example: points (10,20), (110,20) and (10,70) give a 100x50 rectangle at (10,20); points
        // needs at least three entries here.
        if (dstRect != null == false) {
            FloatPoint position = new FloatPoint(points[0].getX(), points[0].getY());
            float width = points[1].getX() - points[0].getX();
            float height = points[2].getY() - points[0].getY();

            rect = new RectangleF2(position, new SizeF2(width, height));
        } else {
            dstRect.copyTo(rect);
        }

        // Example: a 100x50 destination over a 50x25 source gives scales 2 and 2; a zero-sized
        // source makes them infinite or NaN.
        float scaleX = rect.getWidth() / srcRect.getWidth();
        float scaleY = rect.getHeight() / srcRect.getHeight();

        switch (image.getType()) {
            case 1: // Bitmap
                EmfPlusBitmap bitmap = (EmfPlusBitmap) image.getImageData();
                byte[] rasterData;

                switch (bitmap.getType()) {
                    // Pixel data is processed over the source area, reporting progress through
                    // imageOptions, and encoded into a byte array; the pixel source is disposed
                    // even if this fails.
                    case 0: // Pixel data
                        EmfPlusBitmapPixelSource pixelSource = new EmfPlusBitmapPixelSource(bitmap, srcRect);
                        try {
                            Rectangle area = new Rectangle(0, 0, TypeHelper.toInt(srcRect.getWidth()), TypeHelper.toInt(srcRect.getHeight()));
                            PartialAreaProcessor.processRegionWithListener(area, pixelSource, imageOptions);
                            rasterData = ImageEncoder.encodeDefault(pixelSource.getRasterImage()).toArray();
                        } finally {
                            pixelSource.dispose();
                        }

                        break;
                    // Compressed data is passed on as stored, without decoding.
                    case 1: // CompressedImage
                        EmfPlusCompressedImage compressedImage = (EmfPlusCompressedImage) bitmap.getBitmapData();
                        rasterData = compressedImage.getCompressedImageData();

                        break;
                    // Any other bitmap type returns before anything is added to the tree.
                    default:
                        return;
                }

                // The raster sits at the origin with the source size; the path transform below
                // places and scales it into the destination.
                Raster2 raster = new Raster2(FloatPoint.Empty, srcRect.getSize(), new MemoryStream(rasterData));

                // Translation to the destination corner and the source-to-destination scale are
                // applied to the matrix returned by the state.
                Matrix2 flags = currentState.getResultTransform();

                flags.translate(rect.getX(), rect.getY());
                flags.scale(scaleX, scaleY);

                StyledPath path = new StyledPath();
                path.setTransform(flags);
                path.add(raster);

                currentNode.add((Element2) path);

                break;
            case 2: // Metafile
                EmfPlusMetafile metafile = (EmfPlusMetafile) image.getImageData();
                byte[] metafileData = metafile.getMetafileData();
                switch (metafile.getType()) {
                    case 1: // WMF
                    case 2: // Placeable WMF
                        StyledPath wmfPath = new StyledPath();
                        // The inner finally blocks run first, so the loaded image is closed before
                        // the container is disposed and the stream last, even when loading or
                        // drawing throws.
                        Stream wmfStream = new MemoryStream(metafileData, 0, metafileData.length, false, false);
                        try {
                            StreamContainer wmfContainer = null;
                            try {
                                wmfContainer = new StreamContainer(wmfStream);
                                WmfImage wmfImage = (WmfImage) new WmfImageLoader(wmfStream).load();
                                try {
                                    WmfImageRenderer.drawWmf(wmfPath, wmfImage, 0);
                                } finally {
                                    wmfImage.close();
                                }
                            } finally {
                                CompressionFactory.dispose(wmfContainer);
                            }
                        } finally {
                            wmfStream.dispose();
                        }
                        // Placement and scale are applied to a new matrix, which is then
                        // multiplied by the state's result transform.
                        Matrix2 wmfTransform = new Matrix2();
                        wmfTransform.translate(rect.getX(), rect.getY());
                        wmfTransform.scale(scaleX, scaleY);
                        wmfTransform.multiply(currentState.getResultTransform());
                        wmfPath.setTransform(wmfTransform);

                        currentNode.add((Element2) wmfPath);
                        break;
                    // EMF content is played back into its own container, so its transform applies
                    // to all of its elements at once.
                    case 3: // EMF
                    case 4: // EMF plus only
                    case 5: // EMF plus dual
                        DrawingContainer emfNode = new DrawingContainer();
                        Stream emfStream = new MemoryStream(metafileData, 0, metafile.getMetafileDataSize(), false, false);
                        try {
                            StreamContainer emfContainer = null;
                            try {
                                emfContainer = new StreamContainer(emfStream, true);
                                EmfImage emfImage = (EmfImage) new EmfReader(emfContainer, true).load();

                                try {
                                    emfImage.setEmbedded(true);

                                    EmfRasterizer.playbackTo(emfNode, emfImage, emfContainer, metafile.getType(), resourceSource.getOptions());

                                    // The embedded header's mapping to the source rectangle comes
                                    // first; the destination translate, scale and the state's
                                    // result transform are then applied to it in that order.
                                    Matrix2 emfTransform = EmfRasterizer.computeHeaderTransform(emfImage.getHeader().getEmfHeader(), emfImage.getWidth(), emfImage.getHeight(), GeometryConverter.fromInternalRectangleF(srcRect));
                                    emfTransform.translate(rect.getX(), rect.getY());
                                    emfTransform.scale(scaleX, scaleY);
                                    emfTransform.multiply(currentState.getResultTransform());

                                    // With highQuality off the normalize flag is true.
                                    emfNode.setTransform(MatrixConverter.normalizeMatrix(emfTransform, !highQuality));
                                } finally {
                                    emfImage.close();
                                }
                            } finally {
                                CompressionFactory.dispose(emfContainer);
                            }
                        } finally {
                            emfStream.dispose();
                        }
                        // An embedded metafile that produced no elements is disposed instead of
                        // adding an empty container.
                        if (emfNode.getChildCount() > 0) {
                            currentNode.add(emfNode);
                        } else {
                            emfNode.dispose();
                        }
                        // Returns here, whereas an unhandled metafile type breaks out of the inner
                        // switch, so neither adds anything further.
                        return;
                }
                break;
        }
    }

    /**
     * Strokes the converted path with the pen at index; a path the converter cannot handle draws
     * nothing.
     */
    public void drawPathShape(EmfPlusPath path, int index) {
        StyledPath internalPath = PathConverter.toPath(path);
        if (internalPath != null) {
            fillPathWithBrush(internalPath, index);
        }
    }

    /**
     * Fills the converted path with a solid colour or table brush chosen by isRelative.
     */
    public void drawPathShapeFilled(EmfPlusPath path, boolean isRelative, int index) {
        StyledPath internalPath = PathConverter.toPath(path);
        if (internalPath != null) {
            fillPathWithPen(internalPath, isRelative, index);
        }
    }

    /**
     * Fills using the brush taken from the pen table entry at index, with no outline.
     */
    public void fillPathShape(EmfPlusPath path, int index) {
        StyledPath internalPath = PathConverter.toPath(path);
        if (internalPath != null) {
            Brush2 brush = PenConverter2.convertPen(brushTable.getPen(index)).getBrush();
            addFillNode(internalPath, null, brush);
        }

    }

    /**
     * Shifts the passed matrix by the alignment offsets, then removes mirroring from the result.
     * For each axis with a negative scale, the scale and translation become their absolute values
     * and positions[0] is mirrored on that axis. Example: elements (-2,0,0,3,-50,40) give
     * (2,0,0,3,50,40) and negate the x position.
     */
    private static Matrix2 applyStringLayout(FloatPoint[] positions, SizeF2 size, TextFont font, EmfPlusStringFormat format, Matrix2 transform) {
        float adjX = horizontalAlignmentOffset(size, format);
        float adjY = verticalAlignmentOffset(size, format);
        // The horizontal offset is subtracted, the vertical one is added.
        transform.translate(-adjX, adjY, 0);

        float[] coeffs = transform.getElements();
        float scaleX = MathUtils.sign(coeffs[0]);
        float scaleY = MathUtils.sign(coeffs[3]);
        float translateX = MathUtils.sign(coeffs[4]);
        float translateY = MathUtils.sign(coeffs[5]);
        // A translation is sign-adjusted only when its axis is mirrored; otherwise its factor is 1
        // and it is kept as is.
        translateX = (scaleX < 0) ? translateX : 1f;
        translateY = (scaleY < 0) ? translateY : 1f;

        // Coordinates are multiplied by the same signs as the scales, so the text stays at the
        // same place under the unmirrored matrix.
        positions[0] = new FloatPoint(scaleX * positions[0].getX(), scaleY * positions[0].getY());

        return new Matrix2(
            scaleX * coeffs[0],
            coeffs[1],
            coeffs[2],
            scaleY * coeffs[3],
            translateX * coeffs[4],
            translateY * coeffs[5]);
    }

    /**
     * Example: a width of 80 gives 40 for centre (1), 80 for far (2) and 0 for any other value.
     */
    private static float horizontalAlignmentOffset(SizeF2 size, EmfPlusStringFormat format) {
        switch (format.getStringAlignment()) {
            case 1: // Center
                return size.getWidth() / 2.0f;
            case 2: // Far
                return size.getWidth();
        }
        return 0.0f;
    }

    /**
     * Reads the string alignment, the same setting the horizontal offset reads, and returns zero,
     * half or all of the height.
     */
    private static float verticalAlignmentOffset(SizeF2 size, EmfPlusStringFormat format) {
        switch (format.getStringAlignment()) {
            case 1: // Center
                return size.getHeight() / 2.0f;
            case 2: // Far
                return size.getHeight();
        }
        return 0.0f;
    }

    /**
     * Example: layout width 200, line width 120 and margins 5 and 5 give 35 for centre, 75 for far
     * and 5, the leading margin, otherwise.
     */
    private static float horizontalTextOffset(SizeF2 size, SizeF2 layout, EmfPlusStringFormat format) {
        switch (format.getStringAlignment()) {
            case 1: // Center
                return (layout.getWidth() - size.getWidth() - format.getLeadingMargin() - format.getTrailingMargin()) / 2.0f;
            case 2: // Far
                return layout.getWidth() - size.getWidth() - format.getTrailingMargin();
        }
        return format.getLeadingMargin();
    }

    /**
     * Offsets start at the font ascent so the first baseline sits inside the box. Example: layout
     * height 100, text height 40 and ascent 12 give 42 for centre, 72 for far and 12 otherwise.
     */
    private static float verticalTextOffset(SizeF2 size, SizeF2 layout, TextFont font, EmfPlusStringFormat format) {
        switch (format.getLineAlign()) {
            case 1: // Center
                return font.getAscent() + (layout.getHeight() - size.getHeight()) / 2.0f;
            case 2: // Far
                return font.getAscent() + layout.getHeight() - size.getHeight();
        }
        return font.getAscent();
    }

    /**
     * Drops carriage returns, trims whitespace and then any leading or trailing line feeds before
     * splitting. Example: "A\r\nB\n" becomes "A\nB" and splits into A and B.
     */
    private static String[] splitLines(String value) {
        value = StringFormatter.replace(value, "\r", StringFormatter.Empty);
        value = StringFormatter.trimChars(StringFormatter.trim(value), new char[]{'\n'});
        return StringFormatter.split(value, '\n');
    }

    private static SizeF2 measureText(String text, TextFont font) {
        String[] lines = splitLines(text);
        float lineWidth = 0.0f;
        for (String line : lines) {
            float width = font.getStringWidth(line);
            if (width > lineWidth) {
                lineWidth = width;
            }
        }
        return new SizeF2(lineWidth, font.getLineHeight() * lines.length);
    }

    /**
     * Closing must come before opening, because the new container copies the transform of the one
     * being closed and becomes its sibling.
     */
    private void commitPendingNode() {
        closeCurrentBranch();
        startNewNode();
    }

    /**
     * Gives the current container the state's clip, but only if it has no clip with segments yet
     * and the state's clip is not both infinite and default.
     */
    private void closeCurrentBranch() {
        if (currentNode.getClip() != null && currentNode.getClip().getSegmentCount() != 0) {
            return;
        }

        if (currentState.isClipInfinite() && currentState.isClipDefault()) {
            return;
        }

        currentNode.setClip(currentState.createClip());
    }

    /**
     * The new container inherits the current container's transform and is attached to the same
     * parent, not nested inside the closed container.
     */
    private void startNewNode() {
        DrawingContainer newNode = new DrawingContainer();
        newNode.setTransform(currentNode.getTransform());

        // Throws if the current container has no parent, which stops a split at the root level.
        RenderSink parent = (RenderSink) currentNode.getParent();
        if (parent == null) {
            throw new NullPointerException("Parent must be not null.");
        }
        parent.add(newNode);
        currentNode = newNode;
    }

    /**
     * With useSolidcolor true the integer becomes a solid colour; otherwise it indexes a brush in
     * the brush table.
     */
    private Brush2 createBrush(boolean useSolidcolor, int socketBonus) {
        if (useSolidcolor) {
            return new Brush3(new Color2(socketBonus));
        } else {
            return BrushConverter.convertBrush(brushTable.getBrush(socketBonus));
        }
    }

    /**
     * Sets a pen from the pen table and no brush, so the path is only outlined.
     */
    private void fillPathWithBrush(StyledPath path, int index) {
        addFillNode(path, PenConverter2.convertPen(brushTable.getPen(index)), null);
    }

    private void fillPathWithPen(StyledPath path, boolean isRelative, int index) {
        Brush2 brush = createBrush(isRelative, index);
        addFillNode(path, null, brush);
    }

    /**
     * Wraps the figure in a StyledPath outlined with the pen at index and with no brush.
     */
    private void fillShapeWithBrush(PathFigure path, int index) {
        addCurveNode(path, PenConverter2.convertPen(brushTable.getPen(index)), null);
    }

    /**
     * Wraps the figure in a StyledPath filled by createBrush and with no pen.
     */
    private void fillShapeWithPen(PathFigure path, boolean isRelative, int index) {
        final Brush2 brush = createBrush(isRelative, index);
        addCurveNode(path, null, brush);
    }

    /**
     * The state's result transform at call time is attached to the element, so later state changes
     * do not move elements already added.
     */
    private void addFillNode(StyledPath path, Pen2 pen, Brush2 brush) {
        path.setPen(pen);
        path.setBrush(brush);
        path.setTransform(currentState.getResultTransform());
        currentNode.add((Element2) path);
    }

    private void addCurveNode(PathFigure path, Pen2 pen, Brush2 brush) {
        StyledPath internalPath = new StyledPath();
        internalPath.add(path);
        internalPath.setPen(pen);
        internalPath.setBrush(brush);
        internalPath.setTransform(currentState.getResultTransform());
        currentNode.add((Element2) internalPath);
    }

    /**
     * Builds an arc over rect plus a line between the rect's centre and the arc's start, closed
     * into a pie-like figure. Example: rect (0,0,100,50) puts the centre at (50,25).
     */
    private static PathFigure buildEllipsePath(RectangleF2 rect, float socketCapWidth, float socketCapHeight) {
        PathFigure path = new PathFigure();
        float x = rect.getX() + rect.getWidth() / 2;
        float y = rect.getY() + rect.getHeight() / 2;
        path.addSegment(new ArcSegment(rect, socketCapWidth, socketCapHeight));
        // Falls back to FloatPoint.Empty if the arc produced no segment; otherwise it assumes the
        // first segment is a BezierData.
        FloatPoint lastPoint = (path.getSegmentCount() > 0) ? ((BezierData) path.getSegment(0)).getStart().getPoint() : FloatPoint.Empty;
        path.addLine(new FloatPoint(x, y), lastPoint);
        path.setClosed(true);
        return path;
    }
}
