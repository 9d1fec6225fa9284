/*
 * Turns a stream of drawing calls into an ordered list of metafile records, records6, and finally
 * packs them into an EmfMetafile. The constructor seeds a header at index 0 followed by two state
 * records; every later call appends at the end, except insertRecord. Shape methods compute an
 * integer bounding box and choose a short-coordinate record when the box fits in 16 bits, or a
 * wider record otherwise. Some of them also move the inherited current position, which later fills
 * use as their starting point. setClip walks a Shape's path and turns runs of same-type segments
 * into one record each. setStateIndex decides which inherited state index the text methods read
 * their font from.
 */
package com.belvovio.signature.internal.vector.graphics;

import com.belvovio.signature.internal.imaging.bmp.BmpImage2;
import com.belvovio.signature.internal.imaging.bmp.ShortPairKey;
import com.belvovio.signature.internal.imaging.bmp.StringRecord;
import com.belvovio.signature.internal.core.graphics.emf.internal.records.ImageDrawCommand;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.PolyPolygonIntRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.PolyPolygonFloatRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.PolyBezierIntRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.PolyBezierFloatRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.DrawTextRuns;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.Polygon16Record;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.PolylineRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.Polyline16Record;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.PolygonRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.Bezier16Record;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.BezierRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.RectangleRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.FillShape;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.ClipRegion;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.LineSegment2;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.FillPolygonShort;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.FillPolygonLarge;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.EndPathRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.TextDraw;
import com.belvovio.signature.internal.common.drawing.metafiles.internal.objects.BrushRecord;
import com.belvovio.signature.internal.common.drawing.metafiles.internal.objects.FillPaintCommand;
import com.belvovio.signature.internal.common.drawing.metafiles.internal.objects.TextPaintCommand;
import com.belvovio.signature.internal.common.drawing.metafiles.internal.objects.ImagePaintCommand;
import com.belvovio.signature.internal.emf.paths.BeginPath;
import com.belvovio.signature.internal.emf.paths.ClosePathFigure;
import com.belvovio.signature.internal.emf.paths.EndPath2;
import com.belvovio.signature.internal.emf.state.OriginRecord;
import com.belvovio.signature.internal.emf.state.ClosePathSegment;
import com.belvovio.signature.internal.emf.state.LineTo2;
import com.belvovio.signature.internal.emf.state.SetColorSegment;
import com.belvovio.signature.internal.emf.state.MoveToPoint;
import com.belvovio.signature.internal.emf.state.MoveTo2;
import com.belvovio.signature.internal.emf.state.SetLineWidth2;
import com.belvovio.signature.internal.emf.state.SetLineCap2;
import com.belvovio.signature.internal.emf.state.SetLineJoin2;
import com.belvovio.signature.internal.emf.state.SetAlpha;
import com.belvovio.signature.internal.emf.state.SetColor2;
import com.belvovio.signature.internal.emf.state.CubicTo;
import com.belvovio.signature.internal.metafile.emf.EmfHeaderRecord;
import com.belvovio.signature.internal.metafile.emf.EofPaletteRecord;
import com.belvovio.signature.internal.metafile.state.ModeRecord;
import com.belvovio.signature.internal.metafile.state.SetInterpolation;
import com.belvovio.signature.internal.emf.selection.SetFont;
import com.belvovio.signature.internal.emf.selection.StateRecord;
import com.belvovio.signature.internal.core.engine.imaging.internal.transforms.TransformRecord;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.EmfMetafile;
import com.belvovio.signature.internal.emf.errors.EmfException2;
import com.belvovio.signature.internal.wmf.records2.FillSettings;
import com.belvovio.signature.internal.wmf.records2.FontDescriptor;
import com.belvovio.signature.internal.wmf.records2.FontRecord2;
import com.belvovio.signature.internal.wmf.records2.PenAttributes;
import com.belvovio.signature.internal.wmf.records2.Region2;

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
 * Records graphics commands for the metafile image format.
 */
public final class MetafileRecorder extends GraphicsRecorder {

  /**
   * Bounds of the last shape given to setClip. endPage and beginPage embed it in their records,
   * and it is null until setClip has run.
   */
  private Rectangle shapeBounds;

