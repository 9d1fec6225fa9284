/*
 * Builds the photometric and color-map TIFF tags on top of TiffSampleTags. Both setters write a
 * value into the shared holder from getTagOptions() and copy the matching tag from it into
 * getTags(). Values present in getOptions() take priority over the defaults chosen here, and the
 * palette loaded before the color map is picked from the source's bits per sample.
 */
package com.belvovio.signature.internal.c.a.b.internal.tifftags;

import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.AsyncPredicate;
import com.belvovio.signature.internal.bundled.imaging.core.internal.raster2.ColorModelProvider;
import com.belvovio.signature.internal.raster2.Enumerable;
import com.belvovio.signature.internal.raster2.RasterImageBase;

/** 
 <summary>
 Constructs tags for TIFF file photometric customization. 
 </summary>
 */
public class TiffPhotometricTags extends TiffSampleTags {
    /** 
     <summary>Initializes a new instance of the class.</summary>
     
     <param name="imageToLoadPixelsFrom">Image to load pixels from.</param><param name="options">Options being used.</param>
     <param name="sourceRect">Rectangle of image to load pixels from.</param>
     */
    public TiffPhotometricTags(RasterImageBase imageToLoadPixelsFrom, TiffOptions2 options, Rect2 sourceRect) {
        // The rectangle is copied before the base classes copy it again into their own settings,
        // so the caller's object is not stored.
        super(imageToLoadPixelsFrom, options, sourceRect.copy());
    }

    /** 
     <summary>
     Appends photometric interpretation customization (if necessary).
     </summary>
     */
    @Override
    public void setPhotometricInterpretation() {
        // Default 3 applies only when the source options have no tag 262; the chosen value stays
        // in the shared holder for later reads.
        int photometricInterpretation = 3;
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

    /** 
     <summary>
     Appends color map (if necessary).
     </summary>
     */
    @Override
    public void setColorMap() {
        TiffOptions2 source = this.getOptions();
        TiffOptions2 holder = this.getTagOptions();

        // palette depends on the source bits per sample
        int[] bitsPerSample = source.getBitsPerSample();
        // Unlike the other setters, bits per sample is read from the source without a tag-258
        // check; null, or a first entry other than 8, selects the default palette. The mask keeps
        // the low 16 bits, so 8 and 65544 both give 8, while 4 gives the default palette. An empty
        // array throws ArrayIndexOutOfBoundsException here.
        if ((bitsPerSample != null) && ((int)bitsPerSample[0] & 65535) == 8) {
            holder.setPalette(ColorModelProvider.createEightBitPalette());
        } else {
            holder.setPalette(ColorModelProvider.createDefaultPalette());
        }

        // Starts from the map the holder reports after the palette above was set; a source
        // carrying tag 320 replaces it with its own map.
        int[] colorMap = holder.getColorMap();
        if (source.hasTag(320))
            colorMap = source.getColorMap();

        // set color map up
        holder.setColorMap(colorMap);

        TiffDataType2[] holderTags = holder.getTags();
        TiffDataType2[] filteredTags = Enumerable.whereToArray(TiffDataType2.class, DotNetArray.toIterable(holderTags), new AsyncPredicate<TiffDataType2>() {
            @Override
            public boolean accepts(TiffDataType2 type) {
                return type.getTagId() == 320;
            }
        });
        // As in the other setters, [0] requires the holder to list tag 320 after setColorMap; only
        // that one entry is appended.
        getTags().append(filteredTags[0]);
    }

}
