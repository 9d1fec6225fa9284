/*
 * Declares integer codes for the preview images an EPS container can embed, and binds each code to
 * a display name in the EnumBase registry when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.eps;

import com.belvovio.signature.internal.components.bundled.pd.internal.runtime.EnumBase;

/**
 * Provide possible embedded image types.
 */
public final class EmbeddedImageType extends EnumBase {

    public static final int DEFAULT = 0;
    public static final int TIFF = 1;
    public static final int WMF = 2;
    public static final int PHOTOSHOP_THUMBNAIL = 3;
    public static final int POST_SCRIPT_RENDERING = 4;

    // Static Intializer block
    static {
        // Reading a constant such as TIFF is inlined by the compiler and does not initialize the
        // class, so this registration runs only when the class is initialized some other way.
        EnumBase.register(new EmbeddedImageTypeRegistrar());
    }

    private EmbeddedImageType() {
    }

    private static final class EmbeddedImageTypeRegistrar extends EnumBase.ConstantBinding {

        EmbeddedImageTypeRegistrar() {
            super(EmbeddedImageType.class, Integer.class);
            // The registered names differ from the field names, for example PHOTOSHOP_THUMBNAIL is
            // registered as PhotoshopThumbnail.
            addConstant("Default", EmbeddedImageType.DEFAULT);
            addConstant("TIFF", EmbeddedImageType.TIFF);
            addConstant("WMF", EmbeddedImageType.WMF);
            addConstant("PhotoshopThumbnail", EmbeddedImageType.PHOTOSHOP_THUMBNAIL);
            addConstant("PostScriptRendering", EmbeddedImageType.POST_SCRIPT_RENDERING);
        }
    }
}
