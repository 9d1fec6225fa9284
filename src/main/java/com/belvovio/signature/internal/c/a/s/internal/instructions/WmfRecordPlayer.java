/*
 * Replays a metafile record stream onto the inherited renderer and drawing state. playRecords
 * walks the stream from the source's start position, reading each record's size and function, and
 * executeRecord passes the function to a handler. Each handler reads its own parameters from the
 * shared reader field. After a handler returns, the loop seeks to the record's computed end, so a
 * handler that reads too little or nothing does not throw later records out of step. Creating
 * handlers add objects to the inherited table and drawing handlers look them up by slot, so
 * records must be played in stream order.
 */
package com.belvovio.signature.internal.c.a.s.internal.instructions;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing7.FontUtils;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.drawing9.Pen2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.util.NumberUtil;

public class WmfRecordPlayer extends DrawContext {
    /**
     * Shared by all handlers. It is created fresh on each playRecords call and sits at the current
     * record's parameters.
     */
    private ByteStreamReader reader;

    @Override
    protected void playRecords() {
        com.belvovio.signature.internal.io4.Stream2 stream = this.getSource().getStream();
        stream.setPosition(this.getSource().getStartPosition());
        this.reader = new ByteStreamReader(stream);
        // Each record holds a 32-bit size in 16-bit words, a 16-bit function, then its parameters.
        while (stream.getPosition() < stream.getLength()) {
            int recordSize = this.reader.readInt32();
            int recordFunction = this.reader.readUInt16() & 0xffff;
            int paramStartPos = (int) stream.getPosition();
            // A size below 3 words cannot cover the record's own 6-byte header, so playback stops.
            if (recordSize < 3) {
                break;
            }

            long available = Math.max(stream.getLength() - stream.getPosition(), 0L);
            // Parameter bytes are size*2 minus the 6 header bytes, clamped to what remains in the
            // stream; size 5 gives 4 bytes. The long cast keeps size*2 from overflowing int.
            int paramLen = (int) Math.min((long) recordSize * 2 - 6, available);

            // Seeking to paramStartPos + paramLen skips unread parameters and undoes any
            // over-read.
            if (this.executeRecord(recordFunction, paramLen)) {
                int seekPos = paramStartPos + paramLen;
                if (stream.getPosition() != seekPos) {
                    stream.setPosition(seekPos);
                }
            } else {
                break;
            }
        }
    }

