package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

/**
 * Reader for decoding OPC.
 **/
class vvr extends ttr
{
    //region DecodeResult

    @Override
    public uuq a()
    {
        return new vvr();
    }

    //endregion

    //region Methods

    /// <summary>
    /// Convert IDs to digits and apply checksum if in options.
    /// </summary>
    /// <param name="ids">Array of matching IDs found while detecting</param>
    /// <param name="decodeType">Expected decode type</param>
    /// <param name="options">Detection options that control processing</param>
    /// <returns>Valid result or null</returns>
    @Override
    public uuq.ww a(Integer[] ids, BaseDecodeType decodeType, zzd options)
    {
        uuq.ww result = null;
        String digits = "";
        // OPC needs exactly five IDs. Any other count is rejected before a result is built.
        if (ids.length != 5)
        {
            return null;
        }
        /* Create a new result */
        result = new uuq.ww(DecodeType.OPC, ids);
        /* Read digits */
        digits = a(ids);
        if (com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.b(digits))
        {
            return null;
        }
        /* Validate checksum unless turned off */
        if (options.a != ChecksumValidation.OFF)
        {
            // When validation runs, digits is replaced by the validated text, d gets the checksum
            // part and e is set to 3. With validation off, the result keeps the values it was
            // created with.
            uuq.qq found = a(digits, DecodeType.OPC, 1);
            if (null == found)
            {
                return null;
            }
            result.e = 3;
            result.d = found.b;
            digits = found.a;
        }
        result.c = digits;
        return result;
    }
    //endregion
}
