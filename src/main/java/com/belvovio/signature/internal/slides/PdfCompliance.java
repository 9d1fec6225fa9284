/*
 * Lists PDF compliance levels as int constants 0 through 10 and registers the same pairs with the
 * Enum registry as a plain, non-flag enumeration with Integer values.
 */
package com.belvovio.signature.internal.slides;

public final class PdfCompliance extends com.belvovio.signature.internal.compat.office.slides.ms.System.Enum 
{
    public final static int Pdf15 = 0;
    public final static int Pdf16 = 1;
    public final static int Pdf17 = 2;
    public final static int PdfA1b = 3;
    public final static int PdfA1a = 4;
    public final static int PdfA2b = 5;
    public final static int PdfA2a = 6;
    public final static int PdfA3b = 7;
    public final static int PdfA3a = 8;
    /**
     * Values follow declaration order, not the standard family: PdfUa is 9 and PdfA2u comes after
     * it as 10. So a range test from PdfA1b (3) to PdfA3a (8) does not include PdfA2u.
     */
    public final static int PdfUa = 9;
    public final static int PdfA2u = 10;

    
    static
    {
        com.belvovio.signature.internal.compat.office.slides.ms.System.Enum.register(new PlainEnumInfo(PdfCompliance.class, Integer.class)
        {
            {
                this.addConstant("Pdf15", 0L);
                this.addConstant("Pdf16", 1L);
                this.addConstant("Pdf17", 2L);
                this.addConstant("PdfA1b", 3L);
                this.addConstant("PdfA1a", 4L);
                this.addConstant("PdfA2b", 5L);
                this.addConstant("PdfA2a", 6L);
                this.addConstant("PdfA3b", 7L);
                this.addConstant("PdfA3a", 8L);
                this.addConstant("PdfUa", 9L);
                this.addConstant("PdfA2u", 10L);

            }
        });
    }

    private PdfCompliance()
    {
    }
}
