package com.belvovio.signature.internal.emf.recording;

import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Region;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.EmfImage;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.MetaObjectList;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfBasePen;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfHeaderObject;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogBrushEx;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogPen;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogPenEx;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfRegionData;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfRegionDataHeader;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfText;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfArc;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfArcTo;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfCloseFigure;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfCommentEmfPlus;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfCreateBrushIndirect;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfCreateDibPatternBrushPt;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfCreatePen;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfDeleteObject;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfEllipse;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfEof;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfExtCreateFontIndirectW;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfExtCreatePen;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfExtSelectClipRgn;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfExtTextOutW;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfLineTo;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfMetafileHeader;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfModifyWorldTransform;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfMoveToEx;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPie;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolyBezier;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolyBezier16;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolyBezierTo;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolyBezierTo16;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolyPolygon;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolyTextOutW;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolygon;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolygon16;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolyline;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolyline16;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRestoreDc;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSaveDc;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSelectClipPath;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSelectObject;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetArcDirection;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetBkColor;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetBkMode;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetMiterLimit;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetPolyFillMode;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetRop2;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetTextAlign;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetTextColor;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetViewportExtEx;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetViewportOrgEx;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetWindowExtEx;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetWindowOrgEx;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetWorldTransform;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfStretchBlt;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfStrokeAndFillPath;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfStrokePath;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBitmap;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusCompressedImage;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusGraphicsVersion;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusImage;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusDrawImage;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusEndOfFile;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusGetDc;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusHeader;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusObject;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDeviceIndependentBitmap;
import com.belvovio.signature.internal.c.a.i.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.c.a.i.internal.async.AsyncOperation;
import com.belvovio.signature.internal.c.a.i.internal.brushes.DibPatternBrushData;
import com.belvovio.signature.internal.c.a.i.internal.emfconvert.LogFontConverter;
import com.belvovio.signature.internal.c.a.i.internal.emfconvert.RectangleConverter;
import com.belvovio.signature.internal.c.a.i.internal.drawing.MeasuredSize;
import com.belvovio.signature.internal.c.a.i.internal.emfbounds.EmfBoundsHelper;
import com.belvovio.signature.internal.c.a.i.internal.pathrecords.GraphicsPathWriter;
import com.belvovio.signature.internal.c.a.i.internal.pathrecords.MetaRecordIndexer;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.c.a.i.internal.ellipse.EllipseGeometry;
import com.belvovio.signature.internal.c.a.i.internal.mathutils.MathHelper;
import com.belvovio.signature.internal.core.api.imaging.internal.geometry.MatrixHelper;
import com.belvovio.signature.internal.c.a.i.internal.points.PointsHelper;
import com.belvovio.signature.internal.c.a.i.internal.region.RegionConverter;
import com.belvovio.signature.internal.imaging.transform.ImageDataUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/// <summary>
/// Implements the EMF recording logic.
/// </summary>
public class EmfGraphicsRecorder extends EmfRecorder {
    /**
     * Both fields are built once in the constructor and reused by every reset, so all recordings
     * from this instance share the same header object and EMF+ version.
     */
    private final EmfPlusGraphicsVersion graphicsVersion;
    private final EmfHeaderObject emfHeader;

    /**
     * Replaced by reset. Index 0 always holds the metafile header, which getImage reads back and
     * patches.
     */
    private MetaObjectList records;

    /**
     * Bounds of the path most recently passed to drawPath. strokePath and strokeAndFillPath copy
     * them into their records. Reset makes them empty.
     */
    private final Rectangle pathBounds = new Rectangle();
    /**
     * Handle of the font used by the text calls. Reset restores the initial value, and only
     * selectObject changes it.
     */
    private int fontHandle;

    private FloatCallback callback;

    public FloatCallback getCallback() {
        return callback;
    }

    public void setCallback(FloatCallback value) {
        callback = value;
    }

    /**
     * The next EMF+ image gets this object id. reset clears this counter and emfPlusStarted, so a
     * new recording starts again at id 0.
     */
    private int imageCount = 0;
    /**
     * Set once the EMF+ header comment is written. selectDefaultObject then closes with an EMF+
     * end-of-file comment.
     */
    private boolean emfPlusStarted = false;

    /// <summary>
    /// Initializes a new instance of the
    /// <see cref="EmfGraphicsRecorder" /> class.
    /// </summary>
    public EmfGraphicsRecorder(Rectangle frame, Size device, Size millimeters) {
        graphicsVersion = new EmfPlusGraphicsVersion();
        graphicsVersion.setGraphicsVersion(1);
        graphicsVersion
                .setMetafileSignature(900097);
        // The header bounds are derived from frame, device and millimeters together, so a header
        // built from another source must keep these three consistent.
        final EmfHeaderObject object = new EmfHeaderObject();
        object.setBounds(EmfBoundsHelper.computeBounds(frame, device,
                millimeters));
        object.setFrame(frame);
        object.setDevice(device);
        object.setMillimeters(millimeters);
        object.setRecordSignature(1179469088);

        // Must be assigned before reset(), because reset writes this object as the metafile header
        // record.
        emfHeader = object;
        reset();
    }

    /// <summary>
    /// Resets this instance and writes the initial header and state records.
    /// </summary>
    @Override
    public void reset() {
        // The base state is cleared first. Records written after this point must not depend on
        // state from the previous recording.
        super.reset();
        imageCount = 0;
        emfPlusStarted = false;

        records = new MetaObjectList();

        // The header has to be the first record. getImage casts records.get(0) to
        // EmfMetafileHeader, and writeEmfPlusHeader inserts at index 1 on that assumption.
        final EmfMetafileHeader header = new EmfMetafileHeader();
        header.setEmfHeader(emfHeader);
        addRecord(header);

        EmfSetBkMode bkMode = new EmfSetBkMode();
        bkMode.setBackgroundMode(1); // BkMode.TRANSPARENT
        addRecord(bkMode);

        final EmfSetTextAlign textAlign = new EmfSetTextAlign();
        textAlign.setTextAlignmentMode(24);
        /* TextAlign.TA_BASELINE | TextAlign.TA_LEFT | TextAlign.TA_NOUPDATECP */
        addRecord(textAlign);

        final EmfSetRop2 rop2 = new EmfSetRop2();
        rop2.setRop2Mode(13);
        // Rop2Mode.R2_COPYPEN
        addRecord(rop2);

        // Drops the previous path bounds so a stroke before any drawPath records empty bounds.
        Rectangle.getEmpty().CloneTo(pathBounds);
        fontHandle = 0x8000000D;
    }

