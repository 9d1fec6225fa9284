package com.belvovio.signature.internal.metafile.ppt;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.imaging.metafile.internal.arrayutil.Flags;

/** 
 Specifies attributes of the pixel data contained in an image.
 
*/
@Flags
public final class ImageFlags extends EnumBase
{
    /** 
     The data has alpha information.
     
    */
    public final static int hasAlpha = 1;
    /** 
     The pixel data is grayscale.
     
    */
    public final static int grayScale = 2;
    /** 
     The pixel data is halftoned.
     
    */
    public final static int halftone = 4;
    static
    {
        // Registered as flags, unlike the plain value enums beside it, so values combine with OR.
        // For example, hasAlpha | grayScale gives 3.
        register(new FlagsEnumInfo(ImageFlags.class, Integer.class)
        {
                {
                    addValue("GrayScale", grayScale);
                    addValue("Halftone", halftone);
                    addValue("HasAlpha", hasAlpha);
                }
        });
    }
}
