/*
 * Lists CSS vendors as flag constants, None through Tc, numbered 0 to 13.
 */
package com.belvovio.signature.internal.css;

import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;

public final class CssVendor  extends BitFlags<CssVendor>
{
    /**
     * None is what VendorPrefixParser.extractVendorPrefix reports when a name carries no
     * recognised prefix.
     */
    public static final CssVendor None = new CssVendor(0);
    public static final CssVendor Ms = new CssVendor(1);
    public static final CssVendor Moz = new CssVendor(2);
    public static final CssVendor O = new CssVendor(3);
    public static final CssVendor Atsc = new CssVendor(4);
    public static final CssVendor Wap = new CssVendor(5);
    public static final CssVendor Khtml = new CssVendor(6);
    public static final CssVendor Webkit = new CssVendor(7);
    public static final CssVendor Prince = new CssVendor(8);
    public static final CssVendor Ah = new CssVendor(9);
    public static final CssVendor Hp = new CssVendor(10);
    public static final CssVendor Ro = new CssVendor(11);
    public static final CssVendor Rim = new CssVendor(12);
    public static final CssVendor Tc = new CssVendor(13);

    static {
        assignStaticNames(CssVendor.class);
    }

    /**
     * This constructor is public, unlike in the other flag types here, so VendorPrefixEntry can
     * give its vendor field a default instance.
     */
    public CssVendor() {

    }

    protected CssVendor(int enumConstant) {
        super(enumConstant);
    }

}
