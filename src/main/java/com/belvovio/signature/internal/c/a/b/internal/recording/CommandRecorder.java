/*
 * Turns drawing calls into an ordered list of metafile record objects and packages that list as an
 * EmfMetafile. The constructor seeds the list with a header and two state records, and the
 * overridden drawing and state methods then append records through addRecord. Path methods share
 * the current point kept by RecordingGraphics, and fill and stroke reuse the bounds saved by
 * setCurrentPath. Resource objects are registered with an index and later selected by
 * setStateIndex, which also updates the brush, pen or clip index that drawString relies on. finish
 * appends a palette record before delegating to the superclass, and build completes the header
 * count and returns the records in order.
 */
package com.belvovio.signature.internal.c.a.b.internal.recording;

import com.belvovio.signature.internal.c.a.b.internal.shaperecords.DrawingRecord;
import com.belvovio.signature.internal.c.a.b.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.b.internal.bmp.CompositeKey;
import com.belvovio.signature.internal.c.a.b.internal.bmp.StringRecord;
import com.belvovio.signature.internal.thirdparty.core.shared.internal.emfrecords.IndexedDataRecord;
import com.belvovio.signature.internal.vendor.imaging.core.internal.cliprecords.IntRecord;
import com.belvovio.signature.internal.drawing.records.BoundedItemRecord;
import com.belvovio.signature.internal.drawing.records.CurveRecord;
import com.belvovio.signature.internal.drawing.records.EmfPolyBezierToRecord;
import com.belvovio.signature.internal.drawing.records.EmfPolyLine16Record;
import com.belvovio.signature.internal.drawing.records.EmfPolyPolyLine16Record;
import com.belvovio.signature.internal.drawing.records.EmfPolyPolyLineRecord;
import com.belvovio.signature.internal.drawing.records.EndPathRecord;
import com.belvovio.signature.internal.drawing.records.PathEndRecord;
import com.belvovio.signature.internal.drawing.records.PathRecord;
import com.belvovio.signature.internal.drawing.records.PointArrayRecord;
import com.belvovio.signature.internal.drawing.records.PointGridRecord;
import com.belvovio.signature.internal.vendor.imaging.core.internal.drawingrecords.PointRecord;
import com.belvovio.signature.internal.drawing.records.PolyPolygonRecord;
import com.belvovio.signature.internal.drawing.records.PolygonRecord;
import com.belvovio.signature.internal.drawing.records.PolygonRecord2;
import com.belvovio.signature.internal.drawing.records.PolylineRecord;
import com.belvovio.signature.internal.vendor.imaging.core.internal.drawingrecords.RectangleRecord;
import com.belvovio.signature.internal.drawing.records.ScaledShapeArrayRecord;
import com.belvovio.signature.internal.drawing.records.ScaledShapeRecord;
import com.belvovio.signature.internal.c.a.b.internal.drawops.PushOp;
import com.belvovio.signature.internal.c.a.b.internal.drawops.ResetOp;
import com.belvovio.signature.internal.c.a.b.internal.drawops.SaveOp;
import com.belvovio.signature.internal.vendor.imaging.core.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.drawing2.BrushRecord;
import com.belvovio.signature.internal.drawing2.FontDescriptor;
import com.belvovio.signature.internal.drawing2.FontRecord;
import com.belvovio.signature.internal.drawing2.PenStyle;
import com.belvovio.signature.internal.drawing2.RegionShape;
import com.belvovio.signature.internal.metafile4.ColorPaletteRecord;
import com.belvovio.signature.internal.metafile4.EmfHeaderRecord;
import com.belvovio.signature.internal.emf.render.EmfMetafile;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords.EmfCreateBrushIndirectRecord;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords.EmfCreateDibPatternBrushPtRecord;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords.EmfExtCreateFontIndirectWRecord;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords.EmfExtCreatePenRecord;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.c.a.b.internal.imageresources.ResourceCountRecord;
import com.belvovio.signature.internal.c.a.b.internal.imageresources.ResourceIdRecord;
import com.belvovio.signature.internal.vendor.imaging.core.internal.staterecords.EmfMoveToExRecord;
import com.belvovio.signature.internal.vendor.imaging.core.internal.staterecords.EmfSetBkModeRecord;
import com.belvovio.signature.internal.vendor.imaging.core.internal.staterecords.EmfSetBrushOrgExRecord;
import com.belvovio.signature.internal.vendor.imaging.core.internal.staterecords.EmfSetMiterLimitRecord;
import com.belvovio.signature.internal.vendor.imaging.core.internal.staterecords.EmfSetPolyFillModeRecord;
import com.belvovio.signature.internal.vendor.imaging.core.internal.staterecords.EmfSetRop2Record;
import com.belvovio.signature.internal.vendor.imaging.core.internal.staterecords.EmfSetTextAlignRecord;
import com.belvovio.signature.internal.vendor.imaging.core.internal.staterecords.EmfSetTextColorRecord;
import com.belvovio.signature.internal.vendor.imaging.core.internal.staterecords.EmfSetViewportExtExRecord;
import com.belvovio.signature.internal.vendor.imaging.core.internal.staterecords.EmfSetViewportOrgExRecord;
import com.belvovio.signature.internal.vendor.imaging.core.internal.staterecords.EmfSetWindowExtExRecord;
import com.belvovio.signature.internal.vendor.imaging.core.internal.staterecords.EmfSetWindowOrgExRecord;
import com.belvovio.signature.internal.c.a.b.internal.matrixrecord.TransformRecord;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Keeps its own ordered output list in records4, while the resource indices, the current point,
 * getRecord and the records collection read in build come from RecordingGraphics.
 */
