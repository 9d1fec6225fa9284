package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Picture mode
 */
public final class PictureMode extends EnumBase {
    /**
     * Normal mode
     */
    public static final int NORMAL = 0x00;
    /**
     * Rotate mode
     */
    public static final int ROTATE = 0x01;
    /**
     * Reshape mode
     */
    public static final int RESHAPE = 0x02;
    /**
     * Crop mode
     */
    public static final int CROP = 0x07;

    /**
     * Registers the member names and values with the enum base
     */
    static {
        // The names and values registered here must match the constants above. Crop is 0x07, not
        // 0x03.
        EnumBase.register(new EnumBase.EnumDefinition(PictureMode.class, java.lang.Integer.class) {{
            addMember("Normal", 0x00L);
            addMember("Rotate", 0x01L);
            addMember("Reshape", 0x02L);
            addMember("Crop", 0x07L);
        }});
    }

    /**
     * Not instantiable; only the int constants are used.
     */
    private PictureMode() {
    }
}
