/*
 * Holds the rights-metadata property names, each built once at class load by joining the
 * "xmpRights" prefix and a colon-led local name, for example "xmpRights:owner".
 */
package com.belvovio.signature.internal.core.base.runtime.internal.ByteSource;

import com.belvovio.signature.internal.array.StringFormatter;

public final class XmpRights {
    public static final String CERTIFICATE = StringFormatter.concat(new String[]{"xmpRights", ":certificate"});
    public static final String MARKED = StringFormatter.concat(new String[]{"xmpRights", ":marked"});
    public static final String OWNER = StringFormatter.concat(new String[]{"xmpRights", ":owner"});
    public static final String USAGE_TERMS = StringFormatter.concat(new String[]{"xmpRights", ":usageterms"});
    public static final String WEB_STATEMENT = StringFormatter.concat(new String[]{"xmpRights", ":webstatement"});

    /**
     * The private constructor keeps the class from being instantiated, so only its static fields
     * are used.
     */
    private XmpRights() {
    }
}
