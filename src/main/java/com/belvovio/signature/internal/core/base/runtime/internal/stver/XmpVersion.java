/*
 * Defines version-history property names under the "stVer" prefix, each built once at class
 * initialization, for example "stVer:modifyDate". The private constructor blocks instances.
 */
package com.belvovio.signature.internal.core.base.runtime.internal.stver;

import com.belvovio.signature.internal.array.StringFormatter;

public final class XmpVersion {
    public static final String COMMENTS = StringFormatter.concat(new String[]{"stVer", ":comments"});
    public static final String EVENT = StringFormatter.concat(new String[]{"stVer", ":event"});
    public static final String MODIFIER = StringFormatter.concat(new String[]{"stVer", ":modifier"});
    /**
     * This is the only name here with an inner capital, and it is kept exactly as written.
     */
    public static final String MODIFY_DATE = StringFormatter.concat(new String[]{"stVer", ":modifyDate"});
    public static final String VERSION = StringFormatter.concat(new String[]{"stVer", ":version"});

    private XmpVersion() {
    }
}
