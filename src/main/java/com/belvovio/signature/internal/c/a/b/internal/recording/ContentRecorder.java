/*
 * Records drawing calls as an ordered list of metafile record objects and packages them, with a
 * placeable header and a resource header, into a Metafile2. Path and shape calls become point
 * arrays here: cubic curves are split by midpoint subdivision, and shapes are flattened with
 * java.awt.geom.PathIterator into closed polygons, stroked subpaths or a row-by-row rectangle
 * region. Drawing objects such as pens, brushes and regions go through the base class
 * registerObject and endRecord, which note the record positions where each use starts and ends.
 * finish must run before createMetafile so that the base class can insert end records and remap
 * object ids in every record.
 */
package com.belvovio.signature.internal.c.a.b.internal.recording;

import com.belvovio.signature.internal.c.a.b.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.b.internal.bmp.CompositeKey;
import com.belvovio.signature.internal.c.a.b.internal.bmp.TextRecord;
import com.belvovio.signature.internal.drawing2.BrushRecord;
import com.belvovio.signature.internal.drawing2.FontRecord;
import com.belvovio.signature.internal.drawing2.PenStyle;
import com.belvovio.signature.internal.drawing2.RegionShape;
import com.belvovio.signature.internal.thirdparty.imaging.graphics.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.metafile3.BitBltRecord;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.AlphaChannelBlock;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.BlendInfoBlock;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.ColorSpaceBlock;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.ColorTableBlock;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.GuideBlock;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.PathRecordBlock;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.PrintFlagsBlock;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.ThumbnailBlock;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.emf.render.Metafile2;
import com.belvovio.signature.internal.metafile.records5.BrushColorRecord;
import com.belvovio.signature.internal.metafile.records5.CountRecord;
import com.belvovio.signature.internal.metafile.records5.DimensionRecord;
import com.belvovio.signature.internal.metafile.records5.ExtentRecord;
import com.belvovio.signature.internal.metafile.records5.FlagsRecord;
import com.belvovio.signature.internal.metafile.records5.IndexRecord;
import com.belvovio.signature.internal.metafile.records5.OriginRecord;
import com.belvovio.signature.internal.metafile.records5.PointPairRecord;
import com.belvovio.signature.internal.thirdparty.imaging.graphics.internal.staterecords.PointRecord;
import com.belvovio.signature.internal.metafile.records5.SingleWordRecord;
import com.belvovio.signature.internal.metafile.records5.WordValueRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf.WmfEmptyHeader;
import com.belvovio.signature.internal.c.a.b.internal.wmf.WmfHeader;
import com.belvovio.signature.internal.c.a.b.internal.wmf.WmfPlaceableHeader;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.BitmapRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.PointOffsetRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.PolyPolygonRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.PolygonRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.PolylineRecord;
import com.belvovio.signature.internal.thirdparty.imaging.graphics.internal.wmf3.RectangleRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.TextOutRecord;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.TreeSet;

public class ContentRecorder extends RecordingGraphics
{
    static final int MAX_DEPTH = 10;
    /**
     * Holds Record instances in output order; its size is what getRecordCount reports, so the base
     * class's startOrder and endOrder values are positions in this list.
     */
    private ArrayList recordList = new ArrayList();
    /**
     * Carries the bounds and units-per-inch given to the constructor; applyTransform reads its
     * bounds, and createMetafile passes it on.
     */
    private WmfPlaceableHeader state = new WmfPlaceableHeader();
    /**
     * Its object count is filled in only by finish.
     */
    private WmfHeader resources = new WmfHeader();
    /**
     * Set by setCurrentPath and read by fillCurrentShape, strokeCurrentShape and
     * clipToCurrentArea; each of them calls methods on it, so it must be set to a non-null shape
     * before any of them runs.
     */
    private Shape currentPath;
    private int counter = 0;
    /**
     * Encoding used for every TextRecord built by drawString and drawStrings.
     */
    Charset charset;