    protected boolean executeRecord(int recordFunction, int paramLen) {
        // Returns false only for function 0, which ends playback. Unlisted functions do nothing,
        // and the caller skips their parameters.
        switch (recordFunction) {
            case 0: {
                return false;
            }

            case 30: {
                this.saveState();
                break;
            }

            case 247: {
                this.pushFont();
                break;
            }

            case 258: {
                this.applyBackgroundMode(this.reader.readInt16());
                break;
            }

            case 259: {
                this.applyMapMode(this.reader.readInt16());
                break;
            }

            case 260: {
                this.setMapMode();
                break;
            }

            case 262: {
                this.setTextAlign();
                break;
            }

            case 263: {
                this.skipRecord();
                break;
            }

            case 264: {
                this.setBkMode();
                break;
            }

            case 295: {
                this.restoreState();
                break;
            }

            case 298: {
                this.applyDeleteObject();
                break;
            }

            case 299: {
                this.selectObjectRecord();
                break;
            }

            case 300: {
                this.selectObjectFromHandle();
                break;
            }

            case 301: {
                this.selectObject(this.reader.readUInt16() & 0xffff);
                break;
            }

            case 302: {
                this.applyTextAlign(this.reader.readUInt16() & 0xffff);
                break;
            }

            case 322: {
                this.pushRegion();
                break;
            }

            case 496: {
                this.deleteObject(this.reader.readUInt16() & 0xffff);
                break;
            }

            case 505: {
                this.pushPenObject();
                break;
            }

            case 513: {
                this.setBackgroundColor(this.reader.readColor());
                break;
            }

            case 521: {
                this.setTextColor(this.reader.readColor());
                break;
            }

            case 523: {
                this.setWindowOrigin(this.reader.readPoint().copy());
                break;
            }

            case 524: {
                this.setWindowExtent(this.reader.readSize().copy());
                break;
            }

            case 525: {
                this.setViewportOrigin(this.reader.readPoint().copy());
                break;
            }

            case 526: {
                this.setViewportExtent(this.reader.readSize().copy());
                break;
            }

            case 527: {
                this.addOffsetPoint();
                break;
            }

            case 529: {
                this.addOffsetPointFromObject();
                break;
            }

            case 531: {
                this.lineTo(this.reader.readPoint().copy());
                break;
            }

            case 532: {
                this.moveTo(this.reader.readPoint().copy().copy());
                break;
            }

            case 544: {
                this.offsetClipRegion(this.reader.readSize().copy());
                break;
            }

            case 552: {
                this.applyBrushObject();
                break;
            }

            case 762: {
                this.pushPen();
                break;
            }

            case 763: {
                this.pushFontObject();
                break;
            }

            case 764: {
                this.pushBrush();
                break;
            }

            case 804: {
                this.setRopRegion();
                break;
            }

            case 805: {
                this.setClipRegion();
                break;
            }

            case 1040: {
                // Scales the current window extent by the four factors read in scaleExtent and
                // stores the result back. Function 1042 does the same for the viewport extent.
                this.setWindowExtent(this.scaleExtent(this.getState().getWindow().getExtent().copy()).copy());
                break;
            }

            case 1042: {
                this.applyViewportExtent(this.scaleExtent(this.getViewport().getExtent().copy()).copy());
                break;
            }

            case 1045: {
                this.excludeClipRect(this.reader.readRectangle().copy());
                break;
            }

            case 1046: {
                this.intersectClipRect(this.reader.readRectangle().copy());
                break;
            }

            case 1048: {
                this.setPolyFillMode();
                break;
            }

            case 1051: {
                this.drawRectangle(this.reader.readRectangle().copy());
                break;
            }

            case 1055: {
                this.drawTextRecord();
                break;
            }

            case 1065: {
                this.applyPenObject();
                break;
            }

            case 1313: {
                this.drawText();
                break;
            }

            case 1336: {
                this.setStretchMode();
                break;
            }

            case 1564: {
                this.drawArcRecord();
                break;
            }

            case 1565: {
                this.setPaletteEntry();
                break;
            }

            case 1574: {
                this.skipWord();
                break;
            }

            case 1791: {
                this.pushDocument();
                break;
            }

            case 2071: {
                this.drawBitmapRecord();
                break;
            }

            case 2074: {
                this.drawStretchRecord();
                break;
            }

            case 2096: {
                this.drawBitBltRecord();
                break;
            }

            case 2368: {
                // These handlers receive the byte count so they can size the image data embedded
                // in the record.
                this.drawEmfRecord(paramLen);
                break;
            }

            case 2610: {
                this.drawPolyText(paramLen);
                break;
            }

            case 2881: {
                this.drawBitmapStretchRecord(paramLen);
                break;
            }

            case 3907: {
                this.drawDibRecord(paramLen);
                break;
            }

            default: {
                break;
            }
        }

        return true;
    }

    private void skipRecord() {
        int baseType = this.reader.readUInt16() & 0xffff;
    }

    private void applyBrushObject() {
        // The first value is a region slot and the second is the brush slot passed to createBrush.
        // The region is filled without an outline. A slot holding any other object type makes the
        // cast throw ClassCastException.
        int brushWidth = this.reader.readUInt16() & 0xffff;
        int brushStyle = this.reader.readUInt16() & 0xffff;
        ClipRegion region = (ClipRegion) this.getObjects().getObject(brushWidth);
        this.renderer.drawRegion(region, null, this.getState().createBrush(brushStyle));
    }

