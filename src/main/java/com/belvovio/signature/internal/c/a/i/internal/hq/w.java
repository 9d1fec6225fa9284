/*
 * Holds the shared state for a TIFF tag writer and merges its tags. The constructor validates and
 * stores the source image and options, copies the bounds, and falls back to the image's own bounds
 * when they are empty. It also starts an empty extra-tag list, which subclasses fill through r()
 * from their update overrides. a(boolean) then combines that list with the source option tags and
 * lets one side win when ids repeat. The remaining members are no-op hooks for subclasses to
 * override.
 */
package com.belvovio.signature.internal.c.a.i.internal.hq;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Y;
import com.belvovio.signature.internal.c.a.i.internal.pixels.bb;
import com.belvovio.signature.internal.c.a.i.internal.hashing.d;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/**
 * The base TIFF tag writer.
 */
public class w {

    /**
     * The image, source options and bounds are fixed after construction; only the extra-tag list
     * can be replaced, through a(List).
     */
    private final RasterImage image;
    private final TiffOptions options;
    /**
     * CloneTo fills this field in the constructor, so q() returns this field's rectangle and not
     * the one passed in.
     */
    private final Rectangle bounds = new Rectangle();
    private List<TiffDataType> extraTags;

    /**
     * A null image or null options throws before any field is set; the bounds argument is not
     * checked here.
     */
    protected w(RasterImage imageToLoadPixelsFrom, TiffOptions options, Rectangle bounds) {
        if (imageToLoadPixelsFrom == null) {
            throw new ArgumentNullException("imageToLoadPixelsFrom");
        }

        if (options == null) {
            throw new ArgumentNullException("options");
        }

        this.image = imageToLoadPixelsFrom;
        this.options = options;
        bounds.CloneTo(this.bounds);

        this.extraTags = new List<TiffDataType>();
        // Empty bounds mean the whole image, so the image's bounds overwrite the copy made above.
        if (this.bounds.isEmpty()) {
            imageToLoadPixelsFrom.getBounds().CloneTo(this.bounds);
        }
    }

    public RasterImage o() {
        return this.image;
    }

    public TiffOptions p() {
        return this.options;
    }

    public Rectangle q() {
        return this.bounds;
    }

    public List<TiffDataType> r() {
        return this.extraTags;
    }

    /**
     * Null is rejected so that r() and a(boolean) can always iterate the list.
     */
    public void a(List<TiffDataType> value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        this.extraTags = value;
    }

