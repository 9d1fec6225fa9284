/*
 * Plays a stream of binary drawing records. Play reads each record's type and size, dispatchOpcode
 * runs the handler for that type, and the handler reads its own payload through the shared reader
 * field. The handler then turns that payload into calls on the sink or changes to the device
 * context. After each handler the stream moves to the record's declared end, so a handler that
 * reads less than the record holds, or a type with no handler, does not shift later records.
 * Handlers that continue a figure read and update the current point through the path recorder, so
 * connected drawing depends on the order records are played in.
 */
package com.belvovio.signature.internal.c.a.s.internal.instructions;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.font2.GlyphCharMap;
import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.graphics.support.FontTableReader;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.drawing9.Pen2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.text2.ArgbColor;

public class RecordInterpreter extends ElementSizeProvider {
    /**
     * Created by play over the base stream. Every handler reads from it in file order, so each
     * read call must match the payload layout or every later field in that record shifts.
     */
    private RecordReader reader;
    /**
     * Counts type 33 records minus type 34 records seen so far.
     */
    private int stackDepth;

    @Override
    protected void play() {
        Stream2 baseStream = this.getStream().getBaseStream();
        // Records begin at the offset the stream reports, not at position zero.
        baseStream.setPosition(this.getStream().getRecordsOffset());
        this.reader = new RecordReader(baseStream);
        while (true) {
            // Playback ends at the end of the stream. It also ends when fewer than 8 bytes remain,
            // because the type and size ints need 8, so a partial trailing header is ignored.
            if (baseStream.getPosition() < baseStream.getLength()) {
                if (baseStream.getPosition() + 8L > baseStream.getLength()) {
                    break;
                }

                // Each record starts with its type and its total size in bytes.
                int recordStart = (int) baseStream.getPosition();
                int recordType = this.reader.readInt32();
                int recordSizeInBytes = this.reader.readInt32();
                // A false result from dispatchOpcode, for types 0 and 14, ends playback through
                // the return below. Every other type, handled or not, returns true.
                if (this.dispatchOpcode(recordType)) {
                    int recordEnd = recordStart + recordSizeInBytes;
                    // A size of zero or less, or one whose sum overflows int, leaves recordEnd at
                    // or before the start. Stopping here keeps the loop from re-reading the same
                    // record forever: a record at 100 with size 0 gives end 100 and playback
                    // stops.
                    if (recordEnd <= recordStart) {
                        break;
                    }
                    // Seeking to the declared end discards unread payload and also undoes
                    // over-reads. A record at 100 with size 24 resumes at 124 whatever the handler
                    // consumed.
                    if (baseStream.getPosition() != recordEnd) {
                        baseStream.setPosition(recordEnd);
                    }
                    continue;
                }
            }

            return;
        }
    }

