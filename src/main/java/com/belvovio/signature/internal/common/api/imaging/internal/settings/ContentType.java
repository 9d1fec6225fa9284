/*
 * Defines six integer codes 0 to 5 and, when the class initializes, registers a name-to-value
 * table for them with Enum.
 */
package com.belvovio.signature.internal.common.api.imaging.internal.settings;

import com.belvovio.signature.internal.common.api.imaging.system.Enum;

public final class ContentType extends Enum {
    public static final int DEFAULT = 0;
    public static final int PICTURE = 1;
    public static final int PHOTO = 2;
    public static final int DRAWING = 3;
    public static final int ICON = 4;
    public static final int TEXT = 5;

    static {
        // Reading the constants alone does not run this, since compile-time int constants are
        // inlined. The names here must stay in step with the field values.
        Enum.register(new ContentTypeRegistry());
    }

    private ContentType() {
    }

    private static final class ContentTypeRegistry extends SimpleEnum {
        ContentTypeRegistry() {
            super(ContentType.class, Integer.class);
            addConstant("Default", 0L);
            addConstant("Picture", 1L);
            addConstant("Photo", 2L);
            addConstant("Drawing", 3L);
            addConstant("Icon", 4L);
            addConstant("Text", 5L);
        }
    }
}
