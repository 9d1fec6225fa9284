/*
 * Replays a stream of drawing records onto the inherited handler and graphics state. render moves
 * the stream to the header offset and reads each record's 8-byte prefix, a function code and a
 * byte size, then passes the code to dispatchOperator. dispatchOperator calls one method per code,
 * and each method reads its operands from the shared MetafileReader in a fixed order. Those
 * methods forward geometry, text, bitmaps, regions and clip changes to the handler, or update the
 * state and object table from MetafileRenderer. After each record the stream jumps to the record's
 * declared end, so records are read in sequence.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphMap;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.regions.RegionDataReader;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * OperatorExecutor - Renders a metafile stream using simple GDI-like operator commands.
 */
public class OperatorExecutor extends MetafileRenderer {

    /**
     * Net count of state pushes minus pops; it goes up after stackPush and down before stackPop.
     */
    private int stackDepth;
    /**
     * Reader over the header stream, created anew by render; every record method reads through it,
     * so it only exists once render has started.
     */
    private MetafileReader operands;

    @Override
    protected void render() {
        Stream stream = getHeader().getStream();
        // Records start at the header's offset rather than at stream position zero.
        stream.setPosition(getHeader().getOffset());
        operands = new MetafileReader(stream);

        // A record needs at least 8 bytes for its code and size; with length 100 and position 93,
        // 93 + 8 = 101 exceeds 100, so the loop stops.
        while (stream.getPosition() < stream.getLength()
                && stream.getPosition() + 8 <= stream.getLength()) {
            // The start is taken before the prefix is read, so functionSize covers the prefix
            // itself: a record at 40 with size 20 ends at 60.
            int operatorStart = (int) stream.getPosition();
            int function = operands.readInt();
            int functionSize = operands.readInt();

            // Codes 0 and 0x0E return false and end rendering; unknown codes return true and are
            // skipped through the size jump below.
            if (!dispatchOperator(function)) {
                break;
            }

            // Advance to the next operator record.
            int expectedEnd = operatorStart + functionSize;
            // A zero or negative size, or one large enough to overflow the int sum, gives an end
            // at or before the start; stopping avoids rereading the same record forever, e.g.
            // start 40 with size 0 gives end 40.
            if (expectedEnd <= operatorStart) {
                break;
            }
            // Re-aligning to the declared end covers methods that read fewer bytes than the record
            // holds, or more.
            if (stream.getPosition() != expectedEnd) {
                stream.setPosition(expectedEnd);
            }
        }
    }

