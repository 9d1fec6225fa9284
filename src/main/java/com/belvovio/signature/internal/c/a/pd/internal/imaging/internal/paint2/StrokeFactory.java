/*
 * Builds a Pen2 from a Paint2. The color mapper turns the paint value into the pen color, and the
 * paint's angle is the second Pen2 argument. Integer codes on the paint then set the dash, cap and
 * join settings. An unknown cap or join code throws UnsupportedOperationException instead of
 * falling back to a default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics8.ModelValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Paint2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.Pen2;

public class StrokeFactory implements Entity2<Paint2, Pen2> {
    public static final float DEFAULT_MITER_LIMIT = 2.0f;
    private final Entity2<ModelValue, Color2> colorMapper;

    public StrokeFactory(Entity2<ModelValue, Color2> colorMapper) {
        this.colorMapper = colorMapper;
    }

    @Override
    public final Pen2 convert(Paint2 paint) {
        Pen2 result = new Pen2(this.colorMapper.convert(paint.getPaintValue()), paint.getAngle());
        // Flag value 4 in the kind bits selects dash style 5 and copies the integer dash lengths
        // into floats; for example, {3, 1} becomes {3.0f, 1.0f}. Without the flag, no dash setters
        // are called.
        if ((paint.getKind() & 4) == 4) {
            result.setDashStyle(5);
            int[] sourcePattern = paint.getDashes();
            float[] destinationPattern = new float[sourcePattern.length];
            for (int i = 0; i < destinationPattern.length; i++) {
                destinationPattern[i] = (float) sourcePattern[i];
            }
            result.setDashPattern(destinationPattern);
        }

        // caps
        int startCap;
        int endCap;
        // Cap code 0 maps to 0, code 1 to 2 and code 2 to 1, and the same cap is always set at
        // both ends.
        switch (paint.getCount()) {
        case 0:
            startCap = endCap = 0;
            break;
        case 1:
            startCap = endCap = 2;
            break;
        case 2:
            startCap = endCap = 1;
            break;
        default:
            throw new UnsupportedOperationException("Wrong caps type: " + paint.getCount());
        }

        result.setStartCap(startCap);
        result.setEndCap(endCap);

        // joins
        switch (paint.getIndex()) {
        // Join code 0 also sets the miter limit to 100. Codes 1 and 2 leave the limit the pen was
        // constructed with.
        case 0:
            result.setJoinStyle(0);
            result.setMiterLimit(100.0f);
            break;
        case 1:
            result.setJoinStyle(2);
            break;
        case 2:
            result.setJoinStyle(1);
            break;
        default:
            throw new UnsupportedOperationException("Wrong join type: " + paint.getIndex());
        }

        return result;
    }

}
