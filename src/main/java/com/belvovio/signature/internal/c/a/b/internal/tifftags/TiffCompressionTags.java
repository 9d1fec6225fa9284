/*
 * Builds TIFF tag entries whose default sample layout is three samples of 8 bits each. Each
 * overridden setter picks a value, taking it from getOptions() when that object already carries
 * the matching tag, writes it into the holder from getTagOptions(), then pulls the tag with the
 * wanted id out of the holder's tags and appends it to getTags(). The holder is one TiffOptions2
 * shared by all setters and swapped in by the constructor, so values set by one call remain for
 * the next. Bits per sample and samples per pixel both go through the same private helper.
 */
package com.belvovio.signature.internal.c.a.b.internal.tifftags;

import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.AsyncPredicate;
import com.belvovio.signature.internal.raster2.Enumerable;
import com.belvovio.signature.internal.raster2.RasterImageBase;

/** 
 <summary>
 Constructs tags for TIFF files with three 8-bit samples by default. 
 </summary>
 */
public class TiffCompressionTags extends TiffSampleTags {
    /** 
     <summary>
     Default bits per sample info
     </summary>
     */
    private static int[] defaultBitsPerSample = new int[] { 8, 8, 8 };

    /** 
     <summary>Initializes a new instance of the class.</summary>
     
     <param name="imageToLoadPixelsFrom">Image to load pixels from.</param><param name="options">Options being used.</param>
     <param name="sourceRect">Rectangle of image to load pixels from.</param>
     
     <exception cref="T:System.ArgumentNullException"><param name="imageToLoadPixelsFrom">imageToLoadPixelsFrom</param>is null. - or -<param name="options">options</param>is null.</exception>
     */
    public TiffCompressionTags(RasterImageBase imageToLoadPixelsFrom, TiffOptions2
            options, Rect2 sourceRect) {
        // The rectangle is copied here and copied again by the base classes, so the caller's
        // object is not kept.
        super(imageToLoadPixelsFrom, options, sourceRect.copy());
        // Replaces the holder made by TiffTagsWriter's field initializer, which has already run by
        // this point; every setter reads getTagOptions(), so this must happen before any of them.
        this.setTagOptions(new TiffOptions2(14));
    }

    /**
     * Writes the source's tag-258 array into the shared holder, or {8, 8, 8} when the source lacks
     * that tag, and returns that same holder rather than a new object.
     */
    private TiffOptions2 buildBitsPerSample(TiffOptions2 source) {
        int[] bitsPerSample = defaultBitsPerSample;
        if (source.hasTag(258))
            bitsPerSample = source.getBitsPerSample();

        TiffOptions2 holder = this.getTagOptions();
        holder.setBitsPerSample(bitsPerSample);
        return holder;
    }

    /** 
     <summary>
     Appends bits per sample info.
     </summary>
     */
    @Override
    public void setBitsPerSample() {
        TiffOptions2 holder = this.buildBitsPerSample(this.getOptions());

        TiffDataType2[] holderTags = holder.getTags();
        TiffDataType2[] filteredTags = Enumerable.whereToArray(TiffDataType2.class, DotNetArray.toIterable(holderTags), new AsyncPredicate<TiffDataType2>() {
            @Override
            public boolean accepts(TiffDataType2 type) {
                return type.getTagId() == 258;
            }
        });
        // Indexing [0] requires the holder to list tag 258 now; an empty filter result throws
        // ArrayIndexOutOfBoundsException. Only 258 is appended, whereas the writer's override also
        // takes 277.
        getTags().append(filteredTags[0]);
    }

    /** 
     <summary>
     Appends photometric interpretation information
     </summary>
     */
    @Override
    public void setPhotometricInterpretation() {
        // Default 2 here, where TiffTagsWriter uses 0 and TiffPhotometricTags uses 3; a tag 262 in
        // the source options wins over any of these.
        int photometric = 2;
        TiffOptions2 source = this.getOptions();
        if (source.hasTag(262))
            photometric = source.getPhotometric();

        TiffOptions2 holder = this.getTagOptions();
        holder.setPhotometric(photometric);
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
    public void setSamplesPerPixel() {
        // No samples-per-pixel value is set directly: the same bits-per-sample array is reapplied
        // and the holder is then expected to list tag 277, or the [0] lookup below throws.
        TiffOptions2 holder = this.buildBitsPerSample(this.getOptions());

        TiffDataType2[] holderTags = holder.getTags();
        TiffDataType2[] filteredTags = Enumerable.whereToArray(TiffDataType2.class, DotNetArray.toIterable(holderTags), new AsyncPredicate<TiffDataType2>() {
            @Override
            public boolean accepts(TiffDataType2 type) {
                return type.getTagId() == 277;
            }
        });
        getTags().append(filteredTags[0]);
    }

}