    /**
     * A null charset falls back to ISO-8859-1, and three fixed-value records are added before any
     * drawing, so the first record position taken later is 3.
     */
    public ContentRecorder(Rectangle rectangle, Charset charset, short unitsPerInch)
    {
        super();
        this.state.bounds = rectangle;
        this.state.unitsPerInch = unitsPerInch;
        this.charset = (charset != null) ? charset : Charset.forName("ISO-8859-1");
        this.addRecord(new WordValueRecord((short) 8));
        this.addRecord(new SingleWordRecord((short) 1));
        this.addRecord(new FlagsRecord((short) 24));
    }

    @Override
    public void setOrigin(int x, int y)
    {
    }

    @Override
    public void setCurrentPath(Shape currentPath)
    {
        this.currentPath = currentPath;
    }

    @Override
    public void moveTo(int x, int y)
    {
        // Only records the point; the current point returned by getCurrentX is not changed here.
        this.addRecord(new PointRecord(x, y));
    }

    @Override
    public void lineTo(int x, int y)
    {
        this.addRecord(new ExtentRecord(x, y));
    }

    @Override
    public void arcTo(int x, int y)
    {
        this.addRecord(new OriginRecord(x, y));
    }

    @Override
    public void curveTo(int x, int y)
    {
        this.addRecord(new DimensionRecord(x, y));
    }

    @Override
    public void cubicTo(int x, int y)
    {
        this.addRecord(new PointPairRecord(x, y));
    }

    @Override
    public void quadTo(int x, int y)
    {
        this.addRecord(new PointOffsetRecord(x, y));
    }

    @Override
    public void polylineFromCurrent(Point[] array)
    {
        // The current point is prepended so the recorded polyline starts where drawing stands,
        // making it one point longer than the input; an empty array yields a one-point polyline.
        final Point[] withStart = new Point[array.length + 1];
        System.arraycopy(array, 0, withStart, 1, array.length);
        withStart[0] = new Point(this.getCurrentX(), this.getCurrentY());
        this.addRecord(new PolylineRecord(withStart));
    }

    @Override
    public void polyline(final Point[] array)
    {
        this.addRecord(new PolygonRecord(array));
    }

    @Override
    public void multiPolyline(final Point[][] array)
    {
        this.addRecord(new PolyPolygonRecord(array));
    }

    @Override
    public void lineSegments(final Point[] array)
    {
        this.addRecord(new PolylineRecord(array));
    }

    @Override
    public void multiLineSegments(final Point[][] array)
    {
        // One PolylineRecord per inner array, so an empty outer array records nothing.
        for (int i = 0; i < array.length; ++i)
        {
            this.addRecord(new PolylineRecord(array[i]));
        }
    }

    @Override
    public void bezierFromCurrent(Point[] array)
    {
        // Each triple of points after the current point is one cubic segment; the flattened points
        // exclude the start, which is then prepended as in polylineFromCurrent.
        final Point[] flattened = this.flattenCurves(this.getCurrentX(), this.getCurrentY(), 0, array);
        final Point[] withStart = new Point[flattened.length + 1];
        System.arraycopy(flattened, 0, withStart, 1, flattened.length);
        withStart[0] = new Point(this.getCurrentX(), this.getCurrentY());
        this.addRecord(new PolylineRecord(withStart));
    }

    @Override
    public void fillCurrentShape()
    {
        // The default pen style is registered (or its existing id reused), selected for the fill,
        // and then the previous selection in clipIndex is restored, if one was selected.
        int objectId = super.registerObject(PenStyle.DEFAULT);
        this.addRecord(new PrintFlagsBlock(objectId));
        // flattenShape keeps only closed subpaths, so open parts of currentPath add nothing to the
        // fill.
        this.multiPolyline(flattenShape(this.currentPath));
        // clipIndex starts at -1 and is only changed by setStateIndex, so nothing is reselected
        // here until setStateIndex has chosen a PenStyle record.
        if (super.clipIndex > 0)
        {
            this.addRecord(new PrintFlagsBlock(super.clipIndex));
        }
        // The default pen's use ends at the current record count, which computeIndices later uses
        // as the position for the record it inserts.
        super.endRecord(objectId);
    }

