/*
 * Records drawing callbacks as an ordered list of metafile record objects and builds a WmfImage2
 * from them. The constructor sets up the page header from the area and resolution, then reset
 * seeds the list. Each drawing, state or object call appends records. BaseRecords are also indexed
 * by getValue() so that setBlendMode and emitRun can refer back to them. setClip must precede
 * beginFigure and closeFigure, which read that path. flush appends the final record, applyOrder
 * renumbers the records and rebuilds the index, and buildMetafile packs the list with the header.
 */
package com.belvovio.signature.internal.metafile2;

import com.belvovio.signature.internal.core.imaging.drawing.Color2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.core.imaging.drawing.Rectangle2;
import com.belvovio.signature.internal.drawing.convert.PathConverter;
import com.belvovio.signature.internal.imaging.core.common.metafiles.converters.LogFontConverter;
import com.belvovio.signature.internal.engine.imaging.core.graphics.metafile.IndexAssigner;
import com.belvovio.signature.internal.drawing.text.core.records.Coordinates;
import com.belvovio.signature.internal.drawing.text.core.records.LogFont;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.logobjects.Matrix2;
import com.belvovio.signature.internal.drawing.text.core.records.Position2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.drawing.text.core.objects.ObjectRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfElementList;
import com.belvovio.signature.internal.pagecontent.OperationBuffer;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.records.AxisContext;
import com.belvovio.signature.internal.c.a.a.g.records6.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.BinaryRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.Bounds;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.records.CffHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.ContextRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.Dimension2;
import com.belvovio.signature.internal.c.a.a.g.records6.DocumentHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.ElementHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.EmptyRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.EmptyUnit;
import com.belvovio.signature.internal.c.a.a.g.records6.HeightHolder;
import com.belvovio.signature.internal.c.a.a.g.records6.ItemListObject;
import com.belvovio.signature.internal.c.a.a.g.records6.LazyValue;
import com.belvovio.signature.internal.c.a.a.g.records6.LazyValueAlt;
import com.belvovio.signature.internal.c.a.a.g.records6.LazyValueB;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.PageLayout;
import com.belvovio.signature.internal.c.a.a.g.records6.PaletteObject;
import com.belvovio.signature.internal.c.a.a.g.records6.PixelInfo;
import com.belvovio.signature.internal.c.a.a.g.records6.PolyPolygonObject;
import com.belvovio.signature.internal.c.a.a.g.records6.RectSource;
import com.belvovio.signature.internal.c.a.a.g.records6.ShortIntPair;
import com.belvovio.signature.internal.c.a.a.g.records6.StrokeRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.TileContainer;
import com.belvovio.signature.internal.c.a.a.g.records6.TileSet;
import com.belvovio.signature.internal.c.a.a.g.records6.WeightRecord;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ClipRegion;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.shapes.Figure;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsPath2;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.shapes.TransformMatrix;
import com.belvovio.signature.internal.imaging.codec.math.FloatConverter;
import com.belvovio.signature.internal.c.a.a.g.render2.WmfImage2;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class MetafileRecorder extends OperationBuffer {
    /**
     * Supplies the size, resolution and page area, and becomes the header passed to
     * WmfImage2.create.
     */
    private final DocumentHeader canvas;
    /**
     * Output records in emission order; reset replaces the list, dropping everything recorded
     * before.
     */
    private EmfElementList records;
    /**
     * Maps each getValue() to the first BaseRecord carrying it; later records with the same value
     * stay in the list but are never returned by lookups.
     */
    private Dictionary2<Integer, BaseRecord> recordsById;
    private Rectangle2 bounds = new Rectangle2();
    /**
     * textId, brushId and penId hold the ids last selected through setBlendMode. reset puts them
     * back to fixed constants.
     */
    private int textId;
    private int brushId;
    private int penId;
    /**
     * Path given to setClip. It is null until setClip runs, so beginFigure or closeFigure called
     * earlier fails on it.
     */
    private GraphicsPath2 source;

    /**
     * A pixels value of 0 falls back to 96 per inch. Resolution, bounds and page size are set
     * first because reset reads the page area for its seed records.
     */
    public MetafileRecorder(Rectangle2 area, int pixels) {
        canvas = new DocumentHeader(area.getWidth(), area.getHeight());
        canvas.getPageInfo().setResolution(pixels == 0 ? FloatConverter.toInt(96.0F) : pixels);
        canvas.getPageInfo().setBounds(canvas.getPageInfo().fitTo(area));
        canvas.getPageInfo().setPageSize(canvas.getPageInfo().getPaperSize().toSize());
        this.reset();
    }

    @Override
    public final void reset() {
        // The list and table are created after super.reset, so the five records appended below are
        // always the first entries.
        super.reset();
        records = new EmfElementList();
        recordsById = new Dictionary2<Integer, BaseRecord>();
        ShortIntPair temp_4 = new ShortIntPair();
        temp_4.setValue((short) 1);
        addRecord(temp_4);
        CffHeader temp_5 = new CffHeader();
        temp_5.setSize(24);
        addRecord(temp_5);
        AxisContext temp_6 = new AxisContext();
        temp_6.setValue(13);
        addRecord(temp_6);
        // The point records carry the origin (0,0) and the page area's width and height.
        startFigure(0, 0);
        addLine(canvas.getPageInfo().getPageArea().getWidth(), canvas.getPageInfo().getPageArea().getHeight());
        Rectangle2.emptyCopy().copyTo(bounds);
        // Ids go back to fixed negative constants. brushId starts at Integer.MIN_VALUE.
        textId = -2147483641;
        brushId = -2147483648;
        penId = -2147483635;
    }

    /**
     * startFigure, addLine, emitLine and emitMove each wrap one point in a single record, using
     * Dimension2, Bounds, PaletteObject and EmptyUnit respectively.
     */
    public void startFigure(int x, int y) {
        Dimension2 temp_7 = new Dimension2();
        temp_7.setPoint(new Point2(x, y));
        addRecord(temp_7);
    }

    public void addLine(int x, int y) {
        Bounds temp_8 = new Bounds();
        temp_8.setPoint(new Point2(x, y));
        addRecord(temp_8);
    }

    @Override
    public void emitLine(int x, int y) {
        PaletteObject temp_10 = new PaletteObject();
        temp_10.setPoint(new Point2(x, y));
        addRecord(temp_10);
    }

    @Override
    public void emitMove(int x, int y) {
        EmptyUnit temp_9 = new EmptyUnit();
        temp_9.setPoint(new Point2(x, y));
        addRecord(temp_9);
    }

    public void addPolyCurve(Point2[] points, Rectangle2 area) {
        ItemListObject temp_11 = new ItemListObject();
        temp_11.setItems(points);
        addRecord(temp_11);
    }

    @Override
    public void beginFigure() {
        // closed figures are collected into one poly-polygon, open ones are written one by one
        ItemList2<Point2[]> pointsList = new ItemList2<Point2[]>();
        // Open figures are appended one by one in figure order, before the single poly-polygon
        // record that holds all closed figures.
        for (int i = 0; i < source.getFigures().length; i++) {
            Figure curFigure = source.getFigures()[i];
            if (curFigure.isClosed()) {
                pointsList.addItem(MetafileGeometry.toBezierPoints(curFigure));
            } else {
                addPolyCurve(MetafileGeometry.toBezierPoints(curFigure), Rectangle2.emptyCopy());
            }
        }
        // When no figure is closed, addPolygons receives an empty array and appends nothing.
        addPolygons((Point2[][]) pointsList.toArray(new Point2[0][0]));
    }

    @Override
    public void closeFigure() {
        Point2[][] points = new Point2[source.getFigures().length][];
        for (int i = 0; i < source.getFigures().length; i++) {
            points[i] = MetafileGeometry.toBezierPoints(source.getFigures()[i]);
        }
        addPolygons(points);
    }

    @Override
    public void drawString(String text, Point2 offset, float angle) {
        RectSource temp_12 = new RectSource();
        temp_12.setText(text);
        temp_12.setPoint(offset);
        // The object at penId is cast to LogFont, so penId must name a font object; setBlendMode
        // sets penId when a BinaryRecord is selected.
        LogFont font = (LogFont) getItemAt(penId);
        // The escapement is ten times the angle, so 45.5 degrees gives 455. The font object is
        // changed in place, so the new escapement persists for later uses of it.
        font.setEscapement(FloatConverter.toInt(10 * angle));
        FloatSize size = LogFontConverter.createFont(font).measureString(text);
        // The text bounds start at the offset and take the measured width and height of the string
        // in that font.
        temp_12.setBounds(new Rectangle2(offset.getX(), offset.getY(), TypeUtils.toInt(size.getWidth()), TypeUtils.toInt(size.getHeight())));
        addRecord(temp_12);
    }

    @Override
    public void drawImage(ByteBuffers image, Rectangle2 source, Rectangle2 result) {
        PageLayout temp_13 = new PageLayout();
        temp_13.setVersion(13369376);
        temp_13.setHeaderHeight((short) result.getHeight());
        temp_13.setFooterHeight((short) result.getWidth());
        temp_13.setPaperCode((short) result.getX());
        temp_13.setGutter((short) result.getY());
        temp_13.setMarginLeft((short) source.getHeight());
        temp_13.setMarginTop((short) source.getWidth());
        temp_13.setMarginBottom((short) source.getX());
        temp_13.setMarginRight((short) source.getY());
        temp_13.setLayout(image);
        addRecord(temp_13);
    }

    @Override
    public void setStyle(ClipRegion region) {
        // Appends a container for the converted region, followed by a LazyValue wrapping that same
        // container.
        TileSet path = PathConverter.toMetafilePath(region);
        TileContainer temp_14 = new TileContainer();
        temp_14.setTiles(path);
        addRecord(temp_14);
        addRecord(new LazyValue(temp_14));
    }

    @Override
    public void save() {
    }

    // Selects an object by id; the fixed stock ids create their object on first use.
    @Override
    public void setBlendMode(int index) {
        BaseRecord temp_15 = null;
        // Each selection of one of the four fixed ids appends a new object record before the
        // selection record. The id table keeps only the first of these records.
        switch (index) {
            case -2147483643: {
                temp_15 = createBlackBrush(index);
                brushId = index;
                break;
            }
            // The default pen is a StrokeRecord, and its id goes to textId, the same field the
            // default branch sets for StrokeRecord lookups.
            case -2147483640: {
                temp_15 = createDefaultPen(index);
                textId = index;
                break;
            }
            case -2147483630: {
                temp_15 = createColorBrush(index);
                brushId = index;
                break;
            }
            case -2147483629: {
                temp_15 = createColorPen(index);
                textId = index;
                break;
            }
            default: {
                // A record found by id updates the field for its type: ContextRecord sets brushId,
                // StrokeRecord sets textId and BinaryRecord sets penId. An unknown id changes none
                // of them.
                if (TypeUtils.isInstance(temp_15 = findRecordById(index), ContextRecord.class)) {
                    brushId = index;
                } else if (TypeUtils.isInstance(temp_15, StrokeRecord.class)) {
                    textId = index;
                } else if (TypeUtils.isInstance(temp_15, BinaryRecord.class)) {
                    penId = index;
                }
                // This lookup is null for an unknown id, and then no selection record is appended.
                temp_15 = findRecordById(index);
                break;
            }
        }
        if (temp_15 != null) {
            // The selection record wraps the chosen object record.
            addRecord(new LazyValueAlt(temp_15));
        }
    }

    @Override
    public void setTransform(TransformMatrix m) {
    }

    @Override
    public void setCompositeOp(int width) {
        WeightRecord temp_16 = new WeightRecord();
        temp_16.setThickness((short) width);
        addRecord(temp_16);
    }

    @Override
    public void setLineCap(int alignment) {
        HeightHolder temp_17 = new HeightHolder();
        temp_17.setHeight(alignment);
        addRecord(temp_17);
    }

    @Override
    public void setLineJoin(int index) {
        ShortIntPair temp_18 = new ShortIntPair();
        temp_18.setValue((short) index);
        addRecord(temp_18);
    }

    @Override
    public void setAntialias(int flag) {
        PixelInfo temp_19 = new PixelInfo();
        temp_19.setIndex(flag);
        addRecord(temp_19);
    }

    @Override
    public void setClip(GraphicsPath2 path) {
        this.source = path;
    }

    @Override
    public int getLimit() {
        return records.size();
    }

    /**
     * Returns the record so that setBlendMode can wrap it in a selection record.
     */
    public ContextRecord addBrushRecord(Matrix2 brush, int index) {
        ContextRecord temp_20 = new ContextRecord();
        temp_20.setPixels(brush);
        temp_20.setIndex(index);
        addRecord(temp_20);
        return temp_20;
    }

    /**
     * The ElementHeader takes num as its size, brush as its payload, a fixed flags value of 5, and
     * index as its type.
     */
    public void addStretchRecord(int num, ByteBuffers brush, int index) {
        ElementHeader temp_21 = new ElementHeader();
        temp_21.setSize(num);
        temp_21.setPayload(brush);
        temp_21.setFlags(5);
        temp_21.setType(index);
        addRecord(temp_21);
    }

    public StrokeRecord addPenRecord(Coordinates coords, int index) {
        StrokeRecord temp_23 = null;
        // When the Y value is 0 the caller's coordinates are changed in place to style 5 before
        // they are recorded.
        if (coords.getY() == 0) {
            coords.setStyle(5);
        }
        StrokeRecord temp_22 = new StrokeRecord();
        temp_22.setStrokes(TypeUtils.cast(coords, Position2.class));
        temp_22.setIndex(index);
        addRecord(temp_23 = temp_22);
        return temp_23;
    }

    public void addFontRecord(LogFont palette, int index) {
        BinaryRecord temp_24 = new BinaryRecord();
        temp_24.setPalette(palette);
        temp_24.setIndex(index);
        addRecord(temp_24);
    }

    /**
     * Unlike setStyle, this container carries an index and is not followed by a LazyValue.
     */
    public void addPathRecord(TileSet tiles, int index) {
        TileContainer temp_25 = new TileContainer();
        temp_25.setTiles(tiles);
        temp_25.setIndex(index);
        addRecord(temp_25);
    }

    @Override
    public void bind(Object material, int index) {
        if (TypeUtils.isInstance(material, Matrix2.class)) {
            addBrushRecord((Matrix2) material, index);
        } else if (TypeUtils.isInstance(material, ObjectRecord.class)) {
            ObjectRecord image = TypeUtils.cast(material, ObjectRecord.class);
            addStretchRecord(image.getIndex(), image.getPen(), index);
        } else if (TypeUtils.isInstance(material, Coordinates.class)) {
            addPenRecord((Coordinates) material, index);
        } else if (TypeUtils.isInstance(material, LogFont.class)) {
            addFontRecord((LogFont) material, index);
        } else if (TypeUtils.isInstance(material, TileSet.class)) {
            addPathRecord((TileSet) material, index);
        }
    }

    public WmfImage2 buildMetafile() {
        // MetafileSession calls this after flush, so the list handed over ends with the
        // EmptyRecord.
        WmfImage2 temp_26 = WmfImage2.create(canvas);
        temp_26.setPages(records);
        return temp_26;
    }

    /**
     * Every record is appended. Only BaseRecords are indexed, and only when no earlier record has
     * the same getValue(): with two records of value 7, lookups for 7 return the first.
     */
    public void addRecord(MetaObject2 record) {
        records.addItem(record);
        BaseRecord tableRecord = TypeUtils.cast(record, BaseRecord.class);
        if (tableRecord != null && !(recordsById.containsKey(tableRecord.getValue()))) {
            recordsById.addItem(tableRecord.getValue(), tableRecord);
        }
    }

    @Override
    public void flush() {
        // The EmptyRecord is appended before super.flush runs.
        addRecord(new EmptyRecord());
        super.flush();
    }

    @Override
    protected void applyOrder(int[] order) {
        // Records are renumbered first, and then the table is rebuilt from scratch so that lookups
        // use the values after renumbering. The rebuild keeps the first record per value, the same
        // rule addRecord uses.
        IndexAssigner.assignIndices(records);
        recordsById.clear();
        Iterator temp_28 = records.getItemIterator();
        while (temp_28.hasNext()) {
            CloneableObject obj = (CloneableObject) temp_28.next();
            BaseRecord tableRecord = TypeUtils.cast(obj, BaseRecord.class);
            if (tableRecord != null && !(recordsById.containsKey(tableRecord.getValue()))) {
                recordsById.addItem(tableRecord.getValue(), tableRecord);
            }
        }
        // The header stores the next index that IndexAssigner reports for the renumbered list.
        canvas.setReserved(IndexAssigner.nextIndex(records));
    }

    @Override
    protected void emitRun(int start, int end) {
        // Inserting at start shifts every later record by one. An unknown id is wrapped as null.
        records.insertItem(start, new LazyValueB(findRecordById(end)));
    }

    private BaseRecord findRecordById(int id) {
        BaseRecord temp_31 = null;
        // holder for the out value of tryGetValue
        BaseRecord[] temp_32 = new BaseRecord[] {null};
        boolean temp_33 = recordsById.tryGetValue(id, temp_32);
        temp_31 = temp_32[0];
        // A missing id returns null, and callers check for that before using the result.
        if (temp_33) {
            return temp_31;
        }
        return null;
    }

    private BaseRecord createDefaultPen(int index) {
        // createDefaultPen and createColorPen go through addPenRecord, and createBlackBrush and
        // createColorBrush through addBrushRecord, so each stock object is appended to the list
        // and the id table like a bound object.
        Position2 temp_34 = new Position2();
        temp_34.copyOffsetTo(Point2.emptyCopy());
        temp_34.setType(0);
        temp_34.setStyle(5);
        return addPenRecord(temp_34, index);
    }

    private BaseRecord createBlackBrush(int index) {
        Matrix2 temp_35 = new Matrix2();
        temp_35.setM12(0);
        temp_35.setM11(1);
        temp_35.setM21(6);
        return addBrushRecord(temp_35, index);
    }

    private BaseRecord createColorPen(int index) {
        Position2 temp_36 = new Position2();
        // The colored pen uses offset (1,1), red's ARGB value as its type, and style 0.
        temp_36.copyOffsetTo(new Point2(1, 1));
        temp_36.setType(Color2.getRed().toArgb());
        temp_36.setStyle(0);
        return addPenRecord(temp_36, index);
    }

    private BaseRecord createColorBrush(int index) {
        Matrix2 temp_37 = new Matrix2();
        temp_37.setM12(Color2.getDefaultBrushColor().toArgb());
        temp_37.setM11(0);
        return addBrushRecord(temp_37, index);
    }

    private void addPolygons(Point2[][] points) {
        // An empty array appends no record.
        if (points.length > 0) {
            PolyPolygonObject temp_38 = new PolyPolygonObject();
            temp_38.setTables(points);
            addRecord(temp_38);
        }
    }

    @Override
    public boolean drawEncoded(byte[] data, Rectangle2 area) {
        // Encoded data is never drawn or recorded; the method always reports false.
        return false;
    }
}
