package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Defines page box types.
 */
public final class PageBoxType extends EnumBase
{
    /**
     * The page media box.
     */
    public static final int MEDIA_BOX = 0;
    /**
     * The page crop box.
     */
    public static final int CROP_BOX = 1;
    /**
     * The page bleed box.
     */
    public static final int BLEED_BOX = 2;
    /**
     * The page trim box.
     */
    public static final int TRIM_BOX = 3;
    /**
     * The page art box.
     */
    public static final int ART_BOX = 4;

    /**
     * Pairs each constant with its PDF page box name. Keep the spelling exactly as the PDF key,
     * for example MEDIA_BOX with MediaBox.
     */
    static
    {
        EnumBase.register(
                new EnumBase.EnumDefinition(PageBoxType.class, Integer.class)
        {{
            addValue("MediaBox", MEDIA_BOX);
            addValue("CropBox", CROP_BOX);
            addValue("BleedBox", BLEED_BOX);
            addValue("TrimBox", TRIM_BOX);
            addValue("ArtBox", ART_BOX);
        }});
    }

    private PageBoxType()
    {
        super();
    }
}
