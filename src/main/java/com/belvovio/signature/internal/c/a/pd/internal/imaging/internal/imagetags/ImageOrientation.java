package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagetags;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 * Provides information about orientation of the image.
 */
public final class ImageOrientation extends EnumBase {
    /**
     * 1 - The 0th row is at the visual top of the image, and the 0th column is
     * the visual left-hand side.
     */
    public final static int TopLeft = 1;
    /**
     * 2 - The 0th row is at the visual top of the image, and the 0th column is
     * the visual right-hand side.
     */
    public final static int TopRight = 2;
    /**
     * 3 - The 0th row is at the visual bottom of the image, and the 0th column
     * is the visual right-hand side.
     */
    public final static int BottomRight = 3;
    /**
     * 4 - The 0th row is at the visual bottom of the image, and the 0th column
     * is the visual left-hand side.
     */
    public final static int BottomLeft = 4;
    /**
     * 5 - The 0th row is the visual left-hand side of the image, and the 0th
     * column is the visual top.
     */
    public final static int LeftTop = 5;
    /**
     * 6 - The 0th row is the visual right-hand side of the image, and the 0th
     * column is the visual top.
     */
    public final static int RightTop = 6;
    /**
     * 7 - The 0th row is the visual right-hand side of the image, and the 0th
     * column is the visual bottom.
     */
    public final static int RightBottom = 7;
    /**
     * 8 - The 0th row is the visual left-hand side of the image, and the 0th
     * column is the visual bottom.
     */
    public final static int LeftBottom = 8;

    static {
        // These registrations must stay in step with the fields above. The long values are bound
        // as Integer.
        EnumBase.register(new EnumBase.ConstantBinding(ImageOrientation.class, Integer.class) {/**
         * Constants binding Initializer
         */
            {
                // Values start at 1; there is no constant for 0, so a 0 has no name.
                addConstant("TopLeft", 1L);
                addConstant("TopRight", 2L);
                addConstant("BottomRight", 3L);
                addConstant("BottomLeft", 4L);
                addConstant("LeftTop", 5L);
                addConstant("RightTop", 6L);
                addConstant("RightBottom", 7L);
                addConstant("LeftBottom", 8L);
            }
        });
    }

    /**
     * The constructor is private because the class only holds constants.
     */
    private ImageOrientation() {
    }
}
