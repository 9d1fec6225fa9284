/*
 * Defines the SVG event type codes as int constants 0 through 18. When the class loads, it
 * registers the same names and values with the shared enum registry, so the codes can be used
 * either as plain ints or through that registry. The class holds no instances.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.engine.office.slides.ms.System.Enum;

public final class SvgEvent extends com.belvovio.signature.internal.engine.office.slides.ms.System.Enum {
    static {
        // Each name and number registered here matches a field below, with no gaps from 0 to 18.
        // Editing one list without the other makes the registry and the int constants disagree.
        Enum.register(new PlainEnumInfo(SvgEvent.class, Integer.class) {{
            addConstant("OnFocusIn", 0L);
            addConstant("OnFocusOut", 1L);
            addConstant("OnActivate", 2L);
            addConstant("OnClick", 3L);
            addConstant("OnMouseDown", 4L);
            addConstant("OnMouseUp", 5L);
            addConstant("OnMouseOver", 6L);
            addConstant("OnMouseMove", 7L);
            addConstant("OnMouseOut", 8L);
            addConstant("OnLoad", 9L);
            addConstant("OnUnload", 10L);
            addConstant("OnAbort", 11L);
            addConstant("OnError", 12L);
            addConstant("OnResize", 13L);
            addConstant("OnScroll", 14L);
            addConstant("OnZoom", 15L);
            addConstant("OnBegin", 16L);
            addConstant("OnEnd", 17L);
            addConstant("OnRepeat", 18L);
        }});
    }
    public static final int OnFocusIn = 0;
    public static final int OnFocusOut = 1;
    public static final int OnActivate = 2;
    public static final int OnClick = 3;
    public static final int OnMouseDown = 4;
    public static final int OnMouseUp = 5;
    public static final int OnMouseOver = 6;
    public static final int OnMouseMove = 7;
    public static final int OnMouseOut = 8;
    public static final int OnLoad = 9;
    public static final int OnUnload = 10;
    public static final int OnAbort = 11;
    public static final int OnError = 12;
    public static final int OnResize = 13;
    public static final int OnScroll = 14;
    public static final int OnZoom = 15;
    public static final int OnBegin = 16;
    public static final int OnEnd = 17;
    public static final int OnRepeat = 18;

    /**
     * Private so no instances exist; only the static members are used.
     */
    private SvgEvent() {
    }
}
