/*
 * Holds the state that all tag writers share: the image, the options it came with, a region
 * rectangle, and the list of tags that write hooks append to. Subclasses fill the list by
 * overriding write hooks, all of which do nothing here. collectTags then merges the list with the
 * source options' tags, and its flag decides which side wins when ids collide. The region falls
 * back to the image bounds when the given rectangle is empty.
 */
package com.belvovio.signature.internal.c.a.a.g.tiff3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.lib.core.collections.generic.lists.ItemList;
import com.belvovio.signature.internal.imaging.lib.core.engine.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.imaging.lib.core.engine.graphics.ArrayHelper;
import com.belvovio.signature.internal.imaging.lib.core.engine.graphics.Predicate;
import com.belvovio.signature.internal.imaging.lib.core.engine.graphics.RasterImage;
import com.belvovio.signature.internal.imaging.lib.core.engine.lifecycle.IDisposable;
import com.belvovio.signature.internal.imaging.lib.core.engine.runtime.Operators;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.tiff.TiffTag;

import java.util.Iterator;

public class TiffTagsBuilder {
    /**
     * Options the image came with. Subclasses read presence and values from them, and collectTags
     * merges their tags into the result.
     */
    private TiffOptions2 sourceOptions;
    private RasterImage image;
    /**
     * Tags appended by write hooks, in the order the hooks were called. collectTags reads this
     * list but does not change it.
     */
    private ItemList<TiffTag> tags;
    /**
     * Owned rectangle, created up front so the constructor can copyTo into it instead of keeping
     * the caller's object.
     */
    private Rectangle2 context = new Rectangle2();

    protected TiffTagsBuilder(RasterImage image, TiffOptions2 sourceOptions, Rectangle2 context) {
        if (image == null)
            throw new ArgumentNullException("imageToLoadPixelsFrom");

        if (sourceOptions == null)
            throw new ArgumentNullException("options");

        this.image = image;
        this.sourceOptions = sourceOptions;
        // Fills the owned rectangle from the argument rather than storing the argument itself.
        context.copyTo(this.context);
        this.tags = new ItemList<TiffTag>();

        // An empty rectangle selects the whole image bounds. For example, an empty context on an
        // image whose bounds are 640 by 480 gives writeImageWidth 640 and writeImageHeight 480.
        if (this.context.isEmpty()) {
            image.getBounds().copyTo(this.context);
        }
    }

    public TiffOptions2 getSourceOptions() {
        return sourceOptions;
    }

    public Rectangle2 getContext() {
        return context;
    }

    public ItemList<TiffTag> getTags() {
        return tags;
    }

    /**
     * With false, source tags come first and builder tags are added only for ids the source lacks,
     * so source values win. With true, builder tags come first and source tags are added only for
     * ids the builder lacks, so builder values win. Example with source {256, 259} and builder
     * {256, 262}: false gives source 256, source 259, builder 262; true gives builder 256, builder
     * 262, source 259.
     */
    public ItemList<TiffTag> collectTags(boolean withNonDefaultParameters) {
        ItemList<TiffTag> tiffTags = new ItemList<TiffTag>();
        final TiffTag[] sourceTags = sourceOptions.getTags();
        if (!withNonDefaultParameters) {
            // use default and selected parameters
            for (TiffTag tag : sourceTags) {
                tiffTags.addItem(tag);
            }

            Iterator<TiffTag> imgTags = this.tags.getIterator();
            try {
                while (imgTags.hasNext()) {
                    TiffTag tag = imgTags.next();
                    // Presence is checked through sourceOptions.isTagPresent rather than by
                    // scanning sourceTags.
                    if (!sourceOptions.isTagPresent(tag.getTagId())) {
                        tiffTags.addItem(tag);
                    }
                }
            }
            finally {
                // Disposes the iterator only when it is disposable, and the finally block does
                // this even if iteration throws.
                if (Operators.is(imgTags, IDisposable.class)) {
                    ((IDisposable) imgTags).dispose();
                }
            }
        } else {
            // use selected parameters
            Iterator<TiffTag> imgTags = this.tags.getIterator();
            try {
                while (imgTags.hasNext()) {
                    tiffTags.addItem(imgTags.next());
                }
            }
            finally {
                if (Operators.is(imgTags, IDisposable.class)) {
                    ((IDisposable) imgTags).dispose();
                }
            }

            // add default TIFF parameters
            for (TiffTag tag : sourceTags) {

                // The anonymous predicate reads this iteration's id through a final one-element
                // array.
                final int[] tagId = new int[]{tag.getTagId()};
                // Scans an array snapshot of the builder's tags for the same id, one full scan for
                // each source tag.
                TiffTag[] f = ArrayHelper.findAll(tags.toArray(new TiffTag[0]), new Predicate() {
                    public boolean matches(TiffTag obj) {
                        return obj.getTagId() == tagId[0];
                    }

                    @Override
                    public boolean accept(Object obj) {
                        return matches((TiffTag) obj);
                    }
                }, TiffTag.class);

                // A null result is treated as no match, so the source tag is added in that case
                // too.
                if (f == null || f.length == 0) {
                    tiffTags.addItem(tag);
                }
            }
        }

        return tiffTags;
    }