    /// <summary>
    /// Sets the window origin.
    /// </summary>
    /// <param name="x">
    /// The x-coordinate of the origin.
    /// </param>
    /// <param name="y">
    /// The y-coordinate of the origin.
    /// </param>
    @Override
    public void moveTo(int x, int y) {
        // This method records a window origin, not a current-position move, so the position used
        // by computeBounds is left unchanged.
        final EmfSetWindowOrgEx setWindowOrgEx = new EmfSetWindowOrgEx();
        setWindowOrgEx.setOrigin(new Point(x, y));
        addRecord(setWindowOrgEx);
    }

    /// <summary>
    /// Sets the window extent.
    /// </summary>
    /// <param name="x">
    /// The horizontal extent.
    /// </param>
    /// <param name="y">
    /// The vertical extent.
    /// </param>
    @Override
    public void lineTo(int x, int y) {
        // This method records a window extent and does not draw a line or update the current
        // position.
        final EmfSetWindowExtEx setWindowExtEx = new EmfSetWindowExtEx();
        setWindowExtEx.setExtent(new Size(x, y));
        addRecord(setWindowExtEx);
    }

    /// <summary>
    /// Sets the viewport origin.
    /// </summary>
    /// <param name="x">
    /// The x-coordinate of the origin.
    /// </param>
    /// <param name="y">
    /// The y-coordinate of the origin.
    /// </param>
    @Override
    public void moveRelative(int x, int y) {
        final EmfSetViewportOrgEx emrSetViewportOrgEx = new EmfSetViewportOrgEx();
        emrSetViewportOrgEx.setOrigin(new Point(x, y));
        addRecord(emrSetViewportOrgEx);
    }

    /// <summary>
    /// Sets the viewport extent.
    /// </summary>
    /// <param name="x">
    /// The horizontal extent.
    /// </param>
    /// <param name="y">
    /// The vertical extent.
    /// </param>
    @Override
    public void lineRelative(int x, int y) {
        final EmfSetViewportExtEx emrSetViewportExtEx = new EmfSetViewportExtEx();
        emrSetViewportExtEx.setExtent(new Size(x, y));
        addRecord(emrSetViewportExtEx);
    }

    /// <summary>
    /// Specifies the direction in which arcs are drawn.
    /// </summary>
    /// <param name="direction">
    /// The arc drawing direction.
    /// </param>
    public void entryAt(int direction) {
        final EmfSetArcDirection setArcDirection = new EmfSetArcDirection();
        setArcDirection.setArcDirection(direction);
        addRecord(setArcDirection);
    }

    /// <summary>
    /// Moves the current position to the specified point.
    /// </summary>
    /// <param name="x">
    /// The x-coordinate of the point.
    /// </param>
    /// <param name="y">
    /// The y-coordinate of the point.
    /// </param>
    @Override
    public void moveScaled(int x, int y) {
        // The position update must follow the record, because later Bezier bounds start from this
        // point.
        final EmfMoveToEx moveToEx = new EmfMoveToEx();
        moveToEx.setOffset(new Point(x, y));
        addRecord(moveToEx);

        setPosition(x, y);
    }

    /// <summary>
    /// Draws a line from the current position to the specified point.
    /// </summary>
    /// <param name="x">
    /// The x-coordinate of the line's end point.
    /// </param>
    /// <param name="y">
    /// The y-coordinate of the line's end point.
    /// </param>
    @Override
    public void lineScaled(int x, int y) {
        final EmfLineTo lineTo = new EmfLineTo();
        lineTo.setPoint(new Point(x, y));
        addRecord(lineTo);

        setPosition(x, y);
    }

    /// <summary>
    /// Draws an arc.
    /// </summary>
    /// <param name="rect">The rectangle.</param>
    /// <param name="startAngle">The start angle.</param>
    /// <param name="sweepAngle">The sweep angle.</param>
    @Override
    public void arc(Rectangle rect, float startAngle, float sweepAngle) {
        // The one-element arrays act as out parameters. The computed points are copied back into
        // start and end.
        final Point start = new Point();
        final Point end = new Point();

        final Point[] startPoint0 = new Point[]{start};
        final Point[] endPoint0 = new Point[]{end};
        EllipseGeometry.computeArcPoints(rect, startAngle, sweepAngle, startPoint0,
                endPoint0);
        startPoint0[0].CloneTo(start);
        endPoint0[0].CloneTo(end);

        final EmfArc arc = new EmfArc();
        arc.setBox(rect);
        // The record stores the box plus the computed start and end points. The angles themselves
        // are not written.
        arc.setStart(start);
        arc.setEnd(end);
        addRecord(arc);
    }

    /// <summary>
    /// Draws an arc.
    /// </summary>
    /// <param name="rect">The rectangle.</param>
    /// <param name="startAngle">The start angle.</param>
    /// <param name="sweepAngle">The sweep angle.</param>
    @Override
    public void arcTo(Rectangle rect, float startAngle, float sweepAngle) {
        final Point start = new Point();
        final Point end = new Point();

        final Point[] startPoint0 = new Point[]{start};
        final Point[] endPoint0 = new Point[]{end};
        EllipseGeometry.computeArcPoints(rect, startAngle, sweepAngle, startPoint0,
                endPoint0);
        startPoint0[0].CloneTo(start);
        endPoint0[0].CloneTo(end);

        final EmfArcTo emfArcTo = new EmfArcTo();
        emfArcTo.setBox(rect);
        emfArcTo.setStart(start);
        emfArcTo.setEnd(end);
        addRecord(emfArcTo);

        // Unlike arc, this moves the current position to the arc's end point, matching what the
        // record draws.
        setPositionPoint(end);
    }

