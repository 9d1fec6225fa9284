/*
 * Qualified xmpMM property names, each built once at class load by joining the prefix with a
 * colon-led local name. For example, xmpMM plus :DocumentID gives xmpMM:DocumentID.
 */
package com.belvovio.signature.internal.thirdparty.core.shared.internal.xmpmm;

import com.belvovio.signature.internal.thirdparty.core.shared.internal.system.StringUtil;

public class XmpMMPropertyNames {
    /**
     * These strings repeat the literals in XmpMMSchema's key table, so a change to one of those
     * names must be matched there too.
     */
    public static final String derivedFromName = StringUtil.concat(
            new String[]{"xmpMM", ":DerivedFrom"});
    public static final String documentIdName = StringUtil.concat(
            new String[]{"xmpMM", ":DocumentID"});
    public static final String instanceIdName = StringUtil.concat(
            new String[]{"xmpMM", ":InstanceID"});
    public static final String originalDocumentIdName = StringUtil.concat(
            new String[]{"xmpMM", ":OriginalDocumentID"});
    public static final String renditionClassName = StringUtil.concat(
            new String[]{"xmpMM", ":RenditionClass"});
    public static final String renditionParamsName = StringUtil.concat(
            new String[]{"xmpMM", ":RenditionParams"});
}
