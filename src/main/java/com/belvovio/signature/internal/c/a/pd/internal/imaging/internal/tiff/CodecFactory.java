/*
 * Builds the image writer for one TIFF frame from the compression code in the options and attaches
 * the memory manager before returning it. The class cannot be instantiated and offers only the
 * static create method.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.CcittEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.tiff2.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.system.TypeUtils;

public final class CodecFactory {
    private CodecFactory() {
    }

    /**
     * An unsupported code throws before any writer is built. setImageData runs after the switch,
     * so every supported case returns a writer already bound to memManager.
     */
    public static TiffRasterImage create(TiffOptions2 options, int width, int height, MemoryManager memManager) {
        TiffRasterImage image;
        // TIFF compression codes
        switch (options.getCompression()) {
            case 2:
            case 3:
            case 4:
                image = new CcittEncoder(options, width, height);
                break;
            case 5:
                ListUtil listUtil = new ListUtil(options, width, height);
                listUtil.setPredictor(options.getPredictor());
                // Samples per pixel and the first bits-per-sample entry are masked to 0..65535,
                // reading them as unsigned 16-bit TIFF values. Only the first entry is used, even
                // for multi-sample images.
                listUtil.setSamplesPerPixel(options.getSamplesPerPixel() & 0xFFFF);
                listUtil.setBitsPerSample(options.getBitsPerSample()[0] & 0xFFFF);
                // Row size counts samples, not bytes: width 100 with 3 samples per pixel gives
                // 300.
                listUtil.setRowSize(width * (options.getSamplesPerPixel() & 0xFFFF));
                listUtil.setBitsPerPixel(8);
                image = listUtil;
                break;
            case 32773:
                image = new ByteArrayBlock(options, width, height);
                break;
            case 1:
                image = new EntityData(options, width, height);
                break;
            case 6:
            case 7:
                image = new ColorSpaceBlock(options, width, height);
                break;
            case 8:
            case 32946:
                // Codes 8 and 32946 share one construction. Unlike code 5, no predictor is set
                // here.
                Entity2 deflate = new Entity2(options, width, height, true);
                deflate.setSamplesPerPixel(options.getSamplesPerPixel() & 0xFFFF);
                deflate.setBitsPerSample(options.getBitsPerSample()[0] & 0xFFFF);
                deflate.setRowSize(width * (options.getSamplesPerPixel() & 0xFFFF));

                image = deflate;
                break;
            default:
                // The message names the code through the enum lookup on V4Header, so any code the
                // switch lacks ends here, whether or not V4Header knows it.
                throw new ArgumentOutOfRangeException(StringFormatter.concat(new String[]{"codec not supported - Codec #",
                        TypeUtils.getEnumName(V4Header.class, options.getCompression())}));
        }

        image.setImageData(memManager);
        return image;
    }
}
