/*
 * Scales the device context's window size by two ratios from the record while keeping the window's
 * origin, then refreshes the aspect and the matrix.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortRect;
import com.belvovio.signature.internal.util2.TypeHelper;

public class SetScaleHandler extends WmfRecordHandler {
    @Override
    public void render(RecordBase metafileRecord, GraphicsContext graphics, WmfDeviceContext context) {
        ShortRect shape = (ShortRect) metafileRecord;

        float window_width = context.getWindow().getWidth();
        float window_height = context.getWindow().getHeight();
        // Width scales by bottom over right and height by top over left, with 0.5 added before
        // conversion; width 1000 with bottom 3 and right 2 gives 1500.5. The arithmetic is float,
        // so a zero divisor yields infinity or NaN instead of an exception.
        Rectangle2 newWindow = new Rectangle2(context.getWindow().getLocation().copy(), new Size2(
                TypeHelper.convert(Double.valueOf(window_width * shape.getBottom() / shape.getRight() + 0.5), 14),
                TypeHelper.convert(Double.valueOf(window_height * shape.getTop() / shape.getLeft() + 0.5), 14)));

        // updateAspect and updateMatrix run after the new window is stored, so both see the new
        // size.
        context.copyWindowTo(newWindow);
        context.updateAspect();
        context.updateMatrix();
    }
}