    /**
     * Maps a record type to its handler. The int passed to the draw helpers is a flag set. Cases
     * 85 to 92 repeat cases 2 to 8 and 56, in that order, with bit 1 added. Cases 5, 6 and 55 add
     * bit 2 to cases 2, 4 and 45, so for example 88 calls drawObjects with 3. Types with no case
     * reach the final return true and are skipped by play.
     */
    private boolean dispatchOpcode(int opcode) {
        switch (opcode) {
            
            case 0:
                return false;
            case 2:
                this.drawObjects(0);
                break;
            case 3:
                this.drawObjectArray(0);
                break;
            case 4:
                this.drawArcs(0);
                break;
            case 5:
                this.drawObjects(2);
                break;
            case 6:
                this.drawArcs(2);
                break;
            case 7:
                this.drawPolyPolygons(0);
                break;
            case 8:
                this.drawPolyPath(0);
                break;
            case 9:
                this.setWindowExtent(this.reader.readSize().copy());
                break;
            case 10:
                this.setViewportOrigin(this.reader.readPoint().copy());
                break;
            case 11:
                this.setViewportExtent(this.reader.readSize().copy());
                break;
            case 12:
                this.setWindowOrigin(this.reader.readPoint().copy());
                break;
            case 14:
                return false;
            case 15:
                this.setTextRecord();
                break;
            case 17:
                this.setBackgroundMode(this.reader.readInt32());
                break;
            case 18:
                this.setTextAlign(this.reader.readInt32());
                break;
            case 19:
                this.applyPenColor();
                break;
            case 20:
                this.setMapModeOrigin();
                break;
            case 21:
                this.setMode();
                break;
            case 22:
                this.setPenStyle(this.reader.readInt32());
                break;
            case 24:
                this.setBackgroundColor(this.reader.readColor());
                break;
            case 25:
                this.setBrushColor(this.reader.readColor());
                break;
            case 26:
                this.offsetClipRegion(this.reader.readSize().copy());
                break;
            case 27:
                this.selectObject(this.reader.readPoint().copy());
                break;
            case 28:
                this.setNullClip();
                break;
            case 29:
                this.excludeClipRectangle(this.reader.readRectangle().copy());
                break;
            case 30:
                this.setBrushOrigin(this.reader.readRectangle().copy());
                break;
            case 31:
                // scaleSize reads four ints from the payload before the setter runs, and throws on
                // a zero denominator.
                this.setScaledViewportExtent(this.scaleSize(this.getSizeProvider().getExtent().copy()).copy());
                break;
            case 32:
                // Same scaling as type 31, applied to the device context's size-provider extent
                // and stored as the window extent.
                this.setWindowExtent(this.scaleSize(this.getDeviceContext().getSizeProvider().getExtent().copy()).copy());
                break;
            case 33:
                this.pushState();
                // The counter moves only after pushState returns. Type 34 lowers it before
                // popRegionState runs.
                ++this.stackDepth;
                break;
            case 34:
                --this.stackDepth;
                this.popRegionState();
                break;
            case 35:
                this.drawPenObjects();
                break;
            case 36:
                this.drawPathObjects();
                break;
            case 37:
                this.selectHandle(this.reader.readInt32());
                break;
            case 38:
                this.pushMatrixState();
                break;
            case 39:
                this.pushPathState();
                break;
            case 40:
                this.deleteHandle(this.reader.readInt32());
                break;
            case 42:
                this.drawRectangleRecordNormalized();
                break;
            case 43:
                this.drawRectangle(this.reader.readRectangle().copy());
                break;
            case 44:
                this.drawRectangleRecord();
                break;
            case 45:
                this.drawTriangleObjects(0);
                break;
            case 46:
                this.drawEllipseRecord();
                break;
            case 47:
                this.drawLineRecord();
                break;
            case 49:
                this.pushFontState();
                break;
            case 54:
                this.setTextOrigin(this.reader.readPoint().copy());
                break;
            case 55:
                this.drawTriangleObjects(2);
                break;
            case 56:
                this.drawPolyPathObjects(0);
                break;
            case 59:
                this.flushDevice();
                break;
            case 60:
                this.beginPath();
                break;
            case 61:
                this.endPathRecord();
                break;
            case 62:
                this.strokePathRecord();
                break;
            case 63:
                this.restoreDevice();
                break;
            case 64:
                this.fillPathRecord();
                break;
            case 67:
                this.selectClipRegion();
                break;
            case 71:
                this.drawTextRecordWithFont();
                break;
            case 72:
                this.drawPolygonRecord();
                break;
            case 73:
                this.drawPolyRecord();
                break;
            case 74:
                this.drawBitmapRecord();
                break;
            case 75:
                this.setClipRegion();
                break;
            case 76:
                this.drawRasterOpDefault();
                break;
            case 77:
                this.drawRasterOp();
                break;
            case 81:
                this.drawBitmap();
                break;
            case 82:
                this.pushRegionState();
                break;
            case 83:
                this.drawTextDefault();
                break;
            case 84:
                this.drawTextRecord();
                break;
            case 85:
                this.drawObjects(1);
                break;
            case 86:
                this.drawObjectArray(1);
                break;
            case 87:
                this.drawArcs(1);
                break;
            case 88:
                this.drawObjects(3);
                break;
            case 89:
                this.drawArcs(3);
                break;
            case 90:
                this.drawPolyPolygons(1);
                break;
            case 91:
                this.drawPolyPath(1);
                break;
            case 92:
                this.drawPolyPathObjects(1);
                break;
            case 93:
                this.popPathStateDefault();
                break;
            case 94:
                this.popPathState();
                break;
            case 95:
                this.popMatrixState();
                break;
            case 96:
                this.drawRepeatedText();
                break;
            case 97:
                this.drawTextRepeat();
                break;
            case 98:
                this.setPenIndex();
        }

        return true;
    }

