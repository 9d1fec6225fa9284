/*
 * Records drawing operations as record objects in one ordered list, then wraps that list in an
 * EmfRasterImage through buildResult. The constructor fills a DeviceContext, and reset puts a
 * header record built from it at element 0, followed by three fixed records. Each drawing,
 * transform or binding call then appends one record through addOperation, while emitRun and
 * addPreamble insert at a given position instead. setBlendMode keeps the selected clip, paint and
 * font indices up to date, and drawString reads the font at fontIndex. Images passed to
 * drawEncoded add grouped array records and set restorePending, so flush appends a closing group
 * before delegating to the superclass.
 */
package com.belvovio.signature.internal.pagecontent;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.engine.render.drawing.graphics.arrays2.MathHelper;
import com.belvovio.signature.internal.engine.render.drawing.graphics.brushes.ObjectRecord;
import com.belvovio.signature.internal.imaging.core.common.metafiles.converters.LogFontConverter;
import com.belvovio.signature.internal.imaging.core.common.metafiles.converters.RectangleTransforms;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfElementList;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRasterImage;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.RectangleHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.engine.render.drawing.graphics.imaging2.BoundsHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ClipRegion;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsPath2;
import com.belvovio.signature.internal.engine.render.drawing.graphics.imaging2.Matrix2;
import com.belvovio.signature.internal.drawing.text.core.records.Coordinates;
import com.belvovio.signature.internal.drawing.text.core.records.DeviceContext;
import com.belvovio.signature.internal.drawing.text.core.records.LogFont;
import com.belvovio.signature.internal.engine.render.drawing.graphics.objects.PaintObject;
import com.belvovio.signature.internal.drawing.text.core.records.Polygon;
import com.belvovio.signature.internal.drawing.text.core.records.PolygonHeader;
import com.belvovio.signature.internal.drawing.text.core.records.Position2;
import com.belvovio.signature.internal.drawing.text.core.records.Region2;
import com.belvovio.signature.internal.drawing.text.core.records.TextRecord;
import com.belvovio.signature.internal.drawing.convert.PathConverter;
import com.belvovio.signature.internal.c.a.a.g.records3.ArrayRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.BinaryRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.BrushRecord2;
import com.belvovio.signature.internal.c.a.a.g.records3.BufferRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ClipRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ConstantRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.CountRecord2;
import com.belvovio.signature.internal.c.a.a.g.records3.CountedRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.FillRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.FontRecord2;
import com.belvovio.signature.internal.c.a.a.g.records3.FrameRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.GridRecordA;
import com.belvovio.signature.internal.c.a.a.g.records3.ImageBoundsRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.IndexRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.IndexedRecordB;
import com.belvovio.signature.internal.c.a.a.g.records3.IndexedRecordC;
import com.belvovio.signature.internal.c.a.a.g.records3.IntArrayRecordB;
import com.belvovio.signature.internal.c.a.a.g.records3.IntValueRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.IntValueRecordF;
import com.belvovio.signature.internal.c.a.a.g.records3.IntValueRecordI;
import com.belvovio.signature.internal.c.a.a.g.records3.ItemRecordA;
import com.belvovio.signature.internal.c.a.a.g.records3.ItemRecordB;
import com.belvovio.signature.internal.c.a.a.g.records3.ItemRecordC;
import com.belvovio.signature.internal.c.a.a.g.records3.ItemRecordD;
import com.belvovio.signature.internal.c.a.a.g.records3.KeyRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.LengthRecord2;
import com.belvovio.signature.internal.c.a.a.g.records3.MaskRecord;
import com.belvovio.signature.internal.engine.render.drawing.graphics.records3.ModeRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.PenRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.PieRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ShapeRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ShapeRecord2;
import com.belvovio.signature.internal.c.a.a.g.records3.SizeRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.SizeRecord2;
import com.belvovio.signature.internal.c.a.a.g.records3.StyleRecordE;
import com.belvovio.signature.internal.c.a.a.g.records3.StyleRecordH;
import com.belvovio.signature.internal.c.a.a.g.records3.TransformRecord3;
import com.belvovio.signature.internal.c.a.a.g.records3.TripleBufferRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.TripleMatrixRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.TripleMatrixRecordAlt;
import com.belvovio.signature.internal.c.a.a.g.records4.Bounds;
import com.belvovio.signature.internal.c.a.a.g.records4.Bytes;
import com.belvovio.signature.internal.c.a.a.g.records4.Layer;
import com.belvovio.signature.internal.c.a.a.g.records4.Path2;
import com.belvovio.signature.internal.engine.render.drawing.graphics.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.ColorRecord;
import com.belvovio.signature.internal.c.a.a.g.records5.Flags;
import com.belvovio.signature.internal.c.a.a.g.records5.LockedRecord;
import com.belvovio.signature.internal.c.a.a.g.records5.Properties2;
import com.belvovio.signature.internal.c.a.a.g.records5.TextStyleRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.engine.imaging.core.graphics.metafile.IndexAssigner;
import com.belvovio.signature.internal.engine.imaging.core.graphics.metafile.PathRenderer;
import com.belvovio.signature.internal.c.a.a.g.rotation.ShapeRotation;
import com.belvovio.signature.internal.vendor.graphics.drawing.rendering.transforms.AffineTransforms;
import com.belvovio.signature.internal.engine.render.drawing.system.BaseFilter;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class PageContentBuilder extends OperationBuffer {
    /**
     * Drawing context built once in the constructor and attached to the header record on every
     * reset, so one builder reuses it across resets.
     */
    private DeviceContext documentInfo;
    /**
     * Ordered record list. Element 0 is always the header record added by reset, which buildResult
     * casts back and updates.
     */
    private EmfElementList items4;
    /**
     * Rectangle taken from the most recent setClip. beginFigure and closeFigure copy it into their
     * records, and reset empties it.
     */
    private Rectangle2 bounds = new Rectangle2();
    /**
     * Currently selected indices, set to fixed starting values by reset and changed by
     * setBlendMode. drawString looks up its LogFont through fontIndex.
     */
    private int clipIndex;
    private int paintIndex;
    private int fontIndex;
    /**
     * Held only through its getter and setter here.
     */
    private ScaleHandler scaleHandler;
    /**
     * Shared by the preamble's TextStyleRecord and by every image Layer built in addImageXObject.
     */
    private final Bounds resources;
    /**
     * Per-image counter written as a byte into each image group; reset sets it back to 0.
     */
    private int xObjectId = 0;
    /**
     * Set once an image preamble has been inserted, so that flush knows to append the matching
     * closing group.
     */
    private boolean restorePending = false;

    /**
     * The window extent is the bounds scaled from template size to page size, and the viewport
     * extent is the unscaled bounds. The template and page sizes are then stored as given, and
     * reset runs last because it needs documentInfo to be set.
     */
    public PageContentBuilder(Rectangle2 bounds, Size2 templateSize, Size2 pageSize) {
        Bounds resources = new Bounds();
        resources.setMaxValue(1);
        resources.setMinValue(900097);
        this.resources = resources;

        DeviceContext deviceContex = new DeviceContext();
        deviceContex.copyWindowExtentTo(RectangleHelper.scaleRect(bounds, templateSize, pageSize));
        deviceContex.copyViewportExtentTo(bounds);
        deviceContex.copyPenObjectTo(templateSize);
        deviceContex.copyBrushObjectTo(pageSize);
        deviceContex.setMapMode(1179469088);
        this.documentInfo = deviceContex;
        this.reset();
    }

    public ScaleHandler getScaleHandler() {
        return this.scaleHandler;
    }

    public void setScaleHandler(ScaleHandler value) {
        this.scaleHandler = value;
    }

    public static abstract class ScaleHandler extends BaseFilter {
        public abstract void onScale(float newScale);
    }

    @Override
    public void reset() {
        // Clears superclass state first, then replaces the record list, so records from an earlier
        // build are dropped rather than mixed in.
        super.reset();
        this.xObjectId = 0;
        this.restorePending = false;
        this.items4 = new EmfElementList();
        // The header must be the first record, because buildResult reads element 0 as a
        // BinaryRecord.
        BinaryRecord headerRecord = new BinaryRecord();
        headerRecord.setDescriptor(this.documentInfo);
        this.addOperation(headerRecord);

        CountRecord2 countRecord = new CountRecord2();
        countRecord.setCount(1);
        this.addOperation(countRecord);

        IndexedRecordC slotRecord = new IndexedRecordC();
        slotRecord.setSlot(24);
        this.addOperation(slotRecord);

        IntValueRecordF valueRecord = new IntValueRecordF();
        valueRecord.setValue(13);
        this.addOperation(valueRecord);
        // An empty rectangle means figure records carry no clip until setClip is called.
        Rectangle2.emptyCopy().copyTo(this.bounds);
        this.clipIndex = -2147483641;
        this.paintIndex = 0x80000000;
        this.fontIndex = -2147483635;
    }

    public void setLineWidth(int width) {
        LengthRecord2 lengthRecord = new LengthRecord2();
        lengthRecord.setLength(width);
        this.addOperation(lengthRecord);
    }

    /**
     * Records the end point and then moves the current position there. fillPolygonBounds later
     * reads that position as the starting corner of its bounds.
     */
    @Override
    public void emitLine(int x, int y) {
        BufferRecord bufferRecord = new BufferRecord();
        bufferRecord.copyBufferInto(new Point2(x, y));
        this.addOperation(bufferRecord);
        this.setPosition(x, y);
    }

    @Override
    public void emitMove(int x, int y) {
        CountedRecord countedRecord = new CountedRecord();
        countedRecord.copyBrushTo(new Point2(x, y));
        this.addOperation(countedRecord);
        this.setPosition(x, y);
    }

    /**
     * ShapeRotation returns two points through single-element arrays. They are copied back into
     * locals and stored in the record together with the rectangle.
     */
    public void drawTransformedRect(Rectangle2 layertemPtr, float aligncenter, float lineStipple) {
        Point2 point2 = new Point2();
        Point2 template = new Point2();
        Point2[] pointp = new Point2[]{point2};
        Point2[] templatep = new Point2[]{template};
        ShapeRotation.computeRotatedPoints(layertemPtr, aligncenter, lineStipple, pointp, templatep);
        pointp[0].copyTo(point2);
        templatep[0].copyTo(template);
        TripleMatrixRecord matrixRecord = new TripleMatrixRecord();
        matrixRecord.copyTransformTo(layertemPtr);
        matrixRecord.copyFirstMatrixTo(point2);
        matrixRecord.copySecondMatrixTo(template);
        this.addOperation(matrixRecord);
    }

    /**
     * Same as drawTransformedRect but with the alternate record type. It also makes the second
     * computed point the current point, so later line or bounds calls continue from there.
     */
    public void drawTransformedRectStroke(Rectangle2 layertemPtr, float aligncenter, float lineStipple) {
        Point2 point2 = new Point2();
        Point2 template = new Point2();
        Point2[] pointp = new Point2[]{point2};
        Point2[] templatep = new Point2[]{template};
        ShapeRotation.computeRotatedPoints(layertemPtr, aligncenter, lineStipple, pointp, templatep);
        pointp[0].copyTo(point2);
        templatep[0].copyTo(template);
        TripleMatrixRecordAlt matrixRecord = new TripleMatrixRecordAlt();
        matrixRecord.copyTransformTo(layertemPtr);
        matrixRecord.copyFirstMatrixTo(point2);
        matrixRecord.copySecondMatrixTo(template);
        this.addOperation(matrixRecord);
        this.setPoint(template);
    }

    public void clipToRect(Rectangle2 templatePtr) {
        TransformRecord3 transformRecord = new TransformRecord3();
        transformRecord.copyTransformTo(templatePtr);
        this.addOperation(transformRecord);
    }

    /**
     * Same point computation as drawTransformedRect, stored in a TripleBufferRecord instead.
     */
    public void drawTransformedPath(Rectangle2 layertemPtr, float aligncenter, float lineStipple) {
        Point2 point2 = new Point2();
        Point2 template = new Point2();
        Point2[] pointp = new Point2[]{point2};
        Point2[] templatep = new Point2[]{template};
        ShapeRotation.computeRotatedPoints(layertemPtr, aligncenter, lineStipple, pointp, templatep);
        pointp[0].copyTo(point2);
        templatep[0].copyTo(template);
        TripleBufferRecord bufferRecord = new TripleBufferRecord();
        bufferRecord.copyInto(layertemPtr);
        bufferRecord.copyFirstInto(point2);
        bufferRecord.copySecondInto(template);
        this.addOperation(bufferRecord);
    }

    /**
     * Does nothing for a null or empty array. An empty bounds argument is replaced by the points'
     * bounds, and the result is written back into the caller's rectangle.
     */
    public void strokePolygon(Point2[] points, Rectangle2 bounds) {
        if ((points == null) || (points.length == 0)) return;
        if (bounds.isEmpty()) {
            BoundsHelper.computeBounds(points).copyTo(bounds);
        }

        // Bounds that fit in 16 bits use the compact record
        if ((-32768 <= bounds.getLeft()) && (bounds.getRight() <= 32767)
                && (-32768 <= bounds.getTop()) && (bounds.getBottom() <= 32767)) {
            ItemRecordB record = new ItemRecordB();
            record.setItems(points);
            record.writeHeader(bounds.copy());
            this.addOperation(record);
        } else {
            ItemRecordA record = new ItemRecordA();
            record.setItems(points);
            record.writeHeader(bounds.copy());
            this.addOperation(record);
        }
    }

    /**
     * Does nothing for a null or empty set. Unlike the single-polygon methods, the bounds are used
     * as given and never computed.
     */
    public void drawPolygonSet(Point2[][] polygons, Rectangle2 bounds) {
        if ((polygons == null) || (polygons.length == 0)) return;
        GridRecordA gridRecord = new GridRecordA();
        gridRecord.setGrid(polygons);
        gridRecord.writeHeader(bounds.copy());
        this.addOperation(gridRecord);
    }

    /**
     * Only the local variable is reassigned when bounds are computed, so, unlike strokePolygon,
     * the caller's empty rectangle is left unchanged.
     */
    public void fillPolygon(Point2[] points, Rectangle2 template) {
        if ((points == null) || (points.length == 0)) return;
        if (template.isEmpty()) {
            template = BoundsHelper.computeBounds(points);
        }
        // Bounds that fit in 16 bits use the compact record
        if ((-32768 <= template.getLeft()) && (template.getRight() <= 32767)
                && (-32768 <= template.getTop()) && (template.getBottom() <= 32767)) {
            ItemRecordD record = new ItemRecordD();
            record.setItems(points);
            record.writeHeader(template);
            this.addOperation(record);
        } else {
            ItemRecordC record = new ItemRecordC();
            record.setItems(points);
            record.writeHeader(template);
            this.addOperation(record);
        }
    }

    /**
     * Bounds come from computeBounds, which includes the current position, so the recorded
     * rectangle spans from the current point through every given point. At least one point is
     * needed, because the last element becomes the new current point.
     */
    public void fillPolygonBounds(Point2[] points) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        int[] leftRef = {left};
        int[] topRef = {top};
        int[] rightRef = {right};
        int[] bottomRef = {bottom};
        // The single-element arrays act as out-parameters and are unpacked into the four locals
        // right after the call.
        this.computeBounds(points, leftRef, topRef, rightRef, bottomRef);
        left = leftRef[0];
        top = topRef[0];
        right = rightRef[0];
        bottom = bottomRef[0];

        // Bounds that fit in 16 bits use the compact record
        if ((-32768 <= left) && (right <= 32767)
                && (-32768 <= top) && (bottom <= 32767)) {
            FillRecord record = new FillRecord();
            record.setItems(points);
            // Converts corners to x, y, width and height. With corners (5,0) and (30,20) this
            // gives the rectangle (5, 0, 25, 20).
            record.writeHeader(new Rectangle2(left, top, right - left, bottom - top));
            this.addOperation(record);
        } else {
            ClipRecord record = new ClipRecord();
            record.setItems(points);
            record.writeHeader(new Rectangle2(left, top, right - left, bottom - top));
            this.addOperation(record);
        }

        this.setPoint(points[points.length - 1]);
    }

    @Override
    public void beginFigure() {
        // Uses the clip rectangle as it stands at this call, so a later setClip changes only later
        // figure records.
        MaskRecord maskRecord = new MaskRecord();
        maskRecord.copyBoundsTo(this.bounds);
        this.addOperation(maskRecord);
    }

    @Override
    public void closeFigure() {
        FrameRecord frameRecord = new FrameRecord();
        frameRecord.copyBoundsTo(this.bounds);
        this.addOperation(frameRecord);
    }

    @Override
    public void drawString(String text, Point2 position, float fontSize) {
        TextRecord textRecord = new TextRecord();
        textRecord.setText(text);
        textRecord.copyPositionTo(position);
        LogFont logFont = (LogFont) this.getItemAt(this.fontIndex);
        logFont.setEscapement(TypeUtils.toInt(MathHelper.roundHalfEven(fontSize * 10)));
        FloatSize textSize = LogFontConverter.createFont(logFont).measure(text);
        Rectangle2 textBounds = new Rectangle2(position.getX(), position.getY(), TypeUtils.toInt(textSize.getWidth()), TypeUtils.toInt(textSize.getHeight()));
        PieRecord pieRecord = new PieRecord();
        pieRecord.copyOriginTo(textBounds);
        pieRecord.setArea(textRecord);
        pieRecord.setFlags(1);
        pieRecord.setX(1f);
        pieRecord.setY(1f);
        this.addOperation(pieRecord);
    }

    @Override
    public void drawImage(ByteBuffers buffers, Rectangle2 template, Rectangle2 template2) {
        // The target rectangle serves as both the bounds and the target, with template2 as the
        // source. The pivot and rotation values are fixed constants.
        ImageBoundsRecord imageRecord = new ImageBoundsRecord();
        imageRecord.copyBoundsTo(template);
        imageRecord.setClip(buffers);
        imageRecord.loadTargetRect(template);
        imageRecord.loadSourceRect(template2);
        imageRecord.setPivotX(-1);
        imageRecord.setPivotY(0);
        imageRecord.setRotation(13369376);
        this.addOperation(imageRecord);
    }

    @Override
    public void setStyle(ClipRegion clipRegion) {
        // Converts the region into a Polygon and stores it with the fixed value 5, the same value
        // save uses.
        FontRecord2 fontRecord = new FontRecord2();
        Polygon polygon = PathConverter.convertPath(clipRegion);
        fontRecord.setFont(polygon);
        fontRecord.setSize5(5);
        this.addOperation(fontRecord);
    }

    @Override
    public void save() {
        // Emits the same record type as setStyle, but with a polygon that has a zero count and no
        // points.
        FontRecord2 fontRecord = new FontRecord2();
        fontRecord.setFont(new Polygon());
        fontRecord.getFont().setHeader(new PolygonHeader());
        fontRecord.getFont().getHeader().setCount(0);
        fontRecord.getFont().setPoints(new Rectangle2[0]);
        fontRecord.setSize5(5);
        this.addOperation(fontRecord);
    }

    @Override
    public void setBlendMode(int mode) {
        // The four listed values go straight to paintIndex or clipIndex. Any other value is looked
        // up in the list, and the matching index is updated by the object's type. Either way an
        // IndexRecord with the value is always emitted, even when no index changes.
        switch (mode) {
            case -2147483643:
            case -2147483630:
                this.paintIndex = mode;
                break;
            case -2147483640:
            case -2147483629:
                this.clipIndex = mode;
                break;
            default:
                CloneableObject object = this.getItemAt(mode);
                // PaintObject and ObjectRecord both count as paint, Coordinates as clip and
                // LogFont as font. Any other type leaves all three indices unchanged.
                if ((TypeUtils.isInstance(object, PaintObject.class))
                        || (TypeUtils.isInstance(object, ObjectRecord.class))) {
                    this.paintIndex = mode;
                } else if (TypeUtils.isInstance(object, Coordinates.class)) {
                    this.clipIndex = mode;
                } else if (TypeUtils.isInstance(object, LogFont.class)) {
                    this.fontIndex = mode;
                }
                break;
        }
        IndexRecord indexRecord = new IndexRecord();
        indexRecord.setIndex(mode);
        this.addOperation(indexRecord);
    }

    @Override
    public void setTransform(Matrix2 value) {
        // A null transform is recorded as a new default Matrix2. Otherwise the record gets
        // AffineTransforms.copy of the value.
        if (value == null) {
            ShapeRecord2 shapeRecord = new ShapeRecord2();
            shapeRecord.setTransform(new Matrix2());
            this.addOperation(shapeRecord);
        } else {
            ShapeRecord2 shapeRecord = new ShapeRecord2();
            shapeRecord.setTransform(AffineTransforms.copy(value));
            this.addOperation(shapeRecord);
        }
    }

    /**
     * Emits nothing for a null or identity matrix. Otherwise it records a copy with 3 for
     * InsertMode.Append and 2 for every other mode.
     */
    public void appendColorSpace(Matrix2 xform, InsertMode insertMode) {
        if ((xform == null) || AffineTransforms.isIdentity(xform)) {
            return;
        }
        SizeRecord2 sizeRecord = new SizeRecord2();
        sizeRecord.setTransform(AffineTransforms.copy(xform));
        sizeRecord.setSize3(insertMode == InsertMode.Append ? 3 : 2);
        this.addOperation(sizeRecord);
    }

    public void setFontResource(PaintObject paint, int handle) {
        KeyRecord keyRecord = new KeyRecord();
        keyRecord.setKeyData(paint);
        keyRecord.setKeyType(handle);
        this.addOperation(keyRecord);
    }

    public void setXObject(int apgeIndex, ByteBuffers buffers, int image) {
        StyleRecordE styleRecord = new StyleRecordE();
        styleRecord.setCount(apgeIndex);
        styleRecord.setBrush(buffers);
        styleRecord.setValue(image);
        this.addOperation(styleRecord);
    }

    /**
     * Region2 values get a BrushRecord2, and every other Coordinates value is cast to Position2
     * for a StyleRecordH.
     */
    public void setTextFont(Coordinates coordinates, int fillMode) {
        if (TypeUtils.isInstance(coordinates, Region2.class)) {
            BrushRecord2 brushRecord = new BrushRecord2();
            brushRecord.setBrush(TypeUtils.cast(coordinates, Region2.class));
            brushRecord.setIndex(fillMode);
            this.addOperation(brushRecord);
        } else {
            StyleRecordH styleRecord = new StyleRecordH();
            styleRecord.setFont(TypeUtils.cast(coordinates, Position2.class));
            styleRecord.setValue(fillMode);
            this.addOperation(styleRecord);
        }
    }

    public void setPatternResource(LogFont font, int fillMode) {
        PenRecord penRecord = new PenRecord();
        penRecord.setPen(font);
        penRecord.setIndex(fillMode);
        this.addOperation(penRecord);
    }

    @Override
    public void bind(Object value, int fillMode) {
        if (TypeUtils.isInstance(value, PaintObject.class)) {
            this.setFontResource((PaintObject) value, fillMode);
        } else if (TypeUtils.isInstance(value, ObjectRecord.class)) {
            ObjectRecord objectRecord = TypeUtils.cast(value, ObjectRecord.class);
            // An ObjectRecord passes on its own index and pen, with fillMode as the value.
            this.setXObject(objectRecord.getIndex(), objectRecord.getPen(), fillMode);
        } else if (TypeUtils.isInstance(value, Coordinates.class)) {
            this.setTextFont((Coordinates) value, fillMode);
        } else if (TypeUtils.isInstance(value, LogFont.class)) {
            this.setPatternResource((LogFont) value, fillMode);
        }
    }

    @Override
    public void setValue(int value) {
        IntValueRecord valueRecord = new IntValueRecord();
        valueRecord.setValue(value);
        this.addOperation(valueRecord);
    }

    @Override
    public void setMode(int mode) {
        ModeRecord modeRecord = new ModeRecord();
        modeRecord.setMode(mode);
        this.addOperation(modeRecord);
    }

    @Override
    public void setCount(int count) {
        CountRecord2 countRecord = new CountRecord2();
        countRecord.setCount(count);
        this.addOperation(countRecord);
    }

    @Override
    public void setSize(int size) {
        SizeRecord sizeRecord = new SizeRecord();
        sizeRecord.setSize(size);
        this.addOperation(sizeRecord);
    }

    @Override
    public void setClip(GraphicsPath2 clipPath) {
        RectangleF2 rectangleF2 = new RectangleF2();
        RectangleF2[] rectp = new RectangleF2[]{rectangleF2};
        PathRenderer.render(clipPath, this, rectp);
        rectp[0].copyTo(rectangleF2);
        RectangleTransforms.toRectF(rectangleF2).copyTo(this.bounds);
    }

    public void beginNothing() {
        this.addOperation(new ConstantRecord());
    }

    public void closePath() {
        this.addOperation(new ShapeRecord());
    }

    public void endPath() {
        IndexedRecordB slotRecord = new IndexedRecordB();
        slotRecord.setSlot(-1);
        this.addOperation(slotRecord);
    }

    /**
     * Counts every record, the header and inserted groups included.
     */
    @Override
    public int getLimit() {
        return this.items4.size();
    }

    public void addOperation(BaseRecord operation) {
        this.items4.addItem(operation);
    }

    @Override
    public void flush() {
        // The closing image group must come before the final IntArrayRecordB and before the
        // superclass flush runs.
        this.addResetOperation();
        this.addOperation(new IntArrayRecordB());
        super.flush();
    }

    @Override
    public boolean drawEncoded(byte[] data, Rectangle2 bounds) {
        if (this.addImageXObject(data, bounds)) {
            this.addPreamble();
            return true;
        } else {
            return false;
        }
    }

    public EmfRasterImage buildResult() {
        // Relies on reset having put the header at element 0. Both counts are cast to short, so a
        // list with more than 32767 records wraps to a negative count.
        BinaryRecord headerRecord = (BinaryRecord) this.items4.get_Item(0);
        headerRecord.getDescriptor().setRecordCount((short) this.items4.size());
        // The handle count is the superclass count plus one.
        headerRecord.getDescriptor().setHandleCount((short) (this.getCount() + 1));
        EmfRasterImage image = new EmfRasterImage();
        image.setRasterSource((BinaryRecord) this.items4.get_Item(0));
        image.setPages(this.items4);
        return image;
    }

    @Override
    protected void applyOrder(int[] order) {
        IndexAssigner.remapIndices(this.items4, order);
    }

    @Override
    protected void emitRun(int count, int value) {
        IntValueRecordI valueRecord = new IntValueRecordI();
        valueRecord.setValue(value);
        this.items4.insertItem(count, valueRecord);
    }

    /**
     * Starts from the current position and widens to each point. The else-if is enough because a
     * value below the minimum cannot also be above the maximum, since right never drops below
     * left.
     */
    private void computeBounds(Point2[] points, int[] left, int[] top, int[] right, int[] bottom) {
        left[0] = this.getX();
        top[0] = this.getY();
        right[0] = left[0];
        bottom[0] = top[0];

        for (int i = 0; i < points.length; i++) {
            Point2 copy = points[i];
            // Trace: from (10,10), the point (5,20) gives left 5 and bottom 20, then (30,0) gives
            // right 30 and top 0.
            if (left[0] > copy.getX()) {
                left[0] = copy.getX();
            } else if (right[0] < copy.getX()) {
                right[0] = copy.getX();
            }

            if (top[0] > copy.getY()) {
                top[0] = copy.getY();
            } else if (bottom[0] < copy.getY()) {
                bottom[0] = copy.getY();
            }
        }
    }

    /**
     * Inserts the preamble group right after the header, or appends it when the list holds a
     * single record. It returns early when element 1 is already an ArrayRecord, so later images
     * after the first do not add it again.
     */
    private void addPreamble() {
        int index = 0;
        if (this.items4.size() > 1) {
            if (TypeUtils.isInstance(this.items4.get_Item(1), ArrayRecord.class)) {
                return;
            }
            index = 1;
        }

        // Fixed style values on the shared resources object. The group ends with a LockedRecord,
        // like every image group.
        TextStyleRecord textStyleRecord = new TextStyleRecord(new BaseRecord2());
        textStyleRecord.setWeight(96);
        textStyleRecord.setExtent(96);
        textStyleRecord.setEnabled(true);
        textStyleRecord.setFlags(1);
        textStyleRecord.setAttributes((short) 1);
        textStyleRecord.setLocked(true);
        textStyleRecord.setStyle(this.resources);

        ArrayRecord arrayRecord = new ArrayRecord(new BaseRecord());
        arrayRecord.setCode(70);
        arrayRecord.setValue(726027589);
        arrayRecord.setItems(new BaseRecord2[2]);
        arrayRecord.getItems()[0] = textStyleRecord;
        arrayRecord.getItems()[1] = new LockedRecord(new BaseRecord2());

        if (index != 0) {
            this.items4.insertItem(1, arrayRecord);
        } else {
            this.items4.addItem(arrayRecord);
        }

        // Tells flush, through addResetOperation, to close this preamble.
        this.restorePending = true;
    }

    private void addResetOperation() {
        // Adds nothing unless a preamble was inserted. The group uses the same code and value as
        // the other groups but holds a single Flags item.
        if (!this.restorePending) return;
        ArrayRecord arrayRecord = new ArrayRecord(new BaseRecord());
        arrayRecord.setCode(70);
        arrayRecord.setValue(726027589);
        arrayRecord.setItems(new BaseRecord2[1]);
        arrayRecord.getItems()[0] = new Flags(new BaseRecord2());
        this.items4.addItem(arrayRecord);
    }

    private boolean addImageXObject(byte[] data, Rectangle2 bounds) {
        // The image is decoded only to read its size, and both the image and the stream are
        // disposed in finally blocks even when reading fails.
        MemoryStream2 stream = new MemoryStream2(data);
        IntSize result;
        try {
            RasterImageBase rasterImage = RasterImageBase.fromStream(stream);
            try {
                result = rasterImage.getSize();
            } finally {
                rasterImage.dispose();
            }
        } finally {
            stream.dispose();
        }

        Bytes bytes = new Bytes();
        bytes.setData(data);
        Path2 path = new Path2();
        path.setEndY(1);
        path.setSource(bytes);
        // For a 100 × 50 image, startX is 50, segments is 100 and endX is 400.
        path.setStartX(result.getHeight());
        path.setSegments(result.getWidth());
        path.setEndX(result.getWidth() * 4);
        path.setStartY(0);
        Layer layer = new Layer();
        layer.setOrder(1);
        layer.setContent(path);
        layer.setContent(this.resources);
        ColorRecord colorRecord = new ColorRecord(new BaseRecord2());
        colorRecord.setPalette(layer);
        // Both records carry the same id byte. Because the id is cast to byte, id 300 becomes 44.
        colorRecord.setLowByte((byte) this.xObjectId);
        colorRecord.setAlpha((byte) 5);
        Properties2 properties = new Properties2(new BaseRecord2());
        properties.setEnabled(true);
        properties.setValue(-1);
        properties.copyFirstTo(RectangleF2.fromRectangle(bounds));
        properties.setCount(2);
        properties.setLowByte((byte) this.xObjectId);
        ArrayRecord arrayRecord = new ArrayRecord(new BaseRecord());
        arrayRecord.setCode(70);
        arrayRecord.setValue(726027589);
        // Each image group holds a color record, a properties record and a trailing LockedRecord,
        // and is appended at the end of the list.
        arrayRecord.setItems(new BaseRecord2[3]);
        arrayRecord.getItems()[0] = colorRecord;
        arrayRecord.getItems()[1] = properties;
        arrayRecord.getItems()[2] = new LockedRecord(new BaseRecord2());
        this.items4.addItem(arrayRecord);
        // Advances the id for the next image. The method has no other return path, so drawEncoded
        // returns true whenever this completes.
        this.xObjectId++;
        return true;
    }
}