    /**
     * Maps a function code to its reader; the flags passed to the point methods use bit 0 for
     * 16-bit point arrays and bit 1 for drawing from the current point, so 0x58 calls
     * polyBezier(3) with both.
     */
    private boolean dispatchOperator(int function) {
        switch (function) {
            case 0:
                return false;
            case 0x02:
                polyBezier(0);
                return true;
            case 0x03:
                polygon(0);
                return true;
            case 0x04:
                polyLine(0);
                return true;
            case 0x05:
                polyBezier(2);
                return true;
            case 0x06:
                polyLine(2);
                return true;
            case 0x07:
                polyPolyline(0);
                return true;
            case 0x08:
                polyPolygon(0);
                return true;
            case 0x09:
                setWindowExtent(operands.readSize().toSizeF());
                return true;
            case 0x0A:
                setWindowOrigin(operands.readPoint().toFloatPoint());
                return true;
            case 0x0B:
                setViewportExtent(operands.readSize().toSizeF());
                return true;
            case 0x0C:
                setViewportOrigin(operands.readPoint().toFloatPoint());
                return true;
            case 0x0E:
                return false;
            case 0x0F:
                setPixel();
                return true;
            case 0x11:
                setMapMode(operands.readInt());
                return true;
            case 0x12:
                setBackgroundMode(operands.readInt());
                return true;
            case 0x13:
                setPolyFillMode();
                return true;
            case 0x14:
                setRop2();
                return true;
            case 0x15:
                setStretchBltMode();
                return true;
            case 0x16:
                setTextAlign(operands.readInt());
                return true;
            case 0x18:
                setTextColor(operands.readColor());
                return true;
            case 0x19:
                setBackgroundColor(operands.readColor());
                return true;
            case 0x1A:
                offsetClipRegion(operands.readSize().toSizeF());
                return true;
            case 0x1B:
                moveTo(operands.readPoint().toFloatPoint());
                return true;
            case 0x1C:
                setMetaRegion();
                return true;
            case 0x1D:
                excludeClipRect(operands.readRectangle().toRectangle());
                return true;
            case 0x1E:
                intersectClipRect(operands.readRectangle().toRectangle());
                return true;
            case 0x1F:
                // Both scaling codes read four ratio operands through scaleExtent, multiply the
                // current viewport or window extent by them and apply the result as an integer
                // size.
                applyViewportExtent(scaleExtent(getViewport().getExtent().toSizeF()).toSize());
                return true;
            case 0x20:
                applyWindowExtent(scaleExtent(getState().getWindow().getExtent().toSizeF()).toSize());
                return true;
            case 0x21:
                // The depth changes after a push but before a pop, so it tracks the stack as it
                // will be once each call finishes.
                stackPush();
                stackDepth++;
                return true;
            case 0x22:
                stackDepth--;
                stackPop();
                return true;
            case 0x23:
                setWorldTransform();
                return true;
            case 0x24:
                modifyWorldTransform();
                return true;
            case 0x25:
                selectObject(operands.readInt());
                return true;
            case 0x26:
                createPen();
                return true;
            case 0x27:
                createBrushIndirect();
                return true;
            case 0x28:
                deleteObject(operands.readInt());
                return true;
            case 0x2A:
                ellipse();
                return true;
            case 0x2B:
                drawRectangle(operands.readRectangle().toRectangle());
                return true;
            case 0x2C:
                roundRect();
                return true;
            case 0x2D:
                arc(0);
                return true;
            case 0x2E:
                chord();
                return true;
            case 0x2F:
                pie();
                return true;
            case 0x31:
                createPalette();
                return true;
            case 0x36:
                lineTo(operands.readPoint().toFloatPoint());
                return true;
            case 0x37:
                arc(2);
                return true;
            case 0x38:
                polyDraw(0);
                return true;
            case 0x3B:
                beginPath();
                return true;
            case 0x3C:
                endPath();
                return true;
            case 0x3D:
                closeFigure();
                return true;
            case 0x3E:
                fillPath();
                return true;
            case 0x3F:
                strokeAndFillPath();
                return true;
            case 0x40:
                strokePath();
                return true;
            case 0x43:
                selectClipPath();
                return true;
            case 0x47:
                fillRegion();
                return true;
            case 0x48:
                frameRegion();
                return true;
            case 0x49:
                invertRegion();
                return true;
            case 0x4A:
                paintRegion();
                return true;
            case 0x4B:
                extSelectClipRegion();
                return true;
            case 0x4C:
                bitBlt();
                return true;
            case 0x4D:
                stretchBlt();
                return true;
            case 0x51:
                stretchDibits();
                return true;
            case 0x52:
                createFont();
                return true;
            case 0x53:
                extTextOutA();
                return true;
            case 0x54:
                extTextOutW();
                return true;
            case 0x55:
                polyBezier(1);
                return true;
            case 0x56:
                polygon(1);
                return true;
            case 0x57:
                polyLine(1);
                return true;
            case 0x58:
                polyBezier(3);
                return true;
            case 0x59:
                polyLine(3);
                return true;
            case 0x5A:
                polyPolyline(1);
                return true;
            case 0x5B:
                polyPolygon(1);
                return true;
            case 0x5C:
                polyDraw(1);
                return true;
            case 0x5D:
                createMonoBrush();
                return true;
            case 0x5E:
                createDibPatternBrush();
                return true;
            case 0x5F:
                extCreatePen();
                return true;
            case 0x60:
                polyTextOutA();
                return true;
            case 0x61:
                polyTextOutW();
                return true;
            case 0x62:
                setIcmMode();
                return true;
            default:
                return true;
        }
    }

