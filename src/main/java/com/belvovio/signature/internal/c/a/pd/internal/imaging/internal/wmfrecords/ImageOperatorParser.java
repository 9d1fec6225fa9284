/*
 * Reads a run of length-prefixed drawing records from the context stream, beginning at the
 * context's start offset, and turns each one into calls on the renderer and on the drawing state
 * from getState(). parse reads each record's type and size and hands the type to dispatchRecord.
 * dispatchRecord reads the record body through the shared reader field and calls one handler.
 * parse then seeks to the record start plus its size, so a handler that reads too little or too
 * much does not shift the next record. Handlers share the reader, the current point and the state,
 * and path records rely on begin-path and end-path records sent before them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.AwtRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.CharMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ImageDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.RegionReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeUtils;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

class ImageOperatorParser extends ContentParserBase {
  /**
   * Created anew by every parse call; each handler reads from it, so no handler may run before
   * parse has set it up.
   */
  private WmfDataReader reader;
  /**
   * Counts saves minus restores: it is raised after saveState and lowered before restoreState, and
   * nothing else in this class reads it.
   */
  private int depth;

  @Override
  protected void parse() {
    BaseStream stream = getContext().getStream();
    // Records start at the context's offset, not at the stream's current position.
    stream.setPosition(getContext().getStartOffset());
    reader = new WmfDataReader(stream);

    // Eight bytes must remain for the type and size header; a shorter tail ends the loop without
    // reading a partial header.
    while (stream.getPosition() < stream.getLength() &&
        stream.getPosition() + 8 <= stream.getLength()) {
      // Each record starts with its type and its size in bytes.
      int start = (int) stream.getPosition();
      int function = reader.readInt();
      int size = reader.readInt();

      if (!dispatchRecord(function)) {
        break;
      }

      int next = start + size;
      // A zero or negative size, or a sum that wraps past the int range, would make the loop
      // reread the same record or step backwards, so parsing stops instead.
      if (next <= start) {
        break;
      }
      // Realigns on the declared record boundary whatever the handler consumed.
      if (stream.getPosition() != next) {
        stream.setPosition(next);
      }
    }
  }

  // Handles one record; returns false when parsing has to stop.
  private boolean dispatchRecord(int function) {
    switch (function) {
      // Types 0 and 14 both stop parsing; every other type lets the loop go on.
      case 0:
        return false;
      // The flags argument passed to the drawing handlers uses bit 0 to read 16-bit points and bit
      // 1 to start at the current point, so type 85 reads short points, 5 starts at the current
      // point and 88 does both.
      case 2:
        drawPolyline(0);
        break;
      case 3:
        drawPolygonArray(0);
        break;
      case 4:
        drawPolygonPoints(0);
        break;
      case 5:
        drawPolyline(2);
        break;
      case 6:
        drawPolygonPoints(2);
        break;
      case 7:
        drawPolyPoly(0);
        break;
      case 8:
        drawPolyPolyShort(0);
        break;
      case 9:
        setWindowExtent(reader.readSize());
        break;
      case 10:
        setWindowOrigin(reader.readPoint());
        break;
      case 11:
        setViewportExtent(reader.readSize());
        break;
      case 12:
        setViewportOrigin(reader.readPoint());
        break;
      case 14:
        return false;
      case 15:
        drawPointAndColor();
        break;
      case 17:
        setMapMode(reader.readInt());
        break;
      case 18:
        setBackgroundMode(reader.readInt());
        break;
      case 19:
        applyTextAlign();
        break;
      case 20:
        applyLineWidth();
        break;
      case 21:
        setStretchMode();
        break;
      case 22:
        setTextAlignment(reader.readInt());
        break;
      case 24:
        setTextColor(reader.readColor());
        break;
      case 25:
        setBackgroundColor(reader.readColor());
        break;
      case 26:
        offsetClipRegion(reader.readSize());
        break;
      case 27:
        moveTo(reader.readPoint());
        break;
      case 28:
        clearBounds();
        break;
      case 29:
        excludeClipRect(reader.readRect());
        break;
      case 30:
        intersectClipRect(reader.readRect());
        break;
      case 31:
        // scaleSize reads four more ints from this record, so the scaled size comes from the
        // current extent and the record's ratios.
        setScaledViewportExtent(scaleSize(getViewport().getExtent()));
        break;
      case 32:
        setWindowExtent(scaleSize(getState().getWindow().getExtent()));
        break;
      case 33:
        saveState();
        // depth moves only with the paired save and restore records.
        depth++;
        break;
      case 34:
        depth--;
        restoreState();
        break;
      case 35:
        applyMatrix();
        break;
      case 36:
        applyFontMatrixAlt();
        break;
      case 37:
        selectObject(reader.readInt());
        break;
      case 38:
        drawPolyRegion();
        break;
      case 39:
        drawLinePath();
        break;
      case 40:
        deleteObject(reader.readInt());
        break;
      case 42:
        setWindow();
        break;
      case 43:
        drawRectangle(reader.readRect());
        break;
      case 44:
        readTextItem();
        break;
      case 45:
        drawArcPath(0);
        break;
      case 46:
        drawChord();
        break;
      case 47:
        drawPie();
        break;
      case 49:
        drawHeaderBlock();
        break;
      case 54:
        lineTo(reader.readPoint());
        break;
      case 55:
        drawArcPath(2);
        break;
      case 56:
        drawPoints(0);
        break;
      case 59:
        beginPath();
        break;
      case 60:
        endPath();
        break;
      case 61:
        strokePath();
        break;
      case 62:
        fillPath();
        break;
      case 63:
        selectClipPath();
        break;
      case 64:
        strokeAndFillPath();
        break;
      case 67:
        applyClipMode();
        break;
      case 71:
        paintWithBrush();
        break;
      case 72:
        paintWithPen();
        break;
      case 73:
        paintWithPenColor();
        break;
      case 74:
        paintWithFill();
        break;
      case 75:
        applyClipRegion();
        break;
      case 76:
        drawDibBitsAlt();
        break;
      case 77:
        drawDibBits();
        break;
      case 81:
        drawBitmap();
        break;
      case 82:
        drawPathPen();
        break;
      case 83:
        readText();
        break;
      case 84:
        readTextItemAlt();
        break;
      case 85:
        drawPolyline(1);
        break;
      case 86:
        drawPolygonArray(1);
        break;
      case 87:
        drawPolygonPoints(1);
        break;
      case 88:
        drawPolyline(3);
        break;
      case 89:
        drawPolygonPoints(3);
        break;
      case 90:
        drawPolyPoly(1);
        break;
      case 91:
        drawPolyPolyShort(1);
        break;
      case 92:
        drawPoints(1);
        break;
      case 93:
        drawLinePathVariant();
        break;
      case 94:
        drawLinePathAlt();
        break;
      case 95:
        drawPolyRegionAlt();
        break;
      case 96:
        readTextItemsAlt();
        break;
      case 97:
        readTextItems();
        break;
      case 98:
        setMiterLimit();
        break;
      default:
        break;
    }
    return true;
  }

  /**
   * Every field is read in its fixed order even when discarded, so the reader stays aligned with
   * the pixel data that follows the header.
   */
  private void drawBitmap() {
    reader.readRect();
    int destX = reader.readInt();
    int destY = reader.readInt();
    int srcX = reader.readInt();
    int srcY = reader.readInt();
    int srcWidth = reader.readInt();
    int srcHeight = reader.readInt();
    reader.readInt();
    int srcBitmapWidth = reader.readInt();
    reader.readInt();

    int imageDataSize = reader.readInt();

    reader.readInt();

    reader.readInt();

    int destWidth = reader.readInt();
    int destHeight = reader.readInt();
    RectangleF2 destRect = new RectangleF2(destX, destY, destWidth, destHeight);

    // With no pixel data, the destination rectangle is filled instead of reading or decoding an
    // image.
    if (imageDataSize == 0) {
      renderer.fillRect(destRect);
    } else {
      byte[] imageData = ImageDecoder.readPixelData(reader, srcBitmapWidth, imageDataSize);
      RectangleF2 srcRect = new RectangleF2(srcX, srcY, srcWidth, srcHeight);

      renderer.drawImage(srcRect, destRect, imageData);
    }
  }

  private void drawDibBits() {
    drawDibBits(true);
  }

  /**
   * hasSrcSize decides whether a source width and height follow the header; without them the
   * source takes the destination size.
   */
  private void drawDibBits(boolean hasSrcSize) {
    reader.readRect();
    int destX = reader.readInt();
    int destY = reader.readInt();
    int destWidth = reader.readInt();
    int destHeight = reader.readInt();
    int rasterOperation = reader.readInt();
    int srcX = reader.readInt();
    int srcY = reader.readInt();
    Matrix2 xformSrc = reader.readMatrix();
    Color2 backgroundColor = reader.readColor();
    reader.readInt();
    reader.readInt();
    int srcBitmapWidth = reader.readInt();
    reader.readInt();
    int imageDataSize = reader.readInt();

    RectangleF2 destRect = new RectangleF2(destX, destY, destWidth, destHeight);

    // Without pixel data only three raster-operation values have an effect: one sets hasClipPath
    // and two fill the destination rectangle. The record then ends, and parse's seek skips
    // anything left.
    if (imageDataSize == 0) {
      switch (rasterOperation) {
        case 5898313:
          hasClipPath = true;
          break;
        case 13369376:
        case 15728673:
          renderer.fillRect(destRect);
          break;
        default:
          break;
      }
      return;
    }

    // These two ints are read only after the image data size, so this order must match the record
    // layout.
    int srcWidth = hasSrcSize ? reader.readInt() : destWidth;
    int srcHeight = hasSrcSize ? reader.readInt() : destHeight;

    byte[] imageData = ImageDecoder.readPixelData(reader, srcBitmapWidth, imageDataSize);
    RectangleF2 srcRect = new RectangleF2(srcX, srcY, srcWidth, srcHeight);

    renderer.drawDibImage(srcRect, destRect, xformSrc,
        backgroundColor, rasterOperation, imageData);
  }

  private void drawDibBitsAlt() {
    drawDibBits(false);
  }

  private void setStretchMode() {
    getState().setStretchMode(reader.readInt());
  }


  /**
   * The text matrix and its alignment value are set together before the renderer closes the
   * record.
   */
  private void applyFontMatrixAlt() {
    Matrix2 matrix = reader.readMatrix();
    int align = reader.readInt();

    getState().setTextMatrix(matrix, align);
    renderer.endRecord();
  }

  /**
   * Replaces the state transform with the record's matrix, then tells the renderer the record is
   * done.
   */
  private void applyMatrix() {
    Matrix2 matrix = reader.readMatrix();

    getState().setTransform(matrix);
    renderer.endRecord();
  }

  private void beginPath() {
    renderer.beginPath();
  }

  private void endPath() {
    renderer.endPath();
  }

  private void strokePath() {
    renderer.strokePath();
  }

  private void fillPath() {
    renderer.fillPath();
  }

  private void strokeAndFillPath() {
    renderer.strokeAndFillPath();
  }

  private void selectClipPath() {
    renderer.selectClipPath();
  }

  private void setMiterLimit() {
    getState().setMiterLimit(reader.readInt());
  }

  /**
   * The leading rectangle and int are skipped. The path then fills with the state's brush at the
   * read index and has no pen.
   */
  private void paintWithBrush() {
    reader.readRect();
    reader.readInt();
    int brushIndex = reader.readInt();

    PaintState state = makePaintState();

    renderer.drawPath(state, null, getState().getBrush(brushIndex));
  }

  /**
   * The pen is built from the indexed brush and the style read here; the path gets no fill.
   */
  private void paintWithPen() {
    reader.readRect();
    reader.readInt();
    int brushIndex = reader.readInt();
    int fStyle = reader.readInt();
    reader.readInt();

    Pen2 pen = new Pen2(getState().getBrush(brushIndex), fStyle);

    PaintState state = makePaintState();
    renderer.drawPath(state, pen, null);
  }

  /**
   * Strokes with a black pen and no fill, whatever the state holds.
   */
  private void paintWithPenColor() {
    reader.readRect();
    reader.readInt();

    PaintState state = makePaintState();
    renderer.drawPath(state, new Pen2(Color2.BLACK), null);
  }

  /**
   * Fills with the state's current fill and no pen.
   */
  private void paintWithFill() {
    reader.readRect();
    reader.readInt();

    PaintState state = makePaintState();
    renderer.drawPath(state, null, getState().getFill());
  }

  /**
   * PaintState reads its own fields from the shared reader, so it must be called after the
   * record's leading fields have been consumed.
   */
  private PaintState makePaintState() {
    PaintState state = new PaintState();
    state.read(reader);
    return state;
  }

  /**
   * The renderer's clip state is cleared before any region is read, whatever the operation turns
   * out to be.
   */
  private void applyClipRegion() {
    renderer.clearClipState();
    int size = reader.readInt();
    int operation = reader.readInt();

    // For operations 1 to 4 the rectangle only sets pen-state values and is disposed in the
    // finally block, even when a setter throws. Unknown operations read and dispose a rectangle
    // with no other effect.
    if (operation != 5) {
      AwtRectangle rect = RegionReader.readRectangle(reader);
      try {
        switch (operation) {
          case 1:
            getState().getPenState().setBrushColor(rect);
            break;
          case 2:
            getState().getPenState().setPenStyle(rect);
            break;
          case 3:
            getState().getPenState().setPenPattern(rect);
            break;
          case 4:
            getState().getPenState().setPenDefault(rect);
            break;
          case 5:
            getState().setBounds(rect);
            break;
          default:
            break;
        }
      } finally {
        rect.dispose();
      }
    } else if (size == 0) {
      getState().setBounds((AwtRectangle) null);
    } else {
      getState().setBounds(RegionReader.readRectangle(reader));
    }
  }

  private void applyClipMode() {
    int mode = reader.readInt();
    renderer.setClipMode(mode);
  }

  private void clearBounds() {
    getState().setBounds((AwtRectangle) null);
  }

  /**
   * The font is reapplied with the current transform so the new alignment takes effect at once.
   */
  private void applyTextAlign() {
    getState().setTextAlign(reader.readInt());

    renderer.applyFont(getState().getTransform());
  }

  private void applyLineWidth() {
    // The cast truncates toward zero: 2.9 becomes 2 and -1.5 becomes -1.
    getState().setLineWidth((int) reader.readFloat());
  }

  /**
   * Four ints follow in the record: a numerator and denominator for the width, then a pair for the
   * height. Scaling a 200 by 100 size by 3/2 and 1/4 gives 300 by 25. A zero denominator throws
   * before any division.
   */
  private SizeF2 scaleSize(SizeF2 size) {
    int numerator = reader.readInt();
    int denominator = reader.readInt();
    int ratioNumerator = reader.readInt();
    int ratioDenominator = reader.readInt();

    if (denominator == 0 || ratioDenominator == 0) {
      throw new InvalidOperationException("Invalid scale values.");
    }

    return new SizeF2(
        (size.getWidth() * numerator) / denominator,
        (size.getHeight() * ratioNumerator) / ratioDenominator);
  }

  private void readText() {
    readTextItemAlt();
  }

  /**
   * A run is a position and a length; a zero length returns right after the length, with none of
   * the run's other fields read.
   */
  private void readTextRun() {
    PointF2 position = reader.readPoint();
    int length = reader.readInt();

    if (length == 0) {
      return;
    }

    reader.readInt();
    int options = reader.readInt();
    reader.readRect();
    reader.readInt();

    String text;
    // Bit value 16 of the options picks 16-bit character codes; otherwise the text is read as a
    // string with the given length.
    if ((options & 16) != 0) {
      // the codes are mapped through the current font's char map
      text = decodeCharacters(reader.readShortArrayOfLength(length));
    } else {
      text = reader.readNullTerminatedString(length);
    }

    renderer.drawText(position, text);
  }

  /**
   * Each code maps to one character, so the result is as long as the input. If the font, its info
   * or its char map is missing, the StringUtils.DEFAULT_DEPTH constant is returned instead.
   */
  private String decodeCharacters(int[] chars) {
    String result;
    if (getState().getFont() != null
        && getState().getFont().getInfo() != null
        && getState().getFont().getInfo().getCharMap() != null) {
      CharMap charMap = getState().getFont().getInfo().getCharMap();
      TextBuilder2 text = new TextBuilder2(chars.length);
      for (int num : chars) {
        text.append(charMap.lookup(num).getChar());
      }
      result = text.toString();
    } else {
      result = StringUtils.DEFAULT_DEPTH;
    }

    return result;
  }


  /**
   * Skips a rectangle, an int and two longs before the single run.
   */
  private void readTextItemAlt() {
    reader.readRect();
    reader.readInt();
    reader.readLong();
    reader.readLong();

    readTextRun();
  }

  private void readTextItems() {
    readTextItemsAlt();
  }

  /**
   * Same header as readTextItemAlt, plus a run count; a zero or negative count draws nothing.
   */
  private void readTextItemsAlt() {
    reader.readRect();
    reader.readInt();
    reader.readLong();
    reader.readLong();
    int numberOfRuns = reader.readInt();

    for (int runNo = 0; runNo < numberOfRuns; runNo++) {
      readTextRun();
    }
  }


  /**
   * Passes the record's rectangle and size straight to the renderer.
   */
  private void readTextItem() {
    RectangleF2 rect = reader.readRect();
    SizeF2 size = reader.readSize();

    renderer.drawRectWithSize(rect, size);
  }

  private void drawPointAndColor() {
    PointF2 position = reader.readPoint();
    Color2 color = reader.readColor();

    renderer.drawPointAndColor(position, color);
  }

  /**
   * The result is one longer than the input: three points become four, with the current point in
   * slot 0 and the inputs in slots 1 to 3.
   */
  private PointF2[] prependCurrentPoint(PointF2[] points) {
    PointF2[] newPoints = (PointF2[]) ArrayUtils.toJavaArray(
        ArrayUtils.newArray(TypeUtils.typeOf(PointF2.class), points.length + 1));
    getCurrentPoint().copyTo(newPoints[0]);
    ArrayUtils.copyArray(points, 0, newPoints, 1, points.length);
    return newPoints;
  }

  private void drawPolygonPoints(int flags) {
    reader.readRect();
    PointF2[] points = hasFlagOne(flags)
        ? reader.readShortPointArray()
        : reader.readPointArray();

    // An empty array draws nothing and leaves the current point alone.
    if (points.length < 1) {
      return;
    }

    // When starting at the current point, the last point drawn becomes the new current point, so
    // the next record carries on from there.
    if (hasFlagTwo(flags)) {
      // start at the current location
      points = prependCurrentPoint(points);
      renderer.drawPolygon(points);
      setCurrentPointFromArray(points[points.length - 1]);
    } else {
      renderer.drawPolygon(points);
    }
  }

  /**
   * Same flag handling as drawPolygonPoints, but the points go to drawBezier.
   */
  private void drawPolyline(int flags) {
    reader.readRect();
    PointF2[] points = hasFlagOne(flags)
        ? reader.readShortPointArray()
        : reader.readPointArray();

    if (points.length < 1) {
      return;
    }

    if (hasFlagTwo(flags)) {
      // start at the current location
      points = prependCurrentPoint(points);
      renderer.drawBezier(points);
      setCurrentPointFromArray(points[points.length - 1]);
    } else {
      renderer.drawBezier(points);
    }
  }

  /**
   * Unlike the single-array handlers, an empty result is still passed to the renderer.
   */
  private void drawPolyPoly(int flags) {
    reader.readRect();

    PointF2[][] polygons = hasFlagOne(flags)
        ? reader.readPolyPolyShortPoints()
        : reader.readPolyPolyPoints();

    renderer.drawPolyPolygon(polygons);
  }

  /**
   * Ignores bit 1, so these records never use or move the current point.
   */
  private void drawPolygonArray(int flags) {
    reader.readRect();
    PointF2[] points = hasFlagOne(flags)
        ? reader.readShortPointArray()
        : reader.readPointArray();

    renderer.drawPolyBezier(points);
  }

  private void drawPolyPolyShort(int flags) {
    reader.readRect();
    if (hasFlagOne(flags)) {
      renderer.drawPolyPolyline(reader.readPolyPolyShortPoints());
    } else {
      renderer.drawPolyPolyline(reader.readPolyPolyPoints());
    }
  }

  /**
   * The count is checked against the bytes left in the stream before any array is allocated, so a
   * huge or negative count returns early.
   */
  private void drawPoints(int flags) {
    reader.readRect();

    int numberOfPoints = reader.readInt();
    BaseStream stream = getContext().getStream();
    if (numberOfPoints <= 0
        || numberOfPoints > stream.getLength() - stream.getPosition()) {
      return;
    }
    PointF2[] points = hasFlagOne(flags)
        ? reader.readShortPointArrayOfLength(numberOfPoints)
        : reader.readPointArrayOfLength(numberOfPoints);

    int[] headerPointTypes = reader.readByteArrayOfLength(numberOfPoints);
    int coordinate = 0;

    // a point type with bit 0 set ends the drawing
    if (points.length < numberOfPoints || headerPointTypes.length < numberOfPoints) {
      return;
    }

    // Each type byte uses bits 0x02 (move), 0x04 (curve) and 0x01 (end). Types 2, 4, 4, 4 move to
    // p0 and then draw one curve from p0 through p1 and p2 to p3.
    do {
      int previous = coordinate;
      // A type with both 0x02 and 0x04 set only moves the current point and draws nothing.
      if ((headerPointTypes[coordinate] & 0x06) == 0x06) {
        setCurrentPointFromArray(points[coordinate]);
        coordinate++;
        if (coordinate >= numberOfPoints) {
          break;
        }
      }

      if ((headerPointTypes[coordinate] & 0x02) == 0x02) {
        renderer.moveTo(points[coordinate]);
        setCurrentPointFromArray(points[coordinate]);
        if ((headerPointTypes[coordinate] & 0x01) == 0x01) {
          break;
        }

        coordinate++;
        if (coordinate >= numberOfPoints) {
          break;
        }
      }

      if ((headerPointTypes[coordinate] & 0x04) == 0x04) {
        // A curve needs this point and two more; if they are not there the loop stops.
        if (coordinate + 2 >= numberOfPoints) {
          break;
        }
        // curve from the current point through this point and the next two
        PointF2[] bezierPoints = new PointF2[4];
        bezierPoints[0] = getCurrentPoint().copy();
        bezierPoints[1] = points[coordinate].copy();
        coordinate++;
        bezierPoints[2] = points[coordinate].copy();
        coordinate++;
        bezierPoints[3] = points[coordinate].copy();

        renderer.drawBezier(bezierPoints);
        setCurrentPointFromArray(points[coordinate]);

        if ((headerPointTypes[coordinate] & 0x01) == 0x01) {
          break;
        }
        coordinate++;
      }

      // Makes sure each pass advances, so a type byte with none of the handled bits cannot loop
      // forever.
      if (coordinate == previous) {
        coordinate++;
      }
    } while (coordinate < numberOfPoints);
  }

  /**
   * Bit value 2 of the flags moves the current point to the arc's end point, as with type 55.
   */
  private void drawArcPath(int flags) {
    RectangleF2 rect = reader.readRect();
    PointF2 start = reader.readPoint();
    PointF2 end = reader.readPoint();

    renderer.drawArc(rect, start, end);

    if ((flags & 2) == 2) {
      setCurrentPointFromArray(end);
    }
  }

  /**
   * Width and height are rounded with MathHelper2.round; x and y are passed through unchanged.
   */
  private void setWindow() {
    RectangleF2 window = reader.readRect();
    window = new RectangleF2(window.getX(), window.getY(),
        MathHelper2.round(window.getWidth()), MathHelper2.round(window.getHeight()));
    renderer.setWindow(window);
  }

  /**
   * Chord and pie read the same layout, a bounding rectangle and two radial points, and differ
   * only in the renderer call.
   */
  private void drawChord() {
    RectangleF2 rect = reader.readRect();
    PointF2 radialStart = reader.readPoint();
    PointF2 radialEnd = reader.readPoint();

    renderer.drawChord(rect, radialStart, radialEnd);
  }

  private void drawPie() {
    RectangleF2 rect = reader.readRect();
    PointF2 radialStart = reader.readPoint();
    PointF2 radialEnd = reader.readPoint();

    renderer.drawPie(rect, radialStart, radialEnd);
  }

  /**
   * Each block type reads its own layout from the shared reader, with read or readAlt chosen per
   * record type, and then goes to drawBlock.
   */
  private void drawLinePath() {
    ByteArrayDataBlock block = new ByteArrayDataBlock();
    block.read(reader);
    drawBlock(block);
  }

  private void drawLinePathAlt() {
    ByteArrayDataBlock block = new ByteArrayDataBlock();
    block.readAlt(reader);
    drawBlock(block);
  }

  /**
   * Types 93 and 94 share the readAlt layout.
   */
  private void drawLinePathVariant() {
    drawLinePathAlt();
  }

  private void drawPathPen() {
    ImageDescriptorBlock block = new ImageDescriptorBlock();
    block.read(reader);
    drawBlock(block);
  }

  private void drawPolyRegion() {
    ImageStringBlock block = new ImageStringBlock();
    block.read(reader);
    drawBlock(block);
  }

  private void drawPolyRegionAlt() {
    ImageStringBlock block = new ImageStringBlock();
    block.readAlt(reader);
    drawBlock(block);
  }

  private void drawHeaderBlock() {
    ImageHeaderBlock block = new ImageHeaderBlock();
    block.read(reader);
    drawBlock(block);
  }

  /**
   * Bit 0 selects 16-bit point arrays in the drawing handlers.
   */
  private static boolean hasFlagOne(int flags) {
    return (flags & 0x01) == 0x01;
  }

  /**
   * Bit 1 makes polygon and line handlers start at the current point and update it.
   */
  private static boolean hasFlagTwo(int flags) {
    return (flags & 0x02) == 0x02;
  }

}
