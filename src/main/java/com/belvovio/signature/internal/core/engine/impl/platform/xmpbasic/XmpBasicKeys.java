/*
 * Holds the XMP Basic schema property names as string constants. Each one is joined when the class
 * loads from the "xmp" prefix and a ":name" suffix through StringUtils.concat. The letter case of
 * the local names differs between constants, as modifyDate and createdate show, and callers get
 * exactly these strings.
 */
package com.belvovio.signature.internal.core.engine.impl.platform.xmpbasic;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * XMP Basic schema
 */
public final class XmpBasicKeys {

    public static final String createDate = StringUtils.concat(new String[]{"xmp", ":createdate"});
    public static final String creatorTool = StringUtils.concat(new String[]{"xmp", ":creatortool"});
    public static final String identifier = StringUtils.concat(new String[]{"xmp", ":identifier"});
    public static final String label = StringUtils.concat(new String[]{"xmp", ":label"});
    public static final String metadataDate = StringUtils.concat(new String[]{"xmp", ":metadatadate"});
    public static final String modifyDate = StringUtils.concat(new String[]{"xmp", ":modifyDate"});
    public static final String rating = StringUtils.concat(new String[]{"xmp", ":rating"});

}
