/*
 * Builds the baseline set of TIFF tags for an image being written. Each update override reads one
 * tag from the source options returned by p() and falls back to a fixed default when the source
 * lacks that tag. It then stores the value in this writer's own TiffOptions, passes those options'
 * tags with an id-matching predicate to bb.a, and appends the result to the base class's extra-tag
 * list r(). Width and length come from the bounds q() instead of the source options. The own
 * options keep their values between calls, and the collected list is what w.a(boolean) later
 * merges with the source option tags.
 */
package com.belvovio.signature.internal.c.a.i.internal.hq;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffRational;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Y;
import com.belvovio.signature.internal.c.a.i.internal.pixels.bb;

/**
 * The Baseline TIFF tag writer.
 */
public class a extends w {

    /**
     * Writer-owned options that receive every value written below; they are separate from the
     * source options p() given to the constructor. The RGB subclass r replaces them with new
     * TiffOptions(17) through the setter.
     */
    private TiffOptions tiffOptions = new TiffOptions(16);

    /**
     * Gets the receiver tiff options.
     *
     * @return TIFF options.
     */
    public TiffOptions a() {
        return this.tiffOptions;
    }

    /**
     * Sets the receiver tiff options.
     *
     * @param value TIFF options.
     */
    public void a(TiffOptions value) {
        // Rejecting null lets every update method call a() without a check, and the previous
        // options stay in place when this throws.
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        this.tiffOptions = value;
    }

    /**
     * Initializes a new instance of the {@link a} class.
     *
     * @param imageToLoadPixelsFrom The image to load pixels from.
     * @param options The options.
     * @param bounds The bounds.
     */
    public a(RasterImage imageToLoadPixelsFrom, TiffOptions options, Rectangle bounds) {
        // The base constructor validates the image and options, and when the passed bounds are
        // empty it takes the image's bounds instead.
        super(imageToLoadPixelsFrom, options, bounds.Clone());
    }

    /**
     * Updates the image width tag (256).
     */
    @Override
    public void b() {
        TiffOptions opts = this.a();
        // The width comes from the effective bounds, not from the image, and the mask widens the
        // int as an unsigned 32-bit value: 640 stays 640, while -1 would become 4294967295.
        opts.setImageWidth((long)this.q().getWidth() & 0xFFFFFFFFL);

        // The own option tags and a predicate matching id 256 go to bb.a, and only the first
        // element of its result is kept.
        TiffDataType[] tds = bb.a(
                opts.getTags(),
                new Y<TiffDataType>() {

                    @Override
                    public boolean a(TiffDataType tag) {
                        return tag.getTagId() == 256;
                    }
                }, TiffDataType.class);

        // tds[0] needs at least one match; with none, the array access throws
        // ArrayIndexOutOfBoundsException before anything is added. The entry lands in the shared
        // list returned by r().
        this.r().addItem(tds[0]);
    }

    /**
     * Updates the image length tag (257).
     */
    @Override
    public void c() {
        TiffOptions opts = this.a();
        // This uses the same unsigned widening as the width, applied to the bounds' height.
        opts.setImageLength((long)this.q().getHeight() & 0xFFFFFFFFL);

        TiffDataType[] tds = bb.a(
                opts.getTags(),
                new Y<TiffDataType>() {

                    @Override
                    public boolean a(TiffDataType tag) {
                        return tag.getTagId() == 257;
                    }
                }, TiffDataType.class);

        this.r().addItem(tds[0]);
    }

