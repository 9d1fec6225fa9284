/*
 * Holds the four stretch-mode codes as int constants and, when the class is first initialized,
 * registers a name-to-value table for them with the shared Enum base class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

final public class EmfStretchMode extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
    
    private EmfStretchMode()
    {
    }
    
    public final static int STRETCH_ANDSCANS = 1;
    public final static int STRETCH_ORSCANS = 2;
    public final static int STRETCH_DELETESCANS = 3;
    public final static int STRETCH_HALFTONE = 4;
    
    private static final class StretchModeValues extends SimpleEnum {
        
        public StretchModeValues(){
            super(EmfStretchMode.class, Integer.class);
		    // Each name and value passed to addConstant must match a public field above, with
		    // Integer as the table's value type.
		    addConstant("STRETCH_ANDSCANS", 0x00000001L);
		    addConstant("STRETCH_ORSCANS", 0x00000002L);
		    addConstant("STRETCH_DELETESCANS", 0x00000003L);
		    addConstant("STRETCH_HALFTONE", 0x00000004L);		
        }        
    }

    static {
        com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new StretchModeValues());
    }
}