    /// <summary>
    /// Draws an ellipse.
    /// </summary>
    /// <param name="rect">The rectangle.</param>
    @Override
    public void ellipse(Rectangle rect) {
        final EmfEllipse ellipse = new EmfEllipse();
        ellipse.setBox(rect);
        addRecord(ellipse);
    }

    /// <summary>
    /// Draws a pie.
    /// </summary>
    /// <param name="bounds">The bounds, that identifies an elliptical arc.</param>
    /// <param name="startAngle">The start angle.</param>
    /// <param name="sweepAngle">The sweep angle.</param>
    @Override
    public void pie(Rectangle bounds, float startAngle, float sweepAngle) {
        final Point start = new Point();
        final Point end = new Point();

        final Point[] startPoint0 = new Point[]{start};
        final Point[] endPoint0 = new Point[]{end};
        EllipseGeometry.computeArcPoints(bounds, startAngle, sweepAngle, startPoint0,
                endPoint0);
        startPoint0[0].CloneTo(start);
        endPoint0[0].CloneTo(end);

        final EmfPie pie = new EmfPie();
        pie.setBox(bounds);
        pie.setStart(start);
        pie.setEnd(end);
        addRecord(pie);
    }

    /// <summary>
    /// Draws a polygon.
    /// </summary>
    /// <param name="points">The collection of structures that define the vertices of the polygon.</param>
    /// <param name="bounds">The bounds.</param>
    @Override
    public void polygon(Point[] points, Rectangle bounds) {
        // A null or empty point array writes no record.
        if ((points == null) || (points.length == 0)) {
            return;
        }

        // An empty bounds rectangle is overwritten in place with the points' bounding box, so the
        // caller's rectangle changes.
        if (bounds.isEmpty()) {
            PointsHelper.boundingRectangle(points).CloneTo(bounds);
        }

        // The 16-bit record is chosen only when the bounds fit in a short on every side. For
        // example, a right edge of 40000 falls back to the 32-bit record.
        if ((Short.MIN_VALUE <= bounds.getLeft()) && (bounds.getRight() <= Short.MAX_VALUE)
                && (Short.MIN_VALUE <= bounds.getTop()) && (bounds.getBottom() <= Short.MAX_VALUE)) {
            final EmfPolygon16 polygon16 = new EmfPolygon16();
            polygon16.setAPoints(points);
            // Cloned, so later changes to the caller's rectangle do not reach the record.
            polygon16.setBounds(bounds.Clone());
            addRecord(polygon16);
        } else {
            final EmfPolygon polygon = new EmfPolygon();
            polygon.setAPoints(points);
            polygon.setBounds(bounds.Clone());
            addRecord(polygon);
        }
    }

    /// <summary>
    /// Draws a series of closed polygons.
    /// </summary>
    /// <param name="points">The set of closed polygons.</param>
    /// <param name="bounds">The bounds.</param>
    @Override
    public void polyPolygon(Point[][] points, Rectangle bounds) {
        // Empty input writes nothing. The bounds are stored as given, with no computation when
        // they are empty.
        if ((points == null) || (points.length == 0)) {
            return;
        }

        final EmfPolyPolygon polyPolygon = new EmfPolyPolygon();
        polyPolygon.setAPoints(points);
        polyPolygon.setBounds(bounds.Clone());
        addRecord(polyPolygon);
    }

    /// <summary>
    /// Draws a line connecting two or more points.
    /// </summary>
    /// <param name="points">The points.</param>
    /// <param name="bounds">The bounds.</param>
    @Override
    public void polyline(Point[] points, Rectangle bounds) {
        if ((points == null) || (points.length == 0)) {
            return;
        }

        // Unlike polygon, the computed box is assigned only to the local variable, so the caller's
        // rectangle stays empty.
        if (bounds.isEmpty()) {
            bounds = PointsHelper.boundingRectangle(points);
        }

        if ((Short.MIN_VALUE <= bounds.getLeft()) && (bounds.getRight() <= Short.MAX_VALUE)
                && (Short.MIN_VALUE <= bounds.getTop()) && (bounds.getBottom() <= Short.MAX_VALUE)) {
            final EmfPolyline16 polyline16 = new EmfPolyline16();
            polyline16.setAPoints(points);
            // The rectangle is stored without cloning, unlike in polygon.
            polyline16.setBounds(bounds);
            addRecord(polyline16);
        } else {
            final EmfPolyline polyline = new EmfPolyline();
            polyline.setAPoints(points);
            polyline.setBounds(bounds);
            addRecord(polyline);
        }
    }

    /// <summary>
    /// Draws series of Bezier splines.
    /// </summary>
    /// <param name="points">The control points.</param>
    @Override
    public void polyBezier(Point[] points) {
        // The bounds start at the current position because the curve is drawn from there. For
        // example, position (10,10) with points (0,5) and (20,30) gives min (0,5) and max (20,30),
        // stored as Rectangle(0, 5, 20, 25).
        int minX = 0;
        int minY = 0;
        int maxX = 0;
        int maxY = 0;

        final int[] minX0 = new int[]{minX};
        final int[] minY0 = new int[]{minY};
        final int[] maxX0 = new int[]{maxX};
        final int[] maxY0 = new int[]{maxY};
        computeBounds(points, minX0, minY0, maxX0, maxY0);
        minX = minX0[0];
        minY = minY0[0];
        maxX = maxX0[0];
        maxY = maxY0[0];
        // The same short-range test as polygon decides between the 16-bit and 32-bit records.
        if ((Short.MIN_VALUE <= minX) && (maxX <= Short.MAX_VALUE) && (Short.MIN_VALUE <= minY)
                && (maxY <= Short.MAX_VALUE)) {
            final EmfPolyBezier16 polyBezier16 = new EmfPolyBezier16();
            polyBezier16.setAPoints(points);
            polyBezier16.setBounds(new Rectangle(minX, minY, maxX - minX, maxY - minY));
            addRecord(polyBezier16);
        } else {
            final EmfPolyBezier polyBezier = new EmfPolyBezier();
            polyBezier.setAPoints(points);
            polyBezier.setBounds(new Rectangle(minX, minY, maxX - minX, maxY - minY));
            addRecord(polyBezier);
        }
    }