public final class CommandRecorder extends RecordingGraphics
{
    /**
     * Bounds of the shape last passed to setCurrentPath; fillCurrentShape and strokeCurrentShape
     * write it into their records, so it stays null until a path has been set.
     */
    private Rectangle bounds;
    /**
     * Output records in the order they will appear in the metafile; the constructor puts the
     * header at index 0 and build relies on finding it there.
     */
    private ArrayList records4 = new ArrayList();

    /**
     * Seeds the list with the header, which carries the three size arguments as given, followed by
     * a background-mode record and a text-alignment record, so the list always starts with these
     * three entries.
     */
    public CommandRecorder(Rectangle boundsInch, Dimension boundsPix, Dimension boundsMm)
    {
        EmfHeaderRecord emfHeaderRecord = new EmfHeaderRecord();
        emfHeaderRecord.bounds = boundsInch;
        emfHeaderRecord.devicePixels = boundsPix;
        emfHeaderRecord.deviceMillimeters = boundsMm;
        addRecord(emfHeaderRecord);
        addRecord(new EmfSetBkModeRecord(1));
        addRecord(new EmfSetTextAlignRecord(24));
    }

    /**
     * Records the brush origin as an EmfSetBrushOrgExRecord at (x, y); no local state changes.
     */
    @Override
    public void setOrigin(int x, int y)
    {
        addRecord(new EmfSetBrushOrgExRecord(new Point(x, y)));
    }

