/*
 * Enumerates pie split modes as int constants 0 through 4 and registers the same names and values
 * with the Enum registry as a plain Integer enumeration.
 */
package com.belvovio.signature.internal.slides;

public final class PieSplitType extends com.belvovio.signature.internal.compat.office.slides.ms.System.Enum 
{
    /**
     * Default is 0, so an int field that was never assigned a split type reads as Default.
     */
    public final static int Default = 0;
    public final static int Custom = 1;
    public final static int ByPercentage = 2;
    public final static int ByPos = 3;
    public final static int ByValue = 4;
  
    
    static
    {
        com.belvovio.signature.internal.compat.office.slides.ms.System.Enum.register(new PlainEnumInfo(PieSplitType.class, Integer.class)
        {
            {
                this.addConstant("Default", 0L);
                this.addConstant("Custom", 1L);
                this.addConstant("ByPercentage", 2L);
                this.addConstant("ByPos", 3L);
                this.addConstant("ByValue", 4L);

            }
        });
    }

    private PieSplitType()
    {
    }
}
