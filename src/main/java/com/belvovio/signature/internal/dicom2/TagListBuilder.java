/*
 * Builds the DICOM metadata entries for an image. buildTags validates its inputs and creates a
 * one-shot builder holding copies of them. getSortedEntries then adds file-meta and UID tags,
 * pixel-description tags, and size and frame tags, and sorts the list by tag. Each value comes
 * from the PaletteSettings, the ColorEncoding, the image rectangle or the frame count. Every entry
 * goes through MetadataEntry's type check, so a value of the wrong Java type stops the build with
 * ArgumentException2.
 */
package com.belvovio.signature.internal.dicom2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Comparer2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.imaging.engine.core.codec.common.PhotometricInterpreter;
import com.belvovio.signature.internal.imaging.codec.constants.BitValues;
import com.belvovio.signature.internal.dicom.DicomTag;
import com.belvovio.signature.internal.dicom.DicomTagDictionary;
import com.belvovio.signature.internal.imaging.engine.core.codec.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.codec.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.tiff3.PaletteSettings;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

class TagListBuilder 
{
    private final PaletteSettings options;

    private final Rectangle2 imageData = new Rectangle2();

    private final ColorEncoding pixelFormat;

    private final int frameCount;

    private final ItemList2<MetadataEntry> entries;

    private TagListBuilder(PaletteSettings options, Rectangle2 size, ColorEncoding pixelFormat, int frameCount) {
        this.options = options;
        // Copied into a private rectangle so the caller cannot change the size after building
        // starts.
        size.copyTo(this.imageData);
        this.pixelFormat = pixelFormat;
        this.frameCount = frameCount;

        this.entries = new ItemList2<MetadataEntry>();
    }

    public static ItemList2<MetadataEntry> buildTags(
            PaletteSettings options,
            Rectangle2 size,
            ColorEncoding pixelFormat,
            int frameCount) 
    {
        if (options == null) {
            throw new ArgumentNullException2("options");
        }

        if (pixelFormat == null) {
            throw new ArgumentNullException2("colorEncoding");
        }

        // At least one frame is required; a zero or negative count throws
        // ArgumentOutOfRangeException2.
        if (frameCount <= 0) {
            throw new ArgumentOutOfRangeException2("frameCount", "The frame count must be positive");
        }

        TagListBuilder builder =
                new TagListBuilder(
                        options,
                        size.copy(),
                        pixelFormat,
                        frameCount);
        return builder.getSortedEntries();
    }

    /**
     * Each call appends another full set of entries to the same list, so a second call would hold
     * every tag twice; buildTags calls it once on a fresh builder.
     */
    public final ItemList2<MetadataEntry> getSortedEntries() {
        this.addUidTags();
        this.addImageTags();
        this.addPixelTags();

        // Sorting by DicomTag.compareTo makes the output order independent of the order in which
        // the add methods run.
        this.entries.sort(new Comparer2<MetadataEntry>() 
                    {
                        @Override
                        public int compare(MetadataEntry c1, MetadataEntry c2) 
                        {
                            return c1.getTag().compareTo(c2.getTag());
                        }
                    });

        return entries;
    }

    private void addUidTags() {
        this.addEntry(DicomTagDictionary.ImplementationVersionName, "1.0.0");
        this.addEntry(DicomTagDictionary.ImplementationClassUid, "1.3.6.1.4.1.25403.1.1.1");
        // The transfer syntax UID is derived from the options by TransferSyntax.
        this.addEntry(DicomTagDictionary.TransferSyntaxUid, TransferSyntax.transferSyntaxUid(options));
        this.addEntry(DicomTagDictionary.FileMetaInformationVersion, BitValues.bitValues);
    }

    private void addImageTags() {
        this.addEntry(DicomTagDictionary.SamplesPerPixel, pixelFormat.getSamplesPerPixel());
        this.addEntry(DicomTagDictionary.PhotometricInterpretation, PhotometricInterpreter.getPhotometricName(pixelFormat.getColorType()));
        // The ColorEncoding's alphaChannel value supplies PlanarConfiguration and its planar value
        // supplies PixelRepresentation below; both are masked to 16 bits.
        this.addEntry(DicomTagDictionary.PlanarConfiguration, pixelFormat.getAlphaChannel() & 0xFFFF);
        this.addEntry(DicomTagDictionary.BitsAllocated, pixelFormat.getBitDepth());
        this.addEntry(DicomTagDictionary.BitsStored, pixelFormat.getStoredBitDepth());
        // HighBit comes from maxValue, e.g. 7 for the 8-bit formats.
        this.addEntry(DicomTagDictionary.HighBit, pixelFormat.getMaxValue());
        this.addEntry(DicomTagDictionary.PixelRepresentation, pixelFormat.getPlanar() & 0xFFFF);
    }

    private void addPixelTags() 
    {
        this.addEntry(DicomTagDictionary.SopClassUidDotted, "1.2.840.10008.5.1.4.1.1.7");
        // Rows and columns keep only the low 16 bits of the size, e.g. a width of 70000 is written
        // as 4464.
        this.addEntry(DicomTagDictionary.NumberOfRowsInTheImage, imageData.getHeight() & 0xFFFF);
        this.addEntry(DicomTagDictionary.NumberOfColumnsInTheImage, imageData.getWidth() & 0xFFFF);
        // Unlike the other counts, the frame count is stored as the result of
        // NumberFormatter.format rather than as an int, so the tag's value type must match that
        // result.
        this.addEntry(DicomTagDictionary.NumberOfFrames, NumberFormatter.format(frameCount));
    }
    
    /**
     * Uses the type-checking constructor, so a null value or a type mismatch throws here and
     * aborts the whole build.
     */
    private void addEntry(DicomTag tag, Object value) {
        this.entries.addItem(new MetadataEntry(tag, value));
    }
}
