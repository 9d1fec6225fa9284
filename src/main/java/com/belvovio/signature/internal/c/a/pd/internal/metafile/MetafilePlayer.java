/*
 * Plays back a record stream. Each record's size and type are read, the type chooses a handler
 * method that reads the record's fields through the shared RecordReader, and the stream is then
 * moved to the record's computed end. Pen, font, brush and region records are built and stored
 * with add, and later records refer to them by index through getRecages and the state's getters.
 * Drawing records pass what they read to handler, while state records change the current state and
 * sometimes call applyChanges. Playback stops at the end of the stream, at a type 0 record, or at
 * a size too small for the header.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.SymbolFontUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public class MetafilePlayer extends MetafileRenderer {
    /**
     * Bytes taken by each record's header: a 32-bit size and a 16-bit type.
     */
    private static final int headerSize = 6;
    /**
     * Created by render; the methods below read their record fields from it in stream order.
     */
    private RecordReader reader;

    @Override
    protected void render() {
        Stream input = this.getHeader().getStream();
        // Records start at the header's data offset, not at the start of the stream.
        input.setPosition(this.getHeader().getDataOffset());
        this.reader = new RecordReader(input);
        while (input.getPosition() < input.getLength()) {
            // size counts 16-bit words for the whole record, header included.
            int size = this.reader.readInt32();
            int type = this.reader.readUInt16() & 65535;
            int start = (int)input.getPosition();
            // For size=5 the record spans 10 bytes, which leaves 4 data bytes; a size below 3
            // makes dataSize negative and stops playback.
            int dataSize = size * 2 - headerSize;
            if (dataSize < 0 || !this.dispatchRecord(type, dataSize)) {
                break;
            }
            // Seeking to the computed end keeps the stream aligned whether a handler read fewer
            // bytes than the record holds, more, or none at all for an unlisted type.
            int end = start + dataSize;
            if (input.getPosition() == (long)end) continue;
            input.setPosition((long)end);
        }
    }

    /**
     * Returns false only for type 0, which ends playback; every other type, unlisted ones
     * included, returns true and leaves the skipping to render.
     */
    protected boolean dispatchRecord(int type, int size) {
        switch (type) {
            case 0: {
                return false;
            }
            case 247: {
                this.saveState();
                break;
            }
            case 258: {
                this.setBackgroundMode(this.reader.readInt16());
                break;
            }
            case 302: {
                this.setFillMode(this.reader.readUInt16() & 0xFFFF);
                break;
            }
            case 259: {
                this.setMode(this.reader.readInt16());
                break;
            }
            case 264: {
                this.setPolyFillMode();
                break;
            }
            case 762: {
                this.addPath();
                break;
            }
            case 524: {
                this.setPenSize(this.reader.readPointF().duplicate());
                break;
            }
            case 526: {
                this.setViewportExtent(this.reader.readPointF().duplicate());
                break;
            }
            case 804: {
                this.fillPath();
                break;
            }
            case 805: {
                this.drawPath();
                break;
            }
            case 1042: {
                // The scale factors are the next four int16 fields of this record, read inside
                // scalePoint.
                this.setBrushSize(this.scalePoint(this.getBounds().getSize().duplicate()).duplicate());
                break;
            }
            case 300: {
                this.addShapeGroup();
                break;
            }
            case 1048: {
                this.drawEllipse();
                break;
            }
            case 1045: {
                this.drawRectangle(this.reader.readRectReversed().copy());
                break;
            }
            case 1046: {
                this.fillRectangle(this.reader.readRectReversed().copy());
                break;
            }
            case 298: {
                this.fillBlackRegion();
                break;
            }
            case 531: {
                this.setViewportSize(this.reader.readPoint().copy());
                break;
            }
            case 532: {
                this.setCurrentPosition(this.reader.readPoint().copy());
                break;
            }
            case 521: {
                this.setColor(this.reader.readColor());
                break;
            }
            case 2096: {
                this.drawBitmapMirrored();
                break;
            }
            case 1313: {
                this.drawText();
                break;
            }
            case 1065: {
                this.addDefaultObjects();
                break;
            }
            case 301: {
                this.setBrushIndex(this.reader.readUInt16() & 65535);
                break;
            }
            case 299: {
                this.fillWithBrush();
                break;
            }
            case 764: {
                this.addBrush();
                break;
            }
            case 322: {
                this.addImage();
                break;
            }
            case 1574: {
                this.skipRecord();
                break;
            }
            case 2881: {
                this.skipRecordWithRaster(size);
                break;
            }
            case 496: {
                this.selectObject(this.reader.readUInt16() & 65535);
                break;
            }
            case 505: {
                this.addFont();
                break;
            }
            case 544: {
                this.drawSizeScaled(this.reader.readPointF().duplicate());
                break;
            }
            case 260: {
                this.setViewport();
                break;
            }
            case 262: {
                this.setClipRect();
                break;
            }
            case 1051: {
                this.setClipRectangle(this.reader.readRectReversed().copy());
                break;
            }
            case 523: {
                this.moveTo(this.reader.readPoint().copy());
                break;
            }
            case 525: {
                this.setPenPosition(this.reader.readPoint().copy());
                break;
            }
            case 763: {
                this.addPen();
                break;
            }
            case 1055: {
                this.setPixel();
                break;
            }
            case 2610: {
                this.drawTextWithBounds();
                break;
            }
            case 513: {
                this.setTextColor(this.reader.readColor());
                break;
            }
            case 2074: {
                this.drawBitmapFlipped();
                break;
            }
            case 2368: {
                this.drawRecordShape(size);
                break;
            }
            case 3907: {
                this.skipRecordWithBitmap(size);
                break;
            }
            case 552: {
                this.initEmptyRecords();
                break;
            }
            case 2071: {
                this.drawBitmapRect();
                break;
            }
            case 1565: {
                this.drawEllipseRecord();
                break;
            }
            case 1564: {
                this.drawArc();
                break;
            }
            case 527: {
                this.offsetViewport();
                break;
            }
            case 529: {
                this.offsetWindow();
                break;
            }
            case 30: {
                this.save();
                break;
            }
            case 295: {
                this.restore();
                break;
            }
            case 1336: {
                this.drawFrame();
                break;
            }
            case 1791: {
                this.addRegion();
                break;
            }
            case 1040: {
                this.setPenSize(this.scalePoint(this.getState().getViewport().getSize().duplicate()).duplicate());
                break;
            }
        }
        return true;
    }

    /**
     * Returns null when the stored record at index is not a ClipRegion, and the region painters
     * below then draw nothing.
     */
    private ClipRegion getClipRegion(int index) {
        MetafileRecord record = this.getRecages().get_Item(index);
        return record instanceof ClipRegion ? (ClipRegion)record : null;
    }

    /**
     * Reads a region index and then a brush index, and paints that region with the brush and no
     * stroke.
     */
    private void initEmptyRecords() {
        int penIndex = this.reader.readUInt16() & 65535;
        int brushIndex = this.reader.readUInt16() & 65535;
        ClipRegion region = this.getClipRegion(penIndex);
        if (region != null) {
            this.handler.paintRegion(region, null, this.getState().getBrush(brushIndex));
        }
    }

    /**
     * Builds a stroke from the indexed brush and the width that follows one skipped int16, then
     * paints the indexed region with that stroke and no brush.
     */
    private void addDefaultObjects() {
        int penIndex = this.reader.readUInt16() & 65535;
        int brushIndex = this.reader.readUInt16() & 65535;
        this.reader.readInt16();
        short width = this.reader.readInt16();
        StrokeStyle pen = new StrokeStyle(this.getState().getBrush(brushIndex), width);
        ClipRegion region = this.getClipRegion(penIndex);
        if (region != null) {
            this.handler.paintRegion(region, pen, null);
        }
    }

    /**
     * Paints the indexed region with a black stroke and no brush.
     */
    private void fillBlackRegion() {
        int penIndex = this.reader.readUInt16() & 65535;
        ClipRegion region = this.getClipRegion(penIndex);
        if (region != null) {
            this.handler.paintRegion(region, new StrokeStyle(DrColor.BLACK), null);
        }
    }

    /**
     * Uses the current brush; the record names only the region.
     */
    private void fillWithBrush() {
        int brushIndex = this.reader.readUInt16() & 65535;
        ClipRegion region = this.getClipRegion(brushIndex);
        if (region != null) {
            this.handler.paintRegion(region, null, this.getState().getCurrentBrush());
        }
    }

    /**
     * Adds the read offset to the viewport origin; for an origin of (10,20) and an offset of
     * (5,-3) the new origin is (15,17).
     */
    private void offsetViewport() {
        FloatPoint viewport = this.getState().getViewport().getOrigin().copy();
        FloatPoint offset = this.reader.readPoint().copy();
        viewport = new FloatPoint(viewport.getX() + offset.getX(), viewport.getY() + offset.getY());
        this.getState().setViewportOrigin(viewport);
        this.getState().applyChanges();
    }

    /**
     * Works like offsetViewport, but shifts the origin of getBounds through setOrigin.
     */
    private void offsetWindow() {
        FloatPoint window = this.getBounds().getOrigin().copy();
        FloatPoint offset = this.reader.readPoint().copy();
        this.setOrigin(new FloatPoint(window.getX() + offset.getX(), window.getY() + offset.getY()));
        this.getState().applyChanges();
    }

    /**
     * Reads four int16 factors and scales width by vn/vd and height by wn/wd, so a width of 100
     * with vn=3 and vd=2 becomes 150. A zero vd or wd throws before any division.
     */
    private SizeF2 scalePoint(SizeF2 point) {
        short wd = this.reader.readInt16();
        short wn = this.reader.readInt16();
        short vd = this.reader.readInt16();
        short vn = this.reader.readInt16();
        if (wd == 0 || vd == 0) {
            throw new InvalidOperationException2("Invalid scale values.");
        }
        return new SizeF2(point.getWidth() * vn / vd, point.getHeight() * wn / wd);
    }

    /**
     * Adds a fresh MetafilePen without reading any record bytes.
     */
    private void saveState() {
        this.add(new MetafilePen());
    }

    private void addRegion() {
        ClipRegion region = new ClipRegion();
        region.readRegion(this.reader);
        this.add(region);
    }

    /**
     * Reads a MetafilePen from the record and stores it with add.
     */
    private void addPath() {
        MetafilePen pen = new MetafilePen();
        pen.read(this.reader);
        this.add(pen);
    }

    /**
     * Reads a MetafileFont from the record and stores it with add.
     */
    private void addPen() {
        MetafileFont font = new MetafileFont();
        font.read(this.reader);
        this.add(font);
    }

    private void addBrush() {
        MetafileBrush brush = new MetafileBrush();
        brush.read(this.reader);
        this.add(brush);
    }

    /**
     * Stores a MetafileBrush read as a raw bitmap.
     */
    private void addFont() {
        MetafileBrush image = new MetafileBrush();
        image.readRawBitmap(this.reader);
        this.add(image);
    }

    /**
     * Skips a 32-bit field before the bitmap data that readBitmapRemainder reads.
     */
    private void addImage() {
        this.reader.readInt32();
        MetafileBrush image = new MetafileBrush();
        image.readBitmapRemainder(this.reader);
        this.add(image);
    }

    /**
     * Only the index is stored; no record is looked up here.
     */
    private void setClipRect() {
        this.getState().setClipIndex(this.reader.readUInt16() & 65535);
    }

    private void setViewport() {
        this.getState().setViewportIndex(this.reader.readUInt16() & 65535);
    }

    private void setPolyFillMode() {
        short mode = this.reader.readInt16();
        this.getState().setPolyFillMode(mode);
    }

    /**
     * Field order is a byte count, the text bytes, an optional pad byte, then the position.
     */
    private void drawText() {
        int length = this.reader.readUInt16() & 65535;
        String text = this.readText(length);
        // Skips one byte when the text ends at an odd position, so the point is read at an even
        // offset; from an even start, a length of 5 leads to one skipped byte.
        if (BitTest.isOdd(this.reader.getBaseStream().getPosition())) {
            this.reader.getBaseStream().setPosition(this.reader.getBaseStream().getPosition() + 1L);
        }
        FloatPoint point = this.reader.readPoint().copy();
        this.handler.drawText(point.copy(), text);
    }

    /**
     * Field order is position, length, options, an optional rectangle, then text.
     */
    private void drawTextWithBounds() {
        FloatPoint point = this.reader.readPoint().copy();
        int length = this.reader.readUInt16() & 65535;
        short options = this.reader.readInt16();
        Rectangle2 bounds = Rectangle2.Empty.copy();
        // The rectangle is present only when options is nonzero; otherwise bounds stays empty.
        if (options != 0) {
            this.reader.readRect().copyTo(bounds);
        }
        if (length != 0) {
            String text = this.readText(length);
            this.handler.drawText(point.copy(), text);
        } else if ((options & 2) != 0) {
            this.handler.fillRectangle(bounds.copy());
        }
    }

    /**
     * Charset 2 or a symbol face maps each byte to one character through encodeSymbolChar; any
     * other font decodes all bytes with the font's encoding.
     */
    private String readText(int length) {
        byte[] data = this.reader.readBytes(length);
        if (this.getState().getFont().getCharSet() == 2 || SymbolFontUtils.isSymbolFont(this.getState().getFont().getFaceName())) {
            TextBuilder2 builder = new TextBuilder2();
            for (byte b : data) {
                builder.append(SymbolFontUtils.encodeSymbolChar((char)(b & 0xff)));
            }
            return builder.toString();
        }
        return this.getState().getFont().getEncoding().getString(data);
    }

    /**
     * The colour comes before the point, and both go to the handler's setTextColor.
     */
    private void setPixel() {
        DrColor color = this.reader.readColor();
        FloatPoint point = this.reader.readPoint().copy();
        this.handler.setTextColor(point.copy(), color);
    }

    private void drawPath() {
        this.handler.drawPath(this.reader.readPoints());
    }

    private void fillPath() {
        this.handler.fillPath(this.reader.readPoints());
    }

    private void drawFrame() {
        this.handler.drawFrame(this.reader.readPointGroups());
    }

    /**
     * The two points come before the rectangle and are passed on in read order.
     */
    private void drawBitmapRect() {
        FloatPoint p0 = this.reader.readPoint().copy();
        FloatPoint p1 = this.reader.readPoint().copy();
        Rectangle2 rect = this.reader.readRectReversed().copy();
        this.handler.drawBitmapRect(rect.copy(), p0.copy(), p1.copy());
    }

    /**
     * Same layout as drawBitmapRect, but the handler gets the two points in swapped order.
     */
    private void drawBitmapFlipped() {
        FloatPoint p0 = this.reader.readPoint().copy();
        FloatPoint p1 = this.reader.readPoint().copy();
        Rectangle2 rect = this.reader.readRectReversed().copy();
        this.handler.drawBitmapFlipped(rect.copy(), p1.copy(), p0.copy());
    }

    /**
     * Same layout and point swap as drawBitmapFlipped; only the handler method differs.
     */
    private void drawBitmapMirrored() {
        FloatPoint p0 = this.reader.readPoint().copy();
        FloatPoint p1 = this.reader.readPoint().copy();
        Rectangle2 rect = this.reader.readRectReversed().copy();
        this.handler.drawBitmapMirrored(rect.copy(), p1.copy(), p0.copy());
    }

    /**
     * Reads a size pair, y first, and then a reversed rectangle.
     */
    private void drawArc() {
        SizeF2 p = this.reader.readPointF().duplicate();
        Rectangle2 rect = this.reader.readRectReversed().copy();
        this.handler.drawArc(rect.copy(), p.duplicate());
    }

    private void drawEllipse() {
        this.handler.drawEllipse(this.reader.readRectReversed().copy());
    }

    /**
     * Skips a 32-bit field, then fills the raw rectangle with the pattern.
     */
    private void drawEllipseRecord() {
        this.reader.readInt32();
        Rectangle2 rect = this.reader.readRawRect().copy();
        this.handler.fillPattern(rect.copy());
    }

    /**
     * Consumes two 16-bit fields; render then seeks past the rest of the record.
     */
    private void skipRecord() {
        this.reader.readInt16();
        int size = this.reader.readUInt16() & 65535;
    }

    /**
     * 22 bytes come before the bitmap: three words here plus two 8-byte rectangles in
     * drawBitmapFromRecord. For size 100, that leaves 78 bytes of image data.
     */
    private void skipRecordWithBitmap(int size) {
        this.reader.readUInt16();
        this.reader.readUInt16();
        this.reader.readUInt16();
        this.drawBitmapFromRecord(size - 22);
    }

    /**
     * 20 bytes come before the bitmap: two words here plus the two rectangles.
     */
    private void skipRecordWithRaster(int size) {
        this.reader.readUInt16();
        this.reader.readUInt16();
        this.drawBitmapFromRecord(size - 20);
    }

    /**
     * The destination rectangle is read before the source rectangle.
     */
    private void drawBitmapFromRecord(int size) {
        Rectangle2 destRect = this.reader.readRawRect().copy();
        Rectangle2 srcRect = this.reader.readRawRect().copy();
        this.drawBitmapData(size, destRect.copy(), srcRect.copy());
    }

    /**
     * A size of zero or less means there are no image bytes, so nothing is read or drawn.
     */
    private void drawBitmapData(int size, Rectangle2 destRect, Rectangle2 srcRect) {
        if (size > 0) {
            byte[] data = ImageHelper.readImageInfoOfType(this.reader, size);
            this.handler.drawBitmapData(destRect.copy(), srcRect.copy(), data);
        }
    }

    private void drawRecordShape(int size) {
        // The long form has 16 bytes of fields before the bitmap: a 32-bit value, two words for
        // top and left, and a rectangle.
        if (MetafilePlayer.isRecordSizeValid(size, 2368)) {
            this.reader.readInt32();
            // top is read before left.
            float top = this.reader.readUInt16() & 65535;
            float left = this.reader.readUInt16() & 65535;
            Rectangle2 rect = this.reader.readRawRect().copy();
            // The destination uses the read left and top with the width and height of the source
            // rectangle.
            this.drawBitmapData(size - 16, new Rectangle2(left, top, rect.getWidth(), rect.getHeight()).copy(), rect.copy());
        } else {
            // The short form has exactly 18 data bytes: a 32-bit raster operation, three skipped
            // words and a rectangle. For type 2368, 18 bytes give (18+6)/2 = 12 words, which
            // equals (2368>>8)+3 and selects this branch.
            int rasterOperation = this.reader.readInt32();
            this.reader.readUInt16();
            this.reader.readUInt16();
            this.reader.readUInt16();
            Rectangle2 rect = this.reader.readRawRect().copy();
            // Only this one raster-operation value leads to a fill; any other value just consumes
            // the fields.
            switch (rasterOperation) {
                case 15728673: {
                    this.handler.fillPattern(rect.copy());
                    break;
                }
            }
        }
    }

    /**
     * Sets the clip from the indexed record. A record that is not a ClipRegion clips to getBounds,
     * a region with rectangles clips to their union, and a region with no rectangles leaves the
     * clip unchanged.
     */
    private void addShapeGroup() {
        int index = this.reader.readUInt16() & 65535;
        MetafileRecord clip = this.getRecages().get_Item(index);
        if (!(clip instanceof ClipRegion)) {
            this.getState().setClipRegion(new Region2(this.getBounds().copy()));
        } else {
            GenericList<Rectangle2> rects = ((ClipRegion)clip).getRects();
            if (rects.size() > 0) {
                // The first rectangle starts a new region, so earlier clip areas are not part of
                // the union.
                this.getState().setClipRegion(new Region2(rects.get_Item(0).copy()));
                int i = 1;
                while (i < rects.size()) {
                    this.getState().getClipRegion().union(rects.get_Item(i).copy());
                    ++i;
                }
            }
        }
    }

    protected RecordReader getReader() {
        return this.reader;
    }

    // True when the record is longer than the same record type without bitmap data.
    private static boolean isRecordSizeValid(int size, int recordType) {
        // size excludes the 6-byte header, so adding the header back and halving gives the record
        // length in words.
        int sizeInWords = (size + 6) / 2;
        return sizeInWords != (recordType >> 8) + 3;
    }
}
