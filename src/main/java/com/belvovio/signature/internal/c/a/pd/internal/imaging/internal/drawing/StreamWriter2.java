/*
 * Records drawing calls as an ordered list of record objects and assembles that list into an
 * EmfImage2 document. reset seeds the list with an EncryptionInfo record at index 0 followed by
 * three setup records. Each drawing, state and object method then appends one record through
 * addOperation, while the base class can insert or renumber entries through insertOperationAt and
 * applyIndexes. PNG data given to drawEncodedImage becomes comment records, with a layer header
 * placed at index 1 and a closing record added by finish. buildDocument reads the record at index
 * 0, stores the current counts in its header and hands the whole list to a new EmfImage2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.FontFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.RectangleConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.BoundsHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks.ActionWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks.AsyncTasks;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transform.MatrixFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.curves.CurveFlattener;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.PathGeometry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.MatrixHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.PathConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.PathUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pairs.OffsetPair;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.EmfImage2;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.EventNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.BitmapInfo;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ArrayInfo;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.LayerBase;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.PointInfo;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.TripleIntInfo;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.GraphicsState2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.data.ByteSource;
import com.belvovio.signature.internal.c.a.pd.internal.data.ImageSpec;
import com.belvovio.signature.internal.c.a.pd.internal.data.OneEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.data.ViewportState;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ExtCommentRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ClipPathRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.SaveStateRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.RestoreStateRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.StretchBltRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.TextElementEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.TextRunRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.LayerRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.LineStyle;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.EndOfFileRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ShadingPattern;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.FontRef;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.HeaderedAtom;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.EncryptionInfo;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.LineToTrackedRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.TrackAtom;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ClipModeRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.MoveToTrackedRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.TableRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ShortArrayRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.IntArrayRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ArrayDataRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ByteArrayRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ResetClipRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.LightingParams;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.FillPolygonLongRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.RectangleRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.StrokePolygonRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.FillPolygonRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.StrokePolygonLongRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.SetFontRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.TextAlignRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ResetStateRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.SetMapModeRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.FillModeRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.DataAtom;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.MoveRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.MiterLimitRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.LineRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.MoveRelativeRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.SetPaletteRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.SetLayoutRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.SetBkColorRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.LineRelativeRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ExtentRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.MatrixTriple;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.MovieAtom;
import com.belvovio.signature.internal.c.a.pd.internal.records.AnnotationBox;
import com.belvovio.signature.internal.c.a.pd.internal.records3.AnnotationHolder;
import com.belvovio.signature.internal.c.a.pd.internal.records.ContentItem;
import com.belvovio.signature.internal.c.a.pd.internal.records3.HeaderHolder;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.NullItem;
import com.belvovio.signature.internal.c.a.pd.internal.pngformat.PngImage2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.threading.Action;
import com.belvovio.signature.internal.c.a.pd.internal.threading.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.threading.ExecutionContext;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/**
 * Current-point tracking (getCurrentX, getCurrentY, updateCurrentPoint, addPoint), the brush table
 * read by getBrushAt and getObjectCount all come from GraphicsRecorder; this subclass turns each
 * call into a record.
 */
public class StreamWriter2 extends GraphicsRecorder {
    /**
     * Integer bounds last set by applyShading. The same instance is handed to each save and
     * restore record, and reset sets it back to empty.
     */
    private final Rectangle2 clipBounds = new Rectangle2();
    /**
     * Created once in the constructor and attached to the layer header and to every image
     * specification, so all image records share this one instance.
     */
    private final OneEraCalendar header;
    /**
     * Built once in the constructor. reset attaches it to the first record each time, and
     * buildDocument writes counts into it, so values from an earlier build stay until the next
     * build overwrites them.
     */
    private final GraphicsState2 imageInfo;
    /**
     * Index given to the next embedded image. Both the holder and the box of an image record carry
     * it, cast to byte.
     */
    private int imageCount = 0;
    /**
     * Set once a layer header has been inserted; finish checks it to decide whether to append the
     * closing comment record.
     */
    private boolean hasBitmapLayer = false;
    /**
     * Ordered record list. reset replaces it with a new list rather than clearing it.
     */
    private EventNameSet operations;
    /**
     * Brush-table id of the active text brush, read by drawText and drawGlyphs. After reset, only
     * setFontResource changes it.
     */
    private int currentFont;
    /**
     * Action stored by setListener and returned by computeIndexMap.
     */
    private StreamWriter2.DeferredAction listener;

    /**
     * Builds the fixed header state from the three arguments, then calls reset so a fresh writer
     * already holds the setup records. The rectangle and both sizes go to
     * MatrixFactory.createMatrix, and each is also passed to its own setter (text matrix, clip,
     * clip bounds).
     */
    public StreamWriter2(final Rectangle2 r, final Size2 matrixSize, final Size2 clipSize) {
        super();
        this.header = new OneEraCalendar();
        this.header.setEra(1);
        this.header.setFlags(900097);
        GraphicsState2 graphicsStateInfo = new GraphicsState2();
        graphicsStateInfo.setMatrix(MatrixFactory.createMatrix(r, matrixSize, clipSize));
        graphicsStateInfo.setTextMatrix(r);
        graphicsStateInfo.setClip(matrixSize);
        graphicsStateInfo.setClipBounds(clipSize);
        graphicsStateInfo.setStateId(1179469088);
        this.imageInfo = graphicsStateInfo;
        this.reset();
    }

