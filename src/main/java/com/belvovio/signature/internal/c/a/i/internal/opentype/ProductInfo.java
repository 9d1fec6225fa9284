/*
 * Holds product identity constants. The deprecated public names are aliases of the same values,
 * and FULL_NAME joins the name, the fixed text " for Java " and VERSION.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

final class ProductInfo {
    static final String PRODUCT_NAME = new String(new byte[] { 65, 115, 112, 111, 115, 101, 46, 70, 111, 110, 116 });
    static final String PRODUCT_NAME_ALIAS = PRODUCT_NAME;
    @Deprecated
    public static final String PRODUCT_NAME_LEGACY = PRODUCT_NAME_ALIAS;
    static final String VERSION = "23.9";
    @Deprecated
    public static final String VERSION_LEGACY = VERSION;
    static final String ENCODED_VALUE = new String(new byte[] { 50, 48, 50, 51, 46, 48, 57, 46, 48, 53 });
    public static final String FULL_NAME = PRODUCT_NAME_ALIAS + " for Java " + VERSION;
}
