/*
 * Replays a metafile's records from the context stream, turning each into state changes,
 * object-table entries or renderer calls. playRecords walks the stream from the context's start,
 * reading each record's 32-bit size in 16-bit words and its 16-bit function code, then hands the
 * code and parameter byte count to dispatchRecord. Handlers read parameters through the shared
 * recordReader. After each handler the stream is moved to the record's computed end, so short or
 * unknown records stay aligned. Objects built by the add methods go into a table that draw and
 * select handlers later look up by 16-bit index.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.AwtRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.ImageDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.CharacterHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.EmptyBytes;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * recordReader is per-playback state: it is null until playRecords assigns it, and the record
 * handlers all read through it, so they work only during playback.
 */
class WmfRecordPlayer extends ContentParserBase {
    /**
     * Bytes in a record header, namely the 32-bit size plus the 16-bit function code. A 5-word
     * record thus carries 5 * 2 - 6 = 4 parameter bytes.
     */
    private static final int HEADER_WORDS = 6;

    private RecordReader recordReader;

    @Override
	protected void playRecords() {
        BaseStream stream = getContext().getStream();

        stream.setPosition(getContext().getStart());
        // A new reader is built on each playback over the same stream, so its reads move the
        // position that the loop tests.
        this.recordReader = new RecordReader(stream);

        while (stream.getPosition() < stream.getLength()) {
            int recordSizeInWords = recordReader.readInt();
            int recordType = ((int) recordReader.readWord()) & 0xFFFF;
            int recordStart = (int) stream.getPosition();
            // Parameter byte count: a 12-word record gives 24 - 6 = 18. A negative result, which
            // comes from a size field under 3 words, ends playback, as does dispatchRecord
            // returning false.
            int size = recordSizeInWords * 2 - HEADER_WORDS * 1;
            if (size < 0 || !dispatchRecord(recordType, size)) {
                break;
            }

            // Realigns to the record end whatever the handler consumed, which skips unknown or
            // partly read parameters. If a handler read past the record end, the position is moved
            // back to it.
            if (stream.getPosition() != recordStart + size) {
                stream.setPosition(recordStart + size);
            }
        }
    }