    /**
     * Returns whatever setListener stored, or null if it was never called.
     */
    public StreamWriter2.DeferredAction computeIndexMap() {
        return this.listener;
    }

    public void setListener(StreamWriter2.DeferredAction value) {
        this.listener = value;
    }

    @Override
    public void reset() {
        // imageCount and hasBitmapLayer are cleared here.
        this.imageCount = 0;
        this.hasBitmapLayer = false;
        // The base class is reset before this class rebuilds its own list, bounds and font id.
        super.reset();
        // A new list drops every record from earlier use, including image records and layer
        // headers.
        this.operations = new EventNameSet();
        // This must stay the first record. buildDocument casts index 0 to EncryptionInfo, and
        // appendImageLayer inserts its header directly after it at index 1.
        EncryptionInfo record = new EncryptionInfo();
        record.setHeader(this.imageInfo);
        this.addOperation(record);
        ExtentRecord extentRecord = new ExtentRecord();
        extentRecord.setCode(1);
        this.addOperation(extentRecord);
        SetLayoutRecord setLayoutRecord = new SetLayoutRecord();
        setLayoutRecord.setSize(24);
        this.addOperation(setLayoutRecord);
        SetBkColorRecord setBkColorRecord = new SetBkColorRecord();
        setBkColorRecord.setColor(13);
        this.addOperation(setBkColorRecord);
        // Bounds stay empty until applyShading supplies a region, so save and restore records made
        // before that carry an empty rectangle.
        Rectangle2.getEmpty().CloneTo(this.clipBounds);
        // Starting font id. drawText and drawGlyphs cast the brush stored at this id to
        // TextState2, and that cast throws ClassCastException if the stored brush is of another
        // type.
        this.currentFont = -2147483635;
    }

    /**
     * Emits an absolute move without touching the tracked current point. moveToTracked is the
     * variant that also updates it.
     */
    @Override
    public void moveTo(final int x, final int y) {
        MoveRecord moveRecord = new MoveRecord();
        moveRecord.setPoint(new Point2(x, y));
        this.addOperation(moveRecord);
    }

    /**
     * Stores the target as a Size2 rather than a point. Like moveTo, it leaves the current point
     * unchanged.
     */
    @Override
    public void lineTo(final int x, final int y) {
        LineRecord lineRecord = new LineRecord();
        lineRecord.setSize(new Size2(x, y));
        this.addOperation(lineRecord);
    }

    /**
     * Offsets are recorded as given; nothing here resolves them against the current point.
     */
    @Override
    public void moveToRelative(final int x, final int y) {
        MoveRelativeRecord moveRelativeRecord = new MoveRelativeRecord();
        moveRelativeRecord.setPoint(new Point2(x, y));
        this.addOperation(moveRelativeRecord);
    }

    @Override
    public void lineToRelative(final int x, final int y) {
        LineRelativeRecord lineRelativeRecord = new LineRelativeRecord();
        lineRelativeRecord.setSize(new Size2(x, y));
        this.addOperation(lineRelativeRecord);
    }

    /**
     * Appends a fill-mode record carrying the code unchanged.
     */
    public void getStateEntry(final int code) {
        FillModeRecord fillModeRecord = new FillModeRecord();
        fillModeRecord.setMode(code);
        this.addOperation(fillModeRecord);
    }

    /**
     * Records the move, then passes the same coordinates to the inherited updateCurrentPoint,
     * which the untracked moveTo never calls.
     */
    @Override
    public void moveToTracked(final int x, final int y) {
        MoveToTrackedRecord moveToTrackedRecord = new MoveToTrackedRecord();
        moveToTrackedRecord.setPoint(new Point2(x, y));
        this.addOperation(moveToTrackedRecord);
        this.updateCurrentPoint(x, y);
    }

    /**
     * Same pattern as moveToTracked, but for a line: the record is added first, then
     * updateCurrentPoint receives the endpoint.
     */
    @Override
    public void lineToTracked(final int x, final int y) {
        LineToTrackedRecord lineToTrackedRecord = new LineToTrackedRecord();
        lineToTrackedRecord.setPoint(new Point2(x, y));
        this.addOperation(lineToTrackedRecord);
        this.updateCurrentPoint(x, y);
    }

    /**
     * computeArcPoints returns the start and end points through one-element arrays. They are
     * copied back into pt1 and pt2 and stored with the bounding rectangle; the angles themselves
     * are not kept in the record.
     */
    @Override
    public void addArc(final Rectangle2 r, final float startAngle, final float sweepAngle) {
        Point2 pt1 = new Point2();
        Point2 pt2 = new Point2();
        Point2[] point5 = new Point2[]{pt1};
        Point2[] point6 = new Point2[]{pt2};
        CurveFlattener.computeArcPoints(r, startAngle, sweepAngle, point5, point6);
        point5[0].CloneTo(pt1);
        point6[0].CloneTo(pt2);
        V4Header v4Header = new V4Header();
        v4Header.setBounds(r);
        v4Header.setStart(pt1);
        v4Header.setEnd(pt2);
        this.addOperation(v4Header);
    }

