/*
 * Builds the rights property keys once at class load; StringHelper.concat4 gets the namespace
 * prefix and a colon-led local name for each key. XmpRightsSchema's typed setters store values
 * under these keys.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.xmprights;

import com.belvovio.signature.internal.arrayutil.StringHelper;

class XmpRightsKeys
{
    public static final String CERTIFICATE;
    public static final String MARKED;
    public static final String OWNER;
    public static final String USAGE_TERMS;
    public static final String WEB_STATEMENT;
    
    static {
        CERTIFICATE = StringHelper.concat4(new String[] { "xmpRights", ":certificate" });
        MARKED = StringHelper.concat4(new String[] { "xmpRights", ":marked" });
        OWNER = StringHelper.concat4(new String[] { "xmpRights", ":owner" });
        USAGE_TERMS = StringHelper.concat4(new String[] { "xmpRights", ":usageterms" });
        WEB_STATEMENT = StringHelper.concat4(new String[] { "xmpRights", ":webstatement" });
    }
}