    /**
     * Converts the shape into path records bracketed by a PushOp before and a SaveOp after, then
     * remembers its bounds for a later fill or stroke record.
     */
    @Override
    public void setCurrentPath(Shape rs)
    {
        // Holds the rounded points of consecutive segments of one type, so that a run becomes one
        // polyline or Bézier record instead of one record per segment.
        ArrayList arrayList = new ArrayList();
        // Type of the previous segment, using the PathIterator codes 0 move, 1 line, 2 quad, 3
        // cubic and 4 close; -1 means none yet, so the first segment never flushes.
        int num = -1;
        addRecord(new PushOp());
        // Six floats cover the largest segment, a cubic with three coordinate pairs.
        float[] numArray = new float[6];
        // The null transform makes the iterator return the shape's own coordinates without any
        // transformation.
        for (PathIterator flatIterator = rs.getPathIterator((AffineTransform) null);
             !flatIterator.isDone(); flatIterator.next())
        {
            int num2 = flatIterator.currentSegment(numArray);
            // flush the collected points when the segment type changes
            if (num != num2 && arrayList.size() > 0)
            {
                // Move and close add no points, so only codes 1 to 3 can reach here. Example: move
                // (0,0), line (10,0), line (10,10), close yields an EmfMoveToExRecord, then, when
                // the close arrives, one polylineFromCurrent call with two points and bounds
                // (0,0,10,10), then a ResetOp.
                switch (num)
                {
                    case 1:
                        // A lone line point becomes a PointRecord through quadTo; two or more
                        // points become one polyline drawn from the current point.
                        if (arrayList.size() == 1)
                        {
                            quadTo(((Point) arrayList.get(0)).x, ((Point) arrayList.get(0)).y);
                        }
                        else
                        {
                            polylineFromCurrent((Point[]) arrayList.toArray(new Point[arrayList.size()]));
                        }
                        break;
                    case 2:
                        // Quad points arrive as control and end pairs, so the array holds two
                        // points per quadratic segment.
                        addQuadCurves((Point[]) arrayList.toArray(new Point[arrayList.size()]));
                        break;
                    case 3:
                        // Cubic points arrive in triples, two control points and then the end
                        // point, which is the layout bezierFromCurrent receives.
                        bezierFromCurrent((Point[]) arrayList.toArray(new Point[arrayList.size()]));
                        break;
                }
                // Clearing here lets the current segment start a fresh run.
                arrayList.clear();
            }

            switch (num2)
            {
                case 0:
                    // A move is recorded at once through cubicTo, which appends an
                    // EmfMoveToExRecord and moves the current point that later polyline and Bézier
                    // bounds start from.
                    cubicTo(Math.round(numArray[0]), Math.round(numArray[1]));
                    break;
                case 1:
                    // Coordinates are rounded to the nearest int. Math.round rounds halves upward,
                    // so 2.5 gives 3 and -2.5 gives -2.
                    arrayList.add(new Point(Math.round(numArray[0]), Math.round(numArray[1])));
                    break;
                case 2:
                    arrayList.add(new Point(Math.round(numArray[0]), Math.round(numArray[1])));
                    arrayList.add(new Point(Math.round(numArray[2]), Math.round(numArray[3])));
                    break;
                case 3:
                    arrayList.add(new Point(Math.round(numArray[0]), Math.round(numArray[1])));
                    arrayList.add(new Point(Math.round(numArray[2]), Math.round(numArray[3])));
                    arrayList.add(new Point(Math.round(numArray[4]), Math.round(numArray[5])));
                    break;
                case 4:
                    // The close is emitted right away; any pending run was already flushed above,
                    // because its type differs from 4.
                    closeFigure();
                    break;
            }

            // Remembered so that the next iteration can tell whether the run continues.
            num = num2;
        }

        // Flushes the last run, which has no following segment of another type to trigger the
        // flush inside the loop.
        if (arrayList.size() > 0)
        {
            switch (num)
            {
                case 1:
                    if (arrayList.size() == 1)
                    {
                        quadTo(((Point) arrayList.get(0)).x, ((Point) arrayList.get(0)).y);
                    }
                    else
                    {
                        polylineFromCurrent((Point[]) arrayList.toArray(new Point[arrayList.size()]));
                    }
                    break;
                case 2:
                    addQuadCurves((Point[]) arrayList.toArray(new Point[arrayList.size()]));
                    break;
                case 3:
                    bezierFromCurrent((Point[]) arrayList.toArray(new Point[arrayList.size()]));
                    break;
            }
        }

        // SaveOp closes the bracket opened by PushOp; getBounds gives the integer rectangle
        // enclosing the shape, which fill and stroke later reuse.
        addRecord(new SaveOp());
        bounds = rs.getBounds();
    }

