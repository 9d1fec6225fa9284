/*
 * Converts the thirty system color names, from "scrollBar" to "menuBar", to integer codes and back
 * through one NameTable. Unlike the mode mappers beside it, parse has no contains check, so an
 * unknown name gets whatever NameTable.indexOf returns, and format relies on nameAt for any code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SystemColors2
{
    private static final NameTable names;
    
    public static int parse(final String s) {
        return SystemColors2.names.indexOf(s);
    }
    
    public static String format(final int n) {
        return SystemColors2.names.nameAt(n);
    }
    
    static {
        names = new NameTable(new String[] { "scrollBar", "background", "activeCaption", "inactiveCaption", "menu", "window", "windowFrame", "menuText", "windowText", "captionText", "activeBorder", "inactiveBorder", "appWorkspace", "highlight", "highlightText", "btnFace", "btnShadow", "grayText", "btnText", "inactiveCaptionText", "btnHighlight", "3dDkShadow", "3dLight", "infoText", "infoBk", "hotLight", "gradientActiveCaption", "gradientInactiveCaption", "menuHighlight", "menuBar" });
    }
}