    /**
     * Computes the arc points the same way as addArc but stores them in a MatrixTriple record.
     * Afterwards the end point is handed to addPoint, which addArc and addPie do not do.
     */
    @Override
    public void addChord(final Rectangle2 r, final float startAngle, final float sweepAngle) {
        Point2 pt1 = new Point2();
        Point2 pt2 = new Point2();
        Point2[] point5 = new Point2[]{pt1};
        Point2[] point6 = new Point2[]{pt2};
        CurveFlattener.computeArcPoints(r, startAngle, sweepAngle, point5, point6);
        point5[0].CloneTo(pt1);
        point6[0].CloneTo(pt2);
        MatrixTriple matrixTriple = new MatrixTriple();
        matrixTriple.setMatrix(r);
        matrixTriple.setFirstVector(pt1);
        matrixTriple.setSecondVector(pt2);
        this.addOperation(matrixTriple);
        this.addPoint(pt2);
    }

    /**
     * Records the rectangle in a TextElementEnumerator record. clipBounds is not touched here;
     * only applyShading and reset change it.
     */
    @Override
    public void clipToRect(final Rectangle2 r) {
        TextElementEnumerator textElementEnumerator = new TextElementEnumerator();
        textElementEnumerator.setRect(r);
        this.addOperation(textElementEnumerator);
    }

    /**
     * Same arc-point computation as addArc, stored in a TrackAtom record. The end point is not
     * passed on to addPoint.
     */
    @Override
    public void addPie(final Rectangle2 r, final float startAngle, final float sweepAngle) {
        Point2 pt = new Point2();
        Point2 pt2 = new Point2();
        Point2[] point5 = new Point2[]{pt};
        Point2[] point6 = new Point2[]{pt2};
        CurveFlattener.computeArcPoints(r, startAngle, sweepAngle, point5, point6);
        point5[0].CloneTo(pt);
        point6[0].CloneTo(pt2);
        TrackAtom trackAtom = new TrackAtom();
        trackAtom.setBounds(r);
        trackAtom.setStart(pt);
        trackAtom.setEnd(pt2);
        this.addOperation(trackAtom);
    }

    @Override
    public void fillPolygon(final Point2[] p, final Rectangle2 bounds) {
        // A null or empty point array adds no record.
        if (p == null || p.length == 0) {
            return;
        }

        // An empty rectangle means no bounds were supplied. They are computed from the points and
        // copied into the caller's rectangle, so the caller sees them after return.
        if (bounds.isEmpty()) {
            BoundsHelper.getBounds(p).CloneTo(bounds);
        }
        // Bounds within the 16-bit range use the compact record
        if (-32768 <= bounds.getLeft() && bounds.getRight() <= 32767 && -32768 <= bounds.getTop() && bounds.getBottom() <= 32767) {
            FillPolygonRecord fillPolygonRecord = new FillPolygonRecord();
            fillPolygonRecord.setPoints(p);
            // The record gets a clone, so later changes to the caller's rectangle don't reach it.
            fillPolygonRecord.setBounds(bounds.Clone());
            this.addOperation(fillPolygonRecord);
        } else {
            // Any edge outside -32768..32767 lands here; for example, a right edge of 40000
            // selects the long record.
            FillPolygonLongRecord fillPolygonLongRecord = new FillPolygonLongRecord();
            fillPolygonLongRecord.setPoints(p);
            fillPolygonLongRecord.setBounds(bounds.Clone());
            this.addOperation(fillPolygonLongRecord);
        }
    }

    @Override
    public void fillPolygons(final Point2[][] pointSet, final Rectangle2 bounds) {
        // A null or empty set adds nothing. Unlike fillPolygon, an empty rectangle is not replaced
        // by computed bounds, and there is no split by coordinate range.
        if (pointSet == null || pointSet.length == 0) {
            return;
        }

        TableRecord tableRecord = new TableRecord();
        tableRecord.setTables(pointSet);
        tableRecord.setBounds(bounds.Clone());
        this.addOperation(tableRecord);
    }

    @Override
    public void strokePolygon(final Point2[] p, final Rectangle2 bounds) {
        if (p == null || p.length == 0) {
            return;
        }

        // Unlike fillPolygon, computed bounds go to a local variable and the caller's rectangle
        // stays untouched. The record also receives r itself rather than a clone.
        Rectangle2 r = bounds;
        if (r.isEmpty()) {
            r = BoundsHelper.getBounds(p);
        }
        // Same 16-bit test as fillPolygon: a left edge of -32768 with a right edge of 32767 still
        // passes, while a left edge of -32769 switches to the long record.
        if (-32768 <= r.getLeft() && r.getRight() <= 32767 && -32768 <= r.getTop() && r.getBottom() <= 32767) {
            StrokePolygonRecord strokePolygonRecord = new StrokePolygonRecord();
            strokePolygonRecord.setPoints(p);
            strokePolygonRecord.setBounds(r);
            this.addOperation(strokePolygonRecord);
        } else {
            StrokePolygonLongRecord strokePolygonLongRecord = new StrokePolygonLongRecord();
            strokePolygonLongRecord.setPoints(p);
            strokePolygonLongRecord.setBounds(r);
            this.addOperation(strokePolygonLongRecord);
        }
    }

