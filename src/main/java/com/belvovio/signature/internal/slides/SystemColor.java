/*
 * Defines system color identifiers as int constants and registers the same names and values with
 * the shared enum registry when the class loads, so callers may use either form. NotDefined uses
 * -1, and the remaining 30 constants take values from 0 to 30 with no entry for 25. The class is
 * never instantiated.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.engine.office.slides.ms.System.Enum;

public final class SystemColor extends com.belvovio.signature.internal.engine.office.slides.ms.System.Enum {
    static {
        Enum.register(new PlainEnumInfo(SystemColor.class, Integer.class) {{
            // -1 is the only negative value registered, so a code from 0 to 30 never collides with
            // NotDefined.
            addConstant("NotDefined", -1L);
            addConstant("ScrollBar", 0L);
            addConstant("Background", 1L);
            addConstant("ActiveCaption", 2L);
            addConstant("InactiveCaption", 3L);
            addConstant("Menu", 4L);
            addConstant("Window", 5L);
            addConstant("WindowFrame", 6L);
            addConstant("MenuText", 7L);
            addConstant("WindowText", 8L);
            addConstant("CaptionText", 9L);
            addConstant("ActiveBorder", 10L);
            addConstant("InactiveBorder", 11L);
            addConstant("AppWorkspace", 12L);
            addConstant("Highlight", 13L);
            addConstant("HighlightText", 14L);
            addConstant("BtnFace", 15L);
            addConstant("BtnShadow", 16L);
            addConstant("GrayText", 17L);
            addConstant("BtnText", 18L);
            addConstant("InactiveCaptionText", 19L);
            addConstant("BtnHighlight", 20L);
            addConstant("ThreeDDkShadow", 21L);
            addConstant("ThreeDLight", 22L);
            addConstant("InfoText", 23L);
            addConstant("InfoBk", 24L);
            // The sequence jumps from 24 to 26, so no name in this class maps to 25.
            addConstant("HotLight", 26L);
            addConstant("GradientActiveCaption", 27L);
            addConstant("GradientInactiveCaption", 28L);
            addConstant("MenuHighlight", 29L);
            addConstant("MenuBar", 30L);
        }});
    }
    /**
     * These fields repeat the registered values one for one, so both lists change together to stay
     * consistent.
     */
    public static final int NotDefined = -1;
    public static final int ScrollBar = 0;
    public static final int Background = 1;
    public static final int ActiveCaption = 2;
    public static final int InactiveCaption = 3;
    public static final int Menu = 4;
    public static final int Window = 5;
    public static final int WindowFrame = 6;
    public static final int MenuText = 7;
    public static final int WindowText = 8;
    public static final int CaptionText = 9;
    public static final int ActiveBorder = 10;
    public static final int InactiveBorder = 11;
    public static final int AppWorkspace = 12;
    public static final int Highlight = 13;
    public static final int HighlightText = 14;
    public static final int BtnFace = 15;
    public static final int BtnShadow = 16;
    public static final int GrayText = 17;
    public static final int BtnText = 18;
    public static final int InactiveCaptionText = 19;
    public static final int BtnHighlight = 20;
    public static final int ThreeDDkShadow = 21;
    public static final int ThreeDLight = 22;
    public static final int InfoText = 23;
    public static final int InfoBk = 24;
    /**
     * Also 26, matching the gap left in the registration above.
     */
    public static final int HotLight = 26;
    public static final int GradientActiveCaption = 27;
    public static final int GradientInactiveCaption = 28;
    public static final int MenuHighlight = 29;
    public static final int MenuBar = 30;

    /**
     * Private so only the static constants are used.
     */
    private SystemColor() {
    }
}
