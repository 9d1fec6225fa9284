/*
 * Records drawing calls as a tree of Canvas containers whose nodes carry the current state's
 * transform. Shapes, text and images are turned into nodes and added to the current container,
 * with pens and brushes looked up by id in the ObjectTable. A current UnitScaledState is swapped
 * by pushState and popState using a map keyed by save id. initContainers must run before any
 * method that adds nodes, and takeRootContainer hands the finished tree over and clears it. The
 * appendPaint methods first apply the state to the current container and open a sibling container,
 * then combine a region, rectangle or path into the state.
 */
package com.belvovio.signature.internal.drawing;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.engine.core.system.graphics.collections.IndexedMap;
import com.belvovio.signature.internal.c.a.a.g.contentstream.BezierCurves;
import com.belvovio.signature.internal.c.a.a.g.contentstream.BitmapRenderer;
import com.belvovio.signature.internal.c.a.a.g.contentstream.ContentStreamBuilder;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GraphicsStateBase;
import com.belvovio.signature.internal.engine.core.system.graphics.converters.CombineModeConverter;
import com.belvovio.signature.internal.imaging.core.common.metafiles.converters.EmfPlusBrushConverter;
import com.belvovio.signature.internal.imaging.core.common.metafiles.converters.PathConverter;
import com.belvovio.signature.internal.imaging.core.common.metafiles.converters.PenRecordConverter;
import com.belvovio.signature.internal.imaging.core.common.metafiles.converters.RegionConverter;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRasterImage;
import com.belvovio.signature.internal.engine.core.system.graphics.emfloader.EmfImageLoader;
import com.belvovio.signature.internal.engine.core.system.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.engine.core.system.graphics.geometry.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamSyncCache;
import com.belvovio.signature.internal.engine.core.system.graphics.mapping.PointHelper;
import com.belvovio.signature.internal.mapping.StreamHelper;
import com.belvovio.signature.internal.c.a.a.g.nodes.ArcSegmentFactory;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.CompositeElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.c.a.a.g.operations.TransformOperations;
import com.belvovio.signature.internal.progress.ListenerProvider;
import com.belvovio.signature.internal.c.a.a.g.records4.BitmapRecord;
import com.belvovio.signature.internal.c.a.a.g.records4.Bytes;
import com.belvovio.signature.internal.c.a.a.g.records4.Group2;
import com.belvovio.signature.internal.c.a.a.g.records4.Header;
import com.belvovio.signature.internal.c.a.a.g.records4.Layer;
import com.belvovio.signature.internal.c.a.a.g.records4.Path2;
import com.belvovio.signature.internal.c.a.a.g.records4.PathData;
import com.belvovio.signature.internal.c.a.a.g.records4.Record;
import com.belvovio.signature.internal.c.a.a.g.records5.TextStyleRecord;
import com.belvovio.signature.internal.c.a.a.g.render2.WmfImage2;
import com.belvovio.signature.internal.c.a.a.g.rendering.ShadowEffect2;
import com.belvovio.signature.internal.c.a.a.g.rendering.SourceImageRenderer;
import com.belvovio.signature.internal.c.a.a.g.rendering2.RasterDecoder;
import com.belvovio.signature.internal.tiff3.IndexSettings;
import com.belvovio.signature.internal.engine.core.system.graphics.wmfloader.WmfImageLoader;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.engine.core.system.io.streams.Stream2;

public class GraphicsRecorder {
    /**
     * Shared alignment record: addWrappedText uses it when given null, and addTextBlock always
     * uses it.
     */
    private static final Record defaultFormat = new Record();
    /**
     * Id-to-entity table filled through getObjectTable(); stroke and fill lookups throw for ids it
     * does not hold.
     */
    private final ObjectTable objectTable = new ObjectTable();
    private final ContentStreamBuilder canvas;
    /**
     * Saved states keyed by the caller's save id rather than by depth; popState takes out the
     * entry with the given id.
     */
    private final IndexedMap<UnitScaledState> stateStack = new IndexedMap<>();
    private ListenerProvider resourceCache;
    /**
     * Starts as a fresh state with no change listener and is replaced on every push and pop.
     */
    private UnitScaledState currentState;
    private TextStyleRecord header;
    /**
     * Both container fields stay null until initContainers runs, and again after
     * takeRootContainer.
     */
    private Canvas currentContainer;
    private Canvas rootContainer;