    /**
     * The bounds cover the current position as well as every point. Within the 16-bit range an
     * ArrayDataRecord is used, otherwise a ShortArrayRecord. An empty array yields a zero-size
     * rectangle at the current point.
     */
    @Override
    public void drawPolyline(final Point2[] p) {
        int x1 = 0;
        int y1 = 0, x2 = 0, y2 = 0;
        int[] out_x1 = new int[]{x1};
        int[] out_y1 = new int[]{y1};
        int[] out_x2 = new int[]{x2};
        int[] out_y2 = new int[]{y2};
        // computeBounds returns its results through one-element arrays; their initial zeros are
        // always overwritten.
        this.computeBounds(p, out_x1, out_y1, out_x2, out_y2);
        int x11 = out_x1[0];
        int y11 = out_y1[0];
        int x21 = out_x2[0];
        int y21 = out_y2[0];
        if (-32768 <= x11 && x21 <= 32767 && -32768 <= y11 && y21 <= 32767) {
            ArrayDataRecord arrayDataRecord = new ArrayDataRecord();
            arrayDataRecord.setPoints(p);
            // Width and height are maximum minus minimum; for example, x from 5 to 30 gives a
            // width of 25.
            arrayDataRecord.setBounds(new Rectangle2(x11, y11, x21 - x11, y21 - y11));
            this.addOperation(arrayDataRecord);
        } else {
            ShortArrayRecord shortArrayRecord = new ShortArrayRecord();
            shortArrayRecord.setPoints(p);
            shortArrayRecord.setBounds(new Rectangle2(x11, y11, x21 - x11, y21 - y11));
            this.addOperation(shortArrayRecord);
        }
    }

    /**
     * Uses the same bounds and range logic as drawPolyline, but picks IntArrayRecord inside the
     * 16-bit range and ByteArrayRecord outside it.
     */
    @Override
    public void drawPolygon(final Point2[] p) {
        int x1 = 0;
        int y1 = 0, x2 = 0, y2 = 0;
        int[] out_x1 = new int[]{x1};
        int[] out_y1 = new int[]{y1};
        int[] out_x2 = new int[]{x2};
        int[] out_y2 = new int[]{y2};
        this.computeBounds(p, out_x1, out_y1, out_x2, out_y2);
        int x11 = out_x1[0];
        int y11 = out_y1[0];
        int x21 = out_x2[0];
        int y21 = out_y2[0];
        if (-32768 <= x11 && x21 <= 32767 && -32768 <= y11 && y21 <= 32767) {
            IntArrayRecord intArrayRecord = new IntArrayRecord();
            intArrayRecord.setPoints(p);
            intArrayRecord.setBounds(new Rectangle2(x11, y11, x21 - x11, y21 - y11));
            this.addOperation(intArrayRecord);
        } else {
            ByteArrayRecord byteArrayRecord = new ByteArrayRecord();
            byteArrayRecord.setPoints(p);
            byteArrayRecord.setBounds(new Rectangle2(x11, y11, x21 - x11, y21 - y11));
            this.addOperation(byteArrayRecord);
        }
        // The last vertex is handed to addPoint, so this method needs at least one point.
        this.addPoint(p[p.length - 1]);
    }

    /**
     * Passes the clipBounds field object itself, not a copy, together with the record.
     */
    @Override
    public void saveState() {
        SaveStateRecord saveStateRecord = new SaveStateRecord();
        saveStateRecord.setBounds(this.clipBounds);
        this.addOperation(saveStateRecord);
    }

    /**
     * Passes the same clipBounds instance that saveState uses.
     */
    @Override
    public void restoreState() {
        RestoreStateRecord restoreStateRecord = new RestoreStateRecord();
        restoreStateRecord.setBounds(this.clipBounds);
        this.addOperation(restoreStateRecord);
    }

    /**
     * Stores the caller's rectangle reference as given.
     */
    @Override
    public void addRectangle(final Rectangle2 r) {
        RectangleRecord rectangleRecord = new RectangleRecord();
        rectangleRecord.setBounds(r);
        this.addOperation(rectangleRecord);
    }

    /**
     * Measures each string with a font built from the current text brush. It stores a rectangle
     * per string, with its corner at that string's point and its size equal to the measured width
     * and height. c and pt are parallel arrays, so pt needs at least c.length entries.
     */
    @Override
    public void drawGlyphs(final String[] c, final Point2[] pt) {
        Font2 font = FontFactory.createFont((TextState2) this.getBrushAt(this.currentFont));
        GraphicsState[] graphicsState2s = new GraphicsState[c.length];
        for (int i = 0; i < c.length; i++) {
            SizeF2 size = font.measureString(c[i]);
            // TypeHelper.toInt converts the measured float width and height to the integer
            // rectangle size.
            Rectangle2 r = new Rectangle2(pt[i].getX(), pt[i].getY(), TypeHelper.toInt(size.getWidth()), TypeHelper.toInt(size.getHeight()));
            GraphicsState graphicsState2Info = new GraphicsState();
            graphicsState2Info.setFontName(c[i]);
            graphicsState2Info.setOrigin(pt[i]);
            graphicsState2Info.setMatrix(r);
            graphicsState2s[i] = graphicsState2Info;
        }

        // All glyph states go into one record, in input order.
        LightingParams lightingParams = new LightingParams();
        lightingParams.setStops(graphicsState2s);
        this.addOperation(lightingParams);
    }