  /**
   * Records in output order. Element 0 must stay the EmfHeaderRecord, because toMetafile casts it
   * and patches its handle count.
   */
  private ArrayList records6 = new ArrayList();

  /**
   * The header holds the frame and the device pixel and millimetre sizes, and it goes in first so
   * that it lands at index 0.
   */
  public MetafileRecorder(Rectangle frame, Dimension devicePixelSize, Dimension millimeterSize) {
    EmfHeaderRecord header = new EmfHeaderRecord();
    header.frame = frame;
    header.devicePixelSize = devicePixelSize;
    header.millimeterSize = millimeterSize;
    addRecord(header);
    addRecord(new SetColorSegment(1));
    addRecord(new SetAlpha(24));
  }

  /**
   * Unlike beginSubpath, this records a move without updating the current position.
   */
  @Override
  public void insertRecordIndex(int x, int y) {
    addRecord(new MoveToPoint(new Point(x, y)));
  }

  /**
   * Wraps the path of the shape in BeginPath and EndPath2 records. Each segment's coordinates are
   * rounded to ints and buffered in pointList while consecutive segments share a type. A change of
   * type flushes the buffer: a single line point goes to addLine, several line points to
   * fillPolyline, quadratic points to addSmoothedCurves, and cubic points to fillPolygon. For
   * example, moveto, lineto A, lineto B, close yields MoveTo2, then one fillPolyline of A and B
   * flushed at the close, then ClosePathFigure.
   */
  @Override
  public void setClip(Shape shape) {
    // Holds the type of the previous segment. The value -1 means none has been seen yet, so the
    // first segment never triggers a flush.
    int index = -1;
    java.util.ArrayList pointList = new java.util.ArrayList();
    addRecord(new BeginPath());

    PathIterator pathIterator = shape.getPathIterator(null);
    while (!pathIterator.isDone()) {
      float[] coords = new float[6];
      int segment = pathIterator.currentSegment(coords);
      // Flush the collected points when the segment type changes.
      if (index != segment && pointList.size() > 0) {
        // Move and close segments add no points, so only the three point-carrying types need a
        // flush case here.
        switch (index) {
          case PathIterator.SEG_LINETO:
            if (pointList.size() == 1) {
              Point point = (Point) pointList.get(0);
              addLine(point.x, point.y);
            } else {
              fillPolyline((Point[]) pointList.toArray(new Point[pointList.size()]));
            }

            break;
          case PathIterator.SEG_QUADTO:
            addSmoothedCurves((Point[]) pointList.toArray(new Point[pointList.size()]));

            break;
          case PathIterator.SEG_CUBICTO:
            fillPolygon((Point[]) pointList.toArray(new Point[pointList.size()]));

            break;
        }

        pointList.clear();
      }

      switch (segment) {
        case PathIterator.SEG_MOVETO:
          // beginSubpath also sets the current position, which fillPolyline and fillPolygon use as
          // the first corner of their bounding box.
          beginSubpath(Math.round(coords[0]), Math.round(coords[1]));
          break;
        case PathIterator.SEG_LINETO:
          pointList.add(new Point(Math.round(coords[0]), Math.round(coords[1])));
          break;
        case PathIterator.SEG_QUADTO:
          pointList.add(new Point(Math.round(coords[0]), Math.round(coords[1])));
          pointList.add(new Point(Math.round(coords[2]), Math.round(coords[3])));
          break;
        case PathIterator.SEG_CUBICTO:
          pointList.add(new Point(Math.round(coords[0]), Math.round(coords[1])));
          pointList.add(new Point(Math.round(coords[2]), Math.round(coords[3])));
          pointList.add(new Point(Math.round(coords[4]), Math.round(coords[5])));
          break;
        case PathIterator.SEG_CLOSE:
          computeRecordOrder();
          break;
      }

      index = segment;
      pathIterator.next();
    }

    // A path that ends without a change of segment type still has points buffered, so they are
    // flushed once more after the loop.
    if (pointList.size() > 0) {
      switch (index) {
        case PathIterator.SEG_LINETO:
          if (pointList.size() == 1) {
            Point point = (Point) pointList.get(0);
            addLine(point.x, point.y);
          } else {
            fillPolyline((Point[]) pointList.toArray(new Point[pointList.size()]));
          }

          break;
        case PathIterator.SEG_QUADTO:
          addSmoothedCurves((Point[]) pointList.toArray(new Point[pointList.size()]));

          break;
        case PathIterator.SEG_CUBICTO:
          fillPolygon((Point[]) pointList.toArray(new Point[pointList.size()]));

          break;
      }

    }

    addRecord(new EndPath2());
    shapeBounds = shape.getBounds();
  }

