/*
 * Abstract base holding one public decode type field, initialised to DecodeType.NONE for
 * subclasses to replace.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;

abstract class DecodeTypeHolder
{
    public SingleDecodeType decodeType = DecodeType.NONE;
}
