/*
 * Holds eight byte codes for x-height, numbered 0 through 7, and registers a matching
 * name-to-value table with the shared Enum base class once, from the static initializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

final public class EmfXHeight extends  com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
		
    private EmfXHeight(){
    }
	
    public final static byte PAN_ANY = 0;
    public final static byte PAN_NO_FIT = 1;
    public final static byte PAN_XHEIGHT_CONSTANT_SMALL = 2;
    public final static byte PAN_XHEIGHT_CONSTANT_STD = 3;
    public final static byte PAN_XHEIGHT_CONSTANT_LARGE = 4;
    public final static byte PAN_XHEIGHT_DUCKING_SMALL = 5;
    public final static byte PAN_XHEIGHT_DUCKING_STD = 6;
    public final static byte PAN_XHEIGHT_DUCKING_LARGE = 7;
		
    /**
     * Mirrors each public field by name and value with Byte as the value type; the two lists must
     * be changed together.
     */
    private static final class XHeightValues extends SimpleEnum {
		
        public XHeightValues(){
            super(EmfXHeight.class, Byte.class);
		    addConstant("PAN_ANY", 0x00L);
		    addConstant("PAN_NO_FIT", 0x01L);
		    addConstant("PAN_XHEIGHT_CONSTANT_SMALL", 0x02L);
		    addConstant("PAN_XHEIGHT_CONSTANT_STD", 0x03L);
		    addConstant("PAN_XHEIGHT_CONSTANT_LARGE", 0x04L);
		    addConstant("PAN_XHEIGHT_DUCKING_SMALL", 0x05L);
		    addConstant("PAN_XHEIGHT_DUCKING_STD", 0x06L);
		    addConstant("PAN_XHEIGHT_DUCKING_LARGE", 0x07L);		
        }        
    }

    static {
        // Registration happens at class initialization, and reading the constant fields alone does
        // not trigger it, since they are compile-time constants.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new XHeightValues());
    }
}