    // Dispatches on the WMF record function code; returns false at the end-of-file record.
    protected boolean dispatchRecord(int type, int size) {
        switch (type) {
            case 0:
                // Code 0 ends playback; playRecords breaks out before realigning.
                return false;
            case 30:
                saveDeviceContext();
                break;
            case 247:
                saveState();
                break;
            case 258:
                setBackgroundMode(recordReader.readShort());
                break;
            case 259:
                setMapMode(recordReader.readShort());
                break;
            case 260:
                setBkColor();
                break;
            case 262:
                setTextAlignment();
                break;
            case 264:
                setTextColor();
                break;
            case 295:
                restoreDeviceContext();
                break;
            case 298:
                selectDefaultObject();
                break;
            case 299:
                drawObjectWithDimensions();
                break;
            case 300:
                drawPolygonRecord();
                break;
            case 301:
                selectObject(recordReader.readWord() & 0xFFFF);
                break;
            case 302:
                applyTextAlign(recordReader.readWord() & 0xFFFF);
                break;
            case 322:
                addDibPatternBrushObject();
                break;
            case 496:
                deleteObject(recordReader.readWord() & 0xFFFF);
                break;
            case 505:
                addPatternBrushObject();
                break;
            case 513:
                setBackgroundColor(recordReader.readColor());
                break;
            case 521:
                updateTextColor(recordReader.readColor());
                break;
            case 523:
                setWindowOrigin(recordReader.readPoint());
                break;
            case 524:
                setWindowExtent(recordReader.readSize());
                break;
            case 525:
                setViewportOrg(recordReader.readPoint());
                break;
            case 526:
                setViewportExtent(recordReader.readSize());
                break;
            case 527:
                offsetWindowOriginRecord();
                break;
            case 529:
                offsetViewportOriginRecordPoint();
                break;
            case 531:
                lineTo(recordReader.readPoint());
                break;
            case 532:
                moveTo(recordReader.readPoint());
                break;
            case 544:
                offsetClipRegion(recordReader.readSize());
                break;
            case 552:
                drawObjectFromTable();
                break;
            case 762:
                addPenObject();
                break;
            case 763:
                addFontObject();
                break;
            case 764:
                addPaletteObject();
                break;
            case 804:
                strokePathRecord();
                break;
            case 805:
                fillPathRecord();
                break;
            case 1040:
                // applyScale reads four shorts from this record and scales the current window
                // size. Its exception on a zero yNum or yDenom propagates out of playback.
                setWindowExtent(applyScale(getRenderContext().getState().getSize()));
                break;
            case 1042:
                // Same scaling, but applied to the path context size and passed to
                // setScaledViewportExtent.
                setScaledViewportExtent(applyScale(getPathContext().getSize()));
                break;
            case 1045:
                excludeClipRect(recordReader.readRectangle());
                break;
            case 1046:
                intersectClipRect(recordReader.readRectangle());
                break;
            case 1048:
                selectObjectRecord();
                break;
            case 1051:
                drawRectangle(recordReader.readRectangle());
                break;
            case 1055:
                drawImageRecord();
                break;
            case 1065:
                drawObjectWithColor();
                break;
            case 1313:
                drawTextRecord();
                break;
            case 1336:
                clipPathRecord();
                break;
            case 1564:
                drawEllipseRecord();
                break;
            case 1565:
                drawRoundRectRecord();
                break;
            case 1574:
                skipRecordWords();
                break;
            case 1791:
                addBrushObject();
                break;
            case 2071:
                drawArcRecord();
                break;
            case 2074:
                drawChordRecord();
                break;
            case 2096:
                drawPieRecord();
                break;
            case 2368:
                drawDibRecord(size);
                break;
            case 2610:
                drawTextOutRecord();
                break;
            case 2881:
                drawDibStretchRecord(size);
                break;
            case 3907:
                drawDibBitBltRecord(size);
                break;
            // Unknown codes read nothing; playRecords skips their parameters by realigning.
            default:
                break;
        }

        return true;
    }

    /**
     * Reads the table index and then a function id. The table entry is cast directly to
     * PaintState, so an entry of another type throws ClassCastException. The id selects a
     * render-context object that becomes the third draw argument, with no pen.
     */
    private void drawObjectFromTable() {
        int objectIndex = recordReader.readWord() & 0xFFFF;
        int apiFunctionId = recordReader.readWord() & 0xFFFF;
        PaintState record = (PaintState) getObjectTable().get(objectIndex);
        this.renderer.draw(record, null, getRenderContext().getObject(apiFunctionId));
    }

    /**
     * Record layout: index, function id, one ignored short, then usage. The pen combines the
     * render-context object for the id with usage.
     */
    private void drawObjectWithColor() {
        int objectIndex = recordReader.readWord() & 0xFFFF;
        int apiFunctionId = recordReader.readWord() & 0xFFFF;
        recordReader.readShort();
        short usage = recordReader.readShort();
        Pen2 pen = new Pen2(getRenderContext().getObject(apiFunctionId), usage);

        PaintState record = (PaintState) getObjectTable().get(objectIndex);
        this.renderer.draw(record, pen, null);
    }

    /**
     * Draws the indexed entry with a pen of Color2.DEFAULT and no third argument.
     */
    private void selectDefaultObject() {
        int objectIndex = recordReader.readWord() & 0xFFFF;
        PaintState record = (PaintState) getObjectTable().get(objectIndex);
        this.renderer.draw(record,
                                  new Pen2(Color2.DEFAULT),
                                  null);
    }

    /**
     * Draws the indexed entry with the render context's current brush and no pen.
     */
    private void drawObjectWithDimensions() {
        int objectIndex = recordReader.readWord() & 0xFFFF;
        PaintState record = (PaintState) getObjectTable().get(objectIndex);
        this.renderer.draw(record, null, getRenderContext().getBrush());
    }

