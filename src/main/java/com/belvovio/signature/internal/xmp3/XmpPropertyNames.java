/*
 * Key strings for Basic-schema properties. Each key is built once by passing the PREFIX from
 * XmpNamespace and a colon-led suffix to StringHelper.concat4. XmpCoreProperties passes these
 * constants as keys to its property setters and getters.
 */
package com.belvovio.signature.internal.xmp3;

import com.belvovio.signature.internal.arrayutil.StringHelper;

/// <summary>
/// Property keys.
/// </summary>
public class XmpPropertyNames
{
    public static final String CREATE_DATE = StringHelper.concat4(new String[]{XmpNamespace.PREFIX, ":createdate"});
    public static final String CREATOR_TOOL = StringHelper.concat4(new String[]{XmpNamespace.PREFIX, ":creatortool"});
    public static final String IDENTIFIER = StringHelper.concat4(new String[]{XmpNamespace.PREFIX, ":identifier"});
    public static final String LABEL = StringHelper.concat4(new String[]{XmpNamespace.PREFIX, ":label"});
    public static final String METADATA_DATE = StringHelper.concat4(new String[]{XmpNamespace.PREFIX, ":metadatadate"});
    public static final String MODIFY_DATE = StringHelper.concat4(new String[]{XmpNamespace.PREFIX, ":modifyDate"});
    public static final String RATING = StringHelper.concat4(new String[]{XmpNamespace.PREFIX, ":rating"});
}
