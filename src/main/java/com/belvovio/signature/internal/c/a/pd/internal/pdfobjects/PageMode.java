package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Defines page visual modes.
 */
public final class PageMode extends EnumBase
{
    /**
     * The no special behavior, document only.
     */
    public static final int USE_NONE = 0;
    /**
     * The show bookmarks.
     */
    public static final int USE_OUTLINES = 1;
    /**
     * The show page thumbnails.
     */
    public static final int USE_THUMBS = 2;
    /**
     * The fullscreen.
     */
    public static final int FULL_SCREEN = 3;
    /**
     * The show Optional Content.
     */
    public static final int USE_OC = 4;

    /**
     * Names match the PDF /PageMode values and must keep that spelling, including UseOC.
     */
    static
    {
        EnumBase.register(
                new EnumBase.EnumDefinition(PageMode.class, Integer.class)
        {{
            addValue("UseNone", USE_NONE);
            addValue("UseOutlines", USE_OUTLINES);
            addValue("UseThumbs", USE_THUMBS);
            addValue("FullScreen", FULL_SCREEN);
            addValue("UseOC", USE_OC);
        }});
    }

    private PageMode()
    {
        super();
    }
}
