/*
 * Names the standard font weight steps from 100 to 900, plus 0 for no preference, as int
 * constants. It registers the same name and value pairs with EnumBase so they can be looked up by
 * name or value. Normal and Regular share 400, and ExtraBold and UltraBold share 800.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class FontWeight extends EnumBase
{
    public static final int dontCare = 0;
    public static final int thin = 100;
    public static final int extraLight = 200;
    public static final int light = 300;
    public static final int normal = 400;
    public static final int regular = 400;
    public static final int medium = 500;
    public static final int semibold = 600;
    public static final int bold = 700;
    public static final int extraBold = 800;
    public static final int ultraBold = 800;
    public static final int heavy = 900;
    
    /**
     * Private, so the class is only a holder of constants and is never instantiated.
     */
    private FontWeight() {
    }
    
    static {
        // The registered pairs mirror the constants above one for one. A change to either list
        // must be made in both, or name lookup and the int constants drift apart.
        register(new EnumBase.EnumDefinition(FontWeight.class, Integer.class) {
            {
                this.addValue("DontCare", 0L);
                this.addValue("Thin", 100L);
                this.addValue("ExtraLight", 200L);
                this.addValue("Light", 300L);
                this.addValue("Normal", 400L);
                this.addValue("Regular", 400L);
                this.addValue("Medium", 500L);
                this.addValue("Semibold", 600L);
                this.addValue("Bold", 700L);
                this.addValue("ExtraBold", 800L);
                this.addValue("UltraBold", 800L);
                this.addValue("Heavy", 900L);
            }
        });
    }
}