    /// <summary>
    /// Draws a cubic Bezier curve.
    /// </summary>
    /// <param name="points">The control points.</param>
    @Override
    public void polyBezierTo(Point[] points) {
        int minX = 0;
        int minY = 0;
        int maxX = 0;
        int maxY = 0;

        final int[] minX0 = new int[]{minX};
        final int[] minY0 = new int[]{minY};
        final int[] maxX0 = new int[]{maxX};
        final int[] maxY0 = new int[]{maxY};
        computeBounds(points, minX0, minY0, maxX0, maxY0);
        minX = minX0[0];
        minY = minY0[0];
        maxX = maxX0[0];
        maxY = maxY0[0];
        if ((Short.MIN_VALUE <= minX) && (maxX <= Short.MAX_VALUE) && (Short.MIN_VALUE <= minY)
                && (maxY <= Short.MAX_VALUE)) {
            final EmfPolyBezierTo16 polyBezierTo16 = new EmfPolyBezierTo16();
            polyBezierTo16.setAPoints(points);
            polyBezierTo16.setBounds(new Rectangle(minX, minY, maxX - minX, maxY - minY));
            addRecord(polyBezierTo16);
        } else {
            final EmfPolyBezierTo polyBezierTo = new EmfPolyBezierTo();
            polyBezierTo.setAPoints(points);
            polyBezierTo.setBounds(new Rectangle(minX, minY, maxX - minX, maxY - minY));
            addRecord(polyBezierTo);
        }

        // Expects at least one point. The last control point becomes the new current position, so
        // the next Bezier's bounds start there.
        setPositionPoint(points[points.length - 1]);
    }

    /// <summary>
    /// Renders the outline of the specified path using the current pen.
    /// </summary>
    @Override
    public void strokePath() {
        // Uses the bounds from the last drawPath, or empty bounds if none has been drawn since
        // reset.
        final EmfStrokePath strokePath = new EmfStrokePath();
        strokePath.setBounds(pathBounds);
        addRecord(strokePath);
    }

    /// <summary>
    /// Fills and draws the outline of the specified path using the current brush and the current pen.
    /// </summary>
    @Override
    public void strokeAndFillPath() {
        final EmfStrokeAndFillPath strokeAndFillPath = new EmfStrokeAndFillPath();
        strokeAndFillPath.setBounds(pathBounds);
        addRecord(strokeAndFillPath);
    }

    /// <summary>
    /// Draws a rectangle.
    /// </summary>
    /// <param name="rect">The rectangle.</param>
    @Override
    public void rectangle(Rectangle rect) {
        final EmfRectangle rectangle = new EmfRectangle();
        rectangle.setBox(rect);
        addRecord(rectangle);
    }

    /// <summary>
    /// Draws a series of text strings at the specified locations using the current font.
    /// </summary>
    /// <param name="str">The set of text strings.</param>
    /// <param name="points">The set of points.</param>
    @Override
    public void polyTextOut(String[] str, Point[] points) {
        // The font is looked up through the current fontHandle. It is only used to measure the
        // strings and is not modified.
        final TextFont font = LogFontConverter.toFont((EmfLogFont) getObjectAt(fontHandle));

        // str and points are parallel arrays, so points needs at least str.length entries.
        final EmfText[] texts = new EmfText[str.length];
        for (int i = 0; i < str.length; i++) {
            final String s = str[i];
            final MeasuredSize stringSize = font.measureString(s);
            // Each text rectangle starts at its reference point. Its size is the measured string
            // size converted to int.
            final Rectangle rectangle = new Rectangle(points[i].getX(),
                    points[i].getY(), TypeHelper.toInt(stringSize.getWidth()),
                    TypeHelper.toInt(stringSize.getHeight()));

            final EmfText text = new EmfText();
            text.setStringBuffer(s);
            text.setReference(points[i]);
            text.setRectangle(rectangle);
            texts[i] = text;
        }

        final EmfPolyTextOutW polyTextOut = new EmfPolyTextOutW();
        polyTextOut.setWEmrText(texts);
        addRecord(polyTextOut);
    }

    /// <summary>
    /// Draws a string of text at the specified location, using the specified angle.
    /// </summary>
    /// <param name="str">The string.</param>
    /// <param name="point">The location.</param>
    /// <param name="angle">The angle.</param>
    @Override
    public void textOut(String str, Point point, float angle) {
        final EmfText emrText = new EmfText();
        emrText.setStringBuffer(str);
        emrText.setReference(point);

        // This changes the escapement on the stored font object itself, so later text recorded
        // with this handle keeps the angle until it is set again. For example, an angle of 45
        // becomes 450.
        final EmfLogFont font = ((EmfLogFont) (getObjectAt(fontHandle)));
        // the escapement is stored in tenths of a degree
        font.setEscapement(TypeHelper.toInt(MathHelper.round(angle * 10)));

        // Measured after the escapement is set, so the size reflects the rotated font.
        final MeasuredSize stringSize = LogFontConverter.toFont(font).measureString(str);
        final Rectangle rectangle = new Rectangle(point.getX(), point.getY(),
                TypeHelper.toInt(stringSize.getWidth()), TypeHelper.toInt(stringSize.getHeight()));

        final EmfExtTextOutW textOut = new EmfExtTextOutW();
        textOut.setBounds(rectangle);
        textOut.setWEmrText(emrText);
        textOut.setIGraphicsMode(1); // GraphicsMode.GM_COMPATIBLE
        textOut.setExScale(1f);
        textOut.setEyScale(1f);
        addRecord(textOut);
    }