    @Override
    public void drawText(final String c, final Point2 pt, final float emSize) {
        GraphicsState graphicsStateInfo = new GraphicsState();
        graphicsStateInfo.setFontName(c);
        graphicsStateInfo.setOrigin(pt);
        // The brush is changed in place: its word spacing becomes emSize times ten, rounded. For
        // example, 12.5 becomes 125, and that value stays on the shared brush for later calls.
        TextState2 textState2Info = (TextState2) this.getBrushAt(this.currentFont);
        textState2Info.setWordSpacing(TypeHelper.toInt(MathUtils.round(emSize * 10.0f)));
        // The font is created after the spacing change, so the measurement reflects the updated
        // brush.
        Font2 font = FontFactory.createFont(textState2Info);
        SizeF2 textSize = font.measureString(c);
        Rectangle2 r = new Rectangle2(pt.getX(), pt.getY(), TypeHelper.toInt(textSize.getWidth()), TypeHelper.toInt(textSize.getHeight()));
        ShadingPattern shadingPatternInfo = new ShadingPattern();
        shadingPatternInfo.setMatrix(r);
        shadingPatternInfo.setFunction(graphicsStateInfo);
        shadingPatternInfo.setType(1);
        shadingPatternInfo.setX(1.0f);
        shadingPatternInfo.setY(1.0f);
        this.addOperation(shadingPatternInfo);
    }

    @Override
    public void drawImage(final DataBlock stream, final Rectangle2 sourceRect, final Rectangle2 destRect) {
        // The source rectangle is stored twice, as the record bounds and as the source rectangle.
        // Background color -1, color usage 0 and the rop value are the same for every image.
        StretchBltRecord stretchBltRecord = new StretchBltRecord();
        stretchBltRecord.setBounds(sourceRect);
        stretchBltRecord.setRegion(stream);
        stretchBltRecord.setSourceRect(sourceRect);
        stretchBltRecord.setDestRect(destRect);
        stretchBltRecord.setBkColor(-1);
        stretchBltRecord.setColorUsage(0);
        stretchBltRecord.setRop(13369376);
        this.addOperation(stretchBltRecord);
    }

    @Override
    public void setBrush(final Region2 user2DToDevice) {
        // The record's color is built from the region by PathGeometry.buildPaths. Flags are 5, the
        // same value appendDefaultImage uses.
        LineStyle lineStyle = new LineStyle();
        lineStyle.setColor(PathGeometry.buildPaths(user2DToDevice));
        lineStyle.setFlags(5);
        this.addOperation(lineStyle);
    }

    @Override
    public void setMapMode() {
        // The mode is always 5, whatever state the writer is in.
        SetMapModeRecord setMapModeRecord = new SetMapModeRecord();
        setMapModeRecord.setMode(5);
        this.addOperation(setMapModeRecord);
    }

    @Override
    public void appendDefaultImage() {
        // Fills the record with an empty frame: bitmap info with compression 0 and a zero-length
        // tile array.
        LineStyle lineStyle = new LineStyle();
        lineStyle.setColor(new ImageFrame());
        lineStyle.getColor().setBitmapInfo(new BitmapInfo());
        lineStyle.getColor().getBitmapInfo().setCompression(0);
        lineStyle.getColor().setTiles(new Rectangle2[0]);
        lineStyle.setFlags(5);
        this.addOperation(lineStyle);
    }

    /**
     * The font record is always appended. The four listed ids never change currentFont; any other
     * id changes it only when the brush stored under it is a TextState2, so selecting a non-text
     * brush keeps the previous text brush active for drawText.
     */
    @Override
    public void setFontResource(final int font) {
        switch (font) {
            case -2147483643:
            case -2147483640:
            case -2147483630:
            case -2147483629:
                break;
            default:
                if (TypeHelper.isInstanceOf(this.getBrushAt(font), TextState2.class)) {
                    this.currentFont = font;
                }
                break;
        }
        SetFontRecord setFontRecord = new SetFontRecord();
        setFontRecord.setFontId(font);
        this.addOperation(setFontRecord);
    }

    /**
     * setTextAlign and appendTextAlign both take an alignment but write different records: a
     * DataAtom here and a TextAlignRecord in appendTextAlign.
     */
    @Override
    public void setTextAlign(final int align) {
        DataAtom dataAtom = new DataAtom();
        dataAtom.setValue(align);
        this.addOperation(dataAtom);
    }

