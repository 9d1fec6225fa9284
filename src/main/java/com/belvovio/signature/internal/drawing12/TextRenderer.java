/*
 * Converts a DrawDriverStringRecord into text elements on the drawing surface. playBody first
 * decodes the glyph array into a string, either directly or through the character map of the
 * state's font. It then emits text runs: either one for the whole string at the first glyph
 * position, or one per character at each glyph's own position. addTextRun builds each TextRun with
 * the shared measurer and brush. It composes the run's transform from the state's combined
 * transform and a per-run matrix, then wraps the run in a TextElement.
 */
package com.belvovio.signature.internal.drawing12;

import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.c.a.s.internal.drawing2.MatrixTransform;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.c.a.s.internal.drawing2d.Matrix2;
import com.belvovio.signature.internal.drawing9.Pen2;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingSurface;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextRun;
import com.belvovio.signature.internal.c.a.s.internal.math.TransformMatrix;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.emfplus.players.TransformRecordPlayer;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.primitives.SizeF2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.readers.PrimitiveArrayReaders;
import com.belvovio.signature.internal.metafile.records7.DrawDriverStringRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TextRenderer extends TransformRecordPlayer {

    private final DrawingPlayer handler = new DrawingRenderer(this);
    /**
     * Set from option bit 0x4 at the start of every playBody and read later in the same call, so
     * it carries nothing from one record to the next.
     */
    private boolean singleRun;

    @Override
    public DrawingPlayer getPlayer() {
        return this.handler;
    }

    @Override
    protected void playBody(DrawDriverStringRecord drawDriverStringRecord, MetafileRenderState state) {
        String content = "";
        short[] glyphs = drawDriverStringRecord.getGlyphs();
        // Option bit 0x4 means only the first glyph position is stored.
        this.singleRun = (drawDriverStringRecord.getDriverStringOptionsFlags() & 4) == 4;
        // When option bit 0x1 is set, the glyph values are turned into a string directly by
        // shortsToString, and no font is loaded or consulted.
        if ((drawDriverStringRecord.getDriverStringOptionsFlags() & 1) == 1) {
            content = PrimitiveArrayReaders.shortsToString(glyphs);
        } else {
            // Otherwise each glyph is mapped back to a character through the char map of the font
            // loaded from the state font's family name and style.
            TrueTypeFont font = FontManager.getInstance().loadFont(state.getFont().getFamily().getName(), state.getFont().getStyle(), null);
            char[] chars = new char[glyphs.length];
            for (int i = 0; i < glyphs.length; i++) {
                // The looked-up value is narrowed to char, and lookup must give a result for every
                // glyph, or getValue fails inside this loop.
                chars[i] = (char) font.getCharMap().lookup(glyphs[i]).getValue();
            }

            content = StringHelper.fromChars(chars);
        }

        TextFont textFont = state.getFont();
        TextMeasurer2 measurer = FontManager.getInstance().createFont(textFont.getName(), textFont.getSize(), textFont.getStyle());
        BrushBase brush = GraphicsConverter.toBrush(state.getBrush());
        // The offset from measureScale is subtracted from each glyph origin's Y. For example, an
        // origin Y of 100 with an offset of 12 places the run at 88.
        float verticalOffset = measureScale(state.getFont());
        if (this.singleRun) {
            // Only glyph position 0 is read, and the whole decoded string is drawn as a single run
            // from there.
            PointF2 point = drawDriverStringRecord.getGlyphPos()[0].getValue().getOrigin();
            point.setY(point.getY() - verticalOffset);
            addTextRun(measurer, brush, point.copy(), content, drawDriverStringRecord.getDriverStringOptionsFlags(), state);

        } else {
            // Glyph position i is paired with character i of content. The content must have at
            // least getGlyphCount() characters, and getGlyphPos() must have at least as many
            // entries, or charAt or the array access throws.
            for (int i = 0; i < drawDriverStringRecord.getGlyphCount(); i++) {
                PointF2 point = drawDriverStringRecord.getGlyphPos()[i].getValue().getOrigin();
                point.setY(point.getY() - verticalOffset);
                String charContent = CharHelper.charToString(content.charAt(i));
                addTextRun(measurer, brush, point.copy(), charContent, drawDriverStringRecord.getDriverStringOptionsFlags(), state);
            }
        }
    }

    private void addTextRun(TextMeasurer2 measurer, BrushBase brush, PointF2 point, String content, long driverStringOptions, MetafileRenderState state) {
        // The append below is applied to the result of copy() rather than directly to the object
        // returned by getCombinedTransform.
        TransformMatrix matrix = state.getCombinedTransform().copy();
        SizeF2 size = new SizeF2();
        // The run starts with a freshly constructed SizeF2, a null third argument and 0F. A copy
        // of the size goes to TextRun, while size itself is also copied again for the matrix
        // below.
        TextRun textRun = new TextRun(measurer, brush, null, point.copy(), content, size.copy(), 0F);
        textRun.setSpacing(new Pen2(ArgbColor.TRANSPARENT));
        // Every text run gets z-order 4, whether it holds the whole string or a single character.
        textRun.setZOrder(4);
        // The per-run matrix comes from MatrixTransform.transformMatrix. It is given the run
        // origin converted to a Point3 through TypeHelper.convert with 13, a new Matrix2, the size
        // and the measurer, with 6 and 0F passed as they stand.
        matrix.append(GraphicsConverter.fromMatrixValues(MatrixTransform.transformMatrix(
                Point3.copyOf(new Point3(TypeHelper.convert(point.getX(), 13), TypeHelper.convert(point.getY(), 13))).getValue(),
                new Matrix2(), size.copy(),
                measurer, 6, 0F)));
        // The transform is set only after the append, so the run receives the combined transform
        // with the per-run matrix already included.
        textRun.setTransform(GraphicsConverter.toMatrixValues(matrix));

        // Each run is wrapped in its own TextElement, so per-character mode adds one surface entry
        // per glyph.
        TextElement dr = new TextElement();
        dr.setText(textRun);
        ((DrawingSurface) state.getSurface()).add(dr);
    }
}
