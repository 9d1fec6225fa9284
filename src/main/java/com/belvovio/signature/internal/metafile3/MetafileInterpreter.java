/*
 * Walks the records of a metafile stream, each with a 32-bit size counted in 16-bit words and a
 * 16-bit function code, and sends each one to a handler chosen by that code. The handlers read
 * their operands through the shared reader field. They then change the graphics state (window,
 * viewport, clip, fill and clip modes), store an object with addRecord, or pass a drawing call to
 * handler. renderRecords must run first, because it creates the reader that every other method
 * uses. After each record the loop seeks to the record's declared end, so a handler that reads a
 * different number of bytes than the record holds cannot shift the next header.
 */
package com.belvovio.signature.internal.metafile3;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.common.imaging.core.graphics.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.imaging.render.ImageFactory;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.c.a.a.g.datautil.FontNameUtils;
import com.belvovio.signature.internal.c.a.a.g.datautil.StreamUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

class MetafileInterpreter extends MetafileRenderer {
    /**
     * Built over the metafile stream by each renderRecords call; every operand read by the methods
     * below comes from its current position.
     */
    private MetafileReader reader;

    @Override
    protected void renderRecords() {
        ColorSpace2 stream = getMetafile().getStream();
        // Records are read from the offset the metafile reports, not from the stream's start.
        stream.setPosition(getMetafile().getRecordsOffset());
        reader = new MetafileReader(stream);

        while (stream.getPosition() < stream.getLength()) {
            int size = reader.readInt32();
            // The mask keeps the code in 0..65535 to match the hex case labels.
            int function = reader.readUInt16() & 0xffff;
            // Start of the payload, just past the 6-byte header; used below to locate the next
            // record.
            int position = (int) stream.getPosition();

            // Record size is in 16-bit words and includes the 6-byte header.
            long recordLength = (long) size * 2 - 6;
            // Computed in long so a huge size cannot overflow. A size under 3 words gives a
            // negative length and stops the walk. For example, size 10 means 14 payload bytes, and
            // all of them must fit before the stream's end.
            if (recordLength < 0 || recordLength > stream.getLength() - position) {
                break;
            }

            int dataLength = (int) recordLength;
            // dispatchRecord returns false only for function 0, which ends the walk.
            if (!dispatchRecord(function, dataLength)) {
                break;
            }

            int nextPosition = position + dataLength;
            // Realigns on the next header whether the handler under-read or over-read the payload;
            // e.g. a payload starting at 100 with 14 bytes always continues at 114.
            if (stream.getPosition() != nextPosition) {
                stream.setPosition(nextPosition);
            }
        }
    }

