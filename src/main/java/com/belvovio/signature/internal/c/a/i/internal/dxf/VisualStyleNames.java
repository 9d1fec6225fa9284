/*
 * Gathers the string keys for visual style variables, plus two value names, as constants. The
 * private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

/**
 * Symbol names for visual style variable names and values.
 */
public final class VisualStyleNames
{
    public static final String visualStyle = "VISUALSTYLE";
    public static final String gridDisplay = "GRIDDISPLAY";
    public static final String gridMajor = "GRIDMAJOR";
    public static final String defaultLighting = "DEFAULTLIGHTING";
    public static final String defaultLightingType = "DEFAULTLIGHTINGTYPE";
    public static final String brightness = "BRIGHTNESS";
    public static final String contrast = "CONTRAST";
    public static final String displayName = "DISPLAYNAME";
    public static final String flags = "FLAGS";

    /**
     * These two are listed apart from the keys above and are symbol values, not variable names.
     */
    public static final String acad = "ACAD";
    public static final String rtvs = "RTVS";

    private VisualStyleNames()
    {
    }
}
