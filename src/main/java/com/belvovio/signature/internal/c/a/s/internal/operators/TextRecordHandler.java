/*
 * Computes where a text-output record would fall on the page and returns that area as a clip
 * region, without drawing anything. decode tests option bits in the record's getSize value, picks
 * a start point, decodes the bytes with the brush's charset and gets a box from computeTextBox.
 * computeTextBox applies the alignment bits and measures the text with measureTextWidth and
 * graphics.measureString. The box is then widened for a negative left bearing, optionally clipped
 * to the record's own bounds and rotated by the escapement.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.TextOutHandler;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.core.api.slides.internal.records.BufferRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TextRecordHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        BufferRecord bufferRecord = (BufferRecord)record;
        // When bit 2 of getSize is set, the header bounds are returned as given and no brush is
        // needed.
        if ((bufferRecord.getSize() & 2) > 0) {
            return new ClipRegion(bufferRecord.getHeader().getBounds().copy());
        }

        // Without a brush there is no charset to decode with and no font to measure, so the region
        // is empty.
        if (context.getBrush() == null) {
            return ClipRegion.createEmpty();
        }

        StringFormat2 format = new StringFormat2();
        if ((bufferRecord.getSize() & 0x80) > 0) {
            format.setFormatFlags(format.getFormatFlags() | 1);
        }

        if ((bufferRecord.getSize() & 0x800) > 0) {
            format.setMeasure(CultureInfo2.getCurrentCulture().getLcid(), 2);
        }

        if ((bufferRecord.getSize() & 0x400) > 0) {
            format.setMeasure(CultureInfo2.getInvariantCulture().getLcid(), 1);
        }

        // The start point defaults to getFlags as x and getType as y. When bit 1 of the low 16
        // alignment bits is set, the context's current position is used instead.
        float x = bufferRecord.getFlags();
        float y = bufferRecord.getType();
        if (((context.getTextAlignment() & 0xFFFF) & 1) == 1) {
            x = context.getCurrentPosition().getX();
            y = context.getCurrentPosition().getY();
        }

        PointF2 point = new PointF2(x, y);

        String text = TextOutHandler.charsetToEncoding(context.getBrush().getCharset())
                .getString(bufferRecord.getData(), 0, bufferRecord.getCount());

        TextFont fontItem = context.getBrush().getTextFont();
        TrueTypeFont font = context.getBrush().getFont();
        RectangleF2 target = new RectangleF2();
        // The saved state is restored only inside the escapement branch, after resetTransform.
        GraphicsState state = graphics.save();

        // When bit 4 is set, target takes the header bounds and is used for clipping below.
        if ((bufferRecord.getSize() & 4) > 0) {
            RectangleF2.fromRectangle(bufferRecord.getHeader().getBounds()).copyTo(target);
        }

        RectangleF2 rect = computeTextBox(point.copy(), text, font, fontItem, bufferRecord.getIndices(), graphics, context).copy();
        float scale = 0;
        // scale is the first glyph's left bearing converted to the item's size and multiplied by
        // getFontScale. Empty text keeps it at 0.
        if (!StringHelper.isNullOrEmpty(text)) {
            scale = font.scaleToSize((float)font.getCharMap().getGlyph(text.charAt(0)).getLeftBearing(), fontItem.getSize());
            scale *= getFontScale(context);
        }

        // Only a negative bearing survives, so the box grows only to the left. For example, scale
        // -1.5 on a box at x 10 with width 40 gives x 8.5 and width 41.5, and the right edge stays
        // at 50.
        if (scale > 0) {
            scale = 0;
        }

        RectangleF2 extractRect = new RectangleF2(rect.getX() + scale, rect.getY(), rect.getWidth() - scale, rect.getHeight());
        if ((bufferRecord.getSize() & 4) > 0) {
            RectangleF2.intersect(extractRect.copy(), target.copy()).copyTo(extractRect);
        }

        // rotate the bounds by the escapement, given in tenths of a degree
        if (context.getBrush().getEscapement() != 0) {
            // The box is rotated by the negated escapement about the start point, so an escapement
            // of 450 turns it by -45 degrees.
            Matrix2 m = new Matrix2();
            m.rotateAt(-context.getBrush().getEscapement() / 10f, point.copy());
            ClipBounds clip = new ClipBounds(extractRect.copy());
            clip.transform(m);
            graphics.resetTransform();
            clip.getBounds(graphics).copyTo(extractRect);
            graphics.restore(state);
        }

        return new ClipRegion(Rectangle2.fromRectangleF(extractRect.copy()).copy());
    }

    /**
     * Sets y from the alignment bits. With both 0x18 bits set, y drops by the scaled line gap;
     * with only bit 8 set, it drops by the scaled total height. x moves left by half the width
     * when both bits of 6 are set, or by the full width when only bit 2 is set. For example, width
     * 40 at x 100 gives x 80 with alignment 6 and x 60 with alignment 2. The height comes from
     * measureString with unbounded width.
     */
    private static RectangleF2 computeTextBox(PointF2 location, String text, TrueTypeFont font, TextFont fontItem,
                                              short[] indices, GraphicsContext graphics, WmfDeviceContext context) {
        float x = location.getX();
        float y = location.getY();
        // The combined 0x18 test must come first, because any value that passes it also has bit 8
        // set.
        if (((context.getTextAlignment() & 0xFFFF) & 0x18) == 0x18) {
            y -= font.scaleToSize((float)font.getLineGap(), fontItem.getSize());
        } else if (((context.getTextAlignment() & 0xFFFF) & 8) == 8) {
            y -= font.scaleToSize((float)font.getTotalHeight(), fontItem.getSize());
        }

        float width = measureTextWidth(text, indices, font, fontItem, graphics, context);
        if (((context.getTextAlignment() & 0xFFFF) & 6) == 6) {
            x -= width / 2;
        } else if (((context.getTextAlignment() & 0xFFFF) & 2) == 2) {
            x -= width;
        }

        float height = graphics.measureString(text, fontItem, Integer.MAX_VALUE,
                StringFormat2.createGenericTypographic()).getHeight();

        return new RectangleF2(x, y, width, height);
    }

    /**
     * Returns 1 unless the context is not placeable and its brush has a non-empty face name. In
     * that case it returns element 3 divided by element 0 of the computed matrix. This is float
     * division, so a zero element 0 gives infinity or NaN rather than an exception.
     */
    public static float getFontScale(WmfDeviceContext context) {
        float scale = 1;
        if (!context.isPlaceable() && context.getBrush() != null
                && !StringHelper.isNullOrEmpty(context.getBrush().getFaceName())) {
            Matrix2 matrix = context.computeMatrix();
            scale = matrix.getElements()[3] / matrix.getElements()[0];
        }

        return scale;
    }

    /**
     * With indices, each character's advance is read at its byte offset in the encoded text. xA
     * tracks the furthest right edge, which is the pen position plus the larger of the advance and
     * the scaled glyph width; xB stays 0. For example, advances 10 and 10 with glyph widths 8 and
     * 12 give 10, then 10+12, for a width of 22.
     */
    private static float measureTextWidth(String text, short[] indices, TrueTypeFont font,
                                          TextFont fontItem, GraphicsContext graphics, WmfDeviceContext context) {
        float width = 0;
        if (indices != null) {
            float xA = 0;
            float xB = 0;
            float x = 0;

            // indices are stepped by the encoded byte count of each character
            for (int i = 0, offset = 0; i < text.length(); offset += TextOutHandler.charsetToEncoding(context.getBrush().getCharset())
                    .getByteCount(CharHelper.charToString(text.charAt(i))), i++) {
                xA = MathUtil.max(xA, x + MathUtil.max(indices[offset], font.measureChar(text.charAt(i), fontItem.getSize()) * getFontScale(context)));
                x += indices[offset];
            }

            width = xA - xB;
        } else {
            // Without indices the whole string is measured and scaled. A nonzero getFontSize, read
            // as degrees, adds the item size times its tangent, so size 20 at 45 degrees adds 20.
            width += font.measureString(text, fontItem.getSize()) * getFontScale(context);
            if (MathUtil.abs(font.getFontSize()) > 0) {
                double angle = MathUtil.abs(font.getFontSize()) * Math.PI / 180;
                width += (fontItem.getSize() * MathUtil.tan(angle));
            }
        }

        return width;
    }
}
