/*
 * Turns drawing calls into an ordered list of WMF records and packs them, with a header sized from
 * the constructor's rectangle and DPI, into a WmfImage through toImage. Drawing, state and
 * object-creation calls append records through addRecord, so the list keeps call order. Pens,
 * brushes, fonts and regions carry an index. selectObject and releaseObject find them again by
 * scanning the list for that index. The last selected font drives text measuring. drawPath and
 * drawPathAsPolyPolygon read the path stored by setPath, so setPath must come first, and
 * commitRecords renumbers indices and stores the highest in the header flags.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecord;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Figure;
import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Region;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.MetaObjectList;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfBasePen;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogBrushEx;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogPen;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.WmfImage;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfArc;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreateBrushInDirect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreateFontInDirect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreatePenInDirect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreateRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDeleteObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDeviceIndependentBitmap;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDibCreatePatternBrush;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDibStrechBlt;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfEllipse;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfEof;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfExtTextOut;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfGraphicObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfLineTo;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfMoveTo;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPie;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPolyLine;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPolyPolygon;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPolygon;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRestoreDc;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSaveDc;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSelectClipRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSelectObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetBkColor;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetBkMode;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetPolyFillMode;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetRop2;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetTextAlign;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetTextColor;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetViewportExt;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetViewportOrg;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetWindowExt;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetWindowOrg;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.brushes.ColorPair;
import com.belvovio.signature.internal.c.a.i.internal.pathrecords.MetaRecordIndexer;
import com.belvovio.signature.internal.c.a.i.internal.ellipse.EllipseGeometry;
import com.belvovio.signature.internal.c.a.i.internal.emfconvert.LogFontConverter;
import com.belvovio.signature.internal.c.a.i.internal.region.RegionConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.metaheader.EmfHeader;
import com.belvovio.signature.internal.c.a.i.internal.rounding.RoundingHelper;
import com.belvovio.signature.internal.emf.recording.EmfRecorder;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.geometry2.PointConverter;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

public class WmfGraphicsRecorder extends EmfRecorder {
    /**
     * Cleared in place to the empty rectangle on every reset.
     */
    private final Rectangle bounds = new Rectangle();
    /**
     * Holds the device DPI, bounds and size set by the constructor; toImage builds the image from
     * it and commitRecords writes its flags.
     */
    private final EmfHeader header;
    /**
     * Replaced by a new list on every reset, so records added before a reset are dropped; entryAt
     * scans it to resolve object indices.
     */
    private MetaObjectList records;
    /**
     * Index passed to getObjectAt by drawString and drawStrings; changed only by reset and by
     * selecting an entry that is a WmfCreateFontInDirect.
     */
    private int fontHandle;
    /**
     * Set only by setPath; drawPath and drawPathAsPolyPolygon dereference it, so one of them
     * called before setPath meets a null path.
     */
    private GraphicsPath deviceContext;

    /**
     * Builds the header first, because reset at the end reads its device window extent.
     */
    public WmfGraphicsRecorder(Rectangle rectangle, int i) {
        this.header = new EmfHeader(rectangle.getWidth(), rectangle.getHeight());
        // Zero means no DPI was given, so 96 rounded is used; any other value, negatives included,
        // is taken as is.
        this.header.getDevice().setDpi(i == 0 ? RoundingHelper.round(96.0F) : i);

        // The size on the next line is read back from the bounds set here, so these two steps must
        // stay in this order.
        this.header.getDevice().setBounds(this.header.getDevice().toDeviceBounds(rectangle));
        this.header.getDevice().setSize(this.header.getDevice().getBounds().getSize());

        reset();
    }

    /**
     * Returns the device size derived from the converted bounds, not the raw width and height of
     * the constructor's rectangle.
     */
    public Size assignSlots() {
        return this.header.getDevice().getBounds().getSize();
    }

    /**
     * Calls the base reset, then seeds a new list with background mode, text alignment, draw mode,
     * a window origin and a window extent, in that order.
     */
    @Override
    public final void reset() {
        super.reset();
        this.records = new MetaObjectList();
        final WmfSetBkMode wmfSetBkMode = new WmfSetBkMode();
        wmfSetBkMode.setBkMode((short)1);
        this.addRecord((WmfObject)wmfSetBkMode);
        final WmfSetTextAlign wmfSetTextAlign = new WmfSetTextAlign();
        wmfSetTextAlign.setTextAlign(24);
        this.addRecord(wmfSetTextAlign);
        final WmfSetRop2 wmfSetRop2 = new WmfSetRop2();
        wmfSetRop2.setDrawMode(13);
        this.addRecord(wmfSetRop2);
        // Here moveTo records a window origin of (0,0) and lineTo a window extent equal to the
        // device window extent, so these calls set the initial window mapping rather than drawing.
        this.moveTo(0, 0);
        this.lineTo(this.header.getDevice().getWindowExtent().getWidth(), this.header.getDevice().getWindowExtent().getHeight());
        // Copies into the existing final field instead of assigning, since bounds cannot be
        // reassigned.
        Rectangle.getEmpty().CloneTo(this.bounds);
        // default stock font handle
        this.fontHandle = -2147483635;
    }

    /**
     * Records a window-origin record at (n, n2); neither a pen move nor a current-position update
     * happens.
     */
    @Override
    public void moveTo(int n, int n2) {
        final WmfSetWindowOrg wmfSetWindowOrg = new WmfSetWindowOrg();
        wmfSetWindowOrg.setPoint(new Point(n, n2));
        this.addRecord(wmfSetWindowOrg);
    }

    /**
     * Records a window-extent record of (n, n2); nothing is drawn.
     */
    @Override
    public void lineTo(int n, int n2) {
        final WmfSetWindowExt wmfSetWindowExt = new WmfSetWindowExt();
        wmfSetWindowExt.setPoint(new Point(n, n2));
        this.addRecord(wmfSetWindowExt);
    }

    /**
     * Records a viewport-origin record at (n, n2).
     */
    @Override
    public void moveRelative(int n, int n2) {
        final WmfSetViewportOrg wmfSetViewportOrg = new WmfSetViewportOrg();
        wmfSetViewportOrg.setPoint(new Point(n, n2));
        this.addRecord(wmfSetViewportOrg);
    }

    /**
     * Records a viewport-extent record of (n, n2).
     */
    @Override
    public void lineRelative(int n, int n2) {
        final WmfSetViewportExt wmfSetViewportExt = new WmfSetViewportExt();
        wmfSetViewportExt.setPoint(new Point(n, n2));
        this.addRecord(wmfSetViewportExt);
    }

    /**
     * Records an actual MoveTo, but unlike drawArcSegment it does not update the tracked position.
     */
    @Override
    public void moveScaled(int n, int n2) {
        final WmfMoveTo wmfMoveTo = new WmfMoveTo();
        wmfMoveTo.setPoint(new Point(n, n2));
        this.addRecord(wmfMoveTo);
    }

    /**
     * Records an actual LineTo at (n, n2).
     */
    @Override
    public void lineScaled(int n, int n2) {
        final WmfLineTo wmfLineTo = new WmfLineTo();
        wmfLineTo.setPoint(new Point(n, n2));
        this.addRecord(wmfLineTo);
    }

    /**
     * computeArcPoints fills one-element arrays as out parameters: the fourth argument yields the
     * point used as the arc end and the fifth the arc start, so swapping them reverses the arc.
     */
    @Override
    public void drawArc(Rectangle rectangle, float n, float n2) {
        final Point point = new Point();
        final Point point2 = new Point();
        // Seeding the arrays with the locals and copying back afterwards leaves the right values
        // in the locals whether the helper mutates the points or replaces the array entries.
        final Point[] array = new Point[1];
        final Point[] array2 = new Point[1];
        array[0] = point2;
        array2[0] = point;
        EllipseGeometry.computeArcPoints(rectangle, n, n2, array, array2);
        array[0].CloneTo(point2);
        array2[0].CloneTo(point);
        final WmfArc wmfArc = new WmfArc();
        wmfArc.setRectangle(rectangle);
        wmfArc.setStartArc(point);
        wmfArc.setEndArc(point2);
        this.addRecord(wmfArc);
    }

    /**
     * Records the same arc as drawArc, then a MoveTo to its end point, so a following segment
     * continues from where the arc stopped.
     */
    @Override
    public void drawArcSegment(Rectangle rectangle, float n, float n2) {
        final Point point = new Point();
        final Point point2 = new Point();
        final Point[] array = new Point[1];
        final Point[] array2 = new Point[1];
        array[0] = point2;
        array2[0] = point;
        EllipseGeometry.computeArcPoints(rectangle, n, n2, array, array2);
        array[0].CloneTo(point2);
        array2[0].CloneTo(point);
        final WmfArc wmfArc = new WmfArc();
        wmfArc.setRectangle(rectangle);
        wmfArc.setStartArc(point);
        wmfArc.setEndArc(point2);
        this.addRecord(wmfArc);
        final WmfMoveTo wmfMoveTo = new WmfMoveTo();
        wmfMoveTo.setPoint(point2);
        this.addRecord(wmfMoveTo);
        // Keeps the base recorder's current position in step with the MoveTo just recorded.
        this.setPositionPoint(point2);
    }

    @Override
    public void drawEllipse(Rectangle rectangle) {
        final WmfEllipse wmfEllipse = new WmfEllipse();
        wmfEllipse.setRectangle(rectangle);
        this.addRecord(wmfEllipse);
    }

    /**
     * Uses the same point computation as drawArc; the start point becomes the first radial and the
     * end point the second.
     */
    @Override
    public void drawPie(Rectangle rectangle, float n, float n2) {
        final Point point = new Point();
        final Point point2 = new Point();
        final Point[] array = new Point[1];
        final Point[] array2 = new Point[1];
        array[0] = point2;
        array2[0] = point;
        EllipseGeometry.computeArcPoints(rectangle, n, n2, array, array2);
        array[0].CloneTo(point2);
        array2[0].CloneTo(point);
        final WmfPie wmfPie = new WmfPie();
        wmfPie.setRectangle(rectangle);
        wmfPie.setRadial1(point);
        wmfPie.setRadial2(point2);
        this.addRecord(wmfPie);
    }

    /**
     * Records the points as one polygon record.
     */
    @Override
    public void drawPolygon(Point[] aPoints, Rectangle rectangle) {
        final WmfPolygon wmfPolygon = new WmfPolygon();
        wmfPolygon.setAPoints(aPoints);
        this.addRecord((WmfObject)wmfPolygon);
    }

    /**
     * Records the points as one open polyline record.
     */
    @Override
    public void drawPolyline(Point[] aPoints, Rectangle rectangle) {
        final WmfPolyLine wmfPolyLine = new WmfPolyLine();
        wmfPolyLine.setAPoints(aPoints);
        this.addRecord((WmfObject)wmfPolyLine);
    }

    /**
     * Flattens the Bézier control points to float points and rounds them back to integer points,
     * so curves are recorded as straight polyline segments.
     */
    @Override
    public void drawSpline(Point[] array) {
        this.drawPolyline(PointConverter.toRoundedPoints(FlattenUtil.flattenBezier(PointConverter.toPointFs(array))), Rectangle.getEmpty());
    }

    /**
     * Like drawSpline, but then moves to the last flattened point and tracks it as the current
     * position, so the flattened list must not be empty.
     */
    @Override
    public void drawSplineTo(Point[] array) {
        final Point[] roundedPoints = PointConverter.toRoundedPoints(FlattenUtil.flattenBezier(PointConverter.toPointFs(array)));
        this.drawPolyline(roundedPoints, Rectangle.getEmpty());
        final WmfMoveTo wmfMoveTo = new WmfMoveTo();
        wmfMoveTo.setPoint(roundedPoints[roundedPoints.length - 1]);
        this.addRecord(wmfMoveTo);
        this.setPositionPoint(roundedPoints[roundedPoints.length - 1]);
    }

    /**
     * Unlike addPolyPolygon, this records a poly-polygon even when the array is empty.
     */
    @Override
    public void drawPolyPolygon(Point[][] array, Rectangle rectangle) {
        final WmfPolyPolygon wmfPolyPolygon = new WmfPolyPolygon();
        wmfPolyPolygon.setAPoints(array);
        this.addRecord((WmfObject)wmfPolyPolygon);
    }

    /**
     * Each open figure is recorded at once as its own polyline, while closed figures are gathered
     * and emitted together after the loop. Example: figures [closed A, open B, closed C] give
     * polyline B, then one poly-polygon of A and C.
     */
    @Override
    public void drawPath() {
        List<Point[]> list = new List<>();
        for (int i = 0; i < this.deviceContext.getFigures().length; i++) {
            final Figure figure = this.deviceContext.getFigures()[i];
            if (figure.isClosed()) {
                list.addItem(FlattenUtil.flattenFigure(figure));
            }
            else {
                this.drawPolyline(FlattenUtil.flattenFigure(figure), Rectangle.getEmpty());
            }
        }

        // addPolyPolygon records nothing when no closed figure was found.
        this.addPolyPolygon((Point[][]) list.toArray(new Point[0][0]));
    }

    /**
     * Flattens every figure, open or closed, into one poly-polygon; a path with no figures records
     * nothing.
     */
    @Override
    public void drawPathAsPolyPolygon() {
        final Point[][] polygons = new Point[this.deviceContext.getFigures().length][];
        for (int i = 0; i < this.deviceContext.getFigures().length; ++i) {
            polygons[i] = FlattenUtil.flattenFigure(this.deviceContext.getFigures()[i]);
        }

        this.addPolyPolygon(polygons);
    }

    @Override
    public void drawRectangle(Rectangle rectangle) {
        final WmfRectangle wmfRectangle = new WmfRectangle();
        wmfRectangle.setRectangle(rectangle);
        this.addRecord(wmfRectangle);
    }

    /**
     * Looks up the current font once, then for each string records a text-out whose rectangle
     * starts at the paired point and takes its size from the measured string. The arrays are
     * paired by index, so array2 must be at least as long as array.
     */
    @Override
    public void drawStrings(String[] array, Point[] array2) {
        final TextFont font = LogFontConverter.toFont((EmfLogFont)this.getObjectAt(this.fontHandle));
        for (int i = 0; i < array.length; ++i) {
            final SizeF2 size = font.measureString(array[i]);
            Rectangle rectangle = new Rectangle(array2[i].getX(), array2[i].getY(), TypeHelper.toInt(size.getWidth()), TypeHelper.toInt(size.getHeight()));
            final WmfExtTextOut wmfExtTextOut = new WmfExtTextOut();
            wmfExtTextOut.setText(array[i]);
            wmfExtTextOut.setPoint(array2[i]);
            wmfExtTextOut.setRectangle(rectangle);
            this.addRecord(wmfExtTextOut);
        }
    }

    /**
     * Sets the font's escapement to the angle times ten, rounded, before measuring, so an angle of
     * 45.5 becomes 455. The rectangle then starts at the point with the measured size.
     */
    @Override
    public void drawString(String text, Point point, float n) {
        WmfExtTextOut wmfExtTextOut = new WmfExtTextOut();
        wmfExtTextOut.setText(text);
        wmfExtTextOut.setPoint(point);
        EmfLogFont logFont = (EmfLogFont)this.getObjectAt(this.fontHandle);
        logFont.setEscapement(RoundingHelper.round(n * 10.0f));
        SizeF2 size = LogFontConverter.toFont(logFont).measureString(text);
        wmfExtTextOut.setRectangle(new Rectangle(point.getX(), point.getY(), TypeHelper.toInt(size.getWidth()), TypeHelper.toInt(size.getHeight())));
        addRecord(wmfExtTextOut);
    }

    /**
     * The first rectangle is the source area and the second the destination. Every coordinate and
     * size is cast to short, so values outside -32768..32767 wrap.
     */
    @Override
    public void drawBitmap(WmfDeviceIndependentBitmap wmfDeviceIndependentBitmap, Rectangle rectangle, Rectangle rectangle2) {
        final WmfDibStrechBlt wmfDibStrechBlt = new WmfDibStrechBlt();
        wmfDibStrechBlt.setRasterOperation(13369376);
        wmfDibStrechBlt.setDestHeight((short)rectangle2.getHeight());
        wmfDibStrechBlt.setDestWidth((short)rectangle2.getWidth());
        wmfDibStrechBlt.setXDest((short)rectangle2.getX());
        wmfDibStrechBlt.setYDest((short)rectangle2.getY());
        wmfDibStrechBlt.setSrcHeight((short)rectangle.getHeight());
        wmfDibStrechBlt.setSrcWidth((short)rectangle.getWidth());
        wmfDibStrechBlt.setXSrc((short)rectangle.getX());
        wmfDibStrechBlt.setYSrc((short)rectangle.getY());
        wmfDibStrechBlt.setSourceBitmap(wmfDeviceIndependentBitmap);
        this.addRecord(wmfDibStrechBlt);
    }

    /**
     * Records a region creation and then a select-clip record that refers to it; this creation
     * record is given no index here.
     */
    @Override
    public void setClipRegion(Region region) {
        final WmfRegion wmfRegion = RegionConverter.toWmfRegion(region);
        final WmfCreateRegion wmfCreateRegion = new WmfCreateRegion();
        wmfCreateRegion.setRegion(wmfRegion);
        this.addRecord(wmfCreateRegion);
        this.addRecord(new WmfSelectClipRegion(wmfCreateRegion));
    }

    /**
     * Throws NotImplementedException on every call, so path clipping must not be routed to this
     * recorder.
     */
    @Override
    public void selectClipPath() {
        throw new NotImplementedException("Wmf not supported operation SelectClipPath");
    }

    /**
     * Records nothing; the path drawn later is the one given to setPath.
     */
    @Override
    public void endPath() {
    }

    /**
     * For the four listed stock handles a matching pen or brush is created with the handle as its
     * index, which also appends its creation record before the select record, so selecting the
     * same stock handle twice creates it twice. Any other handle is looked up by scanning the
     * records. When no record has that index, nothing is recorded.
     */
    @Override
    public void selectObject(int handle) {
        WmfGraphicObject object;
        // stock object handles get a default object created on selection
        switch (handle) {
            case -2147483643: {
                object = this.createNullBrush(handle);
                break;
            }
            case -2147483640: {
                object = this.createNullPen(handle);
                break;
            }
            case -2147483630: {
                object = this.createWhiteBrush(handle);
                break;
            }
            case -2147483629: {
                object = this.createBlackPen(handle);
                break;
            }
            default: {
                if (TypeHelper.isInstanceOf(this.entryAt(handle), WmfCreateFontInDirect.class)) {
                    this.fontHandle = handle;
                }
                object = this.entryAt(handle);
                break;
            }
        }
        if (object != null) {
            this.addRecord(new WmfSelectObject(object));
        }
    }

    /**
     * Throws NotImplementedException on every call.
     */
    @Override
    public void setMiterLimit(int n) {
        throw new NotImplementedException("Wmf not supported operation SetMiterLimit");
    }

    /**
     * Records nothing, so transforms have no effect on the output.
     */
    @Override
    public void setTransform(Matrix matrix) {
    }

    /**
     * Records nothing, like setTransform.
     */
    @Override
    public void applyTransform(Matrix matrix, int n) {
    }

    /**
     * The mode is narrowed to short before being stored.
     */
    @Override
    public void setPolyFillMode(int n) {
        final WmfSetPolyFillMode wmfSetPolyFillMode = new WmfSetPolyFillMode();
        wmfSetPolyFillMode.setPolyFillMode((short)n);
        this.addRecord(wmfSetPolyFillMode);
    }

    @Override
    public void setBkColor(int colorRef) {
        final WmfSetBkColor wmfSetBkColor = new WmfSetBkColor();
        wmfSetBkColor.setColorRef(colorRef);
        this.addRecord(wmfSetBkColor);
    }

    @Override
    public void setBkMode(int n) {
        final WmfSetBkMode wmfSetBkMode = new WmfSetBkMode();
        wmfSetBkMode.setBkMode((short)n);
        this.addRecord(wmfSetBkMode);
    }

    @Override
    public void setTextColor(int colorRef) {
        final WmfSetTextColor wmfSetTextColor = new WmfSetTextColor();
        wmfSetTextColor.setColorRef(colorRef);
        this.addRecord(wmfSetTextColor);
    }

    @Override
    public void setPath(GraphicsPath deviceContext) {
        this.deviceContext = deviceContext;
    }

    @Override
    public void saveDc() {
        this.addRecord(new WmfSaveDc());
    }

    @Override
    public void restoreDc() {
        this.addRecord(new WmfRestoreDc());
    }

    /**
     * Counts every record in the list, including the ones seeded by reset, not only graphic
     * objects.
     */
    @Override
    public int getObjectCount2() {
        return this.records.size();
    }

    /**
     * Records the creation under the caller's index and returns it, so selectObject can select a
     * stock brush at once.
     */
    public WmfCreateBrushInDirect createBrush(EmfLogBrushEx emfLogBrush, int index) {
        final WmfCreateBrushInDirect wmfCreateBrushInDirect = new WmfCreateBrushInDirect();
        wmfCreateBrushInDirect.setLogBrush(emfLogBrush);
        wmfCreateBrushInDirect.setIndex(index);
        this.addRecord((WmfObject)wmfCreateBrushInDirect);
        return wmfCreateBrushInDirect;
    }

    /**
     * The style is fixed at 5 for every pattern brush; colour usage and bitmap come from the
     * caller.
     */
    public void createPatternBrush(int colorUsage, WmfDeviceIndependentBitmap sourceBitmap, int index) {
        final WmfDibCreatePatternBrush wmfDibCreatePatternBrush = new WmfDibCreatePatternBrush();
        wmfDibCreatePatternBrush.setColorUsage(colorUsage);
        wmfDibCreatePatternBrush.setSourceBitmap(sourceBitmap);
        wmfDibCreatePatternBrush.setStyle(5);
        wmfDibCreatePatternBrush.setIndex(index);
        this.addRecord((WmfObject)wmfDibCreatePatternBrush);
    }

    /**
     * A pen whose colour value is 0 has its style set to 5 on the caller's object before
     * recording, the same style createNullPen uses.
     */
    public WmfCreatePenInDirect createPen(EmfBasePen emfBasePen, int n) {
        if (emfBasePen.getArgb32ColorRef() == 0) {
            emfBasePen.setPenStyle(5);
        }
        final WmfCreatePenInDirect wmfCreatePenInDirect = new WmfCreatePenInDirect();
        wmfCreatePenInDirect.setLogPen(TypeHelper.<EmfLogPen>castAs((Object)emfBasePen, EmfLogPen.class));
        wmfCreatePenInDirect.setIndex(n);
        this.addRecord((WmfObject)wmfCreatePenInDirect);
        return wmfCreatePenInDirect;
    }

    /**
     * Records the font creation under the caller's index; selecting that index later makes it the
     * text font.
     */
    public void createFont(EmfLogFont emfLogFont, int n) {
        final WmfCreateFontInDirect wmfCreateFontInDirect = new WmfCreateFontInDirect();
        wmfCreateFontInDirect.setLogFont(emfLogFont);
        wmfCreateFontInDirect.setIndex(n);
        this.addRecord((WmfObject)wmfCreateFontInDirect);
    }

    /**
     * Records the region creation under the caller's index, unlike setClipRegion, which assigns
     * none.
     */
    public void createRegion(WmfRegion wmfRegion, int n) {
        final WmfCreateRegion wmfCreateRegion = new WmfCreateRegion();
        wmfCreateRegion.setRegion(wmfRegion);
        wmfCreateRegion.setIndex(n);
        this.addRecord((WmfObject)wmfCreateRegion);
    }

    /**
     * Checks the runtime type in the order shown and the first match wins; an object of any other
     * type is ignored and records nothing.
     */
    @Override
    public void createObject(Object o, int n) {
        if (TypeHelper.isInstanceOf(o, EmfLogBrushEx.class)) {
            this.createBrush((EmfLogBrushEx)o, n);
        }
        else if (TypeHelper.isInstanceOf(o, ColorPair.class)) {
            final ColorPair value = TypeHelper.castAs(o, ColorPair.class);
            this.createPatternBrush(value.getColorUsage(), value.getBitmap(), n);
        }
        else if (TypeHelper.isInstanceOf(o, EmfBasePen.class)) {
            this.createPen((EmfBasePen)o, n);
        }
        else if (TypeHelper.isInstanceOf(o, EmfLogFont.class)) {
            this.createFont((EmfLogFont)o, n);
        }
        else if (TypeHelper.isInstanceOf(o, WmfRegion.class)) {
            this.createRegion((WmfRegion)o, n);
        }
    }

    /**
     * Builds the image from the header and the record list as they stand at the call.
     */
    public WmfImage toImage() {
        final WmfImage image = WmfImage.create(this.header);
        image.setRecords(this.records);
        return image;
    }

    /**
     * Appends at the end; releaseObject is the only other place that puts records into the list,
     * and it inserts at a position.
     */
    public void addRecord(WmfObject wmfObject) {
        this.records.addItem(wmfObject);
    }

    /**
     * Returns false on every call and reads nothing from the stream.
     */
    @Override
    public boolean load(Stream stream, Rectangle rectangle) {
        return false;
    }

    /**
     * Appends the end-of-file record before the base handling runs, so it follows every record
     * added so far.
     */
    @Override
    public void selectDefaultObject() {
        this.addRecord(new WmfEof());
        super.selectDefaultObject();
    }

    /**
     * Renumbers the graphic object indices across the list first, so the highest index stored in
     * the header flags reflects the new numbering.
     */
    @Override
    protected void commitRecords(int[] array) {
        MetaRecordIndexer.reindexObjects(this.records);
        this.header.setFlags(MetaRecordIndexer.getMaxGraphicIndex(this.records));
    }

    /**
     * Inserts a delete record at position index rather than at the end, wrapping the entry whose
     * index equals handle, which is null when none matches.
     */
    @Override
    protected void releaseObject(int index, int handle) {
        this.records.insertItem(index, new WmfDeleteObject(this.entryAt(handle)));
    }

    /**
     * Linear scan that returns the first graphic object whose index matches. Records for which
     * castAs yields null are skipped, and null is returned when nothing matches.
     */
    private WmfGraphicObject entryAt(final int index) {
        final Iterator iterator = this.records.iterator();
        while (iterator.hasNext()) {
            final WmfGraphicObject graphicObject = TypeHelper.castAs((WmfObject) iterator.next(), WmfGraphicObject.class);
            if (graphicObject != null && graphicObject.getIndex() == index) {
                return graphicObject;
            }
        }
        return null;
    }

    /**
     * Empty width, colour value 0 and style 5, created and recorded through createPen under the
     * stock handle.
     */
    private WmfGraphicObject createNullPen(final int n) {
        final EmfLogPen logPen = new EmfLogPen();
        logPen.setWidth(Point.getEmpty());
        logPen.setArgb32ColorRef(0);
        logPen.setPenStyle(5);
        return this.createPen(logPen, n);
    }

    /**
     * Colour value 0, style 1 and hatch 6, created and recorded through createBrush under the
     * stock handle.
     */
    private WmfGraphicObject createNullBrush(final int n) {
        final EmfLogBrushEx emfLogBrushEx = new EmfLogBrushEx();
        emfLogBrushEx.setArgb32ColorRef(0);
        emfLogBrushEx.setBrushStyle(1);
        emfLogBrushEx.setBrushHatch(6);
        return this.createBrush(emfLogBrushEx, n);
    }

    /**
     * Width (1,1), the black colour value and style 0, recorded through createPen.
     */
    private WmfGraphicObject createBlackPen(final int n) {
        final EmfLogPen logPen = new EmfLogPen();
        logPen.setWidth(new Point(1, 1));
        logPen.setArgb32ColorRef(Color.getBlack().toArgb());
        logPen.setPenStyle(0);
        return this.createPen(logPen, n);
    }

    /**
     * The white colour value and style 0, recorded through createBrush.
     */
    private WmfGraphicObject createWhiteBrush(final int n) {
        final EmfLogBrushEx emfLogBrushEx = new EmfLogBrushEx();
        emfLogBrushEx.setArgb32ColorRef(Color.getWhite().toArgb());
        emfLogBrushEx.setBrushStyle(0);
        return this.createBrush(emfLogBrushEx, n);
    }

    /**
     * Skips empty arrays, so drawPath and drawPathAsPolyPolygon leave no empty poly-polygon
     * record.
     */
    private void addPolyPolygon(final Point[][] array) {
        if (array.length > 0) {
            final WmfPolyPolygon wmfPolyPolygon = new WmfPolyPolygon();
            wmfPolyPolygon.setAPoints(array);
            this.addRecord((WmfObject)wmfPolyPolygon);
        }
    }
}
