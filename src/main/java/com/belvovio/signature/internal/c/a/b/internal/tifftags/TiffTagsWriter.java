/*
 * Fills the tag list with core TIFF entries: image width and length taken from the settings
 * rectangle, and bits per sample, compression, photometric interpretation, strip layout and
 * resolution taken from the source options or from a fixed default. Every setter follows one path:
 * choose the value, write it into the TiffOptions2 holder from getTagOptions(), list the holder's
 * tags, keep those with the target id and append them to getTags(). The holder is a single object
 * shared across all setters and replaceable through setTagOptions, so each call adds to the state
 * left by earlier ones. Subclasses override individual setters to change defaults or the set of
 * tags emitted.
 */
package com.belvovio.signature.internal.c.a.b.internal.tifftags;

import com.belvovio.signature.internal.c.a.b.internal.tiff6.Rational;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.AsyncPredicate;
import com.belvovio.signature.internal.raster2.Enumerable;
import com.belvovio.signature.internal.raster2.RasterImageBase;

/**
 * Gives the base implementation of the tag setters that TiffSampleTags and its subclasses
 * override, each appending its entry to the list held by TiffTagsBase.
 */
public class TiffTagsWriter extends TiffTagsBase {
    /** 
     <summary>Initializes a new instance of the class.</summary>
     
     <param name="imageToLoadPixelsFrom">Image to load pixels from.</param><param name="options">Options being used.</param>
     <param name="sourceRect">Rectangle of image to load pixels from.</param>
     */
    public TiffTagsWriter(RasterImageBase imageToLoadPixelsFrom, TiffOptions2 options, Rect2 sourceRect) {
        // The rectangle is copied here and again by TiffTagsBase, which falls back to the image
        // bounds when it is empty.
        super(imageToLoadPixelsFrom, options, sourceRect.copy());
    }

    /**
     * Created by this initializer, which runs after the base constructor returns;
     * TiffCompressionTags swaps it in its own constructor. Setters mutate this one instance rather
     * than a copy.
     */
    private TiffOptions2 tagOptions = new TiffOptions2(13);

    /**
     * Returns the live holder, so changes a caller makes to it are seen by later setters.
     */
    public final TiffOptions2 getTagOptions() {
        return tagOptions;
    }

    /**
     * Null is rejected with ArgumentNullException2, which keeps getTagOptions() non-null for every
     * setter.
     */
    public final void setTagOptions(TiffOptions2 value) {
        if (value == null)
            throw new ArgumentNullException2("value");
        tagOptions = value;
    }

    @Override
    public void setImageWidth() {
        TiffOptions2 holder = this.getTagOptions();
        // Settings is the source rectangle, or the image bounds when that rectangle was empty.
        // Masking with 0xffffffffL reads the int width as unsigned: 640 stays 640, while -1 would
        // become 4294967295.
        holder.setImageWidth(getSettings().getWidth() & 0xffffffffL);
        TiffDataType2[] holderTags = holder.getTags();
        TiffDataType2[] filteredTags = Enumerable.whereToArray(TiffDataType2.class, DotNetArray.toIterable(holderTags), new AsyncPredicate<TiffDataType2>() {
            @Override
            public boolean accepts(TiffDataType2 type) {
                return type.getTagId() == 256;
            }
        });
        // Taking [0] requires the holder to list tag 256 after setImageWidth; otherwise the empty
        // filter result throws ArrayIndexOutOfBoundsException. The same holds for each single-tag
        // setter below.
        getTags().append(filteredTags[0]);
    }

    @Override
    public void setImageLength() {
        TiffOptions2 holder = this.getTagOptions();
        // Same unsigned conversion as the width, using the settings height for tag 257.
        holder.setImageLength(getSettings().getHeight() & 0xffffffffL);
        TiffDataType2[] holderTags = holder.getTags();
        TiffDataType2[] filteredTags = Enumerable.whereToArray(TiffDataType2.class, DotNetArray.toIterable(holderTags), new AsyncPredicate<TiffDataType2>() {
            @Override
            public boolean accepts(TiffDataType2 type) {
                return type.getTagId() == 257;
            }
        });
        getTags().append(filteredTags[0]);
    }

