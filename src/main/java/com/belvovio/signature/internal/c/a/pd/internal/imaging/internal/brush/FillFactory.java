/*
 * Builds a Pen2 from a decoded pen record: when the record has a brush map it is turned into a
 * Brush2 by BrushFactory.createBrush and paired with the stroke width, then an optional render
 * state overrides the cap-based alignment, flags, compound array, dash pattern, miter limit,
 * width, join, opacities and dash phase. A record without a brush map gets a pen built from
 * Color2.EMPTY and none of the other settings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.data.RenderState;
import com.belvovio.signature.internal.c.a.pd.internal.data.TransferState;

public final class FillFactory {
    public static Pen2 createFill(TransferState emfPlusPen) {
        Pen2 pen;
        if (emfPlusPen.getTransferMap() != null) {
            Brush2 brush = BrushFactory.createBrush(emfPlusPen.getTransferMap());
            // This width is overwritten by the render state's line width whenever a render state
            // is present, so it only stands when there is none.
            pen = new Pen2(brush, emfPlusPen.getTransfer().getWidth());

            if (emfPlusPen.getTransfer().getRenderState() != null) {
                RenderState line = emfPlusPen.getTransfer().getRenderState();
                applyWrapMode(pen, line);
                pen.setRenderFlags(line.getRenderFlags());

                // A compound array is applied only with at least two entries; a single value or an
                // empty array leaves the pen's default.
                if ((line.getPattern() != null) && (line.getPattern().getArray() != null) && (line.getPattern().getArray().length > 1)) {
                    pen.setCompoundArray(line.getPattern().getArray());
                }

                if (line.getFunction() != null) {
                    pen.setDashPattern(line.getFunction().getDashValues());
                }

                pen.setMiterLimit(line.getMiterLimit());
                pen.setWidth(line.getLineWidth());
                pen.setLineJoin(line.getLineJoin());
                pen.setFillOpacity(line.getFillOpacity());
                pen.setStrokeOpacity(line.getStrokeOpacity());
                pen.setDashPhase(line.getDashPhase());
            }
        } else {
            pen = new Pen2(Color2.EMPTY);
        }

        return pen;
    }

    /**
     * Copies line cap values 0 to 4 unchanged into the pen's alignment and turns every other value
     * into 0, so cap 3 gives alignment 3 while cap 7 gives alignment 0.
     */
    private static void applyWrapMode(Pen2 pen, RenderState line) {
        int lineCap = 0;
        switch (line.getLineCap()) {
            case 0:
                lineCap = 0;
                break;
            case 1:
                lineCap = 1;
                break;
            case 2:
                lineCap = 2;
                break;
            case 3:
                lineCap = 3;
                break;
            case 4:
                lineCap = 4;
                break;
            default:
                break;
        }

        pen.setAlignment(lineCap);
    }

    private FillFactory() {
    }
}
