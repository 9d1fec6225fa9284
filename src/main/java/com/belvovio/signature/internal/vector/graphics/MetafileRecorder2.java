/*
 * Records drawing calls as a list of metafile records and assembles them into a WmfImage2. Each
 * drawing method appends one or more records to records7 through addRecord. Pens, fills, fonts,
 * ShortPairKey values and regions go through the inherited registerObject, which appends a
 * definition record the first time an equal value is seen and tracks, via getRecordCount, the span
 * of records in which each object is used. drawRect, clipRectRegion and endPage briefly select a
 * default pen or fill and then reselect the index remembered by setStateIndex. optimizeRecords
 * appends the end record, sets the header's object count and lets the base class renumber objects
 * and insert SelectObjectRecord entries; createImage then snapshots the list.
 */
package com.belvovio.signature.internal.vector.graphics;

import com.belvovio.signature.internal.imaging.bmp.BmpImage2;
import com.belvovio.signature.internal.imaging.bmp.ShortPairKey;
import com.belvovio.signature.internal.imaging.bmp.TextRecord;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.header.EndOfFileRecord;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.header.ShapeState;
import com.belvovio.signature.internal.c.a.i.internal.wmfheader.WmfHeader;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.WmfImage2;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.imagerecords.BitmapRecord;
import com.belvovio.signature.internal.c.a.i.internal.records.BrushRecord;
import com.belvovio.signature.internal.c.a.i.internal.records.ImageRecord;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.objectrecords.PenRecord;
import com.belvovio.signature.internal.c.a.i.internal.records.SelectObjectRecord;
import com.belvovio.signature.internal.c.a.i.internal.records.SetBkModeRecord;
import com.belvovio.signature.internal.c.a.i.internal.records.SetPolyFillModeRecord;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.objectrecords.ShortPairRecord;
import com.belvovio.signature.internal.c.a.i.internal.records.StringRecord;
import com.belvovio.signature.internal.wmf.records2.FillSettings;
import com.belvovio.signature.internal.wmf.records2.FontRecord2;
import com.belvovio.signature.internal.wmf.records2.PenAttributes;
import com.belvovio.signature.internal.wmf.records2.Region2;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.ClipRegionRecord;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.shaperecords.LineToRecord;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.PolyPolygonRecord;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.PolygonRecord;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.PolylineRecord;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.shaperecords.RectangleRecord;
import com.belvovio.signature.internal.c.a.i.internal.geometry3.ShapeAnchorRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.BkColorRecord;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.staterecords.LineWidthRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.MapModeRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.PenStyleRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.PolylinePointsRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.TextAlignRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.TextColorRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.ViewportExtentRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.ViewportOriginRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.WindowExtentRecord;
import com.belvovio.signature.internal.lib.drawing.imaging.internal.staterecords.WindowOriginRecord;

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

public class MetafileRecorder2 extends GraphicsRecorder
{
    static final int DEFAULT_SIZE = 10;
    /**
     * Output records in drawing order; its size is what getRecordCount reports, so the start and
     * end orders kept by the base class are positions in this list.
     */
    private ArrayList records7;
    /**
     * Holds the page bounds and option flags; the bounds also serve as the viewport in
     * setTransform and go to WmfImage2 in createImage.
     */
    private ShapeState pageInfo;
    /**
     * Header handed to WmfImage2; optimizeRecords sets its object count from the number of
     * registered objects.
     */
    private WmfHeader fontInfo;
    /**
     * Clip outline stored by setClip; endPage, beginPage and writeRestore read it, so setClip must
     * have been called with a non-null shape before any of them.
     */
    private Shape clipShape;
    private int state;
    /**
     * Encoding used for every TextRecord built by drawString and drawTextRuns.
     */
    Charset charset;