    /**
     * Merges the option tags with the extra tags. When {@code prioritizeSystemTags} is set,
     * an extra tag replaces an option tag with the same id; otherwise the option tag is kept.
     */
    public TiffDataType[] a(boolean prioritizeSystemTags) {
        // Example with option tags 256 and 258 and extra tags 258 and 273: false gives 256, 258
        // (option), 273, while true gives 258 (extra), 273, 256. Option tags come first in the
        // first case and extra tags come first in the second.
        List<TiffDataType> result = new List<TiffDataType>();
        TiffDataType[] tags = this.options.getTags();
        if (!prioritizeSystemTags) {

            for (TiffDataType tag : tags) {
                result.addItem(tag);
            }

            Iterator iterator = this.extraTags.iterator();
            try {
                while (iterator.hasNext()) {
                    TiffDataType tag = (TiffDataType) iterator.next();
                    // Presence is checked on the options, so an extra tag whose id the options
                    // already hold is dropped.
                    if (!this.options.isTagPresent(tag.getTagId())) {
                        result.addItem(tag);
                    }
                }
            } finally {
                // This runs even if adding throws, and the iterator is disposed only when the d.a
                // check against IDisposable passes.
                if (d.a(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        else {

            Iterator iterator = this.extraTags.iterator();
            try {
                while (iterator.hasNext()) {
                    // Every extra tag is taken, including any duplicates among them.
                    result.addItem((TiffDataType) iterator.next());
                }
            } finally {
                if (d.a(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            for (TiffDataType tag : tags) {
                // A final one-element array lets the anonymous predicate read the current id.
                final int[] tagId = {tag.getTagId()};
                // The extra list is converted to an array on each pass, so the work grows with the
                // number of option tags times the number of extra tags.
                TiffDataType[] tds = bb.a(
                        this.extraTags.toArray(new TiffDataType[0]),
                        new Y<TiffDataType>() {

                            @Override
                            public boolean a(TiffDataType t) {
                                return t.getTagId() == tagId[0];
                            }
                        }, TiffDataType.class);

                // An option tag survives only when no extra tag shares its id.
                if (tds.length == 0) {
                    result.addItem(tag);
                }
            }
        }

        return result.toArray(new TiffDataType[0]);
    }

    /**
     * This hook is empty by default, as are all the hooks below; a subclass adds behavior by
     * overriding only the ones it needs.
     */
    public void s() {
    }

    public void t() {
    }

    /**
     * Hooks the image width tag (256).
     */
    public void b() {
    }

    /**
     * Hooks the image length tag (257).
     */
    public void c() {
    }

    /**
     * Hooks the bits per sample tag (258).
     */
    public void d() {
    }

    /**
     * Hooks the compression tag (259).
     */
    public void e() {
    }

    /**
     * Hooks the photometric tag (262).
     */
    public void f() {
    }

    /**
     * Undocumented hooks like this one are not overridden by a, m, o or r, so for those writers
     * they do nothing.
     */
    public void u() {
    }

    public void v() {
    }

    public void w() {
    }

    public void x() {
    }

    public void y() {
    }

    public void z() {
    }

    public void A() {
    }

    public void B() {
    }

    /**
     * Hooks the strip offsets tag (273).
     */
    public void g() {
    }

    public void C() {
    }

    /**
     * Hooks the samples per pixel tag (277).
     */
    public void n() {
    }

    /**
     * Hooks the rows per strip tag (278).
     */
    public void h() {
    }

    /**
     * Hooks the strip byte counts tag (279).
     */
    public void i() {
    }

    public void D() {
    }

    public void E() {
    }

    /**
     * Hooks the X resolution tag (282).
     */
    public void j() {
    }

    /**
     * Hooks the Y resolution tag (283).
     */
    public void k() {
    }

    public void F() {
    }

    public void G() {
    }

    public void H() {
    }

    public void I() {
    }

    public void J() {
    }

    public void K() {
    }

    public void L() {
    }

    public void M() {
    }

    public void N() {
    }

    public void O() {
    }

    /**
     * Hooks the resolution unit tag (296).
     */
    public void l() {
    }

    public void P() {
    }

    public void Q() {
    }

    public void R() {
    }

    public void S() {
    }

    public void T() {
    }

    public void U() {
    }

    public void V() {
    }

    public void W() {
    }

    public void X() {
    }

    public void Y() {
    }

    /**
     * Hooks the color map tag (320).
     */
    public void m() {
    }

    public void Z() {
    }

    public void aa() {
    }

    public void ab() {
    }

    public void ac() {
    }

    public void ad() {
    }

    public void ae() {
    }

    public void af() {
    }

    public void ag() {
    }

    public void ah() {
    }

    public void ai() {
    }

    public void aj() {
    }

    public void ak() {
    }

    public void al() {
    }

    public void am() {
    }

    public void an() {
    }

    public void ao() {
    }

    public void ap() {
    }

    public void aq() {
    }

    public void ar() {
    }

    public void as() {
    }

    public void at() {
    }

    public void au() {
    }

    public void av() {
    }

    public void aw() {
    }

    public void ax() {
    }

    public void ay() {
    }

    public void az() {
    }

    public void aA() {
    }

    public void aB() {
    }

    public void aC() {
    }

    public void aD() {
    }

    public void aE() {
    }

    public void aF() {
    }

    public void aG() {
    }

    public void aH() {
    }

    public void aI() {
    }

    public void aJ() {
    }

    public void aK() {
    }

    public void aL() {
    }

    public void aM() {
    }

    public void aN() {
    }

    public void aO() {
    }

    public void aP() {
    }

    public void aQ() {
    }

    /**
     * This is the last of the no-op hooks; like the others, it leaves the options and the
     * extra-tag list untouched unless it is overridden.
     */
    public void aR() {
    }
}
