package com.belvovio.signature.internal.c.a.b.internal.metafiledecoders;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;

interface MetafileDecoder
{
    // items[0] holds the result list and may be replaced by the decoder.
    boolean tryDecode(byte[] data, boolean bigEndian, GenericList<TiffDataType2>[] items);
}
