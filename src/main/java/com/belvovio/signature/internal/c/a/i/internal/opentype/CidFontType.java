/*
 * Declares the three integer codes for CID font kinds, 0 to 2, and registers each one with the
 * enum base class under a name string.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

public final class CidFontType extends com.belvovio.signature.internal.thirdparty.ported.engine.system.Enum {
    public final static int CID_FONT_TYPE2 = 0;
    public final static int CID_FONT_TYPE0 = 1;
    public final static int TYPE1 = 2;

    static {
        // Each addConstant value must equal the int field it stands for above, or names and codes
        // will disagree.
        register(new SimpleEnum(CidFontType.class, Integer.class) {
            {
                this.addConstant("CIDFontType2", 0L);
                this.addConstant("CIDFontType0", 1L);
                this.addConstant("Type1", 2L);
            }
        });
    }

    private CidFontType() {
    }
}