    @Override
    public void setBitsPerSample() {
        // A single 1-bit sample is used when the source has no tag 258.
        int[] bitsPerSample = new int[] { 1 };

        TiffOptions2 source = this.getOptions();
        if (source.hasTag(258))
            bitsPerSample = source.getBitsPerSample();

        TiffOptions2 holder = this.getTagOptions();
        holder.setBitsPerSample(bitsPerSample);
        TiffDataType2[] holderTags = holder.getTags();
        TiffDataType2[] filteredTags = Enumerable.whereToArray(TiffDataType2.class, DotNetArray.toIterable(holderTags), new AsyncPredicate<TiffDataType2>() {
            @Override
            public boolean accepts(TiffDataType2 type) {
                // Keeps both 258 and 277, so this one call also emits the samples-per-pixel entry
                // when the holder lists it; the TiffSampleTags and TiffCompressionTags overrides
                // keep only 258.
                return ((type.getTagId() == 258) || (type.getTagId() == 277));
            }
        });
        // Appends every match in the holder's order, so zero, one or two entries may be added and,
        // unlike the other setters, an absent tag causes no exception.
        for (TiffDataType2 tag : filteredTags) {
            getTags().append(tag);
        }
    }

    @Override
    public void setCompression() {
        // Compression value 1 is used unless the source options carry tag 259.
        int compression = 1;
        TiffOptions2 source = this.getOptions();
        if (source.hasTag(259))
            compression = source.getCompression();

        TiffOptions2 holder = this.getTagOptions();
        holder.setCompression(compression);
        TiffDataType2[] holderTags = holder.getTags();
        TiffDataType2[] filteredTags = Enumerable.whereToArray(TiffDataType2.class, DotNetArray.toIterable(holderTags), new AsyncPredicate<TiffDataType2>() {
            @Override
            public boolean accepts(TiffDataType2 type) {
                return type.getTagId() == 259;
            }
        });
        getTags().append(filteredTags[0]);
    }

    @Override
    public void setPhotometricInterpretation() {
        // Photometric default is 0 here; the subclass overrides use 2 and 3 instead.
        int photometricInterpretation = 0;
        TiffOptions2 source = this.getOptions();
        if (source.hasTag(262))
            photometricInterpretation = source.getPhotometric();

        TiffOptions2 holder = this.getTagOptions();
        holder.setPhotometric(photometricInterpretation);
        TiffDataType2[] holderTags = holder.getTags();
        TiffDataType2[] filteredTags = Enumerable.whereToArray(TiffDataType2.class, DotNetArray.toIterable(holderTags), new AsyncPredicate<TiffDataType2>() {
            @Override
            public boolean accepts(TiffDataType2 type) {
                return type.getTagId() == 262;
            }
        });
        getTags().append(filteredTags[0]);
    }

    @Override
    public void setStripOffsets() {
        // Without tag 273 in the source, one strip at offset 0 is recorded.
        long[] offsets = new long[] { 0L };
        TiffOptions2 source = this.getOptions();
        if (source.hasTag(273))
            offsets = source.getStripOffsets();

        TiffOptions2 holder = this.getTagOptions();
        holder.setStripOffsets(offsets);
        TiffDataType2[] holderTags = holder.getTags();
        TiffDataType2[] filteredTags = Enumerable.whereToArray(TiffDataType2.class, DotNetArray.toIterable(holderTags), new AsyncPredicate<TiffDataType2>() {
            @Override
            public boolean accepts(TiffDataType2 type) {
                return type.getTagId() == 273;
            }
        });
        getTags().append(filteredTags[0]);
    }