    /**
     * Updates the bits per sample tag(258).
     */
    @Override
    public void d() {
        TiffOptions opts = this.p();
        // One bit per sample is used unless the source options carry tag 258, in which case their
        // array is used as is.
        int[] bps = { 1 };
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
                        // Tag 277 also matches, so unlike the other updates every element returned
                        // is appended, not only the first.
                        return tag.getTagId() == 258
                                || tag.getTagId() == 277;
                    }
                }, TiffDataType.class);

        for (TiffDataType td : tds) {
            this.r().addItem(td);
        }
    }

    /**
     * Updates the compression tag (259).
     */
    @Override
    public void e() {
        TiffOptions opts = this.p();
        // The default of 1 applies only when the source has no tag 259.
        int compression = 1;
        if (opts.isTagPresent(259)) {
            compression = opts.getCompression();
        }

        TiffOptions tiffOpts = this.a();
        tiffOpts.setCompression(compression);

        TiffDataType[] tds = bb.a(
                tiffOpts.getTags(),
                new Y<TiffDataType>() {

                    @Override
                    public boolean a(TiffDataType tag) {
                        return tag.getTagId() == 259;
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
        // The default here is 0. The indexed subclass o uses 3 and the RGB subclass r uses 2, and
        // each still yields to a source tag 262.
        int photometricInterpretation = 0;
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
     * Updates the strip offsets tag (273).
     */
    @Override
    public void g() {
        TiffOptions opts = this.p();
        // A single zero offset is written when the source lacks tag 273.
        long[] stripOffsets = { 0 };
        if (opts.isTagPresent(273)) {
            stripOffsets = opts.getStripOffsets();
        }

        TiffOptions tiffOpts = this.a();
        tiffOpts.setStripOffsets(stripOffsets);

        TiffDataType[] tds = bb.a(
                tiffOpts.getTags(),
                new Y<TiffDataType>() {

                    @Override
                    public boolean a(TiffDataType tag) {
                        return tag.getTagId() == 273;
                    }
                }, TiffDataType.class);

        this.r().addItem(tds[0]);
    }

    /**
     * Updates the rows per strip tag (278).
     */
    @Override
    public void h() {
        TiffOptions opts = this.p();
        // 4294967295 is 2^32 - 1, the largest unsigned 32-bit value, and is used when the source
        // has no tag 278.
        long rowsPerStrip = 4294967295L;
        if (opts.isTagPresent(278)) {
            rowsPerStrip = opts.getRowsPerStrip();
        }

        TiffOptions tiffOpts = this.a();
        tiffOpts.setRowsPerStrip(rowsPerStrip);

        TiffDataType[] tds = bb.a(
                tiffOpts.getTags(),
                new Y<TiffDataType>() {

                    @Override
                    public boolean a(TiffDataType tag) {
                        return tag.getTagId() == 278;
                    }
                }, TiffDataType.class);

        this.r().addItem(tds[0]);
    }

    /**
     * Updates the strip byte counts tag (279).
     */
    @Override
    public void i() {
        TiffOptions opts = this.p();
        // One zero byte count is written when the source lacks tag 279, which matches the
        // one-entry default offsets in g().
        long[] stripByteCounts = { 0 };
        if (opts.isTagPresent(279)) {
            stripByteCounts = opts.getStripByteCounts();
        }

        TiffOptions tiffOpts = this.a();
        tiffOpts.setStripByteCounts(stripByteCounts);

        TiffDataType[] tds = bb.a(
                tiffOpts.getTags(),
                new Y<TiffDataType>() {

                    @Override
                    public boolean a(TiffDataType tag) {
                        return tag.getTagId() == 279;
                    }
                }, TiffDataType.class);

        this.r().addItem(tds[0]);
    }

    /**
     * Updates the X resolution tag (282).
     */
    @Override
    public void j() {
        TiffOptions opts = this.p();
        // Both resolution updates default to a rational built from 96 when the source lacks the
        // tag; k() does the same for tag 283.
        TiffRational xresolution = new TiffRational(96L);
        if (opts.isTagPresent(282)) {
            xresolution = opts.getXresolution();
        }

        TiffOptions tiffOpts = this.a();
        tiffOpts.setXresolution(xresolution);

        TiffDataType[] tds = bb.a(
                tiffOpts.getTags(),
                new Y<TiffDataType>() {

                    @Override
                    public boolean a(TiffDataType tag) {
                        return tag.getTagId() == 282;
                    }
                }, TiffDataType.class);

        this.r().addItem(tds[0]);
    }

    /**
     * Updates the Y resolution tag (283).
     */
    @Override
    public void k() {
        TiffOptions opts = this.p();
        TiffRational yresolution = new TiffRational(96L);
        if (opts.isTagPresent(283)) {
            yresolution = opts.getYresolution();
        }

        TiffOptions tiffOpts = this.a();
        tiffOpts.setYresolution(yresolution);

        TiffDataType[] tds = bb.a(
                tiffOpts.getTags(),
                new Y<TiffDataType>() {

                    @Override
                    public boolean a(TiffDataType tag) {
                        return tag.getTagId() == 283;
                    }
                }, TiffDataType.class);

        this.r().addItem(tds[0]);
    }

    /**
     * Updates the resolution unit tag (296).
     */
    @Override
    public void l() {
        TiffOptions opts = this.p();
        // Unit 2 is written unless the source carries tag 296.
        int unit = 2;
        if (opts.isTagPresent(296)) {
            unit = opts.getResolutionUnit();
        }

        TiffOptions tiffOpts = this.a();
        tiffOpts.setResolutionUnit(unit);

        TiffDataType[] tds = bb.a(
                tiffOpts.getTags(),
                new Y<TiffDataType>() {

                    @Override
                    public boolean a(TiffDataType tag) {
                        return tag.getTagId() == 296;
                    }
                }, TiffDataType.class);

        this.r().addItem(tds[0]);
    }
}
