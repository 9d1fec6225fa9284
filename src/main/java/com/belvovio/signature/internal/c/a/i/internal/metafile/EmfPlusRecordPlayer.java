/*
 * Reads a metafile stream record by record from the metafile's start offset and turns each record
 * into calls on the inherited renderer and state objects. executeRecord() drives the loop: it
 * reads an 8-byte header of type and size, sends the type to a private handler through a switch,
 * then jumps to the record's declared end. Handlers read their fields from the shared reader
 * field, which is created anew for each playback, so they only work while that loop runs. Many
 * record types share one handler and pass integer flags that choose 16-bit coordinates or chaining
 * from the current position, which several handlers read and update.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.bundled.thirdparty.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.bundled.thirdparty.imaging.internal.array.ArrayUtils;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.imaging.transform.ImageDataUtils;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.c.a.i.internal.font2.GlyphCollection;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.bundled.thirdparty.imaging.internal.graphics.Region;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.bundled.thirdparty.imaging.internal.reflection.TypeConverter;
import com.belvovio.signature.internal.bundled.thirdparty.imaging.internal.regions.RegionReader;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Plays back the records of an EMF metafile stream.
 */
class EmfPlusRecordPlayer extends MetafilePlayer {
    /**
     * Net count of save (33) records minus restore (34) records seen during playback; changed only
     * in the dispatch switch.
     */
    private int stackDepth;
    /**
     * Reader over the metafile stream, replaced at the start of each playback; every handler that
     * reads fields uses it, so handlers only work once executeRecord() has set it.
     */
    private WmfPrimitiveReader reader;

    /**
     * Walks the records from the start offset; the loop needs at least 8 bytes left for the type
     * and size header, and a record whose handler returns false ends playback.
     */
    @Override
    protected void executeRecord() {
        Stream stream = getMetafile().getStream();
        // Playback starts at the metafile's start offset rather than position zero, so bytes
        // before it are never treated as records.
        stream.setPosition(getMetafile().getStartOffset());

        this.reader = new WmfPrimitiveReader(stream);

        while (stream.getPosition() < stream.getLength()
                && stream.getPosition() + 8 <= stream.getLength()) {
            int startPosition = (int) stream.getPosition();
            int rd_RecordType = this.reader.readInt32();
            int rd_Size = this.reader.readInt32();

            // Types 0 and 14 make the handler return false and stop the loop; unknown types do
            // nothing and are skipped by their size.
            if (this.executeRecord(rd_RecordType) == false) {
                break;
            }

            // Size counts from the record's first byte, header included: a record at offset 100
            // with size 20 ends at 120, so the next header is read there.
            int endPosition = startPosition + rd_Size;
            // A size of zero or less, or one large enough to wrap the int, would not move the
            // stream forward, so playback stops instead of looping forever.
            if (endPosition <= startPosition) {
                break;
            }
            // Repositions to the declared end whether the handler read too little or too much,
            // which keeps the next header aligned even when a handler ignores trailing fields.
            if (stream.getPosition() != endPosition) {
                stream.setPosition(endPosition);
            }
        }
    }