    @Override
    public void setRowsPerStrip() {
        // 4294967295 is 2^32 - 1, the largest unsigned 32-bit value, used when the source has no
        // tag 278.
        long rowsPerStrip = 4294967295L;
        TiffOptions2 source = this.getOptions();
        if (source.hasTag(278))
            rowsPerStrip = source.getRowsPerStrip();

        TiffOptions2 holder = this.getTagOptions();
        holder.setRowsPerStrip(rowsPerStrip);
        TiffDataType2[] holderTags = holder.getTags();
        TiffDataType2[] filteredTags = Enumerable.whereToArray(TiffDataType2.class, DotNetArray.toIterable(holderTags), new AsyncPredicate<TiffDataType2>() {
            @Override
            public boolean accepts(TiffDataType2 type) {
                return type.getTagId() == 278;
            }
        });
        getTags().append(filteredTags[0]);
    }

    @Override
    public void setStripByteCounts() {
        // One strip of 0 bytes is recorded unless the source supplies tag 279.
        long[] byteCounts = new long[] { 0L };
        TiffOptions2 source = this.getOptions();
        if (source.hasTag(279))
            byteCounts = source.getStripByteCounts();

        TiffOptions2 holder = this.getTagOptions();
        holder.setStripByteCounts(byteCounts);
        TiffDataType2[] holderTags = holder.getTags();
        TiffDataType2[] filteredTags = Enumerable.whereToArray(TiffDataType2.class, DotNetArray.toIterable(holderTags), new AsyncPredicate<TiffDataType2>() {
            @Override
            public boolean accepts(TiffDataType2 type) {
                return type.getTagId() == 279;
            }
        });
        getTags().append(filteredTags[0]);
    }

    @Override
    public void setXResolution() {
        // Both resolutions default to a Rational built from 96 unless the source carries tag 282
        // or 283 respectively.
        Rational xResolution = new Rational(96L);
        TiffOptions2 options = this.getOptions();
        if (options.hasTag(282))
            xResolution = options.getXResolution();

        TiffOptions2 holder = this.getTagOptions();
        holder.setXResolution(xResolution);
        TiffDataType2[] holderTags = holder.getTags();
        TiffDataType2[] filteredTags = Enumerable.whereToArray(TiffDataType2.class, DotNetArray.toIterable(holderTags), new AsyncPredicate<TiffDataType2>() {
            @Override
            public boolean accepts(TiffDataType2 type) {
                return type.getTagId() == 282;
            }
        });
        getTags().append(filteredTags[0]);
    }

    @Override
    public void setYResolution() {
        Rational yResolution = new Rational(96L);
        TiffOptions2 source = this.getOptions();
        if (source.hasTag(283))
            yResolution = source.getYResolution();

        TiffOptions2 holder = this.getTagOptions();
        holder.setYResolution(yResolution);
        TiffDataType2[] holderTags = holder.getTags();
        TiffDataType2[] filteredTags = Enumerable.whereToArray(TiffDataType2.class, DotNetArray.toIterable(holderTags), new AsyncPredicate<TiffDataType2>() {
            @Override
            public boolean accepts(TiffDataType2 type) {
                return type.getTagId() == 283;
            }
        });
        getTags().append(filteredTags[0]);
    }

    @Override
    public void setResolutionUnit() {
        // Resolution unit 2 applies unless tag 296 is in the source options.
        int resolutionUnit = 2;
        TiffOptions2 options = this.getOptions();
        if (options.hasTag(296))
            resolutionUnit = options.getResolutionUnit();

        TiffOptions2 holder = this.getTagOptions();
        holder.setResolutionUnit(resolutionUnit);
        TiffDataType2[] holderTags = holder.getTags();
        TiffDataType2[] filteredTags = Enumerable.whereToArray(TiffDataType2.class, DotNetArray.toIterable(holderTags), new AsyncPredicate<TiffDataType2>() {
            @Override
            public boolean accepts(TiffDataType2 type) {
                return type.getTagId() == 296;
            }
        });
        getTags().append(filteredTags[0]);
    }

}