    /// <summary>
    /// Copies the color data for a rectangle of pixels in a <see cref="WmfDeviceIndependentBitmap" /> to the specified
    /// destination rectangle.
    /// </summary>
    /// <param name="bitmap">The <see cref="WmfDeviceIndependentBitmap" /> to draw.</param>
    /// <param name="sourceRect">The source rectangle of the bitmap.</param>
    /// <param name="destRect">The destination rectangle.</param>
    @Override
    public void stretchBlt(WmfDeviceIndependentBitmap bitmap, Rectangle sourceRect,
                           Rectangle destRect) {
        final EmfStretchBlt record = new EmfStretchBlt();
        // The record bounds are taken from the source rectangle, not the destination.
        record.setBounds(sourceRect);
        record.setSourceBitmap(bitmap);
        record.setSrcRect(sourceRect);
        record.setDestRect(destRect);
        record.setArgb32BkColorSrc(-1);
        record.setUsageSrc(0); // DibColors.DIB_RGB_COLORS
        record.setBitBltRasterOperation(0x00CC0020); // RasterOperations.SRCCOPY
        addRecord(record);
    }

    /// <summary>
    /// Adds a <see cref="Region" /> data record to the graphics stream.
    /// </summary>
    /// <param name="region">The clip region.</param>
    @Override
    public void selectClipRegion(Region region) {
        final EmfExtSelectClipRgn extSelectClipRgn = new EmfExtSelectClipRgn();
        extSelectClipRgn.setRgnData(RegionConverter.toEmfRegionData(region));
        extSelectClipRgn.setRegionMode(5); // RegionMode.RGN_COPY
        addRecord(extSelectClipRgn);
    }

    /// <summary>
    /// Adds a clip path data record to the graphics stream.
    /// </summary>
    @Override
    public void selectClipPath() {
        final EmfSelectClipPath selectClipPath = new EmfSelectClipPath();
        selectClipPath.setRegionMode(5); // RegionMode.RGN_COPY
        addRecord(selectClipPath);
    }

    @Override
    public void selectEmptyClipRegion() {
        final EmfExtSelectClipRgn extSelectClipRgn = new EmfExtSelectClipRgn();
        // Region data is built by hand with an explicit zero count and an empty rectangle array,
        // so the record carries no rectangles.
        extSelectClipRgn.setRgnData(new EmfRegionData());
        extSelectClipRgn.getRgnData().setRegionDataHeader(new EmfRegionDataHeader());
        extSelectClipRgn.getRgnData().getRegionDataHeader().setCountRects(0);
        extSelectClipRgn.getRgnData().setData(new Rectangle[0]);

        extSelectClipRgn.setRegionMode(5); // RegionMode.RGN_COPY
        addRecord(extSelectClipRgn);
    }

    /// <summary>
    /// Specifies an object to use for subsequent drawing operations.
    /// </summary>
    /// <param name="index">The table index that corresponds to the object to select.</param>
    @Override
    public void selectObject(int index) {
        switch (index) {
            // these stock objects never become the current font
            case 0x80000005:
            case 0x80000008:
            case 0x80000012:
            case 0x80000013:
                break;
            // Only a font object makes this the current font handle. Selecting a pen or brush
            // keeps the previous font for the text calls.
            default:
                if (TypeHelper.isInstanceOf(getObjectAt(index), EmfLogFont.class)) {
                    fontHandle = index;
                }

                break;
        }

        // The select record is written for every index, including the stock handles skipped above.
        final EmfSelectObject selectObject = new EmfSelectObject();
        selectObject.setObjectHandle(index);
        addRecord(selectObject);
    }

    /// <summary>
    /// Sets the mitered joins limit of the pen specified.
    /// </summary>
    /// <param name="miterLimit">The limit.</param>
    @Override
    public void setMiterLimit(int miterLimit) {
        final EmfSetMiterLimit setMiterLimit = new EmfSetMiterLimit();
        setMiterLimit.setMiterLimit(miterLimit);
        addRecord(setMiterLimit);
    }

    /// <summary>
    /// Sets a two-dimensional world-space to page-space transformation
    /// </summary>
    /// <param name="matrix">The matrix.</param>
    @Override
    public void setWorldTransform(Matrix matrix) {
        final EmfSetWorldTransform record = new EmfSetWorldTransform();
        // A null matrix is recorded as a default-constructed Matrix instead of being skipped.
        if (matrix == null) {
            record.setXform(new Matrix());
        } else {
            record.setXform(MatrixHelper.cloneMatrix(matrix));
        }

        addRecord(record);
    }

    /// <summary>
    /// Modifies the current world-space to page-space transformation
    /// </summary>
    /// <param name="matrix">The matrix.</param>
    /// <param name="mode">The transformation mode.</param>
    @Override
    public void modifyWorldTransform(Matrix matrix, int mode) {
        // A null or identity matrix writes no record, because it would leave the transform
        // unchanged.
        if ((matrix == null) || MatrixHelper.isIdentity(matrix)) {
            return;
        }

        final EmfModifyWorldTransform modifyWorldTransform = new EmfModifyWorldTransform();
        modifyWorldTransform.setXform(MatrixHelper.cloneMatrix(matrix));
        modifyWorldTransform
                .setModifyWorldTransformMode((mode == 1) ? 3 : 2);
        addRecord(modifyWorldTransform);
    }

    /// <summary>
    /// Creates a logical brush that has the specified style, color, and pattern.
    /// </summary>
    /// <param name="brush">The logical brush.</param>
    /// <param name="index">The brush table index.</param>
    public void createBrushIndirect(EmfLogBrushEx brush, int index) {
        final EmfCreateBrushIndirect record = new EmfCreateBrushIndirect();
        record.setLogBrush(brush);
        record.setIhBrush(index);
        addRecord(record);
    }

