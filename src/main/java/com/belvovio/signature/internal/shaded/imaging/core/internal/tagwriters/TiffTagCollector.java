/*
 * Collects TIFF tag entries for one region of a raster image and merges them with the tags of a
 * set of load options. The constructor fixes the image, the load options and the region.
 * Subclasses fill getTags() through the write hooks, and mergeTags then combines that list with
 * loadOptions.getTags(), letting one side win on duplicate tag ids. Every hook here is empty, so
 * the collected tags depend wholly on the subclass and on which hooks the caller invokes.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.tagwriters;

import com.belvovio.signature.internal.shaded.imaging.core.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.imaging.core.internal.drawing.Rectangle;
import com.belvovio.signature.internal.shaded.imaging.core.internal.options.TiffOptions;
import com.belvovio.signature.internal.pixels2.EnumerableUtils;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterImage;
import com.belvovio.signature.internal.pixels2.RegionPredicate;
import com.belvovio.signature.internal.shaded.imaging.core.internal.tiff.TiffDataType;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.shaded.imaging.core.ms.System.IDisposable;

import java.util.Iterator;

public class TiffTagCollector {
    /**
     * Holds tags appended by the write hooks, in call order. mergeTags reads this list but never
     * changes it.
     */
    private List<TiffDataType> tagList;
    private RasterImage image;
    private TiffOptions loadOptions;
    /**
     * The region being tagged. It is filled by copying, so later changes to the caller's rectangle
     * don't reach it.
     */
    private Rectangle tagState = new Rectangle();

    protected TiffTagCollector(RasterImage imageToLoadPixelsFrom, TiffOptions taggingOptions, Rectangle toWrite) {
        if (imageToLoadPixelsFrom == null)
            throw new ArgumentNullException("imageToLoadPixelsFrom");
        if (taggingOptions == null)
            throw new ArgumentNullException("options");

        image = imageToLoadPixelsFrom;
        loadOptions = taggingOptions;
        toWrite.copyTo(tagState);
        tagList = new List<TiffDataType>();

        // An empty region stands for the whole image: a 0x0 request on a 300x200 image is tagged
        // as 300x200.
        if (getTagState().isEmpty())
            imageToLoadPixelsFrom.getBounds().copyTo(getTagState());
    }

    public final TiffOptions getLoadOptions() {
        return loadOptions;
    }

    public final Rectangle getTagState() {
        return tagState;
    }

    /**
     * Returns the live list, not a copy, which is how subclasses append to it with addItem.
     */
    public List<TiffDataType> getTags() {
        return this.tagList;
    }

    /**
     * With false, the load tags come first, then each collected tag whose id the load options
     * lack. With true, the collected tags come first, then each load tag that has no collected tag
     * with the same id.
     */
    public List<TiffDataType> mergeTags(boolean workspace1IsFirst) {
        List<TiffDataType> result = new List<TiffDataType>();

        final TiffDataType[] tags = loadOptions.getTags();
        // Example: load options {256, 259} and collected {256, 262}. False gives 256 (from the
        // load options), 259, 262. True gives 256 (collected), 262, 259.
        if (workspace1IsFirst == false) {

            for (TiffDataType tag : tags) {
                result.addItem(tag);
            }

            Iterator<TiffDataType> iterator = tagList.iterator();
            try {
                while (iterator.hasNext()) {
                    final TiffDataType frameTag = iterator.next();
                    // Repeated ids within the collected list are all kept here, because only the
                    // load options are checked.
                    if (!loadOptions.hasTag(frameTag.getTagId())) {
                        result.addItem(frameTag);
                    }
                }
            } finally {
                // The iterator is disposed in finally when it implements IDisposable, so it is
                // released even if adding throws.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

        } 
        else {

            Iterator<TiffDataType> iterator = tagList.iterator();
            try {
                while (iterator.hasNext()) {
                    result.addItem(iterator.next());
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            for (final TiffDataType tag : tags) {
                // A one-element array carries the current id into the anonymous predicate.
                final int[] id = new int[]{tag.getTagId()};

                // Searches tagList by id. A load tag is skipped whenever any collected tag shares
                // its id, even if their values differ.
                final TiffDataType[] res = EnumerableUtils.<TiffDataType>filterToArray(TiffDataType.class, tagList, new RegionPredicate<TiffDataType>() {
                    @Override
                    public boolean accept(TiffDataType t) {
                        return t.getTagId() == id[0];
                    }
                });

                if (res == null || res.length == 0)
                    result.addItem(tag);
            }
        }

        return result;
    }

    // Per-tag hooks; subclasses override the tags they write.

    public void writeExtraTag01()
    {
    }

    public void writeExtraTag02()
    {
    }

    /**
     * Each hook does nothing here, so a subclass that overrides none of them, like
     * TiffDefaultTagCollector, collects no tags.
     */
    public void writeImageWidth() {
    }

    public void writeImageLength() {
    }

    public void writeBitsPerSample() {
    }

    public void writeCompression() {
    }

    public void writePhotometricInterpretation() {
    }

    public void writeExtraTag08()
    {
    }

    public void writeExtraTag09()
    {
    }

    public void writeExtraTag10()
    {
    }

    public void writeExtraTag11()
    {
    }

    public void writeExtraTag12()
    {
    }

    public void writeExtraTag13()
    {
    }

    public void writeExtraTag14()
    {
    }

    public void writeExtraTag15()
    {
    }

    public void writeStripOffsets() {
    }

    public void writeExtraTag17()
    {
    }

    /**
     * Only TiffSamplesWriter overrides this; TiffBaseTagWriter emits tag 277 from
     * writeBitsPerSample instead.
     */
    public void writeSamplesPerPixel() {
    }

    public void writeRowsPerStrip() {
    }

    public void writeStripByteCounts() {
    }

    public void writeExtraTag21()
    {
    }

    public void writeExtraTag22()
    {
    }

    public void writeXResolution() {
    }

    public void writeYResolution() {
    }

    public void writeExtraTag25()
    {
    }

    public void writeExtraTag26()
    {
    }

    public void writeExtraTag27()
    {
    }

    public void writeExtraTag28()
    {
    }

    public void writeExtraTag29()
    {
    }

    public void writeExtraTag30()
    {
    }

    public void writeExtraTag31()
    {
    }

    public void writeExtraTag32()
    {
    }

    public void writeExtraTag33()
    {
    }

    public void writeExtraTag34()
    {
    }

    public void writeResolutionUnit() {
    }

    public void writeExtraTag36()
    {
    }

    public void writeExtraTag37()
    {
    }

    public void writeExtraTag38()
    {
    }

    public void writeExtraTag39()
    {
    }

    public void writeExtraTag40()
    {
    }

    public void writeExtraTag41()
    {
    }

    public void writeExtraTag42()
    {
    }

    public void writeExtraTag43()
    {
    }

    public void writeExtraTag44()
    {
    }

    public void writeExtraTag45()
    {
    }

    /**
     * Only TiffPaletteWriter overrides this, so the other writers never append a color map tag.
     */
    public void writeColorMap() {
    }

    public void writeExtraTag47()
    {
    }

    public void writeExtraTag48()
    {
    }

    public void writeExtraTag49()
    {
    }

    public void writeExtraTag50()
    {
    }

    public void writeExtraTag51()
    {
    }

    public void writeExtraTag52()
    {
    }

    public void writeExtraTag53()
    {
    }

    public void writeExtraTag54()
    {
    }

    public void writeExtraTag55()
    {
    }

    public void writeExtraTag56()
    {
    }

    public void writeExtraTag57()
    {
    }

    public void writeExtraTag58()
    {
    }

    public void writeExtraTag59()
    {
    }

    public void writeExtraTag60()
    {
    }

    public void writeExtraTag61()
    {
    }

    public void writeExtraTag62()
    {
    }

    public void writeExtraTag63()
    {
    }

    public void writeExtraTag64()
    {
    }

    public void writeExtraTag65()
    {
    }

    public void writeExtraTag66()
    {
    }

    public void writeExtraTag67()
    {
    }

    public void writeExtraTag68()
    {
    }

    public void writeExtraTag69()
    {
    }

    public void writeExtraTag70()
    {
    }

    public void writeExtraTag71()
    {
    }

    public void writeExtraTag72()
    {
    }

    public void writeExtraTag73()
    {
    }

    public void writeExtraTag74()
    {
    }

    public void writeExtraTag75()
    {
    }

    public void writeExtraTag76()
    {
    }

    public void writeExtraTag77()
    {
    }

    public void writeExtraTag78()
    {
    }

    public void writeExtraTag79()
    {
    }

    public void writeExtraTag80()
    {
    }

    public void writeExtraTag81()
    {
    }

    public void writeExtraTag82()
    {
    }

    public void writeExtraTag83()
    {
    }

    public void writeExtraTag84()
    {
    }

    public void writeExtraTag85()
    {
    }

    public void writeExtraTag86()
    {
    }

    public void writeExtraTag87()
    {
    }

    public void writeExtraTag88()
    {
    }

    public void writeExtraTag89()
    {
    }

    /**
     * None of TiffBaseTagWriter, TiffBitsPerSampleWriter, TiffPaletteWriter or TiffSamplesWriter
     * overrides the numbered extra hooks, so on those classes calling any of them adds nothing to
     * getTags().
     */
    public void writeExtraTag90()
    {
    }
}