    private void applyPenObject() {
        // Reads a region slot, a brush slot, one skipped value and a signed value that is passed
        // to Pen2 along with the brush. The region is outlined and not filled.
        int lineStyle = this.reader.readUInt16() & 0xffff;
        int penWidth = this.reader.readUInt16() & 0xffff;
        this.reader.readInt16();
        short penColor = this.reader.readInt16();
        Pen2 pen = new Pen2(this.getState().createBrush(penWidth), penColor);
        ClipRegion region = (ClipRegion) this.getObjects().getObject(lineStyle);
        this.renderer.drawRegion(region, pen, null);
    }

    private void applyDeleteObject() {
        // Outlines the region at the slot read with a black pen and no fill.
        int obj = this.reader.readUInt16() & 0xffff;
        ClipRegion region = (ClipRegion) this.getObjects().getObject(obj);
        this.renderer.drawRegion(region, new Pen2(ArgbColor.Black), null);
    }

    private void selectObjectRecord() {
        // Fills the region at the slot read with the state's current brush and no outline.
        int obj = this.reader.readUInt16() & 0xffff;
        ClipRegion region = (ClipRegion) this.getObjects().getObject(obj);
        this.renderer.drawRegion(region, null, this.getState().getCurrentBrush());
    }

    private void addOffsetPoint() {
        // Moves the window origin by the delta read, so (10,20) plus (5,-5) gives (15,15). The
        // transform is then rebuilt so later coordinates use the new origin.
        PointF2 ofs = this.getState().getWindow().getOrigin().copy();
        PointF2 delta = this.reader.readPoint().copy();
        this.getState().setWindowOrigin(new PointF2(ofs.getX() + delta.getX(), ofs.getY() + delta.getY()));
        this.getState().updateTransform();
    }

    private void addOffsetPointFromObject() {
        // Same offset, applied to the viewport origin through moveViewportOrigin.
        PointF2 ofs = this.getViewport().getOrigin().copy();
        PointF2 delta = this.reader.readPoint().copy();
        this.moveViewportOrigin(new PointF2(ofs.getX() + delta.getX(), ofs.getY() + delta.getY()));
        this.getState().updateTransform();
    }

    private SizeF2 scaleExtent(SizeF2 size) {
        // Reads four signed factors. Width is multiplied by the fourth over the third, and height
        // by the second over the first. Example: 100×200 with factors 2, 1, 4, 3 gives 100*3/4 =
        // 75 and 200*1/2 = 100. A zero first or third factor throws.
        short wn = this.reader.readInt16();
        short wd = this.reader.readInt16();
        short yn = this.reader.readInt16();
        short yd = this.reader.readInt16();
        if (wn == 0 || yn == 0) {
            throw new InvalidOperationException("Invalid scale values.");
        }

        return new SizeF2(size.getWidth() * yd / yn, size.getHeight() * wd / wn);
    }

    private void pushFont() {
        // Adds a default WmfPen without reading any parameters, so it takes up one object slot.
        this.addObject(new WmfPen());
    }

    private void pushDocument() {
        // Reads a ClipRegion from the parameters and adds it, so the region handlers can reach it
        // by slot.
        ClipRegion region = new ClipRegion();
        region.readFromStream(this.reader);
        this.addObject(region);
    }

    private void pushPen() {
        // Each push handler reads its object from the current parameters before adding it, so the
        // object takes the next slot the table gives out.
        WmfPen pen = new WmfPen();
        pen.readFromStream(this.reader);
        this.addObject(pen);
    }

    private void pushBrush() {
        BlockRecord brush = new BlockRecord();
        brush.readFromStream(this.reader);
        this.addObject(brush);
    }

    private void pushFontObject() {
        WmfFont font = new WmfFont();
        font.readFromStream(this.reader);
        this.addObject(font);
    }