    /// <summary>
    /// Creates a logical brush that corresponds to the specified device-independent bitmap.
    /// </summary>
    /// <param name="indexColor">Method of interpreting <c>bitmap</c>.</param>
    /// <param name="bitmap">The bitmap.</param>
    /// <param name="index">The brush table index.</param>
    public void createDibPatternBrush(int indexColor,
                                      WmfDeviceIndependentBitmap bitmap, int index) {
        final EmfCreateDibPatternBrushPt record = new EmfCreateDibPatternBrushPt();
        record.setUsage(indexColor);
        record.setBitmapBuffer(bitmap);
        record.setIhBrush(index);
        addRecord(record);
    }

    /// <summary>
    /// Creates a logical pen.
    /// </summary>
    /// <param name="pen">The logical pen.</param>
    /// <param name="index">The pen table index.</param>
    public void createPen(EmfBasePen pen, int index) {
        // Extended pens get the extended create record. Any other pen is cast to EmfLogPen for the
        // basic record.
        if (TypeHelper.isInstanceOf(pen, EmfLogPenEx.class)) {
            final EmfExtCreatePen pen0 = new EmfExtCreatePen();
            pen0.setElp(TypeHelper.castAs(pen, EmfLogPenEx.class));
            pen0.setIhPen(index);
            addRecord(pen0);
        } else {
            final EmfCreatePen pen1 = new EmfCreatePen();
            pen1.setLogPen(TypeHelper.castAs(pen, EmfLogPen.class));
            pen1.setIhPen(index);
            addRecord(pen1);
        }
    }

    /// <summary>
    /// Creates a logical font that has the characteristics specified by the specified logical font structure.
    /// </summary>
    /// <param name="font">The logical font.</param>
    /// <param name="index">The font table index.</param>
    public void createFontIndirect(EmfLogFont font, int index) {
        final EmfExtCreateFontIndirectW record = new EmfExtCreateFontIndirectW();
        record.setElw(font);
        record.setIhFonts(index);
        addRecord(record);
    }

    /// <summary>
    /// Creates an object.
    /// </summary>
    /// <param name="obj">The object.</param>
    /// <param name="index">The object table index.</param>
    @Override
    public void createGdiObject(Object obj, int index) {
        // Checked in this order. An object of none of these types adds no record and is dropped
        // silently.
        if (TypeHelper.isInstanceOf(obj, EmfLogBrushEx.class)) {
            createBrushIndirect((EmfLogBrushEx) obj, index);
        } else if (TypeHelper.isInstanceOf(obj, DibPatternBrushData.class)) {
            final DibPatternBrushData pattern = TypeHelper
                    .castAs(obj, DibPatternBrushData.class);
            createDibPatternBrush(pattern.getUsage(), pattern.getBitmap(), index);
        } else if (TypeHelper.isInstanceOf(obj, EmfBasePen.class)) {
            createPen((EmfBasePen) obj, index);
        } else if (TypeHelper.isInstanceOf(obj, EmfLogFont.class)) {
            createFontIndirect((EmfLogFont) obj, index);
        }
    }

    /// <summary>
    /// Sets the polygon fill mode for functions.
    /// </summary>
    /// <param name="pathFillMode">The fill mode.</param>
    @Override
    public void setPolyFillMode(int pathFillMode) {
        final EmfSetPolyFillMode setPolyFillMode = new EmfSetPolyFillMode();
        setPolyFillMode.setPolygonFillMode(pathFillMode);
        addRecord(setPolyFillMode);
    }

    /// <summary>
    /// Sets the current background color.
    /// </summary>
    /// <param name="color">The color.</param>
    @Override
    public void setBkColor(int color) {
        final EmfSetBkColor setBkColor = new EmfSetBkColor();
        setBkColor.setArgb32Color(color);
        addRecord(setBkColor);
    }

    /// <summary>
    /// Sets the background mode.
    /// </summary>
    /// <param name="mode">The background mode.</param>
    @Override
    public void setBkMode(int mode) {
        final EmfSetBkMode setBkMode = new EmfSetBkMode();
        setBkMode.setBackgroundMode(mode);
        addRecord(setBkMode);
    }

    /// <summary>
    /// Set the text color.
    /// </summary>
    /// <param name="color">The text color.</param>
    @Override
    public void setTextColor(int color) {
        final EmfSetTextColor setTextColor = new EmfSetTextColor();
        setTextColor.setArgb32Color(color);
        addRecord(setTextColor);
    }

    /// <summary>
    /// Draws a path.
    /// </summary>
    /// <param name="path">The path that represents the line to draw.</param>
    @Override
    public void drawPath(GraphicsPath path) {
        final RectangleF bounds = new RectangleF();
        final RectangleF[] bounds0 = new RectangleF[]{bounds};
        // Passes this recorder to the writer together with the path. Only the resulting bounds are
        // kept here, converted to an integer rectangle for later stroke records.
        GraphicsPathWriter.computeBounds(path, this, bounds0);
        bounds0[0].CloneTo(bounds);
        RectangleConverter.toRectangle(bounds).CloneTo(pathBounds);
    }

    /// <summary>
    /// Saves the current graphics state.
    /// </summary>
    @Override
    public void saveDc() {
        addRecord(new EmfSaveDc());
    }

    /// <summary>
    /// Restores the graphics state to the last saved state.
    /// </summary>
    @Override
    public void restoreDc() {
        final EmfRestoreDc restoreDc = new EmfRestoreDc();
        // The relative index -1 restores the state from the most recent saveDc, so each call
        // should pair with an earlier saveDc.
        restoreDc.setSavedDc(-1);
        addRecord(restoreDc);
    }

    /// <summary>
    /// Closes an open figure.
    /// </summary>
    public void closeFigure() {
        addRecord(new EmfCloseFigure());
    }

    /// <summary>
    /// Gets the number of recorded records.
    /// </summary>
    @Override
    public int getRecordCount() {
        return records.size();
    }

