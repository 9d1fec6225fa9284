package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * This is an int-valued enum with no instances. The constants are used directly as ints.
 */
public final class PageMode extends EnumBase {
	
	//region Constants

    /**
     * Neither document outline nor thumbnail images visible.
     */
    public static final int USE_NONE = 0;
    /**
     *  Document outline visible.
     */
    public static final int USE_OUTLINES = 1;
    /**
     * Thumbnail images visible.
     */
    public static final int USE_THUMBS = 2;
    /**
     * Full-screen mode, with no menu bar, window controls, or any other window visible
     */
    public static final int FULL_SCREEN = 3;
    /**
     * Optional content group panel visible
     */
    public static final int USE_OC = 4;
    /**
     * Attachments panel visible
     */
    public static final int USE_ATTACHMENTS = 5;

    //endregion
    
    static {
        // The registered names and values must stay in step with the constants above, including
        // the numbers 0 to 5.
        EnumBase.register(new EnumBase.EnumDefinition(PageMode.class, Integer.class)
        {
            {
                addMember("UseNone", 0L);
                addMember("UseOutlines", 1L);
                addMember("UseThumbs", 2L);
                addMember("FullScreen", 3L);
                addMember("UseOC", 4L);
                addMember("UseAttachments", 5L);
            }
        });
    }

    private PageMode() {

    }
}
