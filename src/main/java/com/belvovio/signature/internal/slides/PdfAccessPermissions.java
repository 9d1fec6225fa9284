/*
 * Defines PDF access permission values as int bit flags and registers them with the Enum registry
 * through FlagsEnumInfo rather than PlainEnumInfo, so the values are meant to be combined.
 */
package com.belvovio.signature.internal.slides;

public final class PdfAccessPermissions extends com.belvovio.signature.internal.compat.office.slides.ms.System.Enum
{

    /**
     * None is 0, the empty set. Every other value is a single power of two, so 4 | 16 = 20 holds
     * both PrintDocument and CopyTextAndGraphics, and each can be tested with &.
     */
    public final static int None = 0;
    public final static int PrintDocument = 4;
    public final static int ModifyContent = 8;
    public final static int CopyTextAndGraphics = 16;
    public final static int AddOrModifyFields = 32;
    /**
     * The bit values 1, 2, 64 and 128 are not assigned to any constant.
     */
    public final static int FillExistingFields = 256;
    public final static int ExtractTextAndGraphics = 512;
    public final static int AssembleDocument = 1024;
    public final static int HighQualityPrint = 2048;

    
  
    
    static
    {
        com.belvovio.signature.internal.compat.office.slides.ms.System.Enum.register(new FlagsEnumInfo(PdfAccessPermissions.class, Integer.class)
        {
            {
                this.addConstant("None", 0L);
                this.addConstant("PrintDocument", 4L);
                this.addConstant("ModifyContent", 8L);
                this.addConstant("CopyTextAndGraphics", 16L);
                this.addConstant("AddOrModifyFields", 32L);
                this.addConstant("FillExistingFields", 256L);
                this.addConstant("ExtractTextAndGraphics", 512L);
                this.addConstant("AssembleDocument", 1024L);
                this.addConstant("HighQualityPrint", 2048L);

            }
        });
    }

    private PdfAccessPermissions()
    {
    }
}