  @Override
  public void lineTo(int x, int y) {
    addRecord(new LineTo2(x, y));
  }

  /**
   * Only a ClosePathSegment is recorded; endX and endY are not used.
   */
  @Override
  public void closePath(int endX, int endY) {
    addRecord(new ClosePathSegment());
  }

  @Override
  public void quadTo(int control, int end) {
    addRecord(new OriginRecord(control, end));
  }

  @Override
  public void cubicTo(int control, int end) {
    addRecord(new CubicTo(control, end));
  }

  @Override
  public void beginSubpath(int x, int y) {
    addRecord(new MoveTo2(x, y));
    setCurrentPosition(x, y);
  }

  /**
   * Records the segment and moves the current position to its end point, so later fills start from
   * there.
   */
  @Override
  public void addLine(int endX, int endY) {
    addRecord(new LineSegment2(endX, endY));
    setCurrentPosition(endX, endY);
  }

  /**
   * An empty array records nothing and leaves the pen where it is. The box is seeded from the
   * current position, so the pen's starting point counts. For example, starting at (0,0) with
   * points (10,5) and (20,40000), the box is (0,0,20,40000). Because maxY exceeds Short.MAX_VALUE,
   * the wider BezierRecord is chosen. The current position then moves to the last point.
   */
  @Override
  public void fillPolyline(Point[] points) {
    if (points.length == 0)
      return;
    int minX = getCurrentX(), maxX = minX;
    int minY = getCurrentY(), maxY = minY;
    for (int i = 0; i < points.length; i++) {
      Point p = points[i];
      if (minX > p.x)
        minX = p.x;
      else if (maxX < p.x)
        maxX = p.x;
      if (minY > p.y)
        minY = p.y;
      else if (maxY < p.y)
        maxY = p.y;
    }
    // Use the 16-bit record when the bounds fit into a short.
    if ((Short.MIN_VALUE <= minX && maxX <= Short.MAX_VALUE) && (Short.MIN_VALUE <= minY && maxY <= Short.MAX_VALUE)) {
      addRecord(new Bezier16Record(points, new Rectangle(minX, minY, maxX - minX, maxY - minY)));
    } else {
      addRecord(new BezierRecord(points, new Rectangle(minX, minY, maxX - minX, maxY - minY)));
    }
    setCurrentPosition(points[points.length - 1]);
  }

  /**
   * Unlike fillPolyline, the box here is seeded from the first point and the current position is
   * neither read nor changed.
   */
  @Override
  public void drawPolyline(Point[] points) {
    if (points.length == 0)
      return;
    int minX = points[0].x, maxX = minX;
    int minY = points[0].y, maxY = minY;
    for (int i = 0; i < points.length; i++) {
      Point p = points[i];
      if (minX > p.x)
        minX = p.x;
      else if (maxX < p.x)
        maxX = p.x;
      if (minY > p.y)
        minY = p.y;
      else if (maxY < p.y)
        maxY = p.y;
    }
    if ((Short.MIN_VALUE <= minX && maxX <= Short.MAX_VALUE) && (Short.MIN_VALUE <= minY && maxY <= Short.MAX_VALUE)) {
      addRecord(new Polygon16Record(points, new Rectangle(minX, minY, maxX - minX, maxY - minY)));
    } else {
      addRecord(new PolylineRecord(points, new Rectangle(minX, minY, maxX - minX, maxY - minY)));
    }
  }

