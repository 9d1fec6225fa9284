/*
 * Holds constant strings that identify the product and its version. Some are built from byte
 * arrays using the platform default charset, and others are joined from those into longer labels.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

public final class ProductInfo {
    static final String PRODUCT_NAME = new String(
            new byte[]{65, 115, 112, 111, 115, 101, 46, 80, 68, 70});
    public static final String PRODUCT_DISPLAY_NAME = "Aspose.PDF";
    static final String PLATFORM_SUFFIX = "for Java";
    /**
     * The full name joins the name and the platform suffix with one space.
     */
    static final String PRODUCT_FULL_NAME = PRODUCT_NAME + " " + PLATFORM_SUFFIX;
    public static final String PRODUCT_ID = new String(
            new byte[]{65, 115, 112, 111, 115, 101, 46, 80, 100, 102});
    public static final String PRODUCT_TITLE = PRODUCT_FULL_NAME;
    static final String VERSION_NUMBER = "24.6";
    public static final String VERSION = VERSION_NUMBER;
    public static final String RELEASE_STAMP = new String(
            new byte[]{50, 48, 50, 52, 46, 48, 54, 46, 50, 55});
    /**
     * The platform suffix is already inside PRODUCT_FULL_NAME, so it appears twice in this label.
     */
    public static final String FULL_VERSION_LABEL = PRODUCT_FULL_NAME + " " + PLATFORM_SUFFIX + " " + VERSION_NUMBER;
    /**
     * An alias of FULL_VERSION_LABEL, just as PRODUCT_TITLE aliases the full name.
     */
    public static final String FULL_LABEL = FULL_VERSION_LABEL;
}
