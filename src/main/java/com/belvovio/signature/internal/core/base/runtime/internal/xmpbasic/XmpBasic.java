/*
 * Supplies basic metadata property names under the "xmp" prefix, such as "xmp:rating", joined once
 * when the class initializes.
 */
package com.belvovio.signature.internal.core.base.runtime.internal.xmpbasic;

import com.belvovio.signature.internal.array.StringFormatter;

public final class XmpBasic {
    public static final String CREATE_DATE = StringFormatter.concat(new String[]{"xmp", ":createdate"});
    public static final String CREATOR_TOOL = StringFormatter.concat(new String[]{"xmp", ":creatortool"});
    public static final String IDENTIFIER = StringFormatter.concat(new String[]{"xmp", ":identifier"});
    public static final String LABEL = StringFormatter.concat(new String[]{"xmp", ":label"});
    public static final String METADATA_DATE = StringFormatter.concat(new String[]{"xmp", ":metadatadate"});
    /**
     * MODIFY_DATE keeps a capital D while the other names here are all lower case. Strings are
     * used exactly as written, so case-sensitive matches see "xmp:modifyDate".
     */
    public static final String MODIFY_DATE = StringFormatter.concat(new String[]{"xmp", ":modifyDate"});
    public static final String RATING = StringFormatter.concat(new String[]{"xmp", ":rating"});

    private XmpBasic() {
    }
}
