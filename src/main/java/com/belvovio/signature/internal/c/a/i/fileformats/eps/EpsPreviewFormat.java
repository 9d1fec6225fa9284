package com.belvovio.signature.internal.c.a.i.fileformats.eps;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Contains values of possible EPS preview formats.
 */
public final class EpsPreviewFormat extends Enum {

    /**
     * Not instantiable; only the int constants are used.
     */
    private EpsPreviewFormat() {


    }
    /**
     * Specifies that most suitable preview should be selected based on export format and available previews.
     */
    public static final int Default = 0;

    /**
     * TIFF preview.
     */
    public static final int TIFF = 1;

    /**
     * WMF preview.
     */
    public static final int WMF = 2;

    /**
     * Photoshop thumbnail preview.
     */
    public static final int PhotoshopThumbnail = 3;

    /**
     * Render PostScript code.
     */
    public static final int PostScriptRendering = 4;

    static {
        // Registered names and values must match the constants above, which both EPS image classes
        // compare against.
        Enum.register(new Enum.SimpleEnum(EpsPreviewFormat.class, Integer.class) {
            {
                addConstant("Default", 0L);
                addConstant("TIFF", 1L);
                addConstant("WMF", 2L);
                addConstant("PhotoshopThumbnail", 3L);
                addConstant("PostScriptRendering", 4L);
            }
        });
    }



}