    /**
     * Reads the fields in record order: bounds (discarded), destination origin, source rectangle,
     * three ints of which the middle one is the bitmap header size, the bits size, two skipped
     * ints, and the destination size last. With no bits the destination is only filled; otherwise
     * both rectangles are passed so the handler can map the source area onto the destination, e.g.
     * source 0,0,10,10 onto destination 5,5,20,20.
     */
    private void stretchDibits() {
        operands.readRectangle();
        int destX = operands.readInt();
        int destY = operands.readInt();
        int srcX = operands.readInt();
        int srcY = operands.readInt();
        int srcWidth = operands.readInt();
        int srcHeight = operands.readInt();
        operands.readInt();
        int headerSize = operands.readInt();
        operands.readInt();
        int bitsSize = operands.readInt();
        operands.readInt();
        operands.readInt();
        int destWidth = operands.readInt();
        int destHeight = operands.readInt();

        Rectangle2 destBounds = new Rectangle2(destX, destY, destWidth, destHeight);
        if (bitsSize == 0) {
            handler.fillRectangle(destBounds.toRectF());
            return;
        }
        // The bitmap reader takes both sizes so it can consume the header and the pixel bits from
        // the same reader.
        byte[] bitmap = ImageHelper.readBitmapWithHeader(operands, headerSize, bitsSize);
        Rectangle2 srcBounds = new Rectangle2(srcX, srcY, srcWidth, srcHeight);
        handler.drawBitmap(srcBounds.toRectF(), destBounds.toRectF(), bitmap);
    }

    private void stretchBlt() {
        stretchBlt(true);
    }

    /**
     * Shared by bitBlt and stretchBlt; hasSrcSize tells whether the record carries its own source
     * width and height after the bitmap fields. Without them the destination size is reused, so
     * the source is taken at the same size as the destination.
     */
    private void stretchBlt(boolean hasSrcSize) {
        operands.readRectangle();
        int destX = operands.readInt();
        int destY = operands.readInt();
        int destWidth = operands.readInt();
        int destHeight = operands.readInt();
        int rasterOperation = operands.readInt();
        int srcX = operands.readInt();
        int srcY = operands.readInt();
        Matrix2 srcTransform = operands.readMatrix();
        DrColor color = operands.readColor();
        operands.readInt();
        operands.readInt();
        int headerSize = operands.readInt();
        operands.readInt();
        int bitsSize = operands.readInt();

        Rectangle2 destBounds = new Rectangle2(destX, destY, destWidth, destHeight);
        // In this branch the source size fields are never read; the record-end jump in render
        // skips them. One raster code only sets the inherited patInvertUsed flag, two fill the
        // destination, and any other code draws nothing.
        if (bitsSize == 0) {
            // Without bitmap data only some raster operations have a visible effect.
            switch (rasterOperation) {
                case 5898313:
                    patInvertUsed = true;
                    break;
                case 13369376:
                case 15728673:
                    handler.fillRectangle(destBounds.toRectF());
                    break;
                default:
                    break;
            }
            return;
        }
        // Read only here, after the bits size, because that is where they sit in the stretch
        // layout; bitBlt records lack them.
        int srcWidth = hasSrcSize ? operands.readInt() : destWidth;
        int srcHeight = hasSrcSize ? operands.readInt() : destHeight;
        byte[] bitmap = ImageHelper.readBitmapWithHeader(operands, headerSize, bitsSize);
        Rectangle2 srcBounds = new Rectangle2(srcX, srcY, srcWidth, srcHeight);
        // The source transform and colour read earlier travel with the raster code so the handler
        // can combine source, destination and brush.
        handler.drawBitmapWithRop(srcBounds.toRectF(), destBounds.toRectF(), srcTransform, color, rasterOperation, bitmap);
    }

    private void bitBlt() {
        stretchBlt(false);
    }

    private void setStretchBltMode() {
        // Stored only in state; no handler call follows, so it affects later drawing only through
        // the state.
        getState().setStretchBltMode(operands.readInt());
    }

    /**
     * Reads the matrix before the mode; the state combines them, and updateTransform then makes
     * the handler pick up the changed transform for the records that follow.
     */
    private void modifyWorldTransform() {
        Matrix2 matrix = operands.readMatrix();
        int mode = operands.readInt();
        getState().modifyWorldTransform(matrix, mode);
        handler.updateTransform();
    }

    /**
     * Replaces the world transform outright and, as in modifyWorldTransform, tells the handler to
     * refresh.
     */
    private void setWorldTransform() {
        Matrix2 matrix = operands.readMatrix();
        getState().setWorldTransform(matrix);
        handler.updateTransform();
    }

