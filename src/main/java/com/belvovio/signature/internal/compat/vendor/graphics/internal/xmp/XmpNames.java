/*
 * Constants for qualified property names, each built by joining the xmp prefix with a local name;
 * XmpMetadata uses MODIFY_DATE when writing the modification date.
 */
package com.belvovio.signature.internal.compat.vendor.graphics.internal.xmp;

import com.belvovio.signature.internal.compat.vendor.graphics.ms.System.StringHelper;

public class XmpNames {
    /**
     * Joined once at class load, so every use shares the same string.
     */
    public static final String CREATE_DATE = StringHelper.concat(new String[]{"xmp", ":createdate"});
    public static final String CREATOR_TOOL = StringHelper.concat(new String[]{"xmp", ":creatortool"});
    public static final String IDENTIFIER = StringHelper.concat(new String[]{"xmp", ":identifier"});
    public static final String LABEL = StringHelper.concat(new String[]{"xmp", ":label"});
    public static final String METADATA_DATE = StringHelper.concat(new String[]{"xmp", ":metadatadate"});
    public static final String MODIFY_DATE = StringHelper.concat(new String[]{"xmp", ":modifyDate"});
    public static final String RATING = StringHelper.concat(new String[]{"xmp", ":rating"});
}