    /**
     * Creates new instance of the MetafileRecorder2 class.
     * @param bounds
     * @param charset
     * @param wOptions
     */
    public MetafileRecorder2(Rectangle bounds, Charset charset, short wOptions)
    {
        state = 0;
        records7 = new ArrayList();
        pageInfo = new ShapeState();
        pageInfo.bounds = bounds;
        pageInfo.flags = wOptions;
        fontInfo = new WmfHeader();
        // A null charset falls back to ISO-8859-1.
        this.charset = charset != null ? charset : Charset.forName("ISO-8859-1");
        // Three fixed records open every recording, so getRecordCount is at least 3 when the first
        // object is registered and no start order is below 3.
        addRecord(new BkColorRecord((short) 8));
        addRecord(new TextAlignRecord((short) 1));
        addRecord(new PenStyleRecord((short) 24));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertRecordIndex(int insertPosition, int objectId)
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setClip(Shape shape)
    {
        clipShape = shape;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void moveTo(int x, int y)
    {
         // moveTo, lineTo, quadTo and cubicTo record window origin, window extent, viewport origin
         // and viewport extent, which is how moveToBounds and lineToBounds in the base class turn
         // a rectangle into mapping records.
         addRecord(new WindowOriginRecord(x, y));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void lineTo(int x, int y)
    {
         addRecord(new WindowExtentRecord(x, y));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void quadTo(int x, int y)
    {
         addRecord(new ViewportOriginRecord(x, y));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cubicTo(int x, int y)
    {
         addRecord(new ViewportExtentRecord(x, y));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void beginSubpath(int x, int y)
    {
         addRecord(new PolylinePointsRecord(x, y));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addLine(int x, int y)
    {
         addRecord(new LineToRecord(x, y));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fillPolyline(Point[] points)
    {
         // Builds a copy one longer than points, with the inherited current position in slot 0, so
         // the line starts where the pen is; for points (5,5),(9,9) and a current position of
         // (0,0) the record gets (0,0),(5,5),(9,9). The caller's array is left unchanged.
         Point[] points2 = new Point[points.length + 1];
         System.arraycopy(points, 0, points2, 1, points.length);
         points2[0] = new Point(getCurrentX(), getCurrentY());
         addRecord(new PolylineRecord(points2));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void drawPolyline(Point[] points)
    {
         addRecord(new PolygonRecord(points));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fillPolyPolygon(Point[][] polygons)
    {
         addRecord(new PolyPolygonRecord(polygons));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void drawPolygon(Point[] points)
    {
         addRecord(new PolylineRecord(points));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void drawPolyPolygon(Point[][] polygons)
    {
        // Each polygon becomes its own PolylineRecord in array order; an empty array adds nothing.
        for (int i = 0; i < polygons.length; i++)
        {
             addRecord(new PolylineRecord(polygons[i]));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fillPolygon(Point[] points)
    {
         // Same as fillPolyline: the current position is prepended, so addSmoothedCurves, which
         // ends by calling fillPolygon, gets a line starting at the point its first control point
         // was computed from.
         Point[] points2 = new Point[points.length + 1];
         System.arraycopy(points, 0, points2, 1, points.length);
         points2[0] = new Point(getCurrentX(), getCurrentY());
         addRecord(new PolylineRecord(points2));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endPage()
    {
        // Fill the clip shape with the default pen selected
        int stateValue = registerObject(PenAttributes.DEFAULT);
        // Selects the default pen and fills the clip polygons with it. It then reselects the pen
        // index stored by setStateIndex, if one was selected.
        addRecord(new SetBkModeRecord(stateValue));
        // The clip shape is flattened with flatness 1.0 and only closed outlines are kept (see
        // extractPolygons); all of them go into one PolyPolygonRecord drawn while the default pen
        // is selected.
        fillPolyPolygon(extractPolygons(clipShape));
        // pathStateIndex stays -1 until setStateIndex selects a pen, so the earlier pen is
        // restored only when one was chosen.
        if (pathStateIndex > 0)
        {
            addRecord(new SetBkModeRecord(pathStateIndex));
        }
        // Moves the default pen's end order to the current record count, so the base optimizer
        // keeps its slot in use through this fill.
        updateStateAt(stateValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clipRegion(Region2 region, int mode)
    {
        // The first registration of a region appends its ImageRecord definition through the
        // recordObject override; later calls with an equal region reuse the same id.
        int id = registerObject(region);
        addRecord(new ClipRegionRecord(id, mode));
        // Marks this clip record as the region's latest use.
        updateStateAt(id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void beginPage()
    {
        // Unlike endPage, flattens with flatness 4.0 and keeps open outlines, writing each one as
        // a separate PolylineRecord.
        drawPolyPolygon(extractFlatPolygons(clipShape));
    }

    /**
     * Region2 values, from clipRegion and setPaint, are defined as ImageRecord; other values go to
     * the base dispatch, which records fills, ShortPairKey values, pens and fonts and adds nothing
     * for any other type.
     */
    @Override
    void recordObject(Object valueObject, int id)
    {
        if (valueObject instanceof Region2)
        {
             addRecord(new ImageRecord((Region2) valueObject));
        }
        else
        {
             super.recordObject(valueObject, id);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clipRectRegion(Rectangle bounds, int op)
    {
         // op is emitted as a selection here and passed to updateStateAt at the end, so it must be
         // a 1-based id already returned by registerObject; getRecord reads it at op - 1.
         addRecord(new SetBkModeRecord(op));
        int stateValue = registerObject(PenAttributes.DEFAULT);
         addRecord(new SetBkModeRecord(stateValue));
         // The rectangle is drawn while the default pen is selected; afterwards the remembered pen
         // and then the remembered fill or ShortPairKey object are reselected if setStateIndex set
         // them.
         addRecord(new RectangleRecord(bounds));

        if (pathStateIndex > 0)
        {
             addRecord(new SetBkModeRecord(pathStateIndex));
        }
        updateStateAt(stateValue);
        if (imageStateIndex > 0)
        {
             addRecord(new SetBkModeRecord(imageStateIndex));
        }
        updateStateAt(op);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void drawRect(Rectangle r)
    {
        // Registering FillSettings.DEFAULT returns the same id on every call after the first, so
        // its definition record appears only once.
        int stateValue = registerObject(FillSettings.DEFAULT);
         addRecord(new SetBkModeRecord(stateValue));
        addRecord(new RectangleRecord(r));
        // Restores the fill or ShortPairKey object last chosen through setStateIndex, if any;
        // imageStateIndex starts at -1.
        if (imageStateIndex > 0)
        {
             addRecord(new SetBkModeRecord(imageStateIndex));
        }
        updateStateAt(stateValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fillRect(Rectangle r)
    {
         // Records the rectangle alone, using whatever objects are currently selected.
         addRecord(new RectangleRecord(r));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void drawTextRuns(String[] Strings, Point[] offsets,
                             FontRenderContext frc)
    {
        // Strings and offsets are paired by index, so offsets must be at least as long as Strings;
        // frc is not read.
        for (int i = 0; i < Strings.length; i++)
        {
            addRecord(new ShapeAnchorRecord(new TextRecord(Strings[i],
                    charset, offsets[i])));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void drawString(String s, Point position, FontRenderContext frc)
    {
        addRecord(new ShapeAnchorRecord(new TextRecord(s, charset, position)));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void drawImage(BufferedImage img, Rectangle src, Rectangle dst)
    {
        // If the bitmap conversion throws EmfException2, the exception is swallowed and no record
        // is added for this image.
        try
        {
            int[] pixels = new int[1];
            new BmpImage2(img, false, pixels);
            addRecord(new BitmapRecord());
        }
        catch (EmfException2 e)
        {
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fillGradient(Point[] cornerPoints, Color[] cornerColors,
                             int[] subSamples)
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPaint(Region2 mask)
    {
         // The mask goes through registerObject as in clipRegion, so its ImageRecord definition
         // comes before the first SetPolyFillModeRecord that refers to it.
         int id = registerObject(mask);
         addRecord(new SetPolyFillModeRecord(id));
         updateStateAt(id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeEnd()
    {
         // The argument 0 never matches a registered id, since registerObject numbers objects from
         // 1.
         addRecord(new SetPolyFillModeRecord(0));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeRestore()
    {
        // Turns the clip outline into a region of rectangles on a grid of at most 256 by 256 cells
        // and hands it to setPaint.
        Region2 mask = rasterizeToRects(clipShape);
        setPaint(mask);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setStateIndex(int stIndex)
    {
        // stIndex is a 1-based id from registerObject; getRecord reads the registered list at
        // stIndex - 1.
        RecordedObject rec = getRecord(stIndex);
        if (rec.value instanceof FillSettings)
        {
            // Fill and ShortPairKey objects share imageStateIndex, pens use pathStateIndex and
            // fonts brushStateIndex; drawRect, clipRectRegion and endPage reselect the first two
            // after their default selections. Any other value, such as a region, only gets the
            // selection record below.
            imageStateIndex = stIndex;
        }
        else if (rec.value instanceof ShortPairKey)
        {
            imageStateIndex = stIndex;
        }
        else if (rec.value instanceof PenAttributes)
        {
            pathStateIndex = stIndex;
        }
        else if (rec.value instanceof FontRecord2)
        {
            brushStateIndex = stIndex;
        }
        addRecord(new SetBkModeRecord(stIndex));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setStateValue(int index)
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setWidth(int width)
    {
        // The width is cast to short, so only its low 16 bits reach the MapModeRecord.
        addRecord(new MapModeRecord((short) width));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTransform(AffineTransform transform)
    {
        Rectangle startLocation;
        Rectangle lastLocation;
        // A null or identity transform maps the page bounds onto themselves.
        if (transform == null || transform.isIdentity())
        {
            startLocation = lastLocation = pageInfo.bounds;
        }
        else
        {
            lastLocation = pageInfo.bounds;
            // The window is the page rectangle taken back through the transform's scale and
            // translation; for translateX 20, scaleX 2 and width 100 the window x is round(-20 /
            // 2) = -10 and its width round(100 / 2) = 50. Shear terms are not read.
            startLocation = new Rectangle(
                    (int) Math.round(-transform.getTranslateX() / transform.getScaleX()),
                    (int) Math.round(-transform.getTranslateY() / transform.getScaleY()),
                    (int) Math.round(lastLocation.width / transform.getScaleX()),
                    (int) Math.round(lastLocation.height / transform.getScaleY()));
        }

        // Window from the inverse transform, viewport from the page bounds
        moveToBounds(startLocation);
        lineToBounds(lastLocation);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFillPaint(FillSettings brush, int index)
    {
        // Called by the base recordObject on first registration; this and the three definition
        // methods below do not use their index argument.
        addRecord(new BrushRecord(brush));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setImagePaint(ShortPairKey color, int index)
    {
        addRecord(new ShortPairRecord(color));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setStrokePaint(PenAttributes pen, int index)
    {
        addRecord(new PenRecord(pen));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTextPaint(FontRecord2 font, int index)
    {
        addRecord(new StringRecord(font));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getRecordCount()
    {
        // During recording this is the position the next appended record will take; after
        // optimizeRecords it also counts the inserted select records.
        return records7.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyIndices(int[] newIndex)
    {
        // Each record rewrites its own object references through newIndex, which maps an old
        // 1-based id to the slot chosen by the base optimizer; the select records inserted earlier
        // in the same pass carry old ids and are remapped here too.
        for (int iRecord = 0, iRecordStop = records7.size(); iRecord < iRecordStop; iRecord++)
        {
            Record rec = (Record) records7.get(iRecord);
            rec.remap(newIndex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertRecord(int position, int objectId)
    {
         // Inserting shifts every later record one place; the base optimizer compensates by adding
         // the number of earlier insertions to each object's end order.
         records7.add(position, new SelectObjectRecord(objectId));
    }

    private void addRecord(Record r)
    {
        // Appends at the end; only insertRecord places records anywhere else.
        records7.add(r);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLineWidth(int lineWidth)
    {
         // Cast to short like setWidth, so values outside the short range wrap.
         addRecord(new LineWidthRecord((short) lineWidth));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setColor(Color color)
    {
         addRecord(new TextColorRecord(color));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void optimizeRecords()
    {
         // The end record is appended before the base pass; every end order is at most its index
         // and each insertion lands at end order plus earlier insertions, so it stays the last
         // record.
         addRecord(new EndOfFileRecord());
         // records here is the inherited list of registered objects, one entry per distinct value,
         // so the count written is that number plus one, cast to short.
         fontInfo.setObjectCount((short) (records.size() + 1));
         super.optimizeRecords();
    }

    /**
     * Creates the image from the recorded records.
     */
    public WmfImage2 createImage()
    {
        // Snapshots the records in their current order; select records and remapped ids appear
        // only if optimizeRecords ran before this.
        return new WmfImage2(
            pageInfo,
            fontInfo,
            (Record[])(Record[])records7.toArray(new Record[records7.size()]));
    }

    /**
     * Reads ctrlpt from controlIndex in groups of three (control point, control point, end point),
     * each a cubic segment starting where the previous one ended; the count after controlIndex
     * must be a multiple of three or the array read fails. The starting point itself is not in the
     * result.
     */
    private Point[] flattenCurves(int lastPointX, int lastPointY, int controlIndex, Point[] ctrlpt)
    {
        int nextPointNum = controlIndex;
        ArrayList newPoints_;
        newPoints_ = new ArrayList();

        while (nextPointNum < ctrlpt.length)
        {
            Point controlPoint1 = ctrlpt[nextPointNum++];
            Point controlPoint2 = ctrlpt[nextPointNum++];
            Point endPoint = ctrlpt[nextPointNum++];
            subdivideCurve(newPoints_, lastPointX, lastPointY, controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, endPoint.x, endPoint.y);
            lastPointX = endPoint.x;
            lastPointY = endPoint.y;
        }

        return (Point[])  (Point[])newPoints_.toArray(new Point[newPoints_.size()]);
    }

    private void subdivideCurve(ArrayList list, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4)
    {
        if (Math.min(Math.min(x1, x2), Math.min(x3, x4)) + 4 > Math.max(Math.max(x1, x2), Math.max(x3, x4)) &&
            Math.min(Math.min(y1, y2), Math.min(y3, y4)) + 4 > Math.max(Math.max(y1, y2), Math.max(y3, y4)))
        {
        // Splits the cubic at t = 1/2 by repeated integer midpoints; with x values 0, 0, 8, 8 the
        // midpoints are x1a = 0, x2a = 4, x3a = 8, then x1aa = 2, x2aa = 6 and the split point
        // x1aaa = 4.
        int x2a = (x2 + x3) / 2;
        int y2a = (y2 + y3) / 2;
        int x1a = (x1 + x2) / 2;
        int y1a = (y1 + y2) / 2;
        int x3a = (x4 + x3) / 2;
        int y3a = (y4 + y3) / 2;

        int x1aa = (x1a + x2a) / 2;
        int y1aa = (y1a + y2a) / 2;
        int x2aa = (x3a + x2a) / 2;
        int y2aa = (y3a + y2a) / 2;
        int x1aaa = (x1aa + x2aa) / 2;
        int y1aaa = (y1aa + y2aa) / 2;
        // The first half keeps the original start and the second half the original end; both share
        // the split point.
        subdivideCurve(list, x1, y1, x1a, y1a, x1aa, y1aa, x1aaa, y1aaa);
        subdivideCurve(list, x1aaa, y1aaa, x2aa, y2aa, x3a, y3a, x4, y4);
        return;
        }

        // Adds the end point only when the four points do not all coincide.
        if (Math.min(Math.min(x1, x2), Math.min(x3, x4)) < Math.max(Math.max(x1, x2), Math.max(x3, x4)) ||
            Math.min(Math.min(y1, y2), Math.min(y3, y4)) < Math.max(Math.max(y1, y2), Math.max(y3, y4)))
            list.add(new Point(x4, y4));
    }

    /**
     * Flattens the shape with flatness 1.0, so the iterator yields only move, line and close
     * segments, and collects closed outlines as point arrays.
     */
    private static Point[][] extractPolygons(Shape p)
    {
        ArrayList polygons = new ArrayList();
        ArrayList points = new ArrayList();
        PathIterator i = p.getPathIterator(null, 1.0);

        while (!i.isDone())
        {
            float[] coords = new float[6];
            switch (i.currentSegment(coords))
            {
                case PathIterator.SEG_MOVETO:
                    // A run left open by a new move is kept only if it has at least three points
                    // and ends where it started; the repeated end point is dropped, so
                    // (0,0),(4,0),(4,4),(0,0) becomes a three-point triangle. Other runs are
                    // discarded.
                    if (points.size() > 2)
                    {
                        if (points.get(0).equals(points.get(points.size() - 1)))
                        {
                            points.remove(points.size() - 1);
                            polygons.add(points.toArray(new Point[points.size()]));
                        }
                    }
                    // Control then falls into the line case, so the move point starts the next
                    // run.
                    points.clear();
                    // falls through to add the start point
                case PathIterator.SEG_LINETO:
                    points.add(new Point(Math.round(coords[0]), Math.round(coords[1])));
                    break;
                case PathIterator.SEG_CLOSE:
                    // A close emits the run whatever its length, without the first-equals-last
                    // test.
                    polygons.add(points.toArray(new Point[points.size()]));
                    points.clear();
                    break;
            }
            i.next();
        }

        // The last run, if the path did not close it, gets the same test as at a move.
        if (points.size() > 2)
        {
            if (points.get(0).equals(points.get(points.size() - 1)))
            {
                points.remove(points.size() - 1);
                polygons.add(points.toArray(new Point[points.size()]));
            }
        }

        return (Point[][]) (Point[][]) polygons.toArray(new Point[polygons.size()][]);
    }

    private Point[][] extractFlatPolygons(Shape p)
    {
        ArrayList polygons = new ArrayList();
        ArrayList points = new ArrayList();
        // Flattens more coarsely than extractPolygons and keeps open outlines too: a run of two or
        // more points becomes a polyline.
        PathIterator i = p.getPathIterator(null, 4.0);

        while (!i.isDone())
        {
            float[] coords = new float[6];
            switch (i.currentSegment(coords))
            {
                case PathIterator.SEG_MOVETO:
                    // A run of two or more points is emitted when a new move starts.
                    if (points.size() > 1)
                    {
                        polygons.add(points.toArray(new Point[points.size()]));
                        points.clear();
                    }
                    // falls through to add the start point
                case PathIterator.SEG_LINETO:
                    points.add(new Point(Math.round(coords[0]), Math.round(coords[1])));
                    break;
                case PathIterator.SEG_CLOSE:
                    // Close appends the start point if the run does not already end there, so the
                    // polyline returns to its start; the run stays pending until the next move or
                    // the end of the path.
                    if (points.size() > 1)
                    {
                        if (!points.get(0).equals(points.get(points.size() - 1)))
                            points.add(points.get(0));
                    }
                    break;
            }
            i.next();
        }

        // Emits the final run if it has at least two points.
        if (points.size() > 1)
        {
            polygons.add(points.toArray(new Point[points.size()]));
        }

        return (Point[][]) (Point[][])polygons.toArray(new Point[polygons.size()][]);
    }

    // Approximates the shape by rectangles on a grid of at most 256 by 256 cells.
    private static Region2 rasterizeToRects(Shape shape)
    {
        ArrayList rects = new ArrayList();
        TreeSet xPositions = new TreeSet();
        TreeSet yPositions = new TreeSet();
        int depth;
        Rectangle shapeBounds = shape.getBounds();
        // Caps the grid at 256 columns and rows; a bounds width of 40 gives 40 columns one unit
        // wide, a width of 1000 gives 256 columns about 3.9 units wide.
        int xPositionNum = Math.min(256, shapeBounds.width);
        int yPositionNum = Math.min(256, shapeBounds.height);
        int yLastPosition = 0,
                yThisPosition = 0, xLastPosition, xThisPosition;

        // An empty bounds in either direction yields a region holding one zero-size rectangle.
        if (xPositionNum == 0 || yPositionNum == 0)
        {
            return new Region2(new Rectangle(0,0,0,0));
        }

        yThisPosition = shapeBounds.y;
        for (int i = 1; i <= yPositionNum; yThisPosition = yLastPosition, i++)
        {
            // The row boundary is computed in long before dividing, so height times i cannot
            // overflow int; for height 300 and 256 rows, i = 1 gives y + 1 and i = 256 gives y +
            // 300 exactly.
            yLastPosition = (int) (shapeBounds.y + (long) shapeBounds.height * i / yPositionNum);
            xLastPosition = shapeBounds.x;
            // depth holds the left edge of the open run of covered cells; Integer.MIN_VALUE means
            // no run is open.
            depth = Integer.MIN_VALUE;
            // Each cell is tested only at its center point: this row's mid-height and the column's
            // mid-width.
            float blackToWhiteInterval = ((float) yThisPosition + yLastPosition) / 2;
            for (int j = 1; j <= xPositionNum; j++)
            {
                xThisPosition = (int) (shapeBounds.x + (long) shapeBounds.width * j / xPositionNum);

                if (shape.contains(((float) xLastPosition + xThisPosition) / 2, blackToWhiteInterval))
                {
                    if (depth == Integer.MIN_VALUE)
                    {
                        depth = xLastPosition;
                    }
                }
                else
                {
                    if (depth != Integer.MIN_VALUE)
                    {
                        // An uncovered cell ends the open run and emits it as one rectangle
                        // spanning this row's height.
                        rects.add(new Rectangle(depth, yThisPosition, xThisPosition - depth, yLastPosition - yThisPosition));
                        depth = Integer.MIN_VALUE;
                    }
                }
                xLastPosition = xThisPosition;
            }

            if (depth != Integer.MIN_VALUE)
            {
                // A run still open at the row's end is closed at the right edge of the bounds.
                rects.add(new Rectangle(depth, yThisPosition, shapeBounds.x + shapeBounds.width - depth, yLastPosition - yThisPosition));
            }

            int startYRecord = 0;
            int endYRecord = 0;
            boolean noSame = true;

            if (startYRecord < endYRecord && endYRecord - startYRecord == rects.size() - endYRecord)
            {
                int count = endYRecord - startYRecord;
                noSame = false;

                for (int k = 0; k < count; k++)
                {
                    Rectangle r1 = (Rectangle) rects.get(startYRecord + k);
                    Rectangle r2 = (Rectangle) rects.get(endYRecord + k);
                    if (r1.x != r2.x || r1.width != r2.width)
                    {
                        noSame = true;
                        break;
                    }
                }

                if (!noSame)
                {

                    while (endYRecord < rects.size()) rects.remove(rects.size() - 1);

                    for (int k = startYRecord; k < endYRecord; k++)
                    {
                        Rectangle r1 = (Rectangle) rects.get(k);
                        r1.height = yLastPosition - r1.y;
                    }
                }
            }
        }

        // Rectangles are listed row by row, top to bottom, and left to right within each row.
        return new Region2((Rectangle[]) rects.toArray(new Rectangle[rects.size()]));
    }
}
