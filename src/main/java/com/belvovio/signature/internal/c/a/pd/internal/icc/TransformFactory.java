/*
 * Maps an integer transform type to a ColorTransform: 0 gives RgbTransform, 1 and 2 a
 * TrcColorTransform built from the two tags, and 6 a LabTransform. Any other value, including 3 to
 * 5, throws NotSupportedException2 naming the type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class TransformFactory {

    public static ColorTransform create(int transformType, ProfileTag sourceTag, ProfileTag targetTag) {

        switch (transformType) {

            case 0:
                return new RgbTransform();

            case 1:
            case 2:
                // Only these two cases use sourceTag and targetTag; the other cases ignore them.
                return new TrcColorTransform(sourceTag, targetTag);

            case 6:
                return new LabTransform();

            default:
                throw new NotSupportedException2(StringHelper.format("Not supported transformation type: {0}",
                        new Object[]{TypeConverter.box(Integer.valueOf(transformType))}));
        }
    }
}