    /**
     * Appends an EmfSetWindowOrgExRecord with the given pair; unlike cubicTo it leaves the current
     * point untouched.
     */
    @Override
    public void moveTo(int x, int y)
    {
        addRecord(new EmfSetWindowOrgExRecord(x, y));
    }

    /**
     * Appends an EmfSetWindowExtExRecord with the given pair and does not move the current point.
     */
    @Override
    public void lineTo(int x, int y)
    {
        addRecord(new EmfSetWindowExtExRecord(x, y));
    }

    /**
     * Appends an EmfSetViewportOrgExRecord; the current point is unchanged.
     */
    @Override
    public void arcTo(int x, int y)
    {
        addRecord(new EmfSetViewportOrgExRecord(x, y));
    }

    /**
     * Appends an EmfSetViewportExtExRecord; the current point is unchanged.
     */
    @Override
    public void curveTo(int x, int y)
    {
        addRecord(new EmfSetViewportExtExRecord(x, y));
    }

    /**
     * Records an EmfMoveToExRecord and moves the current point there; setCurrentPath uses it for
     * every move segment.
     */
    @Override
    public void cubicTo(int x, int y)
    {
        addRecord(new EmfMoveToExRecord(x, y));
        setCurrentXY(x, y);
    }

    /**
     * Records a single PointRecord and moves the current point there; setCurrentPath uses it for a
     * run of exactly one line segment.
     */
    @Override
    public void quadTo(int x, int y)
    {
        addRecord(new PointRecord(x, y));
        setCurrentXY(x, y);
    }

    /**
     * Records points drawn on from the current point, with bounds that include that starting
     * point, then makes the last point current. Empty input records nothing and keeps the current
     * point.
     */
    @Override
    public void polylineFromCurrent(Point[] points)
    {
        if (points.length == 0)
        {
            return;
        }

        // Min and max start at the current point, so the line from it to the first point stays
        // inside the bounds.
        int val = getCurrentX();
        int val2 = getCurrentY();
        int val3 = val;
        int val4 = val2;

        for (int i = 0; i < points.length; i++)
        {
            // The else-if is sound because the minimum never exceeds the maximum, so a value below
            // one cannot also lie above the other.
            if (val > points[i].x)
            {
                val = points[i].x;
            }
            else if (val3 < points[i].x)
            {
                val3 = points[i].x;
            }
            if (val2 > points[i].y)
            {
                val2 = points[i].y;
            }
            else if (val4 < points[i].y)
            {
                val4 = points[i].y;
            }
        }

        // the 16-bit record form is used when the bounds fit into a short
        if (-32768 <= (long) val && (long) val3 <= 32767 && -32768 <= (long) val2 && (long) val4 <= 32767)
        {
            // Example: current point (0,0) and the single point (100,-40000) give a minimum y of
            // -40000, which is below -32768, so the CurveRecord branch is taken. Width and height
            // are max minus min, here 100 and 40000.
            addRecord(new PointArrayRecord(points, new Rectangle(val, val2, val3 - val, val4 - val2)));
        }
        else
        {
            addRecord(new CurveRecord(points, new Rectangle(val, val2, val3 - val, val4 - val2)));
        }

        // The last point becomes current, so a following run continues from where this one ended.
        setCurrentPoint(points[points.length - 1]);
    }

    /**
     * Records the points as one record without reading or changing the current point; the bounds
     * come only from the given points, seeded with the first. PolygonRecord2 is chosen inside the
     * 16-bit range and PolygonRecord beyond it.
     */
    @Override
    public void polyline(Point[] points)
    {
        if (points.length == 0)
        {
            return;
        }

        int val = points[0].x;
        int val2 = points[0].y;
        int val3 = val;
        int val4 = val2;

        for (int i = 0; i < points.length; i++)
        {
            if (val > points[i].x)
            {
                val = points[i].x;
            }
            else if (val3 < points[i].x)
            {
                val3 = points[i].x;
            }
            if (val2 > points[i].y)
            {
                val2 = points[i].y;
            }
            else if (val4 < points[i].y)
            {
                val4 = points[i].y;
            }
        }

        // Same range test as polylineFromCurrent: every bound must lie between -32768 and 32767
        // inclusive.
        if (-32768 <= (long) val && (long) val3 <= 32767 && -32768 <= (long) val2 && (long) val4 <= 32767)
        {
            addRecord(new PolygonRecord2(points, new Rectangle(val, val2, val3 - val, val4 - val2)));
        }
        else
        {
            addRecord(new PolygonRecord(points, new Rectangle(val, val2, val3 - val, val4 - val2)));
        }
    }

