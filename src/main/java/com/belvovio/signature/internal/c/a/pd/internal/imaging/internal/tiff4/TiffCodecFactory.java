/*
 * Maps the compression code held in the TIFF options to a codec object built for the given width
 * and height. For some codes it also sets the codec's sample layout from the options before
 * returning it. Codes without a case raise ArgumentOutOfRangeException. The compression-7 branch
 * edits the options passed in, so the caller's options change as a side effect of creating the
 * codec.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff4;

import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.codecs.EntityData;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.codecs.PackedCodec;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.codecs.RenderContext4;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.codecs.ColorSpaceBlock;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.codecs.ListUtil;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.codecs.ByteArrayBlock;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.enums.ImageHeaderBlock;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.tags.TiffIntTag;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.tags.TiffShortTag;
import com.belvovio.signature.internal.core.libs.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffoptions.TiffOptions2;
import com.belvovio.signature.internal.core.libs.pd.internal.lang.EnumBase;

/**
 * Creates the TIFF codec for the compression set in the options.
 */
class TiffCodecFactory {

    /**
     * Creates the codec for the specified TIFF options.
     *
     * @param frame the TIFF options.
     * @param width the image width.
     * @param height the image height.
     * @return the TIFF codec
     */
    public static TiffCodec create(TiffOptions2 frame, int width, int height) {
        TiffCodec tiffCodec;
        switch (frame.getCompression()) {
            case 1: {
                tiffCodec = new EntityData(frame, width, height);
                break;
            }
            // Codes 2, 3 and 4 share one codec class; it receives the same options object, which
            // still holds the exact code.
            case 2:
            case 3:
            case 4:
                tiffCodec = new PackedCodec(frame, width, height);
                break;

            case 5:
                ListUtil codec = new ListUtil(frame, width, height);
                // Predictor, samples per pixel and bits per sample are copied from the options.
                // Only the first entry of the bits-per-sample array is read, so a single value
                // stands for every sample.
                codec.setPredictor(frame.getPredictor());
                codec.setSamplesPerPixel(TypeHelper.getUnsignedInt(frame.getSamplesPerPixel(), 8));
                codec.setBitsPerSample(TypeHelper.getUnsignedInt(frame.getBitsPerSample()[0], 8));
                // Stride is width times samples per pixel; for example, 100 pixels with 3 samples
                // per pixel gives a stride of 300.
                codec.setStride(width * TypeHelper.getUnsignedInt(frame.getSamplesPerPixel(), 8));
                codec.setDepth(8);
                tiffCodec = codec;
                break;
            case 7:
                // Rows per strip becomes the full height, so the whole image fits in one strip.
                // Tags 530 (values 2, 2) and 284 (value 1) are then added to the options, all
                // before the codec is built from them.
                frame.setRowsPerStrip(TypeHelper.getUnsignedLong(height, 9));

                TiffShortTag subsampling = new TiffShortTag(530);
                subsampling.setValue(new short[]{2, 2});
                TiffIntTag planar = new TiffIntTag(284);
                planar.setValue(new int[]{1});

                frame.addTag(subsampling);
                frame.addTag(planar);
                tiffCodec = new ColorSpaceBlock(frame, width, height);
                break;
            case 8:
            case 32946: {
                int predictor = 1;
                // Codes 8 and 32946 share this codec, which is built with the flag true. Stride is
                // again width times samples per pixel, but here the option values are used as they
                // are, without the unsigned conversion done in the code-5 branch.
                RenderContext4 codec1 = new RenderContext4(frame, width, height, true);
                codec1.setSamplesPerPixel(frame.getSamplesPerPixel());
                codec1.setBitsPerSample(frame.getBitsPerSample()[0]);
                codec1.setStride(width * frame.getSamplesPerPixel());
                tiffCodec = codec1;
                break;
            }
            case 32773: {
                tiffCodec = new ByteArrayBlock(frame, width, height);
                break;
            }
            default: {
                // The message names the unsupported code through the ImageHeaderBlock enum lookup.
                throw new ArgumentOutOfRangeException(
                        StringUtils.concat(new String[]{
                                "codec not supported - Codec #",
                                EnumBase.getName(ImageHeaderBlock.class, frame.getCompression())}));
            }
        }

        return tiffCodec;
    }
}
