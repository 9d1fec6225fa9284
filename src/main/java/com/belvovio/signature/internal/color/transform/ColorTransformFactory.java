package com.belvovio.signature.internal.color.transform;

import com.belvovio.signature.internal.shared.imaging.engine.core.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Color transformation factory.
 */
final class ColorTransformFactory {

    /**
     * Creates color transformation instance.
     *
     * @param transformType color transformation type to create
     * @param table         primary transformation table
     * @param blackPoint    black point table
     * @return color transformer instance.
     */
    public static ColorTransform createTransform(int transformType, com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.TagType table, com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes.TagType blackPoint) {
        // Types 1 and 2 both build the LUT transform from the given tag. Types 0 and 6 ignore
        // table and blackPoint, and any other type throws NotSupportedException3.
        switch (transformType) {
            case 1:
            case 2:
                return new LutColorTransform(table, blackPoint);
            case 0:
                return new MatrixColorTransform();
            case 6:
                return new GrayColorTransform();
            default:
                throw new NotSupportedException3(StringUtils.format("Not supported transformation type: {0}", transformType));
        }
    }
}