    /**
     * Records several point lists as one record whose bounds cover all of them. Nothing is
     * recorded when the outer array or its first list is empty, even if later lists hold points.
     */
    @Override
    public void multiPolyline(Point[][] points)
    {
        if (points.length == 0 || points[0].length == 0)
        {
            return;
        }

        // Seeding from points[0][0] is why the first list must be non-empty; later empty lists are
        // simply passed over by the inner loop.
        int val = points[0][0].x;
        int val2 = points[0][0].y;
        int val3 = val;
        int val4 = val2;

        for (int i = 0; i < points.length; i++)
        {
            for (int j = 0; j < points[i].length; j++)
            {
                if (val > points[i][j].x)
                {
                    val = points[i][j].x;
                }
                else if (val3 < points[i][j].x)
                {
                    val3 = points[i][j].x;
                }
                if (val2 > points[i][j].y)
                {
                    val2 = points[i][j].y;
                }
                else if (val4 < points[i][j].y)
                {
                    val4 = points[i][j].y;
                }
            }
        }

        if (-32768 <= (long) val && (long) val3 <= 32767 && -32768 <= (long) val2 && (long) val4 <= 32767)
        {
            // PointGridRecord is used for bounds inside the 16-bit range, PolyPolygonRecord
            // otherwise.
            addRecord(new PointGridRecord(points, new Rectangle(val, val2, val3 - val, val4 - val2)));
        }
        else
        {
            addRecord(new PolyPolygonRecord(points, new Rectangle(val, val2, val3 - val, val4 - val2)));
        }
    }

    /**
     * Records the points as one record bounded by the points alone, EmfPolyLine16Record within the
     * 16-bit range and PathRecord beyond it. The current point is neither read nor changed.
     */
    @Override
    public void lineSegments(Point[] points)
    {
        if (points.length == 0)
        {
            return;
        }

        int val = points[0].x;
        int val2 = points[0].y;
        int val3 = val;
        int val4 = val2;

        for (int i = 0; i < points.length; i++)
        {
            if (val > points[i].x)
            {
                val = points[i].x;
            }
            else if (val3 < points[i].x)
            {
                val3 = points[i].x;
            }
            if (val2 > points[i].y)
            {
                val2 = points[i].y;
            }
            else if (val4 < points[i].y)
            {
                val4 = points[i].y;
            }
        }

        if (-32768 <= (long) val && (long) val3 <= 32767 && -32768 <= (long) val2 && (long) val4 <= 32767)
        {
            addRecord(new EmfPolyLine16Record(points, new Rectangle(val, val2, val3 - val, val4 - val2)));
        }
        else
        {
            addRecord(new PathRecord(points, new Rectangle(val, val2, val3 - val, val4 - val2)));
        }
    }

