/*
 * Describes a brush through a PenBrush that is built from a style, color and hatch, read from
 * record bytes, or derived from a Brush2. On playback it selects the object that PenBrush.create()
 * returns. A separate background color is kept only when the source is a ShapePaint.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics2;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.PenBrush;
import com.belvovio.signature.internal.c.a.s.internal.geometry.ShapePaint;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

import java.awt.Color;
import java.io.IOException;

public final class ShadingRecord extends PayloadBase {
    PenBrush payload;
    private Color color = null;

    public ShadingRecord() {
    }

    public ShadingRecord(PenBrush payload) {
        this.payload = payload;
    }

    public ShadingRecord(int style, Color color, int hatch) {
        // PenBrush takes its arguments in hatch, color, style order, the reverse of this
        // constructor's order.
        this.payload = new PenBrush(hatch, color, style);
    }

    public static ShadingRecord fromSource(Brush2 source) {
        // Any brush that is neither a ShapePaint nor a SolidBrush2 falls back to style 0, black
        // and pattern 0.
        int style = 0;
        Color color = Color.BLACK;
        int pattern = 0;
        if (source instanceof ShapePaint) {
            style = 2;
            ShapePaint hatch = (ShapePaint) source;
            // Shape types above 6 map to pattern 0, so a shape type of 9 is stored as 0.
            pattern = hatch.getShapeType() <= 6 ? hatch.getShapeType() : 0;
            color = ColorValue.toAwtColor(hatch.getForeground());
        } else if (source instanceof SolidBrush2) {
            color = ColorValue.toAwtColor(((SolidBrush2) source).getColor());
        }
        ShadingRecord shadingRecord = new ShadingRecord(style, color, pattern);
        // The background color is kept in a field of its own.
        if (source instanceof ShapePaint) {
            // For other sources the background stays null, and getColor then returns null.
            shadingRecord.color = ColorValue.toAwtColor(((ShapePaint) source).getBackground());
        }
        return shadingRecord;
    }

    public ColorRecord toColorRecord() {
        // Only the pen color carries over; the new ColorRecord's flags and width stay zero.
        return new ColorRecord(payload.getColor());
    }

    @Override
    public void read(byte[] arguments, int offset, int size)
            throws ChainedException, IOException {
        this.payload = new PenBrush();
        payload.readPen16(arguments, offset);
    }

    @Override
    public int getType() {
        return 0x2FC;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int level) throws ChainedException {
        renderer.selectObject(payload.create());

        super.play(renderer, metafile, level);
    }

    /**
     * Returns background color.
     *
     * @return background color
     */
    public Color getColor() {
        return color;
    }
}
