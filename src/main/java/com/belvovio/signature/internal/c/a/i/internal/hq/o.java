package com.belvovio.signature.internal.c.a.i.internal.hq;

import com.belvovio.signature.internal.c.a.i.ColorPaletteHelper;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Y;
import com.belvovio.signature.internal.c.a.i.internal.pixels.bb;

/**
 * The indexed TIFF tag writer.
 */
public class o extends m {

    /**
     * Initializes a new instance of the {@link o} class.
     *
     * @param imageToLoadPixelsFrom The image to load pixels from.
     * @param options The options.
     * @param bounds The bounds.
     */
    public o(RasterImage imageToLoadPixelsFrom, TiffOptions options, Rectangle bounds) {
        super(imageToLoadPixelsFrom, options, bounds.Clone());
    }

    /**
     * Updates the photometric tag (262).
     */
    @Override
    public void f() {
        TiffOptions opts = this.p();
        // 3 is the TIFF palette photometric value, which needs the color map that m() writes.
        int photometricInterpretation = 3;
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
     * Updates the color map tag (320).
     */
    @Override
    public void m() {
        TiffOptions opts = this.p();

        TiffOptions tiffOpt = this.a();
        int[] bps = opts.isTagPresent(258) ? opts.getBitsPerSample() : new int[] { 8 };
        // The palette follows the source bits per sample; without that tag the 8 bits per sample
        // that gets written is used. A first value of 8 picks the 8-bit palette; null or any other
        // value, for example 4, picks the 4-bit one.
        tiffOpt.setPalette(
                bps == null || bps[0] != 8
                        ? ColorPaletteHelper.create4Bit()
                        : ColorPaletteHelper.create8Bit());

        // Read after setPalette so the default color map reflects the palette just chosen; an
        // explicit source color map replaces it.
        int[] colorMap = tiffOpt.getColorMap();
        if (opts.isTagPresent(320)) {
            colorMap = opts.getColorMap();
        }

        tiffOpt.setColorMap(colorMap);

        TiffDataType[] tds = bb.a(
                tiffOpt.getTags(),
                new Y<TiffDataType>() {

                    @Override
                    public boolean a(TiffDataType tag) {
                        return tag.getTagId() == 320;
                    }
                }, TiffDataType.class);

        this.r().addItem(tds[0]);
    }
}