    /**
     * Type 81 reads a fixed run of int fields in file order, and the unassigned reads skip fields
     * so later ones stay aligned. The destination rectangle takes its position from the first two
     * named ints and its size from the last two. A raster operation of 0 fills that rectangle and
     * reads no bitmap. Any other value passes bitsOffset and the operation to
     * FormatDetector.readBitmap and draws the returned bytes as an embedded bitmap.
     */
    private void drawBitmap() {
        this.reader.readRectangle();
        int destinationX = this.reader.readInt32();
        int destinationPri = this.reader.readInt32();
        int destinationWidth = this.reader.readInt32();
        int destinationHeight = this.reader.readInt32();
        int sourceX = this.reader.readInt32();
        int sourceY = this.reader.readInt32();
        this.reader.readInt32();
        int bitsOffset = this.reader.readInt32();
        this.reader.readInt32();
        int rasterOperation = this.reader.readInt32();
        this.reader.readInt32();
        this.reader.readInt32();
        int width = this.reader.readInt32();
        int height = this.reader.readInt32();
        RectangleF2 dstRect = new RectangleF2(destinationX, destinationPri, width, height);
        if (rasterOperation == 0) {
            this.sink.fillRectangle(dstRect.copy());
        } else {
            byte[] data = FormatDetector.readBitmap(this.reader, bitsOffset, rasterOperation);
            RectangleF2 srcRect = new RectangleF2(destinationWidth, destinationHeight, sourceX, sourceY);
            this.sink.drawEmbeddedBitmap(srcRect.copy(), dstRect.copy(), data);
        }
    }

    private void drawRasterOp() {
        this.drawRasterOp(true);
    }

    /**
     * Shared by types 76 and 77. The header is read in full, and then a stride of 0 means no
     * bitmap follows, so the operation code alone decides the result. Otherwise type 77 reads the
     * source width and height from the payload, while type 76 reuses the destination size. With
     * width 50 and height 30, type 76 gets the source rectangle (xSrc, ySrc, 50, 30).
     */
    private void drawRasterOp(boolean hasSrcSize) {
        this.reader.readRectangle();
        int left = this.reader.readInt32();
        int top = this.reader.readInt32();
        int width = this.reader.readInt32();
        int height = this.reader.readInt32();
        int operation = this.reader.readInt32();
        int xSrc = this.reader.readInt32();
        int ySrc = this.reader.readInt32();
        Matrix2 worldTransform = this.reader.readMatrix();
        ArgbColor color = this.reader.readColor();
        this.reader.readInt32();
        this.reader.readInt32();
        int sourceBitmapSize = this.reader.readInt32();
        this.reader.readInt32();
        int stride = this.reader.readInt32();
        RectangleF2 dstRect = new RectangleF2(left, top, width, height);
        // Only three operation codes act without a bitmap: one sets hasPatternInvert and two fill
        // the destination rectangle. Other codes do nothing.
        if (stride == 0) {
            switch (operation) {
                case 5898313:
                    this.hasPatternInvert = true;
                    break;
                case 15728673:
                case 13369376:
                    this.sink.fillRectangle(dstRect.copy());
            }
        } else {
            int srcWidth = hasSrcSize ? this.reader.readInt32() : width;
            int srcHeight = hasSrcSize ? this.reader.readInt32() : height;
            byte[] dib = FormatDetector.readBitmap(this.reader, sourceBitmapSize, stride);
            // An empty decoded bitmap draws nothing.
            if (dib.length == 0) {
                return;
            }

            RectangleF2 srcRect = new RectangleF2(xSrc, ySrc, srcWidth, srcHeight);
            this.sink.drawComplexBitmap(srcRect.copy(), dstRect.copy(), worldTransform, color, operation, dib);
        }
    }

