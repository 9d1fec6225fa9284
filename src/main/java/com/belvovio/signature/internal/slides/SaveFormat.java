/*
 * Output document formats as int constants, registered by name in the si enum registry when the
 * class loads so that names and values can be mapped both ways. The numbers are not contiguous: 8,
 * 12, 14, 16 and 18 are unused, so a loop from 0 to 23 would hit values with no name. Each hex
 * literal in the registration must match its decimal field, for example 0xd and Html = 13. A new
 * format needs both a field and a matching addConstant entry with the same name and value.
 */
package com.belvovio.signature.internal.slides;

/**
 Specifies format of the document.
*/
public final class SaveFormat extends com.belvovio.signature.internal.c.a.s.ms.System.si
{
    /** 
     Ppt
    */
    public static final int Ppt = 0;
    /** 
     Pdf
    */
    public static final int Pdf = 1;
    /** 
     Xps
    */
    public static final int Xps = 2;
    /** 
     Pptx
    */
    public static final int Pptx = 3;
    /** 
     Ppsx
    */
    public static final int Ppsx = 4;
    /** 
     Tiff
    */
    public static final int Tiff = 5;
    /** 
     Odp
    */
    public static final int Odp = 6;
    /** 
     Pptm
    */
    public static final int Pptm = 7;
    /** 
     Ppsm
    */
    public static final int Ppsm = 9;
    /** 
     Potx
    */
    public static final int Potx = 10;
    /** 
     Potm
    */
    public static final int Potm = 11;
    /** 
     Html
    */
    public static final int Html = 13;
    /** 
     Swf
    */
    public static final int Swf = 15;
    /** 
     Otp
    */
    public static final int Otp = 17;
    /** 
     Pps
    */
    public static final int Pps = 19;
    /** 
     Pot
    */
    public static final int Pot = 20;
    /** 
     Fodp
    */
    public static final int Fodp = 21;
    /** 
     Gif
    */
    public static final int Gif = 22;

    /**
     Html5
    */
    public static final int Html5 = 23;

    /**
     * The private constructor means SaveFormat only serves as a holder of constants and is never
     * instantiated.
     */
    private SaveFormat()
    {
        super();
    }
	
	static
	{
		// The registry is keyed by SaveFormat.class, and Integer.class is given as the value type.
		// Each value is widened to long for addConstant.
		com.belvovio.signature.internal.c.a.s.ms.System.si.register(new com.belvovio.signature.internal.c.a.s.ms.System.si.yx(SaveFormat.class, Integer.class)
			{
				{
					addConstant("Ppt", (long)0x0);
					addConstant("Pdf", (long)0x1);
					addConstant("Xps", (long)0x2);
					addConstant("Pptx", (long)0x3);
					addConstant("Ppsx", (long)0x4);
					addConstant("Tiff", (long)0x5);
					addConstant("Odp", (long)0x6);
					addConstant("Pptm", (long)0x7);
					// 0x9 follows 0x7 directly, so 8 is not a registered value.
					addConstant("Ppsm", (long)0x9);
					addConstant("Potx", (long)0xa);
					addConstant("Potm", (long)0xb);
					addConstant("Html", (long)0xd);
					addConstant("Swf", (long)0xf);
					addConstant("Otp", (long)0x11);
					addConstant("Pps", (long)0x13);
					addConstant("Pot", (long)0x14);
					addConstant("Fodp", (long)0x15);
					addConstant("Gif", (long)0x16);
					addConstant("Html5", (long)0x17);
				}
			});
	}
}
