/*
 * Picks the object that serializes TIFF content by the options' fill order alone: 0 gives
 * TiffBasicWriter, 1 gives TiffAlternateWriter and any other value gives TiffFallbackWriter. Each
 * call returns a new instance, and null options throw ArgumentNullException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.writerfactory;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.contentwriters.TiffAlternateWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.contentwriters.TiffBasicWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.contentwriters.TiffFallbackWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.contentwriters.TiffWriterBase;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;

/**
 * Creates object that serialize content of the Tiff.
 *
 */
public final class TiffCompressionWriterFactory {

    /**
     * The constructor is private because the class only offers the static create method.
     */
    private TiffCompressionWriterFactory() {
    }

    public static TiffWriterBase create(TiffOptions2 options) {
        if (options == null) {
            throw new ArgumentNullException("options");
        }

        final TiffWriterBase writerBase;
        // No other option affects the choice, compression included. For example, a fill order of 2
        // falls to the default branch.
        switch (options.getFillOrder()) {
            case 0:
                writerBase = new TiffBasicWriter();
                break;
            case 1:
                writerBase = new TiffAlternateWriter();
                break;
            default:
                writerBase = new TiffFallbackWriter();
                break;
        }

        return writerBase;
    }
}