    private void drawRasterOpDefault() {
        this.drawRasterOp(false);
    }

    private void setMode() {
        this.getDeviceContext().setStretchMode(this.reader.readInt32());
    }

    /**
     * Type 36 reads a matrix and a mode int and lets the device context combine the matrix with
     * its world transform in that mode. Type 35, below, replaces the transform outright. Both then
     * call the sink's endPath.
     */
    private void drawPathObjects() {
        Matrix2 transform = this.reader.readMatrix();
        int rop = this.reader.readInt32();
        this.getDeviceContext().modifyWorldTransform(transform, rop);
        this.sink.endPath();
    }

    private void drawPenObjects() {
        Matrix2 transform = this.reader.readMatrix();
        this.getDeviceContext().setWorldTransform(transform);
        this.sink.endPath();
    }

    /**
     * Types 59 to 64 read no payload and only forward to the sink, and play's seek then skips
     * whatever bytes those records hold.
     */
    private void flushDevice() {
        this.sink.flushState();
    }

    private void beginPath() {
        this.sink.beginPath();
    }

    private void endPathRecord() {
        this.sink.endPath2();
    }

    private void strokePathRecord() {
        this.sink.strokePath();
    }

    private void fillPathRecord() {
        this.sink.fillPath();
    }

    private void restoreDevice() {
        this.sink.clipPath();
    }

    private void setPenIndex() {
        this.getDeviceContext().setIcmMode(this.reader.readInt32());
    }

    /**
     * Type 71 skips the bounds. Its second int selects the device-context brush that fills the
     * region, whose rectangles are read next. The region is filled, not outlined.
     */
    private void drawTextRecordWithFont() {
        this.reader.readRectangle();
        int textHeight = this.reader.readInt32();
        int encodedFontIndex = this.reader.readInt32();
        ClipRegion clip = this.createClipRegion();
        this.sink.drawRegion(clip, null, this.getDeviceContext().getBrush(encodedFontIndex));
    }

    /**
     * Type 72 outlines the region with a pen built from the brush at the second int and from the
     * third int. The first and fourth ints are skipped.
     */
    private void drawPolygonRecord() {
        this.reader.readRectangle();
        this.reader.readInt32();
        int textHeight = this.reader.readInt32();
        int beginU = this.reader.readInt32();
        this.reader.readInt32();
        Pen2 pen = new Pen2(this.getDeviceContext().getBrush(textHeight), beginU);
        ClipRegion clip = this.createClipRegion();
        this.sink.drawRegion(clip, pen, null);
    }

    /**
     * Type 73 outlines the region with a black pen and ignores the current brush.
     */
    private void drawPolyRecord() {
        this.reader.readRectangle();
        this.reader.readInt32();
        Pen2 pen = new Pen2(ArgbColor.BLACK);
        ClipRegion clip = this.createClipRegion();
        this.sink.drawRegion(clip, pen, null);
    }

    /**
     * Type 74 fills the region with whatever brush the device context currently holds.
     */
    private void drawBitmapRecord() {
        this.reader.readRectangle();
        this.reader.readInt32();
        ClipRegion clip = this.createClipRegion();
        this.sink.drawRegion(clip, null, this.getDeviceContext().getCurrentBrush());
    }

    /**
     * Regions inside records use ClipRegion.read, the count-then-rectangles layout, not readWmf's
     * scan-line layout.
     */
    private ClipRegion createClipRegion() {
        ClipRegion region = new ClipRegion();
        region.read(this.reader);
        return region;
    }

