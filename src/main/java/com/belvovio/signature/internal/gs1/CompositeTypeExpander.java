/*
 * Widens a decode request that includes the GS1 composite type. It returns new settings whose
 * decode type lists the caller's original single types, followed by every linear and stacked type
 * a composite symbol can pair with. Requests without the composite type come back unchanged.
 */
package com.belvovio.signature.internal.gs1;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeSettings;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.MultyDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.core.engine.barcode.internal.arrayutil.BitListUtils;

/**
* Expand types.
*
*/
public class CompositeTypeExpander
{
    /**
     * Returns the very same object when composite decoding is not requested, so only requests that
     * include it get a new settings object.
     */
    public static DecodeSettings expandCompositeTypes(final DecodeSettings decodeSettings)
    {
        if (!decodeSettings.decodeType.containsAny(DecodeType.GS_1_COMPOSITE_BAR))
        {
            return decodeSettings;
        }

        DecodeSettings newSettings = new DecodeSettings(decodeSettings);

        // Order here fixes the order of the appended types: UPC/EAN first, then GS1-128 and the
        // DataBar family, then the two PDF417 variants.
        SingleDecodeType[] componentTypes = new SingleDecodeType[]
        {
            DecodeType.UPCA,
            DecodeType.EAN_13,
            DecodeType.EAN_8,
            DecodeType.UPCE,

            DecodeType.GS_1_CODE_128,
            DecodeType.DATABAR_OMNI_DIRECTIONAL,
            DecodeType.DATABAR_TRUNCATED,
            DecodeType.DATABAR_LIMITED,
            DecodeType.DATABAR_STACKED_OMNI_DIRECTIONAL,
            DecodeType.DATABAR_STACKED,
            DecodeType.DATABAR_EXPANDED,
            DecodeType.DATABAR_EXPANDED_STACKED,

            DecodeType.MICRO_PDF_417,
            DecodeType.PDF_417
        };

        GenericList<SingleDecodeType> list = new GenericList<SingleDecodeType>();
        // A single type is added as it is, and a multi type is flattened into its single types, so
        // the caller's types always come first.
        if (TypeHelper.isInstanceOf(decodeSettings.decodeType, SingleDecodeType.class))
        {
            list.append((SingleDecodeType)decodeSettings.decodeType);
        }
        else if (TypeHelper.isInstanceOf(decodeSettings.decodeType, MultyDecodeType.class))
        {
            list.addRange(((MultyDecodeType)decodeSettings.decodeType).getSingleTypes());
        }

        // Component types are appended without a duplicate check, so a type the caller already
        // asked for is listed again.
        list.addRange(BitListUtils.asList(componentTypes));
        newSettings.decodeType = new MultyDecodeType(list.toArray(new SingleDecodeType[] {}));

        return newSettings;
    }
}