    @Override
    public void appendImageBlock(final ClipPath clipPath) {
        // A null path yields a record holding a new empty ClipPath. Otherwise the record holds the
        // result of MatrixHelper.cloneMatrix for the argument.
        if (clipPath == null) {
            ClipPathRecord clipPathRecord = new ClipPathRecord();
            clipPathRecord.setClipPath(new ClipPath());
            this.addOperation(clipPathRecord);
        } else {
            ClipPathRecord clipPathRecord = new ClipPathRecord();
            clipPathRecord.setClipPath(MatrixHelper.cloneMatrix(clipPath));
            this.addOperation(clipPathRecord);
        }
    }

    @Override
    public void appendMaskedImage(final ClipPath path, final int clipMode) {
        // Null paths and paths that MatrixHelper.isIdentity accepts add nothing. clipMode 1 maps
        // to mode 3; every other value, such as 0 or 4, maps to mode 2.
        if (path != null && !MatrixHelper.isIdentity(path)) {
            ClipModeRecord clipModeRecord = new ClipModeRecord();
            clipModeRecord.setClipPath(MatrixHelper.cloneMatrix(path));
            clipModeRecord.setMode(clipMode == 1 ? 3 : 2);
            this.addOperation(clipModeRecord);
        }
    }

    /**
     * Wraps the object and its id in an ObjectRecord; drawObject routes TripleIntInfo values here.
     */
    public void addObject(final TripleIntInfo obj, final int objectId) {
        ObjectRecord objectRecord = new ObjectRecord();
        objectRecord.setObject(obj);
        objectRecord.setObjectId(objectId);
        this.addOperation(objectRecord);
    }

    /**
     * When called from drawObject, the length argument is the caller's objectId, so the object id
     * becomes the record count.
     */
    public void addTextRun(final int level, final DataBlock os, final int length) {
        TextRunRecord textRunRecord = new TextRunRecord();
        textRunRecord.setLevel(level);
        textRunRecord.setData(os);
        textRunRecord.setCount(length);
        this.addOperation(textRunRecord);
    }

    public void addLayerRef(final LayerBase obj, final int objectId) {
        // ArrayInfo objects become FontRef records. Any other LayerBase is cast to PointInfo for a
        // LayerRecord, so it has to be a PointInfo.
        if (TypeHelper.isInstanceOf(obj, ArrayInfo.class)) {
            FontRef fontRef = new FontRef();
            fontRef.setFont(TypeHelper.cast(obj, ArrayInfo.class));
            fontRef.setIndex(objectId);
            this.addOperation(fontRef);
        } else {
            LayerRecord layerRecord = new LayerRecord();
            layerRecord.setPoint(TypeHelper.cast(obj, PointInfo.class));
            layerRecord.setIndex(objectId);
            this.addOperation(layerRecord);
        }
    }

    /**
     * Stores the text state and its id in a HeaderedAtom record.
     */
    public void addFontHeader(final TextState2 header, final int objectId) {
        HeaderedAtom headeredAtom = new HeaderedAtom();
        headeredAtom.setTextState(header);
        headeredAtom.setIndex(objectId);
        this.addOperation(headeredAtom);
    }

    @Override
    public void drawObject(final Object obj, final int objectId) {
        // The type checks run in order and the first match wins. An object matching none of the
        // four types adds no record. For an OffsetPair, its first value becomes the level and its
        // second the data.
        if (TypeHelper.isInstanceOf(obj, TripleIntInfo.class)) {
            this.addObject((TripleIntInfo) obj, objectId);
        } else if (TypeHelper.isInstanceOf(obj, OffsetPair.class)) {
            OffsetPair run = TypeHelper.cast(obj, OffsetPair.class);
            this.addTextRun(run.getFirst(), run.getSecond(), objectId);
        } else if (TypeHelper.isInstanceOf(obj, LayerBase.class)) {
            this.addLayerRef((LayerBase) obj, objectId);
        } else if (TypeHelper.isInstanceOf(obj, TextState2.class)) {
            this.addFontHeader((TextState2) obj, objectId);
        }
    }

    @Override
    public void setPalette(final int handle) {
        // The handle is stored as the record index without checking.
        SetPaletteRecord setPaletteRecord = new SetPaletteRecord();
        setPaletteRecord.setIndex(handle);
        this.addOperation(setPaletteRecord);
    }

    @Override
    public void appendTextAlign(final int align) {
        TextAlignRecord textAlignRecord = new TextAlignRecord();
        textAlignRecord.setAlign(align);
        this.addOperation(textAlignRecord);
    }

    @Override
    public void setExtent(final int code) {
        // This is the same record type that reset appends with code 1.
        ExtentRecord extentRecord = new ExtentRecord();
        extentRecord.setCode(code);
        this.addOperation(extentRecord);
    }

    @Override
    public void setMiterLimit(final int miterLimit) {
        MiterLimitRecord miterLimitRecord = new MiterLimitRecord();
        miterLimitRecord.setLimit(miterLimit);
        this.addOperation(miterLimitRecord);
    }

