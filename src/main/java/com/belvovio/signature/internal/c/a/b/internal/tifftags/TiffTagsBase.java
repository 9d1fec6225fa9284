package com.belvovio.signature.internal.c.a.b.internal.tifftags;

import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.AsyncPredicate;
import com.belvovio.signature.internal.raster2.Enumerable;
import com.belvovio.signature.internal.raster2.RasterImageBase;

import java.util.Iterator;

/**
 * Holds the source image, options, pixel rectangle and the list of tags built so far. Every set*
 * and tagHook method here is empty, so a class that overrides none of them builds no tags.
 */
public class TiffTagsBase {
    private RasterImageBase imageSource;

    private TiffOptions2 options;

    /**
     * This rectangle is owned by this instance. The constructor copies the caller's rectangle into
     * it, so getSettings() is the only way to reach it.
     */
    private Rect2 settings = new Rect2();

    private GenericList<TiffDataType2> tags;

    /** 
     <summary>Initializes a new instance of the class.</summary>
     
     <param name="imageToLoadPixelsFrom">Image to load pixels from.</param><param name="options">Options being used.</param>
     <param name="settings">Rectangle of image to load pixels from.</param>
     
     <exception cref="T:System.ArgumentNullException"><param name="imageToLoadPixelsFrom">imageToLoadPixelsFrom</param>is null. - or -<param name="options">options</param>is null.</exception>
     */
    protected TiffTagsBase(RasterImageBase imageToLoadPixelsFrom, TiffOptions2 options, Rect2 settings) {
        // Both checks run before any field is assigned, so a failed construction leaves nothing
        // half set.
        if (imageToLoadPixelsFrom == null)
            throw new ArgumentNullException2("imageToLoadPixelsFrom");
        if (options == null)
            throw new ArgumentNullException2("options");

        this.imageSource = imageToLoadPixelsFrom;
        this.options = options;
        // The rectangle is copied, not kept, so the caller's Rect2 can change without affecting
        // the tags.
        settings.copyTo(this.settings);

        this.tags = new GenericList<TiffDataType2>();

        // Fall back to the image bounds:
        if (this.settings.isEmpty()) {
            // An empty rectangle means the whole image. For example, an empty rectangle on a
            // 640x480 image gives width 640 and length 480 to setImageWidth and setImageLength.
            imageToLoadPixelsFrom.getBounds().copyTo(this.settings);
        }
    }

    /** 
     <summary>
     Gets an image to load pixels from.
     </summary>
     */
    public final RasterImageBase getImageSource() {
        return imageSource;
    }

    /** 
     <summary>
     Gets an options being used.
     </summary>
     */
    public final TiffOptions2 getOptions() {
        return options;
    }

    /** 
     <summary>
     Gets a rectangle of image to load pixels from.
     </summary>
     */
    public final Rect2 getSettings() {
        return settings;
    }

    /** 
     <summary>
     Gets or sets the list of constructed tags.
     </summary>
     */
    public GenericList<TiffDataType2> getTags() {
        return tags;
    }

    /**
     * Null is rejected, so getTags() never returns null and append calls need no check.
     */
    public void setTags(GenericList<TiffDataType2> value) {
        if (value == null)
            throw new ArgumentNullException2("value");
        tags = value;
    }

    /** 
     <summary>
     Checks if some tags are being redundant and hence should be filtered out.
     </summary>
     <param name="usePrevious"><c>true</c> to prioritize new tags; <c>false</c> to prioritize custom tags</param>
     */
    public GenericList<TiffDataType2> filterTags(boolean usePrevious) {
        // This merges the options' tags with the constructed tags and keeps at most one source per
        // tag ID across the two lists. Duplicates within a single source are kept.
        GenericList<TiffDataType2> filteredTags = new GenericList<TiffDataType2>();

        TiffDataType2[] currentTags = this.options.getTags();

        // When false, the options' tags come first. A constructed tag is added only if the options
        // lack its ID, so the options win.
        if (!usePrevious) {
            // custom-controlled scheme
            for (TiffDataType2 tag : currentTags)
                filteredTags.append(tag);

            Iterator iterator = this.tags.getEnumerator();
            try {
                while (iterator.hasNext()) {
                    TiffDataType2 tag = (TiffDataType2) iterator.next();
                    if (!this.options.hasTag(tag.getTagId()))
                        filteredTags.append(tag);
                }
            } finally {
                // The iterator is released even if appending throws. This matters only when the
                // enumerator is Releasable.
                if (TypeHelper.isInstanceOf(iterator, Releasable.class)) {
                    ((Releasable) iterator).release();
                }
            }
        } else {
            // prevailing existing scheme
            Iterator iterator = this.tags.getEnumerator();
            try {
                while (iterator.hasNext()) {
                    filteredTags.append((TiffDataType2) iterator.next());
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, Releasable.class)) {
                    ((Releasable) iterator).release();
                }
            }

            for (final TiffDataType2 tag : currentTags) {
                final int filterId = tag.getTagId();
                // This rescans the constructed list once per options tag, so the cost grows as
                // options tags times constructed tags.
                TiffDataType2[] filtered = Enumerable.whereToArray(TiffDataType2.class, this.tags, new AsyncPredicate<TiffDataType2>() {
                    @Override
                    public boolean accepts(TiffDataType2 curTag) {
                        return curTag.getTagId() == filterId;
                    }
                });

                // A null result is treated the same as an empty one.
                if ((filtered == null) || (filtered.length == 0))
                    filteredTags.append(tag);
            }
        }

