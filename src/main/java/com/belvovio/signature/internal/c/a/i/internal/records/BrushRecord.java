/*
 * Holds brush fill settings as a record that reads and writes their small serialized form and,
 * when rendered, adds the created fill to the canvas object table. fromSource builds one from a
 * paint: a hatch paint gives type 2, a capped hatch style and both of its colors, while a solid
 * paint source gives type 0 with its color.
 */
package com.belvovio.signature.internal.c.a.i.internal.records;

import com.belvovio.signature.internal.c.a.i.internal.hatch2.HatchPaint;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.api.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.PaintSource;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.wmf.records2.FillSettings;

import java.awt.Color;
import java.io.IOException;

public final class BrushRecord extends Record {
    FillSettings fill;

    public BrushRecord() {
    }

    public BrushRecord(FillSettings fill) {
        this.fill = fill;
    }

    public BrushRecord(int type, Color color, int hatchStyle) {
        // FillSettings takes its arguments in the order hatch style, color, type, which differs
        // from the order of this constructor's parameters.
        this.fill = new FillSettings(hatchStyle, color, type);
    }

    public static BrushRecord fromSource(TransformablePaint source) {
        int type = 0;
        Color foreColor = Color.BLACK;
        // A source that is neither kind keeps these defaults: type 0, black and style 0.
        int hatchStyle = 0;

        if (source instanceof HatchPaint) {
            type = 2;
            HatchPaint hp = (HatchPaint) source;
            // Shape types above 6 fall back to 0, so a hatch with shape type 9 is stored with
            // style 0.
            hatchStyle = (hp.getShapeType() <= 6) ? hp.getShapeType() : 0;
            foreColor = Color2.toAwtColor(hp.getForeground());
        } else if (source instanceof PaintSource) {
            foreColor = Color2.toAwtColor(((PaintSource) source).getColor());
        }

        BrushRecord record = new BrushRecord(type, foreColor, hatchStyle);
        if (source instanceof HatchPaint)
            record.outlineColor = Color2.toAwtColor(((HatchPaint) source).getBackground());
        return record;
    }

    public PenRecord toPenRecord() {
        // The pen gets only the fill color; its flags and extra values stay 0.
        return new PenRecord(this.fill.getColor());
    }

    @Override
    public void read(byte[] buffer, int offset, int fileOffset) throws EmfException2, IOException {
        this.fill = new FillSettings();
        this.fill.readSmall(buffer, offset);
    }

    @Override
    public int getType() {
        return 764;
    }

    @Override
    public int getDataSize() {
        return this.fill.getSmallSize();
    }

    @Override
    public int write(byte[] output, int offset) {
        return this.fill.writeSmall(output, offset);
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int offset) throws EmfException2 {
        canvas.addObject(this.fill.createFill());
        super.render(canvas, meta, offset);
    }

    /**
     * Background color of a hatch source; null for other sources.
     */
    private Color outlineColor = null;

    public Color getOutlineColor() {
        return outlineColor;
    }
}