    /**
     * Adds the record's point to the render state position: a position of (10, 20) with an offset
     * of (5, -3) becomes (15, 17). applyChanges then commits it.
     */
    private void offsetWindowOriginRecord() {
        PointF2 position = getRenderContext().getState().getPosition();
        PointF2 offset = recordReader.readPoint();
        getRenderContext().setPosition(
                new PointF2(position.getX() + offset.getX(), position.getY() + offset.getY()));

        getRenderContext().applyChanges();
    }

    /**
     * Unlike the window variant, the base point comes from the path context position, and the sum
     * goes through setViewportOrigin before applyChanges.
     */
    private void offsetViewportOriginRecordPoint() {
        PointF2 origin = getPathContext().getPosition();
        PointF2 offset = recordReader.readPoint();
        setViewportOrigin(new PointF2(origin.getX() + offset.getX(), origin.getY() + offset.getY()));
        getRenderContext().applyChanges();
    }

    /**
     * Reads yNum, xNum, yDenom and xDenom in that order. Width is scaled by xDenom / yDenom and
     * height by xNum / yNum: a size of 200x100 with xNum 3, yNum 2, xDenom 1 and yDenom 4 gives
     * 50x150.
     */
    private SizeF2 applyScale(SizeF2 size) {
        short yNum = recordReader.readShort();
        short xNum = recordReader.readShort();
        short yDenom = recordReader.readShort();
        short xDenom = recordReader.readShort();
        if (yNum == 0 || yDenom == 0) {
            throw new InvalidOperationException("Invalid scale values.");
        }

        return new SizeF2(
                size.getWidth() * xDenom / yDenom,
                size.getHeight() * xNum / yNum);
    }

    /**
     * Adds a ShadingOperator without reading any record bytes.
     */
    private void saveState() {
        addRecord(new ShadingOperator());
    }

    /**
     * Each add method builds an object, lets it read its own parameters from recordReader, and
     * passes it to addRecord.
     */
    private void addBrushObject() {
        PaintState brush = new PaintState();
        brush.read(this.recordReader);
        addRecord(brush);
    }

    private void addPenObject() {
        ShadingOperator pen = new ShadingOperator();
        pen.read(this.recordReader);
        addRecord(pen);
    }

    private void addPaletteObject() {
        ColorOperator palette = new ColorOperator();
        palette.read(this.recordReader);
        addRecord(palette);
    }

    private void addFontObject() {
        PatternOperator font = new PatternOperator();
        font.read(this.recordReader);
        addRecord(font);
    }


    /**
     * Reads through readRecord rather than read, so this ColorOperator is parsed differently from
     * the one in addPaletteObject.
     */
    private void addPatternBrushObject() {
        ColorOperator brush = new ColorOperator();
        brush.readRecord(this.recordReader);
        addRecord(brush);
    }

    private void addDibPatternBrushObject() {
        // A 32-bit value precedes the pattern and is discarded.
        recordReader.readInt();
        ColorOperator brush = new ColorOperator();
        brush.readPattern(this.recordReader);
        addRecord(brush);
    }

    private void setTextAlignment() {
        int alignment = recordReader.readWord() & 0xFFFF;
        getRenderContext().setTextAlign(alignment);
    }

    /**
     * The word read here is passed to setBkMode.
     */
    private void setBkColor() {
        int alignment = recordReader.readWord() & 0xFFFF;
        getRenderContext().setBkMode(alignment);
    }

    private void setTextColor() {
        short colorRef = recordReader.readShort();
        getRenderContext().setTextColor(colorRef);
    }

    /**
     * Layout: a 16-bit byte length, the string bytes, one pad byte when the position is then odd,
     * and finally the point.
     */
    private void drawTextRecord() {
        String text = readString(recordReader.readWord() & 0xFFFF);

        // The string is padded to an even byte count.
        if (EmptyBytes.isOdd(recordReader.getContext().getPosition())) {
            recordReader.getContext().setPosition(recordReader.getContext().getPosition() + 1);
        }

        PointF2 position = recordReader.readPoint();

        this.renderer.drawText(position, text);
    }