    private void pushPenObject() {
        BlockRecord pen = new BlockRecord();
        pen.readPatternFromStream(this.reader);
        this.addObject(pen);
    }

    private void pushRegion() {
        // Skips a leading 32-bit value before the DIB pattern data.
        this.reader.readInt32();
        BlockRecord psp = new BlockRecord();
        psp.readDibPatternFromStream(this.reader);
        this.addObject(psp);
    }

    private void setTextAlign() {
        // The 16-bit value is stored as the state's fill mode.
        int align = this.reader.readUInt16() & 0xffff;
        this.getState().setFillMode(align);
    }

    private void setMapMode() {
        int mode = this.reader.readUInt16() & 0xffff;
        // Stores the value as ROP2. A value of 7 turns xorPen on, and nothing in this method turns
        // it off again.
        this.getState().setRop2(mode);
        if (this.getState().getRop2() == 7) {
            this.xorPen = true;
        }
    }

    private void setBkMode() {
        // The signed value is stored as extra character spacing.
        short mode = this.reader.readInt16();
        this.getState().setTextCharExtra(mode);
    }

    private void drawText() {
        // The length is a byte count; readString decodes the bytes with the current font.
        String text = this.readString(this.reader.readUInt16() & 0xffff);
        // Strings are padded to an even length.
        if (NumberUtil.isOdd(this.reader.getBaseStream().getPosition())) {
            this.reader.getBaseStream().setPosition(this.reader.getBaseStream().getPosition() + 1L);
        }

        // The position comes after the string, so it is read only after the padding step.
        PointF2 point = this.reader.readPoint().copy();
        this.renderer.drawString(point.copy(), text);
    }

    private void drawPolyText(int paramLen) {
        // Parameters are a position, a byte count and options, then a rectangle if options is
        // nonzero, then the string, then optional widths.
        PointF2 point = this.reader.readPoint().copy();
        int numOfChar = this.reader.readUInt16() & 0xffff;
        int textOptions = this.reader.readUInt16() & 0xffff;
        RectangleF2 opaqueRect = RectangleF2.Empty.copy();
        if (textOptions != 0) {
            this.reader.readShortRectangle().copyTo(opaqueRect);
        }

        String text = "";
        // An empty string with option bit 2 set still fills the rectangle's background.
        if (numOfChar != 0) {
            text = this.readString(numOfChar);
        } else if ((textOptions & 2) != 0) {
            this.renderer.fillBackground(opaqueRect.copy());
        }

        // Counts the parameter bytes used so far. For 5 characters with a rectangle, 8 +
        // 8 + 5 = 21, which is odd, so a pad byte is read and the count becomes 22.
        int bytesRead = 8 + (textOptions != 0 ? 8 : 0) + numOfChar;
        if (bytesRead % 2 != 0) {
            this.reader.readByte();
            bytesRead++;
        }

        short[] charWidth = null;
        // Widths are present only if parameter bytes remain. If decoding gives as many characters
        // as bytes, one width per character is read. Otherwise, for example 6 bytes decoding to 3
        // characters, 3 widths are read and the value after each is discarded.
        if (bytesRead < paramLen) {
            if (text.length() == numOfChar) {
                charWidth = new short[numOfChar];
                for (int i = 0; i < numOfChar; i++) {
                    charWidth[i] = this.reader.readInt16();
                }
            } else {
                charWidth = new short[numOfChar / 2];
                for (int i = 0; i < numOfChar / 2; i++) {
                    charWidth[i] = this.reader.readInt16();
                    this.reader.readInt16();
                }
            }
        }

        // With bit 0x80 the point moves left by the measured width minus the rectangle width. Text
        // 50 wide in a rectangle 30 wide moves the point left by 20.
        if ((textOptions & 0x80) != 0) {
            text = this.needsPadding(text);
            SizeF2 size = this.getState().measureString(text).copy();
            point.setX(point.getX() - (size.getWidth() - opaqueRect.getWidth()));
        }

        this.renderer.drawExtString(point.copy(), text, charWidth);
    }

