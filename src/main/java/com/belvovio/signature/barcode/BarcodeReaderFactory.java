/*
 * Builds BarCodeReader instances that read barcodes of the given decode types from either an input
 * stream or an in-memory image.
 */
package com.belvovio.signature.barcode;

import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BaseDecodeType;

import java.awt.image.BufferedImage;
import java.io.InputStream;

public class BarcodeReaderFactory {

    public static BarCodeReader createReader(InputStream stream, BaseDecodeType... decodeTypes) throws Exception {
        BarCodeReader reader = new BarCodeReader(stream, decodeTypes);
        // Only the stream overload reports the new reader to BarcodeObserver; the BufferedImage
        // overload returns its reader without that notification.
        BarcodeObserver.getBarcodeObserver().notifyChanged(reader , false);
        return reader;
    }

    public static BarCodeReader createReader(BufferedImage bufferedImage, BaseDecodeType... decodeTypes) {
        return new BarCodeReader(bufferedImage, decodeTypes);
    }
}