    /**
     * Same scheme as multiPolyline, choosing EmfPolyPolyLine16Record or EmfPolyPolyLineRecord, and
     * the same rule about an empty first list applies.
     */
    @Override
    public void multiLineSegments(Point[][] points)
    {
        if (points.length == 0 || points[0].length == 0)
        {
            return;
        }

        int val = points[0][0].x;
        int val2 = points[0][0].y;
        int val3 = val;
        int val4 = val2;

        for (int i = 0; i < points.length; i++)
        {
            for (int j = 0; j < points[i].length; j++)
            {
                if (val > points[i][j].x)
                {
                    val = points[i][j].x;
                }
                else if (val3 < points[i][j].x)
                {
                    val3 = points[i][j].x;
                }
                if (val2 > points[i][j].y)
                {
                    val2 = points[i][j].y;
                }
                else if (val4 < points[i][j].y)
                {
                    val4 = points[i][j].y;
                }
            }
        }

        if (-32768 <= (long) val && (long) val3 <= 32767 && -32768 <= (long) val2 && (long) val4 <= 32767)
        {
            addRecord(new EmfPolyPolyLine16Record(points, new Rectangle(val, val2, val3 - val, val4 - val2)));
        }
        else
        {
            addRecord(new EmfPolyPolyLineRecord(points, new Rectangle(val, val2, val3 - val, val4 - val2)));
        }
    }

    /**
     * Records Bézier points continuing from the current point. As in polylineFromCurrent, the
     * bounds include the current point, the 16-bit test selects PolylineRecord or
     * EmfPolyBezierToRecord, and the last point, the end of the final curve, becomes current.
     */
    @Override
    public void bezierFromCurrent(Point[] points)
    {
        if (points.length == 0)
        {
            return;
        }

        int val = getCurrentX();
        int val2 = getCurrentY();
        int val3 = val;
        int val4 = val2;

        for (int i = 0; i < points.length; i++)
        {
            if (val > points[i].x)
            {
                val = points[i].x;
            }
            else if (val3 < points[i].x)
            {
                val3 = points[i].x;
            }
            if (val2 > points[i].y)
            {
                val2 = points[i].y;
            }
            else if (val4 < points[i].y)
            {
                val4 = points[i].y;
            }
        }

        if (-32768 <= (long) val && (long) val3 <= 32767 && -32768 <= (long) val2 && (long) val4 <= 32767)
        {
            addRecord(new PolylineRecord(points, new Rectangle(val, val2, val3 - val, val4 - val2)));
        }
        else
        {
            addRecord(new EmfPolyBezierToRecord(points, new Rectangle(val, val2, val3 - val, val4 - val2)));
        }

        setCurrentPoint(points[points.length - 1]);
    }

    /**
     * Package-private; setCurrentPath calls it for every close segment, and it appends a ResetOp.
     */
    void closeFigure()
    {
        addRecord(new ResetOp());
    }

    /**
     * Records a PathEndRecord over the bounds saved by the last setCurrentPath, so that call must
     * come first for the bounds to be set.
     */
    @Override
    public void fillCurrentShape()
    {
        addRecord(new PathEndRecord(bounds));
    }

    /**
     * Passes the region and mode straight into a BoundedItemRecord; drawRectBox produces the same
     * record type from a rectangle.
     */
    @Override
    public void drawRegion(RegionShape path, int mode)
    {
        addRecord(new BoundedItemRecord(path, mode));
    }

    /**
     * Same as fillCurrentShape but with an EndPathRecord; both read the shared bounds field.
     */
    @Override
    public void strokeCurrentShape()
    {
        addRecord(new EndPathRecord(bounds));
    }

    @Override
    public void drawRectBox(Rectangle bounds, int mode)
    {
        addRecord(new BoundedItemRecord(new RegionShape(bounds), mode));
    }

    /**
     * Builds a closed outline of the rectangle, going clockwise in y-down coordinates from the
     * top-left and repeating the first corner, so five points describe four edges. Example: (10,
     * 20, 30, 40) gives (10,20), (40,20), (40,60), (10,60), (10,20), and the rectangle itself is
     * passed as the bounds.
     */
    @Override
    public void clipRect(Rectangle bounds)
    {
        Point[] points = new Point[5];
        points[0] = new Point(bounds.x, bounds.y);
        points[1] = new Point(bounds.x + bounds.width, bounds.y);
        points[2] = new Point(bounds.x + bounds.width, bounds.y + bounds.height);
        points[3] = new Point(bounds.x, bounds.y + bounds.height);
        points[4] = new Point(bounds.x, bounds.y);
        addRecord(new PathRecord(points, bounds));
    }

