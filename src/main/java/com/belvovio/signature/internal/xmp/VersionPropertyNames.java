/*
 * Holds the five version property names, each built by passing the stVer prefix and a colon-led
 * local name to ErrorText.concat4; XmpVersion.name uses them as element tags.
 */
package com.belvovio.signature.internal.xmp;

import com.belvovio.signature.internal.core.imaging.common.internal.arrayutil.ErrorText;

class VersionPropertyNames {
    public static final String COMMENTS = ErrorText.concat4(new String[]{"stVer", ":comments"});
    public static final String EVENT = ErrorText.concat4(new String[]{"stVer", ":event"});
    public static final String MODIFIER = ErrorText.concat4(new String[]{"stVer", ":modifier"});
    public static final String MODIFY_DATE = ErrorText.concat4(new String[]{"stVer", ":modifyDate"});
    public static final String VERSION = ErrorText.concat4(new String[]{"stVer", ":version"});
}
