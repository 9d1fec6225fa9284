/*
 * Holds a brush definition as a PenStyle and moves it between the compact binary body, a paint
 * object and the rendering context. read and writeTo use the PenStyle compact form, whose size
 * getBodySize reports. playRecord turns the PenStyle into a pen object and registers it as a
 * context resource. fromStyle builds a record from a TransformablePaint, and toPen derives a
 * PenRecord carrying only the brush color.
 */
package com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.drawing.geometry.PatternPaint;
import com.belvovio.signature.internal.font.format.PenStyle;
import com.belvovio.signature.internal.metafile.Metafile;

import java.awt.Color;
import java.io.IOException;

public final class BrushRecord extends Record
{
    PenStyle brushData;
    /**
     * Background color, set only by fromStyle for PatternPaint input; every other construction
     * path and read leave it null.
     */
    private Color color = null;
    public BrushRecord() {}
    public BrushRecord(PenStyle brushData) {
        this.brushData = brushData;
    }
    public BrushRecord(int hatchStyle, Color brushHatch, int cStyle)
    {
        this.brushData = new PenStyle(cStyle, brushHatch, hatchStyle);
    }
    /**
     * A PatternPaint gives hatchStyle 2, with cStyle set to its type when that is 6 or less
     * (otherwise 0), and its foreground as color. A SolidBrush2 keeps hatchStyle 0 with its brush
     * color. Any other paint yields 0, 0 and black. Example: a PatternPaint of type 9 gives
     * hatchStyle 2 and cStyle 0.
     */
    public static BrushRecord fromStyle(TransformablePaint paint)
    {
        int hatchStyle = 0;
        java.awt.Color brushHatch = java.awt.Color.BLACK;
        int cStyle = 0;
        if (paint instanceof PatternPaint)
        {
            // hatched brush style
            hatchStyle = 2;
            PatternPaint hPattern = (PatternPaint)paint;
            if (hPattern.getType() <= 6) cStyle = hPattern.getType();
            brushHatch = ArgbColor.toAwtColorOrNull(hPattern.getForeground());
        }
        else if (paint instanceof SolidBrush2) {
            brushHatch = ArgbColor.toAwtColorOrNull(((SolidBrush2)paint).getBrushData());
        }
        BrushRecord record = new BrushRecord(hatchStyle, brushHatch, cStyle);
        if (paint instanceof PatternPaint)
        {
            record.color = ArgbColor.toAwtColorOrNull(((PatternPaint)paint).getBackground());
        }
        return record;
    }
    /**
     * Only the color carries over; the new pen's style and width keep their default of zero.
     */
    public PenRecord toPen() { return new PenRecord(this.brushData.getColor()); }
    @Override
    public void read(byte[] buffer, int position, int length) throws RenderException, IOException
    {
        this.brushData = new PenStyle();
        this.brushData.readCompact(buffer, position);
    }
    @Override
    public int getType() { return 764; }
    @Override
    public int getBodySize() { return this.brushData.compactSize(); }
    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int index) throws RenderException
    {
        context.addResource(this.brushData.createPen());
        super.playRecord(context, metafile, index);
    }
    @Override
    public int writeTo(byte[] buffer, int position)
    {
        return this.brushData.writeCompact(buffer, position);
    }
    public Color getColor() { return this.color; }
}
