/*
 * Defines three int constants, 0, 1 and 2, and when the class initializes registers each with
 * EnumBase under a string name through an anonymous ValueEnumInfo.
 */
package com.belvovio.signature.internal.metafile.ppt;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class GrayMode extends EnumBase
{
    public final static int defaultMode = 0;
    public final static int skipGrays = 1;
    public final static int altGrays = 2;
    static
    {
        register(new ValueEnumInfo(GrayMode.class, Integer.class)
        {
                {
                    addValue("Default", defaultMode);
                    addValue("SkipGrays", skipGrays);
                    addValue("AltGrays", altGrays);
                }
        });
    }
}
