/*
 * Record around PenRecordData, to which it delegates reading, size, writing and pen conversion;
 * render pushes the converted pen to the renderer. fromPaint builds a record from a drawing paint.
 * A separate colour field, set only by fromPaint for LegacyPen paints, is exposed through
 * getColor. toCreatePen derives a CreatePenRecord from the pen data's colour.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.LegacyPen;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SolidBrush2;

import java.awt.Color;
import java.io.IOException;

public final class PenObjectRecord extends MetafileRecord
{
    PenRecordData penData;
    /**
     * Stays null unless fromPaint was given a LegacyPen; read and write ignore it.
     */
    private Color color;
    
    PenObjectRecord() {
        this.color = null;
    }
    
    public PenObjectRecord(final PenRecordData data) {
        this.color = null;
        this.penData = data;
    }
    
    public PenObjectRecord(final int style, final Color color, final int capStyle) {
        this.color = null;
        this.penData = new PenRecordData(capStyle, color, style);
    }
    
    public static PenObjectRecord fromPaint(final AbstractPaint paint) {
        // These defaults apply to any paint that is neither LegacyPen nor SolidBrush2: style 0,
        // black, cap 0.
        int style = 0;
        Color color = Color.BLACK;
        int capStyle = 0;
        if (paint instanceof LegacyPen) {
            style = 2;
            final LegacyPen pen = (LegacyPen)paint;
            // Cap styles above 6 fall back to 0.
            if (pen.getCapStyle() <= 6) {
                capStyle = pen.getCapStyle();
            }
            color = Color3.toColor(pen.getPenColor());
        }
        else if (paint instanceof SolidBrush2) {
            final SolidBrush2 sb = (SolidBrush2)paint;
            color = Color3.toColor(sb.getBrush());
        }
        // The constructor takes (style, color, capStyle), while PenRecordData takes (capStyle,
        // color, style).
        final PenObjectRecord record = new PenObjectRecord(style, color, capStyle);
        // For a LegacyPen, the pen colour goes into the pen data and the brush colour into the
        // separate field.
        if (paint instanceof LegacyPen) {
            record.color = Color3.toColor(((LegacyPen)paint).getBrush());
        }
        return record;
    }
    
    /**
     * Only the colour carries over, so the new record's style and width stay 0.
     */
    public CreatePenRecord toCreatePen() {
        return new CreatePenRecord(this.penData.color);
    }
    
    public Color getColor() {
        return this.color;
    }
    
    @Override
    public void read(final byte[] buffer, final int offset, final int size) throws MetafileException, IOException {
        this.penData = new PenRecordData();
        this.penData.read(buffer, offset);
    }
    
    @Override
    public int getType() {
        return 764;
    }
    
    @Override
    public int getSize() {
        return this.penData.getSize();
    }
    
    @Override
    public int write(final byte[] buffer, final int index) {
        return this.penData.write(buffer, index);
    }
    
    @Override
    public void render(final Renderer renderer, final MetafileCore metafile, final int index) throws MetafileException {
        renderer.pushObject(this.penData.toPen());
        super.render(renderer, metafile, index);
    }
}
