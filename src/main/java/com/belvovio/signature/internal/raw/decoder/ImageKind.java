/*
 * Defines integer image-kind codes and, when the class is first initialized, registers a name for
 * each of the five with the base Enum through a nested registry.
 */
package com.belvovio.signature.internal.raw.decoder;

public final class ImageKind extends com.belvovio.signature.internal.core.api.imaging.system.Enum {
    public static final int UNKNOWN = 0;
    public static final int JPEG = 1;
    public static final int BITMAP = 2;
    /**
     * No constant takes the value 3.
     */
    public static final int LAYER = 4;
    public static final int ROLLEI = 5;

    private ImageKind() {
    }

    static {
        register(new ImageKindRegistry());
    }

    private static final class ImageKindRegistry extends SimpleEnum {
        ImageKindRegistry() {
            super(ImageKind.class, Integer.class);
            // A new constant also needs its own addConstant call here.
            addConstant("Unknown", UNKNOWN);
            addConstant("Jpeg", JPEG);
            addConstant("Bitmap", BITMAP);
            addConstant("Layer", LAYER);
            addConstant("Rollei", ROLLEI);
        }
    }

}