    private void beginPath() {
        handler.beginPath();
    }

    private void endPath() {
        handler.endPath();
    }

    private void closeFigure() {
        handler.closeFigure();
    }

    private void fillPath() {
        handler.fillPath();
    }

    private void strokePath() {
        handler.strokePath();
    }

    private void strokeAndFillPath() {
        handler.strokeAndFillPath();
    }

    private void setIcmMode() {
        getState().setIcmMode(operands.readInt());
    }

    /**
     * Reads bounds and a skipped int, then the brush index, then the region data, and fills the
     * region with the brush looked up by that index, with no stroke.
     */
    private void fillRegion() {
        operands.readRectangle();
        operands.readInt();
        int brushIndex = operands.readInt();
        MetafileRegion region = readRegion();
        handler.drawRegion(region, null, getState().getBrush(brushIndex));
    }

    /**
     * Outlines a region with a stroke built from the indexed brush and width, passing no fill.
     */
    private void frameRegion() {
        operands.readRectangle();
        operands.readInt();
        int brushIndex = operands.readInt();
        int width = operands.readInt();
        // This int is read only to keep the reader aligned on the region data that follows.
        operands.readInt();
        StrokeStyle style = new StrokeStyle(getState()
                .getBrush(brushIndex), width);
        MetafileRegion region = readRegion();
        handler.drawRegion(region, style, null);
    }

    /**
     * Draws the region with a black stroke and no fill.
     */
    private void invertRegion() {
        operands.readRectangle();
        operands.readInt();
        MetafileRegion region = readRegion();
        handler.drawRegion(region, new StrokeStyle(DrColor.BLACK), null);
    }

    /**
     * Fills the region with the currently selected brush rather than an indexed one.
     */
    private void paintRegion() {
        operands.readRectangle();
        operands.readInt();
        MetafileRegion region = readRegion();
        handler.drawRegion(region, null, getState().getSelectedBrush());
    }

    /**
     * Builds an empty region and lets it parse itself from the shared reader, leaving the reader
     * after the region data.
     */
    private MetafileRegion readRegion() {
        MetafileRegion region = new MetafileRegion();
        region.readFrom(operands);
        return region;
    }

    /**
     * Changes the clip between beginClipUpdate and the end of the method. Types 1 to 4 parse a
     * region and intersect, unite, xor or exclude it with the current clip. For type 5 a zero data
     * size clears the clip and any other size replaces it with the parsed region. Other types
     * parse the region but leave the clip unchanged.
     */
    private void extSelectClipRegion() {
        handler.beginClipUpdate();
        int dataSize = operands.readInt();
        int type = operands.readInt();
        if (type != 5) {
            Region2 region = RegionDataReader.read(operands);
            try {
                switch (type) {
                    case 1:
                        getState().getClip().intersect(region);
                        break;
                    case 2:
                        getState().getClip().union(region);
                        break;
                    case 3:
                        getState().getClip().xor(region);
                        break;
                    case 4:
                        getState().getClip().exclude(region);
                        break;
                    case 5:
                        getState().setClipRegion(region);
                        break;
                    default:
                        break;
                }
            } finally {
                // The parsed region is only combined into the clip, so it is disposed in finally
                // even if a combine step throws.
                if (region != null) {
                    region.dispose();
                }
            }
        } else if (dataSize == 0) {
            getState().setClipRegion((Region2) null);
        } else {
            // This region is handed to the state itself, so it is not disposed here.
            getState().setClipRegion(RegionDataReader.read(operands));
        }
    }

    private void selectClipPath() {
        int mode = operands.readInt();
        // The mode tells the handler how the current path combines with the clip.
        handler.selectClipPath(mode);
    }

    private void setMetaRegion() {
        // Clears the clip region in state.
        getState().setClipRegion((Region2) null);
    }

    private void setPolyFillMode() {
        // The handler gets the mode read back from state after storing, so both hold the same
        // value.
        getState().setPolyFillMode(operands.readInt());
        handler.setFillMode(getState().getPolyFillMode());
    }

    private void setRop2() {
        // The unsigned value is masked to its low 32 bits and narrowed to int, so 0xFFFFFFFF
        // becomes -1.
        getState().setRop2((int) (operands.readUInt() & 0xffffffffL));
    }

