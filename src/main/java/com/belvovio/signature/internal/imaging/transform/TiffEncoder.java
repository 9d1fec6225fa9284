/*
 * Writes raster images through registered image codecs, either in one call with saveImage or in
 * stages. In the staged path, encodeToState saves the first image and returns a CodecState,
 * writeImage encodes more images through it, and finishWrite calls finish. Before staged writes
 * with RLE or CCITT compression, images not already in raw pixel format 196865 are converted by
 * ThresholdConverter.
 */
package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.api.imaging.internal.metafile2.ImageCodec;
import com.belvovio.signature.internal.core.api.imaging.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.core.api.imaging.internal.metafile2.TiffTag;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.TiffValue;
import com.belvovio.signature.internal.core.api.imaging.internal.metafile2.TiffValues;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.core.api.imaging.internal.graphics.RasterImage2;

/**
 * Codec encoder utilities for images.
 *
 */
public final class TiffEncoder {
    /**
     * Maps TiffCompression codes to COMPRESSION tag values: 1→6, 2→5, 5→2, and 3 and 4 unchanged.
     */
    private static final HashTable codeMap;

    static {
        codeMap = new HashTable();
        codeMap.put(1, 6);
        codeMap.put(2, 5);
        codeMap.put(5, 2);
        codeMap.put(3, 3);
        codeMap.put(4, 4);
    }

    public static void saveImage(RasterImage2 rasterImage, Stream imageStream, int compressionCode) {
        ImageCodec codec = findCodec(ImageFormat2.getJpeg());
        TiffValues parameters = new TiffValues();
        parameters.getItems()[0] = new TiffValue(TiffTag.PREDICTOR, compressionCode);
        try {
            rasterImage.save(imageStream, codec, parameters);
        } catch (Throwable e) {
            imageStream.setPosition(0);
            Bitmap2 codecMap = new Bitmap2(rasterImage);
            try {
                codecMap.save(imageStream, codec, parameters);
            } finally {
                codecMap.dispose();
            }
        }
    }

    public static CodecState encodeToState(RasterImage2 rasterImage, Stream imageStream, int compressionCode, boolean useOptions) {
        // The cast needs a Bitmap2 when conversion applies. The converted image then replaces the
        // local reference and becomes the state's codec, so later stages go through it.
        if (requiresRecode(compressionCode) && (rasterImage.getRawPixelFormat() != 196865)) {
            ThresholdConverter thresholdConverter = new ThresholdConverter();
            rasterImage = thresholdConverter.convert((Bitmap2) rasterImage);
        }
        TiffValues codecState = createParams(compressionCode, useOptions);

        rasterImage.save(imageStream, findCodec(ImageFormat2.getTiff()), codecState);

        CodecState codecState1 = new CodecState();
        codecState1.setCodec(rasterImage);
        codecState1.setFormatCode(compressionCode);
        codecState1.setParameters(codecState);
        return codecState1;
    }

    public static void writeImage(RasterImage2 rasterImage, CodecState state) {
        if (requiresRecode(state.getFormatCode()) && (rasterImage.getRawPixelFormat() != 196865)) {
            ThresholdConverter thresholdConverter = new ThresholdConverter();
            rasterImage = thresholdConverter.convert((Bitmap2) rasterImage);
        }
        // Replaces item 0 of the shared parameter list with code 23 under the same parent. With
        // useOptions that slot held the OPTIONS entry; otherwise it held the COMPRESSION entry.
        state.getParameters().getItems()[0] = new TiffValue(state.getParameters().getItems()[0].getParent(), 23);
        state.getCodec().encode(rasterImage, state.getParameters());
    }

    public static void finishWrite(CodecState state) {
        // Overwrites the same item 0 in place with code 20, so the value written by writeImage is
        // gone before finish runs.
        state.getParameters().getItems()[0] = new TiffValue(state.getParameters().getItems()[0].getParent(), 20);
        state.getCodec().finish(state.getParameters());
    }

    private static TiffValues createParams(int compressionCode, boolean useOptions) {
        TiffValue compressionEntry = new TiffValue(TiffTag.COMPRESSION, mapValue(compressionCode));
        if (useOptions) {
            TiffValues entries = new TiffValues(2);
            entries.getItems()[0] = new TiffValue(TiffTag.OPTIONS, 18);
            entries.getItems()[1] = compressionEntry;
            return entries;
        } else {
            TiffValues entries = new TiffValues();
            entries.getItems()[0] = compressionEntry;
            return entries;
        }
    }

    private static int mapValue(int compressionCode) {
        // The result is unboxed to int, so only codes with a codeMap entry can be mapped.
        return (Integer) codeMap.lookup(compressionCode);
    }

    private static ImageCodec findCodec(ImageFormat2 imageFormat) {
        for (ImageCodec codec : ImageCodec.getCodecs()) {
            // Returns the first registered codec whose GUID matches the format's; no match throws
            // ArgumentException.
            if (Guid2.matches(codec.getGuid(), imageFormat.getGuid()))
                return codec;
        }
        throw new ArgumentException(StringFormatter.format(new Object[]{"Cannot find a codec for ", imageFormat, "."}));
    }

    private TiffEncoder() {
    }

    private static boolean requiresRecode(int compression) {
        switch (compression) {
            case TiffCompression.RLE:
            case TiffCompression.CCITT3:
            case TiffCompression.CCITT4:
                return true;
            default:
                return false;
        }
    }
}
