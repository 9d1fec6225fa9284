package com.belvovio.signature.internal.c.a.i.internal.hq;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Y;
import com.belvovio.signature.internal.c.a.i.internal.pixels.bb;

/**
 * The RGB TIFF tag writer.
 */
public class r extends m {

    private static final int[] DEFAULT_SAMPLE_SIZES = { 8, 8, 8 };

    /**
     * Initializes a new instance of the {@link r} class.
     *
     * @param imageToLoadPixelsFrom The image to load pixels from.
     * @param options The options.
     * @param bounds The bounds.
     */
    public r(RasterImage imageToLoadPixelsFrom, TiffOptions options, Rectangle bounds) {
        super(imageToLoadPixelsFrom, options, bounds.Clone());
        this.a(new TiffOptions(17));
    }

    /**
     * Updates the bits per sample tag (258).
     */
    @Override
    public void d() {
        TiffOptions opts = this.p();

        TiffOptions tiffOpts = this.b(opts);

        TiffDataType[] tds = bb.a(
                tiffOpts.getTags(),
                new Y<TiffDataType>() {

                    @Override
                    public boolean a(TiffDataType tag) {
                        return tag.getTagId() == 258;
                    }
                }, TiffDataType.class);

        this.r().addItem(tds[0]);
    }

    /**
     * Updates the photometric tag (262).
     */
    @Override
    public void f() {
        TiffOptions opts = this.p();
        int photometricInterpretation = 2;
        if (opts.isTagPresent(262)) {
            photometricInterpretation = opts.getPhotometric();
        }

        TiffOptions tiffOpts = this.a();
        tiffOpts.setPhotometric(photometricInterpretation);

        TiffDataType[] tds = bb.a(
                tiffOpts.getTags(),
                new Y<TiffDataType>() {

                    @Override
                    public boolean a(TiffDataType tag) {
                        return tag.getTagId() == 262;
                    }
                }, TiffDataType.class);

        this.r().addItem(tds[0]);
    }

    /**
     * Updates the samples per pixel tag (277).
     */
    @Override
    public void n() {
        TiffOptions opts = this.p();
        TiffOptions tiffOpts = this.b(opts);

        TiffDataType[] tds = bb.a(
                tiffOpts.getTags(),
                new Y<TiffDataType>() {

                    @Override
                    public boolean a(TiffDataType tag) {
                        return tag.getTagId() == 277;
                    }
                }, TiffDataType.class);

        this.r().addItem(tds[0]);
    }

    private TiffOptions b(TiffOptions sourceOptions) {
        int[] bps = DEFAULT_SAMPLE_SIZES;
        if (sourceOptions.isTagPresent(258)) {
            bps = sourceOptions.getBitsPerSample();
        }

        TiffOptions tiffOpts = this.a();
        tiffOpts.setBitsPerSample(bps);

        return tiffOpts;
    }
}