    @Override
    public void drawRegion(final RegionShape regionShape, final int n)
    {
        // Registering the region for the first time also adds a ThumbnailBlock through the
        // recordObject override; a repeat registration reuses the id and adds no definition
        // record.
        final int registerObject = super.registerObject(regionShape);
        this.addRecord(new BitmapRecord(registerObject, n));
        super.endRecord(registerObject);
    }

    @Override
    public void strokeCurrentShape()
    {
        // Subpaths are flattened with flatness 4.0, coarser than the 1.0 used for fills, and each
        // becomes its own PolylineRecord.
        this.multiLineSegments(this.shapeToSubpaths(this.currentPath));
    }

    @Override
    void recordObject(Object o, int n)
    {
        // RegionShape is handled here because the base recordObject has no branch for it; other
        // types go on to addPaintRecord, addImageRecord, addFontRecord or addPenRecord.
        if (o instanceof RegionShape)
        {
            this.addRecord(new ThumbnailBlock((RegionShape) o));
        }
        else
        {
            super.recordObject(o, n);
        }
    }

    @Override
    public void drawRectBox(final Rectangle rectangle, final int objectId)
    {
        // Selects objectId, then registers and selects the default pen before the rectangle;
        // afterwards clipIndex and brushIndex are reselected, each only when positive.
        this.addRecord(new PrintFlagsBlock(objectId));
        int pen = super.registerObject(PenStyle.DEFAULT);
        this.addRecord(new PrintFlagsBlock(pen));
        this.addRecord(new RectangleRecord(rectangle));
        if (super.clipIndex > 0)
        {
            this.addRecord(new PrintFlagsBlock(super.clipIndex));
        }
        // The pen's use ends before the brush is reselected, so the record computeIndices inserts
        // for the pen goes ahead of that PrintFlagsBlock.
        super.endRecord(pen);
        if (super.brushIndex > 0)
        {
            this.addRecord(new PrintFlagsBlock(super.brushIndex));
        }
        super.endRecord(objectId);
    }

    @Override
    public void clipRect(final Rectangle rectangle)
    {
        // Same pattern as drawRectBox with the default BrushRecord instead of the default pen:
        // select it, record the rectangle, reselect brushIndex if positive, then end its use.
        int objectId = super.registerObject(BrushRecord.DEFAULT);
        this.addRecord(new PrintFlagsBlock(objectId));
        this.addRecord(new RectangleRecord(rectangle));
        if (super.brushIndex > 0)
        {
            this.addRecord(new PrintFlagsBlock(super.brushIndex));
        }
        super.endRecord(objectId);
    }

    @Override
    public void addRectPath(final Rectangle rectangle)
    {
        this.addRecord(new RectangleRecord(rectangle));
    }

    @Override
    public void drawStrings(final String[] array, final Point[] positions, final FontRenderContext fontRenderContext)
    {
        // positions must have at least as many entries as array; each string is paired with the
        // point at the same index.
        for (int i = 0; i < array.length; ++i)
        {
            this.addRecord(new TextOutRecord(new TextRecord(array[i], this.charset, positions[i])));
        }
    }

    @Override
    public void drawString(final String s, final Point point, final FontRenderContext fontRenderContext)
    {
        this.addRecord(new TextOutRecord(new TextRecord(s, this.charset, point)));
    }

    @Override
    public void drawImage(BufferedImage image, Rectangle rectangle, Rectangle sourceRectangle)
    {
        try
        {
            // The BitBltRecord is added only when building the BmpImage2 throws no
            // FormatException2; on that exception nothing is recorded.
            new BmpImage2(image, false, new int[1]);
            this.addRecord(new BitBltRecord());
        }
        catch (FormatException2 exception)
        {
        }
    }

