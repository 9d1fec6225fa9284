package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.core.api.impl.system.Enum;

/**
 * @file Contains PDF page boxes definition.
 * First box have the same size as the parent Page Box and every next box should be
 * inside (or the same as) the previous one.
 * @remark <b>Crop Box</b> is used when displaying or printing the document.<br/>
 * <b>Trim Box</b> is used for page cut marks.<br/>
 * <b>Art Box</b> is a meaningful region of the page. Can be used by external tools for extracting images etc.<br/>
 * <b>Bleed Box</b> is used when cut marks are outside of final page area.
 */
public final class PageBox extends Enum {
    /**
     * Default Page Box. Parent box for all other boxes
     */
    public static final int mediaBox = 0;
    /**
     * Display area (cropping area)
     */
    public static final int cropBox = 1;

    /**
     * Clipping Bounds Page Box. Cut marks are outside this box
     */
    public static final int bleedBox = 2;

    /**
     * Trimmed Page Box. Cut marks are on the border of this box
     */
    public static final int trimBox = 3;

    /**
     * Bounding Page Box is similar to crop box, but used by external tools
     */
    public static final int artBox = 4;

    static {
        // Registered when the class loads, so the names below resolve to these values.
        Enum.register(new PageBoxRegistry());
    }

    /**
     * Not instantiable. Only the int constants are used.
     */
    private PageBox() {
    }

    /**
     * Maps each name to the value of the matching constant above. Names and numbers must stay in
     * step.
     */
    private static final class PageBoxRegistry extends Enum.SimpleEnum {
        PageBoxRegistry() {
            super(PageBox.class, Integer.class);

            addConstant("MediaBox", 0L);
            addConstant("CropBox", 1L);
            addConstant("BleedBox", 2L);
            addConstant("TrimBox", 3L);
            addConstant("ArtBox", 4L);
        }
    }
}