    /**
     * Reads x numerator, x denominator, y numerator, y denominator in that order; extent 200 by
     * 100 with 1/2 and 3/1 gives 100 by 300. A zero denominator throws after all four operands
     * have been read.
     */
    private SizeF2 scaleExtent(SizeF2 extent) {
        int xNumerator = operands.readInt();
        int xDenominator = operands.readInt();
        int yNumerator = operands.readInt();
        int yDenominator = operands.readInt();
        if (xDenominator != 0 && yDenominator != 0) {
            return new SizeF2(extent.getWidth() * xNumerator / xDenominator, extent.getHeight() * yNumerator / yDenominator);
        }
        throw new InvalidOperationException2("Invalid scale values.");
    }

    private void extTextOutA() {
        // Both text variants share one reader path; readString decides how the characters are
        // decoded.
        extTextOutW();
    }

    /**
     * Reads one text record: reference point, character count, a skipped int, options, a discarded
     * rectangle and a skipped int, then the text. A zero count returns after only the point and
     * count have been read. The text is drawn at the reference point converted to integer
     * coordinates.
     */
    private void drawTextRecord() {
        FloatPoint reference = operands.readPoint().toFloatPoint();
        int count = operands.readInt();
        if (count == 0) {
            return;
        }
        operands.readInt();
        int options = operands.readInt();
        operands.readRectangle().toRectangle();
        operands.readInt();
        String text;
        // The record holds glyph indices instead of characters.
        if ((options & 0x10) != 0) {
            // count is the number of 16-bit glyph indices here, and the number of characters in
            // the string branch.
            text = decodeGlyphs(operands.readUShortArray(count));
        } else {
            text = operands.readString(count);
        }
        handler.drawString(reference.toPoint(), text);
    }

    /**
     * Mapping glyph indices needs a selected font with font data and a glyph map; if any is
     * missing the text is empty, so drawString gets an empty string.
     */
    private String decodeGlyphs(int[] glyphIndices) {
        if (getState().getFont() != null && getState().getFont().getFontData() != null
                && getState().getFont().getFontData().getGlyphMap() != null) {
            GlyphMap glyphMap = getState().getFont().getFontData().getGlyphMap();
            TextBuilder2 builder = new TextBuilder2(glyphIndices.length);
            for (int glyphIndex : glyphIndices) {
                // Each index becomes one character, so the text has exactly as many characters as
                // there were indices.
                builder.append(glyphMap.getGlyph(glyphIndex).getCharacter());
            }
            return builder.toString();
        }
        return StringHelper.EMPTY;
    }

    /**
     * Skips the record bounds, an int and two floats, then reads exactly one text record.
     */
    private void extTextOutW() {
        operands.readRectangle().toRectangle();
        operands.readInt();
        operands.readFloat();
        operands.readFloat();
        drawTextRecord();
    }

    private void polyTextOutW() {
        // Both poly-text variants share one reader path.
        polyTextOutA();
    }

    /**
     * Skips the same header fields as extTextOutW, then reads count text records one after another
     * from the reader; a count of zero or less draws nothing.
     */
    private void polyTextOutA() {
        operands.readRectangle();
        operands.readInt();
        operands.readFloat();
        operands.readFloat();
        int count = operands.readInt();
        for (int i = 0; i < count; i++) {
            drawTextRecord();
        }
    }

    private void roundRect() {
        Rectangle2 rect = operands.readRectangle().toRectangle();
        SizeF2 corner = operands.readSize().toSizeF();
        // The corner size is passed as an integer size while the rectangle is passed as a float
        // rectangle.
        handler.roundRect(rect.toRectF(), corner.toSize());
    }

    private void setPixel() {
        FloatPoint point = operands.readPoint().toFloatPoint();
        DrColor color = operands.readColor();
        // The point is converted to integer coordinates before the pixel is set.
        handler.setPixel(point.toPoint(), color);
    }

    /**
     * Returns a new array one longer than the input, with a copy of the current position in slot 0
     * followed by the input references; current (5,5) with [(10,10),(20,0)] gives
     * [(5,5),(10,10),(20,0)].
     */
    private FloatPoint[] prependCurrentPoint(FloatPoint[] points) {
        FloatPoint[] result = ArrayHelper.createInstances(FloatPoint.class,
                points.length + 1);
        getCurrentPosition().copyTo(result[0]);
        System.arraycopy(points, 0, result, 1, points.length);
        return result;
    }

