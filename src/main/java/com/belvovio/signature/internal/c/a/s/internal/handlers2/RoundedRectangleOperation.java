/*
 * Builds a rounded-rectangle outline as a path of four quarter-ellipse corners joined by straight
 * edges, running clockwise from the top-left corner. The path is then stroked with the context pen
 * and filled with its getFont value when each is set.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.SixShortRecord;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public class RoundedRectangleOperation extends RasterOperationBase {
    @Override
    public void renderShape(RecordBase record, GraphicsContext graphics, WmfDeviceContext deviceContext) {
        SixShortRecord shape = (SixShortRecord) record;
        GraphicsPath2 path = new GraphicsPath2();
        int width = shape.getSecond();
        int height = shape.getFirst();
        // The record's sixth, fifth, fourth and third values act as left, top, right and bottom.
        // The corner ellipse size is clamped to the rectangle; for example, a 120-wide corner on a
        // 100-wide rectangle becomes 100.
        if (width > (shape.getFourth() - shape.getSixth())) {
            width = shape.getFourth() - shape.getSixth();
        }
        if (height > (shape.getThird() - shape.getFifth())) {
            height = shape.getThird() - shape.getFifth();
        }
        // Each straight edge runs between points half a corner size in from the sides, where the
        // neighbouring arcs end, so arcs and lines meet end to end.
        path.addArc(shape.getSixth(), shape.getFifth(), width, height, 180, 90);
        path.addLine(shape.getSixth() + width / (float) 2, shape.getFifth(), shape.getFourth() - width / (float) 2,
                shape.getFifth());
        path.addArc(shape.getFourth() - width, shape.getFifth(), width, height, -90, 90);
        path.addLine(shape.getFourth(), shape.getFifth() + height / 2, shape.getFourth(), shape.getThird() - height / 2);
        path.addArc(shape.getFourth() - width, shape.getThird() - height, width, height, 0, 90);
        path.addLine(shape.getFourth() - width / (float) 2, shape.getThird(), shape.getSixth() + width / (float) 2,
                shape.getThird());
        path.addArc(shape.getSixth(), shape.getThird() - height, width, height, 90, 90);
        path.addLine(shape.getSixth(), shape.getThird() - height / 2, shape.getSixth(), shape.getFifth() + height / 2);
        path.closeFigures();
        if (deviceContext.getPen() != null) {
            graphics.drawPath(deviceContext.getPen(), path);
        }
        if (deviceContext.getFont() != null) {
            graphics.fillPath(deviceContext.getFont(), path);
        }
    }
}