    @Override
    public void applyShading(final GraphicsPath3 path) {
        // Converts the path through PathConverter, passing this writer and a one-element array
        // that receives float bounds. Those bounds are turned into an integer rectangle by
        // RectangleConverter and copied into clipBounds, where later save and restore records pick
        // them up.
        RectangleF2 out_bounds = new RectangleF2();
        RectangleF2[] pRectangleFArray = new RectangleF2[]{out_bounds};
        PathConverter.convertPath(path, this, pRectangleFArray);
        pRectangleFArray[0].CloneTo(out_bounds);
        Rectangle2 rectangle = RectangleConverter.toRectangle(out_bounds);
        rectangle.CloneTo(this.clipBounds);
    }

    @Override
    public void appendResetState() {
        ResetStateRecord resetStateRecord = new ResetStateRecord();
        this.addOperation(resetStateRecord);
    }

    @Override
    public void resetClip() {
        ResetClipRecord resetClipRecord = new ResetClipRecord();
        // The id is always -1.
        resetClipRecord.setId(-1);
        this.addOperation(resetClipRecord);
    }

    public void appendMovieAtom() {
        // Appends an empty MovieAtom with no fields set.
        MovieAtom movieAtom = new MovieAtom();
        this.addOperation(movieAtom);
    }

    @Override
    public int getOperationCount() {
        // The count includes the four setup records and any image comment records.
        return this.operations.size();
    }

    /**
     * The common append path. insertOperationAt and the layer header write to the list directly
     * instead.
     */
    public void addOperation(final BlockHeader item) {
        this.operations.addItem(item);
    }

    @Override
    public void finish() {
        // The closing layer comment goes in before the end-of-file record, and the base finish
        // runs after both.
        this.finishImageLayer();
        EndOfFileRecord endOfFileRecord = new EndOfFileRecord();
        this.addOperation(endOfFileRecord);
        super.finish();
    }

    @Override
    public boolean drawEncodedImage(final byte[] data, final Rectangle2 bounds) {
        // Returns true only for PNG data. In that case the layer header is ensured after the image
        // record has been appended.
        if (this.appendEncodedImage(data, bounds)) {
            this.appendImageLayer();
            return true;
        }
        return false;
    }

    public EmfImage2 buildDocument() {
        // Counts are cast to short, which keeps only the low 16 bits; for example, 70000 records
        // are stored as 4464. The document receives this same list instance, so records added
        // later also appear in it.
        EncryptionInfo encryptionInfo = (EncryptionInfo) this.operations.get(0);
        encryptionInfo.getHeader().setPageCount((short) this.operations.size());
        encryptionInfo.getHeader().setLineJoin((short) (this.getObjectCount() + 1));
        EmfImage2 emfImage2 = new EmfImage2();
        emfImage2.setContent((EncryptionInfo) this.operations.get(0));
        emfImage2.setItems(this.operations);
        return emfImage2;
    }

    @Override
    protected void applyIndexes(final int[] indexes) {
        // Renumbering of object indices inside the records is delegated to PathUtil.remapIndices
        // with the table supplied by the base class.
        PathUtil.remapIndices(this.operations, indexes);
    }

    @Override
    protected void insertOperationAt(final int index, final int objectIndex) {
        // Inserts a GraphemeString holding the object index at the given position, which shifts
        // every later record by one.
        GraphemeString graphemeString = new GraphemeString();
        graphemeString.setValue(objectIndex);
        this.operations.insertItem(index, graphemeString);
    }

    // Bounding box of the points, starting from the current position
    private void computeBounds(final Point2[] points, final int[] x1, final int[] y1, final int[] x2, final int[] y2) {
        // The box starts at the current point, so the current point always lies inside it.
        x1[0] = this.getCurrentX();
        y1[0] = this.getCurrentY();
        x2[0] = x1[0];
        y2[0] = y1[0];
        for (Point2 point : points) {
            // else-if is enough because x1 <= x2 holds throughout. For example, from (10,10) with
            // points (5,20) and (30,0): the first point sets x1=5 and y2=20, and the second sets
            // x2=30 and y1=0, giving the rectangle (5,0,25,20).
            if (x1[0] > point.getX()) {
                x1[0] = point.getX();
            } else if (x2[0] < point.getX()) {
                x2[0] = point.getX();
            }
            if (y1[0] > point.getY()) {
                y1[0] = point.getY();
            } else if (y2[0] < point.getY()) {
                y2[0] = point.getY();
            }
        }
    }

    private void appendImageLayer() {
        int objectNumber = 0;
        // The header is inserted only once: if index 1 already holds an ExtCommentRecord, the
        // method returns. With more than one record the header goes to index 1, right after the
        // first record; with zero or one record it is appended at the end.
        if (this.operations.size() > 1) {
            if (TypeHelper.isInstanceOf(this.operations.get(1), ExtCommentRecord.class)) {
                return;
            } else {
                objectNumber = 1;
            }
        }
        HeaderHolder headerHolder = new HeaderHolder(new PdfObjectBase());
        // Resolution, version, channel and compression values are the same for every layer header,
        // and the header is the shared this.header.
        headerHolder.setXppm(96);
        headerHolder.setYppm(96);
        headerHolder.setEnabled(true);
        headerHolder.setVersion(1);
        headerHolder.setChannels((short) 1);
        headerHolder.setCompressed(true);
        headerHolder.setHeader(this.header);
        ExtCommentRecord extCommentRecord = new ExtCommentRecord(new BlockHeader());
        extCommentRecord.setSize(70);
        extCommentRecord.setIdentifier(726027589);
        PdfObjectBase[] handles = new PdfObjectBase[2];
        extCommentRecord.setHandles(handles);
        handles[0] = headerHolder;
        handles[1] = new NullItem(new PdfObjectBase());
        if (objectNumber != 0) {
            this.operations.insertItem(1, extCommentRecord);
        } else {
            this.operations.addItem(extCommentRecord);
        }

        // The flag is set only after an insertion, which is what makes finish add its closing
        // record.
        this.hasBitmapLayer = true;
    }