    /**
     * Records the rectangle as a RectangleRecord; unlike clipRect, no point list is built.
     */
    @Override
    public void addRectPath(Rectangle bounds)
    {
        addRecord(new RectangleRecord(bounds));
    }

    @Override
    public void drawStrings(String[] text, Point[] points, FontRenderContext context)
    {
        StringRecord[] items = new StringRecord[text.length];
        for (int i = 0; i < text.length; i++)
        {
            items[i] = new StringRecord();
            items[i].setText(text[i]);
            items[i].setLocation(points[i]);
        }
        addRecord(new ScaledShapeArrayRecord());
    }

    /**
     * Measures the text with the font selected last through setStateIndex and records it together
     * with its pixel bounds.
     */
    @Override
    public void drawString(String str, Point loc, FontRenderContext frc)
    {
        StringRecord item = new StringRecord();
        item.setText(str);
        item.setLocation(loc);
        // penIndex is set by setStateIndex when the selected record is a FontRecord; the cast
        // requires that the record at that index be a FontRecord.
        FontRecord pen = (FontRecord) getRecord(penIndex).record;
        FontDescriptor fontDescriptor = new FontDescriptor(null, pen);
        // Pixel bounds are taken at the text location with the given render context, so the
        // recorded rectangle sits at the position passed in.
        Rectangle rectangle = fontDescriptor.getRotatedFont().createGlyphVector(frc, str).getPixelBounds(frc, loc.x, loc.y);
        item.setBounds(rectangle);
        addRecord(new ScaledShapeRecord(item, item.getBounds()));
    }

    /**
     * Converts the image to a BmpImage2 and records it with the destination and source rectangles.
     * If the conversion throws FormatException2, no record is added and the call simply returns.
     */
    @Override
    public void drawImage(BufferedImage surface, Rectangle rect, Rectangle source)
    {
        try
        {
            int[] transparentPixels = new int[1];
            BmpImage2 bmp = new BmpImage2(surface, false, transparentPixels);
            addRecord(new DrawingRecord(bmp, rect, source));
        }
        catch (FormatException2 ignored) {}
    }

    @Override
    public void drawVertexColors(Point[] vertices, Color[] colors, int[] triangles)
    {}

    /**
     * Records the region in an IndexedDataRecord; resetPaint records the same record type with
     * null.
     */
    @Override
    public void setRegionPaint(RegionShape path)
    {
        addRecord(new IndexedDataRecord(path));
    }

    @Override
    public void clipToCurrentArea()
    {
        addRecord(new IntRecord(5));
    }

    /**
     * Counterpart of setRegionPaint that passes null instead of a region.
     */
    @Override
    public void resetPaint()
    {
        addRecord(new IndexedDataRecord(null));
    }

    /**
     * Selects a previously added object by index. The type of the stored record decides which
     * inherited index is updated, and a ResourceIdRecord for the index is appended in every case,
     * even when the type matches none of the four.
     */
    @Override
    public void setStateIndex(int ind)
    {
        RecordInfo info = getRecord(ind);
        if (info.record instanceof BrushRecord)
        {
            // BrushRecord and CompositeKey entries both count as the brush.
            brushIndex = ind;
        }
        else if (info.record instanceof CompositeKey)
        {
            brushIndex = ind;
        }
        else if (info.record instanceof PenStyle)
        {
            // A PenStyle selection updates clipIndex, and a FontRecord selection updates penIndex,
            // which drawString reads.
            clipIndex = ind;
        }
        else if (info.record instanceof FontRecord)
        {
            penIndex = ind;
        }
        addRecord(new ResourceIdRecord(ind));
    }

    /**
     * Appends an EmfSetMiterLimitRecord carrying the value unchanged.
     */
    @Override
    public void setLineWidth(int arg0)
    {
        addRecord(new EmfSetMiterLimitRecord(arg0));
    }