  /**
   * The method returns without a record when there are no polygons or the first polygon is empty.
   * The box spans every point of every polygon.
   */
  @Override
  public void fillPolyPolygon(Point[][] polygons) {
    if (polygons.length == 0 || polygons[0].length == 0)
      return;

    int minX = polygons[0][0].x, maxX = minX;
    int minY = polygons[0][0].y, maxY = minY;
    for (int i = 0; i < polygons.length; i++) {
      for (int j = 0; j < polygons[i].length; j++) {
        Point p = polygons[i][j];
        if (minX > p.x)
          minX = p.x;
        else if (maxX < p.x)
          maxX = p.x;
        if (minY > p.y)
          minY = p.y;
        else if (maxY < p.y)
          maxY = p.y;
      }
    }

    if ((Short.MIN_VALUE <= minX && maxX <= Short.MAX_VALUE) && (Short.MIN_VALUE <= minY && maxY <= Short.MAX_VALUE)) {
      addRecord(new PolyPolygonIntRecord(polygons, new Rectangle(minX, minY, maxX - minX, maxY - minY)));
    } else {
      addRecord(new PolyPolygonFloatRecord(polygons, new Rectangle(minX, minY, maxX - minX, maxY - minY)));
    }
  }

  /**
   * The box is computed as in drawPolyline, and the current position is left untouched.
   */
  @Override
  public void drawPolygon(Point[] points) {
    if (points.length == 0)
      return;
    int minX = points[0].x, maxX = minX;
    int minY = points[0].y, maxY = minY;
    for (int i = 0; i < points.length; i++) {
      Point p = points[i];
      if (minX > p.x)
        minX = p.x;
      else if (maxX < p.x)
        maxX = p.x;
      if (minY > p.y)
        minY = p.y;
      else if (maxY < p.y)
        maxY = p.y;
    }
    if ((Short.MIN_VALUE <= minX && maxX <= Short.MAX_VALUE) && (Short.MIN_VALUE <= minY && maxY <= Short.MAX_VALUE)) {
      addRecord(new Polyline16Record(points, new Rectangle(minX, minY, maxX - minX, maxY - minY)));
    } else {
      addRecord(new PolygonRecord(points, new Rectangle(minX, minY, maxX - minX, maxY - minY)));
    }
  }

  /**
   * The box spans all polygons as in fillPolyPolygon, and the same early return applies when the
   * first polygon is empty.
   */
  @Override
  public void drawPolyPolygon(Point[][] polygons) {
    if (polygons.length == 0 || polygons[0].length == 0)
      return;

    int minX = polygons[0][0].x, maxX = minX;
    int minY = polygons[0][0].y, maxY = minY;
    for (int i = 0; i < polygons.length; i++) {
      for (int j = 0; j < polygons[i].length; j++) {
        Point p = polygons[i][j];
        if (minX > p.x)
          minX = p.x;
        else if (maxX < p.x)
          maxX = p.x;
        if (minY > p.y)
          minY = p.y;
        else if (maxY < p.y)
          maxY = p.y;
      }
    }

    if ((Short.MIN_VALUE <= minX && maxX <= Short.MAX_VALUE) && (Short.MIN_VALUE <= minY && maxY <= Short.MAX_VALUE)) {
      addRecord(new PolyBezierIntRecord(polygons, new Rectangle(minX, minY, maxX - minX, maxY - minY)));
    } else {
      addRecord(new PolyBezierFloatRecord(polygons, new Rectangle(minX, minY, maxX - minX, maxY - minY)));
    }
  }

  /**
   * Like fillPolyline, the box is seeded from the current position and the pen moves to the last
   * point, but the records chosen are FillPolygonShort and FillPolygonLarge.
   */
  @Override
  public void fillPolygon(Point[] points) {
    if (points.length == 0)
      return;
    int minX = getCurrentX(), maxX = minX;
    int minY = getCurrentY(), maxY = minY;
    for (int i = 0; i < points.length; i++) {
      Point p = points[i];
      if (minX > p.x)
        minX = p.x;
      else if (maxX < p.x)
        maxX = p.x;
      if (minY > p.y)
        minY = p.y;
      else if (maxY < p.y)
        maxY = p.y;
    }
    if ((Short.MIN_VALUE <= minX && maxX <= Short.MAX_VALUE) && (Short.MIN_VALUE <= minY && maxY <= Short.MAX_VALUE)) {
      addRecord(new FillPolygonShort(points, new Rectangle(minX, minY, maxX - minX, maxY - minY)));
    } else {
      addRecord(new FillPolygonLarge(points, new Rectangle(minX, minY, maxX - minX, maxY - minY)));
    }
    setCurrentPosition(points[points.length - 1]);
  }