    /**
     * Chooses a handler by function code and returns true to keep reading. Codes with no case are
     * ignored, and the seek in renderRecords skips their payload. dataLength is passed only to
     * handlers whose payload size varies.
     */
    protected boolean dispatchRecord(int function, int dataLength) {
        switch (function) {
            case 0x0000:
                return false;

            case 0x001E:
                saveState();
                break;

            case 0x00F7:
                saveState2();
                break;

            case 0x0102:
                setBackgroundMode(reader.readInt16());
                break;

            case 0x0103:
                applyMapMode(reader.readInt16());
                break;

            case 0x0104:
                setBkColor();
                break;

            case 0x0106:
                setTextColor();
                break;

            case 0x0108:
                setMapMode();
                break;

            case 0x0127:
                restoreState();
                break;

            case 0x012A:
                setBrushStock();
                break;

            case 0x012B:
                setPenStock();
                break;

            case 0x012C:
                applyPath();
                break;

            case 0x012D:
                selectObject(reader.readUInt16() & 0xffff);
                break;

            case 0x012E:
                setTextAlign(reader.readUInt16() & 0xffff);
                break;

            case 0x0142:
                readPolyline16();
                break;

            case 0x01F0:
                deleteObject(reader.readUInt16() & 0xffff);
                break;

            case 0x01F9:
                readPolygon16();
                break;

            case 0x0201:
                setBackgroundColor(reader.readColor());
                break;

            case 0x0209:
                setForegroundColor(reader.readColor());
                break;

            case 0x020B:
                setWindowOrigin(reader.readPoint());
                break;

            case 0x020C:
                setRectBounds(reader.readSize());
                break;

            case 0x020D:
                setViewportOrigin(reader.readPoint());
                break;

            case 0x020E:
                setViewportExtent(reader.readSize());
                break;

            case 0x020F:
                offsetCurrentPoint();
                break;

            case 0x0211:
                shiftViewport();
                break;

            case 0x0213:
                lineTo(reader.readPoint());
                break;

            case 0x0214:
                moveTo(reader.readPoint());
                break;

            case 0x0220:
                offsetClip(reader.readSize());
                break;

            case 0x0228:
                initHeaderRecords();
                break;

            case 0x02FA:
                readPath();
                break;

            case 0x02FB:
                readPolyline();
                break;

            case 0x02FC:
                readPolygon();
                break;

            case 0x0324:
                drawPolygon();
                break;

            case 0x0325:
                drawPolyline();
                break;

            case 0x0410:
                // Scales the current window size by the two ratios in the record and applies the
                // result through setRectBounds.
                setRectBounds(applyWindowScale(getGraphics().getWindow().getSize()));
                break;

            case 0x0412:
                // Applies the same ratio scaling to the current bounds size and passes it to
                // extendBounds.
                extendBounds(applyWindowScale(getBounds().getSize()));
                break;

            case 0x0415:
                excludeClip(reader.readRectangleReversed());
                break;

            case 0x0416:
                intersectClip(reader.readRectangleReversed());
                break;

            case 0x0418:
                fillRegion();
                break;

            case 0x041B:
                drawRect(reader.readRectangleReversed());
                break;

            case 0x041F:
                drawPixel();
                break;

            case 0x0429:
                addDefaultRecords();
                break;

            case 0x0521:
                drawText();
                break;

            case 0x0538:
                drawPolyPolygon();
                break;

            case 0x061C:
                drawRoundRect();
                break;

            case 0x061D:
                drawRectangle();
                break;

            case 0x0626:
                skipWordPair();
                break;

            case 0x06FF:
                readRegion();
                break;

            case 0x0817:
                drawEllipse();
                break;

            case 0x081A:
                drawPie();
                break;

            case 0x0830:
                drawChord();
                break;

            case 0x0940:
                dispatchExtRecord(dataLength);
                break;

            case 0x0A32:
                drawTextWithOptions();
                break;

            case 0x0B41:
                skipPayload(dataLength);
                break;

            case 0x0F43:
                skipRecord(dataLength);
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Fills the region named by the first handle with the color of the object named by the second,
     * drawing no outline. A stored object that is not a RegionRecord makes the cast throw
     * ClassCastException.
     */
    private void initHeaderRecords() {
        int handle = reader.readUInt16() & 0xffff;
        int drawableHandle = reader.readUInt16() & 0xffff;

        RegionRecord region = (RegionRecord) getRecordSink().getRecord(handle);
        handler.paintRegion(region, null, getGraphics().getObjectColor(drawableHandle));
    }

    /**
     * Outlines a stored region with no fill, using a pen in the second handle's object color and
     * the width read from the record.
     */
    private void addDefaultRecords() {
        int handle = reader.readUInt16() & 0xffff;
        int drawableHandle = reader.readUInt16() & 0xffff;

        // This value is read only to reach the width that follows it.
        reader.readInt16();
        short width = reader.readInt16();

        Pen2 pen = new Pen2(getGraphics().getObjectColor(drawableHandle), width);
        RegionRecord region = (RegionRecord) getRecordSink().getRecord(handle);
        handler.paintRegion(region, pen, null);
    }

    /**
     * Outlines the region with a black pen and no fill.
     */
    private void setBrushStock() {
        int handle = reader.readUInt16() & 0xffff;
        RegionRecord region = (RegionRecord) getRecordSink().getRecord(handle);

        handler.paintRegion(region, new Pen2(Color2.Black), null);
    }

    /**
     * Fills the region with the current drawable and draws no outline.
     */
    private void setPenStock() {
        int handle = reader.readUInt16() & 0xffff;
        RegionRecord region = (RegionRecord) getRecordSink().getRecord(handle);

        handler.paintRegion(region, null, getGraphics().getDrawable());
    }

    /**
     * Adds the offset read from the record to the window's location and passes the sum to
     * setWindowSize. It then rebuilds the mapping so later coordinates use it; e.g. location (10,
     * 20) plus offset (5, -3) gives (15, 17).
     */
    private void offsetCurrentPoint() {
        PointF2 location = getGraphics().getWindow().getLocation();
        PointF2 offset = reader.readPoint();
        getGraphics().setWindowSize(new PointF2(location.getX() + offset.getX(), location.getY() + offset.getY()));
        getGraphics().computeMappingTransform();
    }

    /**
     * Adds the offset to the bounds' location, stores the sum as the current point and rebuilds
     * the mapping transform.
     */
    private void shiftViewport() {
        PointF2 location = getBounds().getLocation();
        PointF2 offset = reader.readPoint();
        setCurrentPoint(new PointF2(location.getX() + offset.getX(), location.getY() + offset.getY()));
        getGraphics().computeMappingTransform();
    }

    /**
     * Reads four 16-bit values, Y pair first, and returns size * num / denom per axis. For
     * example, 200 x 100 with numX 3, denomX 2, numY 1 and denomY 4 gives 300 x 25. A zero
     * denominator in either pair throws InvalidOperationException2 instead of dividing.
     */
    private FloatSize applyWindowScale(FloatSize size) {
        short denomY = reader.readInt16();
        short numY = reader.readInt16();
        short denomX = reader.readInt16();
        short numX = reader.readInt16();

        if (denomY != 0 && denomX != 0) {
            return new FloatSize(size.getWidth() * numX / denomX, size.getHeight() * numY / denomY);
        }

        throw new InvalidOperationException2("Invalid scale values.");
    }

    /**
     * Registers a new empty PathRecord without reading any operands.
     */
    private void saveState2() {
        addRecord(new PathRecord());
    }

    /**
     * Builds a RegionRecord from the payload and stores it with addRecord; the region painting and
     * clip methods expect a RegionRecord when they look up a handle.
     */
    private void readRegion() {
        RegionRecord region = new RegionRecord();
        region.readRegionRecord(reader);
        addRecord(region);
    }

    private void readPath() {
        PathRecord path = new PathRecord();
        path.read(reader);
        addRecord(path);
    }

    private void readPolygon() {
        GdiBrush brush = new GdiBrush();
        brush.readBrush(reader);
        addRecord(brush);
    }

    private void readPolyline() {
        PolyRecord poly = new PolyRecord();
        poly.read(reader);
        addRecord(poly);
    }

    private void readPolygon16() {
        GdiBrush brush = new GdiBrush();
        brush.readPattern(reader);
        addRecord(brush);
    }

    private void readPolyline16() {
        // A 32-bit value precedes the pattern data and is skipped.
        reader.readInt32();
        GdiBrush brush = new GdiBrush();
        brush.readDibPattern(reader);
        addRecord(brush);
    }

    private void setTextColor() {
        getGraphics().setPolyFillMode(reader.readUInt16() & 0xffff);
    }

    private void setBkColor() {
        getGraphics().setClipMode(reader.readUInt16() & 0xffff);
    }

    private void setMapMode() {
        short extra = reader.readInt16();
        getGraphics().setTextCharExtra(extra);
    }

    /**
     * Reads a byte count, that many text bytes, an optional pad byte, then the position, and draws
     * the string there. For example, 5 text bytes leave the stream on an odd position, so one byte
     * is skipped before the 4-byte point.
     */
    private void drawText() {
        String text = readString(reader.readUInt16() & 0xffff);
        // The string is padded to an even length.
        if (StreamUtils.isOdd(reader.getBaseStream().getPosition())) {
            reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + 1);
        }
        PointF2 position = reader.readPoint();
        handler.drawString(position, text);
    }

    /**
     * Reads the position, byte count and option flags before any rectangle or text.
     */
    private void drawTextWithOptions() {
        PointF2 position = reader.readPoint();
        int length = reader.readUInt16() & 0xffff;
        short options = reader.readInt16();

        FloatRectangle rect = FloatRectangle.empty.copy();
        // Any nonzero flag value, not one particular bit, means a rectangle follows. It is read in
        // stored order, unlike the reversed rectangles elsewhere, and otherwise rect stays empty.
        if (options != 0) {
            reader.readRectangleFlipped().copyTo(rect);
        }

        // Text takes precedence over the fill: onFillPath runs only when there is no text and bit
        // value 2 is set. For example, options 2 with length 0 fills rect, while options 4 with
        // length 0 draws nothing.
        if (length != 0) {
            String text = readString(length);
            handler.drawString(position, text);
        } else if ((options & 2) != 0) {
            handler.onFillPath(rect);
        }
    }

    /**
     * Decodes count bytes with the current font. Charset 2 or a symbol face name maps each byte
     * one character at a time; any other font uses the font's encoding.
     */
    private String readString(int count) {
        byte[] bytes = reader.readBytes(count);

        // Symbol fonts map each byte through the symbol character range.
        if (getGraphics().getFont().getCharset() == 2
                || FontNameUtils.isSymbolFont(getGraphics().getFont().getFaceName())) {
            CharBuffer buffer = new CharBuffer();
            for (byte b1 : bytes) {
                // Masking with 0xff keeps bytes 0x80..0xFF as characters 128..255 rather than
                // sign-extended values.
                buffer.append(FontNameUtils.addSymbolOffset((char) (b1 & 0xff)));
            }

            return buffer.toString();
        }

        return getGraphics().getFont().getEncoding().getString(bytes);
    }

    private void drawPixel() {
        // The color is stored before the point in the payload.
        Color2 color = reader.readColor();
        PointF2 position = reader.readPoint();
        handler.setPixel(position, color);
    }

    private void drawPolyline() {
        handler.drawPolyline(reader.readPoints());
    }

    private void drawPolygon() {
        handler.drawPolygon(reader.readPoints());
    }

    private void drawPolyPolygon() {
        handler.drawPolyPolygon(reader.readPolyPoints());
    }

    /**
     * Reads two points before the bounding rectangle and passes them to drawArc in that order;
     * drawPie and drawChord read the same layout but pass the second point first.
     */
    private void drawEllipse() {
        PointF2 first = reader.readPoint();
        PointF2 second = reader.readPoint();
        FloatRectangle rect = reader.readRectangleReversed();
        handler.drawArc(rect, first, second);
    }

    /**
     * Draws an ellipse inside the rectangle read from the payload.
     */
    private void fillRegion() {
        handler.drawEllipse(reader.readRectangleReversed());
    }

    private void drawPie() {
        PointF2 first = reader.readPoint();
        PointF2 second = reader.readPoint();
        FloatRectangle rect = reader.readRectangleReversed();
        handler.drawPie(rect, second, first);
    }

    private void drawChord() {
        PointF2 first = reader.readPoint();
        PointF2 second = reader.readPoint();
        FloatRectangle rect = reader.readRectangleReversed();
        handler.drawChord(rect, second, first);
    }

    private void drawRoundRect() {
        // The corner size is stored before the rectangle.
        FloatSize size = reader.readSize();
        FloatRectangle rect = reader.readRectangleReversed();
        handler.drawRoundRect(rect, size);
    }

    /**
     * Reads three 16-bit values, then hands the rest to readSkipBytes. The 22 bytes subtracted are
     * those 6 plus two 8-byte rectangles, so a 60-byte payload leaves 38 bytes of image data.
     */
    private void skipRecord(int dataLength) {
        reader.readUInt16();
        reader.readUInt16();
        reader.readUInt16();
        readSkipBytes(dataLength - 22);
    }

    /**
     * Like skipRecord but with two leading values: 4 bytes plus 16 bytes of rectangles give the 20
     * subtracted.
     */
    private void skipPayload(int dataLength) {
        reader.readUInt16();
        reader.readUInt16();
        readSkipBytes(dataLength - 20);
    }

    private void readSkipBytes(int dataLength) {
        // Java evaluates arguments left to right, so the first rectangle read becomes the source
        // bounds and the second the destination.
        readEmbeddedImage(dataLength, reader.readRectangle(), reader.readRectangle());
    }

    private void readEmbeddedImage(int dataLength, FloatRectangle sourceBounds, FloatRectangle destBounds) {
        // A zero or negative remainder reads and draws nothing; renderRecords still moves on to
        // the next record.
        if (dataLength > 0) {
            byte[] bytes = ImageFactory.readImageData(reader, dataLength);
            handler.drawImage(sourceBounds, destBounds, bytes);
        }
    }

    /**
     * Chooses the layout by payload size. A record whose size is not the 12 words implied by the
     * function code holds an image; a 12-word record holds only a 32-bit code and a rectangle.
     */
    private void dispatchExtRecord(int dataLength) {
        if (isValidRecordLength(dataLength, 0x0940)) {
            reader.readInt32();

            // The source origin is stored y then x, and the source takes its size from the
            // destination rectangle; 16 bytes (4 + 2 + 2 + 8) precede the image data.
            float y = reader.readUInt16();
            float x = reader.readUInt16();
            FloatRectangle rect = reader.readRectangle();
            readEmbeddedImage(dataLength - 16, new FloatRectangle(x, y, rect.getWidth(), rect.getHeight()), rect);
        } else {
            int code = reader.readInt32();
            reader.readUInt16();
            reader.readUInt16();
            reader.readUInt16();
            FloatRectangle rect = reader.readRectangle();
            // Only code 0x00F00021 fills the rectangle; every other code is read and ignored.
            switch (code) {
                case 0x00F00021:
                    handler.fillRectangle(rect);
                    break;
                default:
                    break;
            }
        }
    }

    private void skipWordPair() {
        // Both values are read and discarded, and no state changes.
        reader.readInt16();
        reader.readUInt16();
    }

    private void drawRectangle() {
        // The leading 32-bit value is skipped, and the rectangle is read as location and size
        // rather than as edges.
        reader.readInt32();
        FloatRectangle rect = reader.readRectangle();
        handler.fillRectangle(rect);
    }

    /**
     * Sets the clip from a stored region. A handle that yields no region resets the clip to the
     * whole bounds; otherwise the clip becomes the union of the region's rectangles.
     */
    private void applyPath() {
        int handle = reader.readUInt16() & 0xffff;
        RegionRecord region = TypeUtils.safeCast(getRecordSink().getRecord(handle), RegionRecord.class);

        if (region == null) {
            getGraphics().setClip(new RenderTask(getBounds()));
        } else {
            ItemList2<FloatRectangle> rects = region.getRects();
            // A region with no rectangles leaves the clip unchanged. Example: rectangles A, B, C
            // give a clip of A, then A∪B, then A∪B∪C.
            if (rects.size() > 0) {
                getGraphics().setClip(new RenderTask(rects.get_Item(0)));
                for (int index = 1; index < rects.size(); index++) {
                    getGraphics().getClip().union(rects.get_Item(index));
                }
            }
        }
    }

    // True when the record size differs from the size implied by the function's high byte.
    private static boolean isValidRecordLength(int dataLength, int function) {
        // Example for 0x0940: the implied size is 9 + 3 = 12 words. An 18-byte payload gives (18 +
        // 6) / 2 = 12 and returns false, while a 40-byte payload gives 23 and returns true.
        return (dataLength + 6) / 2 != (function >> 8) + 3;
    }
}
