package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamWriter2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.WriterProvider;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FormatRegistry;
import com.belvovio.signature.internal.tiff3.PsdImageOptions;

/**
 * The svg format handler.
 */
public class SvgFormatHandler implements WriterProvider {
    /**
     * Gets the size.
     *
     * @return The size.
     */
    @Override
    public long getSize() {
        return 0x4000;
    }

    /**
     * Initializes a new instance of the <see cref="SvgFormatHandler"/> class.
     */
    public SvgFormatHandler() {
        FormatRegistry.register("svg", new PsdImageOptions());
        PsdImageOptions svgImage = new PsdImageOptions();
        svgImage.setPlanar(true);
        FormatRegistry.register("", svgImage);
    }

    /**
     * Returns a value determining whether writing of the image can be applied.
     *
     * @param image The image.
     * @param imageOptions The image options.
     * @return 'true' if write applied; otherwise 'false'.
     */
    @Override
    public boolean canWrite(Image2 image, ImageOptionsBase2 imageOptions) {
        return imageOptions instanceof PsdImageOptions;
    }

    /**
     * Gets the StreamWriter instance for writing the image.
     *
     * @return The instance for writing the image into stream.
     */
    @Override
    public StreamWriter2 getWriter() {
        return new SvgSaver();
    }
}