  /**
   * setClip calls this for each SEG_CLOSE segment.
   */
  void computeRecordOrder() {
    addRecord(new ClosePathFigure());
  }

  @Override
  public void endPage() {
    addRecord(new FillShape(shapeBounds));
  }

  @Override
  public void clipRegion(Region2 region, int operation) {
    addRecord(new ClipRegion(region, operation));
  }

  @Override
  public void beginPage() {
    addRecord(new EndPathRecord(shapeBounds));
  }

  @Override
  public void clipRectRegion(Rectangle rect, int operation) {
    addRecord(new ClipRegion(new Region2(rect), operation));
  }

  /**
   * Builds five points, the last one repeating the first, so the outline is closed explicitly. For
   * example, rect (2,3,10,5) gives (2,3), (12,3), (12,8), (2,8), (2,3). The rectangle itself is
   * passed as the bounds, with no 16-bit check.
   */
  @Override
  public void drawRect(Rectangle rect) {
    Point[] points = {new Point(rect.x, rect.y), new Point(rect.x + rect.width, rect.y),
      new Point(rect.x + rect.width, rect.y + rect.height), new Point(rect.x, rect.y + rect.height),
      new Point(rect.x, rect.y)};
    addRecord(new PolygonRecord(points, rect));
  }

  @Override
  public void fillRect(Rectangle rect) {
    addRecord(new RectangleRecord(rect));
  }

  /**
   * The font comes from the record at brushStateIndex, which setStateIndex sets when a FontRecord2
   * is selected; any other value there makes the cast throw ClassCastException. positions must
   * have at least as many entries as textRuns. With no runs, the union stays an empty rectangle at
   * the origin.
   */
  @Override
  public void drawTextRuns(String[] textRuns, Point[] positions, FontRenderContext context) {
    StringRecord[] textRecords = new StringRecord[textRuns.length];
    // As in drawString, each run gets its glyph pixel bounds, and the record gets their union.
    FontDescriptor fontDescriptor = new FontDescriptor(null, (FontRecord2) getRecord(brushStateIndex).value);
    Rectangle bounds = new Rectangle();
    for (int i = 0; i < textRuns.length; i++) {
      textRecords[i] = new StringRecord();
      textRecords[i].setText(textRuns[i]);
      textRecords[i].setPosition(positions[i]);
      Rectangle runBounds = fontDescriptor.getRotatedFont().createGlyphVector(context, textRuns[i])
          .getPixelBounds(context, positions[i].x, positions[i].y);
      textRecords[i].setBounds(runBounds);
      // The first run's bounds replace the initial empty Rectangle, so the origin is not pulled
      // into the union.
      bounds = i == 0 ? runBounds : bounds.union(runBounds);
    }
    addRecord(new DrawTextRuns(textRecords, bounds));
  }

  /**
   * The bounds are the pixel bounds of the glyphs laid out at textOrigin in the current font. The
   * record also carries the string record's width.
   */
  @Override
  public void drawString(String text, Point textOrigin, FontRenderContext context) {
    StringRecord stringRecord = new StringRecord();
    stringRecord.setText(text);
    stringRecord.setPosition(textOrigin);

    FontRecord2 fontRecord = (FontRecord2) getRecord(brushStateIndex).value;
    FontDescriptor fontDescriptor = new FontDescriptor(null, fontRecord);
    stringRecord.setBounds(fontDescriptor.getRotatedFont().createGlyphVector(context, text)
        .getPixelBounds(context, textOrigin.x, textOrigin.y));
    addRecord(new TextDraw(stringRecord, stringRecord.getWidth()));
  }

  /**
   * newWidth is a one-element array handed to the BmpImage2 constructor and not read afterwards.
   * If the conversion throws EmfException2, no record is added and the call returns normally.
   */
  @Override
  public void drawImage(BufferedImage image, Rectangle bounds, Rectangle dirtyRect) {
    try {
      int[] newWidth = new int[1];
      BmpImage2 bmp = new BmpImage2(image, false, newWidth);
      addRecord(new ImageDrawCommand(bmp, bounds, dirtyRect));
    } catch (EmfException2 ex) {
    }
  }

  @Override
  public void fillGradient(Point[] colorPositions, Color[] colors, int[] ratios) {
  }