    public GraphicsRecorder(ContentStreamBuilder iCanvas, ListenerProvider iStreamSourceCache) {
        this.canvas = iCanvas;
        this.currentState = new UnitScaledState((GraphicsStateBase.ChangeListener) null);
        this.resourceCache = iStreamSourceCache;
    }

    public ObjectTable getObjectTable() {
        return this.objectTable;
    }

    public UnitScaledState getCurrentState() {
        return this.currentState;
    }

    public TextStyleRecord getHeader() {
        return this.header;
    }

    /**
     * The header can be set only once; a second call throws even when the value is null.
     */
    public void setHeader(TextStyleRecord value) {
        if (this.header != null) {
            throw new ArgumentException2("Header already is set.");
        } else {
            this.header = value;
        }
    }

    /**
     * Does nothing while a tree exists. Drawing goes into a child of the root, so
     * startNewContainer can always reach a parent and add siblings under the root.
     */
    public void initContainers() {
        if (this.rootContainer == null) {
            this.rootContainer = new Canvas();
            this.currentContainer = new Canvas();
            this.rootContainer.addChild(this.currentContainer);
        }

    }

    /**
     * Clears both fields, so the next drawing needs a new initContainers call and the returned
     * tree is no longer changed by this recorder.
     */
    public Canvas takeRootContainer() {
        Canvas container = this.rootContainer;
        this.rootContainer = null;
        this.currentContainer = null;
        return container;
    }

    /**
     * Saves the current state under save and starts a blank state whose base transform maps the
     * frame onto the page. With page (0,0,200,100) and frame (10,20,100,50), scale is 2 by 2 and
     * translation is (-10,-20). The translation is the plain difference of the origins and is not
     * scaled.
     */
    public void pushScaledState(int pageUnit, FloatRectangle pageSize, FloatRectangle frameRect, int save) {
        this.stateStack.put(save, this.currentState);
        this.currentState = new UnitScaledState((GraphicsStateBase.ChangeListener) null);
        float scaleX = pageSize.getWidth() / frameRect.getWidth();
        float scaleY = pageSize.getHeight() / frameRect.getHeight();
        float translateX = pageSize.getX() - frameRect.getX();
        float translateY = pageSize.getY() - frameRect.getY();
        this.currentState.addScaledTransform(pageUnit, translateX, translateY, scaleX, scaleY);
    }

    /**
     * The new state is blank rather than a copy of the saved one, so transforms set before the
     * push do not carry over.
     */
    public void pushState(int save) {
        this.stateStack.put(save, this.currentState);
        this.currentState = new UnitScaledState((GraphicsStateBase.ChangeListener) null);
    }

    /**
     * Restores the state saved under restore and drops that entry, so ids need not be restored in
     * the reverse order of saving.
     */
    public void popState(int restore) {
        this.currentState = this.stateStack.get(restore);
        this.stateStack.remove(restore);
    }

    public void saveState(int index) {
        this.pushState(index);
    }

    public void restoreState(int index) {
        this.popState(index);
    }

    /**
     * The region is converted using the state's result transform, and the op code is mapped to a
     * combine mode before it is merged into the state.
     */
    public void appendPaintOperator(byte opCode, Group2 record) {
        this.prepareDrawing();
        RenderTask op = RegionConverter.convertRegion(record, this.currentState.getResultPath());
        TransformOperations.applyMatrixOp(this.currentState, CombineModeConverter.convert(opCode), op);
    }

    public void appendPaintImage(byte opCode, FloatRectangle rect) {
        this.prepareDrawing();
        // The rectangle is taken into the result coordinates before it is combined, as
        // appendPaintOperator does for regions.
        FloatRectangle rect2 = this.currentState.getResultPath().transformRectangle(rect);
        TransformOperations.applyTransformOp(this.currentState, CombineModeConverter.convert(opCode), rect2);
    }

    /**
     * prepareDrawing runs before the null check, so a sibling container is opened even when the
     * path data yields no path.
     */
    public final void appendPaintPath(byte op, PathData pathData) {
        this.prepareDrawing();
        GraphicsPath2 path = PathConverter.createPath(pathData);
        if (path != null) {
            path.applyTransform(this.currentState.getResultPath());
            TransformOperations.applyGraphicsOp(this.currentState, CombineModeConverter.convert(op), path);
        }

    }

