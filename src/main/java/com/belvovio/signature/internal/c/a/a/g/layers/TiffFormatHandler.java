package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamWriter2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.WriterProvider;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FormatRegistry;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.tiff.constants.TiffSaveOption;

/**
 * Enables tiff writing.
 */
public class TiffFormatHandler implements WriterProvider {
    /**
     * Gets the size.
     *
     * @return The size.
     */
    @Override
    public long getSize() {
        return 0x20;
    }

    /**
     * Initializes a new instance of the <see cref="TiffFormatHandler"/> class.
     */
    public TiffFormatHandler() {
        FormatRegistry.register("", new TiffOptions2(TiffSaveOption.Default));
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
        return imageOptions instanceof TiffOptions2;
    }

    /**
     * Gets the StreamWriter instance for writing the image.
     *
     * @return The instance for writing the image into stream.
     */
    @Override
    public StreamWriter2 getWriter() {
        return new TiffSaver();
    }
}