    /**
     * Type 75 first calls the sink's restoreState, then reads a size int and a mode. Modes 1 to 4
     * read a region and intersect, unite, xor or exclude it with the current clip. Any other mode
     * except 5 still reads the region but changes nothing. The finally block disposes the region
     * after each combine. Mode 5 replaces the clip: a zero first int clears it without reading a
     * region, otherwise the region read becomes the clip and is not disposed here.
     */
    private void setClipRegion() {
        this.sink.restoreState();
        int textHeight = this.reader.readInt32();
        int oopID = this.reader.readInt32();
        if (oopID != 5) {
            ClipBounds rgn = FontTableReader.readRegion(this.reader);

            try {
                switch (oopID) {
                    case 1:
                        this.getDeviceContext().getClip().intersect(rgn);
                        return;
                    case 2:
                        this.getDeviceContext().getClip().union(rgn);
                        return;
                    case 3:
                        this.getDeviceContext().getClip().xor(rgn);
                        return;
                    case 4:
                        this.getDeviceContext().getClip().exclude(rgn);
                        return;
                    case 5:
                        this.getDeviceContext().setClip(rgn);
                    default:
                        return;
                }
            } finally {
                if (rgn != null) {
                    rgn.dispose();
                }

            }
        } else if (textHeight == 0) {
            this.getDeviceContext().setClip((ClipBounds) null);
        } else {
            this.getDeviceContext().setClip(FontTableReader.readRegion(this.reader));
        }

    }

    private void selectClipRegion() {
        int oopID = this.reader.readInt32();
        this.sink.setMiterLimit(oopID);
    }

    private void setNullClip() {
        this.getDeviceContext().setClip((ClipBounds) null);
    }

    /**
     * Type 19 passes the sink the value read back from the device context, so the sink sees what
     * the context stored rather than the raw int.
     */
    private void applyPenColor() {
        this.getDeviceContext().setPolyFillMode(this.reader.readInt32());
        this.sink.setLineWidth(this.getDeviceContext().getPolyFillMode());
    }

    /**
     * The unsigned 32-bit value is cast to int, so values above 2147483647 turn negative before
     * they reach the device context and the sink.
     */
    private void setMapModeOrigin() {
        this.getDeviceContext().setRop2((int) this.reader.readUInt32());
        this.sink.setDepth(this.getDeviceContext().getRop2());
    }

    /**
     * Reads the x numerator, x denominator, y numerator and y denominator in that order and scales
     * each side with float division, so width 1000 with 1/3 gives about 333.33. A zero denominator
     * throws InvalidOperationException, and play has no catch, so playback stops.
     */
    private SizeF2 scaleSize(SizeF2 size) {
        int xNum = this.reader.readInt32();
        int xDenom = this.reader.readInt32();
        int yNum = this.reader.readInt32();
        int yDenom = this.reader.readInt32();
        if (yDenom != 0 && xDenom != 0) {
            float newXe = size.getWidth() * xNum / xDenom;
            float newRr = size.getHeight() * yNum / yDenom;
            return new SizeF2(newXe, newRr);
        } else {
            throw new InvalidOperationException("Invalid scale values.");
        }
    }

    private void drawTextDefault() {
        this.drawTextRecord();
    }

    /**
     * Reads one text entry: start point, character count, a skipped int, flags, a skipped
     * rectangle and int, then the characters. A count of 0 returns before the flags are read. With
     * flag 0x80 the string goes through reorderRightToLeft and the start x is reduced by the
     * measured width minus the reference width. For example, x 100, measured 80 and reference 60
     * give x 80.
     */
    private void drawText(RectangleF2 reference) {
        PointF2 textOffset = this.reader.readPoint().copy();
        int textLength = this.reader.readInt32();
        if (textLength == 0) {
            return;
        }
        this.reader.readInt32();

        int flags = this.reader.readInt32();
        this.reader.readRectangle();
        this.reader.readInt32();

        // Flag 0x10: the text is stored as glyph indices.
        String text;
        if ((flags & 0x10) != 0) {
            text = decodeGlyphs(this.reader.readGlyphIndices(textLength));
        } else {
            text = this.reader.readString(textLength);
        }

        if ((flags & 0x80) != 0) {
            text = this.reorderRightToLeft(text);
            SizeF2 size = this.getDeviceContext().measureString(text).copy();
            float width = size.getWidth();
            textOffset.setX(textOffset.getX() - (width - reference.getWidth()));
        }
        this.sink.drawNamedText(textOffset.copy(), text, null);
    }