    @Override
    public void drawVertexColors(final Point[] array, final Color[] colors, final int[] values)
    {
    }

    @Override
    public void setRegionPaint(final RegionShape regionShape)
    {
        // First registration adds a ThumbnailBlock; the use then ends right after the GuideBlock
        // that refers to it.
        final int registerObject = super.registerObject(regionShape);
        this.addRecord(new GuideBlock(registerObject));
        super.endRecord(registerObject);
    }

    @Override
    public void resetPaint()
    {
        // Id 0 is never handed out by registerObject, whose ids start at 1.
        this.addRecord(new GuideBlock(0));
    }

    @Override
    public void clipToCurrentArea()
    {
        // The current path is turned into grid rectangles by shapeToRegion before being set as
        // region paint, so each call registers that region.
        this.setRegionPaint(shapeToRegion(this.currentPath));
    }

    @Override
    public void setStateIndex(final int n)
    {
        // Chooses which saved index to update from the type of the object registered under n, then
        // records its selection; an object of none of these types, such as a RegionShape, is
        // selected without updating any index, and an unregistered n throws.
        final RecordInfo record = super.getRecord(n);
        if (record.object instanceof BrushRecord)
        {
            super.brushIndex = n;
        }
        else if (record.object instanceof CompositeKey)
        {
            super.brushIndex = n;
        }
        else if (record.object instanceof PenStyle)
        {
            super.clipIndex = n;
        }
        else if (record.object instanceof FontRecord)
        {
            super.penIndex = n;
        }
        this.addRecord(new PrintFlagsBlock(n));
    }

    @Override
    public void setLineWidth(final int n)
    {
    }

    @Override
    public void setMiterLimit(final int n)
    {
        // The short cast keeps only the low 16 bits, so values outside -32768..32767 wrap around.
        this.addRecord(new CountRecord((short) n));
    }

    @Override
    public void applyTransform(AffineTransform transform)
    {
        Rectangle rectBoundsDirect;
        Rectangle rectBounds;
        // Without a transform, both bounds pairs are the constructor's bounds.
        if (transform == null || transform.isIdentity())
        {
            rectBoundsDirect = (rectBounds = this.state.bounds);
        }
        else
        {
            rectBoundsDirect = this.state.bounds;
            // Only the scale and translation parts are used, mapping the bounds back through the
            // transform; e.g. bounds 100 x 50 with scale 2 and translation (10, 20) give x =
            // round(-10 / 2) = -5, y = -10, width 50 and height 25.
            rectBounds = new Rectangle((int) Math.round(-transform.getTranslateX() / transform.getScaleX()),
                    (int) Math.round(-transform.getTranslateY() / transform.getScaleY()),
                    (int) Math.round(rectBoundsDirect.width / transform.getScaleX()),
                    (int) Math.round(rectBoundsDirect.height / transform.getScaleY()));
        }
        // setRectBounds records x, y and width, height through moveTo and lineTo, and
        // setRectBoundsDirect through arcTo and curveTo, so four records are added here.
        this.setRectBounds(rectBounds);
        this.setRectBoundsDirect(rectBoundsDirect);
    }

    @Override
    public void addPaintRecord(final BrushRecord brushRecord, final int n)
    {
        // This and the three methods below are called from recordObject on first registration, so
        // each definition record sits at the object's startOrder position.
        this.addRecord(new ColorTableBlock(brushRecord));
    }

    @Override
    public void addImageRecord(final CompositeKey compositeKey, final int n)
    {
        this.addRecord(new PathRecordBlock(compositeKey));
    }

    @Override
    public void addFontRecord(final PenStyle penStyle, final int n)
    {
        this.addRecord(new BlendInfoBlock(penStyle));
    }

