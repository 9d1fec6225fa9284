/*
 * Plays a 16-bit record stream: executeRecord seeks to the data offset, reads each record's size
 * and id, and hands the id and payload length to dispatchRecord, which reads the payload through
 * the shared reader field and updates drawing state, the object table or the renderer. Object
 * records build PathObject, BrushRecord, FontObject or BrushObject instances and add them to the
 * table; later records refer to them by index to fill, outline or clip. After every record the
 * stream is moved to the record's declared end, so a handler that reads fewer bytes does not shift
 * the next record.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.core.ported.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.ported.imaging.internal.drawing.Color;
import com.belvovio.signature.internal.core.ported.imaging.internal.drawing.Pen;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.FontData;
import com.belvovio.signature.internal.core.ported.imaging.internal.geometry.RectangleF;
import com.belvovio.signature.internal.core.ported.imaging.internal.geometry.SizeF;
import com.belvovio.signature.internal.imaging.transform.ImageDataUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.ported.imaging.internal.text.TextBuilder;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.support.io.SymbolFontUtils;
import com.belvovio.signature.internal.core.ported.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class WmfRecordPlayer extends MetafilePlayer
{
  /**
   * Six bytes: the 32-bit size field plus the 16-bit record id.
   */
  private static final int HEADER_SIZE = 6;
  /**
   * Created fresh by each executeRecord and read by every handler; null before the first call.
   */
  private WmfRecordReader reader;


  @Override
  protected void executeRecord()
  {
    Stream stream = getMetafile().getStream();
    stream.setPosition(getMetafile().getDataOffset());
    reader = new WmfRecordReader(stream);
    while (stream.getPosition() < stream.getLength()) {
      // the record size is given in 16-bit words and includes the header
      final int recordLength = 2 * reader.readInt32();
      // A size below the header, such as zero in trailing bytes, ends playback instead of looping
      // on the same position.
      if (recordLength < HEADER_SIZE) {
          break;
      }
      int recordId = reader.readUInt16() & 0xffff;
      // Remembered so the record's end can be found however many bytes the handler reads.
      final int dataPosition = (int)stream.getPosition();
      if (!dispatchRecord(recordId, recordLength - HEADER_SIZE)) {
          break;
      }
      // E.g. a size of 5 words gives 10 bytes and a 4-byte payload; with data at 106 the next
      // record starts at 110.
      final int newOffset = dataPosition + recordLength - HEADER_SIZE;
      if (stream.getPosition() != newOffset)
      {
        stream.setPosition(newOffset);
      }
    }
  }

  /**
   * Maps each known record id to its handler, which reads the payload from reader; unknown ids
   * read nothing and executeRecord skips their payload. Only id 0 returns false, which stops
   * playback. length is the payload size in bytes without the header and is used only by the
   * escape and image handlers.
   */
  protected boolean dispatchRecord(int id, int length)
  {
    switch (id)
    {
      case 0:
        return false;
      case 247:
        addEmptyObject();
        break;
      case 496:
        deleteObject(reader.readUInt16() & 0xffff);
        break;
      case 1574:
        readSkippedRecord();
        break;
      case 322:
        readPolylinePoints();
        break;
      case 505:
        readPolylineObject();
        break;
      case 298:
        selectSolidBrush();
        break;
      case 299:
        selectPen();
        break;
      case 30:
        saveState();
        break;
      case 295:
        restoreState();
        break;
      case 301:
        setTextAlign(reader.readUInt16() & 0xffff);
        break;
      case 302:
        setRop2(reader.readUInt16() & 0xffff);
        break;
      case 1055:
        drawTextColor();
        break;
      case 1313:
        drawTextRecord();
        break;
      case 2610:
        drawTextWithOptions();
        break;
      case 531:
        lineTo(reader.readPointShort());
        break;
      case 1048:
        drawPolyBezier();
        break;
      case 523:
        moveTo(reader.readPointShort());
        break;
      case 804:
        drawPolygon();
        break;
      case 1336:
        drawPolyPolyline();
        break;
      case 1565:
        setRegionFill();
        break;
      case 1046:
        clipRect(reader.readColorReversed());
        break;
      case 805:
        drawPolyPolygon();
        break;
      case 2096:
        drawPie();
        break;
      case 1040:
        // Scales the current window size by the ratios the record carries, see scaleSize.
        setWindowSize(scaleSize(getState().getWindowBounds().getSize()));
        break;
      case 1042:
        // Applies the same ratio scaling to the size taken from getBounds and sets it as the
        // viewport extent.
        setViewportExt(scaleSize(getBounds().getSize()));
        break;
      case 762:
        readPenObject();
        break;
      case 763:
        readFontObject();
        break;
      case 764:
        readBrushObject();
        break;
      case 300:
        readPathPoints();
        break;
      case 2071:
        drawArc();
        break;
      case 2074:
        drawChord();
        break;
      case 1791:
        readPolyPolygonObject();
        break;
      case 1045:
        excludeClip(reader.readColorReversed());
        break;
      case 1051:
        setClipBounds(reader.readColorReversed());
        break;
      case 1564:
        drawBitmapPolygon();
        break;
      case 1065:
        initObjects();
        break;
      case 524:
        setWindowSize(reader.readSize());
        break;
      case 544:
        setViewport(reader.readSize());
        break;
      case 532:
        moveRelative(reader.readPointShort());
        break;
      case 264:
        setTextCharExtra();
        break;
      case 258:
        setPolyFillMode(reader.readInt16());
        break;
      case 529:
        offsetViewportOrigin();
        break;
      case 527:
        offsetWindowOrigin();
        break;
      case 259:
        setMapMode(reader.readInt16());
        break;
      case 262:
        setPolyFillMode();
        break;
      case 260:
        setTextAlign();
        break;
      case 525:
        setWindowOrigin(reader.readPointShort());
        break;
      case 526:
        setViewportSize(reader.readSize());
        break;
      case 513:
        setColor(reader.readRgbColor());
        break;
      case 2368:
        readEscapeRecord(length);
        break;
      case 3907:
        readEndOfRecord(length);
        break;
      case 2881:
        readEndOfRecordShort(length);
        break;
      case 521:
        setBkColor(reader.readRgbColor());
        break;
      case 552:
        skipRecords();
        break;
      default:
        break;
    }
    return true;
  }

  /**
   * Reads a region index and a brush index, then fills that region with the brush and no outline;
   * an object at that index that is not a PathObject makes the cast throw ClassCastException.
   */
  private void skipRecords()
  {
    int regionId = reader.readUInt16() & 0xffff;
    int brushId = reader.readUInt16() & 0xffff;

    PathObject region = (PathObject)getOutput().getObject(regionId);
    renderer.drawRegion(region, null, getState().getBrush(brushId));
  }

  /**
   * Reads a region index, a brush index, one skipped word and a width, then outlines the region
   * with a pen built from that brush and width, with no fill.
   */
  private void initObjects()
  {
    int penId = reader.readUInt16() & 0xffff;
    int brushId = reader.readUInt16() & 0xffff;
    reader.readInt16();
    short width = reader.readInt16();

    Pen pen = new Pen(getState().getBrush(brushId), width);
    PathObject path = (PathObject)getOutput().getObject(penId);
    renderer.drawRegion(path, pen, null);
  }

  /**
   * Outlines the indexed region with a black pen and no fill.
   */
  private void selectSolidBrush()
  {
    int index = reader.readUInt16() & 0xffff;
    PathObject path = (PathObject)getOutput().getObject(index);
    renderer.drawRegion(path, new Pen(Color.BLACK), null);
  }

  /**
   * Fills the indexed region with the currently selected brush and no outline.
   */
  private void selectPen()
  {
    int index = reader.readUInt16() & 0xffff;
    PathObject path = (PathObject)getOutput().getObject(index);
    renderer.drawRegion(path, null, getState().getCurrentBrush());
  }

  /**
   * Shifts the window origin by the record's offset; e.g. origin (10, 20) moved by (5, -3) becomes
   * (15, 17). updateTransform must follow so later drawing uses the new origin.
   */
  private void offsetWindowOrigin()
  {
    FloatPoint origin = getState().getWindowBounds().getLocation();
    FloatPoint shift = reader.readPointShort();
    getState().setOrigin(new FloatPoint(origin.getX() + shift.getX(), origin.getY() + shift.getY()));
    getState().updateTransform();
  }

  /**
   * Same shift as offsetWindowOrigin, applied to the viewport origin from getBounds.
   */
  private void offsetViewportOrigin()
  {
    FloatPoint origin = getBounds().getLocation();
    FloatPoint shift = reader.readPointShort();
    setViewportOrigin(new FloatPoint(origin.getX() + shift.getX(), origin.getY() + shift.getY()));
    getState().updateTransform();
  }

  /**
   * The record holds y denominator, y numerator, x denominator and x numerator in that order; e.g.
   * width 200 with x 3 over 2 becomes 300. A zero denominator throws instead of dividing.
   */
  private SizeF scaleSize(SizeF size)
  {
    short yDenum = reader.readInt16();
    short yNum = reader.readInt16();
    short xDenum = reader.readInt16();
    short xNum = reader.readInt16();
    if ((yDenum != 0) && (xDenum != 0))
    {
      return new SizeF(size.getWidth() * xNum / xDenum, size.getHeight() * yNum / yDenum);
    }

    throw new InvalidOperationException("Invalid scale values.");
  }

  /**
   * Adds a BrushRecord without reading any bytes of the record.
   */
  private void addEmptyObject()
  {
    addObject(new BrushRecord());
  }

  private void readPolyPolygonObject()
  {
    PathObject obj = new PathObject();
    obj.readPathData(reader);
    addObject(obj);
  }

  private void readPenObject()
  {
    BrushRecord state = new BrushRecord();
    state.read(reader);
    addObject(state);
  }

  private void readFontObject()
  {
    FontObject state = new FontObject();
    state.read(reader);
    addObject(state);
  }

  private void readBrushObject()
  {
    BrushObject state = new BrushObject();
    state.readPen(reader);
    addObject(state);
  }

  private void readPolylineObject()
  {
    BrushObject obj = new BrushObject();
    obj.readDataRecord(reader);
    addObject(obj);
  }

  private void readPolylinePoints()
  {
    // A leading 32-bit value is skipped before the object data.
    reader.readInt32();
    BrushObject state = new BrushObject();
    state.readRawData(reader);
    addObject(state);
  }

  private void setPolyFillMode()
  {
    getState().setPolyFillMode(reader.readUInt16() & 0xffff);
  }

  private void setTextAlign()
  {
    getState().setTextAlign(reader.readUInt16() & 0xffff);
  }

  private void setTextCharExtra()
  {
    short offset = reader.readInt16();
    getState().setTextCharExtra(offset);
  }

  private void drawTextRecord()
  {
    // length is in bytes and the text is read before the alignment check.
    int length = reader.readUInt16() & 0xffff;
    String text = readString(length);
    // skip the padding byte that keeps the following data word-aligned
    if (IndexUtils.isOdd(reader.getBaseStream().getPosition())) {
      reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + 1L);
    }
    FloatPoint loc = reader.readPointShort();
    renderer.drawString(loc, text);
  }

  /**
   * Layout: point, byte length, option flags, a clip rectangle when any flag is set, then the
   * text. Text, when present, is drawn at the point; with no text and flag 0x2 set, the clip
   * rectangle is filled as background instead. Bytes left after the text are skipped by
   * executeRecord.
   */
  private void drawTextWithOptions()
  {
    FloatPoint location = reader.readPointShort();
    int length = reader.readUInt16() & 0xffff;
    short type = reader.readInt16();
    RectangleF clip = RectangleF.EMPTY.copy();
    if (type != 0) {
      reader.readColor4().copyTo(clip);
    }
    if (length != 0)
    {
      String text = readString(length);
      renderer.drawString(location, text);
    }
    else if ((type & 0x2) != 0)
    {
      renderer.fillBackground(clip);
    }
  }

  /**
   * Reads length bytes; when the font has charset 2 or a face name SymbolFontUtils treats as a
   * symbol font, each byte is mapped through encodeSymbolChar, otherwise all bytes are decoded
   * with the font's encoding.
   */
  private String readString(int length)
  {
    byte[] bytes = reader.readBytes(length);
    if ((getState().getFont().getCharset() == 2) || (SymbolFontUtils.isSymbolFont(getState().getFont().getFaceName())))
    {
      TextBuilder text = new TextBuilder();
      for (byte i : bytes) {
        // Masking stops bytes above 127 from becoming chars near 0xFFFF before mapping.
        text.append(SymbolFontUtils.encodeSymbolChar((char)(i & 0xFF)));
      }
      return text.toString();
    }
    return getState().getFont().getEncoding().getString(bytes);
  }

  /**
   * Reads a color, then a point, and sets that one pixel.
   */
  private void drawTextColor()
  {
    Color cr = reader.readRgbColor();
    FloatPoint loc = reader.readPointShort();
    renderer.setPixel(loc, cr);
  }

  /**
   * Reads a 16-bit point count and its points and draws them as an open polyline.
   */
  private void drawPolyPolygon()
  {
    FloatPoint[] data = reader.readPointArray16();
    renderer.drawPolyline(data);
  }

  /**
   * Same point layout as drawPolyPolygon, drawn as a closed polygon.
   */
  private void drawPolygon()
  {
    FloatPoint[] points = reader.readPointArray16();
    renderer.drawPolygon(points);
  }

  /**
   * Reads a polygon count, per-polygon point counts, then all points, and draws them as one
   * poly-polygon.
   */
  private void drawPolyPolyline()
  {
    FloatPoint[][] poly = reader.readPolyPolygon();
    renderer.drawPolyPolygon(poly);
  }

  /**
   * The record stores the end point before the start point, then the bounding rectangle in
   * reversed edge order.
   */
  private void drawArc()
  {
    FloatPoint end = reader.readPointShort();
    FloatPoint start = reader.readPointShort();
    RectangleF rect = reader.readColorReversed();

    renderer.drawArc(rect, end, start);
  }

  /**
   * Reads a bounding rectangle and draws an ellipse for it.
   */
  private void drawPolyBezier()
  {
    RectangleF rect = reader.readColorReversed();
    renderer.drawEllipse(rect);
  }

  private void drawChord()
  {
    FloatPoint end = reader.readPointShort();
    FloatPoint start = reader.readPointShort();
    RectangleF rect = reader.readColorReversed();

    renderer.drawChord(rect, start, end);
  }

  private void drawPie()
  {
    FloatPoint end = reader.readPointShort();
    FloatPoint start = reader.readPointShort();
    RectangleF rect = reader.readColorReversed();

    renderer.drawPie(rect, start, end);
  }

  /**
   * The corner size comes before the rectangle.
   */
  private void drawBitmapPolygon()
  {
    SizeF size = reader.readSize();
    RectangleF rect = reader.readColorReversed();
    renderer.drawRoundRect(rect, size);
  }

  /**
   * Skips three words; the payload less 22 bytes (those 6 plus two 8-byte rectangles) is image
   * data, so a 122-byte payload leaves 100.
   */
  private void readEndOfRecord(int length)
  {
    reader.readUInt16();
    reader.readUInt16();
    reader.readUInt16();
    readBoundsRecord(length - 20 - 2);
  }

  /**
   * Two skipped words plus the two rectangles take 20 bytes, leaving the rest as image data.
   */
  private void readEndOfRecordShort(int length)
  {
    reader.readUInt16();
    reader.readUInt16();
    readBoundsRecord(length - 20);
  }

  /**
   * Destination rectangle first, then source, both read as x, y, width, height.
   */
  private void readBoundsRecord(int length)
  {
    RectangleF dest = reader.readColorRgb();
    RectangleF src = reader.readColorRgb();
    drawImageData(length, dest, src);
  }

  /**
   * A zero or negative length reads no image bytes and draws nothing.
   */
  private void drawImageData(int length, RectangleF dest, RectangleF src)
  {
    if (length > 0)
    {
      byte[] imageData = ImageDataUtils.readImageData(reader, length);
      renderer.drawImage(dest, src, imageData);
    }
  }

  /**
   * Records that are not exactly 12 words carry a skipped 32-bit value, a y then x destination
   * position, a source rectangle and image data filling the rest; the image is drawn at that
   * position with the source size. A 12-word record carries a function code, three skipped words
   * and a rectangle, which is filled only for one function code.
   */
  private void readEscapeRecord(int length)
  {
    RectangleF rect;
    if (checkRecordSize(length, 2368)) {
      reader.readInt32();
      float dpy = reader.readUInt16();
      float dpx = reader.readUInt16();
      rect = reader.readColorRgb();

      // 16 bytes have been read so far: the 4-byte value, two words and the 8-byte rectangle.
      drawImageData(length - 16, new RectangleF(dpx, dpy, rect.getWidth(), rect.getHeight()), rect);
    }
    else
    {
      int escapeFunction = reader.readInt32();
      reader.readUInt16();
      reader.readUInt16();
      reader.readUInt16();
      rect = reader.readColorRgb();
      switch (escapeFunction)
      {
        case 15728673:
          renderer.fillRectangle(rect);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Reads two words and discards them.
   */
  private void readSkippedRecord()
  {
    reader.readInt16();
    reader.readUInt16();
  }

  /**
   * Skips a 32-bit value and fills the rectangle that follows.
   */
  private void setRegionFill()
  {
    reader.readInt32();
    RectangleF rect = reader.readColorRgb();
    renderer.fillRectangle(rect);
  }

  /**
   * Sets the clip from the indexed object: if it is not a PathObject the clip becomes the whole
   * bounds; if it is, the clip is the union of its rectangles, and an empty list leaves the clip
   * unchanged.
   */
  private void readPathPoints()
  {
    int index = reader.readUInt16() & 0xffff;
    PathObject path = TypeHelper.tryCast(getOutput().getObject(index), PathObject.class);
    if (path == null)
    {
      getState().setClip(new FontData(getBounds()));
    }
    else
    {
      List data = path.getPoints();
      if (!data.isEmpty())
      {
        // The first rectangle seeds a new clip so the loop can union the rest from index 1.
        getState().setClip(new FontData((RectangleF)data.get_Item(0)));
        int size = data.size();
        for (int i = 1; i < size; i++) {
          getState().getClip().union((RectangleF)data.get_Item(i));
        }
      }
    }
  }

  /**
   * Returns the reader from the latest executeRecord, or null before the first.
   */
  protected WmfRecordReader addStockObjects() {
    return reader;
  }

  /**
   * Compares the record's total size in words with the id's high byte plus 3; for id 2368 that is
   * 9 + 3 = 12, so an 18-byte payload returns false and any other size returns true.
   */
  private static boolean checkRecordSize(int remaining, int id)
  {
    return (remaining + HEADER_SIZE) / 2 != (id >> 8) + 3;
  }
}