    private String readString(int textLength) {
        // Reads exactly textLength bytes. With charset 2 or a symbol face, each unsigned byte goes
        // through encodeSymbolChar; other fonts decode with their charset encoding. The result
        // depends on the state's current font, so a font must be selected before text is drawn.
        byte[] buffer = this.reader.readBytes(textLength);
        if (this.getState().getFont().getCharSet() != 2 && !FontUtils.isSymbolFont(this.getState().getFont().getFaceName())) {
            return this.getState().getFont().getEncoding().getString(buffer);
        }
        TextBuilder2 sb = new TextBuilder2();
        for (byte b : buffer) {
            sb.append(FontUtils.encodeSymbolChar((char) (b & 0xff & 0xff)));
        }

        return sb.toString();
    }

    private void drawTextRecord() {
        // Reads a colour, then a point, and sets that single pixel.
        ArgbColor color = this.reader.readColor();
        PointF2 point = this.reader.readPoint().copy();
        this.renderer.setPixel(point.copy(), color);
    }

    private void setClipRegion() {
        // Draws the points read as an open polyline.
        this.renderer.drawPolyline(this.reader.readPoints());
    }

    private void setRopRegion() {
        // Draws the points read as a closed polygon.
        this.renderer.drawPolygon(this.reader.readPoints());
    }

    private void setStretchMode() {
        // Draws each polygon in the set read.
        this.renderer.drawPolyPolygon(this.reader.readPolygons());
    }

    private void drawBitmapRecord() {
        // Reads two points and a bounding rectangle and draws an arc, passing the points in the
        // order they were read.
        PointF2 dest = this.reader.readPoint().copy();
        PointF2 src = this.reader.readPoint().copy();
        RectangleF2 rect = this.reader.readRectangle().copy();
        this.renderer.drawArc(rect.copy(), dest.copy(), src.copy());
    }

    private void setPolyFillMode() {
        // Draws the ellipse that fits the rectangle read.
        this.renderer.drawEllipse(this.reader.readRectangle().copy());
    }

    private void drawStretchRecord() {
        // Draws a pie within the rectangle, passing the second point read before the first.
        PointF2 dest1 = this.reader.readPoint().copy();
        PointF2 dest2 = this.reader.readPoint().copy();
        RectangleF2 rect = this.reader.readRectangle().copy();
        this.renderer.drawPie(rect.copy(), dest2.copy(), dest1.copy());
    }

    private void drawBitBltRecord() {
        // Draws a chord within the rectangle, with the points swapped as in drawStretchRecord.
        PointF2 dest1 = this.reader.readPoint().copy();
        PointF2 dest2 = this.reader.readPoint().copy();
        RectangleF2 rect = this.reader.readRectangle().copy();
        this.renderer.drawChord(rect.copy(), dest2.copy(), dest1.copy());
    }

    private void drawArcRecord() {
        // Reads the corner size before the rectangle, then draws a rounded rectangle.
        SizeF2 size = this.reader.readSize().copy();
        RectangleF2 rect = this.reader.readRectangle().copy();
        this.renderer.drawRoundRect(rect.copy(), size.copy());
    }

    private void drawDibRecord(int paramLen) {
        // Skips three 16-bit values. The image gets the parameter bytes left after a 22-byte
        // header, so 1000 bytes leave 978.
        this.reader.readUInt16();
        this.reader.readUInt16();
        this.reader.readUInt16();
        int headerSize = 22;
        this.drawDibPatternRecord(paramLen - 22);
    }

    private void drawBitmapStretchRecord(int paramLen) {
        // Skips two 16-bit values with a 20-byte header, so 1000 parameter bytes leave 980 image
        // bytes.
        this.reader.readUInt16();
        this.reader.readUInt16();
        int headerSize = 20;
        this.drawDibPatternRecord(paramLen - 20);
    }

