/*
 * Named integer constants from 0 to 7 for page display modes, each paired with a text name
 * registered with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.page;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class PageMode extends EnumBase {
    public static final int NONE = 0;
    public static final int FULL_SCREEN = 1;
    public static final int USE_OUTLINES = 2;
    public static final int USE_THUMBS = 3;
    public static final int USE_CUSTOM_TAGS = 4;
    public static final int USE_LAYERS = 5;
    public static final int USE_ATTACHMENTS = 6;
    public static final int USE_BOOKMARKS = 7;

    /**
     * Private, so only the constants and the registration are used, never an instance.
     */
    private PageMode() {
    }

    static {
        // Runs once, when the class is initialized, binding each text name to the constant listed
        // beside it.
        register(new EnumBase.EnumDefinition(PageMode.class, Integer.class) {{
            addValue("None", NONE);
            addValue("FullScreen", FULL_SCREEN);
            addValue("UseOutlines", USE_OUTLINES);
            addValue("UseThumbs", USE_THUMBS);
            addValue("UseCustomTags", USE_CUSTOM_TAGS);
            addValue("UseLayers", USE_LAYERS);
            addValue("UseAttatchs", USE_ATTACHMENTS);
            addValue("UseBookmarks", USE_BOOKMARKS);
        }});
    }
}
