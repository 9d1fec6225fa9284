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
 Constructs tags for TIFF file pixel sample  customization. 
 </summary>
 */
public class TiffSampleTags extends TiffTagsWriter {
    /** 
     <summary>Initializes a new instance of the class.</summary>
     
     <param name="imageToLoadPixelsFrom">Image to load pixels from.</param><param name="options">Options being used.</param>
     <param name="sourceRect">Rectangle of image to load pixels from.</param>
     */
    public TiffSampleTags(RasterImageBase imageToLoadPixelsFrom, TiffOptions2 options, Rect2 sourceRect) {
        // Every constructor in this chain copies sourceRect, so later changes to the caller's
        // rectangle never reach the stored settings.
        super(imageToLoadPixelsFrom, options, sourceRect.copy());
    }

    /** 
     <summary>
     Appends bits per sample customization (if necessary).
     </summary>
     */
    @Override
    public void setBitsPerSample() {
        // Defaults to one 8-bit sample, where TiffTagsWriter defaults to 1 bit. The default is
        // replaced whenever the options carry tag 258.
        int[] bitsPerSample = new int[] { 8 };

        TiffOptions2 source = this.getOptions();
        if (source.hasTag(258))
            bitsPerSample = source.getBitsPerSample();

        TiffOptions2 holder = this.getTagOptions();
        holder.setBitsPerSample(bitsPerSample);

        TiffDataType2[] holderTags = holder.getTags();
        // Unlike TiffTagsWriter, this appends only tag 258 and not SamplesPerPixel (277). Index 0
        // requires the holder to list tag 258 once bits per sample is set.
        TiffDataType2[] filteredTags = Enumerable.whereToArray(TiffDataType2.class, DotNetArray.toIterable(holderTags), new AsyncPredicate<TiffDataType2>() {
            @Override
            public boolean accepts(TiffDataType2 type) {
                return type.getTagId() == 258;
            }
        });
        getTags().append(filteredTags[0]);
    }

}