    @Override
    public void addPenRecord(final FontRecord fontRecord, final int n)
    {
        this.addRecord(new ColorSpaceBlock(fontRecord));
    }

    @Override
    public int getRecordCount()
    {
        // This count is what registerObject and endRecord store as startOrder and endOrder.
        return this.recordList.size();
    }

    @Override
    public void applyToRecords(final int[] array)
    {
        // Each record rewrites its object ids through the table from computeIndices, which is
        // indexed by id.
        for (int i = 0; i < this.recordList.size(); ++i)
        {
            ((Record) this.recordList.get(i)).remap(array);
        }
    }

    @Override
    public void insertRecord(final int position, final int objectId)
    {
        // Inserting shifts every later record by one, which computeIndices accounts for with its
        // running offset.
        this.recordList.add(position, new AlphaChannelBlock(objectId));
    }

    private void addRecord(final Record record)
    {
        this.recordList.add(record);
    }

    @Override
    public void setOpacity(final int n)
    {
        // Same 16-bit truncation as setMiterLimit.
        this.addRecord(new IndexRecord((short) n));
    }

    @Override
    public void setColor(final Color color)
    {
        this.addRecord(new BrushColorRecord(color));
    }

    @Override
    public void finish()
    {
        // The trailing record is appended before the base finish runs; every endOrder was taken
        // before it, so records inserted for ending uses land ahead of it.
        this.addRecord(new WmfEmptyHeader());
        // The object count is the number of registered objects plus one, set before ids are
        // remapped.
        this.resources.setNumObjects((short) (super.records.size() + 1));
        super.finish();
    }

    public Metafile2 createMetafile()
    {
        // Builds from the list as it stands; run finish first so that end records are inserted and
        // ids remapped.
        return new Metafile2(this.state, this.resources, (Record[]) this.recordList.toArray(new Record[this.recordList.size()]));
    }

    private Point[] flattenCurves(int x, int y, final int start, final Point[] array)
    {
        // Reads points three at a time from start as control1, control2 and end, so array.length -
        // start must be a multiple of three or the read runs past the end; each segment starts
        // where the previous one ended.
        int pos = start;
        final ArrayList list = new ArrayList();
        while (pos < array.length)
        {
            final Point control1 = array[pos++];
            final Point control2 = array[pos++];
            final Point end = array[pos++];
            this.subdivideCurve(list, x, y, control1.x, control1.y, control2.x, control2.y, end.x, end.y);
            x = end.x;
            y = end.y;
        }
        // Only subdivision end points are collected, never the starting point.
        return (Point[]) list.toArray(new Point[list.size()]);
    }

    private void subdivideCurve(ArrayList points, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4)
    {
        // The bounding box of the four control points is used as the measure of the curve's size.
        int minX = Math.min(Math.min(x1, x2), Math.min(x3, x4));
        int minY = Math.min(Math.min(y1, y2), Math.min(y3, y4));
        int maxX = Math.max(Math.max(x1, x2), Math.max(x3, x4));
        int maxY = Math.max(Math.max(y1, y2), Math.max(y3, y4));
        // Split while the box is 4 or more units wide or tall; e.g. from (0,0) to (8,0) with
        // controls (0,0) and (8,0) the width is 8, so the curve is halved at (4,0) and each half
        // is checked again.
        if (maxX - minX >= 4 || maxY - minY >= 4)
        {
            // De Casteljau split at t = 1/2 in integers: midpoints of the control polygon, then of
            // those, then the split point; each division truncates toward zero.
            int ctrlMidX = (x2 + x3) / 2;
            int ctrlMidY = (y2 + y3) / 2;
            int leftCtrlX = (x1 + x2) / 2;
            int leftCtrlY = (y1 + y2) / 2;
            int rightCtrlX = (x4 + x3) / 2;
            int rightCtrlY = (y4 + y3) / 2;
            int leftMidX = (leftCtrlX + ctrlMidX) / 2;
            int leftMidY = (leftCtrlY + ctrlMidY) / 2;
            int rightMidX = (rightCtrlX + ctrlMidX) / 2;
            int rightMidY = (rightCtrlY + ctrlMidY) / 2;
            int splitX = (leftMidX + rightMidX) / 2;
            int splitY = (leftMidY + rightMidY) / 2;
            this.subdivideCurve(points, x1, y1, leftCtrlX, leftCtrlY, leftMidX, leftMidY, splitX, splitY);
            this.subdivideCurve(points, splitX, splitY, rightMidX, rightMidY, rightCtrlX, rightCtrlY, x4, y4);
        }
        else if (minX < maxX || minY < maxY)
        {
            // Reached when the box is under 4 units both ways: only the end point is added, and
            // only when the four points do not all coincide.
            points.add(new Point(x4, y4));
        }
    }