    private void drawTextOutRecord() {
        PointF2 position = recordReader.readPoint();
        int count = recordReader.readWord() & 0xFFFF;
        short options = recordReader.readShort();
        RectangleF2 clipRect = RectangleF2.EMPTY.copy();
        // Any nonzero options value makes the reader's clipping receive clipRect through setRect.
        if (options != 0) {
            recordReader.getClipping().setRect(clipRect);
        }

        // Text is drawn only when count is nonzero. With no text, bit 0x0002 of options fills
        // clipRect instead.
        if (count != 0) {
            String text = readString(count);
            this.renderer.drawText(position, text);
        } else if ((options & 0x0002) != 0) {
            this.renderer.fillRect(clipRect);
        }
    }

    /**
     * Reads exactly length bytes. With charset 2 or a single-byte code page, each byte maps on its
     * own through CharacterHelper.toChar, so 5 bytes give 5 chars. Otherwise the font's encoder
     * decodes the whole buffer at once.
     */
    private String readString(int length) {
        byte[] bgRect = recordReader.readBytes(length);

        String text;
        if (getRenderContext().getFontInfo().getCharset() == 2
                || CharacterHelper.isSingleByte(getRenderContext().getFontInfo().getCodePage())) {
            TextBuilder2 sb = new TextBuilder2();
            for (byte i : bgRect) {
                sb.append(CharacterHelper.toChar((char) (i & 0xFF)));
            }

            text = sb.toString();
        } else {
            text = getRenderContext().getFontInfo().getEncoder().getString(bgRect);
        }

        return text;
    }

    /**
     * Reads a 4-byte color and then a point, and passes both to drawImage.
     */
    private void drawImageRecord() {
        Color2 size = recordReader.readColor();
        PointF2 position = recordReader.readPoint();
        this.renderer.drawImage(position, size);
    }

    /**
     * Fill and stroke read 32-bit points; clipPathRecord reads 16-bit points.
     */
    private void fillPathRecord() {
        this.renderer.fill(recordReader.readPolyPolyPoints());
    }

    private void strokePathRecord() {
        this.renderer.stroke(recordReader.readPolyPolyPoints());
    }

    private void clipPathRecord() {
        this.renderer.clip(recordReader.readPolyPolyShortPoints());
    }

    /**
     * The two points come before the rectangle in the record, end point first; drawArc receives
     * end before start, while drawChord and drawPie receive start first.
     */
    private void drawArcRecord() {
        PointF2 end = recordReader.readPoint();
        PointF2 start = recordReader.readPoint();
        RectangleF2 bounds = recordReader.readRectangle();
        this.renderer.drawArc(bounds, end, start);
    }

    private void selectObjectRecord() {
        this.renderer.select(recordReader.readRectangle());
    }

    private void drawChordRecord() {
        PointF2 end = recordReader.readPoint();
        PointF2 start = recordReader.readPoint();
        RectangleF2 bounds = recordReader.readRectangle();
        this.renderer.drawChord(bounds, start, end);
    }

    private void drawPieRecord() {
        PointF2 end = recordReader.readPoint();
        PointF2 start = recordReader.readPoint();
        RectangleF2 bounds = recordReader.readRectangle();
        this.renderer.drawPie(bounds, start, end);
    }

    /**
     * A size precedes the bounds and is passed to drawEllipse as borders.
     */
    private void drawEllipseRecord() {
        SizeF2 borders = recordReader.readSize();
        RectangleF2 bounds = recordReader.readRectangle();
        this.renderer.drawEllipse(bounds, borders);
    }

    /**
     * Skips three words, reads two bitmap rectangles, and leaves size - 22 bytes of DIB data: a
     * size of 100 leaves 78.
     */
    private void drawDibBitBltRecord(int size) {
        recordReader.readWord();
        recordReader.readWord();
        recordReader.readWord();
        drawBitmapFromRecordSize(size - 22);
    }

