/*
 * Contract for one attempt at reading a buffer: it returns true on success, with results added to
 * the list held in dataTypes[0].
 */
package com.belvovio.signature.internal.external.engine.barcode.internal.decoders;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffDataType2;

interface Decoder
{
	boolean decode(byte[] buffer, boolean lazyLoading, GenericList<TiffDataType2>[] dataTypes);
}
