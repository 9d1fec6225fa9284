package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 *  Indicates which of its various user interface elements should be visible when a PDF file is opened.
 */
public final class PageMode extends EnumBase {
    /**
     * Neither document outline nor thumbnail images visible.
     */
    public static final int USE_NONE = 0;

    /**
     * Document outline visible.
     */
    public static final int USE_OUTLINES = 1;

    /**
     * Thumbnail images visible.
     */
    public static final int USE_THUMBS = 2;

    /**
     * Full-screen mode, with no menu bar, window controls, or any other window visible.
     */
    public static final int FULL_SCREEN = 3;

    /**
     * Optional content group panel visible.
     */
    public static final int USE_OC = 4;
	/**
	 * Never instantiated; the int constants are used directly.
	 */
	private PageMode() {
	}

	static
	{
		// Registers a name for each mode value. The numbers must match the int fields above, which
		// run from 0 to 4.
		EnumBase.register(new EnumDefinition(PageMode.class, Integer.class)
			{
				{
					addConstant("UseNone", 0L);
					addConstant("UseOutlines", 1L);
					addConstant("UseThumbs", 2L);
					addConstant("FullScreen", 3L);
					addConstant("UseOC", 4L);
				}
			});
	}
}
