package com.belvovio.signature.internal.c.a.b.internal.tifftags;

import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.RasterImageBase;

/*
 Description: Constructs tags for the specified type of TIFF file. Further tag customization may be performed in inheritors of this class. 
 
 */
public class TiffTagsBuilder extends TiffTagsBase {
    /*
     Description: Creates a new instance of the class.
     
     imageSource - Image to load pixels from.
     options - Options being used.
     sourceRect - Rectangle of image to load pixels from.
     */

    public TiffTagsBuilder(RasterImageBase imageSource, TiffOptions2
            options, Rect2 sourceRect) {
        // The rectangle is copied here and copied again by the base constructor. A null sourceRect
        // fails at copy() with a NullPointerException before the base null checks run.
        super(imageSource, options, sourceRect.copy());
    }

}