    /**
     * Builds an arc from the rectangle and angles and strokes it with the pen from objectId; no
     * brush is set.
     */
    public void addPathClip(float startAngle, float sweepAngle, FloatRectangle rect, int objectId) {
        PathFigure path = new PathFigure();
        path.addGeometry(new ArcSegmentFactory(rect, startAngle, sweepAngle));
        this.appendPathWithStyle(path, objectId);
    }

    public void addPolygon(PointF2[] vertices, int objectId, boolean closed) {
        PathFigure path = new PathFigure();
        // The vertices are added as Bezier points, so they must already be in the point layout
        // that addBezier expects.
        path.addBezier(Point2.fromFloatPoints(vertices));
        path.setClosed(closed);
        this.appendPathWithStyle(path, objectId);
    }

    public void addScaledPolygon(PointF2[] vertices, float tension, int objectId, boolean closed) {
        // The false flag builds an open curve through the vertices with the given tension before
        // the points are stroked as Beziers.
        PointF2[] points = BezierCurves.createBezierCurves(vertices, false, tension);
        this.addPolygon(points, objectId, closed);
    }

    /**
     * Builds a closed curve (flag true) and fills it through a GraphicsPath2; evenOdd selects fill
     * mode 1, otherwise 0.
     */
    public void addScaledPolygonWithFill(PointF2[] vertices, float tension, boolean filled, int objectId, boolean evenOdd) {
        PointF2[] points = BezierCurves.createBezierCurves(vertices, true, tension);
        PathFigure path = new PathFigure();
        path.addBezier(Point2.fromFloatPoints(points));
        path.setClosed(true);
        GraphicsPath2 group = new GraphicsPath2();
        group.setFillMode(evenOdd ? 1 : 0);
        group.addChild(path);
        this.appendShapeWithFill(group, filled, objectId);
    }

    /**
     * Strokes the figure built by ArcSegmentFactory from the rectangle alone, with no angles.
     */
    public void addImageObject(FloatRectangle rect, int objectId) {
        PathFigure path = new PathFigure();
        path.addGeometry(new ArcSegmentFactory(rect));
        this.appendPathWithStyle(path, objectId);
    }

    public void addImageObjectFilled(FloatRectangle rect, boolean filled, int objectId) {
        PathFigure path = new PathFigure();
        path.addGeometry(new ArcSegmentFactory(rect));
        this.appendPathWithFill(path, filled, objectId);
    }

    /**
     * The figure comes from PathFigure.fromRectangle and is stroked with the pen from objectId.
     */
    public void addCircle(FloatRectangle rect, int objectId) {
        PathFigure path = PathFigure.fromRectangle(rect);
        this.appendPathWithStyle(path, objectId);
    }

    /**
     * The figure is open; the close argument is passed as the filled flag and so selects the paint
     * in createPaint, not whether the figure closes.
     */
    public void addPolyline(PointF2[] vertices, boolean close, int objectId) {
        PathFigure path = PathFigure.fromPoints(Point2.fromFloatPoints(vertices), false);
        this.appendPathWithFill(path, close, objectId);
    }

    /**
     * All rectangles go into one figure, so they share one GraphicsPath2, one transform and one
     * brush.
     */
    public void addRectangles(FloatRectangle[] rectangles, boolean filled, int objectId) {
        PathFigure path = new PathFigure();

        for (FloatRectangle rect : rectangles) {
            path.addRectangle(rect);
        }

        this.appendPathWithFill(path, filled, objectId);
    }

    /**
     * Only baseline[0] is used. The text is measured and an item is placed at that point, then
     * fitTransform combines the alignment offset with the state transform. The point it returns,
     * with signs adjusted, becomes the item's end line.
     */
    public void addTextBlock(String text, PointF2[] baseline, FontInfo font, boolean rightToLeft, int textColor, Matrix2 transform) {
        FloatSize sz = font.measure(text);
        // One-element array so fitTransform can hand back the adjusted point in points[0].
        PointF2[] points = (PointF2[]) SystemArray.unwrap(SystemArray.createInstance(TypeUtils.getType(PointF2.class), 1));
        TextItem item = new TextItem(font, new Color2(textColor), Color2.Transparent, Point2.fromFloatPoint(baseline[0]), text, sz, 0.0F);
        baseline[0].copyTo(points[0]);
        Matrix2 mat = fitTransform(points, sz, item.getFont(), defaultFormat, this.currentState.getResultPath());
        item.applyTransform(mat);
        item.setEndLine(Point2.fromFloatPoint(points[0]));
        this.currentContainer.addChild(item);
    }

