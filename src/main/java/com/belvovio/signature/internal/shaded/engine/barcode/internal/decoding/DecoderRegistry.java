/*
 * Maps integer compression identifiers to decoder factories and builds a decoder on request. The
 * map is filled once in a static initializer and shared by all callers; decode looks up the
 * factory for compression and passes photoshopCompression to it.
 */
package com.belvovio.signature.internal.shaded.engine.barcode.internal.decoding;

import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffDataType2;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.decoders.CcittGroup3FaxDecoderFactory;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.decoders.Ccitt3DecoderFactory;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.decoders.CcittRleDecoderFactory;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.decoders.DeflateDecoderFactory;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.decoders.Group4DecoderFactory;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.decoders.Jpeg2000DecoderFactory;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.decoders.JpegDecoderFactory;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.decoders.LzwDecoderFactory;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.decoders.RleWithPredictionDecoderFactory;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.decoders.RunLengthDecoderFactory;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.decoders.ZipDecoderFactory;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.decoders.ZipWithPredictionDecoderFactory;

public class DecoderRegistry
{
    /**
     * Keyed by compression identifier; after class initialization it holds twelve factories under
     * keys 1 through 12.
     */
    private static final Dictionary2<Integer, DecoderFactory> decoders = new Dictionary2<Integer, DecoderFactory>();

    static
    {
        decoders.add(2, new CcittRleDecoderFactory());
        decoders.add(1, new Ccitt3DecoderFactory());
        decoders.add(12, new Group4DecoderFactory());
        decoders.add(11, new LzwDecoderFactory());
        decoders.add(4, new RunLengthDecoderFactory());
        decoders.add(5, new ZipDecoderFactory());
        decoders.add(6, new DeflateDecoderFactory());
        decoders.add(3, new CcittGroup3FaxDecoderFactory());
        decoders.add(9, new JpegDecoderFactory());
        decoders.add(10, new Jpeg2000DecoderFactory());
        decoders.add(8, new ZipWithPredictionDecoderFactory());
        decoders.add(7, new RleWithPredictionDecoderFactory());
    }

    /**
     * Returns the decoder from the factory registered for compression, created with
     * photoshopCompression; returns null when compression has no factory, for example 0 or 13.
     */
    public static TiffDataType2 decode(int compression, int photoshopCompression)
    {
        // Checking containsKey first means an unknown identifier takes the null path below instead
        // of calling get.
        if (decoders.containsKey(compression))
        {
            return decoders.get(compression).getDecoder(photoshopCompression);
        }

        return null;
    }
}