    /**
     * Skips two words; the DIB data is size - 20 bytes.
     */
    private void drawDibStretchRecord(int size) {
        recordReader.readWord();
        recordReader.readWord();
        drawBitmapFromRecordSize(size - 20);
    }

    /**
     * Arguments are evaluated left to right, so the first rectangle read becomes bounds and the
     * second becomes sourceRect.
     */
    private void drawBitmapFromRecordSize(int dibSize) {
        drawBitmapData(dibSize, recordReader.readBitmapRectangle(), recordReader.readBitmapRectangle());
    }

    /**
     * A dibSize of zero or less draws nothing. The rectangles have already been read by then, and
     * playRecords realigns the stream.
     */
    private void drawBitmapData(int dibSize, RectangleF2 bounds, RectangleF2 sourceRect) {
        if (dibSize > 0) {
            byte[] data = ImageDecoder.read(this.recordReader, dibSize);
            this.renderer.drawBitmap(bounds, sourceRect, data);
        }
    }

    private void drawDibRecord(int size) {
        // When isRecordSizeMatching is true, this path skips an int and reads top and then left as
        // words. It then reads a rectangle whose width and height size the destination placed at
        // (left, top), and decodes size - 16 DIB bytes.
        if (isRecordSizeMatching(size, 2368)) {
            recordReader.readInt();
            float top = (float) recordReader.readWord();
            float left = (float) recordReader.readWord();
            RectangleF2 secondRect = recordReader.readBitmapRectangle();
            RectangleF2 dest = new RectangleF2(left, top, secondRect.getWidth(), secondRect.getHeight());
            drawBitmapData(size - 16, dest, secondRect);
        } else {
            // The other layout holds an operation code, three skipped words and a destination
            // rectangle; only code 0x00F00021 draws it, and any other code draws nothing.
            int operation = recordReader.readInt();
            recordReader.readWord();
            recordReader.readWord();
            recordReader.readWord();
            RectangleF2 dest = recordReader.readBitmapRectangle();
            switch (operation) {
                case 0x00F00021:
                    this.renderer.drawRect(dest);
                    break;
            }
        }
    }

    /**
     * Reads and discards four bytes; playRecords skips any remainder.
     */
    private void skipRecordWords() {
        recordReader.readShort();
        recordReader.readWord();
    }

    /**
     * Skips an int, then draws the bounds as a plain rectangle through drawRect.
     */
    private void drawRoundRectRecord() {
        recordReader.readInt();
        RectangleF2 bounds = recordReader.readBitmapRectangle();
        this.renderer.drawRect(bounds);
    }

    private void drawPolygonRecord() {
        int objectIndex = recordReader.readWord() & 0xFFFF;
        PaintState brush = TypeHelper.cast(getObjectTable().get(objectIndex), PaintState.class);
        // A null cast result starts a path built from the path context.
        if (brush == null) {
            getRenderContext().addPath(new AwtRectangle(getPathContext()));
        } else {
            // The first rectangle starts a new path and the rest are appended in order; an empty
            // list adds nothing.
            ObjectList<RectangleF2> points = brush.getObjects();
            if (!points.isEmpty()) {
                getRenderContext().addPath(new AwtRectangle(points.get_Item(0)));
                int pointsSize = points.size();
                for (int iC = 1; iC < pointsSize; iC++) {
                    getRenderContext().getPath().add(points.get_Item(iC));
                }
            }
        }
    }

	/**
	 * Returns null until playRecords has run.
	 */
	protected RecordReader getRecordReader() {
        return this.recordReader;
    }

    /**
     * (size + HEADER_WORDS) / 2 recovers the record length in words. For type 2368, (2368 >> 8) +
     * 3 is 12, so the method returns false only for a 12-word record (size 18) and true for any
     * other length.
     */
    private static boolean isRecordSizeMatching(int size, int dibBitBltRecordType) {
        return (size + HEADER_WORDS) / 2 != (dibBitBltRecordType >> 8) + 3;
    }
}