    /**
     * Maps a record type to its handler and reports whether playback should continue; only types 0
     * and 14 return false. The int passed to the shape handlers is a flag set: bit 1 selects
     * 16-bit coordinates and bit 2 chains from and updates the current position, so types 2 and 85
     * both draw Béziers, 85 with 16-bit points.
     */
    private boolean executeRecord(int recordType) {
        switch (recordType) {
            case 0:
                return false;
            case 2:
                this.drawBezierRecord(0);
                break;
            case 3:
                this.drawPolygonRecord(0);
                break;
            case 4:
                this.drawPolylineRecord(0);
                break;
            case 5:
                this.drawBezierRecord(2);
                break;
            case 6:
                this.drawPolylineRecord(2);
                break;
            case 7:
                this.drawPolyPolylineRecord(0);
                break;
            case 8:
                this.drawPolyPolygonRecord(0);
                break;
            case 9:
                this.setWindowExtent(this.reader.readSize());
                break;
            case 10:
                this.setWindowOrigin(this.reader.readPoint());
                break;
            case 11:
                this.setViewportExtent(this.reader.readSize());
                break;
            case 12:
                this.setViewportOrigin(this.reader.readPoint());
                break;
            case 14:
                return false;
            case 15:
                this.setFontRecord();
                break;
            case 17:
                this.setMapMode(this.reader.readInt32());
                break;
            case 18:
                this.setBackgroundMode(this.reader.readInt32());
                break;
            case 19:
                this.drawGroupRecord();
                break;
            case 20:
                this.drawPointsRecordAlias();
                break;
            case 21:
                this.setTextHint();
                break;
            case 22:
                this.setTextAlignment(this.reader.readInt32());
                break;
            case 24:
                this.setTextColor(this.reader.readColor());
                break;
            case 25:
                this.setBackgroundColor(this.reader.readColor());
                break;
            case 26:
                this.offsetClip(this.reader.readSize());
                break;
            case 27:
                this.moveTo(this.reader.readPoint());
                break;
            case 28:
                this.clearClip();
                break;
            case 29:
                this.excludeClipRect(this.reader.readRectangle());
                break;
            case 30:
                this.intersectClipRect(this.reader.readRectangle());
                break;
            case 31:
                // Both extent-scaling records read four ints through scaleSize, which throws if
                // either denominator is zero.
                this.applyViewportExtent(this.scaleSize(this.getViewport().getExtent()));
                break;
            case 32:
                this.setWindowExtent(this.scaleSize(this.getState().getWindow().getExtent()));
                break;
            case 33:
                this.saveState();
                this.stackDepth++;
                break;
            case 34:
                this.stackDepth--;
                this.restoreState();
                break;
            case 35:
                this.setClipMode();
                break;
            case 36:
                this.applyMatrix();
                break;
            case 37:
                this.selectObject(this.reader.readInt32());
                break;
            case 38:
                this.drawCurveRecord();
                break;
            case 39:
                this.drawPathRecord();
                break;
            case 40:
                this.deleteObject(this.reader.readInt32());
                break;
            case 42:
                this.drawEllipse();
                break;
            case 43:
                this.drawRectangle(this.reader.readRectangle());
                break;
            case 44:
                this.drawPointsRecord();
                break;
            case 45:
                this.drawArcRecord(0);
                break;
            case 46:
                this.drawTextPath();
                break;
            case 47:
                this.fillTextPath();
                break;
            case 49:
                this.drawEllipseRecord();
                break;
            case 54:
                this.lineTo(this.reader.readPoint());
                break;
            case 55:
                this.drawArcRecord(2);
                break;
            case 56:
                this.drawPolyDrawRecord(0);
                break;
            case 59:
                this.saveGraphicsState();
                break;
            case 60:
                this.restoreGraphicsState();
                break;
            case 61:
                this.beginFrameState();
                break;
            case 62:
                this.endFrameState();
                break;
            case 63:
                this.endContainerState();
                break;
            case 64:
                this.beginContainerState();
                break;
            case 67:
                this.drawRecordsBlock();
                break;
            case 71:
                this.drawBrushFill();
                break;
            case 72:
                this.drawImageWithRect();
                break;
            case 73:
                this.drawImageAtOrigin();
                break;
            case 74:
                this.drawImageFromCache();
                break;
            case 75:
                this.selectClipRegion();
                break;
            case 76:
                this.initObjects();
                break;
            case 77:
                this.addStockObjects();
                break;
            case 81:
                this.skipRecords();
                break;
            case 82:
                this.fillPolygonRecord();
                break;
            case 83:
                this.drawArcs2();
                break;
            case 84:
                this.drawStringRecordAlt();
                break;
            case 85:
                this.drawBezierRecord(1);
                break;
            case 86:
                this.drawPolygonRecord(1);
                break;
            case 87:
                this.drawPolylineRecord(1);
                break;
            case 88:
                this.drawBezierRecord(3);
                break;
            case 89:
                this.drawPolylineRecord(3);
                break;
            case 90:
                this.drawPolyPolylineRecord(1);
                break;
            case 91:
                this.drawPolyPolygonRecord(1);
                break;
            case 92:
                this.drawPolyDrawRecord(1);
                break;
            case 93:
                this.drawPathRecordAlias();
                break;
            case 94:
                this.drawPathRecordAlt();
                break;
            case 95:
                this.drawCurveRecordAlt();
                break;
            case 96:
                this.drawMultiStringRecord();
                break;
            case 97:
                this.drawMultiStringAlias();
                break;
            case 98:
                this.setRenderingMode();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Reads a bitmap transfer record: after the ignored bounds come destination origin, source
     * rectangle, bitmap header size and bitmap length, then destination size; values read without
     * being kept only advance the reader.
     */
    private void skipRecords() {
        this.reader.readRectangle();
        int rd_XDest = this.reader.readInt32();
        int rd_YDest = this.reader.readInt32();
        int rd_XSrc = this.reader.readInt32();
        int rd_YSrc = this.reader.readInt32();
        int rd_CxSrc = this.reader.readInt32();
        int rd_CySrc = this.reader.readInt32();
        this.reader.readInt32();
        int rd_InfoHeaderSize = this.reader.readInt32();
        this.reader.readInt32();
        int rd_BitmapLength = this.reader.readInt32();
        this.reader.readInt32();
        this.reader.readInt32();
        int rd_CxDest = this.reader.readInt32();
        int rd_CyDest = this.reader.readInt32();

        RectangleF2 bounds = new RectangleF2(rd_XDest, rd_YDest, rd_CxDest, rd_CyDest);
        // A zero bitmap length means there is no image data, so the destination rectangle is
        // filled and no bitmap bytes are read.
        if (rd_BitmapLength == 0) {
            this.renderer.fillRect(bounds);
            return;
        }

        // Reads the bitmap using the header size and data length from the record; the source
        // rectangle then picks the part drawn into bounds.
        byte[] bitmap = ImageDataUtils.read(this.reader, rd_InfoHeaderSize, rd_BitmapLength);

        RectangleF2 srcRect = new RectangleF2(rd_XSrc, rd_YSrc, rd_CxSrc, rd_CySrc);

        this.renderer.drawImage(srcRect, bounds, bitmap);
    }

    private void addStockObjects() {
        this.addStockObjects(true);
    }

    /**
     * Shared parser for two bitmap records that differ only in whether the source width and height
     * follow the bitmap length; type 77 passes true and type 76 passes false, which reuses the
     * destination size as the source size.
     */
    private void addStockObjects(boolean hasSrcSize) {
        this.reader.readRectangle();
        int rd_XDest = this.reader.readInt32();
        int rd_YDest = this.reader.readInt32();
        int rd_CxDest = this.reader.readInt32();
        int rd_CyDest = this.reader.readInt32();
        int rd_RasterOperation = this.reader.readInt32();
        int rd_XSrc = this.reader.readInt32();
        int rd_YSrc = this.reader.readInt32();
        Matrix2 rd_TransformSrc = this.reader.readMatrix();
        Color2 rd_BackColor = this.reader.readColor();
        this.reader.readInt32();
        this.reader.readInt32();
        int rd_InfoHeaderSize = this.reader.readInt32();
        this.reader.readInt32();
        int rd_BitmapLength = this.reader.readInt32();

        RectangleF2 rect = new RectangleF2(rd_XDest, rd_YDest, rd_CxDest, rd_CyDest);
        // Without bitmap data the raster operation alone decides the outcome: PATINVERT sets the
        // inherited finished flag, the two copy operations fill the destination, and any other
        // value draws nothing.
        if (rd_BitmapLength == 0) {
            switch (rd_RasterOperation) {
                case 5898313: // PATINVERT
                    this.finished = true;
                    break;
                case 13369376: // SRCCOPY
                case 15728673: // PATCOPY
                    this.renderer.fillRect(rect);
                    break;
                default:
                    break;
            }
            return;
        }

        // These reads happen only when bitmap data is present, so the two source-size fields are
        // consumed just before the bitmap itself.
        int rd_CxSrc = hasSrcSize ? this.reader.readInt32() : rd_CxDest;
        int rd_CySrc = hasSrcSize ? this.reader.readInt32() : rd_CyDest;
        byte[] bitmap = ImageDataUtils.read(this.reader, rd_InfoHeaderSize, rd_BitmapLength);

        RectangleF2 srcRect = new RectangleF2(rd_XSrc, rd_YSrc, rd_CxSrc, rd_CySrc);
        // Unlike type 81, this call also passes the source transform, background color and raster
        // operation to the renderer.
        this.renderer.drawImage(srcRect, rect, rd_TransformSrc, rd_BackColor, rd_RasterOperation, bitmap);
    }

    private void initObjects() {
        this.addStockObjects(false);
    }

    /**
     * Reads one int and stores it as the state's background mode.
     */
    private void setTextHint() {
        this.getState().setBkMode(this.reader.readInt32());
    }

    /**
     * Reads a matrix and an int mode and hands both to the state, which decides how the matrix
     * combines with the current one; the renderer's path is ended afterwards.
     */
    private void applyMatrix() {
        Matrix2 rd_Xform = this.reader.readMatrix();
        int rd_Mode = this.reader.readInt32();

        this.getState().setMatrix(rd_Xform, rd_Mode);
        this.renderer.endPath();
    }

    /**
     * Like applyMatrix but the record holds only the matrix, with no mode field.
     */
    private void setClipMode() {
        Matrix2 rd_Xform = this.reader.readMatrix();

        this.getState().setMatrix(rd_Xform);
        this.renderer.endPath();
    }

    /**
     * Types 59 to 64 carry no fields and each maps to one renderer path call: 59 begins a path, 60
     * calls endPath2, 61 strokes, 62 fills, 63 strokes and fills, 64 closes the figure.
     */
    private void saveGraphicsState() {
        this.renderer.beginPath();
    }

    private void restoreGraphicsState() {
        this.renderer.endPath2();
    }

    private void beginFrameState() {
        this.renderer.strokePath();
    }

    private void endFrameState() {
        this.renderer.fillPath();
    }

    private void beginContainerState() {
        this.renderer.closePath();
    }

    private void endContainerState() {
        this.renderer.strokeAndFillPath();
    }

    /**
     * Unlike type 37, which goes through the inherited selectObject, type 98 calls the state's
     * selectObject directly.
     */
    private void setRenderingMode() {
        this.getState().selectObject(this.reader.readInt32());
    }

    /**
     * Types 71 to 74 share one layout: ignored bounds and an int, any record-specific fields, then
     * a path read by newPathObject. Type 71 fills the path with the brush at the given index and
     * draws no outline.
     */
    private void drawBrushFill() {
        this.reader.readRectangle();
        this.reader.readInt32();
        int rd_BrushIndex = this.reader.readInt32();

        PathObject pathObject = this.newPathObject();
        this.renderer.drawPath(pathObject, null, this.getState().getBrush(rd_BrushIndex));
    }

    /**
     * Strokes the path with a pen built from the indexed brush and the thickness read from the
     * record; the int after the thickness only advances the reader.
     */
    private void drawImageWithRect() {
        this.reader.readRectangle();
        this.reader.readInt32();
        int rd_BrushIndex = this.reader.readInt32();
        int rd_PenThickness = this.reader.readInt32();
        this.reader.readInt32();

        Pen2 pen = new Pen2(this.getState().getBrush(rd_BrushIndex), rd_PenThickness);
        PathObject pathObject = this.newPathObject();
        this.renderer.drawPath(pathObject, pen, null);
    }

    /**
     * Strokes the path with a black pen, without using the state's brushes.
     */
    private void drawImageAtOrigin() {
        this.reader.readRectangle();
        this.reader.readInt32();

        PathObject pathObject = this.newPathObject();
        this.renderer.drawPath(pathObject, new Pen2(Color2.BLACK), null);
    }

    /**
     * Fills the path with the state's current brush instead of an indexed one.
     */
    private void drawImageFromCache() {
        this.reader.readRectangle();
        this.reader.readInt32();

        PathObject pathObject = this.newPathObject();
        this.renderer.drawPath(pathObject, null, this.getState().getCurrentBrush());
    }

    /**
     * The path is read from the current reader position, so callers must first consume the fields
     * that come before it.
     */
    private PathObject newPathObject() {
        PathObject pathObject = new PathObject();
        pathObject.read(this.reader);

        return pathObject;
    }

    /**
     * Reads a region size and a combine mode, then updates clipping. Mode 5 replaces the stored
     * region, with null when the size is zero so no region data is read; modes 1 to 4 intersect,
     * union, xor or exclude a region with the current clip.
     */
    private void selectClipRegion() {
        this.renderer.beginClipUpdate();
        int rd_RegionSize = this.reader.readInt32();
        int rd_Mode = this.reader.readInt32();
        if (rd_Mode != 5) {
            // For every mode other than 5, including unknown ones, the region is read so its bytes
            // are consumed, and the finally block disposes it even if combining throws.
            Region region = RegionReader.read(this.reader);
            try {
                switch (rd_Mode) {
                    case 1:
                        this.getState().getClip().intersect(region);
                        break;
                    case 2:
                        this.getState().getClip().union(region);
                        break;
                    case 3:
                        this.getState().getClip().xor(region);
                        break;
                    case 4:
                        this.getState().getClip().exclude(region);
                        break;
                    case 5:
                        this.getState().setBrushStyle(region);
                        break;
                    default:
                        break;
                }
            } finally {
                region.dispose();
            }
        } else if (rd_RegionSize == 0) {
            this.getState().setBrushStyle((Region) null);
        } else {
            // Here the region read is passed to the state and not disposed.
            this.getState().setBrushStyle(RegionReader.read(this.reader));
        }
    }

    /**
     * Passes the record's clip mode straight to the renderer.
     */
    private void drawRecordsBlock() {
        int rd_ClipMode = this.reader.readInt32();
        this.renderer.setClipRegion(rd_ClipMode);
    }

    /**
     * Type 28 clears the stored region through the same setter mode 5 uses for a zero-size region.
     */
    private void clearClip() {
        this.getState().setBrushStyle((Region) null);
    }

    /**
     * The renderer gets the fill mode back from the state after it is stored, not the raw value
     * read, so any adjustment made by the state applies to rendering too.
     */
    private void drawGroupRecord() {
        this.getState().setFillMode(this.reader.readInt32());
        this.renderer.setRenderingMode(this.getState().getFillMode());
    }

    /**
     * The unsigned value is cast to int, so values above Integer.MAX_VALUE become negative.
     */
    private void drawPointsRecordAlias() {
        this.getState().setTextAlign((int) this.reader.readUInt32());
    }

    /**
     * Reads x numerator, x denominator, y numerator and y denominator and scales by each ratio:
     * width 100 with 3/2 gives 150, height 40 with 1/4 gives 10. All four ints are consumed before
     * the zero-denominator check throws.
     */
    private SizeF2 scaleSize(SizeF2 o) {
        int a = this.reader.readInt32();
        int b = this.reader.readInt32();
        int yNum = this.reader.readInt32();
        int yDenom = this.reader.readInt32();
        if (b != 0 && yDenom != 0) {
            return new SizeF2(o.getWidth() * a / b, o.getHeight() * yNum / yDenom);
        } else {
            throw new InvalidOperationException("Invalid scale values.");
        }

    }

    /**
     * Type 83 is parsed exactly like type 84.
     */
    private void drawArcs2() {
        this.drawStringRecordAlt();
    }

    /**
     * Reads one text item: a reference point and a character count, then, for a nonzero count, an
     * ignored int, an options word, an ignored rectangle and int, and finally the text. A zero
     * count returns before the rest of the item is read.
     */
    private void drawStringItem() {
        FloatPoint rd_Point = this.reader.readPoint();
        int rd_chars = this.reader.readInt32();

        if (rd_chars == 0) {
            return;
        }

        this.reader.readInt32();
        int rd_Options = this.reader.readInt32();
        this.reader.readRectangle();
        this.reader.readInt32();

        String drawString;
        // 0x10: the text is given as glyph indexes
        if ((rd_Options & 0x10) != 0)
        {
            // Glyph indexes are turned into characters through the current font in readText.
            drawString = this.readText(this.reader.readIntArray(rd_chars));
        }
        else {
            // Otherwise the text is rd_chars 16-bit characters read straight from the stream.
            drawString = this.reader.readString16(rd_chars);
        }

        this.renderer.drawText(rd_Point, drawString);
    }

    /**
     * Maps each glyph index to its character using the state's current font; if the font record,
     * font or glyph collection is missing, the result is the empty string and the indexes are
     * discarded.
     */
    private String readText(int[] indexes) {
        if (this.getState().getFontRecord() == null || this.getState().getFontRecord().getFont() == null
                || this.getState().getFontRecord().getFont().getGlyphs() == null) {
            return StringFormatter.empty;
        }

        GlyphCollection glyphs = this.getState().getFontRecord().getFont().getGlyphs();
        TextBuilder2 builder = new TextBuilder2(indexes.length);
        for (int index : indexes) {
            builder.append(glyphs.findGlyph(index).getChar());
        }

        return builder.toString();
    }

    /**
     * Single-string record: after ignored bounds, an int and two floats comes one text item.
     */
    private void drawStringRecordAlt() {
        this.reader.readRectangle();
        this.reader.readInt32();
        this.reader.readFloat();
        this.reader.readFloat();
        this.drawStringItem();
    }

    private void drawMultiStringAlias() {
        this.drawMultiStringRecord();
    }

    /**
     * Same header as the single-string record followed by an item count; a zero or negative count
     * draws nothing.
     */
    private void drawMultiStringRecord() {
        this.reader.readRectangle();
        this.reader.readInt32();
        this.reader.readFloat();
        this.reader.readFloat();
        int stringsCount = this.reader.readInt32();

        for (int i = 0; i < stringsCount; i++) {
            this.drawStringItem();
        }
    }

    /**
     * Passes a rectangle and a size read from the record to the renderer's setSize.
     */
    private void drawPointsRecord() {
        RectangleF2 data = this.reader.readRectangle();
        SizeF2 pointSize = this.reader.readSize();

        this.renderer.setSize(data, pointSize);
    }

    /**
     * Reads a position and a color and passes them to the renderer's drawString.
     */
    private void setFontRecord() {
        FloatPoint rd_Position = this.reader.readPoint();
        Color2 rd_Color = this.reader.readColor();

        this.renderer.drawString(rd_Position, rd_Color);
    }

    /**
     * Builds an array one longer than points: slot 0 receives the current position's values and
     * the record's points follow, so 3 points become 4 starting at the current position.
     */
    private FloatPoint[] prependCurrentPosition(FloatPoint[] points) {
        FloatPoint[] result = (FloatPoint[]) ArrayUtils.unwrap(ArrayUtils.createInstance(TypeConverter.toType(FloatPoint.class),
                points.length + 1));
        this.getCurrentPosition().copyTo(result[0]);
        ArrayUtils.copy(points, 0, result, 1, points.length);
        return result;
    }

    /**
     * Bit 1 of flags selects 16-bit coordinates and bit 2 starts at the current position; the
     * leading rectangle is skipped. For type 6 with points A and B, the line runs from the current
     * position through A to B, and B becomes the new current position.
     */
    private void drawPolylineRecord(int flags) {
        this.reader.readRectangle();
        FloatPoint[] points;
        if (isFlagOneSet(flags)) {
            points = this.reader.readPointArray16();
        } else {
            points = this.reader.readPointArray();
        }
        // An empty point list draws nothing and leaves the current position unchanged.
        if (points.length < 1) {
            return;
        }
        if (isFlagTwoSet(flags)) {
            FloatPoint[] allPoints = this.prependCurrentPosition(points);
            this.renderer.drawPolyline(allPoints);
            this.setCurrentPosition(allPoints[allPoints.length - 1]);
        } else {
            this.renderer.drawPolyline(points);
        }
    }

    /**
     * Same flag handling as drawPolylineRecord, but the points go to drawBeziers; with bit 2 set
     * the current position is the curve's start and its last point becomes the new current
     * position.
     */
    private void drawBezierRecord(int flags) {
        this.reader.readRectangle();
        FloatPoint[] points;
        if (isFlagOneSet(flags)) {
            points = this.reader.readPointArray16();
        } else {
            points = this.reader.readPointArray();
        }
        if (points.length < 1) {
            return;
        }
        if (isFlagTwoSet(flags)) {
            FloatPoint[] allPoints = this.prependCurrentPosition(points);
            this.renderer.drawBeziers(allPoints);
            this.setCurrentPosition(allPoints[allPoints.length - 1]);
        } else {
            this.renderer.drawBeziers(points);
        }
    }

    /**
     * Reads several point lists and draws each as a polyline; only bit 1 matters here, bit 2 has
     * no effect.
     */
    private void drawPolyPolylineRecord(int flags) {
        this.reader.readRectangle();
        FloatPoint[][] polylines = isFlagOneSet(flags) ? this.reader.readPolyPointArrays16() : this.reader.readPolyPointArrays();
        this.renderer.drawPolyPolyline(polylines);
    }

    /**
     * Polygons use only bit 1 of flags, for 16-bit coordinates.
     */
    private void drawPolygonRecord(int flags) {
        this.reader.readRectangle();
        FloatPoint[] points = isFlagOneSet(flags) ? this.reader.readPointArray16() : this.reader.readPointArray();
        this.renderer.drawPolygon(points);
    }

    private void drawPolyPolygonRecord(int flags) {
        this.reader.readRectangle();
        if (isFlagOneSet(flags)) {
            this.renderer.drawPolyPolygon(this.reader.readPolyPointArrays16());
        } else {
            this.renderer.drawPolyPolygon(this.reader.readPolyPointArrays());
        }
    }

    /**
     * Reads a point count, that many points and that many point types, then walks the points as
     * drawing commands.
     */
    private void drawPolyDrawRecord(int flags) {
        this.reader.readRectangle();
        int count = this.reader.readInt32();
        Stream stream = getMetafile().getStream();
        // A count is rejected when the remaining bytes could not hold five bytes per point: with
        // 100 bytes left at most 20 points are accepted, so an out-of-range count cannot trigger a
        // huge read.
        if (count <= 0 || count > (stream.getLength() - stream.getPosition()) / 5) {
            return;
        }
        FloatPoint[] points;
        if (isFlagOneSet(flags)) {
            points = this.reader.readPoints16(count);
        } else {
            points = this.reader.readPoints(count);
        }
        int[] types = this.reader.readPointTypes(count);
        // Walks only as far as both arrays reach, in case the reader returned fewer entries than
        // requested.
        int limit = Math.min(count, Math.min(points.length, types.length));
        if (limit <= 0) {
            return;
        }
        // Each pass handles at most one move, one line and one Bézier: a type with bits 2 and 4
        // both set moves the current position, bit 2 draws a line to the point, bit 4 starts a
        // three-point Bézier from the current position, and bit 1 on a line or curve end stops the
        // walk. For types 6, 2, 4, 4, 4 it moves to p0, draws a line to p1, then a Bézier from p1
        // through p2 and p3 to p4.
        int index = 0;
        do {
            int startIndex = index;
            if ((types[index] & 6) == 6) {
                this.setCurrentPosition(points[index]);
                index++;
                if (index >= limit) {
                    return;
                }
            }
            if ((types[index] & 2) == 2) {
                this.renderer.lineTo(points[index]);
                this.setCurrentPosition(points[index]);
                if ((types[index] & 1) == 1) {
                    return;
                }
                index++;
                if (index >= limit) {
                    return;
                }
            }
            if ((types[index] & 4) == 4) {
                // A Bézier needs two more points after this one; if they lie past the limit the
                // walk stops without drawing.
                if (index + 2 >= limit) {
                    return;
                }
                FloatPoint[] bezier = new FloatPoint[4];
                bezier[0] = this.getCurrentPosition().copy();
                bezier[1] = points[index].copy();
                index++;
                bezier[2] = points[index].copy();
                index++;
                bezier[3] = points[index].copy();
                this.renderer.drawBeziers(bezier);
                this.setCurrentPosition(points[index]);
                if ((types[index] & 1) == 1) {
                    return;
                }
                index++;
            }
            // No type bit matched, so the index did not move; stopping here prevents an endless
            // loop on an unrecognised type.
            if (index == startIndex) {
                return;
            }
        } while (index < limit);
    }

    /**
     * Reads the bounding box and the start and end points and draws the arc; bit 2 of flags,
     * passed by type 55, also moves the current position to the end point.
     */
    private void drawArcRecord(int flags) {
        RectangleF2 box = this.reader.readRectangle();
        FloatPoint start = this.reader.readPoint();
        FloatPoint end = this.reader.readPoint();
        this.renderer.drawArc(box, start, end);
        if ((flags & 2) == 2) {
            this.setCurrentPosition(end);
        }
    }

    /**
     * Width and height are rounded to whole units while x and y stay as read, so a 10.4 by 5.6 box
     * becomes 10 by 6.
     */
    private void drawEllipse() {
        RectangleF2 box = this.reader.readRectangle();
        RectangleF2 ellipse = new RectangleF2(box.getX(), box.getY(), MathUtils.round(box.getWidth()), MathUtils.round(box.getHeight()));
        this.renderer.drawEllipse(ellipse);
    }

    /**
     * Types 46 and 47 share one layout, a rectangle and two points, and differ only in whether the
     * renderer draws or fills.
     */
    private void drawTextPath() {
        RectangleF2 rc = this.reader.readRectangle();
        FloatPoint center0 = this.reader.readPoint();
        FloatPoint center1 = this.reader.readPoint();

        this.renderer.drawTextPath(rc, center0, center1);
    }

    private void fillTextPath() {
        RectangleF2 rc = this.reader.readRectangle();
        FloatPoint center0 = this.reader.readPoint();
        FloatPoint center1 = this.reader.readPoint();

        this.renderer.fillTextPath(rc, center0, center1);
    }

    /**
     * Types 39 and 94 parse PenProperties with read and readAlt respectively and hand the result
     * to the inherited drawPenRecord; type 93 reuses the type 94 parser.
     */
    private void drawPathRecord() {
        PenProperties props = new PenProperties();
        props.read(this.reader);
        this.drawPenRecord(props);
    }

    private void drawPathRecordAlt() {
        PenProperties props = new PenProperties();
        props.readAlt(this.reader);
        this.drawPenRecord(props);
    }

    private void drawPathRecordAlias() {
        this.drawPathRecordAlt();
    }

    /**
     * Type 82 parses a WmfObject2 and also hands it to drawPenRecord.
     */
    private void fillPolygonRecord() {
        WmfObject2 wmfObject = new WmfObject2();
        wmfObject.read(this.reader);
        this.drawPenRecord(wmfObject);
    }

    /**
     * Types 38 and 95 parse a BrushRecord in its two layouts and hand it to the inherited
     * drawBrushRecord.
     */
    private void drawCurveRecord() {
        BrushRecord brush = new BrushRecord();
        brush.read(this.reader);
        this.drawBrushRecord(brush);
    }

    private void drawCurveRecordAlt() {
        BrushRecord brushRecord = new BrushRecord();
        brushRecord.readAlt(this.reader);
        this.drawBrushRecord(brushRecord);
    }

    /**
     * Type 49 parses an ObjectIndexTable and also goes through drawBrushRecord.
     */
    private void drawEllipseRecord() {
        ObjectIndexTable tbl = new ObjectIndexTable();
        tbl.read(this.reader);
        this.drawBrushRecord(tbl);
    }

    /**
     * Bit 1 of a handler flag: read 16-bit point arrays instead of the default arrays.
     */
    private static boolean isFlagOneSet(int rd_Flags) {
        return (rd_Flags & 1) == 1;
    }

    /**
     * Bit 2 of a handler flag: chain from the current position and update it afterwards.
     */
    private static boolean isFlagTwoSet(int rd_Flags) {
        return (rd_Flags & 2) == 2;
    }
}