    private void finishImageLayer() {
        // With no layer header, finish adds no closing record. Otherwise a single ContentItem
        // handle closes the layer.
        if (!this.hasBitmapLayer) {
            return;
        }

        ExtCommentRecord extCommentRecord = new ExtCommentRecord(new BlockHeader());
        extCommentRecord.setSize(70);
        extCommentRecord.setIdentifier(726027589);
        extCommentRecord.setHandles(new PdfObjectBase[1]);
        extCommentRecord.getHandles()[0] = new ContentItem(new PdfObjectBase());
        this.operations.addItem(extCommentRecord);
    }

    // Only PNG data is embedded; other formats are rejected
    private boolean appendEncodedImage(final byte[] data, final Rectangle2 bounds) {
        Rectangle2 imgBounds;
        // The image is loaded only to check its type and read its bounds.
        MemoryStream2 imgStream = new MemoryStream2(data);
        try {
            Image2 img = Image2.load(imgStream);
            try {
                // Non-PNG data returns false and records nothing. The finally blocks still close
                // the image and dispose the stream.
                if (!(img instanceof PngImage2)) {
                    return false;
                }

                imgBounds = img.getBounds();
            } finally {
                img.close();
            }
        } finally {
            imgStream.dispose();
        }

        ByteSource byteSource = new ByteSource();
        // The original byte array, not the decoded image, goes into the record.
        byteSource.setData(data);

        ViewportState viewportState = new ViewportState();
        viewportState.setExtentY(1);
        viewportState.setSource(byteSource);
        // Sizes come from the decoded bounds; for example, an image 100 wide and 50 high gives
        // origin X 50, clip mode 100 and extent X 400.
        viewportState.setOriginX(imgBounds.getHeight());
        viewportState.setClipMode(imgBounds.getWidth());
        viewportState.setExtentX(imgBounds.getWidth() * 4);
        viewportState.setOriginY(0);

        ImageSpec imageSpec = new ImageSpec();
        imageSpec.setVersion(1);
        imageSpec.setViewport(viewportState);
        imageSpec.setHeader(this.header);

        AnnotationHolder annotationHolder = new AnnotationHolder(new PdfObjectBase());
        annotationHolder.setImageSpec(imageSpec);
        // The holder and the box share imageCount as a byte index. Past 127 the cast wraps, so 128
        // is stored as -128.
        annotationHolder.setIndex((byte) this.imageCount);
        annotationHolder.setType((byte) 5);

        AnnotationBox annotationBox = new AnnotationBox(new PdfObjectBase());
        annotationBox.setVisible(true);
        annotationBox.setRotation(-1);
        // The target bounds come from the caller and the crop box from the image's own bounds,
        // both converted to float rectangles.
        annotationBox.setBounds(RectangleF2.to_RectangleF(bounds));
        annotationBox.setCropBox(RectangleF2.to_RectangleF(imgBounds));
        annotationBox.setKind(2);
        annotationBox.setIndex((byte) this.imageCount);

        ExtCommentRecord extCommentRecord = new ExtCommentRecord(new BlockHeader());
        extCommentRecord.setSize(70);
        extCommentRecord.setIdentifier(726027589);
        extCommentRecord.setHandles(new PdfObjectBase[3]);
        extCommentRecord.getHandles()[0] = annotationHolder;
        extCommentRecord.getHandles()[1] = annotationBox;
        extCommentRecord.getHandles()[2] = new NullItem(new PdfObjectBase());
        this.operations.addItem(extCommentRecord);
        // imageCount is incremented only after the record is appended, and reset sets it back to
        // zero.
        this.imageCount++;
        return true;
    }


    /**
     * Action subtype whose subclasses supply setOpacity. Its final helpers hand the work to
     * AsyncTasks.
     */
    public static abstract class DeferredAction extends Action {

        public abstract void setOpacity(float value);

        /**
         * Wraps a call to setOpacity(value), together with the context and state, in an
         * ActionWrapper and schedules it, returning the AsyncResult from AsyncTasks. The value is
         * captured when this method is called.
         */
        public final AsyncResult scheduleOpacity(
                final float value,
                final ExecutionContext context,
                final Object state) {
            return AsyncTasks.schedule(new ActionWrapper<Object>(this, context, state) {
                @Override
                public void invoke() {
                    DeferredAction.this.setOpacity(value);
                }
            });
        }

        public final void enqueue(final AsyncResult asyncResult) {
            // Schedules this action itself, with the given result, through AsyncTasks.
            AsyncTasks.schedule(this, asyncResult);
        }
    }
}
