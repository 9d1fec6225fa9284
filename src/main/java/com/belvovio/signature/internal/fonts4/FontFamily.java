/*
 * Integer constants 0, 1 and 2 for serif, sans-serif and monospace families, with a static block
 * that registers each value's display name with Enum.
 */
package com.belvovio.signature.internal.fonts4;

import com.belvovio.signature.internal.shared.graphics.engine.internal.system.Enum;

public final class FontFamily extends Enum {
	/**	 *Serif */
	public static final int SERIF = 0;
	
	


	
	
	 static
	    {
	        // The registered numbers match the constants.
	        Enum.register(new Enum.Values(FontFamily.class, Integer.class) {{
	            addValue("Serif", 0L);
	            addValue("SansSerif", 1L);
	            addValue("Monospace", 2L);
	        }});
	    }
	 
    /**
     * Sans-serif font.
     */
    public static final int SANS_SERIF = 1;

    /**
     * Monospaced font.
     */
    public static final int MONOSPACE = 2;

    
}