        return filteredTags;
    }

    /**
     * This does nothing here, like every tagHook method in this class. It has an effect only in a
     * subclass that overrides it.
     */
    public void tagHookS() {
    }

    public void tagHookT() {
    }

    /** 
     <summary>
     Appends image width (if necessary).
     </summary>
     */
    public void setImageWidth() {
    }

    /** 
     <summary>
     Appends image length (if necessary).
     </summary>
     */
    public void setImageLength() {
    }

    /** 
     <summary>
     Appends bits per sample customization (if necessary).
     </summary>
     */
    public void setBitsPerSample() {
    }

    /** 
     <summary>
     Appends compression customization (if necessary).
     </summary>
     */
    public void setCompression() {
    }

    /** 
     <summary>
     Appends photometric interpretation customization (if necessary).
     </summary>
     */
    public void setPhotometricInterpretation() {
    }

    public void tagHookU() {
    }

    public void tagHookV() {
    }

    public void tagHookW() {
    }

    public void tagHookX() {
    }

    public void tagHookY() {
    }

    public void tagHookZ() {
    }

    public void tagHookA() {
    }

    public void tagHookB() {
    }

    /** 
     <summary>
     Appends strip offsets (if necessary).
     </summary>
     */
    public void setStripOffsets() {
    }

    public void tagHookC() {
    }

    /** 
     <summary>
     Appends samples per pixel.
     </summary>
     */
    public void setSamplesPerPixel() {
    }

    /** 
     <summary>
     Appends rows per strip (if necessary).
     </summary>
     */
    public void setRowsPerStrip() {
    }

    /** 
     <summary>
     Appends strip byte counts (if necessary).
     </summary>
     */
    public void setStripByteCounts() {
    }

    public void tagHookD() {
    }

    public void tagHookE() {
    }

    /** 
     <summary>
     Appends X-axis resolution information (if necessary).
     </summary>
     */
    public void setXResolution() {
    }

    /** 
     <summary>
     Appends Y-axis resolution information (if necessary).
     </summary>
     */
    public void setYResolution() {
    }

    public void tagHookF() {
    }

    public void tagHookG() {
    }

    public void tagHookH() {
    }

    public void tagHookI() {
    }

    public void tagHookJ() {
    }

    public void tagHookK() {
    }

    public void tagHookL() {
    }

    public void tagHookM() {
    }

    public void tagHookN() {
    }

    public void tagHookO() {
    }

    /** 
     <summary>
     Appends resolution unit information (if necessary).
     </summary>
     */
    public void setResolutionUnit() {
    }

    public void tagHookP() {
    }

    public void tagHookQ() {
    }

    public void tagHookR() {
    }

    public void tagHookSs() {
    }

    public void tagHookTt() {
    }

    public void tagHookUu() {
    }

    public void tagHookVv() {
    }

    public void tagHookWw() {
    }

    public void tagHookXx() {
    }

    public void tagHookYy() {
    }

    /** 
     <summary>
     Appends color map (if necessary).
     </summary>
     */
    public void setColorMap() {
    }

    public void tagHookZz() {
    }

    public void tagHookAa() {
    }

    public void tagHookAb() {
    }

    public void tagHookAc() {
    }

    public void tagHookAd() {
    }

    public void tagHookAe() {
    }

    public void tagHookAf() {
    }

    public void tagHookAg() {
    }

    public void tagHookAh() {
    }

    public void tagHookAi() {
    }

    public void tagHookAj() {
    }

    public void tagHookAk() {
    }

    public void tagHookAl() {
    }

    public void tagHookAm() {
    }

    public void tagHookAn() {
    }

    public void tagHookAo() {
    }

    public void tagHookAp() {
    }

    public void tagHookAq() {
    }

    public void tagHookAr() {
    }

    public void tagHookAs() {
    }

    public void tagHookAt() {
    }

    public void tagHookAu() {
    }

    public void tagHookAv() {
    }

    public void tagHookAw() {
    }

    public void tagHookAx() {
    }

    public void tagHookAy() {
    }

    public void tagHookAz() {
    }

    public void tagHookAA() {
    }

    public void tagHookAB() {
    }

    public void tagHookAC() {
    }

    public void tagHookAD() {
    }

    public void tagHookAE() {
    }

    public void tagHookAF() {
    }

    public void tagHookAG() {
    }

    public void tagHookAH() {
    }

    public void tagHookAI() {
    }

    public void tagHookAJ() {
    }

    public void tagHookAK() {
    }

    public void tagHookAL() {
    }

    public void tagHookAM() {
    }

    public void tagHookAN() {
    }

    public void tagHookAO() {
    }

    public void tagHookAP() {
    }

    public void tagHookAQ() {
    }

}
