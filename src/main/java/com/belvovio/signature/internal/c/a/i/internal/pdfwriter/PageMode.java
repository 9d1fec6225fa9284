package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.core.api.impl.system.Enum;

/**
 * @file Contains PDF pages mode definition.
 */
public final class PageMode extends Enum {
    /**
     * Neither document outline nor thumbnail images visible
     */
    public static final int useNone = 0;

    /**
     * Document outline visible
     */
    public static final int useOutlines = 1;

    /**
     * Thumbnail images visible
     */
    public static final int useThumbs = 2;

    /**
     * Full-screen mode, with no menu bar, window controls, or any other window visible
     */
    public static final int fullScreen = 3;

    /**
     * Optional content group panel visible
     */
    public static final int useOC = 4;

    static {
        // Registered when the class loads, so the names below resolve to these values.
        Enum.register(new PageModeRegistry());
    }

    private PageMode() {
    }

    /**
     * Names and numbers must match the constants above. Values run from 0 to 4.
     */
    private static final class PageModeRegistry extends Enum.SimpleEnum {
        PageModeRegistry() {
            super(PageMode.class, Integer.class);

            addConstant("UseNone", 0L);
            addConstant("UseOutlines", 1L);
            addConstant("UseThumbs", 2L);
            addConstant("FullScreen", 3L);
            addConstant("UseOC", 4L);
        }
    }
}
