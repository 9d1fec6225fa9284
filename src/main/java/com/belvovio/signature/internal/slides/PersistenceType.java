/*
 * Enumerates persistence kinds as int constants and registers them under the same names and values
 * as a plain Integer enumeration.
 */
package com.belvovio.signature.internal.slides;

public final class PersistenceType 
        extends com.belvovio.signature.internal.compat.office.slides.ms.System.Enum 
{
    /**
     * NotDefined is -1, outside the 0 to 3 range of the defined kinds, so it stays distinct from
     * PersistPropertyBag at 0.
     */
    public final static int NotDefined = -1;

    public final static int PersistPropertyBag = 0;

    public final static int PersistStream = 1;

    public final static int PersistStreamInit = 2;

    public final static int PersistStorage = 3;

    
    static
    {   
        com.belvovio.signature.internal.compat.office.slides.ms.System.Enum.register(new PlainEnumInfo(PersistenceType.class, Integer.class)
        {
            {
                this.addConstant("NotDefined", -1L);
                this.addConstant("PersistPropertyBag", 0L);
                this.addConstant("PersistStream", 1L);
                this.addConstant("PersistStreamInit", 2L);
                this.addConstant("PersistStorage", 3L);

            }
        });
    }

    private PersistenceType()
    {
    }
}