    @Override
    public void applyTransform(AffineTransform transform)
    {
        // A null transform is replaced by the identity, so null records a reset rather than being
        // skipped.
        if (transform == null)
        {
            transform = new AffineTransform();
        }
        addRecord(new TransformRecord(transform));
    }

    /**
     * Wraps the brush record and its index in an EmfCreateBrushIndirectRecord; setStateIndex can
     * later select it by that index.
     */
    @Override
    public void addPaintRecord(BrushRecord record, int ind)
    {
        addRecord(new EmfCreateBrushIndirectRecord(record, ind));
    }

    /**
     * A CompositeKey goes into an EmfCreateDibPatternBrushPtRecord, and selecting it later updates
     * brushIndex as a BrushRecord would.
     */
    @Override
    public void addImageRecord(CompositeKey key, int ind)
    {
        addRecord(new EmfCreateDibPatternBrushPtRecord(key, ind));
    }

    /**
     * A PenStyle goes into an EmfExtCreatePenRecord; selecting it later updates clipIndex.
     */
    @Override
    public void addFontRecord(PenStyle record, int index)
    {
        addRecord(new EmfExtCreatePenRecord(record, index));
    }

    /**
     * A FontRecord goes into an EmfExtCreateFontIndirectWRecord; selecting it later updates
     * penIndex.
     */
    @Override
    public void addPenRecord(FontRecord record, int ind)
    {
        addRecord(new EmfExtCreateFontIndirectWRecord(record, ind));
    }

    /**
     * Appends an EmfSetRop2Record with the given value.
     */
    @Override
    public void setOpacity(int opacity)
    {
        addRecord(new EmfSetRop2Record(opacity));
    }

    /**
     * Appends an EmfSetPolyFillModeRecord with the given value.
     */
    @Override
    public void setMiterLimit(int miterLimit)
    {
        addRecord(new EmfSetPolyFillModeRecord(miterLimit));
    }

    /**
     * Appends an EmfSetTextColorRecord with the given color.
     */
    @Override
    public void setColor(Color color)
    {
        addRecord(new EmfSetTextColorRecord(color));
    }

    /**
     * Codes 0 and 1 are always reported as supported; any other code is decided by the superclass.
     */
    @Override
    public boolean supportsOperation(int operationCode)
    {
        return (operationCode == 0 || operationCode == 1) || super.supportsOperation(operationCode);
    }

    /**
     * Counts the entries of records4, including the header and any inserted records.
     */
    @Override
    public int getRecordCount()
    {
        return records4.size();
    }

    /**
     * Hands the same table to every record in list order through setTable.
     */
    @Override
    public void applyToRecords(int[] recordsToConvert)
    {
        for (int i = 0; i < records4.size(); i++)
        {
            ((RecordBase) records4.get(i)).setTable(recordsToConvert);
        }
    }

    /**
     * Inserts a ResourceCountRecord at the given position and shifts later records. build reads
     * the header at position 0, so the index must be at least 1 and at most the current count.
     */
    @Override
    public void insertRecord(int index, int ind)
    {
        records4.add(index, new ResourceCountRecord(ind));
    }

    /**
     * Single append point for the record methods, so records keep the order of the calls.
     */
    private void addRecord(RecordBase record)
    {
        records4.add(record);
    }

    /**
     * Appends a ColorPaletteRecord before delegating, so it follows every drawing call recorded so
     * far.
     */
    @Override
    public void finish()
    {
        addRecord(new ColorPaletteRecord());
        super.finish();
    }

    /**
     * Writes the handle count into the header, cast to short, then returns all records in list
     * order as an array. The count is read from the inherited records collection, not from
     * records4.
     */
    public EmfMetafile build()
    {
        // the header stores the object count plus one
        ((EmfHeaderRecord) records4.get(0)).handleCount = (short) (records.size() + 1);
        return new EmfMetafile((RecordBase[]) records4.toArray(new RecordBase[records4.size()]));
    }
}
