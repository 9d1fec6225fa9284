/*
 * Maps the numeric transform type chosen in ColorTransform.create to a concrete ColorTransform:
 * types 1 and 2 give an IccTransform over the tag, 6 a LabTransform, 0 a NoneTransform, and any
 * other value throws NotSupportedException.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Factory for color transformation
 */
class ColorTransformFactory {
    /**
     * Create color transformation from tag
     */
    public static ColorTransform create(int type, IccTag tag) {
        switch (type) {
            // The empty block has no return, so type 1 falls through to case 2 and also builds an
            // IccTransform.
            case 1: {
            }
            case 2: {
                return new IccTransform(tag);
            }
            case 6: {
                return new LabTransform();
            }
            case 0: {
                return new NoneTransform();
            }
            default: {
                throw new NotSupportedException(StringHelper.format("Not supported transformation type: {0}", new Object[]{TypeHelper.formatInt(type)}));
            }
        }
    }
}
