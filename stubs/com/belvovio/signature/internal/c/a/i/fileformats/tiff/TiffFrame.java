// Stand-in for the embedded imaging engine's TiffFrame (one page of a TIFF image), on javax.imageio.
package com.belvovio.signature.internal.c.a.i.fileformats.tiff;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;

/**
 * One frame (page) of a TIFF image: its pixels and its options, which hold the frame's tags.
 */
public class TiffFrame extends RasterImage {
    private final TiffOptions frameOptions;

    /**
     * A transparent frame of the given size whose tags are those of {@code options}.
     */
    public TiffFrame(TiffOptions options, int width, int height) {
        super(width, height);
        if (options == null) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException("options");
        }
        frameOptions = options;
    }

    /**
     * A frame view of {@code image}: it shares the pixels of that image, and its tags describe the
     * image as a TIFF frame (size, samples, resolution) followed by the image's EXIF tags.
     */
    public TiffFrame(RasterImage image) {
        super(image);
        frameOptions = new TiffOptions(0);
        frameOptions.addTags(tiffFrameTags());
    }

    /**
     * The options of the frame; its tags are written with the frame.
     */
    public TiffOptions getFrameOptions() {
        return frameOptions;
    }

    @Override
    public long getFileFormat() {
        return 32;
    }
}
