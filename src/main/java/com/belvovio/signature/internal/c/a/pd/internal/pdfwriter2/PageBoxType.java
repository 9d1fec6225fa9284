package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Specifies a kind of box.  
 */
public final class PageBoxType extends EnumBase {

    /**
     * The page's media box.
     */
    public static final int MEDIA_BOX = 0;

    /**
     * The page's crop box.
     */
    public static final int CROP_BOX = 1;
    
    /**
     * The page's bleed box.
     */
    public static final int BLEED_BOX = 2;
    
    /**
     * The page's trim box.
     */
    public static final int TRIM_BOX = 3;
    
    /**
     * The page's art box.
     */
    public static final int ART_BOX = 4;

	/**
	 * Never instantiated; the int constants are used directly.
	 */
	private PageBoxType() {
	}

	static
	{
		// The registered numbers must stay equal to the int fields above, or name lookups will
		// disagree with the constants.
		EnumBase.register(new EnumDefinition(PageBoxType.class, Integer.class)
			{
				{
					addConstant("MediaBox", 0L);
					addConstant("CropBox", 1L);
					addConstant("BleedBox", 2L);
					addConstant("TrimBox", 3L);
					addConstant("ArtBox", 4L);
				}
			});
	}
}
