/*
 * Replaces, in place, every pixel equal to sourceColor or to 0 with the replacement color. It then
 * passes the updated array to the target filter along with changeTracker.copy(). map forwards to
 * the target when the target is also a LongMapper and returns 0 otherwise.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.LongMapper;

public class ReplacingFilter implements PixelFilter, LongMapper {
    private final int sourceColor;
    private final int replacement;
    private final PixelFilter target;

    public ReplacingFilter(int sourceColor, int replacement, PixelFilter target) {
        this.sourceColor = sourceColor;
        this.replacement = replacement;
        this.target = target;
    }

    @Override
    public void apply(Rectangle2 changeTracker, int[] values, Point2 size, Point2 source) {
        for (int idx = 0; idx < values.length; idx++) {
            // Zero pixels are replaced even when sourceColor is some other value.
            if (values[idx] == sourceColor || values[idx] == 0) {
                values[idx] = replacement;
            }
        }

        target.apply(changeTracker.copy(), values, size, source);
    }

    @Override
    public long map(long x) {
        long result = 0;
        LongMapper longTarget = TypeUtils.tryCast(target, LongMapper.class);
        if (longTarget != null) {
            result += longTarget.map(x);
        }

        return result;
    }
}