    /**
     * Lines are stacked downward from a start y found from the whole text's size. Each line is
     * then moved across by its own alignment within the box.
     */
    public void addWrappedText(FontInfo font, int colorArgb, Record format, RectangleF2 rect, String text) {
        if (format == null) {
            format = defaultFormat;
        }

        String[] lines = splitLines(text);
        FloatSize textSize = measureText(text, font);
        FloatSize boxSize = StreamHelper.toFloatRectangle(rect).getSize();
        // y is the first baseline: the ascent plus the vertical slack. With box height 100, text
        // height 40 and offset 1, y is ascent + 30.
        float y = textAlignY(textSize, boxSize, font, format);
        PointF2 p = PointHelper.convert(rect.toPointF());

        for (String line : lines) {
            FloatSize sz = font.measure(line);
            // The last argument is the format's getMinX() minus 1.
            TextItem item = new TextItem(font, new Color2(colorArgb), Color2.Transparent, Point2.fromFloatPoint(p), line, sz, format.getMinX() - 1.0F);
            // Each line gets the state transform and then its own translation by the horizontal
            // alignment and the running y.
            item.applyTransform(this.currentState.getResultPath().copy());
            item.getMatrix().translate(textAlignX(sz, boxSize, format), y);
            this.currentContainer.addChild(item);
            // The next line starts one measured line height lower.
            y += sz.getHeight();
        }

    }