    /**
     * Every hook from here down has an empty body, and nothing in this class calls them. A
     * subclass overrides only the hooks whose tags it writes; the rest add nothing.
     */
    public void writeNewSubfileType() {
    }

    public void writeSubfileType() {
    }

    public void writeImageWidth() {
    }

    public void writeImageHeight() {
    }

    public void writeBitsPerSample() {
    }

    public void writeCompression() {
    }

    public void writePhotometric() {
    }

    public void writeThreshholding() {
    }

    public void writeCellWidth() {
    }

    public void writeCellLength() {
    }

    public void writeFillOrder() {
    }

    public void writeDocumentName() {
    }

    public void writeImageDescription() {
    }

    public void writeMake() {
    }

    public void writeModel() {
    }

    public void writeStripOffsets() {
    }

    public void writeOrientation() {
    }

    /**
     * Among the classes shown, only RgbTiffTags overrides this hook. BaselineTiffTags instead adds
     * any SamplesPerPixel tag from writeBitsPerSample.
     */
    public void writeSamplesPerPixel() {
    }

    public void writeRowsPerStrip() {
    }

    public void writeStripByteCounts() {
    }

    public void writeMinSampleValue() {
    }

    public void writeMaxSampleValue() {
    }

    /**
     * BaselineTiffTags gives this hook and writeYResolution the same default, built from the value
     * 96.
     */
    public void writeXResolution() {
    }

    public void writeYResolution() {
    }

    public void writePlanarConfiguration() {
    }

    public void writePageName() {
    }

    public void writeXPosition() {
    }

    public void writeYPosition() {
    }

    public void writeFreeOffsets() {
    }

    public void writeFreeByteCounts() {
    }

    public void writeGrayUnit() {
    }

    public void writeGrayResponseCurve() {
    }

    public void writeT4Options() {
    }

    public void writeT6Options() {
    }

    public void writeResolutionUnit() {
    }

    public void writePageNumber() {
    }

    public void writeTransferFunction() {
    }

    public void writeSoftware() {
    }

    public void writeDateTime() {
    }

    public void writeArtist() {
    }

    public void writeHostComputer() {
    }

    public void writePredictor() {
    }

    public void writeWhitePoint() {
    }

    public void writePrimaryChromaticities() {
    }

    public void writeHalftoneHints() {
    }

    /**
     * Overridden by PaletteTiffTags, which sets a pixel format on its options before the colour
     * map.
     */
    public void writeColorMap() {
    }

    public void writeTileWidth() {
    }

    public void writeTileLength() {
    }

    public void writeTileOffsets() {
    }

    public void writeTileByteCounts() {
    }

    public void writeSubIFD() {
    }

    public void writeInkSet() {
    }

    public void writeInkNames() {
    }

    public void writeNumberOfInks() {
    }

    public void writeDotRange() {
    }

    public void writeTargetPrinter() {
    }

    public void writeExtraSamples() {
    }

    public void writeSampleFormat() {
    }

    public void writeSMinSampleValue() {
    }

    public void writeSMaxSampleValue() {
    }

    public void writeTransferRange() {
    }

    public void writeJpegTables() {
    }

    public void writeYCbCrCoefficients() {
    }

    public void writeYCbCrSubSampling() {
    }

    public void writeYCbCrPositioning() {
    }

    public void writeReferenceBlackWhite() {
    }

    public void writeCopyright() {
    }

    public void writeJpegProc() {
    }

    public void writeJpegInterchangeFormat() {
    }

    public void writeJpegInterchangeFormatLength() {
    }

    public void writeJpegRestartInterval() {
    }

    public void writeJpegLosslessPredictors() {
    }

    public void writeJpegPointTransforms() {
    }

    public void writeJpegQTables() {
    }

    public void writeJpegDcTables() {
    }

    public void writeJpegAcTables() {
    }

    public void writeCfaRepeatPatternDim() {
    }

    public void writeCfaPattern() {
    }

    public void writeBatteryLevel() {
    }

    public void writeExposureTime() {
    }

    public void writeFNumber() {
    }

    public void writeIptc() {
    }

    public void writeIccProfile() {
    }

    public void writeExposureProgram() {
    }

    public void writeSpectralSensitivity() {
    }

    public void writeIsoSpeedRatings() {
    }

    public void writeOecf() {
    }

    public void writeExifVersion() {
    }

    public void writeDateTimeOriginal() {
    }

    public void writeDateTimeDigitized() {
    }

    public void writeComponentsConfiguration() {
    }

}
