/*
 * Enumerates picture compression settings as int constants and registers them as a plain Integer
 * enumeration.
 */
package com.belvovio.signature.internal.slides;

public final class PicturesCompression
        extends com.belvovio.signature.internal.compat.office.slides.ms.System.Enum 
{
    /**
     * The stored number is a position, not a resolution: Dpi330 is 0 and Dpi72 is 4.
     * DocumentResolution at 5 carries no DPI in its name, so these values cannot stand in for DPI
     * arithmetic.
     */
    public final static int Dpi330 = 0;
    public final static int Dpi220 = 1;
    public final static int Dpi150 = 2;
    public final static int Dpi96 = 3;
    public final static int Dpi72 = 4;
    public final static int DocumentResolution = 5;
    
 
    
    static
    {
        com.belvovio.signature.internal.compat.office.slides.ms.System.Enum.register(new PlainEnumInfo(PicturesCompression.class, Integer.class)
        {
            {
                this.addConstant("Dpi330", 0L);
                this.addConstant("Dpi220", 1L);
                this.addConstant("Dpi150", 2L);
                this.addConstant("Dpi96", 3L);
                this.addConstant("Dpi72", 4L);
                this.addConstant("DocumentResolution", 5L);

            }
        });
    }

    private PicturesCompression()
    {
    }
}