    /**
     * The flag bits choose between the 16-bit and the full point layout and decide whether drawing
     * starts from the current position.
     */
    private void polyLine(int flags) {
        operands.readRectangle();
        FloatPoint[] points;
        if (isFlagOne(flags)) {
            points = operands.readShortPointArray();
        } else {
            points = operands.readPointArray();
        }
        // An empty point list draws nothing and leaves the current position as it was.
        if (points.length < 1) {
            return;
        }
        // With flag two the line starts at the current position, which then moves to the last
        // point: the example in prependCurrentPoint ends at (20,0). Without it the current
        // position does not change.
        if (isFlagTwo(flags)) {
            FloatPoint[] extended = prependCurrentPoint(points);
            handler.polyline(extended);
            setCurrentPosition(extended[extended.length - 1].toPoint());
        } else {
            handler.polyline(points);
        }
    }

    /**
     * Works like polyLine but sends the points as Bezier curve points.
     */
    private void polyBezier(int flags) {
        operands.readRectangle();
        FloatPoint[] points;
        if (isFlagOne(flags)) {
            points = operands.readShortPointArray();
        } else {
            points = operands.readPointArray();
        }
        if (points.length < 1) {
            return;
        }
        // The current point becomes the first point of the curve, and the position then moves to
        // the final point.
        if (isFlagTwo(flags)) {
            FloatPoint[] extended = prependCurrentPoint(points);
            handler.polyBezier(extended);
            setCurrentPosition(extended[extended.length - 1].toPoint());
        } else {
            handler.polyBezier(points);
        }
    }

    private void polyPolyline(int flags) {
        operands.readRectangle();
        // Each inner array is drawn as its own polyline; the current position is not used or
        // changed.
        FloatPoint[][] paths = isFlagOne(flags) ? operands.readShortPolyPoints() : operands.readPolyPoints();
        handler.polyPolyline(paths);
    }

    private void polygon(int flags) {
        operands.readRectangle();
        // No empty check here; the point array goes to the handler whatever its length.
        FloatPoint[] points = isFlagOne(flags) ? operands.readShortPointArray() : operands.readPointArray();
        handler.polygon(points);
    }

    private void polyPolygon(int flags) {
        operands.readRectangle();
        if (isFlagOne(flags)) {
            handler.polyPolygon(operands.readShortPolyPoints());
        } else {
            handler.polyPolygon(operands.readPolyPoints());
        }
    }

    /**
     * Reads count points, then one tag byte per point, and walks the tags to issue move, line and
     * Bezier steps that all go through the current position.
     */
    private void polyDraw(int flags) {
        operands.readRectangle();
        int count = operands.readInt();
        Stream stream = getHeader().getStream();
        // The count must be positive and no larger than the bytes left in the stream: with 10
        // bytes left, a count of 20 returns at once.
        if (count <= 0 || count > stream.getLength() - stream.getPosition()) {
            return;
        }
        FloatPoint[] points;
        if (isFlagOne(flags)) {
            points = operands.readShortPoints(count);
        } else {
            points = operands.readPoints(count);
        }
        int[] tags = operands.readByteArray(count);

        int n = 0;
        do {
            int start = n;
            // A tag with both 0x02 and 0x04 set moves the current position without drawing; this
            // test comes first because those bits would also match the line and Bezier tests
            // below.
            if ((tags[n] & 0x06) == 0x06) {
                setCurrentPosition(points[n].toPoint());
                n++;
                if (n >= count) {
                    return;
                }
            }
            // A line goes to the point and the current position follows it; bit 0x01 on that tag
            // ends the record.
            if ((tags[n] & 0x02) == 0x02) {
                handler.lineTo(points[n].toPoint());
                setCurrentPosition(points[n].toPoint());
                if ((tags[n] & 0x01) == 0x01) {
                    return;
                }
                n++;
                if (n >= count) {
                    return;
                }
            }
            // A Bezier needs three more points starting at n: with count 5 and n 3, 3 + 2 >= 5, so
            // the record stops. The current position is used as the first control point.
            if ((tags[n] & 0x04) == 0x04) {
                if (n + 2 >= count) {
                    return;
                }
                FloatPoint[] bezier = ArrayHelper.createInstances(FloatPoint.class,
                        4);
                getCurrentPosition().copyTo(bezier[0]);
                points[n].copyTo(bezier[1]);
                n++;
                points[n].copyTo(bezier[2]);
                n++;
                points[n].copyTo(bezier[3]);
                handler.polyBezier(bezier);
                setCurrentPosition(points[n].toPoint());
                // Bit 0x01 on the end point of the curve ends the record.
                if ((tags[n] & 0x01) == 0x01) {
                    return;
                }
                n++;
            }
            // If no tag test moved n, e.g. a tag of 0x00, stopping here prevents an endless loop.
            if (n == start) {
                return;
            }
        } while (n < count);
    }