    /// <summary>
    /// Adds the record to the record list.
    /// </summary>
    public void addRecord(EmfRecord record) {
        // Records are appended in call order. Only deleteObjectAt and writeEmfPlusHeader insert at
        // a position.
        records.addItem(record);
    }

    /// <summary>
    /// Completes the recording by writing the end-of-file records.
    /// </summary>
    @Override
    public void selectDefaultObject() {
        // The EMF+ end-of-file comment must come before the EMF end-of-file record. It is written
        // only if an image started EMF+. Calling this twice appends the end records twice.
        writeEmfPlusEndOfFile();

        addRecord(new EmfEof());
        EmfGraphicsRecorder.super.selectDefaultObject();
    }

    /// <summary>
    /// Adds the image record.
    /// </summary>
    /// <param name="stream">The image stream.</param>
    /// <param name="rect">The rectangle.</param>
    /// <returns><c>true</c> in case of success; otherwise <c>false</c>.</returns>
    @Override
    public boolean drawImage(Stream stream, Rectangle rect) {
        // The image comment is appended first. The header is then inserted at index 1, ahead of
        // it, so the header precedes every image record.
        if (appendImageRecord(stream, rect)) {
            writeEmfPlusHeader();
            return true;
        }

        // Unsupported images write nothing and do not start EMF+.
        return false;
    }

    /// <summary>
    /// Gets the <see cref="EmfImage" />.
    /// </summary>
    /// <returns>The <see cref="EmfImage" />.</returns>
    public EmfImage getImage() {
        final EmfMetafileHeader header = (EmfMetafileHeader) (records.get(0));
        // Counts are patched at read time so they reflect deletes inserted later. The short casts
        // wrap when a count exceeds Short.MAX_VALUE.
        header.getEmfHeader().setRecords((short) records.size());
        // The handle count is the object count plus one.
        header.getEmfHeader().setHandles((short) (getObjectCount() + 1));

        final EmfImage image = new EmfImage();
        image.setHeader((EmfMetafileHeader) (records.get(0)));
        image.setRecords(records);
        return image;
    }

    /// <summary>
    /// Creates handle remaps.
    /// </summary>
    /// <param name="handles">The array of handles.</param>
    @Override
    protected void remapHandles(int[] handles) {
        // Remapping works over every recorded record, including those inserted by deleteObjectAt.
        MetaRecordIndexer.remapHandles(records, handles);
    }

    /// <summary>
    /// Inserts a delete-object record at the specified position.
    /// </summary>
    /// <param name="recordIndex">The record index.</param>
    /// <param name="handle">The handle.</param>
    @Override
    protected void deleteObjectAt(int recordIndex, int handle) {
        final EmfDeleteObject deleteObject = new EmfDeleteObject();
        deleteObject.setObjectHandle(handle);
        // Inserting shifts every later record by one, so indices taken before the call are stale
        // afterwards. An index of 0 would push the metafile header out of first place, which
        // getImage relies on.
        records.insertItem(recordIndex, deleteObject);
    }

    /// <summary>
    /// Computes bounds for the specified set of points, starting from the current position.
    /// </summary>
    /// <param name="points">The set of points.</param>
    /// <param name="minX">The min X.</param>
    /// <param name="minY">The min Y.</param>
    /// <param name="maxX">The max X.</param>
    /// <param name="maxY">The max Y.</param>
    private void computeBounds(Point[] points, int[] minX, int[] minY, int[] maxX, int[] maxY) {
        // Min and max are seeded from the current position, so the result always includes it even
        // when points is empty.
        minX[0] = getPositionX();
        minY[0] = getPositionY();
        maxX[0] = minX[0];
        maxY[0] = minY[0];

        for (Point point : points) {
            // When a coordinate lowers the minimum, the max check is skipped. It cannot also
            // exceed the maximum, because the maximum is never below the minimum.
            if (minX[0] > point.getX()) {
                minX[0] = point.getX();
            } else {
                if (maxX[0] < point.getX()) {
                    maxX[0] = point.getX();
                }
            }

            if (minY[0] > point.getY()) {
                minY[0] = point.getY();
            } else {
                if (maxY[0] < point.getY()) {
                    maxY[0] = point.getY();
                }
            }
        }
    }

    // Places the EMF+ header comment right after the metafile header, unless it is already there.
    private void writeEmfPlusHeader() {
        boolean movePlusHader = false;
        int offset = 0;
        // Index 1 is the slot right after the metafile header. If an EMF+ comment is already
        // there, the header has been written and this call does nothing.
        if (records.size() > 1) {
            if (TypeHelper.isInstanceOf(records.get(1), EmfCommentEmfPlus.class)) {
                return;
            }

            movePlusHader = true;
            offset = 1;
        }

        // The header is a fixed set of values. Only the graphics version comes from the instance.
        final EmfPlusRecord embeddedEmfPlusRecord1 = new EmfPlusRecord();
        final EmfPlusHeader embeddedEmfPlusRecord = new EmfPlusHeader(embeddedEmfPlusRecord1);
        embeddedEmfPlusRecord.setLogicalDpiX(96);
        embeddedEmfPlusRecord.setLogicalDpiY(96);
        embeddedEmfPlusRecord.setDualMode(true);
        embeddedEmfPlusRecord.setEmfPlusFlags(1);
        embeddedEmfPlusRecord.setFlags((short) 1);
        embeddedEmfPlusRecord.setVideoDisplay(true);
        embeddedEmfPlusRecord.setVersion(graphicsVersion);

        final EmfRecord emfCommentEmfRecord = new EmfRecord();
        final EmfCommentEmfPlus emfCommentEmfPlus1 = new EmfCommentEmfPlus(emfCommentEmfRecord);
        emfCommentEmfPlus1.setType(70);
        emfCommentEmfPlus1.setCommentIdentifier(726027589);

        // The comment holds the EMF+ header followed by a GetDc record, in that order.
        final EmfPlusRecord[] embeddedEmfPlusRecords = new EmfPlusRecord[2];
        emfCommentEmfPlus1.setEmfPlusRecords(embeddedEmfPlusRecords);

        embeddedEmfPlusRecords[0] = embeddedEmfPlusRecord;

        final EmfPlusGetDc embeddedEmfPlusGetDc1 = new EmfPlusGetDc(new EmfPlusRecord());
        embeddedEmfPlusRecords[1] = embeddedEmfPlusGetDc1;

        // With only the metafile header present the comment is appended, which also places it at
        // index 1.
        if (movePlusHader) {
            records.insertItem(offset, emfCommentEmfPlus1);
        } else {
            records.addItem(emfCommentEmfPlus1);
        }

        emfPlusStarted = true;
    }

