/*
 * Registers a closed set of rendering-intent names with the shared EnumBase registry and exposes
 * the same set as int constants for scripts. The static block runs once when the class loads, and
 * each registered value matches the constant of the same name, from 0 for unknown to 5 for
 * absolute colorimetric; the class itself is never instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGRenderingIntent")
public final class SVGRenderingIntent extends EnumBase {
    static {
        // The registered numbers must stay equal to the int constants below, because lookups
        // through the registry and reads of the constants are expected to agree; for example
        // RENDERING_INTENT_SATURATION is 4 in both places.
        EnumBase.register(new EnumDefinition(SVGRenderingIntent.class, Integer.class) {
            {
                this.addValue("RENDERING_INTENT_UNKNOWN", 0L);
                this.addValue("RENDERING_INTENT_AUTO", 1L);
                this.addValue("RENDERING_INTENT_PERCEPTUAL", 2L);
                this.addValue("RENDERING_INTENT_RELATIVE_COLORIMETRIC", 3L);
                this.addValue("RENDERING_INTENT_SATURATION", 4L);
                this.addValue("RENDERING_INTENT_ABSOLUTE_COLORIMETRIC", 5L);
            }
        });
    }

    /**
     * The private constructor leaves the class as a holder of constants and the registry entry
     * only.
     */
    private SVGRenderingIntent() {
    }

    @DOMNameAttribute(name = "RENDERING_INTENT_UNKNOWN")
    public static final int RENDERING_INTENT_UNKNOWN = 0;

    @DOMNameAttribute(name = "RENDERING_INTENT_AUTO")
    public static final int RENDERING_INTENT_AUTO = 1;

    @DOMNameAttribute(name = "RENDERING_INTENT_PERCEPTUAL")
    public static final int RENDERING_INTENT_PERCEPTUAL = 2;

    @DOMNameAttribute(name = "RENDERING_INTENT_RELATIVE_COLORIMETRIC")
    public static final int RENDERING_INTENT_RELATIVE_COLORIMETRIC = 3;

    @DOMNameAttribute(name = "RENDERING_INTENT_SATURATION")
    public static final int RENDERING_INTENT_SATURATION = 4;

    @DOMNameAttribute(name = "RENDERING_INTENT_ABSOLUTE_COLORIMETRIC")
    public static final int RENDERING_INTENT_ABSOLUTE_COLORIMETRIC = 5;
}