    private void arc(int flags) {
        Rectangle2 rect = operands.readRectangle().toRectangle();
        FloatPoint start = operands.readPoint().toFloatPoint();
        FloatPoint end = operands.readPoint().toFloatPoint();
        handler.arc(rect.toRectF(), start.toPoint(), end.toPoint());
        // Only the 0x37 code passes flag 0x02, so only that arc moves the current position to its
        // end point.
        if ((flags & 0x02) == 0x02) {
            setCurrentPosition(end.toPoint());
        }
    }

    private void ellipse() {
        Rectangle2 rect = operands.readRectangle().toRectangle();
        // Negative sizes are made positive while left and top stay put: left 10 with width -4
        // becomes left 10 with width 4.
        Rectangle2 normalized = new Rectangle2(rect.getLeft(), rect.getTop(),
                Math.abs(rect.getWidth()), Math.abs(rect.getHeight()));
        handler.ellipse(normalized.toRectF());
    }

    private void chord() {
        Rectangle2 rect = operands.readRectangle().toRectangle();
        FloatPoint start = operands.readPoint().toFloatPoint();
        FloatPoint end = operands.readPoint().toFloatPoint();
        // Start and end points are converted to integer points, as in arc and pie.
        handler.chord(rect.toRectF(), start.toPoint(), end.toPoint());
    }

    private void pie() {
        Rectangle2 rect = operands.readRectangle().toRectangle();
        FloatPoint start = operands.readPoint().toFloatPoint();
        FloatPoint end = operands.readPoint().toFloatPoint();
        handler.pie(rect.toRectF(), start.toPoint(), end.toPoint());
    }

    /**
     * Parses a brush in the basic layout and registers it with addObject, so a later selectObject
     * can refer to it by index.
     */
    private void createBrushIndirect() {
        MetafileBrush brush = new MetafileBrush();
        brush.readFrom(operands);
        addObject(brush);
    }

    private void createDibPatternBrush() {
        MetafileBrush brush = new MetafileBrush();
        // Parses the extended brush layout, which createMonoBrush also uses.
        brush.readExtended(operands);
        addObject(brush);
    }

    private void createMonoBrush() {
        createDibPatternBrush();
    }

    private void createFont() {
        MetafileFont font = new MetafileFont();
        // Registers the parsed font so a later selectObject can make it the current font used by
        // decodeGlyphs.
        font.readFrom(operands);
        addObject(font);
    }

    private void createPen() {
        MetafilePen pen = new MetafilePen();
        // The basic pen layout; extCreatePen reads the extended layout into the same pen type.
        pen.readFrom(operands);
        addObject(pen);
    }

    private void extCreatePen() {
        MetafilePen pen = new MetafilePen();
        pen.readExtended(operands);
        addObject(pen);
    }

    private void createPalette() {
        MetafilePalette palette = new MetafilePalette();
        // Registers the palette through addObject like the other created objects.
        palette.readFrom(operands);
        addObject(palette);
    }

    /**
     * Bit 0 of the flags selects 16-bit point arrays; for example, flags 1 and 3 have it, flags 0
     * and 2 do not.
     */
    private static boolean isFlagOne(int flags) {
        return (flags & 0x01) == 0x01;
    }

    /**
     * Bit 1 of the flags selects drawing from the current position and updating it afterwards; for
     * example, flags 2 and 3 have it.
     */
    private static boolean isFlagTwo(int flags) {
        return (flags & 0x02) == 0x02;
    }
}
