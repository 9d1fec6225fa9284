/*
 * Sets the world transform's current point from a two-value record, mapped through the graphics
 * context transform and then the device context's combined matrix.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.core.api.slides.internal.records.FractionRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class TransformPointOp extends WmfRecordHandler {
    @Override
    public void render(RecordBase record, GraphicsContext context, WmfDeviceContext deviceContext) {
        FractionRecord action = (FractionRecord) record;

        Matrix2 transform = context.getTransformMatrix();
        transform.append(deviceContext.computeCombinedMatrix());
        // The denominator acts as x and the numerator as y, and only the first four matrix
        // elements are used, so no offset is added. With elements 1, 0, 0, 1, a numerator of 3 and
        // a denominator of 5 give the point (5, 3).
        deviceContext.getWorldTransform().setCurrentPoint(
                (action.getNumerator() * transform.getElements()[2]) + (action.getDenominator() * transform.getElements()[0]),
                (action.getDenominator() * transform.getElements()[1]) + (action.getNumerator() * transform.getElements()[3]));
    }
}
