package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

class vve extends ooq
{
    @Override
    public uuq a()
    {
        // Each call returns a new reader instance.
        return new vve();
    }

    /// <summary>
    /// Convert IDs to text string and apply checksum if in options.
    /// </summary>
    /// <param name="ids">Array of matching IDs found while detecting</param>
    /// <param name="decodeType">Expected decode type</param>
    /// <param name="options">Detection options that control processing</param>
    /// <returns>Valid result or null</returns>
    @Override
    public uuq.ww a(Integer[] ids, BaseDecodeType decodeType, zzd options)
    {
        // The requested decodeType is not passed on. Conversion always runs for IATA 2 of 5 with
        // the flag set to true.
        return a(ids, options, DecodeType.IATA_2_OF_5, true);
    }
}