  /**
   * setPaint records a ModeRecord carrying the region, while writeEnd below records a ModeRecord
   * with null.
   */
  @Override
  public void setPaint(Region2 paint) {
    addRecord(new ModeRecord(paint));
  }

  @Override
  public void writeRestore() {
    addRecord(new SetInterpolation(5));
  }

  @Override
  public void writeEnd() {
    addRecord(new ModeRecord(null));
  }

  /**
   * Routes the index to a state slot by the type of the stored value. FillSettings and
   * ShortPairKey both go to imageStateIndex, PenAttributes to pathStateIndex, and FontRecord2 to
   * brushStateIndex. Any other type changes no slot, but a SetFont record is added in every case.
   */
  @Override
  public void setStateIndex(int index) {
    RecordedObject entry = getRecord(index);
    if (entry.value instanceof FillSettings) {
      imageStateIndex = index;
    } else if (entry.value instanceof ShortPairKey) {
      imageStateIndex = index;
    } else if (entry.value instanceof PenAttributes) {
      pathStateIndex = index;
    } else if (entry.value instanceof FontRecord2) {
      brushStateIndex = index;
    }
    addRecord(new SetFont(index));
  }

  /**
   * These width setters each map to one record: setStateValue to SetLineWidth2, setLineWidth to
   * SetLineCap2, and setWidth to SetLineJoin2.
   */
  @Override
  public void setStateValue(int value) {
    addRecord(new SetLineWidth2(value));
  }

  @Override
  public void setTransform(AffineTransform transform) {
    // A null transform is recorded as the identity transform.
    if (transform == null)
      transform = new AffineTransform();
    addRecord(new TransformRecord(transform));
  }

  /**
   * Each paint setter wraps its two arguments in a single record and keeps no state of its own.
   */
  @Override
  public void setFillPaint(FillSettings fillRecord, int index) {
    addRecord(new FillPaintCommand(fillRecord, index));
  }

  @Override
  public void setImagePaint(ShortPairKey image, int index) {
    addRecord(new TextPaintCommand(image, index));
  }

  @Override
  public void setStrokePaint(PenAttributes recordedObject, int save) {
    addRecord(new BrushRecord(recordedObject, save));
  }

  @Override
  public void setTextPaint(FontRecord2 value, int save) {
    addRecord(new ImagePaintCommand(value, save));
  }

  @Override
  public void setLineWidth(int width) {
    addRecord(new SetLineCap2(width));
  }

  @Override
  public void setWidth(int width) {
    addRecord(new SetLineJoin2(width));
  }

  @Override
  public void setColor(Color color) {
    addRecord(new SetColor2(color));
  }

  /**
   * Types 0 and 1 are always accepted, and any other type is left to the inherited check.
   */
  @Override
  public boolean supportsRecord(int type) {
    return type == 0 || type == 1 || super.supportsRecord(type);
  }

  /**
   * The count includes the header and the seed records added by the constructor.
   */
  @Override
  public int getRecordCount() {
    return records6.size();
  }

  /**
   * The same indices array is passed to every record, header included, in list order.
   */
  @Override
  public void applyIndices(int[] indices) {
    int count = records6.size();
    for (int i = 0; i < count; i++) {
      ((AbstractRecord) records6.get(i)).setValues(indices);
    }
  }

  /**
   * Inserting shifts the record at index and all later ones back by one. An index of 0 would move
   * the header away from the position toMetafile casts.
   */
  @Override
  public void insertRecord(int index, int state) {
    records6.add(index, new StateRecord(state));
  }

  private void addRecord(AbstractRecord rec) {
    records6.add(rec);
  }

  /**
   * The end-of-file record is appended before the inherited optimisation runs, so it follows every
   * record added so far.
   */
  @Override
  public void optimizeRecords() {
    addRecord(new EofPaletteRecord());
    super.optimizeRecords();
  }

  /**
   * Sets the header's handle count to the size of the inherited records list plus one, truncated
   * to a short. It then copies records6, in its current order, into the metafile.
   */
  public EmfMetafile toMetafile() {
    ((EmfHeaderRecord) records6.get(0)).handleCount = (short) (records.size() + 1);
    return new EmfMetafile((AbstractRecord[]) records6.toArray(new AbstractRecord[records6.size()]));
  }

}
