/*
 * Draws a driver-string record in these steps. It builds a typographic string format and sets the
 * rendering hint and alignment on the surface from option bits. It applies the record's transform
 * when one is present and turns the glyph array into a string of characters. It then draws either
 * the whole string at the first glyph position or each character at its own position. All drawing
 * uses the render state's font and brush.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.readers.PrimitiveArrayReaders;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.c.a.s.internal.emfplus.GlyphPosition;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.emfplus.players.TransformRecordPlayer;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.metafile.records7.DrawDriverStringRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class TextRenderer extends TransformRecordPlayer {
    private final DrawingPlayer handler = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer() {
        return handler;
    }

    @Override
    protected void playBody(DrawDriverStringRecord record, MetafileRenderState state) {
        long options = record.getDriverStringOptionsFlags();
        GraphicsContext convertdGraphicsPath = (GraphicsContext) state.getSurface();
        // A new format is built from the generic typographic one, and option bit 0x2 ORs format
        // flag 2 into it.
        StringFormat2 format = new StringFormat2(StringFormat2.createGenericTypographic());
        if ((options & 0x00000002) == 0x00000002) {
            format.setFormatFlags(format.getFormatFlags() | 2);
        }
        // Option bit 0x8 chooses alignment 1 instead of 0, while rendering hint 4 is set the same
        // way in both branches. Each setting is applied only when the device's matching foreground
        // or background mode is null.
        if ((options & 0x00000008) == 0x00000008) {
            if (Nullable.nullableEquals(state.getDevice().getForegroundMode(), null)) {
                convertdGraphicsPath.setTextRenderingHint(4);
            }
            if (Nullable.nullableEquals(state.getDevice().getBackgroundMode(), null)) {
                convertdGraphicsPath.setStringAlignment(1);
            }
        } else {
            if (Nullable.nullableEquals(state.getDevice().getForegroundMode(), null)) {
                convertdGraphicsPath.setTextRenderingHint(4);
            }
            if (Nullable.nullableEquals(state.getDevice().getBackgroundMode(), null)) {
                convertdGraphicsPath.setStringAlignment(0);
            }
        }

        // Option bit 0x4 selects drawing the whole string once at the first glyph position instead
        // of once per glyph.
        boolean singlePass = (options & 0x00000004) == 0x00000004;
        // The matrix-present field is compared as an unsigned 32-bit value against 1. The
        // transform is applied to the surface only when it is also non-null, and it affects every
        // draw that follows in this method.
        if ((record.getMatrixPresent() & 0xFFFFFFFFL) == 1L && record.getTransformMatrix() != null) {
            convertdGraphicsPath.applyTransform(record.getTransformMatrix().getMatrix());
        }

        short[] glyphs = record.getGlyphs();
        GlyphPosition[] glyphPos = record.getGlyphPos();
        String strChars = "";
        // With option bit 0x1, the glyph values are turned into the string directly by
        // shortsToString. Otherwise each glyph index is mapped back to a character through the
        // char map of a TrueType font loaded by the state's font family name and style.
        if ((options & 0x00000001) == 0x00000001) {
            strChars = PrimitiveArrayReaders.shortsToString(glyphs);
        } else {
            TrueTypeFont tt = FontManager.getInstance().loadFont(state.getFont().getFontFamily().getName(), state.getFont().getStyle(), null);
            char[] temp = new char[glyphs.length];
            for (int i = 0; i < glyphs.length; i++) {
                // Each lookup result is narrowed to a char, so the string has exactly one
                // character per glyph, in glyph order.
                temp[i] = (char) tt.getCharMap().lookup(glyphs[i]).getValue();
            }
            strChars = StringHelper.fromChars(temp);
        }
        // The font's baseline offset is subtracted from every glyph's y before drawing; a position
        // with y 100 and offset 12 draws at y 88.
        float X0 = getBaselineOffset(state.getFont());
        if (singlePass) {
            // Only the first position is used in this mode, so glyphPos must hold at least one
            // entry or the access throws.
            PointF2 curGlyphPos = glyphPos[0].toNative().getPointF();
            curGlyphPos.setY(curGlyphPos.getY() - X0);
            convertdGraphicsPath.drawString(strChars, state.getFont(), state.getBrush(), curGlyphPos.getPoint(), format);
        } else {
            // The loop runs to getGlyphCount, so that count must not exceed the length of glyphPos
            // or of the string, or the array access or charAt throws.
            for (int i = 0; i < record.getGlyphCount(); i++) {
                PointF2 curGlyphPos = glyphPos[i].toNative().getPointF();
                curGlyphPos.setY(curGlyphPos.getY() - X0);
                convertdGraphicsPath.drawString(CharHelper.charToString(strChars.charAt(i)), state.getFont(), state.getBrush(), curGlyphPos.getPoint(), format);
            }
        }
    }
}