    /**
     * Maps each glyph index to a character through the current font's glyph map, and the char cast
     * keeps only the low 16 bits of each code. If there is no current font, typeface or map it
     * returns an empty string, and drawText passes that empty string on.
     */
    private String decodeGlyphs(int[] glyphs) {
        if (this.getDeviceContext().getCurrentFont() != null && this.getDeviceContext().getCurrentFont().getTypeface() != null && this.getDeviceContext().getCurrentFont().getTypeface().getGlyphMap() != null) {
            GlyphCharMap map = this.getDeviceContext().getCurrentFont().getTypeface().getGlyphMap();
            TextBuilder2 builder = new TextBuilder2(glyphs.length);
            int[] glyphArray = glyphs;
            int count = glyphs.length;

            for (int index = 0; index < count; ++index) {
                int glyph = glyphArray[index];
                char ch = (char) map.getByGlyphIndex(glyph).getCharCode();
                builder.append(ch);
            }

            return builder.toString();
        } else {
            return StringHelper.EMPTY;
        }
    }

    /**
     * Types 83 and 84 read the bounds, skip an int and two floats, then read one text entry
     * positioned against those bounds.
     */
    private void drawTextRecord() {
        RectangleF2 bounds = this.reader.readRectangle().copy();
        this.reader.readInt32();
        this.reader.readSingle();
        this.reader.readSingle();
        this.drawText(bounds.copy());
    }

    private void drawTextRepeat() {
        this.drawRepeatedText();
    }

    /**
     * Types 96 and 97 use the same header as drawTextRecord plus a count. That many text entries
     * follow back to back, each positioned against its own copy of the bounds, and a count of 0 or
     * less draws nothing.
     */
    private void drawRepeatedText() {
        RectangleF2 bounds = this.reader.readRectangle().copy();
        this.reader.readInt32();
        this.reader.readSingle();
        this.reader.readSingle();
        int count = this.reader.readInt32();

        for (int i = 0; i < count; ++i) {
            this.drawText(bounds.copy());
        }

    }

    private void drawRectangleRecord() {
        RectangleF2 rect = this.reader.readRectangle().copy();
        SizeF2 size = this.reader.readSize().copy();
        this.sink.drawScaledBounds(rect.copy(), size.copy());
    }

    private void setTextRecord() {
        PointF2 point = this.reader.readPoint().copy();
        ArgbColor color = this.reader.readColor();
        this.sink.drawObjectWithFont(point.copy(), color);
    }

    // Returns the points with one extra leading slot, filled from the path recorder.
    private PointF2[] copyObjectArray(PointF2[] objects) {
        PointF2[] result = (PointF2[]) ((PointF2[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.getType(PointF2.class), objects.length + 1)));
        this.getPathRecorder().copyTo(result[0]);
        // Copies the input starting at index 1, so three points p0, p1, p2 give [current, p0, p1,
        // p2].
        SystemArray.wrap((Object) objects).copyTo(SystemArray.wrap((Object) result), 1);
        return result;
    }

    /**
     * Sends a point list to drawObjectList. An empty list draws nothing and leaves the current
     * point unchanged. With bit 2, the list starts at the current point and the current point
     * moves to the list's last point, so consecutive records join up.
     */
    private void drawArcs(int flag) {
        this.reader.readRectangle();

        PointF2[] arcs;

        if (isFlagOne(flag)) {
            arcs = this.reader.readCountedPoints16();
        } else {
            arcs = this.reader.readCountedPoints();
        }

        if (arcs.length < 1) {
            return;
        }

        if (isFlagTwo(flag)) {
            arcs = this.copyObjectArray(arcs);
            this.sink.drawObjectList(arcs);
            this.setCurrentPoint(arcs[arcs.length - 1].copy());
        } else {
            this.sink.drawObjectList(arcs);
        }

    }