    /**
     * Places an image into a frame rectangle, scaling it from renderRect. Order 1 holds bitmap
     * content and order 2 holds metafile content; other orders draw nothing.
     */
    public void addImageOperation(Layer image, Header format, FloatRectangle renderRect, FloatRectangle targetRenderRect, PointF2[] deviceQuad, int translate) {
        FloatRectangle frameRect = new FloatRectangle();
        // Without a target rectangle, the frame comes from the device quad: the origin is point 0,
        // the width is point 1's x minus point 0's x, and the height is point 2's y minus point
        // 0's y. At least three points are then needed.
        if (!(targetRenderRect != null)) {
            PointF2 outerP = new PointF2(deviceQuad[0].getX(), deviceQuad[0].getY());
            float outerW = deviceQuad[1].getX() - deviceQuad[0].getX();
            float outerH = deviceQuad[2].getY() - deviceQuad[0].getY();
            frameRect = new FloatRectangle(outerP, new FloatSize(outerW, outerH));
        } else {
            targetRenderRect.copyTo(frameRect);
        }

        // Scale from render size to frame size; for example, a 100x50 render rect in a 200x100
        // frame gives sx = sy = 2.
        float sx = frameRect.getWidth() / renderRect.getWidth();
        float sy = frameRect.getHeight() / renderRect.getHeight();
        switch (image.getOrder()) {
            case 1: {
                byte[] bmpData = null;
                Path2 bmpContent = (Path2) image.getContent();
                // Content kind 0 is decoded over the full render rectangle and rendered to bitmap
                // bytes, kind 1 supplies bytes directly, and any other kind returns without
                // drawing.
                switch (bmpContent.getEndY()) {
                    case 0: {
                        RasterDecoder decoder = new RasterDecoder(bmpContent, renderRect);
                        try {
                            Rectangle2 interest = new Rectangle2(0, 0, TypeUtils.toInt(renderRect.getWidth()), TypeUtils.toInt(renderRect.getHeight()));
                            RegionProcessor.processRegion(interest, decoder, this.resourceCache);
                            bmpData = BitmapRenderer.renderToBitmap(decoder.getSink()).toArray();
                        } finally {
                            // The decoder is disposed even when region processing or rendering
                            // throws.
                            decoder.dispose();
                        }
                        break;
                    }

                    case 1:
                        bmpData = ((Bytes) bmpContent.getSource()).getData();
                        break;

                    default:
                        return;
                }

                // The bitmap sits at the origin with the render size, and the wrapping group's
                // transform places it. That transform is the state result, translated to the frame
                // origin and scaled by sx and sy.
                BitmapItem item = new BitmapItem(Point2.zero(), renderRect.getSize(), bmpData);
                Matrix2 mat = this.currentState.getResultPath();
                mat.translate(frameRect.getX(), frameRect.getY());
                mat.scale(sx, sy);
                GraphicsPath2 group = new GraphicsPath2();
                group.setTransform(mat);
                group.addChild(item);
                this.currentContainer.addChild(group);
                break;
            }

            case 2: {
                BitmapRecord format4 = (BitmapRecord) image.getContent();
                byte[] bmpData = format4.getData();
                // Types 1 and 2 are read with the WMF loader over the whole buffer. Types 3 to 5
                // are read with the EMF loader over only getDataSize() bytes, and other types draw
                // nothing.
                switch (format4.getType()) {
                    case 1:
                    case 2: {
                        GraphicsPath2 path = new GraphicsPath2();
                        // The same memory stream feeds both the StreamSlice and the loader.
                        Stream2 mem = new MemoryStream2(bmpData, 0, bmpData.length, false, false);

                        try {
                            StreamSlice source = null;

                            try {
                                source = new StreamSlice(mem.toInputStream());
                                WmfImage2 srcImage = (WmfImage2) new WmfImageLoader(mem).load();

                                try {
                                    ShadowEffect2.drawInto(path, srcImage, source, 0);
                                } finally {
                                    if (srcImage != null) {
                                        srcImage.close();
                                    }

                                }
                            } finally {
                                // Resources are released in reverse order of opening: image, then
                                // slice, then memory stream, each in its own finally.
                                StreamSyncCache.disposeStream(source);
                            }
                        } finally {
                            mem.dispose();
                        }

                        // The transform is built as frame translation, then scale, then
                        // multiplication by the state's result transform.
                        Matrix2 mat = new Matrix2();
                        mat.translate(frameRect.getX(), frameRect.getY());
                        mat.scale(sx, sy);
                        mat.multiply(this.currentState.getResultPath());
                        path.setTransform(mat);
                        this.currentContainer.addChild(path);
                        return;
                    }

                    case 3:
                    case 4:
                    case 5: {
                        GraphicsPath2 path = new GraphicsPath2();
                        Stream2 mem = new MemoryStream2(bmpData, 0, format4.getDataSize(), false, false);

                        try {
                            StreamSlice source = null;

                            try {
                                source = new StreamSlice(mem.toInputStream());
                                EmfRasterImage srcImage = (EmfRasterImage) new EmfImageLoader(source, true).load();

                                try {
                                    srcImage.cacheImage(true);
                                    SourceImageRenderer.drawTo(path, srcImage, source, format4.getType(), new IndexSettings());
                                    // For EMF the transform starts from the raster bounds and the
                                    // image's size before the frame translation and scale are
                                    // added.
                                    Matrix2 mat = SourceImageRenderer.createTransform(srcImage.getRasterSource().getBounds(), srcImage.getWidth4(), srcImage.getHeight4());
                                    mat.translate(frameRect.getX(), frameRect.getY());
                                    mat.scale(sx, sy);
                                    mat.multiply(this.currentState.getResultPath());
                                    path.setTransform(mat);
                                } finally {
                                    if (srcImage != null) {
                                        srcImage.close();
                                    }

                                }
                            } finally {
                                StreamSyncCache.disposeStream(source);
                            }
                        } finally {
                            mem.dispose();
                        }

                        // An EMF path with no children is dropped, while the WMF branch adds its
                        // path unconditionally.
                        if (path.getChildCount() > 0) {
                            this.currentContainer.addChild(path);
                        }
                        return;
                    }

                    default:
                        return;
                }
            }

            default:
                break;
        }

    }

    /**
     * Strokes a pie shape: the arc plus a line to the centre, closed.
     */
    public void addEllipseClip(float startAngle, float sweepAngle, FloatRectangle rect, int objectId) {
        PathFigure path = this.buildEllipsePath(rect, startAngle, sweepAngle);
        this.appendPathWithStyle(path, objectId);
    }

    /**
     * The same pie shape as addEllipseClip, painted with a brush instead of a pen.
     */
    public void addEllipseFilled(float startAngle, float sweepAngle, FloatRectangle rect, boolean filled, int objectId) {
        PathFigure path = this.buildEllipsePath(rect, startAngle, sweepAngle);
        this.appendPathWithFill(path, filled, objectId);
    }

    public void addClosedPolygon(PointF2[] vertices, int objectId, boolean closed) {
        // The figure is built open and then closed only if closed is true.
        PathFigure path = PathFigure.fromPoints(Point2.fromFloatPoints(vertices), false);
        path.setClosed(closed);
        this.appendPathWithStyle(path, objectId);
    }

