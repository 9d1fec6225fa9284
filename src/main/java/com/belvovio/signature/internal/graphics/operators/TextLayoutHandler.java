/*
 * Computes the area covered by a text record and returns it as a clip region. decode takes the
 * start point, string and fonts from the record and the context's brush, then asks layoutText for
 * an aligned box. layoutText calls measureWidth for the width. decode then widens the box for a
 * negative first advance and rotates it when the brush has an escapement. The graphics state is
 * saved first and restored last, so the rotation does not carry over to later records.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.StringRecord;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.common.adapter.shared.ms.System.MathUtil;
import com.belvovio.signature.internal.common.adapter.shared.ms.System.StringHelper;

public class TextLayoutHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        StringRecord rr = (StringRecord) record;
        // With no brush there is no font to measure with, so the record yields an empty region.
        if (context.getBrush() == null) {
            return ClipRegion.createEmpty();
        }

        // The record's capacity and flags fields serve as the x and y of the text's start point.
        PointF2 pt = new PointF2(rr.getCapacity(), rr.getFlags());
        String text = StringHelper.fromChars(rr.getText(), 0, rr.getEncoding());
        TextFont font = context.getBrush().getFont(true);
        TrueTypeFont ttf = context.getBrush().getTrueTypeFont();

        // The state is captured here and restored at the end, so rotation work in between does not
        // affect later records.
        GraphicsState state = graphics.getGraphicsState();
        RectangleF2 r = layoutText(pt.copy(), text, ttf, font, context).copy();
        float diff = 0;
        // An empty text gets no offset, because the first character's glyph is read.
        diff = text.isEmpty() ? 0 : ttf.scaleToSize((float) ttf.getCharMap().getGlyph(text.charAt(0)).getAdvance(), font.getSize()) * TextMetrics.getFontScale(context);
        // Clamping to zero or less means only a negative first advance shifts the box. A positive
        // advance leaves it in place.
        if (diff > 0) {
            diff = 0;
        }
        // Moving x by diff and subtracting diff from the width keeps the right edge fixed. With
        // diff of -2, x moves left by 2 and the width grows by 2.
        r = new RectangleF2(r.getX() + diff, r.getY(), r.getWidth() - diff, r.getHeight());

        if (context.getBrush().getEscapement() != 0) {
            // escapement is given in tenths of a degree
            Matrix2 m = new Matrix2();
            // The angle is negated and the rotation centres on the start point. An escapement of
            // 900 gives a rotation of -90 around pt.
            m.rotateAround(-context.getBrush().getEscapement() / 10f, pt.copy());

            ClipBounds bounds = new ClipBounds(
                    r.copy());
            bounds.transform(m);
            // Rendering is ended before the transformed bounds are bound to the graphics and given
            // the unrotated rectangle.
            graphics.endRender();
            bounds.bindTo(graphics).setRect(r);
        }

        graphics.setGraphicsState(state);

        // The float box is rounded to an integer rectangle for the region.
        return new ClipRegion(Rectangle2.fromRectFRounded(r.copy()).copy());
    }

    /**
     * Places a text box at pt by shifting it up and left according to bits of the context's text
     * alignment. The width comes from measureWidth and the height from the font's total height
     * scaled to the font size.
     */
    public static RectangleF2 layoutText(PointF2 pt,
                                         String text,
                                         TrueTypeFont ttf,
                                         TextFont font,
                                         WmfDeviceContext context) {
        // applying alignment
        float x = pt.getX();
        float y = pt.getY();
        int descent = ttf.getDescender();
        int height = ttf.getBodyHeight();
        int lineGap = ttf.getLineGap();
        int sum = height + lineGap;

        // The scale is font size over the descender. With size 12 and descender 4, the scale is 3.
        float scale = font.getSize() / (float) descent;
        // The 0x18 test must come before the 0x08 test, because 0x18 contains the 0x08 bit. With a
        // scale of 3 and a line gap of 2, y moves up by 6.
        if ((context.getTextAlignment() & 0xffff & (0x18)) == 0x18) {
            y -= lineGap * scale;
        } else if ((context.getTextAlignment() & 0xffff & (0x08)) == (0x08)) {
            y -= sum * scale;
        }

        float width = TextLayoutHandler.measureWidth(text, ttf, font, context);

        // The 0x06 test comes before 0x02 for the same reason. With a width of 100, the both-bits
        // case moves x left by 50 and the 0x02 case moves it left by 100.
        if ((context.getTextAlignment() & 0xffff & (0x06)) == (0x06)) {
            x -= width / 2f;
        } else if ((context.getTextAlignment() & 0xffff & (0x02)) == (0x02)) {
            x -= +width;
        }

        return new RectangleF2(
                x,
                y,
                width,
                ttf.scaleToSize((float) ttf.getTotalHeight(), font.getSize()));
    }

    /**
     * Adds up the scaled string advance, a per-character extra, and a slant term that depends on
     * the font.
     */
    private static float measureWidth(String text, TrueTypeFont ttf, TextFont font, WmfDeviceContext context) {
        float width = 0;
        float advance = ttf.measureString(text, font.getSize());

        // A positive ROP2 value adds that many units per character. A value of 2 with 5 characters
        // adds 10 before scaling.
        if (context.getRop2() > 0) {
            advance += context.getRop2() * text.length();
        }

        // The font scale applies to the advance and the per-character extra, but not to the slant
        // term added below.
        width += advance * TextMetrics.getFontScale(context);

        if (MathUtil.abs(ttf.getFontSize()) > 0) {
            // The absolute value of ttf.getFontSize() is treated as an angle in degrees. With a
            // font size of 12 and 45 degrees, this adds 12 × tan(45°) = 12.
            width += font.getSize() * MathUtil.tan(MathUtil.abs(ttf.getFontSize()) * Math.PI / 180);
        }

        return width;
    }
}