    private static Point[][] flattenShape(Shape shape)
    {
        final ArrayList polygons = new ArrayList();
        final ArrayList current = new ArrayList();
        // With flatness 1.0 the iterator is flattened, so only SEG_MOVETO (0), SEG_LINETO (1) and
        // SEG_CLOSE (4) segments arrive.
        PathIterator pathIterator = shape.getPathIterator(null, 1.0);
        while (!pathIterator.isDone())
        {
            float[] coords = new float[6];
            switch (pathIterator.currentSegment(coords))
            {
                case 0:
                {
                    // At a new move-to, the pending subpath is kept only if it has more than two
                    // points and ends on its start point, and that repeated end point is dropped;
                    // other pending points are discarded.
                    if (current.size() > 2 && current.get(0).equals(current.get(current.size() - 1)))
                    {
                        current.remove(current.size() - 1);
                        polygons.add(current.toArray(new Point[current.size()]));
                    }
                    current.clear();
                }
                // Case 0 falls through here so the move-to point starts the new subpath.
                case 1:
                {
                    current.add(new Point(Math.round(coords[0]), Math.round(coords[1])));
                    break;
                }
                case 4:
                {
                    // An explicit close keeps the pending subpath with no length check and starts
                    // a new one.
                    polygons.add(current.toArray(new Point[current.size()]));
                    current.clear();
                    break;
                }
            }
            pathIterator.next();
        }
        // The last subpath gets the same closed-ring test, since no move-to follows it.
        if (current.size() > 2 && current.get(0).equals(current.get(current.size() - 1)))
        {
            current.remove(current.size() - 1);
            polygons.add(current.toArray(new Point[current.size()]));
        }
        return (Point[][]) polygons.toArray(new Point[polygons.size()][]);
    }

    private Point[][] shapeToSubpaths(Shape shape)
    {
        final ArrayList subpaths = new ArrayList();
        final ArrayList current = new ArrayList();
        // Flatness 4.0 gives fewer points than the fill path; segment codes are as in
        // flattenShape.
        final PathIterator pathIterator = shape.getPathIterator(null, 4.0);
        while (!pathIterator.isDone())
        {
            final float[] coords = new float[6];
            switch (pathIterator.currentSegment(coords))
            {
                case 0:
                {
                    // A pending subpath of two or more points is emitted when the next move-to
                    // arrives.
                    if (current.size() > 1)
                    {
                        subpaths.add(current.toArray(new Point[current.size()]));
                        current.clear();
                    }
                }
                // Falls through from case 0 so the move-to point is added.
                case 1:
                {
                    current.add(new Point(Math.round(coords[0]), Math.round(coords[1])));
                    break;
                }
                case 4:
                {
                    // A close appends the start point unless the subpath already ends there, so a
                    // stroked outline returns to its start; the subpath itself is emitted later.
                    if (current.size() > 1 && !current.get(0).equals(current.get(current.size() - 1)))
                    {
                        current.add(current.get(0));
                    }
                    break;
                }
            }
            pathIterator.next();
        }
        // The final subpath is emitted here when it has at least two points.
        if (current.size() > 1)
        {
            subpaths.add(current.toArray(new Point[current.size()]));
        }
        return (Point[][]) subpaths.toArray(new Point[subpaths.size()][]);
    }