    /**
     * Converts the path data and strokes it with the pen from objectId, under the state's result
     * transform.
     */
    public void appendPathData(PathData data, int objectId) {
        GraphicsPath2 graphicsPath = PathConverter.createPath(data);
        this.appendShapeWithStyle(graphicsPath, objectId);
    }

    /**
     * Converts the path data and paints it with the brush chosen by createPaint.
     */
    public void appendPathDataWithFill(PathData data, boolean filled, int objectId) {
        GraphicsPath2 graphicsPath = PathConverter.createPath(data);
        this.appendShapeWithFill(graphicsPath, filled, objectId);
    }

    /**
     * Prepends the alignment offset to mat, then returns a copy whose scale entries are positive.
     * For example, elements (-2,0,0,3,-10,5) give signs (-1,1,-1,1). The result is (2,0,0,3,10,5),
     * and the point's x is negated. mat itself is changed by translateInOrder.
     */
    private static Matrix2 fitTransform(PointF2[] points, FloatSize sz, FontInfo font, Record fmt, Matrix2 mat) {
        float offX = -alignOffsetX(sz, fmt);
        float offY = alignOffsetY(sz, fmt);
        mat.translateInOrder(offX, offY, InsertMode.Prepend);
        double[] elemets = mat.getElements();
        // Makes the scale components positive; the point and, for negative scales, the offsets take the sign instead.
        float[] signs = new float[]{MathHelper.sign(elemets[0]), MathHelper.sign(elemets[3]), MathHelper.sign(elemets[4]), MathHelper.sign(elemets[5])};
        signs[2] = signs[0] < 0.0F ? signs[2] : 1.0F;
        signs[3] = signs[1] < 0.0F ? signs[3] : 1.0F;
        points[0] = new PointF2(signs[0] * points[0].getX(), signs[1] * points[0].getY());
        return new Matrix2(signs[0] * elemets[0], elemets[1], elemets[2], signs[1] * elemets[3], signs[2] * elemets[4], signs[3] * elemets[5]);
    }

    /**
     * Limit 1 gives half the width, limit 2 the full width, and anything else 0; fitTransform
     * negates the result.
     */
    private static float alignOffsetX(FloatSize sz, Record fmt) {
        switch (fmt.getLimit()) {
            case 1:
                return sz.getWidth() / 2.0F;
            case 2:
                return sz.getWidth();
            default:
                return 0.0F;
        }
    }

    /**
     * Reads the same getLimit value as the horizontal offset, so both axes follow one setting.
     */
    private static float alignOffsetY(FloatSize sz, Record fmt) {
        switch (fmt.getLimit()) {
            case 1:
                return sz.getHeight() / 2.0F;
            case 2:
                return sz.getHeight();
            default:
                return 0.0F;
        }
    }

    /**
     * With box width 200, text 80, scale 5 and minY 5: limit 1 gives (200-80-5-5)/2 = 55, limit 2
     * gives 200-80-5 = 115, and other values give 5.
     */
    private static float textAlignX(FloatSize ts, FloatSize box, Record format) {
        switch (format.getLimit()) {
            case 1:
                return (box.getWidth() - ts.getWidth() - format.getScale() - format.getMinY()) / 2.0F;
            case 2:
                return box.getWidth() - ts.getWidth() - format.getMinY();
            default:
                return format.getScale();
        }
    }

    /**
     * The offset setting chooses where the slack goes: 1 splits it in half, 2 puts all of it
     * above, and other values put none above. The ascent is always added.
     */
    private static float textAlignY(FloatSize ts, FloatSize box, FontInfo font, Record format) {
        switch (format.getOffset()) {
            case 1:
                return font.getAscent() + (box.getHeight() - ts.getHeight()) / 2.0F;
            case 2:
                return font.getAscent() + box.getHeight() - ts.getHeight();
            default:
                return font.getAscent();
        }
    }

    /**
     * Removes CR characters, trims the text, strips leading and trailing LF, then splits on LF, so
     * "A\r\nB\n" gives the lines A and B.
     */
    private static String[] splitLines(String body) {
        return StringUtils.split(StringUtils.trimChars(StringUtils.trim(StringUtils.replace(body, "\r", StringUtils.EMPTY)), new char[]{'\n'}), '\n');
    }

    /**
     * The width is the widest line from measureString; the height is the font height times the
     * line count.
     */
    private static FloatSize measureText(String body, FontInfo font) {
        String[] lines = splitLines(body);
        float width = 0.0F;

        for (String line : lines) {
            float w = font.measureString(line);
            if (w > width) {
                width = w;
            }
        }

        return new FloatSize(width, font.getHeight() * lines.length);
    }

