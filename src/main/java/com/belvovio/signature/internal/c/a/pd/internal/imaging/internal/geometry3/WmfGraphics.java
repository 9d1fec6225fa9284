/*
 * Records drawing calls as an ordered list of WMF records, which createContext later hands to a
 * WmfImage2 together with the placeable header built in the constructor. Every drawing, state and
 * object-definition call builds one record and appends it through addRecord, so call order is
 * playback order. reset discards the list and writes a fixed prologue. Indexed object records are
 * found again by a linear scan in getStateEntry, which selectObjectIndex and insertObject use.
 * setPath must be called before closeFigures or addFigures, and a font must be selected before
 * text is drawn.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.GraphicsRecorder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.TextMeasurer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.PathPointUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.PathGeometry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.curves.CurveFlattener;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.units.DpiConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.FontFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf.WmfFileHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.PathUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.OffsetPair;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.RecordList;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.LayerBase;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.PointInfo;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.TripleIntInfo;
import com.belvovio.signature.internal.c.a.pd.internal.wmf.WmfImage2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ImageHeader;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DibRecord;
import com.belvovio.signature.internal.c.a.pd.internal.records.PointRecord;
import com.belvovio.signature.internal.c.a.pd.internal.records.ClearRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.records.ProfileRecord;
import com.belvovio.signature.internal.c.a.pd.internal.records.ObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.SetBkColorRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PointObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RegionInfo;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ComponentRef;
import com.belvovio.signature.internal.c.a.pd.internal.records.PointPairObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PolylineObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.ArcObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PathObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.PolygonObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.BrushObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.SaveStateObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RectangleObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.StrokeWidthObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PageProfile;
import com.belvovio.signature.internal.c.a.pd.internal.dib.OpacityObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.FillModeObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.MiterLimitObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.LineCapObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.CurveToRecord;
import com.belvovio.signature.internal.c.a.pd.internal.records.AlignRecord;
import com.belvovio.signature.internal.c.a.pd.internal.records.SetPixelRecord;
import com.belvovio.signature.internal.c.a.pd.internal.records.MoveToRecord;
import com.belvovio.signature.internal.c.a.pd.internal.records.ValueRecord;
import com.belvovio.signature.internal.c.a.pd.internal.records.ModeRecord;
import com.belvovio.signature.internal.c.a.pd.internal.records.LineToRecord;
import com.belvovio.signature.internal.c.a.pd.internal.records.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.PieObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.SelectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList;

import java.util.Iterator;

///   Represents an WMF graphics.
public class WmfGraphics extends GraphicsRecorder
{
    /**
     * Header whose size and dpi are fixed at construction; remapIndices later writes its object
     * count, and createContext builds the image from it.
     */
    private final WmfFileHeader canvas;

    /**
     * Final, so reset copies the empty rectangle into this same instance rather than replacing it;
     * setClipRect does not write to it.
     */
    private final Rectangle2 clipRect = new Rectangle2();
    /**
     * Every record in playback order; reset replaces it with a fresh list, so records added before
     * a reset are lost.
     */
    private RecordList objects;
    /**
     * Index of the font object that drawString and drawStrings measure with; selectObjectIndex
     * updates it only when the selected entry is a FontObject.
     */
    private int selectedFontId;
    /**
     * Path read by closeFigures and addFigures; it holds the reference passed to setPath and reset
     * leaves it unchanged.
     */
    private GraphicsPath3 pathData;

    public WmfGraphics(Rectangle2 bounds, int dpi)
    {
        super();
        this.canvas = new WmfFileHeader(bounds.getWidth(), bounds.getHeight());
        // A dpi of 0 falls back to DpiConverter.toDpi(96.0f); any other value is used unchanged.
        this.canvas.getPlaceableHeader().setDpi(dpi == 0 ? DpiConverter.toDpi(96.0f) : dpi);
        this.canvas.getPlaceableHeader().setBounds(this.canvas.getPlaceableHeader().toBoundingBox(bounds));
        // The header size is read from its metrics after the bounds above are set.
        this.canvas.getPlaceableHeader().setSize(this.canvas.getPlaceableHeader().getMetrics().getSize());

        // reset reads the bounds stored just above for its prologue line, so it has to run after
        // the header is set up.
        this.reset();
    }

    /**
     * Returns the size of the canvas metrics.
     * @return The canvas size.
     */
    public Size2 computeIndexMap()
    {
        // Returns the same metrics size that the constructor copied into the header.
        return this.canvas.getPlaceableHeader().getMetrics().getSize();
    }

    /**
     * Starts a new record list with a fixed prologue of five records: line cap 1, mode 24,
     * alignment 13, a move to the origin and a line to the far corner of the bounds. It then
     * empties the clip rectangle and resets the selected font index.
     */
    @Override
    public final void reset()
    {
        super.reset();

        this.objects = new RecordList();

        final LineCapObject lineCap = new LineCapObject();
        lineCap.setCap((short)1);
        this.addRecord(lineCap);

        final ModeRecord mode = new ModeRecord();
        mode.setMode(24);
        this.addRecord(mode);

        final AlignRecord align = new AlignRecord();
        align.setAlign(13);
        this.addRecord(align);

        this.moveTo(0, 0);

        // For bounds 200 wide and 100 high this records MoveTo(0,0) followed by LineTo(200,100).
        this.lineTo(canvas.getPlaceableHeader().getBounds().getWidth(), canvas.getPlaceableHeader().getBounds().getHeight());

        Rectangle2.getEmpty().CloneTo(this.clipRect);

        this.selectedFontId = -2147483635;
    }

    /**
     * Begins a new line figure in WMF graphics.
     */
    @Override
    public void moveTo(int x, int y)
    {
        // Only a record is added; no current position is tracked in this class.
        final MoveToRecord record = new MoveToRecord();
        record.setPosition(new Point2(x, y));
        this.addRecord(record);
    }

    /**
     * Records a line to the given point.
     */
    @Override
    public void lineTo(int x, int y)
    {
        final LineToRecord record = new LineToRecord();
        record.setPosition(new Point2(x, y));
        this.addRecord(record);
    }

    @Override
    public void curveTo(int x, int y)
    {
        // Each call records a single point; grouping points into curve segments is left to the
        // reader of the records.
        final CurveToRecord record = new CurveToRecord();
        record.setPosition(new Point2(x, y));
        this.addRecord(record);
    }

    @Override
    public void setPixel(int x, int y)
    {
        final SetPixelRecord record = new SetPixelRecord();
        record.setPosition(new Point2(x, y));
        this.addRecord(record);
    }

    /**
     * Like setPixel and drawPointPair, this stores one point and differs only in the record type
     * it writes.
     */
    @Override
    public void drawPoint(int x, int y)
    {
        final PointObject record = new PointObject();
        record.setPosition(new Point2(x, y));
        this.addRecord(record);
    }

    @Override
    public void drawPointPair(int x, int y)
    {
        final PointPairObject record = new PointPairObject();
        record.setPosition(new Point2(x, y));
        this.addRecord(record);
    }

    /**
     * computeArcPoints writes its results through the one-element arrays; copying element 0 back
     * keeps the locals correct even if the callee stores new Point2 objects instead of changing
     * the given ones. The end-point array comes before the start-point array in the call.
     */
    @Override
    public void drawPie(Rectangle2 bounds, float start, float sweep)
    {
        final Point2 startPoint = new Point2();
        final Point2 endPoint = new Point2();

        final Point2[] endPoints = { endPoint };
        final Point2[] startPoints = { startPoint };

        CurveFlattener.computeArcPoints(bounds, start, sweep, endPoints, startPoints);

        endPoints[0].CloneTo(endPoint);
        startPoints[0].CloneTo(startPoint);

        final PieObject pie = new PieObject();
        pie.setRectangle(bounds);
        pie.setStart(startPoint);
        pie.setEnd(endPoint);

        this.addRecord(pie);
    }

    /**
     * Records the same pie as drawPie, then a point record at the arc's end point, then moves
     * there so later drawing continues from the end of the arc.
     */
    @Override
    public void drawPieAndMove(Rectangle2 bounds, float start, float sweep)
    {
        final Point2 startPoint = new Point2();
        final Point2 endPoint = new Point2();

        final Point2[] endPoints = { endPoint };
        final Point2[] startPoints = { startPoint };

        CurveFlattener.computeArcPoints(bounds, start, sweep, endPoints, startPoints);

        endPoints[0].CloneTo(endPoint);
        startPoints[0].CloneTo(startPoint);

        final PieObject pie = new PieObject();
        pie.setRectangle(bounds);
        pie.setStart(startPoint);
        pie.setEnd(endPoint);

        this.addRecord(pie);

        final PointObject point = new PointObject();
        point.setPosition(endPoint);
        this.addRecord(point);

        this.moveTo(endPoint);
    }

    /**
     * Computes arc endpoints the same way as drawPie, but records an ArcObject and does not move
     * the position afterwards.
     */
    @Override
    public void drawArc(Rectangle2 bounds, float start, float sweep)
    {
        final Point2 startPoint = new Point2();
        final Point2 endPoint = new Point2();

        final Point2[] endPoints = { endPoint };
        final Point2[] startPoints = { startPoint };

        CurveFlattener.computeArcPoints(bounds, start, sweep, endPoints, startPoints);

        endPoints[0].CloneTo(endPoint);
        startPoints[0].CloneTo(startPoint);

        final ArcObject arc = new ArcObject();
        arc.setRectangle(bounds);
        arc.setStart(startPoint);
        arc.setEnd(endPoint);

        this.addRecord(arc);
    }

    @Override
    public void setClipRect(Rectangle2 rect)
    {
        // The rectangle goes into a SetBkColorRecord; the clipRect field is not changed here.
        final SetBkColorRecord record = new SetBkColorRecord();
        record.setRectangle(rect);
        this.addRecord(record);
    }

    @Override
    public void drawPolyline(Point2[] points, Rectangle2 bounds)
    {
        // The bounds argument is not read; the points are stored as given.
        final PolylineObject record = new PolylineObject();
        record.setPoints(points);
        this.addRecord(record);
    }

    @Override
    public void drawPolygon(Point2[] points, Rectangle2 bounds)
    {
        final PolygonObject record = new PolygonObject();
        record.setPoints(points);
        this.addRecord(record);
    }

    @Override
    public void drawPolygon(Point2[] points)
    {
        // Points are normalized, flattened and normalized again, then recorded with an empty
        // bounds rectangle.
        this.drawPolygon(PathPointUtils.normalizePoints(GeometryUtils.flattenPoints(PathPointUtils.normalizePoints(points))), Rectangle2.getEmpty());
    }

    @Override
    public void drawPolygonAndMove(Point2[] points)
    {
        // The last element of this array is read below, so flattening must leave at least one
        // point or the index becomes -1 and the access throws.
        final Point2[] points1 = PathPointUtils.normalizePoints(GeometryUtils.flattenPoints(PathPointUtils.normalizePoints(points)));
        this.drawPolygon(points1, Rectangle2.getEmpty());

        final PointObject point = new PointObject();
        point.setPosition(points1[points1.length - 1]);
        this.addRecord(point);

        this.moveTo(points1[points1.length - 1]);
    }

    @Override
    public void drawPath(Point2[][] figures, Rectangle2 bounds)
    {
        // Unlike addPath, this records a path even when figures is empty.
        final PathObject path = new PathObject();
        path.setFigures(figures);
        this.addRecord(path);
    }

    /**
     * Requires setPath first, since pathData is dereferenced. Closed figures are gathered into one
     * path record written last, while each open figure is written at once as its own polygon. For
     * figures [closed A, open B, closed C] the output is Polygon(B) followed by Path(A, C). With
     * no closed figures, addPath writes no path record.
     */
    @Override
    public void closeFigures()
    {
        final ObjectList paths = new ObjectList();

        for (int i = 0; i < this.pathData.getFigures().length; i++)
        {
            final GraphicsPath2 figure = this.pathData.getFigures()[i];

            if (figure.isClosed())
            {
                paths.addItem(GeometryUtils.extractPaths(figure));
            }
            else
            {
                this.drawPolygon(GeometryUtils.extractPaths(figure), Rectangle2.getEmpty());
            }
        }

        this.addPath((Point2[][])paths.toArray(new Point2[0][0]));
    }

    @Override
    public void addFigures()
    {
        // Every figure goes into one path whether closed or not; with zero figures addPath records
        // nothing.
        final Point2[][] figures = new Point2[this.pathData.getFigures().length][];

        for (int i = 0; i < this.pathData.getFigures().length; i++)
        {
            figures[i] = GeometryUtils.extractPaths(this.pathData.getFigures()[i]);
        }

        this.addPath(figures);
    }

    @Override
    public void drawRectangle(Rectangle2 bounds)
    {
        final RectangleObject record = new RectangleObject();
        record.setRectangle(bounds);
        this.addRecord(record);
    }

    @Override
    public void drawStrings(String[] strings, Point2[] points)
    {
        // One measurer is built from the selected font and reused for every string.
        final TextMeasurer font = FontFactory.createFont((TextState2)this.getBrushAt(this.selectedFontId));

        // Strings and points are paired by position, so points needs at least as many entries as
        // strings.
        for (int i = 0; i < strings.length; i++)
        {
            final SizeF2 size = font.measureString(strings[i]);
            // The measured float size is turned into int width and height with TypeHelper.toInt to
            // form the text box at the given point.
            final Rectangle2 rect = new Rectangle2(points[i].getX(), points[i].getY(), TypeHelper.toInt(size.getWidth()), TypeHelper.toInt(size.getHeight()));

            final RegionInfo info = new RegionInfo();

            info.setLabel(strings[i]);
            info.setPosition(points[i]);
            info.setBounds(rect);

            this.addRecord(info);
        }
    }

    @Override
    public void drawString(String string, Point2 point, float dpi)
    {
        final RegionInfo info = new RegionInfo();
        info.setLabel(string);
        info.setPosition(point);

        final TextState2 font = (TextState2)this.getBrushAt(this.selectedFontId);
        // Word spacing comes from dpi scaled by ten, so a dpi of 2.5 gives
        // DpiConverter.toDpi(25.0f). It is set before measuring, so the measurement uses it.
        font.setWordSpacing(DpiConverter.toDpi(dpi * 10));

        final SizeF2 measured = FontFactory.createFont(font).measureString(string);
        info.setBounds(new Rectangle2(point.getX(), point.getY(), TypeHelper.toInt(measured.getWidth()), TypeHelper.toInt(measured.getHeight())));

        this.addRecord(info);
    }

    @Override
    public void drawImage(DataBlock data, Rectangle2 src, Rectangle2 dst)
    {
        // All eight rectangle components are narrowed to short, so a value above 32767 wraps; for
        // example 40000 becomes -25536.
        final ImageHeader header = new ImageHeader();
        header.setVersion(13369376);
        header.setResolutionX((short)dst.getHeight());
        header.setResolutionY((short)dst.getWidth());
        header.setFlagsWord((short)dst.getX());
        header.setPaletteSize((short)dst.getY());
        header.setChannels((short)src.getHeight());
        header.setPlanes((short)src.getWidth());
        header.setCompression((short)src.getX());
        header.setBitsPerPixel((short)src.getY());
        header.setData(data);

        this.addRecord(header);
    }

    @Override
    public boolean drawRaster(byte[] data, Rectangle2 rect)
    {
        // Records nothing and always reports false.
        return false;
    }

    @Override
    public void selectRegion(Region2 region)
    {
        // The profile record is added before the brush that refers to it, so the definition
        // precedes its use in the list.
        final PageProfile profile = PathGeometry.buildShapes(region);
        final ProfileRecord profileRecord = new ProfileRecord();
        profileRecord.setProfile(profile);

        this.addRecord(profileRecord);
        this.addRecord(new BrushObject(profileRecord));
    }

    @Override
    public void selectClipPath()
    {
        throw new NotImplementedException("Wmf not supported operation SelectClipPath");
    }

    /**
     * Records nothing.
     */
    @Override
    public void endPath()
    {
    }

    /**
     * Four constant indices create a stock object on each call, adding its definition record and
     * then selecting it; the last two equal the codes that WmfDeviceInfo returns from
     * getPenStyleCode and getFillStyleCode. Any other index looks up an existing record, and if
     * none matches, nothing is recorded.
     */
    @Override
    public void selectObjectIndex(int index)
    {
        ComponentRef component = null;

        switch (index)
        {
            case -2147483629:
                {
                    component = this.createBlackPen(index);
                    break;
                }
            case -2147483630:
                {
                    component = this.createWhiteBrush(index);
                    break;
                }
            case -2147483643:
                {
                    component = this.createNullBrush(index);
                    break;
                }
            case -2147483640:
                {
                    component = this.createStockPen(index);
                    break;
                }
            default:
                {
                    // When the looked-up entry is a font record, its index is remembered for later
                    // text measurement.
                    if (TypeHelper.isInstance(this.getStateEntry(index), FontObject.class))
                    {
                        this.selectedFontId = index;
                    }

                    component = this.getStateEntry(index);
                    break;
                }
        }

        if (component != null)
        {
            // The selection record wraps the component returned by the branch above.
            this.addRecord(new OpacityObject(component));
        }
    }

    @Override
    public void setMiterLimit(int miterLimit)
    {
        // Only this overload throws; setMiterLimitValue records a miter limit.
        throw new NotImplementedException("Wmf not supported operation SetMiterLimit");
    }

    @Override
    public void setClipPath(ClipPath path)
    {
    }

    @Override
    public void setClipPath(ClipPath path, int combineMode)
    {
    }

    @Override
    public void setPolyFillMode(int polyFillMode)
    {
        final FillModeObject record = new FillModeObject();
        // The mode is narrowed to short before it is stored.
        record.setValue((short)polyFillMode);
        this.addRecord(record);
    }

    @Override
    public void setMiterLimitValue(int miterLimit)
    {
        final MiterLimitObject record = new MiterLimitObject();
        record.setMiterLimit(miterLimit);
        this.addRecord(record);
    }

    @Override
    public void setLineCap(int lineCap)
    {
        final LineCapObject record = new LineCapObject();
        record.setCap((short)lineCap);
        this.addRecord(record);
    }

    @Override
    public void setBkMode(int bkMode)
    {
        final ValueRecord record = new ValueRecord();
        record.setValue(bkMode);
        this.addRecord(record);
    }

    @Override
    public void setPath(GraphicsPath3 graphicsPath)
    {
        // The reference is stored as given, not copied.
        this.pathData = graphicsPath;
    }

    @Override
    public void saveState()
    {
        this.addRecord(new SaveStateObject());
    }

    @Override
    public void setStrokeWidth()
    {
        this.addRecord(new StrokeWidthObject());
    }

    @Override
    public int getObjectCount3()
    {
        // Counts every record in the list, prologue included, so right after reset this returns 5.
        return this.objects.size();
    }

    /**
     * Returns the record so the stock-object helpers can hand it to selectObjectIndex as a
     * ComponentRef.
     */
    public SelectRecord addSelectRecord(TripleIntInfo info, int index)
    {
        final SelectRecord record = new SelectRecord();
        record.setInfo(info);
        record.setIndex(index);
        this.addRecord(record);
        return record;
    }

    public void addDataRecord(int kind, DataBlock data, int index)
    {
        final DibRecord record = new DibRecord();
        record.setKind(kind);
        record.setBlock(data);
        // The function code is always 5, and index is written both as count and as index.
        record.setFunction(5);
        record.setCount(index);
        record.setIndex(index);
        this.addRecord(record);
    }

    public PointRecord addLayerRecord(LayerBase entry, int index)
    {
        // A level of 0 forces layer 5 on the caller's own entry before it is wrapped;
        // createBlackPen sets a nonzero level, so its layer stays 0.
        if (entry.getLevel() == 0)
        {
            entry.setLayer(5);
        }

        final PointRecord record = new PointRecord();
        record.setPoint(TypeHelper.cast(entry, PointInfo.class));
        record.setIndex(index);
        this.addRecord(record);
        return record;
    }

    public void addFontRecord(TextState2 font, int index)
    {
        final FontObject record = new FontObject();
        record.setFont(font);
        record.setIndex(index);
        this.addRecord(record);
    }

    public void addProfileRecord(PageProfile region, int index)
    {
        final ProfileRecord record = new ProfileRecord();
        record.setProfile(region);
        record.setIndex(index);
        this.addRecord(record);
    }

    @Override
    public void addObjectRecord(Object entry, int index)
    {
        // Type checks run in this order and only the first match records anything; an entry
        // matching none of them adds no record.
        if (TypeHelper.isInstance(entry, TripleIntInfo.class))
        {
            this.addSelectRecord((TripleIntInfo)entry, index);
        }
        else if (TypeHelper.isInstance(entry, OffsetPair.class))
        {
            final OffsetPair pair = TypeHelper.cast(entry, OffsetPair.class);
            this.addDataRecord(pair.getKind(), pair.getData(), index);
        }
        else if (TypeHelper.isInstance(entry, LayerBase.class))
        {
            this.addLayerRecord((LayerBase)entry, index);
        }
        else if (TypeHelper.isInstance(entry, TextState2.class))
        {
            this.addFontRecord((TextState2)entry, index);
        }
        else if (TypeHelper.isInstance(entry, PageProfile.class))
        {
            this.addProfileRecord((PageProfile)entry, index);
        }
    }

    public WmfImage2 createContext()
    {
        // The image gets the header and the current record list, so call this after all records
        // have been added.
        final WmfImage2 image = WmfImage2.create(this.canvas);
        image.setRecords(this.objects);

        return image;
    }

    /**
     * Every recording method in this class funnels through here, so insertion order is playback
     * order.
     */
    public void addRecord(RecordBase record)
    {
        this.objects.addItem(record);
    }

    @Override
    public void applyIndexMap()
    {
        // A ClearRecord is appended before the superclass step runs.
        this.addRecord(new ClearRecord());
        super.applyIndexMap();
    }

    @Override
    protected void remapIndices(int[] indices)
    {
        // Indices are reassigned over the whole list before levels are counted into the header's
        // object count.
        PathUtil.assignAllIndices(this.objects);
        this.canvas.setObjectCount(PathUtil.countLevels(this.objects));
    }

    @Override
    protected void insertObject(int index, int i)
    {
        // Wraps whatever getStateEntry returns for i, which is null when no record has that index.
        this.objects.insertItem(index, new ObjectRecord(this.getStateEntry(i)));
    }

    /**
     * Linear scan that returns the first record with a matching index, so with duplicate indices
     * the earliest record wins. Entries that give a null after the cast are skipped, and a miss
     * returns null.
     */
    private ComponentRef getStateEntry(int index)
    {
        Iterator iterator = this.objects.iterator();

        while (iterator.hasNext())
        {
            final ComponentRef obj = TypeHelper.cast((RecordBase)iterator.next(), ComponentRef.class);

            if (obj != null && obj.getIndex() == index)
            {
                return obj;
            }
        }

        return null;
    }

    private ComponentRef createStockPen(int index)
    {
        // Empty position, level 0 and layer 5; addLayerRecord would set layer 5 for level 0
        // anyway.
        final PointInfo pointInfo = new PointInfo();
        pointInfo.setPosition(Point2.getEmpty());
        pointInfo.setLevel(0);
        pointInfo.setLayer(5);

        return this.addLayerRecord(pointInfo, index);
    }

    private ComponentRef createNullBrush(int index)
    {
        final TripleIntInfo tripleInfo = new TripleIntInfo();
        // Fields are set to 1, 0 and 6 for first, second and third.
        tripleInfo.setSecond(0);
        tripleInfo.setFirst(1);
        tripleInfo.setThird(6);

        return this.addSelectRecord(tripleInfo, index);
    }

    private ComponentRef createBlackPen(int index)
    {
        final PointInfo pointInfo = new PointInfo();
        pointInfo.setPosition(new Point2(1, 1));
        pointInfo.setLevel(Color2.getBlack().toArgb());
        pointInfo.setLayer(0);

        return this.addLayerRecord(pointInfo, index);
    }

    private ComponentRef createWhiteBrush(int index)
    {
        final TripleIntInfo tripleInfo = new TripleIntInfo();
        // Only first and second are set here; third keeps whatever default a new TripleIntInfo
        // has.
        tripleInfo.setSecond(Color2.getWhite().toArgb());
        tripleInfo.setFirst(0);

        return this.addSelectRecord(tripleInfo, index);
    }

    private void addPath(Point2[][] figures)
    {
        // An empty figure array writes no record, which keeps closeFigures and addFigures from
        // emitting empty paths.
        if (figures.length > 0)
        {
            final PathObject path = new PathObject();
            path.setFigures(figures);

            this.addRecord(path);
        }
    }
}
