/*
 * Draws the text of a string-drawing record onto the GraphicsContext held by the render state,
 * using that state's brush and the given font and format. getPlayer returns a RenderVisitor built
 * around this player, and that visitor prepares the context's transform and clip for each record
 * it plays.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.emfplus.players.PixelUnitEncoder;
import com.belvovio.signature.internal.metafile.records7.DrawStringRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public class BorderRenderer extends PixelUnitEncoder {
    private final DrawingPlayer handler = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer() {
        return handler;
    }

    @Override
    protected void encodeBody(DrawStringRecord record, RectangleF2 layoutRect, TextFont f, StringFormat2 format, MetafileRenderState state) {
        GraphicsContext convertdGraphicsPath = (GraphicsContext) state.getSurface();
        // A width or height within 0.001 of zero counts as an empty layout box. The text is then
        // anchored at the box's top-left point instead of being laid out in the box, so a 0 by 20
        // box at (10, 5) draws from (10, 5).
        if (MathUtil.abs(layoutRect.getWidth()) < 0.001 || MathUtil.abs(layoutRect.getHeight()) < 0.001) {
            convertdGraphicsPath.drawString(record.getStringData(), f, state.getBrush(), layoutRect.getX(), layoutRect.getY(), format);
        } else {
            convertdGraphicsPath.drawString(record.getStringData(), f, state.getBrush(), layoutRect.getRectangle(), format);
        }
    }
}