    /**
     * The state must be applied to the old container before a new one replaces it as the drawing
     * target.
     */
    private void prepareDrawing() {
        this.ensureStateApplied();
        this.startNewContainer();
    }

    /**
     * Applies only when the container has no effect entries and the state holds path or geometry
     * data; the container then takes the geometry data as its transform.
     */
    private void ensureStateApplied() {
        if (this.currentContainer.getEffect() == null || this.currentContainer.getEffect().getCount() == 0) {
            if (!this.currentState.isPathDataNull() || !this.currentState.isGeometryDataNull()) {
                this.currentContainer.setTransform(this.currentState.getGeometryData());
            }

        }
    }

    /**
     * The new container inherits the current matrix and becomes a sibling under the same parent,
     * so later drawing is added after the earlier content.
     */
    private void startNewContainer() {
        Canvas newCont = new Canvas();
        newCont.setTransform(this.currentContainer.getMatrix());
        ((CompositeElement) this.currentContainer.getParent()).addChild(newCont);
        this.currentContainer = newCont;
    }

    /**
     * When filled, objectId is used directly as the colour value of a solid brush. Otherwise the
     * table's Fill2 entry for that id is converted to a brush.
     */
    private Brush2 createPaint(boolean filled, int objectId) {
        return filled ? new SolidBrush2(new Color2(objectId)) : EmfPlusBrushConverter.createBrush(this.objectTable.getFont(objectId));
    }

    /**
     * The pen comes from the table's Section entry; no brush is set.
     */
    private void appendShapeWithStyle(GraphicsPath2 graphicsPath, int objectId) {
        Pen2 pen = PenRecordConverter.createStrokePen(this.objectTable.getBlock(objectId));
        this.appendShape(graphicsPath, pen, null);
    }

    private void appendShapeWithFill(GraphicsPath2 graphicsPath, boolean filled, int objectId) {
        Brush2 brush = this.createPaint(filled, objectId);
        this.appendShape(graphicsPath, null, brush);
    }

    /**
     * Exactly one of pen and brush is non-null in the callers. The shape takes the state's result
     * transform and joins the current container.
     */
    private void appendShape(GraphicsPath2 graphicsPath, Pen2 penPaint, Brush2 brushPaint) {
        graphicsPath.setPen(penPaint);
        graphicsPath.setBrush(brushPaint);
        Matrix2 mat = this.currentState.getResultPath();
        graphicsPath.setTransform(mat);
        this.currentContainer.addChild(graphicsPath);
    }

    private void appendPathWithStyle(PathFigure path, int objectId) {
        Pen2 pen = PenRecordConverter.createStrokePen(this.objectTable.getBlock(objectId));
        this.appendPath(path, pen, null);
    }

    private void appendPathWithFill(PathFigure path, boolean filled, int objectId) {
        Brush2 brush = this.createPaint(filled, objectId);
        this.appendPath(path, null, brush);
    }

    /**
     * Wraps the single figure in a new GraphicsPath2, which takes the paint and the state's result
     * transform.
     */
    private void appendPath(PathFigure path, Pen2 pen, Brush2 brush) {
        GraphicsPath2 g = new GraphicsPath2();
        g.addChild(path);
        g.setPen(pen);
        g.setBrush(brush);
        Matrix2 mat = this.currentState.getResultPath();
        g.setTransform(mat);
        this.currentContainer.addChild(g);
    }

    /**
     * Builds a pie: the arc, then a line between the centre and the arc's start point, then the
     * figure is closed.
     */
    private PathFigure buildEllipsePath(FloatRectangle rect, float angle, float sweep) {
        PathFigure path = new PathFigure();
        float centerX = rect.getX() + rect.getWidth() / 2.0F;
        float centerY = rect.getY() + rect.getHeight() / 2.0F;
        path.addGeometry(new ArcSegmentFactory(rect, angle, sweep));
        // If the arc produced no segment, the zero point is used as the start; otherwise the first
        // child is read as a Bezier segment.
        Point2 start = path.getChildCount() > 0 ? ((BezierSegment2) path.getChild(0)).getCurve().getStartPoint() : Point2.zero();
        path.addLine(new Point2(centerX, centerY), start);
        path.setClosed(true);
        return path;
    }
}
