package com.belvovio.signature.internal.c.a.i.internal.hq;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Y;
import com.belvovio.signature.internal.c.a.i.internal.pixels.bb;

/**
 * The grayscale TIFF tag writer.
 */
public class m extends a {

    /**
     * Initializes a new instance of the {@link m} class.
     *
     * @param imageToLoadPixelsFrom The image to load pixels from.
     * @param options The options.
     * @param bounds The bounds.
     */
    public m(RasterImage imageToLoadPixelsFrom, TiffOptions options, Rectangle bounds) {
        super(imageToLoadPixelsFrom, options, bounds.Clone());
    }

    /**
     * Updates the bits per sample tag (258).
     */
    @Override
    public void d() {
        TiffOptions opts = this.p();
        // Grayscale defaults to 8 bits per sample instead of the base writer's 1. Unlike the base
        // version, only tag 258 is collected, so samples per pixel is not added here.
        int[] bps = { 8 };
        if (opts.isTagPresent(258)) {
            bps = opts.getBitsPerSample();
        }

        TiffOptions tiffOpts = this.a();
        tiffOpts.setBitsPerSample(bps);

        TiffDataType[] tds = bb.a(
                tiffOpts.getTags(),
                new Y<TiffDataType>() {

                    @Override
                    public boolean a(TiffDataType tag) {
                        return tag.getTagId() == 258;
                    }
                }, TiffDataType.class);

        // Relies on setBitsPerSample having created tag 258.
        this.r().addItem(tds[0]);
    }
}
