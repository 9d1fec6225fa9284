package com.belvovio.signature.internal.c.a.b.internal.metafile2;

import com.belvovio.signature.internal.vendor.imaging.core.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.vendor.imaging.core.internal.arrayutil.FlagsMarker;

/**
 * Specifies the text-alignment options using the flags.
 
*/
@FlagsMarker
public final class TextAlignment2 extends Decoder
{
    /**
     The reference point will not be updated after each text output call.
    
    */
    public static final long TA_NOUPDATECP = 0L;
    /**
     The reference point is on the left edge of the bounding rectangle.
    
    */
    public static final long TA_LEFT = 0L;
    /**
     The reference point is on the top edge of the bounding rectangle.
    
    */
    public static final long TA_TOP = 0L;
    public static final long TA_UPDATECP = 1L;
    /**
     The reference point is on the right edge of the bounding rectangle.
    
    */
    public static final long TA_RIGHT = 2L;
    /**
     The reference point is aligned horizontally with the center of the bounding rectangle.
    
    */
    public static final long TA_CENTER = 6L;
    /**
     The reference point is on the bottom edge of the bounding rectangle.
    
    */
    public static final long TA_BOTTOM = 8L;
    /**
     The reference point is on the base line of the text.
    
    */
    public static final long TA_BASELINE = 24L;
    /**
     Text is laid out in right to left reading order, as opposed to the default left to right order. This only applies when the font selected into the device context is either Hebrew or Arabic.
    
    */
    public static final long TA_RTLREADING = 256L;
  
    private TextAlignment2() {
    
    }

    static {
        register(new FlagsEnumInfo(TextAlignment2.class, Long.class) {{
            addValue("TA_NOUPDATECP", 0L);
            addValue("TA_LEFT", 0L);
            addValue("TA_TOP", 0L);
            addValue("TA_UPDATECP", 1L);
            addValue("TA_RIGHT", 2L);
            addValue("TA_CENTER", 6L);
            addValue("TA_BOTTOM", 8L);
            addValue("TA_BASELINE", 24L);
            addValue("TA_RTLREADING", 256L);
        }});
    }
}