    /**
     * Uses the same reading and current-point rules as drawArcs, but the points go to the sink's
     * drawObjectArray.
     */
    private void drawObjects(int flag) {
        this.reader.readRectangle();

        PointF2[] objects;
        if (isFlagOne(flag)) {
            objects = this.reader.readCountedPoints16();
        } else {
            objects = this.reader.readCountedPoints();
        }

        if (objects.length < 1) {
            return;
        }

        if (isFlagTwo(flag)) {
            objects = this.copyObjectArray(objects);
            this.sink.drawObjectArray(objects);
            this.setCurrentPoint(objects[objects.length - 1].copy());
        } else {
            this.sink.drawObjectArray(objects);
        }

    }

    /**
     * Hands every point group to drawPolyObjectGroups. Only bit 1 matters here, and the current
     * point is untouched.
     */
    private void drawPolyPolygons(int flag) {
        this.reader.readRectangle();
        PointF2[][] polygons;
        if (isFlagOne(flag)) {
            polygons = this.reader.readPolyPoints16();
        } else {
            polygons = this.reader.readPolyPoints();
        }

        this.sink.drawPolyObjectGroups(polygons);
    }

    /**
     * Unlike drawObjects, an empty list is still passed to the sink, and the current point is
     * never read or moved.
     */
    private void drawObjectArray(int flag) {
        this.reader.readRectangle();
        PointF2[] objects;

        if (isFlagOne(flag)) {
            objects = this.reader.readCountedPoints16();
        } else {
            objects = this.reader.readCountedPoints();
        }

        this.sink.drawPolyObjectList(objects);
    }

    /**
     * Works like drawPolyPolygons but sends the groups to drawPolyObjects.
     */
    private void drawPolyPath(int flag) {
        this.reader.readRectangle();

        if (isFlagOne(flag)) {
            this.sink.drawPolyObjects(this.reader.readPolyPoints16());
        } else {
            this.sink.drawPolyObjects(this.reader.readPolyPoints());
        }
    }

    /**
     * Types 56 and 92 read a point count, the points and one type per point. The walk goes only as
     * far as the shortest of the three, so short arrays cannot be overrun. Each pass handles an
     * optional move, an optional line and an optional curve in that order. If none applies, the
     * index still advances, so the loop always ends.
     */
    private void drawPolyPathObjects(int flag) {
        this.reader.readRectangle();
        int nCount = this.reader.readInt32();

        PointF2[] points;
        if (isFlagOne(flag)) {
            points = this.reader.readPoints16(nCount);
        } else {
            points = this.reader.readPoints(nCount);
        }

        // Each point has a type byte: bit 1 ends the figure, 2 draws to the point,
        // 4 marks a curve whose points are this one and the next two, 6 moves to the point.
        int[] optypes = this.reader.readPointTypes(nCount);
        int count = Math.min(nCount, Math.min(points.length, optypes.length));
        int i = 0;

        while (i < count) {
            int start = i;
            if ((optypes[i] & 6) == 6) {
                this.setCurrentPoint(points[i].copy());
                ++i;
                if (i >= count) {
                    return;
                }
            }

            if ((optypes[i] & 2) == 2) {
                this.sink.drawObject(points[i].copy());
                this.setCurrentPoint(points[i].copy());
                // Bit 1 on a line end point ends processing of the record, and no later points are
                // drawn.
                if ((optypes[i] & 1) == 1) {
                    return;
                }

                ++i;
                if (i >= count) {
                    return;
                }
            }

            if ((optypes[i] & 4) == 4) {
                // A curve needs this point and two more, and with fewer left the record ends.
                // Types [6, 2, 4, 4, 4] run as: move to p0, line to p1, then a curve from p1
                // through p2 and p3 to p4.
                if (i + 2 >= count) {
                    return;
                }
                PointF2[] bezierPoints = (PointF2[]) (
                        (PointF2[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.getType(PointF2.class), 4))
                );
                // The curve's first point comes from the path recorder, which holds the point set
                // by the preceding move, line or curve.
                this.getPathRecorder().copyTo(bezierPoints[0]);
                points[i].copyTo(bezierPoints[1]);
                ++i;
                points[i].copyTo(bezierPoints[2]);
                ++i;
                points[i].copyTo(bezierPoints[3]);
                this.sink.drawObjectArray(bezierPoints);
                this.setCurrentPoint(points[i].copy());
                if ((optypes[i] & 1) == 1) {
                    return;
                }
                ++i;
            }

            // A point whose type has neither bit 2 nor bit 4 set is skipped here.
            if (i == start) {
                ++i;
            }
        }
    }