    // Approximates the shape on a grid of at most 256 x 256 cells, one rectangle per run of covered cells in a row.
    private static RegionShape shapeToRegion(final Shape shape)
    {
        final ArrayList<Rectangle> list = new ArrayList<Rectangle>();
        final TreeSet<Integer> set = new TreeSet<Integer>();
        final TreeSet<Integer> set2 = new TreeSet<Integer>();
        final Rectangle bounds = shape.getBounds();
        final int columns = Math.min(256, bounds.width);
        final int rows = Math.min(256, bounds.height);
        // Bounds empty in either direction yield a region of one zero-size rectangle.
        if (columns == 0 || rows == 0)
        {
            return new RegionShape(new Rectangle(0, 0, 0, 0));
        }
        int rowTop = bounds.y;
        int prevRowStart = 0;
        int rowStart = 0;
        int row = 1;
        while (row <= rows)
        {
            // Row edges are bounds.y + height * row / rows in long arithmetic so the product
            // cannot overflow int; e.g. height 1000 with 256 rows gives a first row from y to y +
            // 3, and later rows of 3 or 4 units.
            final int rowBottom = (int) (bounds.y + (long) bounds.height * row / rows);
            int cellLeft = bounds.x;
            // Integer.MIN_VALUE marks that no run of covered cells is open in this row.
            int runStart = Integer.MIN_VALUE;
            final float centerY = ((float) rowTop + rowBottom) / 2.0f;
            for (int column = 1; column <= columns; ++column)
            {
                final int cellRight = (int) (bounds.x + (long) bounds.width * column / columns);
                final float centerX = ((float) cellLeft + cellRight) / 2.0f;
                // A cell counts as covered when its center point lies inside the shape.
                if (shape.contains(centerX, centerY))
                {
                    if (runStart == Integer.MIN_VALUE)
                    {
                        runStart = cellLeft;
                    }
                }
                else if (runStart != Integer.MIN_VALUE)
                {
                    // An uncovered cell ends the open run, which becomes one rectangle of this
                    // row's height.
                    list.add(new Rectangle(runStart, rowTop, cellRight - runStart, rowBottom - rowTop));
                    runStart = Integer.MIN_VALUE;
                }
                cellLeft = cellRight;
            }
            if (runStart != Integer.MIN_VALUE)
            {
                // A run still open at the row's end extends to the right edge of the bounds.
                list.add(new Rectangle(runStart, rowTop, bounds.x + bounds.width - runStart, rowBottom - rowTop));
            }
            // Merging is tried only when prevRowStart < rowStart and this row added as many
            // rectangles as lie between prevRowStart and rowStart; the rows match when each pair
            // has the same x and width.
            if (prevRowStart < rowStart && rowStart - prevRowStart == list.size() - rowStart)
            {
                final int count = rowStart - prevRowStart;
                boolean differs = false;
                for (int k = 0; k < count; ++k)
                {
                    final Rectangle above = list.get(prevRowStart + k);
                    final Rectangle below = list.get(rowStart + k);
                    if (above.x != below.x || above.width != below.width)
                    {
                        differs = true;
                        break;
                    }
                }
                if (!differs)
                {
                    // On a match this row's rectangles are removed and those of the row above grow
                    // down to rowBottom, so equal rows become one taller rectangle each.
                    while (rowStart < list.size())
                    {
                        list.remove(list.size() - 1);
                    }
                    for (int l = prevRowStart; l < rowStart; ++l)
                    {
                        final Rectangle merged = list.get(l);
                        merged.height = rowBottom - merged.y;
                    }
                }
            }
            rowTop = rowBottom;
            ++row;
        }
        return new RegionShape((Rectangle[]) list.toArray(new Rectangle[list.size()]));
    }
}
