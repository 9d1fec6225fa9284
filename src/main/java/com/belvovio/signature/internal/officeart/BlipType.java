/*
 * Defines integer codes for picture formats and registers each one under a name with EnumBase, so
 * the codes can be resolved to and from those names.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class BlipType extends EnumBase {
    public static final int ERROR = 0x0;
    public static final int UNKNOWN = 0x1;
    public static final int EMF = 0x2;
    public static final int WMF = 0x3;
    public static final int PICT = 0x4;
    public static final int JPEG = 0x5;
    public static final int PNG = 0x6;
    public static final int DIB = 0x7;
    /**
     * Codes jump from 0x7 to 0x11, so 0x8 through 0x10 have no name; each int constant must equal
     * the value registered for its name below.
     */
    public static final int TIFF = 0x11;
    public static final int CMYKJPEG = 0x12;
    static {
        register(new EnumDefinition(BlipType.class, Integer.class) {{
            addConstant("MsoblipError", 0x0L);
            addConstant("MsoblipUnknown", 0x1L);
            addConstant("MsoblipEmf", 0x2L);
            addConstant("MsoblipWmf", 0x3L);
            addConstant("MsoblipPict", 0x4L);
            addConstant("MsoblipJpeg", 0x5L);
            addConstant("MsoblipPng", 0x6L);
            addConstant("MsoblipDib", 0x7L);
            addConstant("MsoblipTiff", 0x11L);
            addConstant("MsoblipCmykjpeg", 0x12L);
        }});
    }

    private BlipType()
    {
    }
}
