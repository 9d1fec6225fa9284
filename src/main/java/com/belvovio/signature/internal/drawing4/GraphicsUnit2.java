/*
 * Integer unit constants used by GraphicsFont's size conversions, registered with EnumBase so each
 * number maps to a name such as "Point" for 3.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class GraphicsUnit2 extends EnumBase
{
    public final static int display = 1;
    public final static int document = 5;
    public final static int em = 32;
    public final static int inch = 4;
    public final static int millimeter = 6;
    public final static int pixel = 2;
    public final static int point = 3;
    public final static int world = 0;
    
    static{
        // Each addValue pairs a name with the same number as its constant above, so a constant
        // changed without its entry here would lose its matching name.
        register(new ValueEnumInfo(GraphicsUnit2.class, Integer.class)
            {{
                addValue("Display", 1L);
                addValue("Document", 5L);
                addValue("Em", 32L);
                addValue("Inch", 4L);
                addValue("Millimeter", 6L);
                addValue("Pixel", 2L);
                addValue("Point", 3L);
                addValue("World", 0L);
            }});
    }
}