    private void drawDibPatternRecord(int imageSize) {
        // Reads the destination rectangle, then the source rectangle, then the image bytes.
        RectangleF2 dest = this.reader.readSizedRectangle().copy();
        RectangleF2 src = this.reader.readSizedRectangle().copy();
        this.drawImageData(imageSize, dest.copy(), src.copy());
    }

    private void drawImageData(int size, RectangleF2 dest, RectangleF2 src) {
        // A zero or negative size, from a header longer than the record, reads and draws nothing;
        // the caller's seek still moves to the record's end.
        if (size > 0) {
            byte[] imageData = FormatDetector.readBytes(this.reader, size);
            this.renderer.drawImage(dest.copy(), src.copy(), imageData);
        }
    }

    private void drawEmfRecord(int paramLen) {
        int preamble = 16;
        // The first branch treats the record as an image. It skips 32 bits, reads y before x, and
        // draws paramLen minus 16 bytes at (x, y) at the source rectangle's size. In the other
        // branch, one record-type value fills the rectangle read and all other types draw nothing.
        if (isRecordSizeValid(paramLen, 2368)) {
            this.reader.readInt32();
            float y = this.reader.readUInt16() & 0xffff;
            float x = this.reader.readUInt16() & 0xffff;
            RectangleF2 emfRect = this.reader.readSizedRectangle().copy();
            RectangleF2 dstRect = new RectangleF2(x, y, emfRect.getWidth(), emfRect.getHeight());
            int imageSize = paramLen - preamble;
            this.drawImageData(imageSize, dstRect.copy(), emfRect.copy());
        } else {
            int emfRecordType = this.reader.readInt32();
            this.reader.readUInt16();
            this.reader.readUInt16();
            this.reader.readUInt16();
            RectangleF2 dstRect = this.reader.readSizedRectangle().copy();
            switch (emfRecordType) {
                case 15728673:
                    this.renderer.fillRectangle(dstRect.copy());
                    break;
                default:
                    break;
            }
        }
    }

    private static boolean isRecordSizeValid(int paramLen, int payloadSize) {
        // Compares the record's total size in words with (payloadSize >> 8) + 3. For 2368 that is
        // 9 + 3 = 12, so paramLen 18 or 19 gives false and paramLen 100 gives true.
        return (paramLen + 6) / 2 != (payloadSize >> 8) + 3;
    }

    private void skipWord() {
        // Consumes two 16-bit values without drawing.
        this.reader.readInt16();
        this.reader.readUInt16();
    }

    private void setPaletteEntry() {
        // Skips 32 bits, then fills the rectangle read.
        this.reader.readInt32();
        RectangleF2 dstRect = this.reader.readSizedRectangle().copy();
        this.renderer.fillRectangle(dstRect.copy());
    }

    private void selectObjectFromHandle() {
        // A missing slot, or one holding any other object type, resets the clip to the viewport
        // bounds. Otherwise the clip starts as the first rectangle and takes in the rest by union;
        // a region with no rectangles leaves the clip unchanged.
        int obj = this.reader.readUInt16() & 0xffff;
        ClipRegion region = TypeHelper.<ClipRegion>tryCast(this.getObjects().getObject(obj), ClipRegion.class);
        if (region == null) {
            this.getState().setClipArea(new ClipBounds(this.getViewport().getBounds()));
        } else {
            List rectangles = region.getRectangles();
            if (rectangles.size() > 0) {
                this.getState().setClipArea(new ClipBounds(((RectangleF2) rectangles.get_Item(0)).copy()));
                for (int i = 1; i < rectangles.size(); i++) {
                    this.getState().getClip().union(((RectangleF2) rectangles.get_Item(i)).copy());
                }
            }
        }
    }
}
