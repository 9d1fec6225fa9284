/*
 * Encodes bitmaps as a TIFF through a RasterImage2 writer. write starts the image from a first
 * bitmap and must run first, writeGlyphs appends each further page as a frame, and finish writes
 * the trailer. The tag set built in write is kept in encryptor and reused by the later calls, each
 * of which overwrites its first entry's value in place. For encoding types 2 to 4, a bitmap is
 * converted to a thresholded form before encoding unless it already has the required pixel format.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonts;

import com.belvovio.signature.internal.c.a.i.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.EncoderParams;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.TiffValue;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.TiffTag;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.TiffTagSet;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.c.a.i.internal.transform.EncoderParamsFactory;
import com.belvovio.signature.internal.imaging.transform.ThresholdConverter;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Writes images to a TIFF stream frame by frame.
 */
public class GlyphStreamWriter implements IDisposable {
    private boolean disposed = false;
    /**
     * Maps the caller's encoding type to the value written in the TIFF compression tag; for
     * example, type 1 gives 6 and type 5 gives 2.
     */
    private static final HashTable ENCODING_MAP = new HashTable();

    static {
        ENCODING_MAP.add(Integer.valueOf(1), Integer.valueOf(6));
        ENCODING_MAP.add(Integer.valueOf(2), Integer.valueOf(5));
        ENCODING_MAP.add(Integer.valueOf(5), Integer.valueOf(2));
        ENCODING_MAP.add(Integer.valueOf(3), Integer.valueOf(3));
        ENCODING_MAP.add(Integer.valueOf(4), Integer.valueOf(4));
    }

    private int encodingType;
    private RasterImage2 fontWriter;
    private TiffTagSet encryptor;
    /**
     * True when fontWriter is a converted copy made by wrapStream rather than the caller's bitmap;
     * dispose releases the writer only in that case.
     */
    private boolean ownsWriter;

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        if (this.ownsWriter) {
            if (fontWriter != null) {
                this.fontWriter.dispose();
                fontWriter = null;
            }
        }
        disposed = true;
    }

    public void write(Bitmap2 bm, Stream stream, int encodingType, boolean multiFrame) {
        this.encodingType = encodingType;
        this.fontWriter = wrapStream(bm, encodingType);
        EncoderParams encodingParameters = EncoderParamsFactory.create(ImageFormat2.getTiff());
        this.encryptor = createParams(encodingType, multiFrame);
        this.fontWriter.write(stream, encodingParameters, encryptor);
        // Compared by reference after writing, because wrapStream returns bm itself unless it
        // converted it.
        this.ownsWriter = this.fontWriter != bm;
    }

    public void writeGlyphs(PageImage page) {
        Bitmap2 source = page.getBitmap();
        Bitmap2 wrapped = wrapStream(source, encodingType);
        TiffTagSet targetParams = encryptor;
        // Replaces the first tag entry's value with 23 and keeps its parent. With multiFrame that
        // is the entry created with 18; otherwise it is the compression entry.
        targetParams.getValues()[0] = new TiffValue(targetParams.getValues()[0].getParent(), 23);
        try {
            fontWriter.writeFrame(wrapped, targetParams);
        } finally {
            // Only a converted copy is disposed; the page's own bitmap stays with its owner.
            if (wrapped != source) {
                wrapped.dispose();
            }
        }
    }

    public void finish() {
        TiffTagSet targetParams = encryptor;
        // Sets the same first entry to 20 before the trailer is written.
        targetParams.getValues()[0] = new TiffValue(targetParams.getValues()[0].getParent(), 20);
        fontWriter.writeTrailer(targetParams);
    }

    private static Bitmap2 wrapStream(Bitmap2 src, int encodingType) {
        switch (encodingType) {
            case 2:
            case 3:
            case 4:
            {
                // Types 2 to 4 need raw pixel format 196865, and any other format is converted
                // into a new bitmap that the caller then owns. Types 1 and 5, and any other type,
                // return the source unchanged.
                if (src.getRawPixelFormat() != 196865) {
                    return new ThresholdConverter().convert(src);
                }
            }
            break;
            case 1:
            case 5:
                break;
        }
        return src;
    }

    private static TiffTagSet createParams(int encodingType, boolean multiFrame) {
        TiffValue encodingTag = new TiffValue(TiffTag.COMPRESSION, mapEncoding(encodingType));
        TiffTagSet result;
        if (multiFrame) {
            result = new TiffTagSet(2);
            TiffValue[] vals = result.getValues();
            vals[0] = new TiffValue(TiffTag.EXTRA_TAG, 18);
            vals[1] = encodingTag;
        } else {
            result = new TiffTagSet();
            TiffValue[] vals = result.getValues();
            vals[0] = encodingTag;
        }
        return result;
    }

    private static int mapEncoding(int encodingType) {
        return (Integer) ENCODING_MAP.lookup(Integer.valueOf(encodingType));
    }
}