    private void writeEmfPlusEndOfFile() {
        // Without an EMF+ header, an EMF+ end-of-file would be unmatched, so nothing is written.
        if (!emfPlusStarted) {
            return;
        }

        final EmfRecord emfCommentEmfRecord = new EmfRecord();
        final EmfCommentEmfPlus emfCommentEmfPlus1 = new EmfCommentEmfPlus(emfCommentEmfRecord);
        emfCommentEmfPlus1.setType(70);
        emfCommentEmfPlus1.setCommentIdentifier(726027589);

        emfCommentEmfPlus1.setEmfPlusRecords(new EmfPlusRecord[1]);
        emfCommentEmfPlus1.getEmfPlusRecords()[0] = new EmfPlusEndOfFile(new EmfPlusRecord());
        records.addItem(emfCommentEmfPlus1);
    }

    private boolean appendImageRecord(Stream stream, Rectangle rect) {
        // Rewinds the stream so loading reads the whole image. The same stream is read again below
        // for the compressed data.
        stream.setPosition(0);
        final Image img = Image.loadImageFromStream(stream);

        final Rectangle bounds;
        // The loaded image is used only for the format check and its bounds. The finally block
        // closes it on both the reject path and the success path.
        try {
            if (img.getFileFormat() != 16L) {
                // Any other file format is rejected. The caller then writes no header, and
                // imageCount stays the same.
                return false;
            }

            bounds = img.getBounds();
        } finally {
            img.close();
        }

        final EmfPlusCompressedImage compressedImage = new EmfPlusCompressedImage();
        compressedImage.setCompressedImageData(ImageDataUtils.toByteArray(stream));

        final EmfPlusBitmap bitmap = new EmfPlusBitmap();
        bitmap.setType(1); // BitmapType.Compressed
        bitmap.setBitmapData(compressedImage);
        bitmap.setHeight(bounds.getHeight());
        bitmap.setWidth(bounds.getWidth());
        // The stride assumes 4 bytes per pixel. For example, a width of 100 gives 400.
        bitmap.setStride(bounds.getWidth() * 4);
        bitmap.setPixelFormat(0); // System.Drawing.Imaging.PixelFormat.DontCare

        final EmfPlusImage emfPlusImage = new EmfPlusImage();
        emfPlusImage.setType(1); //ImageDataType.Bitmap
        emfPlusImage.setImageData(bitmap);
        emfPlusImage.setVersion(graphicsVersion);

        final EmfPlusObject emfPlusObject = new EmfPlusObject(new EmfPlusRecord());
        emfPlusObject.setObjectData(emfPlusImage);
        // The byte cast keeps only the low 8 bits, so ids repeat after 256 images. The draw record
        // below uses the same id to refer to this object.
        emfPlusObject.setObjectId((byte) this.imageCount);
        emfPlusObject.setObjectType((byte) 5); // EmfPlusObjectTypes.Image

        final EmfPlusDrawImage emfDrawImage = new EmfPlusDrawImage(new EmfPlusRecord());
        emfDrawImage.setCompressed(true);
        emfDrawImage.setImageAttributesId(-1);
        emfDrawImage.setRectData(RectangleF.to_RectangleF(rect));
        emfDrawImage.setSrcRect(RectangleF.to_RectangleF(bounds));
        emfDrawImage.setSrcUnit(2); // GraphicsUnit.Pixel
        emfDrawImage.setObjectId((byte) this.imageCount);

        final EmfRecord emfCommentEmfRecord = new EmfRecord();
        final EmfCommentEmfPlus emfCommentEmfPlus1 = new EmfCommentEmfPlus(emfCommentEmfRecord);
        emfCommentEmfPlus1.setType(70);
        emfCommentEmfPlus1.setCommentIdentifier(726027589);

        // Order matters: the image object must precede the draw record that refers to it, and a
        // GetDc closes the group.
        emfCommentEmfPlus1.setEmfPlusRecords(new EmfPlusRecord[3]);
        emfCommentEmfPlus1.getEmfPlusRecords()[0] = emfPlusObject;
        emfCommentEmfPlus1.getEmfPlusRecords()[1] = emfDrawImage;
        emfCommentEmfPlus1.getEmfPlusRecords()[2] = new EmfPlusGetDc(new EmfPlusRecord());

        records.addItem(emfCommentEmfPlus1);

        // Incremented only after the records are built, so the object and draw records share the
        // id just used.
        this.imageCount++;

        return true;
    }

    /**
     * Delegate type for float notifications. invoke is the synchronous call, and
     * beginInvoke/endInvoke wrap it through AsyncDispatcher.
     */
    public abstract static class FloatCallback extends MulticastDelegate {
        public abstract void invoke(float value);

        public final IAsyncResult beginInvoke(final float value, AsyncCallback callback,
                                              Object state) {
            // The value is captured by the operation and passed to invoke when the dispatcher runs
            // it.
            return AsyncDispatcher.beginInvoke(new AsyncOperation<Object>(
                    this, callback, state) {
                @Override
                public void run() {
                    FloatCallback.this.invoke(value);
                }
            });

        }

        /**
         * Pairs with the IAsyncResult returned by beginInvoke on the same delegate.
         */
        public final void endInvoke(IAsyncResult result) {
            AsyncDispatcher.endInvoke(this, result);
        }

    }
}
