/*
 * Maps the numeric type codes used by ColorTransform.create to concrete transform classes.
 */
package com.belvovio.signature.internal.c.a.i.internal.colorTransform;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.shaded.imaging.core.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.shaded.imaging.core.internal.icctag.IccTag;

final class ColorTransformFactory {

    /**
     * Codes 1 and 2 both build a PipelineTransform from the tag and the black-point tag passed by
     * create. Codes 0 and 6 ignore both tags, and any other code throws NotSupportedException.
     */
    public static ColorTransform create(int type, IccTag input, IccTag output) {
        switch (type) {
            // Matrix/TRC transform
            case 0:
                return new MatrixTransform();

            // Tag-based pipeline
            case 1:
            case 2:
                return new PipelineTransform(input, output);

            // Gray TRC transform
            case 6:
                return new GrayTransform();

            default:
                throw new NotSupportedException(
                        StringFormatter.format(
                                "Not supported transformation type: {0}",
                                new Object[]{type}));
        }
    }

    private ColorTransformFactory() {
    }
}
