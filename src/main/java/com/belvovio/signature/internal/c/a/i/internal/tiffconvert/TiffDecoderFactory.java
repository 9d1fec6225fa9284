/*
 * Maps the compression code in a TiffOptions to a writer object for an image of the given width
 * and height, returned as a TiffBufferReader. One static method does the switch and sets extra
 * per-row values on the writers that need them. It then attaches the caller's memory scope and
 * usage counter to whichever object was built, so every instance it returns carries both.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffconvert;

import com.belvovio.signature.internal.c.a.i.fileformats.tiff.enums.TiffCompressions;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.UsageCounter;
import com.belvovio.signature.internal.c.a.i.internal.tiff.CcittEncoder;
import com.belvovio.signature.internal.c.a.i.internal.tiff.TiffCompressedWriter;
import com.belvovio.signature.internal.c.a.i.internal.tiff.TiffPackBitsWriter;
import com.belvovio.signature.internal.c.a.i.internal.tiff.TiffPlainWriter;
import com.belvovio.signature.internal.c.a.i.internal.tiff.TiffScanlineWriter;
import com.belvovio.signature.internal.c.a.i.internal.tiff.TiffStripWriter;

/**
 * Creates the TIFF handler matching the compression of the options.
 */
public final class TiffDecoderFactory
{
    private TiffDecoderFactory(){
    }

    /**
     * Creates the handler.
     *
     * @param options     The TIFF options.
     * @param width       The width.
     * @param height      The height.
     * @param processor   The memory scope.
     * @param settings    The usage counter.
     * @return The matching instance.
     */
    public static TiffBufferReader create(TiffOptions options, int width, int height, MemoryScope processor,
                                          UsageCounter settings){
        TiffBufferReader writer;
        // Codes 2, 3 and 4 share one handler, as do 8 and 32946, while codes 6 and 7 each build a
        // TiffStripWriter.
        switch (options.getCompression()){
            case 1:
                writer = new TiffPlainWriter(options, width, height);
                break;
            case 2:
            case 3:
            case 4:
                writer = new CcittEncoder(options, width, height);
                break;
            case 7:
                writer = new TiffStripWriter(options, width, height);
                break;
            case 6:
                writer = new TiffStripWriter(options, width, height);
                break;
            case 5:
                // Gets the predictor, the 16-bit samples-per-pixel value, the first
                // bits-per-sample entry, width times samples per pixel and a fixed 8. For width
                // 100 with 3 samples, the fourth value is 300.
                TiffScanlineWriter indexedLzmEcoder = new TiffScanlineWriter(options, width, height);
                indexedLzmEcoder.setPredictor((options.getPredictor()));
                indexedLzmEcoder.setPhotometric((options.getSamplesPerPixel() & 0xFFFF));
                indexedLzmEcoder.setRowsPerStrip(options.getBitsPerSample()[0] & 0xFFFF);
                indexedLzmEcoder.setSamplesPerPixel(width * (options.getSamplesPerPixel() & 0xFFFF));
                indexedLzmEcoder.setTileWidth(8);
                writer = indexedLzmEcoder;
                break;
            case 8:
            case 32946:
                // The constructor gets the flag true, and the setters get the same
                // samples-per-pixel, first bits-per-sample and width-times-samples values as the
                // code 5 branch, but no predictor.
                TiffCompressedWriter recoveryEncoder = new TiffCompressedWriter(options, width, height, true);
                recoveryEncoder.setRowOffset((options.getSamplesPerPixel() & 0xFFFF));
                recoveryEncoder.setCurrentRow(options.getBitsPerSample()[0] & 0xFFFF);
                recoveryEncoder.setStripRows(width * (options.getSamplesPerPixel() & 0xFFFF));
                writer = recoveryEncoder;
                break;
            case 32773:
                writer = new TiffPackBitsWriter(options, width, height);
                break;
            default:
                // Any other code throws here before a setter runs, and TiffCompressions names the
                // codec in the message.
                throw new ArgumentOutOfRangeException(StringFormatter.concat(new String[]{
                        "Compression codec is not supported: ", TiffCompressions.toString(TiffCompressions.class,
                                options.getCompression())}));
        }

        // Both dependencies are set after the switch, so a new branch only needs to assign writer.
        writer.setBufferProcessor(processor);
        writer.setSettings(settings);
        return writer;
    }
}