    /**
     * Types 45 and 55 send the bounds and two points to drawBounds. Type 55 also makes the second
     * point the current point.
     */
    private void drawTriangleObjects(int flag) {
        RectangleF2 bounds = this.reader.readRectangle().copy();
        PointF2 fillOffset = this.reader.readPoint().copy();
        PointF2 fillEnd = this.reader.readPoint().copy();
        this.sink.drawBounds(bounds.copy(), fillOffset.copy(), fillEnd.copy());
        if ((flag & 2) == 2) {
            this.setCurrentPoint(fillEnd.copy());
        }

    }

    /**
     * Type 42 keeps the corner and takes the absolute width and height, so (10, 20, -5, 8) becomes
     * (10, 20, 5, 8).
     */
    private void drawRectangleRecordNormalized() {
        RectangleF2 rect = this.reader.readRectangle().copy();
        RectangleF2 nRect = new RectangleF2(rect.getX(), rect.getY(), MathUtil.abs(rect.getWidth()), MathUtil.abs(rect.getHeight()));
        this.sink.drawClippedRegion(nRect.copy());
    }

    /**
     * Type 46 sends the bounds and two points to drawMaskedBitmapRaster, and type 47 sends the
     * same fields to fillMaskedBitmap. Neither moves the current point.
     */
    private void drawEllipseRecord() {
        RectangleF2 bounds = this.reader.readRectangle().copy();
        PointF2 fillOffset = this.reader.readPoint().copy();
        PointF2 fillEnd = this.reader.readPoint().copy();
        this.sink.drawMaskedBitmapRaster(bounds.copy(), fillOffset.copy(), fillEnd.copy());
    }

    private void drawLineRecord() {
        RectangleF2 bounds = this.reader.readRectangle().copy();
        PointF2 fillOffset = this.reader.readPoint().copy();
        PointF2 fillEnd = this.reader.readPoint().copy();
        this.sink.fillMaskedBitmap(bounds.copy(), fillOffset.copy(), fillEnd.copy());
    }

    /**
     * Types 39, 93 and 94 read a BlockRecord and hand it to playRecord. Type 39 uses read, while
     * 93 and 94 use readExtended.
     */
    private void pushPathState() {
        BlockRecord record = new BlockRecord();
        record.read(this.reader);
        this.playRecord(record);
    }

    private void popPathState() {
        BlockRecord record = new BlockRecord();
        record.readExtended(this.reader);
        this.playRecord(record);
    }

    private void popPathStateDefault() {
        this.popPathState();
    }

    /**
     * Types 82, 38, 95 and 49 follow the same pattern with WmfFont, WmfPen and EntryTable objects.
     * Type 95 reads its pen with readExtended.
     */
    private void pushRegionState() {
        WmfFont matrix = new WmfFont();
        matrix.read(this.reader);
        this.playRecord(matrix);
    }

    private void pushMatrixState() {
        WmfPen matrix = new WmfPen();
        matrix.read(this.reader);
        this.playRecord(matrix);
    }

    private void popMatrixState() {
        WmfPen matrix = new WmfPen();
        matrix.readExtended(this.reader);
        this.playRecord(matrix);
    }

    private void pushFontState() {
        EntryTable matrix = new EntryTable();
        matrix.read(this.reader);
        this.playRecord(matrix);
    }

    // Bit 1 selects the short point encoding.
    private static boolean isFlagOne(int flag) {
        return (flag & 1) == 1;
    }

    // Bit 2 continues the figure from the current point.
    private static boolean isFlagTwo(int flag) {
        return (flag & 2) == 2;
    }
}
