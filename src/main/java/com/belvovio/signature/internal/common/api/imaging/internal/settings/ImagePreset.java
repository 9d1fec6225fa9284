/*
 * Defines five integer preset codes 0 to 4 and registers matching names with Enum when the class
 * initializes.
 */
package com.belvovio.signature.internal.common.api.imaging.internal.settings;

import com.belvovio.signature.internal.common.api.imaging.system.Enum;

public final class ImagePreset extends Enum {
    public static final int DEFAULT = 0;
    public static final int PICTURE = 1;
    public static final int PHOTO = 2;
    public static final int GRAPH = 3;
    public static final int LAST = 4;

    static {
        Enum.register(new ImagePresetRegistry());
    }

    private ImagePreset() {
    }

    private static final class ImagePresetRegistry extends SimpleEnum {
        /**
         * Each name is paired with the same value as its int field, so the two lists must be
         * changed together.
         */
        ImagePresetRegistry() {
            super(ImagePreset.class, Integer.class);
            addConstant("Default", 0L);
            addConstant("Picture", 1L);
            addConstant("Photo", 2L);
            addConstant("Graph", 3L);
            addConstant("Last", 4L);
        }
    }
}
