/*
 * Looks up a path in the device context's object table by the record's serial. It maps the path
 * through the graphics context transform and then the device context's combined matrix, and
 * installs it with setWorldTransform.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.SerialRecord;

public class SetIndexedStateOp extends WmfRecordHandler {
    @Override
    public void render(RecordBase record, GraphicsContext context, WmfDeviceContext deviceContext) {
        SerialRecord action = (SerialRecord) record;

        // Only the low 16 bits are range-checked. An index out of range or a null table entry
        // leaves the world transform unchanged.
        if ((action.getSerial() & 0xffff) >= deviceContext.getObjectTable().length) {
            return;
        }

        ClipBounds path = deviceContext.getStrokeObject(action.getSerial());
        if (path != null) {
            Matrix2 transform = context.getTransformMatrix();
            transform.append(deviceContext.computeCombinedMatrix());
            path.transform(transform);
            deviceContext.setWorldTransform(path);
        }
    }
}
